// Stand-in for the maker's SDK version record.
package com.garbelix.sdk;

public class GPCVersion {
    private final String name;
    private final int code;

    public GPCVersion(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getGeneralName() {
        return name;
    }
}
