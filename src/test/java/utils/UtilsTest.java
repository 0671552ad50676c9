/*
 * Robolectric tests of the helpers in utils, each run against the BleApp instance of the test.
 * They cover locale choice from a stored language name, a log file that exists only after init,
 * and preference storage and clearing by the field names of a keys class. They also cover
 * vibration, lenient parsing and formatting, advertise packing, and forwarding of activity
 * lifecycle callbacks. Each helper is checked through its effect on preferences, files, shadow
 * services or return values.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.le.AdvertiseSettings;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import com.hf.ble_ligh.BleApp;
import com.hf.ble_ligh.MainActivity;
import com.hf.ble_ligh.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /** Keys as a preferences holder declares them, for clearing by field-name prefix. */
    static class Keys {
        static final String LAMP_NAME = "lamp_name";
        static final String LAMP_GROUP = "lamp_group";
        static final String LANGUAGE = "language";
        /**
         * An int among the String keys whose name also starts with LAMP, so clearing by prefix
         * meets a non-String field.
         */
        static final int LAMP_COUNT = 3;
    }

    /**
     * Its direct superclass is ArrayList<Locale>, from which getParameterizedType reads Locale.
     */
    static class Holder extends ArrayList<Locale> {
    }

    @Test
    public void attachBaseContextUsesTheStoredLanguage() {
        BleApp app = BleApp.getInstance();
        // german maps to Locale.GERMAN; an unknown name such as klingon falls back to
        // SIMPLIFIED_CHINESE.
        PrefUtil.setStringValue(app, "language", "german");
        assertEquals(Locale.GERMAN, new LanguageUtils().attachBaseContext(app).getResources().getConfiguration().getLocales().get(0));
        PrefUtil.setStringValue(app, "language", "klingon");
        assertEquals(Locale.SIMPLIFIED_CHINESE, new LanguageUtils().attachBaseContext(app).getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void logFileIsWrittenOnlyAfterInit() throws Exception {
        // Before init there is no path: write only logs a message starting "logPath == null", and
        // getLogFilePath stays null.
        LogFileOperationUtils.write("lost");
        assertTrue(ShadowLog.getLogsForTag("LogFileOperationUtils").get(0).msg.startsWith("logPath == null"));
        assertNull(LogFileOperationUtils.getLogFilePath());

        BleApp app = BleApp.getInstance();
        LogFileOperationUtils.init(app);
        // Writes append with no separator added: "one " + "two" reads back as "one two".
        LogFileOperationUtils.write("one ");
        LogFileOperationUtils.write("two");
        File file = new File(LogFileOperationUtils.getLogFilePath());
        assertEquals(new File(app.getExternalFilesDir(null), "Logs"), file.getParentFile());
        // The name has the form Log_yyyy-MM-dd_HH:mm:ss.txt, colons included.
        assertTrue(file.getName().matches("Log_\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.txt"));
        assertEquals("one two", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void preferencesAreKeptAndClearedByPrefix() {
        BleApp app = BleApp.getInstance();
        PrefUtil.setStringValue(app, "lamp_name", "desk");
        PrefUtil.setStringValue(app, "lamp_group", "2");
        PrefUtil.setStringValue(app, "language", "english");
        PrefUtil.setIntValue(app, "count", 3);
        // 2^40 is beyond int range, so this checks that longs are stored in full.
        PrefUtil.setLongValue(app, "time", 1L << 40);
        PrefUtil.setBooleanValue(app, "on", true);
        assertEquals(3, PrefUtil.getIntValue(app, "count", 0));
        assertEquals(1L << 40, PrefUtil.getLongValue(app, "time", 0));
        assertTrue(PrefUtil.getBooleanValue(app, "on", false));

        // Clears the keys whose Keys field name starts with LAMP, skipping LAMP_GROUP: lamp_name
        // goes, lamp_group stays, and language (field LANGUAGE) does not match the prefix.
        PrefUtil.clear(app, Keys.class, "LAMP", new String[] {"LAMP_GROUP"});
        assertEquals("none", PrefUtil.getStringValue(app, "lamp_name", "none"));
        assertEquals("2", PrefUtil.getStringValue(app, "lamp_group", "none"));
        assertEquals("english", PrefUtil.getStringValue(app, "language", "none"));
        // Without the exclusion list, lamp_group is cleared too.
        PrefUtil.clear(app, Keys.class, "LAMP");
        assertEquals("none", PrefUtil.getStringValue(app, "lamp_group", "none"));

        // clear with only the context removes every key, the int count included.
        PrefUtil.clear(app);
        assertEquals("none", PrefUtil.getStringValue(app, "language", "none"));
        assertEquals(0, PrefUtil.getIntValue(app, "count", 0));
    }

    @Test
    public void vibrationsStartAndStop() {
        BleApp app = BleApp.getInstance();
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        VibrateHelp.vSimple(app, 100);
        assertEquals(100, vibrator.getMilliseconds());
        // A repeat index of -1 plays the pattern once.
        VibrateHelp.vComplicated(app, new long[] {0, 200, 100, 200}, -1);
        assertArrayEquals(new long[] {0, 200, 100, 200}, vibrator.getPattern());
        assertTrue(vibrator.isVibrating());
        // stop takes no context, yet it stops the vibration that vComplicated started.
        VibrateHelp.stop();
        assertFalse(vibrator.isVibrating());
    }

    @Test
    public void parsingFallsBackToTheDefault() {
        assertEquals(42, TypeParseUtil.parseInt("42"));
        // Unparsable text gives the supplied default; parseInt without a default gives 0 for an
        // empty string.
        assertEquals(7, TypeParseUtil.parseInt("4x", 7));
        assertEquals(0, TypeParseUtil.parseInt(""));
        assertEquals(1L << 40, TypeParseUtil.parseLong(String.valueOf(1L << 40)));
        // null also yields the default, here 5.
        assertEquals(5L, TypeParseUtil.parseLong(null, 5));
        assertEquals(2.5f, TypeParseUtil.parseFloat("2.5"), 0);
        assertEquals(1f, TypeParseUtil.parseFloat("two", 1), 0);
        // Single digits get a leading zero: 7 gives "07", while 12 is unchanged.
        assertEquals("07", StringUtil.getSupplementStr(7));
        assertEquals("12", StringUtil.getSupplementStr(12));
        // Yuan sign, thousands separator and two decimals: 1234.5 gives ¥1,234.50.
        assertEquals("¥1,234.50", StringUtil.formatRMB(1234.5));
        assertEquals(Locale.class, TypeUtil.getParameterizedType(Holder.class)[0]);
        // The superclass of String is Object, which is not parameterized, so the result is null.
        assertNull(TypeUtil.getParameterizedType(String.class));
    }

    @Test
    public void advertiseHelpersPackBytesAsServiceUuids() {
        AdvertiseManager manager = AdvertiseManager.getInstance();
        assertEquals(0x1111, manager.getManID());
        // Big-endian with the low byte read unsigned: {2, -1} gives 0x02 << 8 | 0xFF = 0x02FF.
        assertEquals(0x02FF, AdvertiseManager.bytesToInt(new byte[] {2, -1}));
        assertEquals("[0000bbaa-0000-1000-8000-00805f9b34fb]",
                manager.createAdvertiseData(new byte[] {(byte) 0xAA, (byte) 0xBB, 0x01}).getServiceUuids().toString());
        // false sets connectable and 180000 sets the timeout in ms; low-latency mode and high TX
        // power come without arguments.
        AdvertiseSettings settings = manager.createAdvSettings(false, 180000);
        assertFalse(settings.isConnectable());
        assertEquals(180000, settings.getTimeout());
        assertEquals(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY, settings.getMode());
        assertEquals(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH, settings.getTxPowerLevel());
    }

    @Test
    public void registeredLifecycleCallbacksSeeTheActivity() throws Exception {
        List<Activity> created = new ArrayList<>();
        // Registered before the launch, so that onActivityCreated sees the new MainActivity.
        BleApp.getInstance().registerActivityLifecycleCallback(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add(activity);
            }

            public void onActivityStarted(Activity activity) { }

            public void onActivityResumed(Activity activity) { }

            public void onActivityPaused(Activity activity) { }

            public void onActivityStopped(Activity activity) { }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }

            public void onActivityDestroyed(Activity activity) { }
        });
        MainActivity activity = TestApp.launch().get();
        assertEquals(1, created.size());
        // == checks that it is the very activity launched, not just an equal one.
        assertTrue(created.get(0) == activity);
    }
}
