// Stand-in for the maker's SDK callback when a report was taken.
package com.garbelix.sdk.ingamereporting.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCInGameReportingListener {
    void onFinish(GPCException exception);
}
