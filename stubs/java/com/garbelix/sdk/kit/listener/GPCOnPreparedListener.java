// Stand-in for the maker's SDK listener told when a prepared service is ready.
package com.garbelix.sdk.kit.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCOnPreparedListener {

    void onPrepared(GPCException exception);
}
