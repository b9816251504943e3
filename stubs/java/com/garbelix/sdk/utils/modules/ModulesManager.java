// Stand-in for the maker's SDK module registry: the SDK's context and its local config.
package com.garbelix.sdk.utils.modules;

import android.content.Context;

import com.garbelix.sdk.StubData;
import com.garbelix.util.backgroundcheck.GPCBaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ModulesManager {
    private static final LocalConfigManager localConfigManager = new LocalConfigManager();

    /** The SDK's context: the running application. */
    public static Context getContext() {
        return GPCBaseApplication.getBaseApplication();
    }

    public static LocalConfigManager getLocalConfigManager() {
        return localConfigManager;
    }

    /** Config shipped with the SDK. */
    public static class LocalConfigManager {

        /** The display purposes consented by default ("defaultDisplayPurposes" of the "agreements" data). */
        public List<String> getDps() {
            List<String> dps = new ArrayList<>();
            JSONObject agreements = StubData.section("agreements");
            JSONArray list = agreements != null ? agreements.optJSONArray("defaultDisplayPurposes") : null;
            for (int i = 0; list != null && i < list.length(); i++) {
                dps.add(list.optString(i));
            }
            return dps;
        }
    }
}
