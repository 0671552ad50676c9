/*
 * Wraps legacy BLE scanning on a BluetoothAdapter: scan records are checked for fixed signature
 * bytes, and matching ones are passed whole to a single registered Callbacks listener.
 * getInitialization must run first, because it stores the context and adapter and builds the scan
 * callback that startBlue and stopBlue use.
 */
package utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import utils.buffer.ReadBuffer;

public class BlueUtils {
    /**
     * True while no scan is running; startBlue sets it to false and stopBlue sets it back to true,
     * so repeated start or stop calls are ignored.
     */
    private boolean mScanning = true;
    private BluetoothAdapter mBluetoothAdapter;
    private static BlueUtils blueUtils;
    private BluetoothAdapter.LeScanCallback mLesanCall;

    private Context context;

    private Callbacks callback;

    public BluetoothAdapter getmBluetoothAdapter (){
        return mBluetoothAdapter;
    }
    /**
     * 拿蓝牙单例
     *
     * @return
     */
    public static BlueUtils getBlueUtils() {
        // Lazily created singleton with no synchronization; callers that use new get separate
        // instances.
        if (blueUtils == null)
            blueUtils = new BlueUtils();
        return blueUtils;
    }

    /**
     * 初始化蓝牙
     *
     * @param context
     */
    public void getInitialization(Context context) {
        this.context = context;
        BluetoothManager blueTootYhManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = blueTootYhManager.getAdapter();
        mLesanCall = new BluetoothAdapter.LeScanCallback() {

            /**
             * 搜索结果
             *
             * @param bluetoothDevice
             * @param i
             * @param bytes
             */
            @Override
            public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
                LogUtil.d("接收到的广播包数据"+CommonUtil.bytesToHexString(bytes));
                ReadBuffer buffer = new ReadBuffer(bytes, 8);
                // Records shorter than 21 bytes are ignored. The reads consume bytes in order:
                // four are skipped, then a length byte, then four that must match; && stops
                // reading at the first mismatch.
                if (bytes.length >= 21) {
                    buffer.readBytes(4);
                    buffer.readByte();//数据段长度
                    // 依次校验广播包特征字节
                    if (buffer.readByte() == 0x02 && buffer.readByte() == 0x00
                            && buffer.readByte() == 0x40 && buffer.readByte() == 0x02) {
                        LogUtil.d(CommonUtil.bytesToHexString(bytes));
                        // Matching records are logged even when no callback is set; a registered
                        // callback receives the full raw scan record.
                        if (callback!=null){
                            callback.Callback(bytes);
                        }
                    }
                }
            }
        };
    }

    /**
     * 开始蓝牙扫描
     */
    public void startBlue() {
        if (mScanning) {
            LogUtil.d("startBlue");
            mScanning = false;
            mBluetoothAdapter.startLeScan(mLesanCall);
        }
    }

    public void stopBlue() {
        if (!mScanning) {
            mScanning = true;
            mBluetoothAdapter.stopLeScan(mLesanCall);
        }
    }

    public boolean isSupportBlue() {
        //  手机不支持BLE蓝牙特性时返回true
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }


    public void setCallback(Callbacks callback) {
        // Replaces any earlier listener, and passing null stops delivery.
        this.callback = callback;
    }

    public interface Callbacks {
        void Callback(byte[] bytes);
    }


}
