/*
 * An Activity that makes sure the user is logged in to Facebook and then shows a game request
 * dialog. The dialog's message, title and data come from the InviteManager singleton. onCreate
 * registers the login callback first, so callbackManager exists before onActivityResult forwards
 * any result. With a valid, unexpired token it goes straight to the dialog; otherwise it starts a
 * read-permission login for public_profile. A successful login leads to the dialog, while cancel
 * or error only log before the activity finishes.
 */
package com.syvitia.sdk.invite;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;

import java.util.Arrays;

public class FacebookFriendActivity extends BaseActivity {
    protected static final String TAG = "FacebookFriendActivity";

    private GameRequestDialog requestDialog;
    private CallbackManager callbackManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginFacebook();

        AccessToken facebookToken = AccessToken.getCurrentAccessToken();

        // A null token means no login, and an expired token is treated the same way, so both start
        // a fresh login.
        if (facebookToken != null && !facebookToken.isExpired()) {
            invate();
        } else {
            String[] permissions = { "public_profile" };

            // The login result arrives later through onActivityResult, which hands it to
            // callbackManager and so to the callback registered in loginFacebook.
            LoginManager.getInstance().logInWithReadPermissions(FacebookFriendActivity.this, Arrays.asList(permissions));
        }
    }

    private void loginFacebook() {
        Log.e(TAG, "loginFacebook");
        // Each activity instance creates its own manager, and the callback captures this activity,
        // so every finish call closes this screen.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onFacebookLogined();
                FacebookFriendActivity.this.finish();
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "loginFacebook onCancel");
                FacebookFriendActivity.this.finish();
            }

            @Override
            public void onError(FacebookException exception) {
                Log.e(TAG, "loginFacebook onError" + exception.toString());
                FacebookFriendActivity.this.finish();
            }
        });
    }

    private void onFacebookLogined() {
        Log.e(TAG, "jniCall.onFacebookLogined");
        invate();
    }

    private void invate() {
        // Content is read from InviteManager at this moment, so the values are whatever its
        // setters stored last.
        requestDialog = new GameRequestDialog(FacebookFriendActivity.this);

        GameRequestContent content = new GameRequestContent.Builder().setMessage(InviteManager.getInstance().getContent())
                .setTitle(InviteManager.getInstance().getTitle()).setData(InviteManager.getInstance().getData()).build();

        requestDialog.show(content);
        FacebookFriendActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded here, and the login result reaches the callback
        // through this call; the null check skips forwarding when no manager exists.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
