// Stand-in for the maker's SDK in-game reporting: keeps each report on this device and answers success.
package com.garbelix.sdk.ingamereporting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.ingamereporting.bean.GPCRuleViolation;
import com.garbelix.sdk.ingamereporting.listener.GPCInGameReportingListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reports are appended to the JSON array "reports" of the preferences file "gpc_ingamereporting". */
public class GPCInGameReporting {
    private static final String TAG = "GPCInGameReporting";

    private final Context context;

    public GPCInGameReporting(Context context) {
        this.context = context;
    }

    public void report(GPCRuleViolation violation, GPCInGameReportingListener listener) {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        SharedPreferences prefs = context.getSharedPreferences("gpc_ingamereporting", Context.MODE_PRIVATE);
        try {
            JSONArray reports = new JSONArray(prefs.getString("reports", "[]"));
            JSONObject report = new JSONObject()
                    .put("content", violation.getContent())
                    .put("userId", violation.getUserId())
                    .put("nickname", violation.getNickname())
                    .put("type", violation.getType())
                    .put("reporter", session != null ? session.getUserId() : null)
                    .put("time", System.currentTimeMillis());
            reports.put(report);
            prefs.edit().putString("reports", reports.toString()).apply();
            Log.i(TAG, "report kept: " + report);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onFinish(GPCException.noneException()));
    }
}
