/*
 * Builds command payloads for the BLE device and sends them. Each payload holds a message ID, a
 * parameter byte, a data length, two data bytes and a checksum of the bytes before it.
 * getPacketWithEncapsulation wraps a payload in the same markers ParsingState detects, and
 * txPacketBLE writes the result through the characteristic and records it in BLETrafficStats.
 */
package belvabex.he.remote868MHz.Model;

import android.bluetooth.BluetoothGattCharacteristic;

import belvabex.he.remote868MHz.BluetoothLeService;

public class TXPacketGenerator {

    /**
     * Returns null when the duration or the switch number exceeds 9. The comparisons are on signed
     * bytes, so negative values pass.
     */
    public static byte[] getBytes_SetSwitchInfo(byte Sw_Num, boolean bPressed, byte bPressDuration, boolean bSwitch2)
    {
        //validation
        if(bPressDuration >9)
        {
            return null;
        }
        if(Sw_Num > 9)
        {
            return null;
        }
        //end of validation

        byte[] payload = new byte[ enMessageIDs_PhoneToBLE.getMsgLenExcludingSYNCs(enMessageIDs_PhoneToBLE.MsgID_SwitchInfo)];

        byte PressInfo = (byte)(TXPacketGenerator.makeSwitchPressInfo(bPressed, bSwitch2)).getValue();

        // Indices 0 to 5 are written, so the message length from enMessageIDs_PhoneToBLE must be
        // at least six.
        payload[0] = (byte)enMessageIDs_PhoneToBLE.MsgID_SwitchInfo.getValue();
        payload[1] = bPressDuration;
        payload[2] = 2; //Data Length excluding checksum byte (2 because Switch Number and PressInfo are only 2 bytes)
        payload[3] = Sw_Num; //Switch Number
        payload[4] = PressInfo; //PressInfo
        // Byte 5 is still zero from allocation when the checksum runs, so the sum covers bytes 0
        // to 4.
        payload[5] = getCheckSum(payload);

        return payload;

    }

    /**
     * Uses the same message ID and length as getBytes_SetRXConfig; here byte 1 carries the config
     * index, and bytes 3 and 4 carry the on and off minutes.
     */
    public static byte[] getBytes_SetTimers(byte bRXConfigIdx, byte bMinsOn, byte bMinsOff)
    {
        //validation
        if(bRXConfigIdx > 9)
        {
            return null;
        }

        byte[] payload = new byte[ enMessageIDs_PhoneToBLE.getMsgLenExcludingSYNCs(enMessageIDs_PhoneToBLE.MsgID_SetReceiverConfig)];

        payload[0] = (byte)enMessageIDs_PhoneToBLE.MsgID_SetReceiverConfig.getValue();
        payload[1] = bRXConfigIdx;
        payload[2] = 2; //Data Length excluding checksum byte (Excluding checksum byte)
        payload[3] = bMinsOn; //Mins On Length
        payload[4] = bMinsOff; //Mins Off Length
        payload[5] = getCheckSum(payload); //Checksum byte

        return payload;
    }

    /**
     * Unlike the other builders this is an instance method, so it needs a TXPacketGenerator
     * object. It returns null for a channel above 10 or a configuration above 3.
     */
    public byte[] getBytes_SetRXConfig(byte Remote_Num, byte RX_Channel_Num, byte RX_Config)
    {
        //validation
        if(RX_Channel_Num > 10)
        {
            return null;
        }
        if(RX_Config > 3)
        {
            return null;
        }

        byte[] payload = new byte[ enMessageIDs_PhoneToBLE.getMsgLenExcludingSYNCs(enMessageIDs_PhoneToBLE.MsgID_SetReceiverConfig)];

        payload[0] = (byte)enMessageIDs_PhoneToBLE.MsgID_SetReceiverConfig.getValue();
        payload[1] = Remote_Num;
        payload[2] = 2; //Data Length excluding checksum byte (Excluding checksum byte)
        payload[3] = RX_Channel_Num; //RX channel number
        payload[4] = RX_Config; //RX configuration
        payload[5] = getCheckSum(payload); //Checksum byte

        return payload;
    }

    /**
     * Maps the two flags to a value from 1 to 4: switch 1 released gives 1, switch 2 released
     * gives 2, switch 1 pressed gives 3, and switch 2 pressed gives 4.
     */
    public static enSwitchPressInfo makeSwitchPressInfo(boolean bPressed, boolean bSwitch2)
    {
        int PressValue = 1; //Default is Switch 1 and Unpressed state

        if(bSwitch2)
            PressValue = 2; //Switch 2

        if(bPressed)
            PressValue += 2; //Pressed

        return enSwitchPressInfo.fromInteger(PressValue);
    }

    public static byte getCheckSum(byte[] bytesarray)
    {
        int checksum = 0;

        // Adding signed bytes and keeping the low 8 bits matches an unsigned sum modulo 256. For
        // example, 0xF0 and 0x20 add as -16 + 32 = 16, which is 0x10, the same as 0x110 & 0xFF.
        for (int k = 0; k < bytesarray.length; k++)
            checksum = checksum + (int)bytesarray[k];

        return (byte)(checksum & 0xFF);
    }

    public static byte getCheckSum(byte[] bytesarray, int startindex, int endindex)
    {
        int checksum = 0;

        for (int k = startindex; k <= endindex; k++)
            checksum = checksum + (int)bytesarray[k];

        return (byte)(checksum & 0xFF);
    }

    public static byte[] getPacketWithEncapsulation(byte [] packet)
    {
        // The result is four bytes longer than the payload ('u', the payload, then CR, LF and
        // zero), so a six-byte payload becomes ten bytes.
        byte[] TXPacketPhone = new byte[ParsingState.TC_Start_Seq.length + packet.length + ParsingState.TC_End_Seq.length];

        //Construct TX Packet
        System.arraycopy(ParsingState.TC_Start_Seq, 0, TXPacketPhone, 0, ParsingState.TC_Start_Seq.length);
        System.arraycopy(packet, 0, TXPacketPhone, ParsingState.TC_Start_Seq.length, packet.length);
        System.arraycopy(ParsingState.TC_End_Seq, 0, TXPacketPhone, ParsingState.TC_Start_Seq.length + packet.length, ParsingState.TC_End_Seq.length);

        return TXPacketPhone;
    }

    public static boolean txPacketBLE(byte[] packet, BluetoothGattCharacteristic btc, BluetoothLeService mBTLEService)
    {
        boolean bRes = false;

        try {

            byte[] TXPacketPhone = getPacketWithEncapsulation(packet);

            //Send the packet to the BLE device
            btc.setValue(TXPacketPhone);
            mBTLEService.writeCharacteristic(btc);
            // Pauses 100 ms after each write; the counters are bumped only if the write and the
            // pause finish without an exception.
            Thread.sleep(100);

            BLETrafficStats.AddTxFrameCount(1);
            BLETrafficStats.AddTxByteCount(TXPacketPhone.length);

            bRes = true;
        }
        catch (Exception ex)
        {
            System.out.println("Error when sending byte stream to BLE device: "+ex.toString());
        }

        return bRes;
    }

    public static boolean txPacketBLE(byte[] packet, BluetoothGattCharacteristic btc, BluetoothLeService mBTLEService, int NumTimes) throws InterruptedException {
        boolean bRes = false;

        // Sends NumTimes copies with a further 100 ms gap after each and returns only the last
        // attempt's result. A count of zero or less sends nothing and returns false.
        for (int k=0; k<NumTimes; k++) {
            bRes = txPacketBLE(packet, btc, mBTLEService);
            Thread.sleep(100);
        }

        return bRes;
    }
}
