package belvabex.he.remote868MHz.Model;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates setting codes read from the BLE module into display strings, and display strings back
 * into codes.
 */
public class LookupCharacteristicValue {

    //we created it as a dictionary of allowable values
    public static final Map<Byte, String> Map_Conn_Interval = new HashMap<>();
    public static final Map<Byte, String> Map_Baud_Rate = new HashMap<>();
    public static final Map<Byte, String> Map_Broadcast_Cycle = new HashMap<>();
    public static final Map<Byte, String> Map_TX_Power = new HashMap<>();
    public static final Map<Byte, String> Map_SysFunc = new HashMap<>();

    /**
     * Returned by the Get...String methods for any code missing from the table.
     */
    public static final String strUnknown = "Unknown Value";

    static {
        //populate the dict for Connection Interval Setting
        Map_Conn_Interval.put((byte)0x00, "20 ms");
        Map_Conn_Interval.put((byte)0x01, "50 ms");
        Map_Conn_Interval.put((byte)0x02, "100 ms");
        Map_Conn_Interval.put((byte)0x03, "200 ms");
        Map_Conn_Interval.put((byte)0x04, "300 ms");
        Map_Conn_Interval.put((byte)0x05, "400 ms");
        Map_Conn_Interval.put((byte)0x06, "500 ms");
        Map_Conn_Interval.put((byte)0x07, "1000 ms");
        Map_Conn_Interval.put((byte)0x08, "2000 ms");
        //end of dict for Connection Interval

        //start of dict for Baudrate
        Map_Baud_Rate.put((byte)0x00, "4800 bps");
        Map_Baud_Rate.put((byte)0x01, "9600 bps");
        Map_Baud_Rate.put((byte)0x02, "19200 bps");
        Map_Baud_Rate.put((byte)0x03, "38400 bps");
        Map_Baud_Rate.put((byte)0x04, "57600 bps");
        Map_Baud_Rate.put((byte)0x05, "115200 bps");
        //end of dict for Baudrate


        //start of dict for Broadcast Cycle
        Map_Broadcast_Cycle.put((byte)0x00, "200 ms");
        Map_Broadcast_Cycle.put((byte)0x01, "500 ms");
        Map_Broadcast_Cycle.put((byte)0x02, "1000 ms");
        Map_Broadcast_Cycle.put((byte)0x03, "1500 ms");
        Map_Broadcast_Cycle.put((byte)0x04, "2000 ms");
        Map_Broadcast_Cycle.put((byte)0x05, "2500 ms");
        Map_Broadcast_Cycle.put((byte)0x06, "3000 ms");
        Map_Broadcast_Cycle.put((byte)0x07, "4000 ms");
        Map_Broadcast_Cycle.put((byte)0x08, "5000 ms");
        //end of dict for Broadcast Cycle


        //start of dict for TX Power
        Map_TX_Power.put((byte)0x00, "+4 dBm");
        Map_TX_Power.put((byte)0x01, "0 dBm");
        Map_TX_Power.put((byte)0x02, "-6 dBm");
        Map_TX_Power.put((byte)0x03, "-23 dBm");

        //start of dict for SysFunc
        Map_SysFunc.put((byte)0x00, "Level Enabled");
        Map_SysFunc.put((byte)0x01, "Pulse Enabled");
        //end of dict for SysFunc

    }

    public static String GetConnectionIntervalString(byte bInputCode)
    {
        // The cast holds because every table above is created as a HashMap.
        return SearchDict(bInputCode, (HashMap<Byte,String>)Map_Conn_Interval);
    }

    public static String GetBaudRateString(byte bInputCode)
    {
        return SearchDict(bInputCode, (HashMap<Byte,String>)Map_Baud_Rate);
    }

    public static String GetBroadcastCycleString(byte bInputCode)
    {
        return SearchDict(bInputCode, (HashMap<Byte,String>)Map_Broadcast_Cycle);
    }

    public static String GetTxPowerString(byte bInputCode)
    {
        return SearchDict(bInputCode, (HashMap<Byte,String>)Map_TX_Power);
    }

    public static String GetSysFunctionString(byte bInputCode)
    {
        // Only bit 0 decides the function, e.g. 0x03 becomes 0x01 and shows "Pulse Enabled".
        bInputCode = (byte)(bInputCode&0x01);
        return SearchDict(bInputCode, (HashMap<Byte,String>)Map_SysFunc);
    }

    /**
     * Linear scan over the table. Keys are unique, so at most one entry matches; no match gives
     * strUnknown.
     */
    private static String SearchDict(byte bInputCode, HashMap<Byte,String> hm)
    {
        String result = strUnknown;

        for (Map.Entry<Byte, String> index : hm.entrySet()) {

            byte bKey = index.getKey();
            String strVal = index.getValue();

            if(bKey == bInputCode) //exact match found
            {
                result = strVal;
            }

        }//end of for loop
        return result;
    }

    //This method looks for a specific string in the hash map and returns it's corresponding byte value
    public static Byte SearchDictByString(String strToSearch, HashMap<Byte,String> hm)
    {
        //default value
        Byte bRet = (byte)0x00;


        for (Map.Entry<Byte, String> index : hm.entrySet()) {

            byte bKey = index.getKey();
            String strVal = index.getValue();

            if(strVal.equals(strToSearch)) //exact match found
            {
                bRet = bKey;
                break;
            }

        }//end of for loop

        return bRet;
    }

    //This method is used to check if a particular string is in the hash map or not
    public static Boolean IsAvailable(String strToSearch, HashMap<Byte,String> hm)
    {
        Boolean bRet = false;

        for (Map.Entry<Byte, String> index : hm.entrySet()) {

            String strVal = index.getValue();

            if(strVal.equals(strToSearch)) //exact match found
            {
                bRet = true;
                break;
            }

        }//end of for loop

        return bRet;
    }



}
