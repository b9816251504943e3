// Stand-in for the maker's SDK region listener.
package com.garbelix.sdk.risk.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCGetCachedRegionListener {

    void onComplete(GPCException exception, String region);
}
