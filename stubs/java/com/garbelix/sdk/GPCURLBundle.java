// Stand-in for the maker's SDK URL bundle: customer service and forum pages from the shipped data.
package com.garbelix.sdk;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;

/**
 * The pages are the "urls" section of stubdata.json ("livechat", "paymentLivechat", "service",
 * "forum"), with the game id and the signed-in user's id as the query parameters "game_id" and
 * "user_id", and the character and server that the game delegate gives as "char_id" and
 * "server_id". A page missing from the data fails with code "100401" and a null URL.
 */
public class GPCURLBundle {
    private static final GPCURLBundle instance = new GPCURLBundle();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GPCURLBundle sharedInstance() {
        return instance;
    }

    public void livechatURL(GPCURLBundleListener listener) {
        resolve("livechat", listener);
    }

    public void paymentLivechatURL(GPCURLBundleListener listener) {
        resolve("paymentLivechat", listener);
    }

    public void serviceURL(GPCURLBundleListener listener) {
        resolve("service", listener);
    }

    public void forumURL(GPCURLBundleListener listener) {
        resolve("forum", listener);
    }

    private void resolve(String name, GPCURLBundleListener listener) {
        String base = StubData.section("urls").optString(name);
        if (TextUtils.isEmpty(base)) {
            main.post(() -> listener.onComplete(GPCException.exception("100401"), null));
            return;
        }
        Uri.Builder uri = Uri.parse(base).buildUpon();
        String gameId = GPCSDK.kungfu().getGameId();
        if (!TextUtils.isEmpty(gameId)) {
            uri.appendQueryParameter("game_id", gameId);
        }
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session != null && session.isValid()) {
            uri.appendQueryParameter("user_id", session.getUserId());
        }
        GPCConfigurationProvider provider = GPCSDK.kungfu().configurationProvider();
        GPCGameDelegate game = provider == null ? null : provider.getGameDelegate();
        if (game != null) {
            uri.appendQueryParameter("char_id", game.getCharacter().getCharId());
            uri.appendQueryParameter("server_id", String.valueOf(game.getServerInfo().getServerId()));
        }
        final String url = uri.build().toString();
        main.post(() -> listener.onComplete(GPCException.noneException(), url));
    }

    public interface GPCURLBundleListener {
        void onComplete(GPCException exception, String url);
    }
}
