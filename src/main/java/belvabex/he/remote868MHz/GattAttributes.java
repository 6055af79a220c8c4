package belvabex.he.remote868MHz;

/**
 * GATT UUIDs of the BM-S02 module, lower case as UUID.toString() gives them.
 */
public class GattAttributes {
    // Parameter setting service and its characteristics (one byte each, see LookupCharacteristicValue)
    public static final String BM_S02_PARASETTING_SERVICE_UUID = "0000ff90-0000-1000-8000-00805f9b34fb";
    public static final String BLUETOOTH_CONN_INTERVAL_CHARACTERISTIC_UUID = "0000ff91-0000-1000-8000-00805f9b34fb";
    public static final String BAUD_RATE_CHARACTERISTIC_UUID = "0000ff92-0000-1000-8000-00805f9b34fb";
    public static final String BROADCAST_CYCLE_CHARACTERISTIC_UUID = "0000ff93-0000-1000-8000-00805f9b34fb";
    public static final String TXPOWER_CHARACTERISTIC_UUID = "0000ff94-0000-1000-8000-00805f9b34fb";
    public static final String SYSFUNC_CHARACTERISTIC_UUID = "0000ff95-0000-1000-8000-00805f9b34fb";

    // Data service: commands are written to and frames notified from one characteristic
    public static final String BM_S02_DATA_SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String BM_S02_DATA_CHARACTERISTIC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";

    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
}
