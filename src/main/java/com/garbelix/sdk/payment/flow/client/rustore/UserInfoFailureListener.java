/*
 * Handles failure of the authorization status request started by QueryPurchasesTask. It logs the
 * throwable, then ends the query through the task's listener with
 * GET_USER_AUTHORIZATION_FAIL_FOR_PLATFORM_API and the throwable's message.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import com.garbelix.util.LogUtils;

import ru.rustore.sdk.core.tasks.OnFailureListener;

public class UserInfoFailureListener implements OnFailureListener {
    private final QueryPurchasesTask task;
    public UserInfoFailureListener(QueryPurchasesTask task){
        this.task = task;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Обрабатываем полученную ошибку.
        LogUtils.e(RuStoreBillingManager.TAG, "getUserInfo onFailure", throwable);
        task.listener.onQueryPurchasesFinished(RuStoreBillingManager.GET_USER_AUTHORIZATION_FAIL_FOR_PLATFORM_API, throwable.getMessage(), null);

    }
}
