/*
 * Handles method-channel calls from Flutter for speech input and BLE advertising. onMethodCall
 * dispatches each method name either to permission and speech setup or to sendBleData, which packs
 * the given bytes into messages for AdvertiseManager. Speech results come back through
 * processResultStr, which joins the recognized words and invokes messageFun or nullFun on the
 * plugin channel. The constructor fills shared companion fields with the Bluetooth manager,
 * adapter, advertiser and a logging callback. It then starts a worker thread that polls taskBean
 * every 200 ms, advertises pending data through startADV and stops advertising 4 s after the last
 * start.
 */
package io.flutter.plugins

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.AdvertisingSetCallback
import android.bluetooth.le.AdvertisingSetParameters
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.hf.liblight.MsgManager
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechUtility

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import kotlin.concurrent.thread

import org.json.JSONObject

import utils.AdvertiseManager
import utils.CommonUtil
import utils.LogUtil
import utils.VibrateHelp

class BleMethodCallHandlerImpl(context: Context) : MethodChannel.MethodCallHandler {
    var context: Context
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "startListen" -> {
                // Passes a listener built on this handler with the flag true. The reply is success
                // at once; any listening result arrives later through the channel.
                PermissionManager.initSpeed(StartListenListener(this), true)
                result.success(null)
            }
            "initSpeed" -> {
                PermissionManager.initSpeed(NoOpClickListener())
                result.success(null)
            }
            "doPermissions" -> {
                doPermission()
                result.success(null)
            }
            "doAutoPermissions" -> {
                // Replies with whatever doAudioPermission returns rather than null.
                result.success(PermissionManager.doAudioPermission())
            }
            "sendData" -> {
                // The Bluetooth permission call runs before the data is packed. The reply is
                // success whether or not sending worked, and a missing or short data argument
                // throws instead.
                PermissionManager.doBluePermission()
                sendBleData(call)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    /**
     * BLE and the speech utility are set up with this context first, then the speech init and
     * enable check run.
     */
    private fun doPermission() {
        AdvertiseManager.getInstance().initBLE()
        SpeechUtility.createUtility(context, "appid=" + "YOUR_APP_ID")
        PermissionManager.initSpeed(NoOpClickListener())
        PermissionManager.isEnable()
    }

    /**
     * Joins every w string of each cw array inside each ws entry, in order. For ws
     * [{cw:[{w:"he"}]},{cw:[{w:"llo"}]}] it sends content "hello". A null result sends nullFun
     * with an empty string, and malformed JSON throws JSONException.
     */
    internal fun processResultStr(result: RecognizerResult?) {
        if (result != null) {
            var str = ""
            val words = JSONObject(result.resultString).getJSONArray("ws")
            for (i in 0 until words.length()) {
                val item = JSONObject(words[i].toString()).getJSONArray("cw")
                for (i in 0 until item.length()) {
                    str += JSONObject(item[i].toString()).getString("w")
                }
            }

            BluetoothLeAdvPlugin.channel!!.invokeMethod(
                "messageFun", mapOf(
                    "content" to str
                )
            )

        }else{
            BluetoothLeAdvPlugin.channel!!.invokeMethod(
                "nullFun", ""
            )
        }

    }

    private fun sendBleData(call: MethodCall) {
        // Data must hold at least 8 values and type must be given, or the unwrapping and indexing
        // below throw.
        val data: ArrayList<Int> = call.argument("data")!!
        Log.e("length",data.size.toString())
        val type = call.argument<Int>("type")
        // Each Int keeps only its low 8 bits, so 200 becomes -56.
        val b = ByteArray(data.size)
        for ((i, item) in b.withIndex()) {
            b[i] = data[i].toByte()
        }

        for(c in 0 until b.size){
          Log.e("!!",b[c].toString())
        }

        Log.e("值是",CommonUtil.bytesToHexString(b.copyOfRange(0,5)))
        Log.e("值是",b[5].toString())
        Log.e("值是",b[6].toString())
        Log.e("值是",b[7].toString())
        Log.e("值是",CommonUtil.bytesToHexString(b.takeLast(3).toByteArray()))

        // Bytes 0-4 form one array, byte 5 is widened to Int, then bytes 6 and 7, then the last
        // three bytes. With 11 bytes the fields are 0-4, 5, 6, 7 and 8-10; with fewer than 11, the
        // last three overlap the earlier fields.
        val listData = MsgManager.getInstance().msgPacker(type!!, b.copyOfRange(0,5), b[5].toInt(), b[6],b[7],b.takeLast(3).toByteArray())
        LogUtil.e("listData$listData")
        // Vibrates for 100 ms before the packed messages are advertised.
        VibrateHelp.vSimple(context, 100)
        AdvertiseManager.getInstance().sendAdvertise(listData as List<ByteArray>)
    }

    /**
     * Advertises data as manufacturer data under id 0x004e, without the device name. If the
     * adapter is off, it only asks the user to enable Bluetooth through a new-task activity and
     * advertises nothing.
     */
    private fun startADV(data: ByteArray) {
        if (!bluetoothAdapter!!.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } else {
            // Refetches manager, adapter and advertiser when any of them is null, so a cleared
            // field is rebuilt before use.
            if (blueManager == null || bluetoothAdapter == null || bluetoothLeAdvertiser == null) {
                blueManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                bluetoothAdapter = blueManager!!.adapter
                bluetoothLeAdvertiser = bluetoothAdapter!!.bluetoothLeAdvertiser
            }

            Log.e("SUCCESS", "OKKKKKKKKKKKKK")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O the previous set is stopped first. startAdvertising then replaces
                // wrapped with the new set's callback, which the worker thread uses to stop it.
                if (wrapped != null) bluetoothLeAdvertiser!!.stopAdvertisingSet(wrapped)
                startAdvertising(advertiseSettings, AdvertiseData.Builder()
                    .addManufacturerData(0x004e, data)
                    .setIncludeDeviceName(false).build(),null, advertiseCallback)
            } else {
                // Before O, the single advertiseCallback identifies the advertisement, so it is
                // stopped and restarted with that same callback.
                bluetoothLeAdvertiser!!.stopAdvertising(advertiseCallback)
                bluetoothLeAdvertiser!!.startAdvertising(
                    advertiseSettings,
                    AdvertiseData.Builder()
                        .addManufacturerData(0x004e, data)
                        .setIncludeDeviceName(false).build(),
                    null,
                    advertiseCallback
                )
            }
        }

    }

