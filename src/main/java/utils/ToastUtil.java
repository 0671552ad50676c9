/*
 * Shows short toasts through one eagerly created shared instance, using the BleApp instance as the
 * toast context.
 */
package utils;

import android.widget.Toast;

import com.hf.ble_ligh.BleApp;

public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();

    public static ToastUtil getInstance() {
        return instance;
    }

    public void shortToast(String msg) {
        Toast.makeText(BleApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
