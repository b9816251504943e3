// Stand-in for the maker's SDK server time: epoch seconds.
package com.garbelix.sdk.bean;

public class GPCEasternStandardTime {
    private final long timestamp;

    public GPCEasternStandardTime(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
