/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here): the return and error codes
 * that this stand-in gives.
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The microphone heard no speech before the timeout. */
    public static final int ERROR_NO_SPEECH = 10118;
    /** A grammar with no text cannot be built. */
    public static final int ERROR_EMPTY_GRAMMAR = 10109;
    /** The local engine has no built grammar to listen with. */
    public static final int ERROR_NO_LOCAL_GRAMMAR = 23108;
}
