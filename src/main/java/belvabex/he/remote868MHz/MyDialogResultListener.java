/*
 * Receives a dialog's outcome, one method for each answer.
 */
package belvabex.he.remote868MHz;

public interface  MyDialogResultListener {
	public void onPositiveResult();
	public void onNegativeResult();
}
