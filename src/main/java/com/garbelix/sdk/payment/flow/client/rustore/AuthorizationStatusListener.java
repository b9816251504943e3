/*
 * Second step of a purchase query: receives the RuStore user authorization status that
 * QueryPurchasesTask requested. Only for an AUTHORIZED user does it ask the purchase interactor
 * for the purchases. The purchase listeners it attaches keep a reference back to this object, so
 * they can reach the task's caller listener and its manager. Any other status, null included, ends
 * the query with GET_USER_AUTHORIZATION_FAIL_FOR_PLATFORM_API_UNAUTHORIZED.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import com.garbelix.util.LogUtils;

import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.UserAuthorizationStatus;

public class AuthorizationStatusListener implements OnSuccessListener<UserAuthorizationStatus> {

    public final QueryPurchasesTask task;
    public final RuStorePayClient client;
    public AuthorizationStatusListener(QueryPurchasesTask task, RuStorePayClient client){
        this.task = task;
        this.client = client;
    }
    @Override
    public void onSuccess(UserAuthorizationStatus paymentResult) {

        try {
            if (paymentResult != null && paymentResult == UserAuthorizationStatus.AUTHORIZED) {
                LogUtils.d(RuStoreBillingManager.TAG, "paymentResult AUTHORIZED");

                client.getPurchaseInteractor().getPurchases(null, null)
                        .addOnSuccessListener(new PurchasesSuccessListener (this))
                        .addOnFailureListener(new PurchasesFailureListener(this));
            } else {
                LogUtils.d(RuStoreBillingManager.TAG, "paymentResult unAuthorized");
                task.listener.onQueryPurchasesFinished(RuStoreBillingManager.GET_USER_AUTHORIZATION_FAIL_FOR_PLATFORM_API_UNAUTHORIZED, "unAuthorized", null);
            }

        } catch (Exception e) {
            // A throw while starting the purchase request is reported as
            // GET_USER_AUTHORIZATION_FAIL_FOR_INNER_EXEC_EXCEPTION. That code is separate from the
            // one QueryPurchasesTask uses when the status request itself throws.
            LogUtils.e(RuStoreBillingManager.TAG, "queryPurchases(INAPP)!", e);
            task.listener.onQueryPurchasesFinished(RuStoreBillingManager.GET_USER_AUTHORIZATION_FAIL_FOR_INNER_EXEC_EXCEPTION, e.getMessage(), null);
        }
    }
}
