/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here). The microphone and the
 * speech service are a device and a server, so this recognizer hears the words that hear() gives
 * it: startListening reports them to the listener as a JSON result ({"ws":[{"cw":[{"w":...}]}]},
 * one ws entry a word) and consumes them; with no words it reports an error. buildGrammar reports
 * the built grammar's id later, on the main looper; the local engine listens only with a grammar
 * id that it has built set as LOCAL_GRAMMAR.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SpeechRecognizer {
    private static final List<String> heard = new ArrayList<>();
    private final Map<String, String> params = new HashMap<>();
    private final Set<String> grammars = new HashSet<>();

    /** The words that the microphone hears next. */
    public static void hear(String... words) {
        heard.clear();
        heard.addAll(Arrays.asList(words));
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        listener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    /** PARAMS clears every parameter set before. */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int buildGrammar(String grammarType, String grammarContent, GrammarListener listener) {
        if (TextUtils.isEmpty(grammarContent)) {
            return ErrorCode.ERROR_EMPTY_GRAMMAR;
        }
        String grammarId = grammarType + Integer.toHexString(grammarContent.hashCode());
        new Handler(Looper.getMainLooper()).post(() -> {
            grammars.add(grammarId);
            listener.onBuildFinish(grammarId, null);
        });
        return ErrorCode.SUCCESS;
    }

    public int startListening(RecognizerListener listener) {
        if (SpeechConstant.TYPE_LOCAL.equals(params.get(SpeechConstant.ENGINE_TYPE))
                && !grammars.contains(params.get(SpeechConstant.LOCAL_GRAMMAR))) {
            return ErrorCode.ERROR_NO_LOCAL_GRAMMAR;
        }
        listener.onBeginOfSpeech();
        if (heard.isEmpty()) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_SPEECH, "no speech heard"));
            return ErrorCode.SUCCESS;
        }
        StringBuilder ws = new StringBuilder();
        for (String word : heard) {
            ws.append(ws.length() == 0 ? "" : ",").append("{\"cw\":[{\"w\":").append(JSONObject.quote(word)).append("}]}");
        }
        heard.clear();
        listener.onResult(new RecognizerResult("{\"ws\":[" + ws + "]}"), true);
        listener.onEndOfSpeech();
        return ErrorCode.SUCCESS;
    }
}
