// Stand-in for the maker's SDK signing file: the agreements to sign and the texts of the signing dialog.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.List;

public class GPCAgreementSigningFile {
    private final List<GPCAgreement> agreements;
    private final String title;
    private final String caption;
    private final String actionSign;
    private final String actionAcceptAll;
    private final String actionRefuse;
    private final String actionMoreInfo;

    public GPCAgreementSigningFile(List<GPCAgreement> agreements, String title, String caption, String actionSign,
                                   String actionAcceptAll, String actionRefuse, String actionMoreInfo) {
        this.agreements = agreements;
        this.title = title;
        this.caption = caption;
        this.actionSign = actionSign;
        this.actionAcceptAll = actionAcceptAll;
        this.actionRefuse = actionRefuse;
        this.actionMoreInfo = actionMoreInfo;
    }

    public List<GPCAgreement> getAgreements() {
        return agreements;
    }

    public String getLocalizedTitle() {
        return title;
    }

    public String getLocalizedCaption() {
        return caption;
    }

    public String getLocalizedActionSign() {
        return actionSign;
    }

    public String getLocalizedActionAcceptionAll() {
        return actionAcceptAll;
    }

    public String getLocalizedActionRefuse() {
        return actionRefuse;
    }

    public String getLocalizedActionMoreInfo() {
        return actionMoreInfo;
    }
}
