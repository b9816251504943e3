// Stand-in for the maker's SDK quick-login listener.
package com.garbelix.sdk.kit.listener;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public interface GPCQuickLoginListener {

    void OnLoggedIn(GPCSession session);

    void OnError(GPCException exception);
}
