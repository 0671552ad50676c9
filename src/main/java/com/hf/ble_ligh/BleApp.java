/*
 * Stores the Application in a static field during onCreate so getInstance can return it, and
 * passes activity lifecycle callbacks to the platform.
 */
package com.hf.ble_ligh;

import android.app.Application;

public class BleApp extends Application {

   private static  BleApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        application=this;

    }

    public static BleApp getInstance(){
        return application;
    }

    public void registerActivityLifecycleCallback(ActivityLifecycleCallbacks callback){
        registerActivityLifecycleCallbacks(callback);
    }


}
