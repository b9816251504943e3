// Stand-in for the maker's SDK payment gateway answer: the delivery state and the user it was delivered to.
package com.garbelix.sdk.payment.bean;

import com.garbelix.sdk.payment.service.GPCPaymentDeliveryState;

public class GPCPaymentGatewayResult {
    private final GPCPaymentDeliveryState state;
    private final String userId;

    public GPCPaymentGatewayResult(GPCPaymentDeliveryState state, String userId) {
        this.state = state;
        this.userId = userId;
    }

    public GPCPaymentDeliveryState deliveryState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }
}
