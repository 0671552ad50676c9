/*
 * Exposes a native method channel named "PlatformBle" to Flutter, handled by a
 * BleMethodCallHandlerImpl built from the application context. Both the engine attach path and the
 * older registrar path go through setupChannel. The channel sits in the companion object, so all
 * plugin instances share one reference and the latest setup replaces any earlier one.
 */
package io.flutter.plugins

import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class BluetoothLeAdvPlugin: FlutterPlugin {

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    val messenger = binding.binaryMessenger
    val context = binding.applicationContext
    setupChannel(messenger, context)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    teardownChannel()
  }

  fun registerWith(registrar: PluginRegistry.Registrar) {
    val plugin = BluetoothLeAdvPlugin()
    val messenger = registrar.messenger()
    val context = registrar.context()
    plugin.setupChannel(messenger, context)
  }

  companion object {
    var channel: MethodChannel? = null

  }
  private val CHANNEL_NAME = "PlatformBle"


  private fun setupChannel(messenger: BinaryMessenger, context: Context) {

    channel = MethodChannel(messenger, CHANNEL_NAME)


    val impl = BleMethodCallHandlerImpl(context)

    channel!!.setMethodCallHandler(impl)


  }

  private fun teardownChannel() {
    // Requires setupChannel to have run first; with channel still null this !! throws.
    channel!!.setMethodCallHandler(null)

    channel = null
  }
}
