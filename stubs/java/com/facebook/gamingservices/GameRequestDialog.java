// Stand-in for the Facebook SDK's GameRequestDialog: records each request and logs it.
package com.facebook.gamingservices;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.GameRequestContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameRequestDialog {
    private static final List<GameRequestContent> sent = new CopyOnWriteArrayList<>();

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    /** The requests shown so far, oldest first. */
    public static List<GameRequestContent> sentRequests() {
        return sent;
    }

    public void show(GameRequestContent content) {
        sent.add(content);
        Log.i("GameRequestDialog", activity.getClass().getSimpleName() + " request: title=" + content.getTitle()
                + " message=" + content.getMessage() + " to=" + content.getTo() + " data=" + content.getData());
    }
}
