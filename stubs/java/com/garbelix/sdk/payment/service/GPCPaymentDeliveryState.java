// Stand-in for the maker's SDK delivery states of a purchase at the payment gateway.
package com.garbelix.sdk.payment.service;

public enum GPCPaymentDeliveryState {
    DELIVERED,
    REQUEST_ACK,
    PROCESSING
}
