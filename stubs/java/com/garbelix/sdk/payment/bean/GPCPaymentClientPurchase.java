// Stand-in for the maker's SDK store purchase record: the SKU (item id) that was bought or tried.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentClientPurchase {
    private final String sku;

    public GPCPaymentClientPurchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
