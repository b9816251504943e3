// Stand-in for the maker's SDK module interface: the life cycle the SDK runs its modules through.
package com.garbelix.sdk.utils.modules;

import android.content.Context;

import com.garbelix.sdk.GPCConfiguration;

public interface Module {

    void onPreInit(Context context, GPCConfiguration configuration);

    void onAsyncInit();

    void onDelayedInit();

    void onInitFinish();

    void onDestroy();

    void onGameIdChange(String oldGameId, String newGameId);

    void onSessionIdChange(String oldSessionId, String newSessionId);

    void onUserIdChange(String oldUserId, String newUserId);
}
