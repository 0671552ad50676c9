/*
 * Logs advertising-set events under the tag succ at error level. The start callback writes fixed
 * text whatever status it gets, while enable changes log the flag and the status.
 */
package io.flutter.plugins

import android.bluetooth.le.AdvertisingSet
import android.bluetooth.le.AdvertisingSetCallback
import android.util.Log

class LoggingAdvertisingSetCallback : AdvertisingSetCallback() {
    override fun onAdvertisingSetStarted(advertisingSet: AdvertisingSet, txPower: Int, status: Int) {
        Log.e("succ","succ")
    }

    override fun onAdvertisingEnabled(
        advertisingSet: AdvertisingSet,
        enable: Boolean,
        status: Int
    ) {
        Log.e("succ","enable ${enable} $status")
    }
}
