/*
 * Launches the app fresh and plays the sample call file through the UI double, then checks the
 * printed transcript. It then destroys the activity and checks that the PlatformBle handler is
 * gone.
 */
package com.hf.ble_ligh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.BluetoothLeAdvPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchedAppAnswersTheSampleCallsAndDestroyClearsTheChannel() throws Exception {
        ActivityController<MainActivity> controller = TestApp.launch();
        MainActivity activity = controller.get();
        assertSame(BleApp.getInstance(), activity.getApplication());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FlutterUiSide ui = new FlutterUiSide(activity, new PrintStream(out, true, "UTF-8"));
        ui.play(Files.readAllLines(Paths.get("sample-calls.txt")));

        String text = out.toString("UTF-8");
        assertTrue(text, text.contains("doAutoPermissions\n  reply: true"));
        assertFalse(text, text.contains("no reply"));
        assertTrue(text, text.contains("to UI: messageFun {content=打开客厅灯}"));
        // 3 * 26 + 13 = 91 is the count SendDataTest gives for one send of each of four types.
        // Three types send two frames 13 times each, and one type sends a single frame 13 times.
        assertEquals(3 * 26 + 13, ui.advertised.size());
        out.reset();
        ui.play("setLight");
        assertTrue(out.toString("UTF-8").contains("setLight\n  not implemented"));

        // Taken before destroy so the same messenger can still be called after it.
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        controller.destroy();
        assertNull(BluetoothLeAdvPlugin.Companion.getChannel());
        // callFromUi returns false when no handler is registered, so the handler went away with
        // the activity.
        assertFalse(messenger.callFromUi("PlatformBle", new MethodCall("doAutoPermissions", null), new FlutterUiSide.Replies()));
    }
}
