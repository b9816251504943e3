// Stand-in for the Play Games SDK's PlayGamesSdk: initialisation, which the local stand-in needs no more than a log line for.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private PlayGamesSdk() {}

    public static void initialize(Context context) {
        Log.i("PlayGames", "PlayGamesSdk initialized for " + context.getPackageName());
    }
}
