/*
 * Starts device vibrations through the system vibrator service. Each start method fetches the
 * service into one shared static field, so stop cancels through whatever the latest start used and
 * does nothing if none has run yet.
 */
package utils;

import android.content.Context;
import android.os.Vibrator;

public class VibrateHelp {


    private static Vibrator vibrator;


    public static void vSimple(Context common,int milliseconds) {
        vibrator=(Vibrator)common.getSystemService(Context.VIBRATOR_SERVICE);
        //震动milliseconds毫秒
        vibrator.vibrate(milliseconds);
    }


    //repeat为-1时不重复，为0时一直循环。
    //pattern就是你要绘制的震动的样式了 ,pattern[]数组中 ，第一个值为等待多久开始震动，后面的值依次为 震动的时长和暂停的时长
    public static void vComplicated(Context common,long[] pattern,int repeat) {
        vibrator=(Vibrator)common.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern,repeat);
    }

    public static void stop(){
        if(vibrator!=null){
            vibrator.cancel();
        }

    }
}
