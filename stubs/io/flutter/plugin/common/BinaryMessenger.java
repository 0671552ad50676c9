/*
 * Stand-in for the Flutter engine (not served by any registry here): carries method calls between
 * the platform and the Flutter UI by channel name.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Hands a call from the platform to the Flutter UI. */
    void send(String channel, MethodCall call);
}
