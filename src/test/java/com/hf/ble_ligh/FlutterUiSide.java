/*
 * Drives the app from test code the way the Flutter UI would. play parses each line and either
 * changes the Robolectric device or sends a method call. call then runs the main looper until
 * nothing is due or scheduled, calling report after each task. report prints only what changed
 * since its last run, so one instance can play many batches, and advertised keeps growing unless a
 * caller clears it.
 */
package com.hf.ble_ligh;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.iflytek.cloud.SpeechRecognizer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plays the Flutter UI's part for a started MainActivity: reads method calls, one a line, sends
 * each over "PlatformBle", lets the main looper run, and prints the reply, the calls that the app
 * makes back to the UI and what the radio advertises. Lines that start with @ set the device up:
 * "@feature NAME", "@grant PERMISSION...", "@hear WORD..." (what the microphone hears next).
 */
public class FlutterUiSide {
    private final MainActivity activity;
    private final PrintStream out;
    /**
     * Index into the engine's calls-to-UI list; calls below it have already been printed.
     */
    private int callsToUiSeen;
    /**
     * Compared by reference, so a new AdvertiseData with the same bytes still counts as a new
     * packet.
     */
    private AdvertiseData lastAdvertised;
    /** Each packet advertised, in hex, in the order sent. */
    public final List<String> advertised = new ArrayList<>();
    private int toastsSeen;
    private ShadowActivity.PermissionsRequest lastRequest;

    public FlutterUiSide(MainActivity activity, PrintStream out) {
        this.activity = activity;
        this.out = out;
    }

    public void play(String... lines) throws Exception {
        play(Arrays.asList(lines));
    }

    public void play(List<String> lines) throws Exception {
        for (String raw : lines) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            out.println("> " + line);
            // Splits at the first run of whitespace only, so sendData {"type":4, "data":[1, 2]}
            // gives the method name and the whole JSON text as rest.
            String[] words = line.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            if (words[0].equals("@feature")) {
                shadowOf(activity.getPackageManager()).setSystemFeature(rest, true);
            } else if (words[0].equals("@grant")) {
                shadowOf(activity.getApplication()).grantPermissions(rest.split("\\s+"));
            } else if (words[0].equals("@hear")) {
                SpeechRecognizer.hear(rest.split("\\s+"));
            } else {
                // An empty rest means null arguments. Otherwise rest must be one JSON object,
                // which is turned into Maps and Lists, and bad JSON throws out of play.
                call(words[0], rest.isEmpty() ? null : toJava(new JSONObject(rest)));
            }
        }
    }

    private void call(String method, Object arguments) {
        DartExecutor messenger = activity.getFlutterEngine().getDartExecutor();
        Replies replies = new Replies();
        // Offsets in the advertises lines are measured from here, on the clock the looper
        // advances, which is why SendDataTest can expect exact multiples of 100 ms.
        long start = SystemClock.uptimeMillis();
        if (!messenger.callFromUi("PlatformBle", new MethodCall(method, arguments), replies)) {
            out.println("  no handler on PlatformBle");
            return;
        }
        report(start);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A zero next-task time means nothing is scheduled. Otherwise runToNextTask moves the
        // clock to the next task, so delayed chains are followed until they stop posting.
        while (!looper.isIdle() || !looper.getNextScheduledTaskTime().isZero()) {
            looper.runToNextTask();
            report(start);
        }
        // Only the first result is printed. With no result the line says no reply, which
        // AppStartTest checks never appears.
        out.println(replies.isEmpty() ? "  no reply" : "  " + replies.get(0));
    }

    /** The UI's end of a call: what the platform answered, if it did. */
    public static class Replies extends ArrayList<String> implements MethodChannel.Result {
        @Override
        public void success(Object result) {
            add("reply: " + result);
        }

        @Override
        public void notImplemented() {
            add("not implemented");
        }
    }

    private void report(long start) {
        List<MethodCall> toUi = activity.getFlutterEngine().getDartExecutor().getCallsToUi();
        for (; callsToUiSeen < toUi.size(); callsToUiSeen++) {
            MethodCall call = toUi.get(callsToUiSeen);
            out.println("  to UI: " + call.method + " " + call.arguments);
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Checked by reference, so each request is printed once however many reports follow.
        if (request != null && request != lastRequest) {
            lastRequest = request;
            out.println("  asks for permissions " + Arrays.toString(request.requestedPermissions));
        }
        Intent started;
        while ((started = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
            // Intents with the permission-request action are not printed here, since the request
            // itself is printed above as asks for permissions.
            if (!started.getAction().equals(PackageManager.ACTION_REQUEST_PERMISSIONS)) {
                out.println("  starts " + started.getAction());
            }
        }
        // Each unseen toast prints the latest toast's text, so two toasts shown within one task
        // both print the second text.
        for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++) {
            out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        BluetoothLeAdvertiser advertiser = ((BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getBluetoothLeAdvertiser();
        ShadowBluetoothLeAdvertiser radio = shadowOf(advertiser);
        // At most the newest packet is recorded per report, so the list holds one entry per task
        // that changed the advertising data.
        if (radio.getLastAdvertisingData() != lastAdvertised) {
            lastAdvertised = radio.getLastAdvertisingData();
            advertised.add(hex(lastAdvertised));
            out.println("  advertises at +" + (SystemClock.uptimeMillis() - start) + " ms: " + advertised.get(advertised.size() - 1));
        }
    }

    /** The bytes that 16-bit service UUIDs carry, two a UUID, low byte first. */
    static String hex(AdvertiseData data) {
        StringBuilder builder = new StringBuilder();
        for (ParcelUuid uuid : data.getServiceUuids()) {
            // A 16-bit UUID sits in bits 32 to 47 of the high half, so
            // 0000abcd-0000-1000-8000-00805f9b34fb gives 0xabcd, printed as cdab.
            int value = (int) (uuid.getUuid().getMostSignificantBits() >>> 32) & 0xFFFF;
            builder.append(String.format("%02x%02x", value & 0xFF, value >> 8));
        }
        return builder.toString();
    }

    /**
     * Converts parsed JSON to plain Java values recursively; numbers, strings, booleans and
     * JSONObject.NULL come back unchanged.
     */
    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json;
    }
}
