// Stand-in helper for the maker's agreement services: the shipped agreements and what this device signed and consented to.
package com.garbelix.sdk.agreementsigning;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.sdk.StubData;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningOption;
import com.garbelix.util.DeviceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Data: the "agreements" section of stubdata.json (agreements with type and version, dialog
 * texts, display purposes, the region type "other", "KR" or "EU"). State, in the preferences file
 * "gpc_agreements": "signed_<type>" = the version signed, the presigned file and choices, the
 * "accepted" and "rejected" display purposes (absent until the user chose), "checked_day" = the
 * day a check last found everything signed, and "region_type", which overrides the data's region.
 * Every request goes to the maker's server, so it fails without a network connection.
 */
final class AgreementState {
    // This stand-in's error codes.
    static final String CODE_NETWORK = "150101";
    static final String CODE_NOTHING_TO_SIGN = "150201";
    static final String CODE_UNKNOWN_PURPOSE = "150202";

    static final int TYPE_OTHER = 1;
    static final int TYPE_KR = 2;
    static final int TYPE_EU = 3;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    AgreementState(Context context) {
        this.context = context;
    }

    void post(Runnable r) {
        main.post(r);
    }

    boolean online() {
        return DeviceUtil.isNetworkConnected(context);
    }

    SharedPreferences prefs() {
        return context.getSharedPreferences("gpc_agreements", Context.MODE_PRIVATE);
    }

    private JSONObject data() {
        JSONObject o = StubData.section("agreements");
        return o != null ? o : new JSONObject();
    }

    /** 3 = EU, 2 = KR, 1 = other. */
    int regionType() {
        String region = prefs().getString("region_type", data().optString("regionType", "other"));
        if ("EU".equalsIgnoreCase(region)) {
            return TYPE_EU;
        }
        return "KR".equalsIgnoreCase(region) ? TYPE_KR : TYPE_OTHER;
    }

    List<GPCAgreement> all() {
        List<GPCAgreement> list = new ArrayList<>();
        JSONArray a = data().optJSONArray("agreements");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            list.add(new GPCAgreement(o.optInt("type"), o.optInt("version", 1), o.optString("title"),
                    o.optString("name"), o.optString("url")));
        }
        return list;
    }

    /** The agreements whose current version has not been signed. */
    List<GPCAgreement> pending() {
        List<GPCAgreement> list = new ArrayList<>();
        for (GPCAgreement a : all()) {
            if (prefs().getInt("signed_" + a.getType(), 0) < a.getVersion()) {
                list.add(a);
            }
        }
        return list;
    }

    /** A signing file of these agreements with the dialog texts; null for none. */
    GPCAgreementSigningFile file(List<GPCAgreement> agreements) {
        if (agreements.isEmpty()) {
            return null;
        }
        JSONObject t = texts();
        return new GPCAgreementSigningFile(agreements, t.optString("title"), t.optString("caption"),
                t.optString("sign", null), t.optString("acceptAll", null), t.optString("refuse", null),
                t.optString("moreInfo", null));
    }

    JSONObject texts() {
        JSONObject t = data().optJSONObject("texts");
        return t != null ? t : new JSONObject();
    }

    List<String> purposeIds() {
        List<String> ids = new ArrayList<>();
        JSONArray a = data().optJSONArray("displayPurposes");
        for (int i = 0; a != null && i < a.length(); i++) {
            ids.add(a.optJSONObject(i).optString("id"));
        }
        return ids;
    }

    /** The display purposes as consent options; their variables name agreements by type. */
    List<GPCAgreementSigningOption> options() {
        List<GPCAgreementSigningOption> options = new ArrayList<>();
        List<GPCAgreement> all = all();
        JSONArray a = data().optJSONArray("displayPurposes");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            Map<String, GPCAgreement> variables = new LinkedHashMap<>();
            JSONObject v = o.optJSONObject("variables");
            for (Iterator<String> keys = v != null ? v.keys() : null; keys != null && keys.hasNext(); ) {
                String key = keys.next();
                for (GPCAgreement agreement : all) {
                    if (agreement.getType() == v.optInt(key)) {
                        variables.put(key, agreement);
                    }
                }
            }
            options.add(new GPCAgreementSigningOption(o.optString("id"), o.optString("label"), variables));
        }
        return options;
    }

    /** Null until the user has chosen. */
    List<String> readList(String key) {
        String s = prefs().getString(key, null);
        if (s == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray a = new JSONArray(s);
            for (int i = 0; i < a.length(); i++) {
                list.add(a.getString(i));
            }
        } catch (org.json.JSONException e) {
            return null;
        }
        return list;
    }

    void writeList(SharedPreferences.Editor e, String key, List<String> list) {
        if (list == null) {
            e.remove(key);
        } else {
            e.putString(key, new JSONArray(list).toString());
        }
    }

    /** Keeps the file's agreements (type and version) and the choices as presigned, replacing earlier ones. */
    void presign(GPCAgreementSigningFile file, List<String> agree, List<String> disagree, int krCheck) {
        JSONObject signed = new JSONObject();
        try {
            for (GPCAgreement a : file.getAgreements()) {
                signed.put(Integer.toString(a.getType()), a.getVersion());
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        SharedPreferences.Editor e = prefs().edit().putString("presigned", signed.toString());
        writeList(e, "presigned_agree", agree);
        writeList(e, "presigned_disagree", disagree);
        e.putInt("presigned_kr_check", krCheck).apply();
    }

    /** Signs the presigned agreements and takes over their choices; false when nothing was presigned. */
    boolean signPresigned() {
        SharedPreferences p = prefs();
        String presigned = p.getString("presigned", null);
        if (presigned == null) {
            return false;
        }
        SharedPreferences.Editor e = p.edit();
        try {
            JSONObject o = new JSONObject(presigned);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String type = keys.next();
                e.putInt("signed_" + type, o.getInt(type));
            }
        } catch (org.json.JSONException ex) {
            return false;
        }
        if (p.contains("presigned_agree") || p.contains("presigned_disagree")) {
            writeList(e, "accepted", readList("presigned_agree") != null ? readList("presigned_agree") : new ArrayList<>());
            writeList(e, "rejected", readList("presigned_disagree") != null ? readList("presigned_disagree") : new ArrayList<>());
        }
        if (p.getInt("presigned_kr_check", -1) >= 0) {
            e.putInt("kr_check", p.getInt("presigned_kr_check", -1));
        }
        e.remove("presigned").remove("presigned_agree").remove("presigned_disagree").remove("presigned_kr_check").apply();
        return true;
    }

    void sign(List<GPCAgreement> agreements) {
        SharedPreferences.Editor e = prefs().edit();
        for (GPCAgreement a : agreements) {
            e.putInt("signed_" + a.getType(), a.getVersion());
        }
        e.apply();
    }

    /** 2 when something is to sign; else 3 when a check already found that today, 1 (and noted) otherwise. */
    int statusValue(boolean pending) {
        if (pending) {
            return 2;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        if (today.equals(prefs().getString("checked_day", null))) {
            return 3;
        }
        prefs().edit().putString("checked_day", today).apply();
        return 1;
    }
}
