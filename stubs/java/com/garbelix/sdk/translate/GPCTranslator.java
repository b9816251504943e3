// Stand-in for the maker's SDK translator: no served package translates, so the text comes back as it is.
package com.garbelix.sdk.translate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;

import java.util.Collections;

/**
 * A text is answered, after the call returns, as a NORMAL translation equal to the source text.
 * An empty text fails with a module code over an underlying code, as a refused request would.
 */
public class GPCTranslator {
    private static final String TAG = "GPCTranslator";
    // This stand-in's error codes: translation failed, over "nothing to translate".
    static final String CODE_FAILED = "130101";
    static final String CODE_EMPTY_TEXT = "130102";

    private final Handler main = new Handler(Looper.getMainLooper());
    private String targetLanguage;
    private int timeoutMillis;

    public GPCTranslator(Context context) {
    }

    public void setTargetLanguage(String language) {
        targetLanguage = language;
    }

    public void setTimeout(int millis) {
        timeoutMillis = millis;
    }

    public void translateText(GPCTranslationSource source, GPCTranslatorListener listener) {
        final String language = targetLanguage;
        Log.d(TAG, "translate to " + language + " (timeout " + timeoutMillis + " ms)");
        main.post(() -> {
            if (source == null || TextUtils.isEmpty(source.getText())) {
                listener.onFailed(GPCException.exception(CODE_FAILED, GPCException.exception(CODE_EMPTY_TEXT)),
                        Collections.singletonList(source));
            } else {
                listener.onTranslated(new GPCTranslationSet(GPCSDKConstant.GPCTranslationType.NORMAL,
                        Collections.singletonList(new GPCTranslation(source.getText(), language))));
            }
        });
    }
}
