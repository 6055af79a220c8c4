/*
 * Lets the user pick a start and end date, loads the logged locations of pet numbers 1 to 9 within
 * that range from the database on a background task, and hands the results to MapHistoryActivity.
 * The date buttons open date pickers through showDialog and onCreateDialog, and the pickers'
 * listeners update cstart, cend and their labels. The show button checks the date order, then runs
 * AsyncLoadFromDB: onPreExecute clears the nine list fields, doInBackground fills them, and
 * onPostExecute reports the counts. The map is opened only when at least one list is non-empty.
 * The options menu deletes every log and clears the in-memory location cache.
 */
package belvabex.he.remote868MHz;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.List;

import belvabex.he.remote868MHz.Model.PetLocation;
import belvabex.he.remote868MHz.Model.PetLocationHistory;
import belvabex.he.remote868MHz.Persistance.PetLogDBAdapter;

public class SelectHistoryActivity extends AppCompatActivity {
	private static final String TAG = SelectHistoryActivity.class.getName();
	static final int STARTDATE_DIALOG_ID = 1000;
	/**
	 * Works out to 2000, so it differs from the start id and the switch in onCreateDialog can tell
	 * the two dialogs apart.
	 */
	static final int ENDDATE_DIALOG_ID = STARTDATE_DIALOG_ID * 2;
	/**
	 * Indexed by the zero-based Calendar.MONTH value, so 0 is JAN and 11 is DEC.
	 */
	static final String[] months = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	Calendar cstart, cend;
	TextView lblStartDate, lblEndDate;
	/**
	 * One list per pet number from 1 to 9. They are written by the background task and read in
	 * onPostExecute.
	 */
	List<PetLocation> list_pet1, list_pet2, list_pet3, list_pet4, list_pet5, list_pet6, list_pet7, list_pet8, list_pet9;

