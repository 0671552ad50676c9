/*
 * Sets up one shared iFlytek SpeechRecognizer for offline grammar recognition and starts a
 * listening session. Init stores the context, derives a grammar build directory under the app's
 * external "msc" folder, and reads the BNF grammar from assets. It then sets the local-engine
 * parameters and builds the grammar; once it is built, listening starts with it and one shared
 * RecognizerListener. All state is static and shared across calls, and results, volume and errors
 * only reach the log through showTip.
 */
package io.flutter.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.util.ResourceUtil;

import utils.FucUtil;
import utils.JsonParser;
import utils.XmlParser;

public class ASRLocalInit {
    static Context mContext;
    private static SpeechRecognizer mAsr;
    private static String TAG = "ASR";
    private static SharedPreferences mSharedPreferences;
    // 识别结果格式
    private static String mResultType = "json";
    private static final String KEY_GRAMMAR_ABNF_ID = "grammar_abnf_id";
    private static final String GRAMMAR_TYPE_BNF = "bnf";
    private static final String GRAMMAR_TYPE_ABNF = "abnf";
    static String mContent;
    private static String grmPath;
    private static String mLocalGrammar = null;
    private static String mLocalLexicon = null;
    private static String mCloudGrammar = null;
    /**
     * Holds the return code of whichever SDK call ran last; buildGrammar and startListening both
     * overwrite it.
     */
    static int ret;

    /**
     * @Title: getAsrInstance
     * @Description: 获取语音识别类对象，单例对象
     * @Param: @param mContext
     * @Param: @return
     * @Return: SpeechRecognizer
     */
    public static SpeechRecognizer getAsrInstance(Context mContext){
        // Lazy singleton: the first context passed in creates the recognizer, and later calls
        // return that same instance whatever context they pass.
        if(mAsr == null){
            mAsr = SpeechRecognizer.createRecognizer(mContext, new InitListener() {
                // The init status code is discarded here.
                @Override
                public void onInit(int i) {
                }
            });
        }
        return mAsr;
    }
    /**
     * @Title: Init
     * @Description: 初始化语音识别操作，并打开麦克风进行录音识别
     * @Param:
     * @Return: void
     */
    public static void Init(Context mContext){
        ASRLocalInit.mContext = mContext;
        String tmpDir="";
        tmpDir = ASRLocalInit.mContext.getExternalFilesDir("msc").getAbsolutePath();
        // The compiled grammar goes to the "test" folder under the external "msc" directory, and
        // this same path is passed as GRM_BUILD_PATH below.
        grmPath = tmpDir+"/test";
        mAsr = getAsrInstance(mContext);

        if( null == mAsr ) {
            Log.e(TAG, "masr is null");
        }

        //本地联系人词典
        mLocalLexicon = "赵一\n钱二\n孙三";
        //读取语法文件
        mLocalGrammar = FucUtil.readFile(mContext, "call.bnf", "utf-8");
        //读取在线语法文件
        mCloudGrammar = FucUtil.readFile(mContext, "grammar_sample.abnf", "utf-8");
        mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // new String makes a separate copy of the grammar text, and buildGrammar compiles that
        // copy.
        mContent = new String(mLocalGrammar);

        //本地识别参数
        mAsr.setParameter(SpeechConstant.PARAMS, null);
        mAsr.setParameter(SpeechConstant.TEXT_ENCODING,"utf-8");
        mAsr.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_LOCAL);
        mAsr.setParameter(SpeechConstant.GRM_BUILD_PATH, grmPath);
        mAsr.setParameter(ResourceUtil.ASR_RES_PATH, getResourcePath(mContext));
        // buildGrammar returns a status code at once, while compilation finishes later in
        // onBuildFinish; listening starts there, with the grammar just built.
        ret = mAsr.buildGrammar(GRAMMAR_TYPE_BNF, mContent, new GrammarListener() {
            @Override
            public void onBuildFinish(String grammarId, SpeechError error) {
                if (error == null) {
                    showTip("语法构建成功：" + grammarId);
                    mAsr.setParameter(SpeechConstant.LOCAL_GRAMMAR, grammarId);
                    // getAsrInstance returns the same mAsr configured above, so listening uses
                    // the local-engine parameters just set.
                    ret = getAsrInstance(mContext).startListening(mRecognizerListener);
                    if (ret != ErrorCode.SUCCESS) {
                        showTip("识别失败,错误码: " + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
                    }
                } else {
                    showTip("语法构建失败,错误码：" + error.getErrorCode());
                }
            }
        });
        if (ret != ErrorCode.SUCCESS) {
            showTip("语法构建失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        }
    }
    /**
     * One listener instance is shared by every Init call, and each of its callbacks only logs.
     */
    private static RecognizerListener mRecognizerListener=new RecognizerListener() {
        // 开始录音
        @Override
        public void onBeginOfSpeech() {
            showTip("开始说话");
        }
        // 结束录音
        @Override
        public void onEndOfSpeech() {
            showTip("结束说话");
        }
        // 识别回调消息
        @Override
        public void onResult(RecognizerResult results, boolean islast) {
            // Null or empty results are logged and otherwise ignored.
            if (results != null && !TextUtils.isEmpty(results.getResultString())) {
                Log.d(TAG, "recognizer result：" + results.getResultString());
                String text = "";
                // mResultType is only set at its declaration, to "json", so the JSON grammar
                // parser is the path taken; the xml and raw branches apply only if that value
                // changes.
                if (mResultType.equals("json")) {
                    text = JsonParser.parseGrammarResult(results.getResultString(), SpeechConstant.TYPE_LOCAL);
                } else if (mResultType.equals("xml")) {
                    text = XmlParser.parseNluResult(results.getResultString());
                } else {
                    text = results.getResultString();
                }
                showTip(text);
            } else {
                Log.d(TAG, "recognizer result : null");
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] bytes) {
            showTip("当前正在说话，音量大小：" + volume);
            Log.d(TAG, "返回音频数据："+bytes.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
        // 识别出错
        @Override
        public void onError(SpeechError speechError) {
            showTip("onError Code：" + speechError.getErrorCode());
        }
    };


    /**
     * 获取本地识别资源路径
     * @return
     */
    private static String getResourcePath(Context mContext) {
        // Builds the asset path of the common recognition resource through ResourceUtil. Only one
        // resource is appended, so the result is that single path string.
        StringBuffer tempBuffer = new StringBuffer();
        //识别通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(mContext, ResourceUtil.RESOURCE_TYPE.assets, "asr/common.jet"));
        return tempBuffer.toString();
    }

    /**
     * Tips go only to the error log under the tag DDD, never to the UI, so Init gives no visible
     * feedback.
     */
    private static void showTip(String s){
        Log.e("DDD", s);
    }
}
