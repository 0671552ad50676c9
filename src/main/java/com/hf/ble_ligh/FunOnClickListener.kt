/*
 * Declares a single no-argument callback for reacting to a click.
 */
package com.hf.ble_ligh

public interface FunOnClickListener {
    fun onClick()
}
