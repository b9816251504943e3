/*
 * First step of a purchase query: a Runnable that RuStoreBillingManager.queryPurchases hands to
 * NetworkExcutor. It asks the RuStore client for the user's authorization status. On success,
 * AuthorizationStatusListener continues the query; on failure, UserInfoFailureListener reports it.
 * Both read the public listener and manager fields held here.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import com.garbelix.util.LogUtils;

import ru.rustore.sdk.pay.RuStorePayClient;

public class QueryPurchasesTask implements Runnable{
    public final RuStoreBillingManager.QueryPurchasesListener listener;
    public final RuStoreBillingManager manager;

    public QueryPurchasesTask(RuStoreBillingManager manager, RuStoreBillingManager.QueryPurchasesListener listener){
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {


            LogUtils.d(RuStoreBillingManager.TAG, "queryPurchases");
            final RuStorePayClient client = RuStorePayClient.Companion.getInstance();

            client.getUserInteractor().getUserAuthorizationStatus()
                    .addOnSuccessListener(new AuthorizationStatusListener(this, client))
                    .addOnFailureListener(new UserInfoFailureListener(this));

        } catch (Exception e) {
            // Only a throw while starting the status request lands here. It is reported as
            // GET_USER_AUTHORIZATION_FAIL_FOR_INVOKE_EXCEPTION.
            LogUtils.e(RuStoreBillingManager.TAG, "queryPurchases(INAPP)!", e);
            listener.onQueryPurchasesFinished(RuStoreBillingManager.GET_USER_AUTHORIZATION_FAIL_FOR_INVOKE_EXCEPTION, e.getMessage(), null);
        }
    }


}
