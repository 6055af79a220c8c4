/*
 * Checks the packet rules of the Model package on plain JUnit: frame detection fed byte by byte,
 * packet generation with range checks and one-byte checksums, and the lookup tables that turn
 * module characteristic codes into labels and back.
 */
package belvabex.he.remote868MHz.Model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelRulesTest {

    /**
     * Feeds each byte to one fresh ParsingState and keeps the payload of every result that reports
     * a finished frame, so a test sees only whole frames in the order they ended.
     */
    private static List<byte[]> detect(int... stream) {
        ParsingState state = new ParsingState();
        List<byte[]> frames = new ArrayList<>();
        for (int b : stream) {
            DetectorState result = state.Frame_Detector((byte) b);
            if (result.bDetectState)
                frames.add(result.retbytes);
        }
        return frames;
    }

    @Test
    public void startByteInsideAFrameRestartsIt() {
        // The second 'u' drops 1 and 2 and starts over. The frame ends at \r\n\0, and its payload
        // holds neither the start byte nor the end bytes.
        List<byte[]> frames = detect('u', 1, 2, 'u', 3, 4, 5, '\r', '\n', 0);
        assertEquals(1, frames.size());
        assertArrayEquals(new byte[]{3, 4, 5}, frames.get(0));
    }

    @Test
    public void endAfterTooFewBytesGivesNoFrame() {
        assertEquals(0, detect('u', '\r', '\n', 0).size());
        // nor does an end with no start before it
        assertEquals(0, detect(1, 2, 3, '\r', '\n', 0).size());
    }

    @Test
    public void switchInfoValidationAndChecksumWrap() {
        assertNull(TXPacketGenerator.getBytes_SetSwitchInfo((byte) 10, false, (byte) 1, false));
        assertNull(TXPacketGenerator.getBytes_SetSwitchInfo((byte) 1, false, (byte) 10, false));
        assertNull(TXPacketGenerator.getBytes_SetTimers((byte) 10, (byte) 1, (byte) 1));
        // The last byte is the sum of the bytes before it: 2+9+2+9+4 = 26, with a pressed switch
        // sent as 4. Generator output begins at the message id, without the 'u' and terminator
        // that the activity tests capture on the GATT.
        assertArrayEquals(new byte[]{2, 9, 2, 9, 4, 26}, TXPacketGenerator.getBytes_SetSwitchInfo((byte) 9, true, (byte) 9, true));
        assertEquals(enMessageIDs_PhoneToBLE.MsgID_SetReceiverConfig.getValue(),
                new TXPacketGenerator().getBytes_SetRXConfig((byte) 1, (byte) 2, (byte) 1)[0]);
        // Sums wrap at one byte: 0xFF+0x02 = 0x101 is kept as 1. Over the bytes at indices 1 and
        // 2, 0x80+0xFF = 0x17F gives 0x7F.
        assertEquals(1, TXPacketGenerator.getCheckSum(new byte[]{(byte) 0xFF, 0x02}));
        assertEquals(0x7F, TXPacketGenerator.getCheckSum(new byte[]{0, (byte) 0x80, (byte) 0xFF, 0}, 1, 2));
    }

    @Test
    public void characteristicLookups() {
        assertEquals(LookupCharacteristicValue.strUnknown, LookupCharacteristicValue.GetBaudRateString((byte) 6));
        assertEquals(LookupCharacteristicValue.strUnknown, LookupCharacteristicValue.GetTxPowerString((byte) -1));
        // only bit 0 of the system function counts
        assertEquals("Level Enabled", LookupCharacteristicValue.GetSysFunctionString((byte) 0x02));
        assertEquals("Pulse Enabled", LookupCharacteristicValue.GetSysFunctionString((byte) 0xFF));
        HashMap<Byte, String> baud = (HashMap<Byte, String>) LookupCharacteristicValue.Map_Baud_Rate;
        // Reverse lookup by label. A label that is not in the map gives 0, and IsAvailable reports
        // it as absent.
        assertEquals(Byte.valueOf((byte) 1), LookupCharacteristicValue.SearchDictByString("9600 bps", baud));
        assertEquals(Byte.valueOf((byte) 0), LookupCharacteristicValue.SearchDictByString("1 bps", baud));
        assertEquals(false, LookupCharacteristicValue.IsAvailable("1 bps", baud));
    }
}
