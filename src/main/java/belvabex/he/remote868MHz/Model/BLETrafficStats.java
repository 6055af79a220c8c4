/*
 * Keeps four process-wide counters (bytes and frames, received and sent) that other code bumps
 * through the Add methods and reads through the Get methods. Every method is static synchronized,
 * so all of them share the class lock and an increment never interleaves with another update or
 * with a read.
 */
package belvabex.he.remote868MHz.Model;

public class BLETrafficStats {
    static volatile int RX_Bytes = 0;
    static volatile int TX_Bytes = 0;
    static volatile int RX_Frames = 0;
    static volatile int TX_Frames = 0;

    public synchronized static void AddRxByteCount(int cnt)
    {
        RX_Bytes = RX_Bytes + cnt;
    }

    public synchronized static void AddTxByteCount(int cnt)
    {
        TX_Bytes = TX_Bytes + cnt;
    }

    public synchronized static void AddRxFrameCount(int cnt)
    {
        RX_Frames = RX_Frames + cnt;
    }

    public synchronized static void AddTxFrameCount(int cnt)
    {
        TX_Frames = TX_Frames + cnt;
    }

    public synchronized static int GetRxByteCount()
    {
        return RX_Bytes;
    }

    public synchronized static int GetTxByteCount()
    {
        return TX_Bytes;
    }

    public synchronized static int GetRxFrameCount()
    {
        return RX_Frames;
    }

    public synchronized static int GetTxFrameCount()
    {
        return TX_Frames;
    }
}
