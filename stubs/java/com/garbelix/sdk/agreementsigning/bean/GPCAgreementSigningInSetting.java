// Stand-in for the maker's SDK agreement settings page: the assigned agreements, region type (3 = EU, 2 = KR, 1 = other), options.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAgreementSigningInSetting {
    private final GPCAgreementSigningFile file;
    private final int type;
    private final String entryButton;
    private final List<GPCAgreementSigningOption> options;

    public GPCAgreementSigningInSetting(GPCAgreementSigningFile file, int type, String entryButton,
                                        List<GPCAgreementSigningOption> options) {
        this.file = file;
        this.type = type;
        this.entryButton = entryButton;
        this.options = options;
    }

    public GPCAgreementSigningFile getAgreementSigningFile() {
        return file;
    }

    public int getType() {
        return type;
    }

    /** The label of the game's entry button to these settings; may be null. */
    public String getLocalizedForEntryBtn() {
        return entryButton;
    }

    public List<GPCAgreementSigningOption> getAgreementOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "GPCAgreementSigningInSetting(type " + type + ", entry " + entryButton + ")";
    }
}
