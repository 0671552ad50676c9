/*
 * Parses strings to float, int or long and returns a fallback instead of throwing. Null or empty
 * input returns the fallback at once, and a parse failure logs through LogUtil and then returns
 * it. The one-argument forms use 0.
 */
package utils;

import android.text.TextUtils;

public class TypeParseUtil {
    public static float parseFloat(String value) {
        return parseFloat(value, 0);
    }

    /**
     * The int default widens to float, so a default of 3 returns 3.0f.
     */
    public static float parseFloat(String value, int defalutValue) {
        if (TextUtils.isEmpty(value)) {
            return defalutValue;
        }
        try {
            // Float.parseFloat trims surrounding whitespace, so " 12" gives 12.0, whereas
            // Integer.parseInt would reject it and return the default.
            return Float.parseFloat(value);
        } catch (Exception e) {
            LogUtil.e("e==" + e);
            return defalutValue;
        }
    }

    public static int parseInt(String value) {
        return parseInt(value, 0);
    }

    public static int parseInt(String value, int defalutValue) {
        if (TextUtils.isEmpty(value)) {
            return defalutValue;
        }
        try {
            // Out-of-range text such as "2147483648" throws NumberFormatException and yields the
            // default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            LogUtil.e("e==" + e);
            return defalutValue;
        }
    }

    public static long parseLong(String value) {
        return parseLong(value, 0);
    }

    public static long parseLong(String value, int defalutValue) {
        if (TextUtils.isEmpty(value)) {
            return defalutValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            LogUtil.e("e==" + e);
            return defalutValue;
        }
    }
}
