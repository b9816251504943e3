// Stand-in for the maker's SDK set-up data: application, game id, game delegate and flags.
package com.garbelix.sdk;

import android.app.Activity;
import android.app.Application;

public class GPCConfigurationProvider {
    private final String gameId;
    private GPCGameDelegate gameDelegate;
    private boolean chinaMainland;
    private boolean httpCryptoEnable;
    private String secretKey = "";

    public GPCConfigurationProvider(Application application, Activity activity, String gameId, GPCGameDelegate gameDelegate) {
        this.gameId = gameId;
        this.gameDelegate = gameDelegate;
    }

    public void setChinaMainland(boolean chinaMainland) {
        this.chinaMainland = chinaMainland;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey != null ? secretKey : "";
    }

    String getSecretKey() {
        return secretKey;
    }

    public void setHTTPCryptoEnable(boolean enable) {
        httpCryptoEnable = enable;
    }

    public boolean isHTTPCryptoEnable() {
        return httpCryptoEnable;
    }

    public void setGameDelegate(GPCGameDelegate gameDelegate) {
        this.gameDelegate = gameDelegate;
    }

    /** The delegate the SDK asks for the current character and server. */
    public GPCGameDelegate getGameDelegate() {
        return gameDelegate;
    }

    String getGameId() {
        return gameId;
    }

    boolean isChinaMainland() {
        return chinaMainland;
    }
}
