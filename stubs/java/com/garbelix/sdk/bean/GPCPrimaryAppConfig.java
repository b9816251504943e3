// Stand-in for the maker's SDK app config: the raw config text and the client IP the server saw.
package com.garbelix.sdk.bean;

public class GPCPrimaryAppConfig {
    private final String rawString;
    private final String clientIP;

    public GPCPrimaryAppConfig(String rawString, String clientIP) {
        this.rawString = rawString;
        this.clientIP = clientIP;
    }

    public String getRawString() {
        return rawString;
    }

    public String getClientIP() {
        return clientIP;
    }
}
