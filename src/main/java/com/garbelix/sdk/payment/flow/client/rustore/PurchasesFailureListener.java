/*
 * Failure end of a purchase query. When fetching purchases fails, it reaches the caller through
 * the authorization listener's task. It reports QUERY_PURCHASES_FAIL_FOR_PLATFORM_API with the
 * throwable's message and a null list.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import ru.rustore.sdk.core.tasks.OnFailureListener;

public class PurchasesFailureListener implements OnFailureListener {
    private final AuthorizationStatusListener authorizationListener;
    public PurchasesFailureListener(AuthorizationStatusListener authorizationListener){
        this.authorizationListener = authorizationListener;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Обрабатываем полученную ошибку.
        authorizationListener.task.listener.onQueryPurchasesFinished(RuStoreBillingManager.QUERY_PURCHASES_FAIL_FOR_PLATFORM_API, throwable.getMessage(), null);
    }
}
