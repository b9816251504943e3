// Stand-in for the maker's SDK purchase limitation values (0, none of them, means purchases are allowed).
package com.garbelix.sdk.payment.bean;

public enum GPCPaymentPurchaseLimitation {
    GPCPaymentPurchaseLimitationDevice(1),
    GPCPaymentPurchaseLimitationUser(2),
    GPCPaymentPurchaseLimitationBoth(3);

    private final int value;

    GPCPaymentPurchaseLimitation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
