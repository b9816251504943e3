// Stand-in for the maker's SDK risk management: the region the player's IP is in.
package com.garbelix.sdk.risk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garbelix.sdk.StubData;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.risk.listener.GPCGetCachedRegionListener;

/**
 * The region is the preference "region" of the "gpc_risk" file if set, else "region" of the
 * "region" section of stubdata.json if not empty, else the country of the device's locale.
 */
public class GPCRiskManagement {

    public void getCachedRegion(Context context, GPCGetCachedRegionListener listener) {
        String region = context.getSharedPreferences("gpc_risk", Context.MODE_PRIVATE).getString("region", null);
        if (TextUtils.isEmpty(region)) {
            region = StubData.section("region").optString("region");
        }
        if (TextUtils.isEmpty(region)) {
            region = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        }
        final String result = region;
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(GPCException.noneException(), result));
    }
}
