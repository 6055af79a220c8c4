/*
 * Maps the IDs of messages sent to the BLE module to constants, with a lookup from number to
 * constant and a fixed length for each type.
 */
package belvabex.he.remote868MHz.Model;

//This enumeration is the IDs of the messages that we send to the BLE module
public enum enMessageIDs_PhoneToBLE {
    MsgID_SwitchInfo(0x02),
    MsgID_SetReceiverConfig(0x03);

    private final int value;

    enMessageIDs_PhoneToBLE(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown values fall out of the switch and return null.
     */
    public static enMessageIDs_PhoneToBLE fromInteger(int x) {
        switch(x) {
            case 0x02:
                return MsgID_SwitchInfo;
            case 0x03:
                return MsgID_SetReceiverConfig;
        }
        return null;
    }

    /**
     * Both current types count 6 here. A null argument throws NullPointerException, and a constant
     * without a case gives 0.
     */
    public static int getMsgLenExcludingSYNCs(enMessageIDs_PhoneToBLE p) {
        switch (p)
        {
            case MsgID_SwitchInfo: return 6;
            case MsgID_SetReceiverConfig: return 6;
            default:
                return 0;
        }
    }

}
