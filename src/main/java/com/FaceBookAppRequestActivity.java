/*
 * Runs one Facebook action per launch, chosen by the intent's "type" extra: logging in to get an
 * access token, showing a game request dialog, or sharing a link. Results reach the game through
 * the static col object set by init, whose JNI bridge receives either the token or a share result
 * of 1 or 0. Login and share callbacks only fire because onActivityResult forwards results into
 * the CallbackManager that the branch created. The activity finishes itself when its action ends.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.syvitia.android.conquerors.R;
import com.syvitia.android.conquerors.col;

import java.util.Arrays;

public class FaceBookAppRequestActivity extends BaseActivity {
  private final static String TAG = "FaceBookRequest";
  private GameRequestDialog requestDialog;
  private ShareDialog shareDialog;
  /**
   * Created by the login or share branch and left null for game requests, which is why
   * onActivityResult checks it before forwarding.
   */
  private CallbackManager callbackManager = null;
  /**
   * Holds the link being shared; it is cleared after the first error so that the web-mode retry
   * happens at most once.
   */
  ShareLinkContent linkContent = null;

  private static col GameInstance;

  /**
   * Must be called before this activity is launched, because onDestroy and every result callback
   * dereference GameInstance.
   */
  public static void init(col gameCenter) {
    GameInstance = gameCenter;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
      setContentView(R.layout.activity_empty);

      Intent requestIntent = getIntent();
      String type = requestIntent.getStringExtra("type");
      Log.e(TAG, type);
      if (type.equals("fetchToken")) {
        LoginManager.getInstance().logOut();
        // The login callback is registered before the token check so that a later result from
        // logInWithReadPermissions reaches it through onActivityResult.
        loginFacebook();
        AccessToken tk = AccessToken.getCurrentAccessToken();
        // A live, unexpired token is passed on at once and the activity closes without any login
        // UI; otherwise the SDK login screen opens and the registered callback handles the
        // outcome.
        if (tk != null && (!tk.isExpired())) {
          fetchToken(tk.getToken());
          finish();
        } else {
          Log.e(TAG, "logInWithReadPermissions");
          String[] permission = {"public_profile"};
          LoginManager.getInstance().logInWithReadPermissions(
              this, Arrays.asList(permission)
          );
        }
      } else if (type.equals("apprequests")) {
        requestDialog = new GameRequestDialog(this);
        GameRequestContent requestContent = new GameRequestContent.Builder()
            .setData(requestIntent.getStringExtra("data"))
            .setMessage(requestIntent.getStringExtra("message"))
            .setTo(requestIntent.getStringExtra("to"))
            .build();
        requestDialog.show(requestContent);
        // Finishes right after show, without waiting for the dialog, so no result is reported back
        // to the game for requests.
        finish();
      } else if (type.equals("share")) {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager,
            new FacebookCallback<Sharer.Result>() {
              @Override public void onSuccess(Sharer.Result result) {
                GameInstance.getJniCall().onFacebookAppshareCallback(1);
                finish();
              }

              @Override public void onCancel() {
                Log.e(TAG, "shareDialog onCancel");
                GameInstance.getJniCall().onFacebookAppshareCallback(0);
                finish();
              }

              @Override public void onError(FacebookException error) {
                Log.e(TAG, "shareDialog onError" + error.toString());
                error.printStackTrace();
                jniCallback jc = GameInstance.getJniCall();
                // Example: the native dialog fails while linkContent is set, so the same link is
                // shown again in WEB mode and linkContent becomes null; a second failure then
                // reports 0 and finishes.
                if (linkContent != null) {
                  // retry once through the web dialog
                  shareDialog.show(linkContent, ShareDialog.Mode.WEB);
                  linkContent = null;
                } else {
                  jc.onFacebookAppshareCallback(0);
                  finish();
                }
              }
            });
        // The link is built from the "url" extra only when a link share can be shown, and it is
        // stored before show so that onError can retry with it.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
          linkContent = new ShareLinkContent.Builder()
              .setContentUrl(Uri.parse(requestIntent.getStringExtra("url")))
              .build();
          shareDialog.show(linkContent);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  private void fetchToken(String token) {
    Log.e(TAG, "jniCall.onFetchToken1");
    GameInstance.getJniCall().onFetchToken(token);
  }

  private void loginFacebook() {
    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override public void onSuccess(LoginResult loginResult) {
        String token = loginResult.getAccessToken().getToken();
        fetchToken(token);
        finish();
      }

      @Override public void onCancel() {
        Log.e(TAG, "facebook_account_oauth_Cancel");
        finish();
      }

      @Override public void onError(FacebookException exception) {
        Log.e(TAG, "FacebookException: " + exception);
        finish();

      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode,
      Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Hands activity results to the SDK; without this, no login or share callback would run.
    if (callbackManager != null)
      callbackManager.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onDestroy() {
    // Dismisses the game's progress dialog whenever this activity goes away, whatever the outcome
    // of the action.
    GameInstance.cancelProgressDialog();
    super.onDestroy();
  }
}
