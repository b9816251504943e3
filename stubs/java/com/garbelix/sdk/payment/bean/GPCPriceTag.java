// Stand-in for the maker's SDK price tag: the display price text of an item, such as "$1.99".
package com.garbelix.sdk.payment.bean;

public class GPCPriceTag {
    private final String text;

    public GPCPriceTag(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
