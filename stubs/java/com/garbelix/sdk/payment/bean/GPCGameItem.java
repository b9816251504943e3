// Stand-in for the maker's SDK game item: one entry of the shipped item catalogue.
package com.garbelix.sdk.payment.bean;

public class GPCGameItem {
    private final String id;
    private final boolean subscription;
    private final GPCGameItemPricing pricing;

    public GPCGameItem(String id, boolean subscription, GPCGameItemPricing pricing) {
        this.id = id;
        this.subscription = subscription;
        this.pricing = pricing;
    }

    /** The item id, a numeric string such as "1001". */
    public String getId() {
        return id;
    }

    public boolean isSubscription() {
        return subscription;
    }

    public GPCGameItemPricing getPricing() {
        return pricing;
    }
}
