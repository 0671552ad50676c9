/*
 * Logs each speech recognizer callback and passes recognized results to the handler of the
 * StartListenListener that created it. The end of speech and any error both send nullFun with an
 * empty string to the UI over the plugin's shared channel.
 */
package io.flutter.plugins

import android.os.Bundle

import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError

import utils.LogUtil

internal class SpeechResultListener(
    private val listener: StartListenListener
) : RecognizerListener{
    override fun onVolumeChanged(i: Int, bytes: ByteArray?) {
        LogUtil.e("android-onVolumeChanged")
    }

    override fun onBeginOfSpeech() {
        LogUtil.e("android-onBeginOfSpeech")
    }

    override fun onEndOfSpeech() {
        LogUtil.e("android-onEndOfSpeech")
        // Throws NullPointerException if the plugin's channel has been cleared, as AppStartTest
        // shows it is after destroy.
        BluetoothLeAdvPlugin.channel!!.invokeMethod(
            "nullFun", ""
        )
    }

    override fun onResult(recognizerResult: RecognizerResult?, b: Boolean) {
        LogUtil.e("android-onResult" + recognizerResult?.resultString)
        listener.handler.processResultStr(recognizerResult)

    }

    override fun onError(speechError: SpeechError?) {
        LogUtil.e("android-onError" + speechError!!.errorDescription + speechError.errorCode)

        BluetoothLeAdvPlugin.channel!!.invokeMethod(
            "nullFun", ""
        )

    }

    override fun onEvent(i: Int, i1: Int, i2: Int, bundle: Bundle?) {
        LogUtil.e("android-onEvent")
    }
}
