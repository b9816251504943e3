// Stand-in for the maker's SDK callback of restoring the V2 agreement settings.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCRestoreAssignedAgreementsListener {
    void onSuccess(GPCAgreementSigningInSetting inSetting, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds);

    void onFailure(GPCException exception);
}
