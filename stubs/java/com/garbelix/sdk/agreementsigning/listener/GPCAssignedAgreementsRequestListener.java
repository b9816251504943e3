// Stand-in for the maker's SDK callback of the V1 assigned-agreements request.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAssignedAgreements;
import com.garbelix.sdk.error.GPCException;

public interface GPCAssignedAgreementsRequestListener {
    void onResponse(GPCException exception, GPCAssignedAgreements assignedAgreements);
}
