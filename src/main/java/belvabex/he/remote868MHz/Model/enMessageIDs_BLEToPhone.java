/*
 * Maps message ID numbers received from the BLE module to constants, and gives a fixed length for
 * each message type.
 */
package belvabex.he.remote868MHz.Model;

//This Enumeration is the IDs of the BLE Messages that we receive from the BLE
public enum enMessageIDs_BLEToPhone {
    MsgID_LocationMessage(0x01),
    MsgID_NoMoving_Indication(0x04);

    private final int value;

    enMessageIDs_BLEToPhone(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any ID other than 0x01 and 0x04, so callers must check the result before
     * they use it.
     */
    public static enMessageIDs_BLEToPhone fromInteger(int x) {
        switch(x) {
            case 0x01:
                return MsgID_LocationMessage;
            case 0x04:
                return MsgID_NoMoving_Indication;
            default:
                return null;
        }
    }


    /**
     * A null argument throws NullPointerException from the switch. The default of 0 is reached
     * only by a constant that is added without a length case.
     */
    public static int getMsgLen(enMessageIDs_BLEToPhone p) {
        switch (p) {
            case MsgID_LocationMessage: return 14;
            case MsgID_NoMoving_Indication: return 5;
            default:
                return 0;
        }

    }
}
