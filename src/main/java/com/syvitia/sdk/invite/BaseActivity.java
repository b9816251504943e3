/*
 * Base activity that applies the locale held by InviteManager to this activity's resources when it
 * is created and again on each resume, so a locale set while the screen was away shows when it
 * returns.
 */
package com.syvitia.sdk.invite;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

public class BaseActivity extends Activity {
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultLanguage();
    }

    protected void showLoading() {
    }

    protected void showLoading(String str) {
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            // Clearing the field after cancelling makes later hideLoading calls do nothing.
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setDefaultLanguage();
    }

    public void setDefaultLanguage() {
        Locale locale = InviteManager.getInstance().getLocale();
        // Without a stored locale the current resource configuration is left as it is.
        if (locale == null) {
            return;
        }
        Configuration configuration = getResources().getConfiguration();
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, null);
    }

}
