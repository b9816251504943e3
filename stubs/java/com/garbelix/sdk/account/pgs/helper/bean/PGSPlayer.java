// Stand-in for the maker's SDK Play Games player bean.
package com.garbelix.sdk.account.pgs.helper.bean;

public class PGSPlayer {
    private String playerId;
    private String displayName;
    private String title;
    private long retrievedTimestamp;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRetrievedTimestamp(long retrievedTimestamp) {
        this.retrievedTimestamp = retrievedTimestamp;
    }
}
