/*
 * Plain holder for a named point on a map: an id, plus latitude and longitude as floats.
 */
package belvabex.he.remote868MHz.Model;

public class LocationOnMap {
    public long m_ID;
    public float m_Lat;
    public float m_Long;
    public String m_Name;
}
