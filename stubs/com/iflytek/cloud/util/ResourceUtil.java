/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here): names the recognizer's
 * resource files.
 */
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String ASR_RES_PATH = "asr_res_path";

    public enum RESOURCE_TYPE {
        assets
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return "file:///android_asset/" + path;
    }
}
