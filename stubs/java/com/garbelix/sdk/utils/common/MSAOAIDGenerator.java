// Stand-in for the maker's SDK OAID generator (the MSA library): that library is not in this build.
package com.garbelix.sdk.utils.common;

import android.content.Context;

public class MSAOAIDGenerator {
    private final boolean debug;

    public MSAOAIDGenerator(boolean debug) {
        this.debug = debug;
    }

    /** False: the OAID library is not present. */
    public static boolean isAvailableAtRuntime() {
        return false;
    }

    public String generate(Context context) {
        throw new GPCThrowException("OAID library not available" + (debug ? " (debug)" : ""));
    }
}
