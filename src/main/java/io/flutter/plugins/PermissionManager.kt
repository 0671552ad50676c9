/*
 * Holds process-wide Android state for runtime permission requests, speech-recognizer setup and
 * enabling Bluetooth. init must run first. The permission methods use the stored Activity to check
 * permissions and show request dialogs, while initSpeed uses the second Context to create and
 * configure the shared recognizer mAsr. doAudioPermission depends on both, because it returns
 * false until mAsr exists. Each permission method passes its own request code (1, 2 or 3), which
 * Android returns with the user's answer.
 */
package io.flutter.plugins

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.hf.ble_ligh.FunOnClickListener
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechRecognizer
import com.iflytek.cloud.util.ResourceUtil

object PermissionManager {
    /**
     * While this is null, doAudioPermission returns false and doBluePermission and doPermission
     * throw IllegalStateException.
     */
    private var mContext: Activity? = null;
    /**
     * Read only by initSpeed, to create the recognizer and find its external files directory.
     */
    private var mContext1: Context? = null;
    /**
     * Replaces both stored contexts on every call: the Activity is needed for permission dialogs
     * and the Context for recognizer setup.
     */
    fun init(context: Activity,context1:Context) {
        mContext = context
        mContext1 = context1
    }

    /**
     * Set by initSpeed; it stays null before that call or when creation returns null.
     */
    var mAsr: SpeechRecognizer? = null

