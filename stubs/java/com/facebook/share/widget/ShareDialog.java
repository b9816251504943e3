// Stand-in for the Facebook SDK's ShareDialog: shares the link and tells the callback the new post's id.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public enum Mode {
        AUTOMATIC, WEB
    }

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        FacebookSdk.sdkInitialize(activity);
    }

    public static boolean canShow(Class<?> contentType) {
        // This is always true in this stub, while the SDK checks whether the content type can be
        // shown.
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        show(content, Mode.AUTOMATIC);
    }

    /** Posts the link; the callback hears about it after this call returns. */
    public void show(ShareLinkContent content, Mode mode) {
        final FacebookCallback<Sharer.Result> target = callback;
        // No dialog opens here, and the stub always reports success with a post id made from a
        // per-device counter.
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = activity.getSharedPreferences("com.facebook.share.Posts", Context.MODE_PRIVATE);
            long number = prefs.getLong("count", 0L) + 1;
            prefs.edit().putLong("count", number).apply();
            AccessToken token = AccessToken.getCurrentAccessToken();
            String postId = (token != null ? token.getUserId() + "_" : "") + number;
            Log.i("ShareDialog", "shared " + content.getContentUrl() + " (" + mode + ") as post " + postId);
            if (target != null) {
                target.onSuccess(new Sharer.Result(postId));
            }
        });
    }
}
