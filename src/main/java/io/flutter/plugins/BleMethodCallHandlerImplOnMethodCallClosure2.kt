package io.flutter.plugins

import com.hf.ble_ligh.FunOnClickListener

class BleMethodCallHandlerImplOnMethodCallClosure2 : FunOnClickListener {
    override fun onClick() {

    }

}
