/*
 * Logs whether the speech recognizer finished initializing, adding the error code when the result
 * is not ErrorCode.SUCCESS.
 */
package io.flutter.plugins

import android.util.Log
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener

class InitSpeedListener  : InitListener {
    override fun onInit(code: Int) {
        if (code == ErrorCode.SUCCESS) {
            Log.e("DDD","初始化成功")
        }else{
            Log.e("DDD","初始化失败$code")
        }
    }

}
