/*
 * A FunOnClickListener whose onClick does nothing when called.
 */
package io.flutter.plugins

import com.hf.ble_ligh.FunOnClickListener

class NoOpClickListener : FunOnClickListener {
    override fun onClick() {

    }

}
