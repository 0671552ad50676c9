/*
 * Formats money as Chinese currency and pads small numbers to two digits.
 */
package utils;

import java.text.NumberFormat;
import java.util.Locale;

public class StringUtil {
    /**
     * 格式化金额
     *
     * @return 人民币
     */
    public static String formatRMB(double money) {
        return NumberFormat.getCurrencyInstance(Locale.CHINA).format(money);
    }
    /**
     * 7 gives "07", while 10 and above pass through unchanged, so 12 gives "12".
     */
    public static String getSupplementStr(int outNumber){
        String outNumberStr = null;
        if(outNumber <10)
            outNumberStr = "0"+outNumber;
        else
            outNumberStr = ""+outNumber;
        return outNumberStr;
    }
}
