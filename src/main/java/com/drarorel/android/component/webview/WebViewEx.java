/*
 * A WebView that pulls text out of the page with evaluateJavascript for copy, translate, explain,
 * share and text-to-speech. Every read goes through withText, which decodes the JSON-encoded
 * result and passes on only non-empty strings, so all actions run later, on the callback. Speech
 * state is split between the TTSBase singleton, which tracks playing or not, and mTTSStarted,
 * which tracks whether a reading has begun. Every change pushes the playing flag to mTTSPopup.
 */
package com.drarorel.android.component.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.drarorel.android.component.TTSBase;
import com.drarorel.android.component.listener.ExplainListener;
import com.drarorel.android.component.listener.ShareListener;
import com.drarorel.android.component.listener.TranslateListener;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * 显示网页文档的WebView：对选中的文字复制、翻译、解释、分享（由划词菜单调用），
 * 朗读网页正文（由朗读工具条调用，工具条的播放/暂停按钮随朗读状态切换）。
 * 所在的Context必须是Activity。
 */
public class WebViewEx extends WebView {
    /**
     * Receives the playing flag after each speech state change; stopTTS(true) hides it.
     */
    private final TextToSpeechPopup mTTSPopup = new TextToSpeechPopup();
    /** 已开始朗读（暂停后可继续） */
    private boolean mTTSStarted;

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void copy() {
        withText("window.getSelection().toString()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String text) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip has no label and replaces whatever the primary clip was.
                cm.setPrimaryClip(ClipData.newPlainText(null, text));
            }
        });
    }

    public void translate() {
        withText("window.getSelection().toString()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String text) {
                // isEnable is checked when the text arrives; when the feature is off, the text is
                // dropped. The cast needs an Activity context.
                if (TranslateListener.isEnable())
                    TranslateListener.getInstance().translate((Activity) getContext(), WebViewEx.this, text);
            }
        });
    }

    public void explain() {
        withText("window.getSelection().toString()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String text) {
                if (ExplainListener.isEnable())
                    ExplainListener.getInstance().explain((Activity) getContext(), WebViewEx.this, text);
            }
        });
    }

    public void share() {
        withText("window.getSelection().toString()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String text) {
                if (ShareListener.isEnable())
                    ShareListener.getInstance().share((Activity) getContext(), WebViewEx.this, (Object) text, null);
            }
        });
    }

    /**
     * 朗读中则暂停，暂停中则继续，否则从头朗读网页正文
     */
    public void toggleTTS() {
        final TTSBase tts = TTSBase.getInstance();
        // With no TTS instance nothing happens, not even a popup update.
        if (tts == null)
            return;
        if (tts.isPlaying()) {
            tts.pause();
        } else if (mTTSStarted) {
            tts.resume();
        } else {
            // Reading is asynchronous: the method returns at once, and the start and popup update
            // happen in the callback only if the page had text.
            withText("document.body.innerText", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String text) {
                    mTTSStarted = true;
                    tts.speech(text);
                    mTTSPopup.update(tts.isPlaying());
                }
            });
            return;
        }
        // Shows the state after pause or resume.
        mTTSPopup.update(tts.isPlaying());
    }

    /**
     * @param hidePanel 同时关闭朗读工具条
     */
    public void stopTTS(boolean hidePanel) {
        TTSBase tts = TTSBase.getInstance();
        if (tts != null)
            tts.stop();
        // Cleared so the next toggleTTS reads from the beginning instead of resuming.
        mTTSStarted = false;
        mTTSPopup.update(false);
        if (hidePanel)
            mTTSPopup.hide_();
    }

    public void showSettings() {
        TTSBase tts = TTSBase.getInstance();
        if (tts != null)
            tts.showSettings((Activity) getContext());
    }

    /**
     * 在网页中执行取文字的脚本，结果非空时交给 then
     */
    private void withText(String script, final ValueCallback<String> then) {
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // evaluateJavascript returns JSON: a string result comes quoted, e.g. "\"hi\""
                // decodes to hi, while a result of null decodes to JSONObject.NULL and fails the
                // String test. String.valueOf keeps a null value from throwing, and a parse
                // failure leaves text null, so then is never called.
                Object text = null;
                try {
                    text = new JSONTokener(String.valueOf(value)).nextValue();
                } catch (JSONException e) {
                }
                if (text instanceof String && !TextUtils.isEmpty((String) text))
                    then.onReceiveValue((String) text);
            }
        });
    }
}
