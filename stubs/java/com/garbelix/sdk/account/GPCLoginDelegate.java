// Stand-in for the maker's SDK login delegate: told when the session expires.
package com.garbelix.sdk.account;

public interface GPCLoginDelegate {

    void onSessionExpired(GPCSession session);
}
