// Stand-in for the maker's SDK item pricing: the store's price (when asked for) and the catalogue's price tag.
package com.garbelix.sdk.payment.bean;

public class GPCGameItemPricing {
    private final GPCGameItemPrice inStorePrice;
    private final GPCPriceTag priceTag;

    public GPCGameItemPricing(GPCGameItemPrice inStorePrice, GPCPriceTag priceTag) {
        this.inStorePrice = inStorePrice;
        this.priceTag = priceTag;
    }

    public boolean isInStorePriceAvailable() {
        return inStorePrice != null;
    }

    /** Null when isInStorePriceAvailable() is false. */
    public GPCGameItemPrice getInStorePrice() {
        return inStorePrice;
    }

    /** May be null. */
    public GPCPriceTag getPriceTag() {
        return priceTag;
    }
}
