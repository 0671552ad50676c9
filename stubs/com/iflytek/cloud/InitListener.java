/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here): told the result of creating
 * a recognizer.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
