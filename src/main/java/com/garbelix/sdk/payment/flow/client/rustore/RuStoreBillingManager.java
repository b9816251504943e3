/*
 * Wraps the RuStore pay client for one activity. On construction it checks purchase availability
 * and records the outcome in serviceConnected, which later requests depend on. Each public request
 * is wrapped in a Runnable and passed to executeServiceRequest. That runs the request at once when
 * connected; otherwise it reruns the availability check and runs the request after the check ends
 * either way. Most paths check the user's authorization status before calling the product or
 * purchase interactors. Results come back through the listener interfaces declared below, with 0
 * for success or one of the numeric codes kept here.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garbelix.sdk.service.network.NetworkExcutor;
import com.garbelix.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.core.util.RuStoreUtils;
import ru.rustore.sdk.pay.RuStorePayClient;
import ru.rustore.sdk.pay.model.DeveloperPayload;
import ru.rustore.sdk.pay.model.OrderId;
import ru.rustore.sdk.pay.model.PreferredPurchaseType;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductId;
import ru.rustore.sdk.pay.model.ProductPurchase;
import ru.rustore.sdk.pay.model.ProductPurchaseParams;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.ProductPurchaseStatus;
import ru.rustore.sdk.pay.model.Purchase;
import ru.rustore.sdk.pay.model.PurchaseAvailabilityResult;
import ru.rustore.sdk.pay.model.PurchaseId;
import ru.rustore.sdk.pay.model.Quantity;
import ru.rustore.sdk.pay.model.RuStorePaymentException;
import ru.rustore.sdk.pay.model.SubscriptionPurchase;
import ru.rustore.sdk.pay.model.SubscriptionPurchaseStatus;
import ru.rustore.sdk.pay.model.UserAuthorizationStatus;

public class RuStoreBillingManager {
    private int managerState = 959999;
    /**
     * Written only by setupBillingClient's callbacks and catch: true after Available or any result
     * other than Unavailable, false after Unavailable, a failure or a throw. It decides whether
     * executeServiceRequest rechecks, and the request runnables test it before proceeding.
     */
    private boolean serviceConnected;
    /**
     * Error codes reported through the listeners. They all lie in 959984..959999, so none of them
     * collides with the 0 that every success path reports.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = 959999;

    //清除異常
    public static final int CONFIRM_PURCHASE_FAIL_FOR_PLATFORM_API = 959992;
    public static final int CONFIRM_PURCHASE_FAIL_FOR_INVOKE_EXCEPTION = 959993;
    //购买异常
    public static final int PURCHASE_FAIL_FOR_PLATFORM_API = 959991;
    public static final int PURCHASE_FAIL_FOR_UNAUTH = 959990;
    public static final int PURCHASE_FAIL_FOR_CANCEL = 959989;
    public static final int PURCHASE_FAIL_FOR_EXCEPTION = 959988;

    //SDK用户身份验证异常
    public static final int GET_USER_AUTHORIZATION_FAIL_FOR_PLATFORM_API = 959987;
    public static final int GET_USER_AUTHORIZATION_FAIL_FOR_PLATFORM_API_UNAUTHORIZED = 959986;
    public static final int GET_USER_AUTHORIZATION_FAIL_FOR_INVOKE_EXCEPTION = 959985;
    public static final int GET_USER_AUTHORIZATION_FAIL_FOR_INNER_EXEC_EXCEPTION = 959984;

    //查询商品异常
    public static final int QUERY_PRODUCTS_FAIL_FOR_PLATFORM_API = 959998;
    public static final int QUERY_PRODUCTS_FAIL_FOR_INVOKE_EXCEPTION = 959997;

    public static final int QUERY_PURCHASES_FAIL_FOR_EXCUTE_QUERY_TASK_EXCEPTION = 959996;
    public static final int QUERY_PURCHASES_FAIL_FOR_INVOKE_EXCEPTION = 959995;
    public static final int QUERY_PURCHASES_FAIL_FOR_PLATFORM_API = 959994;



    public static final String TAG = "RuStoreBillingManager";
    /**
     * Returned as the Context by getContext, and used to open RuStore's authorization screen when
     * a purchase finds the user unauthorized.
     */
    private final Activity activity;
    /**
     * Tokens passed to the two-argument consumeAsync whose runnable has not run yet. The set is
     * created on the first call and used to skip duplicate requests.
     */
    private Set<String> pendingConsumeTokens;
    /**
     * Receives the constructor's setup outcome, every purchase outcome and the completions of the
     * two-argument consumeAsync.
     */
    private final BillingUpdatesListener updatesListener;
    private final boolean enabled = true;


    /**
     * Setup starts right away but finishes in a callback, so serviceConnected can still be false
     * when the first request arrives; executeServiceRequest handles that by rechecking.
     */
    public RuStoreBillingManager(Activity activity, BillingUpdatesListener updatesListener) {
        LogUtils.d(TAG, "Creating Billing client.");
        this.activity = activity;
        this.updatesListener = updatesListener;
        initRuStoreBilling();
    }

    public void initRuStoreBilling() {
        setupBillingClient(this.activity, updatesListener);
    }


    /**
     * Reruns the availability check with a throwaway listener. It forwards only setup success or
     * failure to the given runnables and ignores its purchase and consume callbacks.
     */
    public void startServiceConnection(final Runnable onSuccessRunnable, final Runnable onFailureRunnable) {
        // Both wrappers guard against null, so a caller may supply only one outcome and the other
        // becomes a no-op.
        Runnable executeOnSuccess = new Runnable() {
            public void run() {
                if (onSuccessRunnable != null)
                    onSuccessRunnable.run();
            }
        };
        Runnable executeOnFailure = new Runnable() {
            public void run() {
                if (onFailureRunnable != null)
                    onFailureRunnable.run();
            }
        };

        setupBillingClient(this.activity, new BillingUpdatesListener() {
            public void onBillingClientSetupFinished() {
                executeOnSuccess.run();
            }

            public void onConsumeFinished(String token, int result) {
            }

            public void onPurchasesUpdated(int responseCode, ProductPurchaseResult purchases) {
            }

            public void onBillingClientSetupFail() {
                executeOnFailure.run();
            }
        });
    }

    /**
     * Asks RuStore whether purchasing is available for the current user. On each outcome it sets
     * serviceConnected first and then notifies the listener, so code run by the listener already
     * sees the new state.
     */
    private void setupBillingClient(final Activity activity, final BillingUpdatesListener listener) {
        try {
            LogUtils.d(TAG, "Starting setup.");
            RuStorePayClient payClient = RuStorePayClient.Companion.getInstance();
            // проверка доступности покупки от SDK RuStore для текущего пользователя
            payClient.getPurchaseInteractor().getPurchaseAvailability()
                    .addOnSuccessListener(new OnSuccessListener<PurchaseAvailabilityResult>() {
                        @Override
                        public void onSuccess(PurchaseAvailabilityResult purchaseAvailabilityResult) {
                            if (purchaseAvailabilityResult instanceof PurchaseAvailabilityResult.Available) {
                                // покупка доступна
                                LogUtils.d(TAG, "featureAvailabilityResult instanceof FeatureAvailabilityResult.Available");
                                serviceConnected = true;
                                listener.onBillingClientSetupFinished();
                            } else if (purchaseAvailabilityResult instanceof PurchaseAvailabilityResult.Unavailable) {
                                // Покупка не доступна
                                LogUtils.d(TAG, "featureAvailabilityResult !instanceof FeatureAvailabilityResult.Available");
                                serviceConnected = false;
                                listener.onBillingClientSetupFail();
                            } else {
                                // A result that is neither Available nor Unavailable is handled
                                // like Available: connected, and setup is reported as finished.
                                LogUtils.d(TAG, "featureAvailabilityResult instanceof FeatureAvailabilityResult.Unknown");
                                serviceConnected = true;
                                listener.onBillingClientSetupFinished();
                            }

                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            // Обрабатываем полученную ошибку.
                            LogUtils.e(TAG, "initRuStoreBilling onFailure", throwable);
                            serviceConnected = false;
                            listener.onBillingClientSetupFail();
                        }
                    });

        } catch (Exception e) {
            // A throw while starting the check is handled the same way as an asynchronous failure:
            // marked disconnected and reported as a setup failure.
            LogUtils.e(TAG, "initRuStoreBilling Exception!", e);
            serviceConnected = false;
            listener.onBillingClientSetupFail();
            return;
        }
    }

    public Context getContext() {
        return activity;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized
     * way through a listener
     */
    public void queryPurchases(final QueryPurchasesListener listener) {
        // The chain goes QueryPurchasesTask, then AuthorizationStatusListener, then
        // PurchasesSuccessListener or PurchasesFailureListener. Each branch ends with one call to
        // listener.
        final Runnable task = new QueryPurchasesTask(this,listener);
        Runnable executeOnServiceConnected = new Runnable() {
            public void run() {
                try {
                    // This test is needed because executeServiceRequest also runs this runnable
                    // after a failed recheck. In that case the caller gets
                    // BILLING_MANAGER_NOT_INITIALIZED instead of a query.
                    if(serviceConnected){
                        NetworkExcutor.instance().execute(task);
                    }else{
                        listener.onQueryPurchasesFinished(RuStoreBillingManager.BILLING_MANAGER_NOT_INITIALIZED, "!mIsServiceConnected", null);
                    }
                }catch (Exception e){
                    // A throw from the executor call is reported as
                    // QUERY_PURCHASES_FAIL_FOR_EXCUTE_QUERY_TASK_EXCEPTION.
                    listener.onQueryPurchasesFinished(QUERY_PURCHASES_FAIL_FOR_EXCUTE_QUERY_TASK_EXCEPTION, e.getMessage(), null);
                }
            }
        };
        executeServiceRequest(executeOnServiceConnected);
    }

    /**
     * Builds a new list in input order. A ProductPurchase is kept only when its status is PAID and
     * a SubscriptionPurchase only when it is ACTIVE; any other Purchase type is dropped. E.g.
     * [paid product, product with another status, active subscription] yields [paid product,
     * active subscription]. An empty input gives an empty list.
     */
    public final List<Purchase> filterPaidPurchases(List<Purchase> purchases) {
        List<Purchase> purchaseList = new ArrayList<>();

        for (Purchase purchase : purchases) {
            if (purchase instanceof ProductPurchase) {
                ProductPurchase productPurchase = (ProductPurchase) purchase;
                LogUtils.d(TAG, "Status:" + productPurchase.getStatus());
                if (productPurchase.getStatus() == ProductPurchaseStatus.PAID) {

                    purchaseList.add(purchase); // Добавляем оплаченную покупку в список
                }
            } else if (purchase instanceof SubscriptionPurchase) {
                SubscriptionPurchase productPurchase = (SubscriptionPurchase) purchase;
                if (productPurchase.getStatus() == SubscriptionPurchaseStatus.ACTIVE) {

                    purchaseList.add(purchase); // Добавляем активную подписку в список
                }
            }
        }
        return purchaseList;
    }

    /**
     * Logs and forwards to updatesListener. Every failure path of launchPurchaseFlow reports
     * through here with a null result.
     */
    public void onPurchasesUpdated(int responseCode, ProductPurchaseResult purchases) {
        LogUtils.d(TAG, "onPurchasesUpdated:"+purchases);
        updatesListener.onPurchasesUpdated(responseCode, purchases);
    }

    /**
     * Converts each SKU string to a ProductId, then fetches product details only for an authorized
     * user and returns them with code 0. An unauthorized or null status and a failed status
     * request all report QUERY_PRODUCTS_FAIL_FOR_PLATFORM_API with an empty message. A failed
     * product fetch reports the same code with the throwable's message.
     */
    public void querySkuDetailsAsync(final List<String> purchasedSkuList, final QueryProductsListener listener) {
        Runnable executeOnServiceConnected = new Runnable() {
            public void run() {
                // Same guard as in queryPurchases, since this runnable also runs after a failed
                // recheck.
                if (!serviceConnected) {
                    listener.onQueryProductsFinished(RuStoreBillingManager.BILLING_MANAGER_NOT_INITIALIZED, "!mIsServiceConnected", null);
                    return;
                }

                final List<ProductId> productIds = new ArrayList<>();
                for (String sku : purchasedSkuList) {
                    LogUtils.d(TAG, "querySkuDetailsAsync sku:" + sku);

                    ProductId productId = new ProductId(sku);
                    productIds.add(productId);

                }

                try {
                    final RuStorePayClient payClient = RuStorePayClient.Companion.getInstance();
                    // Authorization is asked again on every call; the status is not stored between
                    // requests.
                    payClient.getUserInteractor().getUserAuthorizationStatus()
                            .addOnSuccessListener(new OnSuccessListener<UserAuthorizationStatus>() {
                                @Override
                                public void onSuccess(UserAuthorizationStatus status) {
                                    try{
                                        if (status != null && status == UserAuthorizationStatus.AUTHORIZED) {
                                            payClient.getProductInteractor().getProducts(productIds)
                                                    .addOnSuccessListener( new OnSuccessListener<List<Product>>() {
                                                        @Override
                                                        public void onSuccess(List<Product> productList) {
                                                            // продолжение логики после получения полной информации о продуктах
                                                            LogUtils.d(TAG, "querySkuDetailsAsync onSuccess");
                                                            listener.onQueryProductsFinished(0, "", productList);
                                                        }
                                                    })
                                                    .addOnFailureListener(new OnFailureListener() {
                                                        @Override
                                                        public void onFailure(Throwable throwable) {
                                                            // Обрабатываем полученную ошибку.
                                                            LogUtils.e(TAG, "querySkuDetailsAsync onFailure", throwable);
                                                            listener.onQueryProductsFinished(RuStoreBillingManager.QUERY_PRODUCTS_FAIL_FOR_PLATFORM_API, throwable.getMessage(), null);
                                                        }
                                                    });

                                        } else {
                                            // Not authorized, null status included, gets the same
                                            // code and empty message as a failed status request.
                                            listener.onQueryProductsFinished(QUERY_PRODUCTS_FAIL_FOR_PLATFORM_API, "", null);

                                        }

                                    }catch (Exception e){
                                        LogUtils.e(TAG, "querySkuDetailsAsync!", e);
                                        listener.onQueryProductsFinished(QUERY_PRODUCTS_FAIL_FOR_INVOKE_EXCEPTION, e.getMessage(), null);
                                    }
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Throwable throwable) {
                                    // Обрабатываем полученную ошибку.
                                    LogUtils.e(TAG, "getUserAuthorizationStatus onFailure", throwable);
                                    listener.onQueryProductsFinished(QUERY_PRODUCTS_FAIL_FOR_PLATFORM_API, "", null);
                                }
                            });


                }catch (Exception e){
                    // A throw while starting the status request maps to
                    // QUERY_PRODUCTS_FAIL_FOR_INVOKE_EXCEPTION, the same code used for throws
                    // inside its callback.
                    LogUtils.e(TAG, "querySkuDetailsAsync!", e);
                    listener.onQueryProductsFinished(QUERY_PRODUCTS_FAIL_FOR_INVOKE_EXCEPTION, e.getMessage(), null);
                }

            }
        };

        executeServiceRequest(executeOnServiceConnected);
    }



    /**
     * When connected, the runnable runs immediately on the calling thread. Otherwise it waits for
     * the recheck's callback.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (serviceConnected) {
            LogUtils.d(TAG, "executeServiceRequest mIsServiceConnected!");
            runnable.run();
        } else {
            LogUtils.d(TAG, "executeServiceRequest !mIsServiceConnected");
            // The same runnable is the success and the failure action, so it runs whatever the
            // recheck finds. Any runnable that needs the connection must test serviceConnected
            // itself. E.g. if queryPurchases is called before setup ends and the recheck says
            // Unavailable, serviceConnected becomes false, the runnable still runs, and the caller
            // gets BILLING_MANAGER_NOT_INITIALIZED.
            startServiceConnection(runnable, runnable);
        }
    }

    public void destroy() {
        LogUtils.d(TAG, "Destroying the manager.");

    }

    /**
     * The list is null on every failure path in this class.
     */
    public interface QueryProductsListener {
        void onQueryProductsFinished(int BillingResponse, String responseMsg, List<Product> list);
    }

    /**
     * The list is null on failure. For getPurchaseInfoById it holds exactly one purchase.
     */
    public interface QueryPurchasesListener {
        void onQueryPurchasesFinished(int BillingResponse, String responseMsg, List<Purchase> list);
    }

    public interface ConsumePurchaseListener {
        void onConsumePurchaseFinished(int BillingResponse, String responseMsg);
    }

    /**
     * onPurchasesUpdated gets 0 with the RuStore result on success, or a PURCHASE_FAIL code with
     * null. onConsumeFinished is called only by the two-argument consumeAsync.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(int BillingResponse, ProductPurchaseResult purchases);

        void onConsumeFinished(String token, int result);

        void onBillingClientSetupFail();
    }


    /**
     * Start a purchase flow
     */

    public void initiatePurchaseFlow(final String productId,
                                     final String orderId,
                                     final String cbUrl,
                                     final String orderNumber) {
        // There is no serviceConnected test in this runnable, so launchPurchaseFlow runs after the
        // recheck whichever way it ends.
        Runnable purchaseFlowRequest = new Runnable() {
            public void run() {
                List<String> skuList = new ArrayList<>();
                skuList.add(productId);
                launchPurchaseFlow(productId, cbUrl, orderId, orderNumber);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Makes no RuStore call: once the runnable runs, it reports the token to
     * updatesListener.onConsumeFinished with 0. When connected the runnable runs inside this call,
     * so the token leaves the set before returning. Duplicates are therefore skipped only while a
     * recheck is pending. E.g. two calls with the same token during one recheck produce one
     * callback.
     */
    public void consumeAsync(final String purchaseToken, final String olDeveloperPayload) {
        // If we've already scheduled to consume this token - no action is needed
        if (pendingConsumeTokens == null) {
            pendingConsumeTokens = new HashSet<>();
        } else if (pendingConsumeTokens.contains(purchaseToken)) {
            LogUtils.d(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        pendingConsumeTokens.add(purchaseToken);
        LogUtils.d(TAG, "consumeAsync:"+purchaseToken);
        // Generating RuStore In App Billing Version API consume operation to a service request
        Runnable consumeRequest = new Runnable() {
            public void run() {
                // The token is removed before notifying, so the listener can schedule the same
                // token again.
                pendingConsumeTokens.remove(purchaseToken);
                updatesListener.onConsumeFinished(purchaseToken, 0);
            }
        };
        executeServiceRequest(consumeRequest);
    }

    /**
     * Reports the token back with 0, without any RuStore call or pending-token tracking. If the
     * listener throws, it is called again with CONFIRM_PURCHASE_FAIL_FOR_INVOKE_EXCEPTION.
     */
    public void consumeAsync(final String purchaseToken, final String olDeveloperPayload,final ConsumePurchaseListener listener) {

        LogUtils.d(TAG, "consumeAsync other:"+purchaseToken);
        // Generating RuStore In App Billing Version API consume operation to a service request
        Runnable consumeRequest = new Runnable() {
            public void run() {
                try {
                    listener.onConsumePurchaseFinished(0,purchaseToken);
                }catch (Exception e){
                    LogUtils.e(TAG, "consumeAsync other!!", e);
                    listener.onConsumePurchaseFinished(RuStoreBillingManager.CONFIRM_PURCHASE_FAIL_FOR_INVOKE_EXCEPTION,purchaseToken);
                }
            }
        };
        executeServiceRequest(consumeRequest);
    }



    /**
     * Start a purchase flow for an authorized user
     */
    private void launchPurchaseFlow(final String sku, final String cbUrl, final String orderId, final String orderNumber) {

        // Purchases run only after a fresh authorization check. Every outcome, success or failure,
        // reaches updatesListener.onPurchasesUpdated.
        LogUtils.d(TAG, "orderNumber:" + orderNumber);
        try {
            final RuStorePayClient payClient = RuStorePayClient.Companion.getInstance();
            payClient.getUserInteractor().getUserAuthorizationStatus()
                    .addOnSuccessListener(new OnSuccessListener<UserAuthorizationStatus>() {
                        @Override
                        public void onSuccess(UserAuthorizationStatus status) {
                            try {

                                if (status != null && status == UserAuthorizationStatus.AUTHORIZED) {
                                    // Buys quantity 1 of sku, with orderNumber as the RuStore
                                    // OrderId and an empty developer payload.
                                    ProductPurchaseParams purchaseParams =
                                            new ProductPurchaseParams(new ProductId(sku),
                                                    new Quantity(1),
                                                    new OrderId(orderNumber),
                                                    new DeveloperPayload(""),
                                                    null, null);
                                    // On success the result goes straight to updatesListener with
                                    // 0, skipping the log in onPurchasesUpdated.
                                    payClient.getPurchaseInteractor().purchase(purchaseParams, PreferredPurchaseType.ONE_STEP).
                                            addOnSuccessListener(new OnSuccessListener<ProductPurchaseResult>() {

                                                @Override
                                                public void onSuccess(ProductPurchaseResult result) {
                                                    LogUtils.d(TAG, "purchase onSuccess.");
                                                    updatesListener.onPurchasesUpdated(0, result);
                                                }

                                                ;
                                            }).addOnFailureListener(new OnFailureListener() {

                                                @Override
                                                public void onFailure(Throwable throwable) {
                                                    // Only user cancellation gets its own code,
                                                    // PURCHASE_FAIL_FOR_CANCEL. ProductPurchaseException
                                                    // and any other throwable both map to
                                                    // PURCHASE_FAIL_FOR_PLATFORM_API.
                                                    LogUtils.e(TAG, "purchase onFailure:" + throwable);
                                                    //购买失败
                                                    if (throwable instanceof RuStorePaymentException.ProductPurchaseException) {
                                                        onPurchasesUpdated(PURCHASE_FAIL_FOR_PLATFORM_API, null);
                                                        //Действия при неуспешном выполнении покупки
                                                    } else if (throwable instanceof RuStorePaymentException.ProductPurchaseCancelled) {
                                                        onPurchasesUpdated(PURCHASE_FAIL_FOR_CANCEL, null);
                                                        //Покупка отменена пользователем

                                                    } else {
                                                        onPurchasesUpdated(PURCHASE_FAIL_FOR_PLATFORM_API, null);
                                                        //Обработка других ошибок
                                                    }

                                                }
                                            });


                                } else {
                                    //Покупка доступна только для авторизованных пользователей
                                    onPurchasesUpdated(PURCHASE_FAIL_FOR_UNAUTH, null);
                                    // After PURCHASE_FAIL_FOR_UNAUTH is reported, RuStore's
                                    // authorization screen opens from the activity; the purchase
                                    // itself is not retried here.
                                    RuStoreUtils.INSTANCE.openRuStoreAuthorization(activity);

                                }
                            } catch (Exception e) {
                                // A throw inside the status callback and a throw while starting
                                // the status request both map to PURCHASE_FAIL_FOR_EXCEPTION.
                                LogUtils.e(TAG, "startPurchaseFlow Exception!", e);
                                //Обработка исключения
                                onPurchasesUpdated(PURCHASE_FAIL_FOR_EXCEPTION, null);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            // Обрабатываем полученную ошибку.
                            LogUtils.e(TAG, "getUserAuthorizationStatus onFailure", throwable);
                            // A failed authorization request is reported with the same code as a
                            // failed purchase.
                            onPurchasesUpdated(PURCHASE_FAIL_FOR_PLATFORM_API, null);
                        }
                    });

        } catch (Exception e) {
            LogUtils.e(TAG, "startPurchaseFlow Exception!", e);
            //Обработка исключения
            onPurchasesUpdated(PURCHASE_FAIL_FOR_EXCEPTION, null);
        }
    }

    /**
     * Looks up one purchase by id and delivers it as a single-element list with code 0. Unlike
     * queryPurchases, it does no authorization check and no paid or active filtering.
     */
    public void getPurchaseInfoById(final String purchaseId, final QueryPurchasesListener listener) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    RuStorePayClient payClient = RuStorePayClient.Companion.getInstance();

                    payClient.getPurchaseInteractor().getPurchase(new PurchaseId(purchaseId))
                            .addOnSuccessListener(new OnSuccessListener<Purchase>() {
                                @Override
                                public void onSuccess(Purchase purchase) {
                                    LogUtils.d(TAG, "getPurchaseInfoById onSuccess");
                                    // Wrapping the single purchase in a list lets it fit the
                                    // QueryPurchasesListener signature.
                                    List<Purchase> purchases = new ArrayList<Purchase>();
                                    purchases.add(purchase);
                                    listener.onQueryPurchasesFinished(0,"",purchases);
                                    // Действия после получения информации о покупке
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Throwable throwable) {
                                    LogUtils.e(TAG, "getPurchaseInfoById onFailure", throwable);
                                    // Действия при неуспешном выполнении запроса
                                    listener.onQueryPurchasesFinished(QUERY_PURCHASES_FAIL_FOR_PLATFORM_API, throwable.getMessage(), null);
                                }
                            });

                } catch (Exception e) {
                    LogUtils.e(TAG, "queryPurchases(INAPP)!", e);
                    listener.onQueryPurchasesFinished(RuStoreBillingManager.QUERY_PURCHASES_FAIL_FOR_INVOKE_EXCEPTION, e.getMessage(), null);
                }
            }
        };

        Runnable executeOnServiceConnected = new Runnable() {
            public void run() {
                try {
                    // Same guard as in queryPurchases: the lookup goes to NetworkExcutor only when
                    // connected, because this runnable also runs after a failed recheck.
                    if (serviceConnected) {
                        NetworkExcutor.instance().execute(runnable);
                    } else {
                        listener.onQueryPurchasesFinished(RuStoreBillingManager.BILLING_MANAGER_NOT_INITIALIZED, "!mIsServiceConnected", null);
                    }

                } catch (Exception e) {
                    listener.onQueryPurchasesFinished(RuStoreBillingManager.QUERY_PURCHASES_FAIL_FOR_EXCUTE_QUERY_TASK_EXCEPTION, e.getMessage(), null);
                }

            }
        };
        executeServiceRequest(executeOnServiceConnected);
    }


    /**
     * Passes an incoming intent to RuStore's intent interactor. A throw is only logged, so the
     * caller gets no result from this method.
     */
    public void onNewIntent(Intent intent) {
        LogUtils.d(TAG, "onNewIntent："+intent);
        try{
            RuStorePayClient payClient = RuStorePayClient.Companion.getInstance();
            payClient.getIntentInteractor().proceedIntent(intent);
        }catch (Exception e){
            LogUtils.e(TAG, "onNewIntent Exception!", e);
        }

    }

}
