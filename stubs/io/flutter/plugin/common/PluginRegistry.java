/*
 * Stand-in for the Flutter engine (not served by any registry here): the v1 embedding's
 * registrar, which hands a plugin the messenger and the context.
 */
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
