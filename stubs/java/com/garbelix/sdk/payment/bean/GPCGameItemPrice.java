// Stand-in for the maker's SDK in-store price of an item: amount and currency as the store lists them.
package com.garbelix.sdk.payment.bean;

public class GPCGameItemPrice {
    private final double amount;
    private final String currency;

    public GPCGameItemPrice(double amount, String currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }
}
