// Stand-in for the maker's SDK third-party login: the account that holds the profile's (platform, token).
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

/** The binding's display name is the token, the only thing the profile tells about the user. */
public class GPCThirdPartyAccountLoginScene {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void checkCandidate(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginCheckListener listener) {
        final String holder = AccountStore.holderOf(profile.getPlatform(), profile.getToken());
        main.post(() -> listener.onComplete(GPCException.noneException(), holder != null, holder != null ? holder : ""));
    }

    public void createAndLogin(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountCreateAndLoginListener listener) {
        String userId = AccountStore.create(profile.getPlatform(), profile.getToken(), profile.getToken());
        final GPCSession session = GPCSessionManager.sharedInstance().login(userId,
                GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(profile.getPlatform()), true);
        main.post(() -> listener.onComplete(GPCException.noneException(), session));
    }

    public void login(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginListener listener) {
        String holder = AccountStore.holderOf(profile.getPlatform(), profile.getToken());
        if (holder == null) {
            main.post(() -> listener.onComplete(GPCException.exception(AccountStore.CODE_NO_ACCOUNT), null));
            return;
        }
        final GPCSession session = GPCSessionManager.sharedInstance().login(holder,
                GPCSDKConstant.GPCLoginType.getInstanceFromTypeName(profile.getPlatform()), false);
        main.post(() -> listener.onComplete(GPCException.noneException(), session));
    }

    public interface GPCThirdPartyAccountLoginCheckListener {
        void onComplete(GPCException exception, boolean hasCandidate, String userId);
    }

    public interface GPCThirdPartyAccountCreateAndLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }

    public interface GPCThirdPartyAccountLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }
}
