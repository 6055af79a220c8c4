/*
 * Holds one position fix for a numbered pet: coordinates, a millisecond timestamp, the count of
 * visible satellites and the fix quality. Neither constructor sets m_ID or m_Date. The static
 * limits place pet numbers between 1 and 9.
 */
package belvabex.he.remote868MHz.Model;

import java.sql.Date;

public class PetLocation {
    public float m_Lat;
    public float m_Long;
    public int m_Petnumber;
    public long m_TimeStampMS;
    public long m_ID;
    public byte m_SatsVisible;
    public byte m_FixQuality;
    public Date m_Date;

    public static final int MAX_PET_ID = 9;
    public static final int MIN_PET_ID = 1;
    public static final int MAX_PETS_CNT = 9;

    public PetLocation() {
    }


    public PetLocation(int num, float Lat, float Long, long time, byte SatsVisible, byte FixQuality) {
        m_Petnumber = num;
        m_Lat = Lat;
        m_Long = Long;
        m_TimeStampMS = time;
        m_SatsVisible = SatsVisible;
        m_FixQuality = FixQuality;
    }

    /**
     * Because byte is signed, stored values from 0x80 upward read as negative and count as no fix.
     */
    public static boolean GetLocationValidDecision(byte FixQuality) {
        //A fix quality of 0 means there is no valid fix
        if (FixQuality >= 1) {
            return true;
        } else {
            return false;
        }
    }
}
