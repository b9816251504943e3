// Stand-in for the maker's SDK server bean: the game server the character plays on.
package com.garbelix.sdk.bean;

public class GPCServerInfo {
    private int serverId;

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }
}
