/*
 * Success end of a purchase query. The fetched purchases pass through the manager's
 * filterPaidPurchases, which keeps only paid product purchases and active subscriptions. The
 * filtered list then goes to the caller's listener with code 0 and an empty message.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import java.util.List;

import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.model.Purchase;

public class PurchasesSuccessListener implements OnSuccessListener<List<Purchase>> {
    private final AuthorizationStatusListener authorizationListener;
    public PurchasesSuccessListener(AuthorizationStatusListener authorizationStatusListener){
        this.authorizationListener = authorizationStatusListener;
    }
    @Override
    public void onSuccess(List<Purchase> paymentResult) {

        authorizationListener.task.listener.onQueryPurchasesFinished(0, "",
                authorizationListener.task.manager.filterPaidPurchases(paymentResult));
    }
}
