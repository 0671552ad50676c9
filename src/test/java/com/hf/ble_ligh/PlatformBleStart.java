package com.hf.ble_ligh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Android launches MainActivity (BleApp as the application, from the manifest), and
 * the Flutter UI's part is played from the calls file named by -Dcalls. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformBleStart {
    @Test
    public void start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("started " + controller.get().getClass().getSimpleName()
                + " in " + controller.get().getApplication().getClass().getSimpleName());
        new FlutterUiSide(controller.get(), System.out)
                .play(Files.readAllLines(Paths.get(System.getProperty("calls", "sample-calls.txt"))));
        controller.destroy();
        System.out.println("destroyed; PlatformBle handler "
                + (io.flutter.plugins.BluetoothLeAdvPlugin.Companion.getChannel() == null ? "cleared" : "still set"));
    }
}
