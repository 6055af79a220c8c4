/*
 * Keeps, for each pet number from 1 to 9, a static list of that pet's recent locations in arrival
 * order, shared across the whole process. AddNewLocation appends and trims a list to the newest
 * ten, GetStoredLocation copies one list out as an array, and ClearPetLocationMemCache empties all
 * nine.
 */
package belvabex.he.remote868MHz.Model;

import java.util.ArrayList;

public class PetLocationHistory {

    /**
     * This is the largest number of locations kept per pet. It is also passed to each list as its
     * initial capacity, which does not cap the list's size.
     */
    private static final int LOCATION_DISP_THRESHOLD = 10;

    private static ArrayList<PetLocation> m_LocListPet1 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet2 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet3 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet4 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet5 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet6 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet7 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet8 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);
    private static ArrayList<PetLocation> m_LocListPet9 = new ArrayList<PetLocation>(LOCATION_DISP_THRESHOLD);

    public PetLocationHistory() {

    }

    public static void AddNewLocation(int num, PetLocation mLocationOnMap) {

        ArrayList<PetLocation> tmpREF = null;

        // A number outside 1 to 9 leaves tmpREF null, so the add below throws
        // NullPointerException.
        if (num == 1)
            tmpREF = m_LocListPet1;
        else if (num == 2)
            tmpREF = m_LocListPet2;
        else if (num == 3)
            tmpREF = m_LocListPet3;
        else if (num == 4)
            tmpREF = m_LocListPet4;
        else if (num == 5)
            tmpREF = m_LocListPet5;
        else if (num == 6)
            tmpREF = m_LocListPet6;
        else if (num == 7)
            tmpREF = m_LocListPet7;
        else if (num == 8)
            tmpREF = m_LocListPet8;
        else if (num == 9)
            tmpREF = m_LocListPet9;

        tmpREF.add(mLocationOnMap);

        // Each call adds only one item, so removing the oldest at index 0 once is enough. For
        // example, an eleventh location raises the size to 11, the first entry is dropped and ten
        // remain.
        if (tmpREF.size() > LOCATION_DISP_THRESHOLD) {
            tmpREF.remove(0);
        }
    }

    public static PetLocation[] GetStoredLocation(int num) {

        ArrayList<PetLocation> tmpREF = null;

        if (num == 1)
            tmpREF = m_LocListPet1;
        else if (num == 2)
            tmpREF = m_LocListPet2;
        else if (num == 3)
            tmpREF = m_LocListPet3;
        else if (num == 4)
            tmpREF = m_LocListPet4;
        else if (num == 5)
            tmpREF = m_LocListPet5;
        else if (num == 6)
            tmpREF = m_LocListPet6;
        else if (num == 7)
            tmpREF = m_LocListPet7;
        else if (num == 8)
            tmpREF = m_LocListPet8;
        else if (num == 9)
            tmpREF = m_LocListPet9;

        // The result is a new array ordered oldest first. An empty list yields a zero-length
        // array, and an out-of-range number throws as it does in AddNewLocation.
        return tmpREF.toArray(new PetLocation[tmpREF.size()]);
    }

    public static void ClearPetLocationMemCache() {

        m_LocListPet1.clear();
        m_LocListPet2.clear();
        m_LocListPet3.clear();
        m_LocListPet4.clear();
        m_LocListPet5.clear();
        m_LocListPet6.clear();
        m_LocListPet7.clear();
        m_LocListPet8.clear();
        m_LocListPet9.clear();
    }
}
