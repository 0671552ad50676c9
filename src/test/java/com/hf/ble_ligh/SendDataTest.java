/*
 * Sends sendData calls through the UI double and checks the advertised packets: their count,
 * lengths, repeat order and timing, and how they change with the input. Each test launches a fresh
 * app. Each test sends doPermissions with the Bluetooth LE feature first, except the test about
 * its absence.
 */
package com.hf.ble_ligh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import com.hf.liblight.MsgManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendDataTest {
    private MainActivity activity;
    private ByteArrayOutputStream out;
    private FlutterUiSide ui;

    @Before
    public void launch() throws Exception {
        activity = TestApp.launch().get();
        out = new ByteArrayOutputStream();
        ui = new FlutterUiSide(activity, new PrintStream(out, true, "UTF-8"));
    }

    /**
     * Clears advertised first so the result holds only this call's packets. The list returned is
     * the live one, so it must be read before the next send.
     */
    private List<String> send(int type, int... data) throws Exception {
        ui.advertised.clear();
        StringBuilder json = new StringBuilder();
        for (int value : data) {
            json.append(json.length() == 0 ? "" : ",").append(value);
        }
        ui.play("sendData {\"type\":" + type + ",\"data\":[" + json + "]}");
        return ui.advertised;
    }

    @Test
    public void eachTypeAdvertisesItsFramesThirteenTimesInTurn() throws Exception {
        ui.play("@feature android.hardware.bluetooth_le", "doPermissions");
        // frame lengths in hex digits: HF 16 bytes, Deli 14, Deli16 key packet and FTD request 26, NC2 16
        int[][] lengths = {{32, 28}, {32, 52}, {32, 52}, {32}};
        for (int type = 1; type <= 4; type++) {
            List<String> sent = send(type, 17, 34, 51, 68, 85, 1, 12, 1, 0, 3, 232);
            assertEquals(13 * lengths[type - 1].length, sent.size());
            for (int i = 0; i < sent.size(); i++) {
                // Frames repeat in turn: packet i equals packet i mod k, so for type 1 packets 0,
                // 2, 4 and so on are the same 32-digit frame.
                int frame = i % lengths[type - 1].length;
                assertEquals(lengths[type - 1][frame], sent.get(i).length());
                assertEquals(sent.get(frame), sent.get(i));
            }
            // Packets go out 100 ms apart, so type 1's 26 packets end at +2500 ms.
            assertTrue(out.toString("UTF-8").contains("advertises at +" + 100 * (sent.size() - 1) + " ms: " + sent.get(sent.size() - 1)));
        }
        assertEquals(100, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The left argument is read before send clears the list. So this compares the first packet
        // of the last type-4 send with one whose last two values are 1, 244 instead of 3, 232.
        assertNotEquals(ui.advertised.get(0), send(4, 17, 34, 51, 68, 85, 1, 12, 1, 0, 1, 244).get(0));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains("android.permission.BLUETOOTH_ADVERTISE"));
    }

    @Test
    public void framesFollowTheAddressAndTheParameters() throws Exception {
        ui.play("@feature android.hardware.bluetooth_le", "doPermissions");
        String first = send(4, 17, 34, 51, 68, 85, 2, 24, 1, 1, 30, 0).get(0);
        // Dropping the page for 2 makes the next send start from a fresh page, so equal input must
        // give an equal first frame.
        MsgManager.getInstance().delPage(2);
        assertEquals(first, send(4, 17, 34, 51, 68, 85, 2, 24, 1, 1, 30, 0).get(0));
        MsgManager.getInstance().delPage(2);
        assertNotEquals(first, send(4, 18, 34, 51, 68, 85, 2, 24, 1, 1, 30, 0).get(0));
        MsgManager.getInstance().delPage(2);
        assertNotEquals(first, send(4, 17, 34, 51, 68, 85, 2, 24, 1, 1, 31, 0).get(0));
    }

    @Test
    public void anUnknownCommandSendsNothing() throws Exception {
        ui.play("@feature android.hardware.bluetooth_le", "doPermissions");
        assertTrue(send(1, 17, 34, 51, 68, 85, 1, 99, 1, 0, 0, 0).isEmpty());
        assertTrue(ShadowLog.getLogsForTag("LogUtil").stream().anyMatch(log -> log.msg.equals("data.size()<=0")));
    }

    @Test
    public void framesPackedBeforeBluetoothIsSetUpAreDroppedWhileItIsSetUp() throws Exception {
        // Without doPermissions, the first send is the one that sets Bluetooth up, and it
        // advertises nothing; the second send advertises all 13 packets.
        ui.play("@feature android.hardware.bluetooth_le");
        assertTrue(send(4, 17, 34, 51, 68, 85, 1, 12, 1, 0, 3, 232).isEmpty());
        assertEquals(13, send(4, 17, 34, 51, 68, 85, 1, 12, 1, 0, 3, 232).size());
    }
}
