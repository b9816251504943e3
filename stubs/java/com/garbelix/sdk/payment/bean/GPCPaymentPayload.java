// Stand-in for the maker's SDK purchase payload: the buying user and the game server.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentPayload {
    private final String userId;
    private final int serverId;

    public GPCPaymentPayload(String userId, int serverId) {
        this.userId = userId;
        this.serverId = serverId;
    }

    @Override
    public String toString() {
        return "GPCPaymentPayload(user " + userId + ", server " + serverId + ")";
    }
}