    /**
     * Maps legacy AdvertiseSettings onto AdvertisingSetParameters and starts a legacy,
     * connectable, scannable set. A null callback fails require with IllegalArgumentException.
     * With the companion settings, the set gets INTERVAL_LOW and TX_POWER_MEDIUM.
     */
    fun startAdvertising(
        settings: AdvertiseSettings,
        advertiseData: AdvertiseData?,
        scanResponse: AdvertiseData?,
        callback: AdvertiseCallback?
    ) {
        require(callback != null) { "callback cannot be null" }
        val builder = AdvertisingSetParameters.Builder()
        builder.setLegacyMode(true)
        builder.setConnectable(true)
        builder.setScannable(true)
        // Lower power means a longer interval: low power gives INTERVAL_HIGH, while low latency
        // gives INTERVAL_LOW.
        if (settings.mode == AdvertiseSettings.ADVERTISE_MODE_LOW_POWER) {
            builder.setInterval(AdvertisingSetParameters.INTERVAL_HIGH)
        } else if (settings.mode == AdvertiseSettings.ADVERTISE_MODE_BALANCED) {
            builder.setInterval(AdvertisingSetParameters.INTERVAL_MEDIUM)
        } else if (settings.mode == AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY) {
            builder.setInterval(AdvertisingSetParameters.INTERVAL_LOW)
        }
        if (settings.txPowerLevel == AdvertiseSettings.ADVERTISE_TX_POWER_ULTRA_LOW) {
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_ULTRA_LOW)
        } else if (settings.txPowerLevel == AdvertiseSettings.ADVERTISE_TX_POWER_LOW) {
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_LOW)
        } else if (settings.txPowerLevel == AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM) {
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_MEDIUM)
        } else if (settings.txPowerLevel == AdvertiseSettings.ADVERTISE_TX_POWER_HIGH) {
            builder.setTxPowerLevel(AdvertisingSetParameters.TX_POWER_HIGH)
        }
        // Timeout in milliseconds converted to 10 ms units, at least 1 when a timeout is set
        val timeout = settings.timeout
        // 1500 ms gives 150, 5 ms gives 1, and 0 gives 0, which advertises until stopped; the
        // companion settings use 0.
        val duration = if (timeout > 0) (if (timeout >= 10) timeout / 10 else 1) else 0
        // Kept in the companion so later calls can stop this set.
        wrapped = wrapOldCallback(callback, settings)
        bluetoothLeAdvertiser!!.startAdvertisingSet(
            builder.build(), advertiseData,
            null, null, null, duration,
            0, wrapped
        )

    }

    fun wrapOldCallback(callback: AdvertiseCallback?, settings: AdvertiseSettings?): AdvertisingSetCallback {
       // Each call returns a new callback object, so the stored reference is the only handle for
       // stopping the set.
       return  LoggingAdvertisingSetCallback()
    }

    companion object {
        /**
         * Shared settings for every advertisement: connectable, low latency, medium power and no
         * timeout.
         */
        val advertiseSettings = AdvertiseSettings.Builder().setConnectable(true)
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
            .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
            .setTimeout(0)
            .build()
        /**
         * Bluetooth objects shared by all instances and the worker thread; they are set in init
         * and refetched in startADV.
         */
        var blueManager: BluetoothManager? = null
        var bluetoothAdapter: BluetoothAdapter? = null
        var bluetoothLeAdvertiser: BluetoothLeAdvertiser? = null
        var advertiseCallback: AdvertiseCallback? = null
        /**
         * Callback of the latest advertising set on Android O and later; null until the first set
         * starts.
         */
        var wrapped: AdvertisingSetCallback? = null
        @JvmStatic
        var taskBean = TaskBean(false, null)
        /**
         * Time in ms of the latest advertising start. It is 0 at first, so the stop branch runs
         * from the first poll.
         */
        var startTaskTime: Long = 0

        data class TaskBean(
            var isNewTask: Boolean,
            var dataS: ByteArray?
        )

    }

    init {
        this.context = context
        // Throws if the device has no Bluetooth adapter, because the adapter is unwrapped with !!.
        blueManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothAdapter = blueManager!!.adapter
        bluetoothLeAdvertiser = bluetoothAdapter!!.bluetoothLeAdvertiser
        // Only logs outcomes: known failure codes get a message, and other codes log just the
        // number.
        advertiseCallback = object : AdvertiseCallback() {
            override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
                super.onStartSuccess(settingsInEffect)
                Log.e("SUCCESS", "adv success")
            }

            override fun onStartFailure(errorCode: Int) {
                super.onStartFailure(errorCode)
                Log.e("Tag", "Advertise start failed: $errorCode")
                if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE) {
                    Log.e(
                        "ContentValues",
                        "Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes."
                    )
                } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS) {
                    Log.e(
                        "ContentValues", "Failed to start advertising because no advertising instance is available."
                    )
                } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED) {
                    Log.e(
                        "ContentValues", "Failed to start advertising as the advertising is already started"
                    )
                } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR) {
                    Log.e("ContentValues", "Operation failed due to an internal error")
                } else if (errorCode == AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED) {
                    Log.e("ContentValues", "This feature is not supported on this platform")
                }
            }
        }


        // Runs pending advertise tasks and stops advertising 4 s after the last one started
        thread {
            // Loops with no exit, sleeping 200 ms per pass.
            while (true) {
                if (taskBean.isNewTask) {
                    taskBean.dataS?.apply {
                        startADV(this)
                        startTaskTime = System.currentTimeMillis()
                    }
                    // Cleared even when dataS is null, so a task without data is dropped.
                    taskBean.isNewTask = false

                } else {
                    // Once 4000 ms have passed, every poll stops advertising again until a new
                    // task arrives.
                    if (System.currentTimeMillis() - startTaskTime >= 4000) {
                        bluetoothLeAdvertiser?.apply {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                if (wrapped != null) stopAdvertisingSet(
                                    wrapped)
                            } else {
                                stopAdvertising(advertiseCallback)
                            }
                        }
                    }
                }
                Thread.sleep(200)
            }
        }


    }


}
