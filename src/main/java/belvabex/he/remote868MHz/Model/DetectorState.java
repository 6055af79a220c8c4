package belvabex.he.remote868MHz.Model;

/**
 * Result of feeding one byte to Frame_Detector; retbytes is set only when bDetectState is true.
 */
public class DetectorState {
    public byte[] retbytes = null; //If a frame is detected
    public boolean bDetectState = false; //True if a complete frame was detected
}
