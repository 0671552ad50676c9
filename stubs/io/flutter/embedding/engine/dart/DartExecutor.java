/*
 * Stand-in for the Flutter engine (not served by any registry here): the messenger between the
 * Flutter UI and the platform. Handlers registered by channel name receive the UI's calls; the
 * calls that the platform makes to the UI are kept, in order, for the UI side to read.
 */
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<MethodCall> callsToUi = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        callsToUi.add(call);
    }

    /** The UI side calls the platform; false when no handler listens on the channel. */
    public boolean callFromUi(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }

    /** The calls that the platform has made to the UI, oldest first. */
    public List<MethodCall> getCallsToUi() {
        return callsToUi;
    }
}
