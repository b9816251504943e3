// Stand-in for the maker's SDK signing status: 2 = something to sign, 1 = all signed, 3 = all signed and already checked today.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.ArrayList;
import java.util.List;

public class GPCAgreementSigningStatus {
    private final int statusValue;
    private final int type;
    private final GPCAgreementSigningFile file;
    private final List<GPCAgreementSigningOption> options;

    /**
     * type: 3 = EU, 2 = KR, 1 = other. file: the agreements still to sign (null when none).
     * options: the display purposes the user may accept or reject (EU only).
     */
    public GPCAgreementSigningStatus(int statusValue, int type, GPCAgreementSigningFile file,
                                     List<GPCAgreementSigningOption> options) {
        this.statusValue = statusValue;
        this.type = type;
        this.file = file;
        this.options = options;
    }

    /** The agreements still to sign whose type is in the list, in the list's order; null when there are none. */
    public GPCAgreementSigningFile prepareFileToBeSigned(List<Integer> types) {
        if (file == null) {
            return null;
        }
        List<GPCAgreement> chosen = new ArrayList<>();
        for (Integer t : types) {
            for (GPCAgreement a : file.getAgreements()) {
                if (t != null && a.getType() == t) {
                    chosen.add(a);
                }
            }
        }
        if (chosen.isEmpty()) {
            return null;
        }
        return new GPCAgreementSigningFile(chosen, file.getLocalizedTitle(), file.getLocalizedCaption(),
                file.getLocalizedActionSign(), file.getLocalizedActionAcceptionAll(),
                file.getLocalizedActionRefuse(), file.getLocalizedActionMoreInfo());
    }

    public int getAgreementSigningStatusValue() {
        return statusValue;
    }

    public int getType() {
        return type;
    }

    public GPCAgreementSigningFile getAgreementSigningFile() {
        return file;
    }

    public List<GPCAgreementSigningOption> getAgreementOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "GPCAgreementSigningStatus(status " + statusValue + ", type " + type + ")";
    }
}
