// Stand-in for the maker's SDK passport login: signs in this device's passport and finds the account that holds it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.error.GPCException;

/**
 * The browser sign-in needs no page here: it returns the passport kept for this device
 * (AccountStore.passport()). Passport accounts have the login type GPC_ACCOUNT.
 */
public class GPCPassportLoginScene {
    private static final GPCSDKConstant.GPCLoginType TYPE = GPCSDKConstant.GPCLoginType.GPC_ACCOUNT;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GPCPassportLoginBehavior behavior = GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser;

    private static String type() {
        return GPCSDKConstant.GPCLoginType.getLoginTypeValue(TYPE);
    }

    public GPCPassportLoginScene setBehavior(GPCPassportLoginBehavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public void checkCandidate(Activity activity, GPCPassportLoginCheckingListener listener) {
        String[] passport = AccountStore.passport();
        final GPCPassportLoginContext context = new GPCPassportLoginContext(passport[0], passport[1]);
        final String holder = AccountStore.holderOf(type(), passport[0]);
        main.post(() -> listener.onComplete(GPCException.noneException(), context, holder != null, holder != null ? holder : ""));
    }

    public void createAndLogin(GPCPassportLoginContext context, GPCPassportCreateAndLoginListener listener) {
        String userId = AccountStore.create(type(), context.getPassportId(), context.getDisplayName());
        final GPCSession session = GPCSessionManager.sharedInstance().login(userId, TYPE, true);
        main.post(() -> listener.onComplete(GPCException.noneException(), session));
    }

    public void login(GPCPassportLoginContext context, GPCPassportLoginListener listener) {
        String holder = AccountStore.holderOf(type(), context.getPassportId());
        if (holder == null) {
            main.post(() -> listener.onComplete(GPCException.exception(AccountStore.CODE_NO_ACCOUNT), null));
            return;
        }
        final GPCSession session = GPCSessionManager.sharedInstance().login(holder, TYPE, false);
        main.post(() -> listener.onComplete(GPCException.noneException(), session));
    }

    public interface GPCPassportLoginCheckingListener {
        void onComplete(GPCException exception, GPCPassportLoginContext context, boolean hasCandidate, String userId);
    }

    public interface GPCPassportCreateAndLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }

    public interface GPCPassportLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }
}
