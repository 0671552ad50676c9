/*
 * Robolectric tests of the plugin's speech side. Each test launches MainActivity and wraps it in a
 * FlutterUiSide, which plays scripted lines and prints a transcript to a UTF-8 buffer. The lines
 * are the UI's method calls plus lines such as "@grant" or "@hear", placed before the calls they
 * affect. Tests then check that transcript, the shadows, or the recognizer that
 * PermissionManager.INSTANCE keeps; the iFlytek recognizer stub answers with the words last given
 * to its static hear list.
 */
package io.flutter.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.hf.ble_ligh.BleApp;
import com.hf.ble_ligh.FlutterUiSide;
import com.hf.ble_ligh.MainActivity;
import com.hf.ble_ligh.TestApp;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import utils.FucUtil;
import utils.JsonParser;
import utils.XmlParser;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {
    private MainActivity activity;
    /**
     * Collects the transcript; play resets it first, so each string it returns covers only the
     * lines of that call.
     */
    private ByteArrayOutputStream out;
    private FlutterUiSide ui;

    @Before
    public void launch() throws Exception {
        activity = TestApp.launch().get();
        out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 match the UTF-8 decoding in play, so Chinese text in the transcript
        // comes back intact.
        ui = new FlutterUiSide(activity, new PrintStream(out, true, "UTF-8"));
    }

    private String play(String... lines) throws Exception {
        out.reset();
        ui.play(lines);
        return out.toString("UTF-8");
    }

    @Test
    public void autoPermissionsFollowTheRecorderPermission() throws Exception {
        // Before initSpeed has run, the reply is false and no permission is requested at all.
        assertTrue(play("doAutoPermissions").contains("reply: false"));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // After initSpeed it still replies false, but now asks for RECORD_AUDIO with request code
        // 3.
        assertTrue(play("initSpeed", "doAutoPermissions").contains("reply: false"));
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(play("@grant android.permission.RECORD_AUDIO", "doAutoPermissions").contains("reply: true"));
    }

    @Test
    public void initSpeedConfiguresTheCloudRecognizer() throws Exception {
        play("initSpeed");
        SpeechRecognizer asr = PermissionManager.INSTANCE.getMAsr();
        assertEquals("cloud", asr.getParameter(SpeechConstant.ENGINE_TYPE));
        assertEquals("json", asr.getParameter(SpeechConstant.RESULT_TYPE));
        assertEquals("zh_cn", asr.getParameter(SpeechConstant.LANGUAGE));
        assertEquals("4000", asr.getParameter(SpeechConstant.VAD_BOS));
        assertTrue(asr.getParameter(SpeechConstant.ASR_AUDIO_PATH).endsWith("/msc/iat.wav"));
    }

    @Test
    public void startListenSendsTheWordsHeardOrNullFun() throws Exception {
        // The stub turns the two heard words into two ws entries; the transcript shows them joined
        // with no space, 关闭台灯, and nullFun is sent right after messageFun.
        String heard = play("@hear 关闭 台灯", "startListen");
        assertTrue(heard, heard.contains("to UI: messageFun {content=关闭台灯}\n  to UI: nullFun"));
        // The first startListen consumed the heard words, so the stub now reports ERROR_NO_SPEECH
        // through onError and only nullFun reaches the UI.
        String silence = play("startListen");
        assertFalse(silence.contains("messageFun"));
        assertTrue(silence.contains("to UI: nullFun"));
    }

    @Test
    public void doPermissionsSetsUpSpeechAndAsksToSwitchBluetoothOn() throws Exception {
        String text = play("doPermissions");
        assertEquals("蓝牙不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(text, text.contains("starts " + BluetoothAdapter.ACTION_REQUEST_ENABLE));
        // The SpeechUtility stub splits its comma-separated key=value params, so this reads the
        // appid of the last utility that doPermissions created.
        assertEquals("YOUR_APP_ID", SpeechUtility.getUtility().getParameter("appid"));
        assertEquals("cloud", PermissionManager.INSTANCE.getMAsr().getParameter(SpeechConstant.ENGINE_TYPE));
    }

    @Test
    public void offlineGrammarRecognitionLogsTheParsedText() {
        // Words are set first because the stub's heard list is static, and local listening can
        // only succeed after the grammar build callback has run.
        SpeechRecognizer.hear("呼叫", "钱二");
        ASRLocalInit.Init(BleApp.getInstance());
        // Runs the buildGrammar callback that the stub posted to the main looper; without it no
        // grammar id is registered, and local startListening returns ERROR_NO_LOCAL_GRAMMAR.
        shadowOf(Looper.getMainLooper()).idle();
        SpeechRecognizer asr = ASRLocalInit.getAsrInstance(BleApp.getInstance());
        assertEquals(SpeechConstant.TYPE_LOCAL, asr.getParameter(SpeechConstant.ENGINE_TYPE));
        assertTrue(asr.getParameter(SpeechConstant.GRM_BUILD_PATH).endsWith("/msc/test"));
        assertTrue(ShadowLog.getLogsForTag("DDD").stream().anyMatch(log -> log.msg.startsWith("语法构建成功")));
        // The two heard words are logged joined: 呼叫 + 钱二 = 呼叫钱二.
        assertTrue(ShadowLog.getLogsForTag("DDD").stream().anyMatch(log -> log.msg.equals("呼叫钱二")));
    }

    @Test
    public void parsersAndTheAssetReaderFallBackToEmptyText() {
        assertTrue(FucUtil.readFile(activity, "call.bnf", "utf-8").contains("赵一|钱二|孙三"));
        assertEquals("", FucUtil.readFile(activity, "missing.bnf", "utf-8"));
        // Each ws entry contributes its cw word: 开 + 灯 gives 开灯.
        assertEquals("开灯", JsonParser.parseGrammarResult("{\"ws\":[{\"cw\":[{\"w\":\"开\"}]},{\"cw\":[{\"w\":\"灯\"}]}]}", "local"));
        // Text that is not JSON gives "" rather than an exception, as a missing asset and unclosed
        // XML do here.
        assertEquals("", JsonParser.parseGrammarResult("not json", "local"));
        assertEquals("开灯", XmlParser.parseNluResult("<nlp><rawtext>开灯</rawtext></nlp>"));
        assertEquals("", XmlParser.parseNluResult("<nlp>"));
    }
}
