/*
 * Splits an incoming byte stream into frames that open with a 'u' byte and close with CR, LF and a
 * zero byte. Frame_Detector is fed one byte per call and keeps its state in this object's public
 * fields between calls: a ring of recent bytes sized to each marker, the frame buffer and its fill
 * count. Only the call that completes a frame returns a DetectorState with the payload in
 * retbytes, markers removed.
 */
package belvabex.he.remote868MHz.Model;

public class ParsingState {
    public static final byte[] TC_Start_Seq = {(byte)0x75}; // 'u' character
    public static final int TC_START_SEQ_LEN = TC_Start_Seq.length;
    public static final byte[] TC_End_Seq = {(byte)0x0D, (byte)0x0A, (byte)0x00}; // "\r\n\0";
    public static final int TC_END_SEQ_LEN = TC_End_Seq.length;

    public final int MAX_FRAMELEN = 200;

    //Next is to define the state variables to be used for search
    public byte[] FrameBuffer = new byte[MAX_FRAMELEN];
    public Boolean FrameStart = false;
    public int ByteCount = 0;

    //A circular buffer to hold the last bytes of the start sequence length
    public byte[] Lastbytes = new byte[TC_START_SEQ_LEN];
    public int Lastindex = 0;

    public byte[] LastbytesEnd = new byte[TC_END_SEQ_LEN];
    public int LastindexEnd = 0;

    //Temporary use
    public Boolean EndFound = false;

    Boolean Check_TCStartSeq()
    {
        Boolean bRes = false;

        int SearchIndex = 0;
        int MatchCount = 0;

        // Lastindex already points one past the newest byte, which is the oldest slot, so k walks
        // the ring from oldest to newest in the marker's order.
        for (int k = Lastindex; k < Lastindex+TC_START_SEQ_LEN; k++){
            if(Lastbytes[k%TC_START_SEQ_LEN] == TC_Start_Seq[SearchIndex++])
                MatchCount++;
        }

        if(MatchCount == TC_START_SEQ_LEN)
            bRes = true;

        return  bRes;
    }

    Boolean Check_TCEndSeq()
    {
        Boolean bRes = false;

        int SearchIndexEnd = 0;
        int MatchCountEnd = 0;

        for (int k = LastindexEnd; k < LastindexEnd+TC_END_SEQ_LEN; k++){
            if(LastbytesEnd[k%TC_END_SEQ_LEN] == TC_End_Seq[SearchIndexEnd++])
                MatchCountEnd++;
        }

        if(MatchCountEnd == TC_END_SEQ_LEN)
            bRes = true;

        return bRes;
    }

    /**
     * Both rings take each byte before any check. The start marker is tested first and wins, so
     * any 0x75 byte, even one inside a payload, discards what was collected and starts over.
     */
    public DetectorState Frame_Detector(byte bIn) {

        DetectorState mDetectorState = new DetectorState();

        Lastbytes[Lastindex++] = bIn;
        Lastindex %= TC_START_SEQ_LEN;

        LastbytesEnd[LastindexEnd++] = bIn;
        LastindexEnd %= TC_END_SEQ_LEN;

        if(Check_TCStartSeq())
        {
            for (int k = 0; k < TC_START_SEQ_LEN; k++)
            {
                Lastbytes[k] = 0;
            }

            ByteCount = 0;
            FrameStart = true;
            mDetectorState.bDetectState = false;
            return mDetectorState;
        }

        if(Check_TCEndSeq())
        {
            for(int k=0; k < TC_END_SEQ_LEN; k++)
            {
                LastbytesEnd[k] = 0;
            }

            // ByteCount still includes the stored CR and LF but not the current zero byte, so a
            // value above 2 means at least one payload byte. Example: 'u', six payload bytes, CR
            // and LF leave ByteCount at 8, and 8 - 3 + 1 gives a length of 6.
            if((ByteCount > (2)) && (FrameStart == true)) //Find frames larger than the total length of headers
            {
                int FrameLength = ByteCount - TC_END_SEQ_LEN + 1;
                System.out.println("Frame Detected, Length (excluding SYNCs): "+(FrameLength));
                mDetectorState.retbytes = new byte[FrameLength];
                int CopyIndex = 0;

                for (int k=0; k < (mDetectorState.retbytes.length); k++) {
                    mDetectorState.retbytes[k] = FrameBuffer[CopyIndex++];
                }
                mDetectorState.bDetectState = true;
                ByteCount = 0;
                FrameStart = false;
                return mDetectorState;
            }
            else
            {
                //End sequence found, but the frame doesn't meet the length requirements
                ByteCount = 0;
                FrameStart = false;
            }
        }

        if(FrameStart == true)
        {
            // Storing stops at 199 bytes; any further bytes are dropped while marker detection
            // goes on.
            if(ByteCount < (MAX_FRAMELEN-1))
            {
                FrameBuffer[ByteCount++] = bIn;
            }
        }

        mDetectorState.bDetectState = false;
        return mDetectorState;
    }
}
