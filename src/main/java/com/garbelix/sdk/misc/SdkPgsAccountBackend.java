/*
 * Implements the fallback Play Games account backend on top of the SDK's login, account service
 * and binding context, adapting each SDK listener to the proxy callback types. Login-style calls
 * pass the SDK outcome straight through, while binding calls check their preconditions first and
 * map SDK results into proxy result objects. Successful binds refresh the binding context's cached
 * binding profile, and some bind failures are rewrapped into specific error codes.
 */
package com.garbelix.sdk.misc;

import android.text.TextUtils;

import com.garbelix.sdk.account.GPCLogin;
import com.garbelix.sdk.account.GPCLoginListener;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.bean.GPCGooglePGSAuthenticationProfile;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.Authorization;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.AutoBindRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.BindingCheckResult;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.CurrentBindingRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.CurrentBindingResult;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.DeviceLoginRequest;
import com.garbelix.sdk.account.pgs.GPCPGSAccountProxy.ManualBindRequest;
import com.garbelix.sdk.account.pgs.GPCPGSBindingContext;
import com.garbelix.sdk.account.service.AccountService;
import com.garbelix.sdk.account.service.BindThirdPartyAccountListener;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;

public final class SdkPgsAccountBackend implements PgsAccountBackend {

    public final GPCLogin login;
    public final AccountService accountService;
    /**
     * Null disables binding queries and binds, which then report an error without calling the
     * service.
     */
    public final GPCPGSBindingContext bindingContext;

    public SdkPgsAccountBackend(GPCLogin login, AccountService accountService,
            GPCPGSBindingContext bindingContext) {
        this.login = login;
        this.accountService = accountService;
        this.bindingContext = bindingContext;
    }

    /**
     * Converts the authorization to a Google Play Games profile and forwards the login outcome
     * unchanged.
     */
    @Override
    public void login(Authorization authorization, final GPCPGSAccountProxy.SessionCallback callback) {
        login.loginWithThirdPartyAccount(toGoogleProfile(authorization), new GPCLoginListener() {
            @Override
            public void onLoginFinished(GPCException exception, GPCSession session) {
                callback.onComplete(exception, session);
            }
        });
    }

    /**
     * The request object is not read; device login uses only the SDK's own device identity.
     */
    @Override
    public void deviceLogin(DeviceLoginRequest request, final GPCPGSAccountProxy.SessionCallback callback) {
        login.loginWithDevice(new GPCLoginListener() {
            @Override
            public void onLoginFinished(GPCException exception, GPCSession session) {
                callback.onComplete(exception, session);
            }
        });
    }

    @Override
    public void queryCurrentBinding(CurrentBindingRequest request,
            final GPCPGSAccountProxy.CurrentBindingCallback callback) {
        if (bindingContext == null) {
            callback.onComplete(GPCException.exception("117303"), null);
            return;
        }
        // The callback always receives a non-null result, even on error; it reports not bound with
        // an empty key when no Play Games binding is found.
        bindingContext.loadCurrentUserProfile(new GPCPGSBindingContext.UserProfileListener() {
            @Override
            public void onComplete(GPCException exception, GPCUserProfile userProfile) {
                GPCUserBindingProfile profile = findGoogleBindingProfile(userProfile);
                callback.onComplete(exception, new CurrentBindingResult(profile != null,
                        (profile != null ? profile.getKey() : "")));
            }
        });

    }

    @Override
    public void checkBinding(Authorization authorization,
            final GPCPGSAccountProxy.BindingCheckCallback callback) {
        login.checkThirdPartyAccountHasBind(toGoogleProfile(authorization),
                new GPCLogin.GPCCheckAccountBindStateListener() {
                    @Override
                    public void onComplete(GPCException exception, String newAccountKey,
                            boolean exists, boolean existsAndHasAttachedWithGame) {
                        // Maps only the existence flag and the account key into the result,
                        // leaving it to the caller to interpret them against the error.
                        callback.onComplete(exception, new BindingCheckResult(exists, newAccountKey));
                    }
                });
    }

