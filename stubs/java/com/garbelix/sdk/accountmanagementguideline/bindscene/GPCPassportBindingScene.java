// Stand-in for the maker's SDK passport binding: binds this device's passport to the current account.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.error.GPCException;

/**
 * The passport is the one the passport login scene signs in (AccountStore.passport()). Without a
 * valid session the code is "114104"; when another account holds the passport, the token carries
 * the error text.
 */
public class GPCPassportBindingScene {
    static final String CODE_SESSION_INVALID = "114104";
    private final Handler main = new Handler(Looper.getMainLooper());
    private GPCPassportLoginBehavior behavior = GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser;

    public GPCPassportBindingScene setBehavior(GPCPassportLoginBehavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public void bind(Activity activity, GPCPassportBindingListener listener) {
        String[] passport = AccountStore.passport();
        final String[] failure = AccountStore.bindToCurrent(
                GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT),
                passport[0], passport[1], CODE_SESSION_INVALID);
        main.post(() -> {
            if (failure == null) {
                listener.onComplete(GPCException.noneException(), "");
            } else {
                listener.onComplete(GPCException.exception(failure[0]), failure[1]);
            }
        });
    }

    public interface GPCPassportBindingListener {
        void onComplete(GPCException exception, String token);
    }
}
