/*
 * Stand-in for the iFlytek speech SDK (not served by any registry here): the parameter keys and
 * values that the app sets.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String PARAMS = "params";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_LOCAL = "local";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String ACCENT = "accent";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String AUDIO_FORMAT = "audio_format";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
    public static final String TEXT_ENCODING = "text_encoding";
    public static final String GRM_BUILD_PATH = "grm_build_path";
    public static final String LOCAL_GRAMMAR = "local_grammar";
}
