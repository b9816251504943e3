/*
 * Loads localized strings from JSON assets and serves them by key. Each language item names
 * several module asset files, and their keys are merged into one JSONObject. The language comes
 * from a forced locale when one is set, otherwise from characters 4–5 of the game id given to
 * init. A forced locale takes priority in init, getString and getCurrentI18NItem. getString
 * returns "" until init (or forceI18N) has loaded a resource.
 */
package com.garbelix.sdk.i18n;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.util.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class GPCI18NHelper {
    private static final String TAG = "GPCI18NHelper";

    private static JSONObject sJson;
    private static JSONObject sForceJson;

    private static String sGameId = "";
    private static String sForceLocale = "";
    private static String sForceGameId = "";

    /**
     * 强制使用指定的语言资源, 优先于按游戏ID加载的资源
     */
    public static void forceI18N(Context context, String gameId, String locale) {
        // The forced locale must be stored before init runs, because init checks it first and
        // loads by locale, not by gameId.
        sForceGameId = gameId;
        sForceLocale = locale;
        init(context, sForceGameId);
    }

    public static GPCI18NItem getCurrentI18NItem() {
        if (!TextUtils.isEmpty(sForceLocale)) {
            return GPCI18NItem.getItemByLocale(sForceLocale);
        }

        // For an id like "ABCDzh12345", substring(4, 6) yields "zh"; an empty or wrongly sized id
        // falls back to English.
        if (!verifyGameId(sGameId)) {
            return GPCI18NItem.EN;
        } else {
            String langCode = sGameId.substring(4, 6);
            return GPCI18NItem.getItemByCode(langCode);
        }
    }

    private static JSONObject getJSONByGameId(Context context, String gameId) {
        if (!verifyGameId(gameId)) {
            return loadResourceByI18NItem(context, GPCI18NItem.EN);
        } else {
            String shortCode = gameId.substring(4, 6);
            return loadResourceByI18NItem(context, GPCI18NItem.getItemByCode(shortCode));
        }
    }

    private static JSONObject getJSONByLocale(Context context, String locale) {
        return loadResourceByI18NItem(context, GPCI18NItem.getItemByLocale(locale));
    }

    public static Locale getLocaleByCurrentI18NItem() {
        // Uses Locale.of on the newest SDK levels and the Locale constructor on older ones; both
        // build from the same locale string.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.BAKLAVA
                ? Locale.of(getCurrentI18NItem().getLocale())
                : new Locale(getCurrentI18NItem().getLocale());
    }

    /**
     * 单模块-获取资源文件
     */
    private static String getResourceFromAssets(Context context, String resourcePath) {
        try (InputStreamReader inputStreamReader = new InputStreamReader(
                    context.getResources().getAssets().open(resourcePath));
             BufferedReader reader = new BufferedReader(inputStreamReader)) {
            StringBuilder result = new StringBuilder();
            // Lines are joined with no separator, which is harmless for JSON but drops line breaks
            // inside the file.
            String line = "";
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty result makes the JSONObject parse in loadResourceByI18NItem throw, so a missing
        // asset is skipped rather than aborting the merge.
        return "";
    }

    public static String getString(String key, Object... args) {
        if (!TextUtils.isEmpty(sForceLocale)) {
            if (sForceJson == null) {
                Log.e(TAG, "please force init i18n!");
                return "";
            }
            String textString = sForceJson.optString(key);
            // A missing key gives "" from optString, so formatting also yields "". Locale.US keeps
            // number formatting independent of the device locale.
            return String.format(Locale.US, textString, args);
        } else {
            if (sJson == null) {
                Log.e(TAG, "please init i18n!");
                return "";
            }
            String textString = sJson.optString(key);
            return String.format(Locale.US, textString, args);
        }

    }

    public static String getString(String key) {
        if (!TextUtils.isEmpty(sForceLocale)) {
            if (sForceJson == null) {
                Log.e(TAG, "please force init i18n!");
                return "";
            }
            return sForceJson.optString(key);
        } else {
            if (sJson == null) {
                Log.e(TAG, "please init i18n!");
                return "";
            }
            return sJson.optString(key);
        }
    }

    public static void init(Context context, String gameId) {
        // The forced locale overrides gameId entirely; the passed gameId is ignored in this
        // branch.
        if (!TextUtils.isEmpty(sForceLocale)) {
            try {
                Log.i(TAG, "force init:" + sForceLocale);
                sForceJson = GPCI18NHelper.getJSONByLocale(context, sForceLocale);
                Log.i(TAG, "force resource:" + sForceJson);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (TextUtils.isEmpty(sGameId)) {
            load(context, gameId);
        } else if (verifyGameId(gameId)) {
            String langCode = gameId.substring(4, 6);
            String tempCode = sGameId.substring(4, 6);
            if (langCode.equals(tempCode)) {
                Log.i(TAG, "i18n init finish");
            } else {
                load(context, gameId);
            }
        }
    }

    private static void load(Context context, String gameId) {
        try {
            Log.i(TAG, "i18n tools init");
            // The id is recorded before loading, so a failed load still counts as initialized for
            // later init calls.
            sGameId = gameId;
            Log.i(TAG, "game id :" + gameId);
            sJson = GPCI18NHelper.getJSONByGameId(context, gameId);
            Log.i(TAG, "resource:" + sJson);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private static JSONObject loadResourceByI18NItem(Context context, GPCI18NItem i18NItem) {
        JSONObject jsonObject = new JSONObject();
        String[] paths = i18NItem.getModuleResourcePath();
        // Later paths overwrite earlier ones on duplicate keys, and a file that fails to read or
        // parse is logged and skipped.
        for (String singlePath : paths) {
            try {
                JSONObject singleJsonObject = new JSONObject(getResourceFromAssets(context, singlePath));
                Iterator keys = singleJsonObject.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    jsonObject.put(key, singleJsonObject.get(key));
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "mergeResource error", e);
            }
        }
        return jsonObject;
    }

    private static boolean verifyGameId(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        // Only lengths 10 and 11 pass, which also guarantees that substring(4, 6) is in range.
        if (gameId.length() != 10 && gameId.length() != 11) {
            return false;
        }
        return true;
    }

}
