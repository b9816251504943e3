// Stand-in for the maker's SDK factory: makes the OAID generator.
package com.garbelix.sdk.utils.factory;

import com.garbelix.sdk.utils.common.MSAOAIDGenerator;

public class Factory {

    public static MSAOAIDGenerator getOAIDgenerator(boolean debug) {
        return new MSAOAIDGenerator(debug);
    }
}
