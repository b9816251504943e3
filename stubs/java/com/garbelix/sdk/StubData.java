// Stand-in helper: reads stubdata.json, the data the maker's servers would send (configs, URLs, catalogue, agreements).
package com.garbelix.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class StubData {
    private static JSONObject data;

    private StubData() {}

    /** The whole file, read once from the class path. */
    public static synchronized JSONObject get() {
        if (data == null) {
            try (InputStream in = StubData.class.getResourceAsStream("stubdata.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("stubdata.json", e);
            }
        }
        return data;
    }

    /** One top-level section, for example "appConfigs" or "payment". */
    public static JSONObject section(String name) {
        return get().optJSONObject(name);
    }
}
