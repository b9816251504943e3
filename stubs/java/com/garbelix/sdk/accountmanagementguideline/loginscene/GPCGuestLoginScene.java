// Stand-in for the maker's SDK guest login: the account that holds this device's UDID.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;

public class GPCGuestLoginScene {
    private static final GPCSDKConstant.GPCLoginType TYPE = GPCSDKConstant.GPCLoginType.GUEST;
    private final Handler main = new Handler(Looper.getMainLooper());

    private static String type() {
        return GPCSDKConstant.GPCLoginType.getLoginTypeValue(TYPE);
    }

    public void checkCandidate(GPCGuestLoginCheckingListener listener) {
        final String holder = AccountStore.holderOf(type(), GPCSDK.kungfu().UDID());
        main.post(() -> listener.onComplete(GPCException.noneException(), holder != null, holder != null ? holder : ""));
    }

    public void createAndLogin(GPCGuestCreateAndLoginListener listener) {
        String userId = AccountStore.create(type(), GPCSDK.kungfu().UDID(), null);
        final GPCSession session = GPCSessionManager.sharedInstance().login(userId, TYPE, true);
        main.post(() -> listener.onComplete(GPCException.noneException(), session));
    }

    public void login(GPCGuestLoginListener listener) {
        String holder = AccountStore.holderOf(type(), GPCSDK.kungfu().UDID());
        if (holder == null) {
            main.post(() -> listener.onComplete(GPCException.exception(AccountStore.CODE_NO_ACCOUNT), null));
            return;
        }
        final GPCSession session = GPCSessionManager.sharedInstance().login(holder, TYPE, false);
        main.post(() -> listener.onComplete(GPCException.noneException(), session));
    }

    public interface GPCGuestLoginCheckingListener {
        void onComplete(GPCException exception, boolean hasCandidate, String userId);
    }

    public interface GPCGuestCreateAndLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }

    public interface GPCGuestLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }
}