    /**
     * Returns true only when init has run, the recognizer exists, the API level is 23 or higher
     * and RECORD_AUDIO is already granted.
     */
    fun doAudioPermission(): Boolean {

        if (mContext == null) {
            return false
        }
        if (mAsr == null) {
            return false
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkSelfPermission =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.RECORD_AUDIO
                )
            // A missing permission opens the dialog with request code 3 and returns false right
            // away. The grant arrives later, so the caller has to call again after the user
            // answers.
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    mContext!!,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    3
                )
                return false
            }
            return true;
        }
        // Below API 23 the result is always false.
        return false
    }

    /**
     * From API 23 on, this checks eight location, storage and Bluetooth permissions. If any one is
     * denied, it requests all eight together with code 2. It returns nothing, so the outcome only
     * arrives through the permission result. Below API 23 it does nothing.
     */
    fun doBluePermission() {
        if (mContext == null) {
            throw IllegalStateException("PermissionManager还未初始化")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val checkSelfPermission =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

            val checkSelfPermission1 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

            val checkSelfPermission2 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            val checkSelfPermission3 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.BLUETOOTH
                )
            val checkSelfPermission4 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            val checkSelfPermission5 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.BLUETOOTH_ADMIN
                )
            val checkSelfPermission6 =
                ContextCompat.checkSelfPermission(mContext!!, Manifest.permission.BLUETOOTH_SCAN)
            val checkSelfPermission7 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.BLUETOOTH_ADVERTISE
                )

            // The granted branch is empty. Only the case where all eight are held skips the
            // request.
            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission1 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission2 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission3 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission4 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission5 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission6 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission7 == PackageManager.PERMISSION_GRANTED
            ) {

            } else {
                ActivityCompat.requestPermissions(
                    mContext!!, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE
                    ), 2
                )
            }
        }
    }


    /**
     * Follows the same pattern as doBluePermission for location, storage and RECORD_AUDIO, with
     * request code 1. It throws before init and does nothing below API 23.
     */
    fun doPermission() {
        if (mContext == null) {
            throw IllegalStateException("PermissionManager还未初始化")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkSelfPermission =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )

            val checkSelfPermission1 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

            val checkSelfPermission2 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            val checkSelfPermission3 =
                ContextCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.RECORD_AUDIO
                )



            if (checkSelfPermission == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission1 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission2 == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission3 == PackageManager.PERMISSION_GRANTED
            ) {

            } else {
                ActivityCompat.requestPermissions(
                    mContext!!, arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                    ), 1
                )
            }
        }
    }


    // 本地语法文件
    private var mLocalGrammar: String? = null

    // 本地词典
    private var mLocalLexicon: String? = null

    // 返回结果格式
    private val mResultType = "json"

    private val GRAMMAR_TYPE_BNF = "bnf"

    // 本地识别资源路径
    private var grmPath: String? = null

    // 缓存
    private var mSharedPreferences: SharedPreferences? = null

    /**
     * Each call creates a new recognizer with an InitSpeedListener and stores it in mAsr, then
     * sets its parameters. PARAMS is cleared first, then come the cloud engine, JSON results,
     * Mandarin Chinese, a 4000 ms timeout for silence before speech, a 1000 ms silence cutoff
     * after speech, punctuation off, and WAV recording. It needs init, because mContext1 is
     * dereferenced with !!.
     */
    fun initSpeed(listener: FunOnClickListener, immediately : Boolean = false) {
        // getExternalFilesDir can return null when external storage is unavailable, and the !!
        // then throws before any recognizer is created.
        grmPath = mContext1!!.getExternalFilesDir("msc")!!.absolutePath + "/" + "test"
        mAsr = SpeechRecognizer.createRecognizer(
            mContext1!!,
            InitSpeedListener()
        )
        // After a failed creation, mAsr stays null, so doAudioPermission keeps returning false and
        // the listener is never called.
        if (mAsr == null) {
            // 创建单例失败
            android.util.Log.e("DDD", "masr is null" )
            return
        }

        // 清空参数
        mAsr!!.setParameter(SpeechConstant.PARAMS, null)

        // 设置识别引擎
        mAsr!!.setParameter(SpeechConstant.ENGINE_TYPE, "cloud")

        mAsr!!.setParameter(
            SpeechConstant.RESULT_TYPE,
            mResultType
        )
        // 设置语言
        mAsr!!.setParameter(SpeechConstant.LANGUAGE, "zh_cn")
        // 设置语言区域
        mAsr!!.setParameter(SpeechConstant.ACCENT, "mandarin")

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mAsr!!.setParameter(
            SpeechConstant.VAD_BOS,
            4000.toString()
        )

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，自动停止录音
        mAsr!!.setParameter(
            SpeechConstant.VAD_EOS,
            1000.toString()
        )

        // 设置标点符号
        mAsr!!.setParameter(
            SpeechConstant.ASR_PTT,
            "0"
        )

        // 设置音频保存路径，保存音频格式支持pcm、wav
        mAsr!!.setParameter(
            SpeechConstant.AUDIO_FORMAT,
            "wav"
        )
        // The recording path is iat.wav in the same external "msc" directory that grmPath is built
        // from.
        mAsr!!.setParameter(
            SpeechConstant.ASR_AUDIO_PATH,
            mContext1!!.getExternalFilesDir("msc")!!
                .absolutePath + "/iat.wav"
        )
        // immediately defaults to false, so only callers that pass true get onClick, and only
        // after all parameters are set.
        if (immediately){
            listener.onClick()
        }
    }

    /**
     * Builds the ResourceUtil path for the asset asr/common.jet using mContext, so init must have
     * run. The buffer only ever holds this single path.
     */
    private fun getResourcePath(): String {
        val tempBuffer = StringBuffer()
        // 识别通用资源
        tempBuffer.append(
            ResourceUtil.generateResourcePath(
                mContext!!,
                ResourceUtil.RESOURCE_TYPE.assets,
                "asr/common.jet"
            )
        )
        return tempBuffer.toString()
    }


    /**
     * Returns nothing. If the adapter is off, it starts the system request to turn Bluetooth on,
     * and it does not wait for or report the user's choice.
     * BleMethodCallHandlerImpl.bluetoothAdapter and mContext must both be set, since both are
     * dereferenced with !!.
     */
    fun isEnable(){
        if (!BleMethodCallHandlerImpl.bluetoothAdapter!!.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // FLAG_ACTIVITY_NEW_TASK lets the intent start even when the context is not an
            // activity task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            //通过startActivity来请求打开蓝牙
            mContext!!.startActivity(intent);
        }

    }
}
