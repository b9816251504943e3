// Stand-in for the maker's SDK list of the agreements assigned to this game and region.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAssignedAgreements {
    private final List<GPCAgreement> agreements;

    public GPCAssignedAgreements(List<GPCAgreement> agreements) {
        this.agreements = agreements;
    }

    public List<GPCAgreement> getAgreements() {
        return agreements;
    }
}