    @Override
    public void createAndLogin(Authorization authorization,
            final GPCPGSAccountProxy.SessionCallback callback) {
        login.createAndLoginWithThirdPartyAuthorization(
                toGoogleProfile(authorization), new GPCLoginListener() {
                    @Override
                    public void onLoginFinished(GPCException exception, GPCSession session) {
                        callback.onComplete(exception, session);
                    }
                });
    }

    @Override
    public void autoBind(final AutoBindRequest builder,
            final GPCPGSAccountProxy.AutoBindCallback callback) {
        // Binding needs the current session's access key as the game auth token, so a null session
        // fails immediately.
        if (bindingContext == null || builder.getCurrentSession() == null) {
            callback.onComplete(GPCException.exception("117105"), null);
            return;
        }
        String gameAuthToken = builder.getCurrentSession().getAccesskey();

        accountService.autoBindToThirdPartyAccount(gameAuthToken,
                toGoogleProfile(builder.getAuthorization()), new BindThirdPartyAccountListener() {
                    @Override
                    public void onComplete(GPCException exception, String newAccountKey, GPCUserBindingProfile bindingProfile) {
                        // On success the new binding profile is cached, and the result carries the
                        // player id from the request's authorization.
                        if (exception.isNone()) {
                            bindingContext.cacheUserBindingProfile(bindingProfile);
                            callback.onComplete(GPCException.noneException(),
                                    new GPCPGSAccountProxy.AutoBindResult(builder.getAuthorization().getPlayerId()));
                        } else {
                            // A non-empty account key on failure is reported as its own error,
                            // checked before the base error code. Base error "13205" maps to
                            // another code, and both wrap the original exception.
                            if (!TextUtils.isEmpty(newAccountKey)) {
                                callback.onComplete(GPCException.exception("117104").underlyingException(exception), null);
                            } else if (TextUtils.equals("13205", exception.getBaseErrorCode())) {
                                callback.onComplete(GPCException.exception("117103").underlyingException(exception), null);
                            } else {
                                callback.onComplete(exception, null);
                            }
                        }
                    }
                });
    }

    @Override
    public void manualBind(final ManualBindRequest builder,
            final GPCPGSAccountProxy.ManualBindCallback callback) {
        // Also guards against a null request or authorization, which autoBind does not check.
        if (builder == null || bindingContext == null || builder.getCurrentSession() == null || builder.getAuthorization() == null) {
            callback.onComplete(GPCException.exception("117105"), null);
            return;
        }
        String gameAuthToken = builder.getCurrentSession().getAccesskey();

        accountService.bindToThirdPartyAccount(gameAuthToken,
                toGoogleProfile(builder.getAuthorization()), new BindThirdPartyAccountListener() {
                    @Override
                    public void onComplete(GPCException exception, String newAccountKey, GPCUserBindingProfile bindingProfile) {
                        if (exception != null && exception.isNone()) {
                            bindingContext.cacheUserBindingProfile(bindingProfile);
                        }
                        // Success yields a result with an empty key. A failure that still returns
                        // an account key yields a result carrying that key alongside the error,
                        // and other failures yield null.
                        callback.onComplete(exception, (exception != null && exception.isNone()
                                ? new GPCPGSAccountProxy.ManualBindResult("")
                                : (TextUtils.isEmpty(newAccountKey) ? null
                                : new GPCPGSAccountProxy.ManualBindResult(newAccountKey))));
                    }
                });
    }

    /**
     * Copies only the auth code and player id, which every SDK call here takes as a Google Play
     * Games profile.
     */
    public final GPCGooglePGSAuthenticationProfile toGoogleProfile(Authorization authorization) {
        GPCGooglePGSAuthenticationProfile gpg = new GPCGooglePGSAuthenticationProfile();
        gpg.setGameAuthCode(authorization.getAuthCode());
        gpg.setPlayerId(authorization.getPlayerId());
        return gpg;
    }


    /**
     * Returns the first binding whose type is "googlepgs", or null when the profile, its binding
     * list or any match is missing.
     */
    public final GPCUserBindingProfile findGoogleBindingProfile(
            GPCUserProfile userProfile) {
        if (userProfile != null && userProfile.getBindingProfiles() != null) {
            for (GPCUserBindingProfile profile : userProfile.getBindingProfiles()) {
                if (TextUtils.equals(profile.getType(), "googlepgs")) {
                    return profile;
                }
            }
        }
        return null;
    }

}
