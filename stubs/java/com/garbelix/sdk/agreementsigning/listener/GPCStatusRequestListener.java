// Stand-in for the maker's SDK callback of the V1 signing-status request.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.error.GPCException;

public interface GPCStatusRequestListener {
    void onResponse(GPCException exception, GPCAgreementSigningStatus status);
}
