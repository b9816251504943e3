// Stand-in for the maker's SDK consent option: a display purpose id, its label and the agreements its label names.
package com.garbelix.sdk.agreementsigning.bean;

import java.util.Map;

public class GPCAgreementSigningOption {
    private final String itemId;
    private final String label;
    private final Map<String, GPCAgreement> variables;

    public GPCAgreementSigningOption(String itemId, String label, Map<String, GPCAgreement> variables) {
        this.itemId = itemId;
        this.label = label;
        this.variables = variables;
    }

    public String getItemId() {
        return itemId;
    }

    public String getLabel() {
        return label;
    }

    /** Never null: the label's placeholders and the agreements they stand for. */
    public Map<String, GPCAgreement> getVariables() {
        return variables;
    }
}
