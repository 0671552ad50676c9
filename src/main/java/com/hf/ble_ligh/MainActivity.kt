/*
 * Hosts the Flutter UI, initializing PermissionManager with this activity on creation and adding a
 * BluetoothLeAdvPlugin to the engine's plugin registry.
 */
package com.hf.ble_ligh

import android.os.Bundle
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.BluetoothLeAdvPlugin
import io.flutter.plugins.PermissionManager

class MainActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PermissionManager.init(this, this)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        // Super runs first so default plugin registration comes before this addition.
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(BluetoothLeAdvPlugin())
    }
}
