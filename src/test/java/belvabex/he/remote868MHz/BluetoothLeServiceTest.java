package belvabex.he.remote868MHz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import belvabex.he.remote868MHz.Model.BLETrafficStats;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    public final List<byte[]> frames = new ArrayList<>();

    @Subscribe
    public void onFrame(byte[] frame) {
        frames.add(frame);
    }

    @Test
    public void notifiedBytesArePostedAsFrames() {
        FakeModule module = new FakeModule();
        int rxBytes = BLETrafficStats.GetRxByteCount();
        int rxFrames = BLETrafficStats.GetRxFrameCount();
        EventBus.getDefault().register(this);
        try {
            // 'u' 1 2 3 4 "\r\n\0", then 'u' 5 6 7 "\r\n\0" split across two notifications
            module.notify(new byte[]{9, 'u', 1, 2, 3, 4, '\r', '\n', 0, 'u', 5});
            module.notify(new byte[]{6, 7, '\r', '\n', 0});
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, frames.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, frames.get(0));
        assertArrayEquals(new byte[]{5, 6, 7}, frames.get(1));
        assertEquals(16, BLETrafficStats.GetRxByteCount() - rxBytes);
        assertEquals(2, BLETrafficStats.GetRxFrameCount() - rxFrames);
    }
}
