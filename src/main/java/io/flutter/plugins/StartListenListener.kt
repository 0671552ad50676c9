/*
 * On click, starts the shared recognizer with a new SpeechResultListener bound to this listener's
 * handler. A non-success code is only logged, and a null recognizer throws.
 */
package io.flutter.plugins

import com.hf.ble_ligh.FunOnClickListener
import com.iflytek.cloud.ErrorCode
import utils.LogUtil

class StartListenListener(val handler: BleMethodCallHandlerImpl) : FunOnClickListener {
    override fun onClick() {
        val ret: Int = PermissionManager.mAsr!!.startListening(SpeechResultListener(this))
        if (ret != ErrorCode.SUCCESS) {
            LogUtil.e("android-识别失败,错误码: " + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    }
}
