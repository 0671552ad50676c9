/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here): told when a grammar is built.
 */
package com.iflytek.cloud;

public interface GrammarListener {
    void onBuildFinish(String grammarId, SpeechError error);
}
