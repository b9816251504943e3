/*
 * Holds the SDK version object and exposes its general name.
 */
package com.garbelix.util;

import com.garbelix.sdk.GPCVersion;

public class VersionUtil {
    public static GPCVersion version = new GPCVersion("v2.31.0", 146);

    public static String getSDKVersion() {
        return version.getGeneralName();
    }
}