	/** Progressbar to load the list of records */
	ProgressBar bar;
	Context activitycontext;
	/**
	 * Raw offset of the default time zone from UTC, without daylight saving time.
	 */
	long OFFSET_MS = 0;
	/**
	 * Shared by the history load and the delete action; each one overwrites it with its own
	 * elapsed time.
	 */
	long duration_ms = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.select_history_screen);

			cstart = Calendar.getInstance();
			cend = Calendar.getInstance();

			// Get the time zone offset
			cstart.set(2015, Calendar.JANUARY, 01, 0, 0, 0);
			OFFSET_MS = cstart.getTimeZone().getRawOffset();

			addButtonClickListener();
			lblStartDate = (TextView) findViewById(R.id.lblStartDate);
			lblEndDate = (TextView) findViewById(R.id.lblEndDate);

			// Formats labels such as 1-JAN-2015.
			SetLblTime(lblStartDate, cstart);
			SetLblTime(lblEndDate, cend);

			bar = (ProgressBar) findViewById(R.id.pbLoadProgress);
			bar.setVisibility(View.GONE);

			// Kept for building the Intent that starts the map activity.
			activitycontext = getBaseContext();
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}
	}

	public static String GetMonthName(int month) {
		// The modulo maps 12 back to 0, so 12 gives JAN.
		return months[month % 12];
	}

	private void SetLblTime(TextView lblDate, Calendar cDate) {
		lblDate.setText(cDate.get(Calendar.DAY_OF_MONTH) + "-" + GetMonthName(cDate.get(Calendar.MONTH)) + "-" + cDate.get(Calendar.YEAR));
	}

	public void addButtonClickListener() {
		((Button) findViewById(R.id.bttnSelectStartDate)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(STARTDATE_DIALOG_ID);
			}
		});

		((Button) findViewById(R.id.bttnSelectEndDate)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showDialog(ENDDATE_DIALOG_ID);
			}
		});

		((Button) findViewById(R.id.bttnShowHistoryMap)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Compares full instants. Because both listeners zero the time, the same day
				// chosen as start and end passes this check.
				if (cstart.getTimeInMillis() > cend.getTimeInMillis()) {
					Toast.makeText(getBaseContext(), "End Date must be greater than Starting Date", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A new task is started on each click, because an AsyncTask instance can run only
				// once.
				new AsyncLoadFromDB().execute();

			}
		});

	}
	
	private class AsyncLoadFromDB extends AsyncTask<Void, Void, Void> {
		
		@Override // Task before doing
		protected void onPreExecute() {
			bar.setVisibility(View.VISIBLE);

			// Reset so that onPostExecute counts only the results of this run.
			list_pet1 = null;
			list_pet2 = null;
			list_pet3 = null;
			list_pet4 = null;
			list_pet5 = null;
			list_pet6 = null;
			list_pet7 = null;
			list_pet8 = null;
			list_pet9 = null;
		}

		protected void onProgressUpdate(Void value) {}

		@Override
		protected Void doInBackground(Void... arg0) {
			long start = cstart.getTimeInMillis();
			// Adds 86,400,000 ms, which fits in an int. For example, an end date of 5 MAR at 00:00
			// gives a query end of 6 MAR at 00:00.
			long end = cend.getTimeInMillis() + (1000 * 60 * 60 * 24); // "Plus one day to get up to the end of the day of given end date"
			PetLogDBAdapter dbadapter = new PetLogDBAdapter(getBaseContext());
			// nanoTime measures elapsed time and is not affected by changes to the wall clock.
			long startTime = System.nanoTime();
			list_pet1 = dbadapter.GetAllPetLogsByNumberPeriod(1, start, end);
			list_pet2 = dbadapter.GetAllPetLogsByNumberPeriod(2, start, end);
			list_pet3 = dbadapter.GetAllPetLogsByNumberPeriod(3, start, end);
			list_pet4 = dbadapter.GetAllPetLogsByNumberPeriod(4, start, end);
			list_pet5 = dbadapter.GetAllPetLogsByNumberPeriod(5, start, end);
			list_pet6 = dbadapter.GetAllPetLogsByNumberPeriod(6, start, end);
			list_pet7 = dbadapter.GetAllPetLogsByNumberPeriod(7, start, end);
			list_pet8 = dbadapter.GetAllPetLogsByNumberPeriod(8, start, end);
			list_pet9 = dbadapter.GetAllPetLogsByNumberPeriod(9, start, end);
			long endTime = System.nanoTime();
			// Converts nanoseconds to milliseconds. For example, 2,500,000,000 ns becomes 2500 ms.
			duration_ms = (endTime - startTime) / (1000 * 1000);
			Log.i(TAG, "Record Retrieval time by THREE parts (ms): " + duration_ms);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			bar.setVisibility(View.GONE);
			
			// A null list from the adapter counts as zero records.
			int size1 = list_pet1 != null ? list_pet1.size() : 0;
			int size2 = list_pet2 != null ? list_pet2.size() : 0;
			int size3 = list_pet3 != null ? list_pet3.size() : 0;
			int size4 = list_pet4 != null ? list_pet4.size() : 0;
			int size5 = list_pet5 != null ? list_pet5.size() : 0;
			int size6 = list_pet6 != null ? list_pet6.size() : 0;
			int size7 = list_pet7 != null ? list_pet7.size() : 0;
			int size8 = list_pet8 != null ? list_pet8.size() : 0;
			int size9 = list_pet9 != null ? list_pet9.size() : 0;

			if (size1 == 0
					&& size2 == 0
					&& size3 == 0
					&& size4 == 0
					&& size5 == 0
					&& size6 == 0
					&& size7 == 0
					&& size8 == 0
					&& size9 == 0) {
				Toast.makeText(getBaseContext(), "No records found.", Toast.LENGTH_SHORT).show();
			} else {
				String msg = "Loading Time: " + duration_ms + " ms" +
				"\nRecords loaded for Pet 1: " + size1 +
				", Records loaded for Pet 2: " + size2 +
				", Records loaded for Pet 3: " + size3 +
				", Records loaded for Pet 4: " + size4 +
				", Records loaded for Pet 5: " + size5 +
				", Records loaded for Pet 6: " + size6 +
				", Records loaded for Pet 7: " + size7 +
				", Records loaded for Pet 8: " + size8 +
				", Records loaded for Pet 9: " + size9;
				Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
				Log.i(TAG, msg);

				// The lists are not put into the Intent; they are passed through this static call,
				// which must come before startActivity.
				MapHistoryActivity.SetLists(list_pet1,
						list_pet2,
						list_pet3,
						list_pet4,
						list_pet5,
						list_pet6,
						list_pet7,
						list_pet8,
						list_pet9);

				// Load Map Activity
				Intent intent = new Intent(activitycontext, MapHistoryActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Kept in fields because onCreateDialog passes them to the pickers it builds.
	 */
	private DatePickerDialog.OnDateSetListener startdateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Time is zeroed, milliseconds too, so the range begins at midnight of the chosen start
			// day and the same day as end date is not seen as earlier.
			cstart.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			cstart.set(Calendar.MILLISECOND, 0);
			SetLblTime(lblStartDate, cstart);
		}
	};

	private DatePickerDialog.OnDateSetListener enddateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Time is zeroed so the one day added for the query ends at midnight after the chosen
			// end day.
			cend.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			cend.set(Calendar.MILLISECOND, 0);
			SetLblTime(lblEndDate, cend);
		}
	};

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		try {
			switch (id) {
				case STARTDATE_DIALOG_ID:
					// Opens on the stored start date. With showDialog, the Activity builds a
					// dialog once per id and reuses it on later clicks.
					return new DatePickerDialog(this, startdateListener, cstart.get(Calendar.YEAR), cstart.get(Calendar.MONTH), cstart.get(Calendar.DAY_OF_MONTH));
				case ENDDATE_DIALOG_ID:
					return new DatePickerDialog(this, enddateListener, cend.get(Calendar.YEAR), cend.get(Calendar.MONTH), cend.get(Calendar.DAY_OF_MONTH));
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.toString());
		}

		// Returned for an unknown id or when building the dialog throws.
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.select_history, menu);
		// Returning true makes the menu show.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuClearPetHistory) {
			long startTime = System.nanoTime();
			PetLogDBAdapter dbadapter = new PetLogDBAdapter(getBaseContext());
			// Deletes every logged record on the UI thread, so the timing below covers only this
			// call.
			dbadapter.DeleteAll();
			long endTime = System.nanoTime();
			duration_ms = (endTime - startTime) / (1000 * 1000);

			String msg = "Record Deleted. Time used(ms): " + duration_ms;
			Log.i(TAG, msg);
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

			// Runs after the rows are deleted, so the in-memory cache is cleared as well.
			PetLocationHistory.ClearPetLocationMemCache();
		}

		// Every item, including the clear item, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}
}
