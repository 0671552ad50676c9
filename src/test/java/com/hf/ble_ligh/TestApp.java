/*
 * Resets static state that outlives a Robolectric test, then builds MainActivity. It stops
 * advertising threads and clears the AdvertiseManager singleton by reflection. It also resets the
 * recognizer, the wrapped handler, the task bean and the heard words.
 */
package com.hf.ble_ligh;

import com.iflytek.cloud.SpeechRecognizer;

import io.flutter.plugins.BleMethodCallHandlerImpl;
import io.flutter.plugins.PermissionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import utils.AdvertiseManager;

/**
 * Launches MainActivity as Android does in a new process: first it clears what the app's
 * singletons kept from an earlier test and ends the advertising threads of earlier handlers.
 */
public class TestApp {
    public static ActivityController<MainActivity> launch() throws Exception {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                // Matches any thread with a frame in BleMethodCallHandlerImpl or its nested
                // classes, whose names share that prefix.
                if (frame.getClassName().startsWith(BleMethodCallHandlerImpl.class.getName())) {
                    // The empty handler swallows whatever the interrupt makes the thread throw;
                    // join then waits, with no time limit, for it to end.
                    thread.getKey().setUncaughtExceptionHandler((t, e) -> { });
                    thread.getKey().interrupt();
                    thread.getKey().join();
                    break;
                }
            }
        }
        Field instance = AdvertiseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PermissionManager.INSTANCE.setMAsr(null);
        BleMethodCallHandlerImpl.Companion.setWrapped(null);
        BleMethodCallHandlerImpl.setTaskBean(new BleMethodCallHandlerImpl.Companion.TaskBean(false, null));
        SpeechRecognizer.hear();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
