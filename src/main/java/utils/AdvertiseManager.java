/*
 * Sends data to nearby devices by encoding each packet as 16-bit service UUIDs in BLE
 * advertisements, and sets up a scanner whose received packets are only logged. A packet list is
 * repeated thirteen times into a queue. Each queued packet is advertised, and once advertising
 * starts successfully the handler waits 100 ms, stops it, drops the queue head and advertises the
 * next, until the queue is empty. initBLE must succeed before anything is sent: every send path
 * calls it and returns without sending while the advertiser is null. The singleton, queue, handler
 * and callback are shared by all callers.
 */
package utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;

import com.hf.ble_ligh.BleApp;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseManager {
    /**
     * volatile makes the double-checked locking in getInstance hand a fully built instance to
     * other threads.
     */
    private static volatile AdvertiseManager instance;
    private BluetoothLeAdvertiser mBluetoothLeAdvertiser;
    private BluetoothManager mBluetoothManager;
    /**
     * Set once from the default adapter in the constructor. The isEnabled checks use this field,
     * not the adapter looked up in initBLE.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Queue of pending packets; index 0 is the packet currently being advertised.
     */
    private List<byte[]> advertiseDataList = new ArrayList<>();
    BlueUtils blueUtils;

    private AdvertiseManager() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    public static AdvertiseManager getInstance() {
        if (instance == null) {
            synchronized (AdvertiseManager.class) {
                if (instance == null) {
                    instance = new AdvertiseManager();
                }
            }
        }
        return instance;
    }


    /**
     * Builds a fresh BlueUtils on each call, separate from the BlueUtils.getBlueUtils singleton,
     * and registers a callback that only logs. It returns early, leaving mBluetoothLeAdvertiser
     * null, when BLE is missing or the adapter or advertiser is unavailable.
     */
    public void initBLE() {
        blueUtils = new BlueUtils();
        blueUtils.getInitialization(BleApp.getInstance());
        // isSupportBlue() 在不支持BLE时返回true
        if (!blueUtils.isSupportBlue()) {
            // enable() only requests that the radio turn on. If the adapter is still off,
            // getBluetoothLeAdvertiser below returns null, and a later send calls initBLE again.
            blueUtils.getmBluetoothAdapter().enable();
        } else {
            ToastUtil.getInstance().shortToast("蓝牙不支持");
            return;
        }
        if (!BleApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.getInstance().shortToast("蓝牙不支持");
            return;
        }
        mBluetoothManager = (BluetoothManager) BleApp.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
        // This local variable shadows the field of the same name, so the field keeps the default
        // adapter.
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtil.getInstance().shortToast("蓝牙不支持");
            return;
        }
        mBluetoothLeAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
        if (mBluetoothLeAdvertiser == null) {
            LogUtil.d("the device not support peripheral");
            return;
        }
        blueUtils.setCallback(new BlueUtils.Callbacks() {
            @Override
            public void Callback(byte[] bytes) {
                LogUtil.d("接收到的广播包数据" + CommonUtil.bytesToHexString(bytes));
            }
        });
    }

    public void startBle() {
        if (blueUtils != null)
            blueUtils.startBlue();

    }

    public void closeBle() {
        if (blueUtils != null)
            blueUtils.stopBlue();

    }

    public void stopToSend() {
        LogUtil.d("stopToSend");
        if (mBluetoothLeAdvertiser != null) {
            mBluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
            mBluetoothLeAdvertiser.stopAdvertising(longTimeCallback);
        }
    }

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that first
     * builds the singleton, and that thread must have a looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtil.d("stop");
            // Each message advances the queue: it stops the current packet, removes it and starts
            // the next; once the list is empty the chain ends.
            stopToSend();
            if (advertiseDataList.size() > 0) {
                advertiseDataList.remove(0);
                if (advertiseDataList.size() > 0)
                    sendAdvertise(advertiseDataList.get(0));
            }

        }
    };

    /**
     * The callback of sendAdvertiseLongTime's packet: unlike advertiseCallback it posts no step, so
     * the packet stays on air until it is stopped or times out.
     */
    AdvertiseCallback longTimeCallback = new AdvertiseCallback() {
    };

    AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            LogUtil.d("onStartSuccess()");
            if (mHandler != null) {
                // 延时后停止当前广播并发送下一包
                mHandler.sendEmptyMessageDelayed(0, 100);
            }

        }

        @Override
        public void onStartFailure(int errorCode) {
            // Only a successful start schedules the next step, so after a failure the queue stays
            // where it is until sendAdvertise is called again.
            super.onStartFailure(errorCode);
            LogUtil.d("onStartFailure,code=" + errorCode);
        }
    };


    /**
     * Example: two packets give 26 queue entries, each advertised for about 100 ms after it
     * starts, so one call takes roughly 2.6 s plus start latency. A new call clears any queue
     * still in progress. An empty list returns without queuing anything, and a null advertiser
     * only triggers initBLE, so the data is dropped.
     */
    public void sendAdvertise(List<byte[]> data) {
        LogUtil.e("发送数据 " + data.size());
        if (mBluetoothLeAdvertiser == null) {
            LogUtil.e("mBluetoothLeAdvertiser == null");
            initBLE();
            return;
        }
        if (data.size() <= 0) {
            LogUtil.e("data.size()<=0");
            return;
        }
        //数据重复13次发送
        advertiseDataList.clear();
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        advertiseDataList.addAll(data);
        // The running advertisement is stopped before the first queued packet starts, so a
        // previous sequence cannot overlap this one.
        stopToSend();
        sendAdvertise(advertiseDataList.get(0));
    }

    /**
     * Advertises one packet with a 180000 ms timeout. Pending handler messages are removed first,
     * so a delay posted for an earlier packet cannot move the queue past this one. If the adapter
     * is off it only asks to enable it; the packet is not sent and the queue halts.
     */
    private void sendAdvertise(byte[] data) {
        if (mBluetoothLeAdvertiser == null) {
            LogUtil.e("mBluetoothLeAdvertiser == null");
            initBLE();
            return;
        }
        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothLeAdvertiser.stopAdvertising(advertiseCallback);
            LogUtil.e("send->" + CommonUtil.bytesToHexString(data));
            AdvertiseSettings settings = createAdvSettings(true, 180000);
            AdvertiseData advertiseData = createAdvertiseData(data);
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            stopToSend();
            mBluetoothLeAdvertiser.startAdvertising(settings, advertiseData, advertiseCallback);
        } else blueUtils.getmBluetoothAdapter().enable();
    }


    /**
     * 长时间广播单包数据
     *
     * @param data
     */
    public void sendAdvertiseLongTime(byte[] data) {
        // Advertises one packet without touching the queue or pending handler messages. It starts
        // with longTimeCallback, which posts no 100 ms step, so the packet stays on air until
        // stopToSend, the 180000 ms timeout, or a step still pending from a queue stops it.
        if (mBluetoothLeAdvertiser == null) {
            initBLE();
            return;
        }
        stopToSend();
        LogUtil.d("send->" + CommonUtil.bytesToHexString(data));
        if (mBluetoothAdapter.isEnabled()) {
            AdvertiseSettings settings = createAdvSettings(true, 180000);
            AdvertiseData advertiseData = createAdvertiseData(data);
            mBluetoothLeAdvertiser.startAdvertising(settings, advertiseData, longTimeCallback);
        } else blueUtils.getmBluetoothAdapter().enable();
    }


    /**
     * Uses low-latency mode and high transmit power. The 180000 ms the callers pass is the largest
     * timeout Android accepts, after which the system stops the advertisement by itself.
     */
    public AdvertiseSettings createAdvSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder mSettingsbuilder = new AdvertiseSettings.Builder();
        mSettingsbuilder.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY);
        mSettingsbuilder.setConnectable(connectable);
        mSettingsbuilder.setTimeout(timeoutMillis);
        mSettingsbuilder.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH);
        AdvertiseSettings mAdvertiseSettings = mSettingsbuilder.build();
        return mAdvertiseSettings;
    }

    public AdvertiseData createAdvertiseData(byte[] serviceUUID) {
        // 每两个字节组成一个16位服务UUID
        AdvertiseData.Builder mDataBuilder = new AdvertiseData.Builder();
        // Bytes are taken in pairs, second byte first, inside the Bluetooth base UUID: {0x12,
        // 0x34} becomes 00003412-0000-1000-8000-00805f9b34fb. Negative bytes still format as two
        // hex digits because Formatter treats a Byte as unsigned. An odd trailing byte is dropped,
        // and input shorter than two bytes yields advertise data with no UUIDs.
        for (int i = 0; i <= serviceUUID.length - 2; i += 2) {
            mDataBuilder.addServiceUuid(ParcelUuid.fromString("0000" + String.format("%02x%02x", (serviceUUID[i + 1]), (serviceUUID[i])) + "-0000-1000-8000-00805f9b34fb"));
        }
        AdvertiseData mAdvertiseData = mDataBuilder.build();
        return mAdvertiseData;
    }

    /**
     * 获取厂商ID
     *
     * @return
     */
    public int getManID() {
        byte[] manNameBytes = getManIDBytes();
        // The two bytes from getManIDBytes are combined by bytesToInt.
        int id = bytesToInt(manNameBytes);
        return id;
    }

    /**
     * 获取厂商ID字节
     *
     * @return
     */
    public static byte[] getManIDBytes() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        byte[] manufacturer = new byte[2];
        manufacturer[0] = 17;
        manufacturer[1] = 17;
        LogUtil.d("man id->" + CommonUtil.bytesToHexString(manufacturer));
        return manufacturer;
    }


    public static int bytesToInt(byte[] value) {
        int result = 0;
        // Walks from the last byte to the first, weighting the last by 1, the one before by 0x100
        // and so on, and adds each unsigned byte value. For {17, 17} this gives 17 + 17 × 256 =
        // 4369.
        for (int i = value.length - 1; i >= 0; i--) {
            result = (int) (result + (value[i] & 0xFF) * Math.pow(0x100, value.length - i - 1));
        }
        return result;
    }
}
