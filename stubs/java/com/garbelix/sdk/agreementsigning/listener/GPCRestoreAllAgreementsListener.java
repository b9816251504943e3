// Stand-in for the maker's SDK callback of restoring all V2 agreements.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCRestoreAllAgreementsListener {
    void onSuccess(List<GPCAgreement> agreements);

    void onFailure(GPCException exception);
}
