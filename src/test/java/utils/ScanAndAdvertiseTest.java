/*
 * Robolectric tests of the Bluetooth LE side. Scanning and single-packet advertising are driven
 * straight through the AdvertiseManager singleton and checked on the shadow adapter and
 * advertiser. Setting a TaskBean on BleMethodCallHandlerImpl starts work that the tests must wait
 * for in real time: either an advertising set that stops later, or a request to switch Bluetooth
 * on. The last test opens the method channel through a v1 registrar.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.hf.ble_ligh.BleApp;
import com.hf.ble_ligh.FlutterUiSide;
import com.hf.ble_ligh.MainActivity;
import com.hf.ble_ligh.TestApp;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.BleMethodCallHandlerImpl;
import io.flutter.plugins.BluetoothLeAdvPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanAndAdvertiseTest {
    private MainActivity activity;
    private BluetoothAdapter adapter;

    @Before
    public void launch() throws Exception {
        activity = TestApp.launch().get();
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /**
     * Builds a zero-filled record of the given length, with the signature copied in from index 13;
     * record(21, 0x02, 0x00, 0x40, 0x02) sets bytes 13..16 to 02 00 40 02.
     */
    private static byte[] record(int length, int... signature) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < signature.length; i++) {
            bytes[13 + i] = (byte) signature[i];
        }
        return bytes;
    }

    @Test
    public void scanHandsOnOnlySignedRecordsOfAtLeast21Bytes() {
        AdvertiseManager manager = AdvertiseManager.getInstance();
        manager.initBLE();
        List<byte[]> kept = new ArrayList<>();
        manager.blueUtils.setCallback(kept::add);
        manager.startBle();
        // startBle registered a LeScanCallback on the shadow adapter; the test takes it to feed
        // records in directly.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getLeScanCallbacks().iterator().next();
        byte[] signed = record(21, 0x02, 0x00, 0x40, 0x02);
        // Three records: the signed 21-byte one, the same signature in only 20 bytes, and 21 bytes
        // whose last signature byte is 0x03. Only the first may pass.
        for (byte[] bytes : new byte[][] {signed, record(20, 0x02, 0x00, 0x40, 0x02), record(21, 0x02, 0x00, 0x40, 0x03)}) {
            scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:FF"), -40, bytes);
        }
        assertEquals(1, kept.size());
        assertArrayEquals(signed, kept.get(0));
        manager.closeBle();
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void onePacketIsAdvertisedOnItsOwnUntilStopped() {
        AdvertiseManager manager = AdvertiseManager.getInstance();
        manager.initBLE();
        ShadowBluetoothLeAdvertiser radio = shadowOf(adapter.getBluetoothLeAdvertiser());
        manager.sendAdvertiseLongTime(new byte[] {0x12, 0x34, 0x56, 0x78});
        // Ten seconds of main-looper time pass and the single request is still counted, so no
        // timer ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, radio.getAdvertisementRequestCount());
        // Each byte pair becomes a 16-bit UUID with the first byte low: 12 34 gives 0x3412 and 56
        // 78 gives 0x7856.
        assertEquals("[00003412-0000-1000-8000-00805f9b34fb, 00007856-0000-1000-8000-00805f9b34fb]",
                radio.getLastAdvertisingData().getServiceUuids().toString());
        manager.stopToSend();
        assertEquals(0, radio.getAdvertisementRequestCount());
    }

    @Test
    public void aNewTaskIsAdvertisedAsASetAndStoppedFourSecondsLater() throws Exception {
        // With the adapter on, a new task advertises instead of asking to switch Bluetooth on.
        adapter.enable();
        ShadowBluetoothLeAdvertiser radio = shadowOf(adapter.getBluetoothLeAdvertiser());
        long start = System.currentTimeMillis();
        // The task is handled asynchronously, so the loop sleeps real time and idles the main
        // looper until a set request appears, for at most 2 s.
        BleMethodCallHandlerImpl.setTaskBean(new BleMethodCallHandlerImpl.Companion.TaskBean(true, new byte[] {1, 2, 3}));
        while (radio.getAdvertisingSetRequestCount() == 0 && System.currentTimeMillis() - start < 2000) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, radio.getAdvertisingSetRequestCount());
        // Then it waits, up to 8 s from the start, for the set to be stopped.
        while (radio.getAdvertisingSetRequestCount() == 1 && System.currentTimeMillis() - start < 8000) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, radio.getAdvertisingSetRequestCount());
        // The stop must come no sooner than 4 s after the task was set.
        assertTrue(System.currentTimeMillis() - start >= 4000);
    }

    @Test
    public void aNewTaskAsksToSwitchBluetoothOnWhenItIsOff() throws Exception {
        // Here the adapter is not enabled, so the task must start the enable request instead.
        BleMethodCallHandlerImpl.setTaskBean(new BleMethodCallHandlerImpl.Companion.TaskBean(true, new byte[] {1, 2, 3}));
        Intent started = null;
        // Polls up to 100 times, 20 ms apart, for an intent started on the application rather than
        // on the activity.
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(BleApp.getInstance()).getNextStartedActivity();
        }
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started.getAction());
    }

    @Test
    public void aV1RegistrarOpensTheChannel() {
        // The DartExecutor stub acts as the messenger, so the test can reach the registered
        // handler through callFromUi.
        DartExecutor messenger = new DartExecutor();
        new BluetoothLeAdvPlugin().registerWith(new PluginRegistry.Registrar() {
            @Override
            public BinaryMessenger messenger() {
                return messenger;
            }

            @Override
            public Context context() {
                return BleApp.getInstance();
            }
        });
        FlutterUiSide.Replies replies = new FlutterUiSide.Replies();
        // callFromUi returns true only when a handler listens on PlatformBle, which registerWith
        // must have set; the reply lands in replies.
        assertTrue(messenger.callFromUi("PlatformBle", new MethodCall("doAutoPermissions", null), replies));
        assertEquals("reply: false", replies.get(0));
    }
}
