/*
 * Handles the outcome of an attribution lookup. On success it merges the returned values into the
 * held parameter map, caches that map as JSON through the held context, and passes it to
 * AppsFlyerLibCore.access$6000. On failure it caches the unmerged map and forwards the error
 * string to AppsFlyerLibCore.г.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.internal.aa;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLibCore$9 implements aa.a_2 {
    private Map callbackParams;
    /**
     * Held weakly, so the context can still be collected; caching is skipped once it is gone.
     */
    private WeakReference contextRef;

    AppsFlyerLibCore$9(Map callbackParams, WeakReference weakReference) {
        this.callbackParams = callbackParams;
        this.contextRef = weakReference;
    }

    @Override // aa.a_2
    public final void ɩ(Map<String, String> map) {
        // Merges in place into the map given to the constructor, so returned keys overwrite
        // existing ones: {"a":"1"} merged with {"a":"2","b":"3"} becomes {"a":"2","b":"3"}.
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String next = it.next();
            this.callbackParams.put(next, map.get(next));
        }
        cacheAttribution(this.callbackParams);
        AppsFlyerLibCore.access$6000(this.callbackParams);
    }

    @Override // aa.a_2
    public final void ı(String str) {
        // With no listener set, the failure is dropped entirely and nothing is cached.
        if (AppsFlyerLibCore.г != null) {
            cacheAttribution(this.callbackParams);
            AFLogger.afDebugLog("Calling onAttributionFailure with:\n" + String.valueOf(str));
            AppsFlyerLibCore.г.onAttributionFailure(str);
        }
    }

    // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
    private void cacheAttribution(Map<String, String> map) {
        if (this.contextRef.get() != null) {
            String json = new JSONObject(map).toString();
            AppsFlyerLibCore.access$6500((Context) this.contextRef.get(), "deeplinkAttribution", json);
        }
    }
}
