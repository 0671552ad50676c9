/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here): a recognition result in
 * the result type that was asked for (JSON here).
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
