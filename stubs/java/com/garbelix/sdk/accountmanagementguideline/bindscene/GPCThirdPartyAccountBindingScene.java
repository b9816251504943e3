// Stand-in for the maker's SDK third-party binding: binds the profile's (platform, token) to the current account.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

/** Fails with AccountStore's codes and an error text when another account holds the identity. */
public class GPCThirdPartyAccountBindingScene {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void bind(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountBindListener listener) {
        final String[] failure = AccountStore.bindToCurrent(profile.getPlatform(), profile.getToken(), profile.getToken(),
                AccountStore.CODE_SESSION_INVALID);
        main.post(() -> {
            if (failure == null) {
                listener.onComplete(GPCException.noneException(), "");
            } else {
                listener.onComplete(GPCException.exception(failure[0]), failure[1]);
            }
        });
    }

    public interface GPCThirdPartyAccountBindListener {
        void onComplete(GPCException exception, String errorResponse);
    }
}
