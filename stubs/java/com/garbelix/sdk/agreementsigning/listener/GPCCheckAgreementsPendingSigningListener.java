// Stand-in for the maker's SDK callback of the V2 check for agreements pending signing.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCCheckAgreementsPendingSigningListener {
    void onSuccess(GPCAgreementSigningStatus status, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds);

    void onFailure(GPCException exception);
}
