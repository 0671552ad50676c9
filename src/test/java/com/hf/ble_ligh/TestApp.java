package com.hf.ble_ligh;

import com.iflytek.cloud.SpeechRecognizer;

import io.flutter.plugins.BleMethodCallHandlerImpl;
import io.flutter.plugins.PermissionManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import utils.AdvertiseManager;

/** Launches MainActivity as Android does, after clearing what the app's singletons kept from an earlier test. */
public class TestApp {
    public static ActivityController<MainActivity> launch() throws Exception {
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
