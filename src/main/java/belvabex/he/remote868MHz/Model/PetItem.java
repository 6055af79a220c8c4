/*
 * Row model for a pet that can be ticked in a list. Number, name and colour are fixed by the
 * constructor; the checked flag starts false and is the only field setChecked can change.
 */
package belvabex.he.remote868MHz.Model;

public class PetItem {
    private int petNumber;
    private String name;
    private String color;
    private boolean isChecked;

    public PetItem(int petNumber, String name, String color) {
        isChecked=false;
        this.petNumber = petNumber;
        this.name = name;
        this.color = color;
    }

    public int getPetNumber() {
        return petNumber;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
