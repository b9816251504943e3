// Stand-in for the maker's SDK account management: login and binding scenes, the user's profile from the local account store.
package com.garbelix.sdk.accountmanagementguideline;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCAccountBindScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCAccountLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.List;

/**
 * The profile is the account of the session (the compat proxy's, else the current one): its login
 * type and its bindings, limited to the proxy's supported login types when a proxy is set.
 */
public class GPCAccountManagementGuideline {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GPCAccountManagerGuidelineCompatProxy compatProxy;

    public void setAccountManagementGuidelineDelegate(GPCAccountManagementGuidelineDelegate delegate) {
        GPCSessionManager.sharedInstance().setGuidelineDelegate(delegate == null ? null : delegate::onSessionExpired);
    }

    public GPCAccountLoginScene getAccountLoginScene(Activity activity) {
        return new GPCAccountLoginScene(activity);
    }

    public GPCAccountBindScene getAccountBindScene(Activity activity) {
        return new GPCAccountBindScene(activity);
    }

    public void setCompatProxy(GPCAccountManagerGuidelineCompatProxy proxy) {
        compatProxy = proxy;
    }

    /** The profile of the signed-in account, or null when nobody is signed in. */
    public GPCUserProfile getUserProfile() {
        GPCSession session = compatProxy != null ? compatProxy.getSession() : GPCSessionManager.sharedInstance().currentSession();
        if (session == null) {
            return null;
        }
        List<String> supported = compatProxy != null ? compatProxy.getSupportedLoginTypes() : null;
        List<GPCUserBindingProfile> bindings = new ArrayList<>();
        for (String[] b : AccountStore.bindings(session.getUserId())) {
            if (supported == null || supported.contains(b[0])) {
                bindings.add(new GPCUserBindingProfile(b[0], b[1], b[2]));
            }
        }
        return new GPCUserProfile(session.getUserId(),
                GPCSDKConstant.GPCLoginType.getLoginTypeValue(session.getLoginType()), bindings);
    }

    public void loadUser(GPCAccountManagementGuidelineListener listener) {
        GPCSession session = compatProxy != null ? compatProxy.getSession() : GPCSessionManager.sharedInstance().currentSession();
        final GPCException e = session != null && session.isValid()
                ? GPCException.noneException() : GPCException.exception(AccountStore.CODE_SESSION_INVALID);
        final GPCUserProfile profile = e.isNone() ? getUserProfile() : null;
        main.post(() -> listener.onComplete(e, profile));
    }

    public interface GPCAccountManagementGuidelineListener {
        void onComplete(GPCException exception, GPCUserProfile profile);
    }
}
