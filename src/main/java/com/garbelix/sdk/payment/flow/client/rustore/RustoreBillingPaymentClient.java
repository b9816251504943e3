/*
 * Connects a RuStore billing manager to the SDK's generic payment client interface. It sets up the
 * manager, runs purchases by first getting an order serial from the payment service, queries
 * products and purchases, and acknowledges purchases by consuming them through the manager. The
 * manager reports back through BillingUpdatesForwarder, which sends setup, purchase and consume
 * events to this client's callback methods. Two integer fields track the setup phase and the
 * purchase phase. Until init has created billingManager, the other calls return a setup error at
 * once, and the purchased listener field links purchaseFlow to the later purchase callback.
 */
package com.garbelix.sdk.payment.flow.client.rustore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.channel.rustore.RuStoreBillingManager;
import com.garbelix.sdk.channel.rustore.RustoreProductInfo;
import com.garbelix.sdk.channel.rustore.RustorePurchaseInfo;
import com.garbelix.sdk.channel.rustore.RustorePurchaseResultInfo;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.error.utils.GPCExceptionUtils;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentClientSkuDetails;
import com.garbelix.sdk.payment.bean.GPCPaymentInitParams;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseParams;
import com.garbelix.sdk.payment.flow.client.IGPCPaymentClient;
import com.garbelix.sdk.payment.flow.client.listener.PaymentClientAcknowledgePurchaseListener;
import com.garbelix.sdk.payment.flow.client.listener.PaymentClientConsumePurchaseListener;
import com.garbelix.sdk.payment.flow.client.listener.PaymentClientInitializeListener;
import com.garbelix.sdk.payment.flow.client.listener.PaymentClientPurchasedListener;
import com.garbelix.sdk.payment.flow.client.listener.PaymentClientQueryPurchasesListener;
import com.garbelix.sdk.payment.flow.client.listener.PaymentClientQuerySkuDetailsResponseListener;
import com.garbelix.sdk.payment.listener.PaymentItemsOrdersSerialListener;
import com.garbelix.sdk.payment.service.PaymentService;
import com.garbelix.sdk.service.network.NetworkExcutor;
import com.garbelix.sdk.utils.factory.PaymentFactory;
import com.garbelix.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One client serves one Activity; most results are delivered asynchronously through listeners
 * rather than return values.
 */
public class RustoreBillingPaymentClient implements IGPCPaymentClient{

    public static final String TAG = "RuStoreBillingPaymentClient";
    public Activity activity;
    /**
     * Cached client that createClient returns; it is replaced whenever a different Activity asks
     * for it.
     */
    public static RustoreBillingPaymentClient instance;
    /**
     * Keyed by purchase id; onConsumeFinished removes an entry from here together with its
     * listener from pendingConsumeListeners.
     */
    public ConcurrentHashMap<String, GPCPaymentClientPurchase> pendingPurchases;
    public ConcurrentHashMap<String, PaymentClientConsumePurchaseListener> pendingConsumeListeners;
    /**
     * Taken from PaymentFactory in the constructor; purchaseFlow uses it to get an order serial
     * before any purchase starts.
     */
    public PaymentService paymentService;

    // 1: not set up, 2: initializing, 3: initialized, -1: setup failed
    public int setupState = 1;
    /**
     * Kept so the asynchronous setup callbacks can report to whoever called init.
     */
    public PaymentClientInitializeListener initializeListener;

    // 5: idle, 4: purchase in progress, -2: purchase failed
    public int purchaseState = 5;
    /**
     * Null until init creates it; every public operation except isAvailable, onActivityResult and
     * consume checks it first and reports the setup exception when it is null.
     */
    public RuStoreBillingManager billingManager;
    /**
     * Listener of the purchase currently running; notifyPurchased reports through it, including
     * the later result from onPurchasesUpdated.
     */
    public PaymentClientPurchasedListener purchasedListener;
    /**
     * Defaults to "inapp"; purchaseFlow overwrites it with the requested type.
     */
    public String productType = "inapp";

    /**
     * Each new client starts with empty pending maps and no billing manager.
     */
    public RustoreBillingPaymentClient(Activity activity) {
        LogUtils.i(TAG, "RuStoreBillingPaymentClient：" + this);
        this.activity = activity;
        pendingPurchases = new ConcurrentHashMap<String, GPCPaymentClientPurchase>();
        pendingConsumeListeners = new ConcurrentHashMap<String, PaymentClientConsumePurchaseListener>();
        paymentService = PaymentFactory.getPaymentService();
    }

    /**
     * The Activity check compares references, so calling with A then A returns the same client,
     * while A then B builds a new one whose billingManager is null and must be initialized again.
     */
    public static RustoreBillingPaymentClient createClient(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new RustoreBillingPaymentClient(activity);
        }
        return instance;
    }

    /**
     * A call while setup is running (2) or done (3) reports success at once without repeating
     * setup. Otherwise the state becomes 2 and the listener is stored. The real outcome arrives
     * later through onBillingClientSetupFinished or onBillingClientSetupFail. A synchronous
     * exception sets -1 and reports error 120303. Both 1 and -1 allow another attempt.
     */
    @Override
    public synchronized void init(GPCPaymentInitParams initParams, PaymentClientInitializeListener initializeListener) {
        LogUtils.w(TAG, "rustore activity：" + (activity == null));
        if (setupState == 2 || setupState == 3) {
            LogUtils.w(TAG, "Developer Error!");
            // The listener given to this call is notified; the listener stored by the earlier call
            // stays in place.
            notifyInitialized(initializeListener, GPCException.noneException());
        } else {
            // Start the setup.
            setupState = 2;
            this.initializeListener = initializeListener;
            try {
                if(billingManager == null) {
                    LogUtils.d(TAG, "create billingManager");
                    // The forwarder wraps this client so the manager's setup, purchase and consume
                    // events reach the callback methods below.
                    billingManager = RuStoreBillingManagerFactory.create(activity, new BillingUpdatesForwarder(this));
                } else {
                    // An existing manager, for example after a failed setup (-1), is set up again
                    // rather than replaced.
                    billingManager.initRuStoreBilling();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "init error!", e);
                setupState = -1;
                notifyInitialized(this.initializeListener, GPCExceptionUtils.instantiatedException("120303", "10", GPCPayment.GPCPurchaseFailureType.IAB_SETUP.ordinal()));
            }
        }
    }

    /**
     * Returns false for every product type and subscription flag.
     */
    @Override
    public boolean isAvailable(String productType, boolean subscriptionUpdate) {
        return false;
    }

    /**
     * Returns false for every request, so no activity result is treated as handled here.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // 没有处理的业务
        return false;
    }
    /**
     * Passes the new intent to the manager when one exists; with no manager the intent is only
     * logged.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (billingManager != null) {
            // Fire the intent along to the RuStore Billing client.
            billingManager.onNewIntent(intent);
        } else {
            LogUtils.w(TAG, "onNewIntent called but billingManager is null");
        }
    }

    /**
     * Rejects a purchase while another is in progress, or before a manager exists. It then marks
     * the purchase as running, stores the listener, and asks the payment service for an order
     * serial for this user, game, product and transaction id. The purchase itself starts only once
     * a non-empty serial arrives, and its result comes back later through onPurchasesUpdated.
     */
    @Override
    public synchronized void purchaseFlow(String productionId,String productionType, String accesskey, String transactionId, GPCPaymentPurchaseParams purchaseParams, PaymentClientPurchasedListener purchasedListener) {
        LogUtils.d(TAG, "purchaseFlow billingManager:" + this.billingManager + " this:" + this);
        if (this.purchaseState == 4) {
            // Reported straight to the new caller's listener, so the stored listener of the
            // running purchase is not touched.
            purchasedListener.onPurchased(GPCException.exception("-2"), null);
            return ;
        }
        if (this.billingManager == null) {
            purchasedListener.onPurchased(createSetupException(), null);
            return ;
        }
        // Set before the asynchronous order request so a second call made while the serial is
        // being fetched is already rejected.
        this.purchaseState = 4;
        this.productType = productionType;
        this.purchasedListener = purchasedListener;
        try {
            String iggID = GPCSessionManager.sharedInstance().currentSession().getUserId();
            String gameId = GPCConfigurationManager.sharedInstance().configuration().getGameId();

            LogUtils.d(TAG, "gameid:" + gameId);
            LogUtils.d(TAG, "iggid:" + iggID);
            LogUtils.d(TAG, "sku:" + productionId);
            LogUtils.d(TAG, "developPayload:" + transactionId);
            paymentService.getRustoreOrder(iggID, gameId, productionId,transactionId, new PaymentItemsOrdersSerialListener() {
                @Override
                public void onPaymentItemsOrdersSerialFinished(GPCException e, String orderSerial) {
                    // Only the serial decides the outcome; the exception passed in is not
                    // examined, and null or "" both count as failure.
                    if (TextUtils.isEmpty(orderSerial)) {
                        // -2 is not 4, so the next purchaseFlow call may proceed.
                        purchaseState = -2;
                        notifyPurchased(GPCExceptionUtils.instantiatedException("121101", "10"),null);
                    } else {
                        billingManager.initiatePurchaseFlow(productionId, gameId, transactionId, orderSerial);
                    }
                }
            });
        } catch (Exception ex) {
            LogUtils.e(TAG, "purchaseFlow", ex);
            // Reached when the synchronous part throws, for example while reading the session or
            // configuration; the caller receives error 120306.
            purchaseState = -2;
            notifyPurchased(GPCExceptionUtils.instantiatedException("120306","10"), null);
        }
    }

    /**
     * Merges in-app and subscription ids into one request and skips null lists, so [a] and null
     * becomes [a]. Result code 0 returns the converted details; any other code returns an
     * exception with that code and summary, plus a null list.
     */
    @Override
    public void querySkuDetails(List<String> inappSKUs, List<String> subscriptionSKUs, PaymentClientQuerySkuDetailsResponseListener listener) {
        LogUtils.i(TAG, "querySkuDetails billingManager 2:" + billingManager);
        if (billingManager == null) {
            listener.onSkuDetailsResponse(createSetupException(), null);
            return;
        }
        List<String> productIds = new ArrayList<String>();

        if (inappSKUs != null) {
            productIds.addAll(inappSKUs);
        }

        if (subscriptionSKUs != null) {
            productIds.addAll(subscriptionSKUs);
        }

        List<GPCPaymentClientSkuDetails> skuDetailsList = new ArrayList<GPCPaymentClientSkuDetails>();
        billingManager.querySkuDetailsAsync(productIds, new RuStoreBillingManager.QueryProductsListener() {
            @Override
            public void onQueryProductsFinished(int resultCode, String summary, List<RustoreProductInfo> gpcProductInfos) {
                if(resultCode == 0) {
                    listener.onSkuDetailsResponse(GPCException.noneException(), toSkuDetails(gpcProductInfos));
                } else {
                    // The code is turned into text, so result code 3 becomes "3".
                    listener.onSkuDetailsResponse(GPCException.exception("" + resultCode, summary, "", null), null);
                }
            }
        });
    }

    /**
     * Result code 0 returns the converted purchases, which are empty when the manager sends a null
     * list; any other code returns an exception and a null list.
     */
    @Override
    public void queryPurchases(PaymentClientQueryPurchasesListener listener) {
        LogUtils.i(TAG, "queryPurchases billingManager:" + billingManager + " this:" +this);
        if(billingManager == null) {
            listener.onQueryPurchasesFinished(createSetupException(), null);
            return;
        }
        billingManager.queryPurchases(new RuStoreBillingManager.QueryPurchasesListener() {
            @Override
            public void onQueryPurchasesFinished(int resultCode, String summary, List<RustorePurchaseInfo> gpcPurchaseInfos) {
                if(resultCode == 0) {
                    listener.onQueryPurchasesFinished(GPCException.noneException(), convertPurchases(gpcPurchaseInfos));
                } else {
                    listener.onQueryPurchasesFinished(GPCException.exception("" + resultCode, summary, "", null), null);
                }
            }
        });
    }

    /**
     * A purchase already marked acknowledged succeeds at once without calling the manager.
     * Otherwise acknowledgement is carried out as a consume of the purchase id together with the
     * game serial. Code 0 means success; any other code becomes an exception carrying only that
     * code.
     */
    @Override
    public void acknowledgePurchase(final GPCPaymentClientPurchase purchase, String gameSerial, final PaymentClientAcknowledgePurchaseListener acknowledgeListener) {
        LogUtils.i(TAG, "acknowledgePurchase billingManager:" + billingManager + " this:" +this);
        if(billingManager == null) {
            acknowledgeListener.onAcknowledgeFinished(createSetupException());
            return;
        }
        LogUtils.d(TAG, "acknowledge Purchase of isAcknowledged!!:" + purchase.hashCode());
        LogUtils.d(TAG, "acknowledge Purchase of isAcknowledged!!:" + purchase);
        LogUtils.d(TAG, "acknowledge Purchase of isAcknowledged!!:" + purchase.isAcknowledged());
        if(purchase.isAcknowledged()) {
            LogUtils.d(TAG, "acknowledge Purchase of isAcknowledged!!");
            acknowledgeListener.onAcknowledgeFinished(GPCException.noneException());
            return ;
        }

        billingManager.consumeAsync(purchase.getPurchaseId(), gameSerial, new RuStoreBillingManager.ConsumePurchaseListener() {
            @Override
            public void onConsumePurchaseFinished(int resultCode, String errorMessage) {
                if(resultCode == 0) {
                    acknowledgeListener.onAcknowledgeFinished(GPCException.noneException());
                } else {
                    acknowledgeListener.onAcknowledgeFinished(GPCException.exception("" + resultCode));
                }
            }
        });
    }

    /**
     * Reports success at once with the same purchase and makes no manager call; the manager's
     * consume is called from acknowledgePurchase instead.
     */
    @Override
    public synchronized void consume(GPCPaymentClientPurchase purchase, String gameServer, PaymentClientConsumePurchaseListener consumeListener) {
        LogUtils.i(TAG, "consume billingManager:" + billingManager + " this:" +this);
        consumeListener.onConsumeFinished(GPCException.noneException(), purchase);
    }

    /**
     * Releases the manager but leaves billingManager, the state fields and the stored listeners
     * unchanged.
     */
    @Override
    public void destroy() {
        LogUtils.i(TAG, "destroy billingManager:" + billingManager + " this:" +this);
        if (this.billingManager != null) {
            this.billingManager.destroy();
        }
    }

    /**
     * Marks setup done and reports success to the listener stored by init.
     */
    public void onBillingClientSetupFinished() {
        this.setupState = 3;
        notifyInitialized(this.initializeListener, GPCException.noneException());
    }

    /**
     * Sets -1 so a later init call re-initializes the existing manager.
     */
    public void onBillingClientSetupFail() {
        this.setupState = -1;
        notifyInitialized(this.initializeListener, GPCExceptionUtils.instantiatedException("120303", "10", GPCPayment.GPCPurchaseFailureType.IAB_SETUP.ordinal()));
    }

    /**
     * A non-null result leads to a lookup of the full purchase by its id, which is then converted
     * and reported. A null result reports the received code as an exception. purchaseState returns
     * to 5 as soon as this method ends, while the lookup reply arrives later.
     */
    public void onPurchasesUpdated(int resultCode, RustorePurchaseResultInfo purchaseResultInfo) {
        if (purchaseResultInfo != null) {
            LogUtils.d(TAG, "Purchase successful try to post to gpc");
            this.billingManager.getPurchaseInfoById(purchaseResultInfo.getPurchaseId(), new RuStoreBillingManager.QueryPurchasesListener() {
                @Override
                public void onQueryPurchasesFinished(int resultCode, String summary, List<RustorePurchaseInfo> gpcPurchaseInfos) {
                    GPCException exception;

                    if(resultCode == 0) {
                        exception = GPCException.noneException();
                        notifyPurchased(exception, convertPurchases(gpcPurchaseInfos));
                    } else {
                        exception = GPCException.exception("" + resultCode, summary, "", null);
                        notifyPurchased(exception, null);
                    }
                }
            });
        } else {
            notifyPurchased(GPCException.exception(String.valueOf(resultCode)), null);
        }
        this.purchaseState = 5;
    }

    /**
     * The listener is removed first, and the purchase is removed only when a listener was
     * registered. A repeated event for the same id therefore finds nothing and is ignored. The
     * purchase passed on is null if none was stored.
     */
    public void onConsumeFinished(String purchaseId, int resultCode) {
        PaymentClientConsumePurchaseListener consumeListener = pendingConsumeListeners.remove(purchaseId);
        if (consumeListener != null) {
            GPCPaymentClientPurchase purchase = pendingPurchases.remove(purchaseId);
            if (resultCode == 0) {
                consumeListener.onConsumeFinished(GPCException.noneException(), purchase);
            } else {
                consumeListener.onConsumeFinished(GPCException.exception(String.valueOf(resultCode)), purchase);
            }
        }
    }

    /**
     * Delegates each manager event one-to-one to the client it holds, so the manager needs no
     * knowledge of IGPCPaymentClient.
     */
    public static final class BillingUpdatesForwarder implements RuStoreBillingManager.BillingUpdatesListener {
        public final RustoreBillingPaymentClient client;

        public BillingUpdatesForwarder(RustoreBillingPaymentClient client) {
            this.client = client;
        }

        @Override
        public void onBillingClientSetupFinished() {
            client.onBillingClientSetupFinished();
        }

        @Override
        public void onBillingClientSetupFail() {
            client.onBillingClientSetupFail();
        }

        @Override
        public void onPurchasesUpdated(int resultCode, RustorePurchaseResultInfo purchaseResultInfo) {
            client.onPurchasesUpdated(resultCode, purchaseResultInfo);
        }

        @Override
        public void onConsumeFinished(String purchaseId, int resultCode) {
            client.onConsumeFinished(purchaseId, resultCode);
        }
    }

    /**
     * Same error as a failed init: code 120303, "10", and the IAB_SETUP failure type ordinal.
     */
    public final GPCException createSetupException() {
        return GPCExceptionUtils.instantiatedException("120303", "10", GPCPayment.GPCPurchaseFailureType.IAB_SETUP.ordinal());
    }

    /**
     * Runs the listener through NetworkExcutor so it is called off the caller's thread. If
     * submitting the task throws, the listener is called directly on the current thread. A null
     * listener is skipped in both paths.
     */
    public final void notifyInitialized(final PaymentClientInitializeListener listener, final GPCException ex) {
        try {
            NetworkExcutor.instance().execute(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onInitialized(ex);
                    }
                }
            });
        } catch (Throwable t) {
            if (listener != null) {
                listener.onInitialized(ex);
            }
        }
    }

    /**
     * Results are dropped without notice when no purchase listener has been stored yet.
     */
    private void notifyPurchased(GPCException ex, List<GPCPaymentClientPurchase> purchases) {
        if (this.purchasedListener != null) {
            LogUtils.d(TAG, "purchasedListener != null");
            this.purchasedListener.onPurchased(ex, purchases);
        }
    }

    /**
     * A null input gives an empty list. A product whose conversion throws is logged and skipped,
     * so the output can be shorter than the input.
     */
    public final List<GPCPaymentClientSkuDetails> toSkuDetails(List<RustoreProductInfo> iabSkuDetailsList) {
        List<GPCPaymentClientSkuDetails> skuDetailsList = new ArrayList<GPCPaymentClientSkuDetails>();
        if (iabSkuDetailsList == null) {
            return skuDetailsList;
        }
        for (RustoreProductInfo skuDetail : iabSkuDetailsList) {
            try {
                GPCPaymentClientSkuDetails clientSkuDetails = new GPCPaymentClientSkuDetails();
                clientSkuDetails.setSku(skuDetail.getSku());
                clientSkuDetails.setType(skuDetail.getType());
                clientSkuDetails.setTitle(skuDetail.getTitle());
                clientSkuDetails.setDescription(skuDetail.getDescription());
                clientSkuDetails.setJson("");
                clientSkuDetails.setPrice(skuDetail.getPrice());
                clientSkuDetails.setPriceAmountMicros(skuDetail.getPriceAmountMicros());
                clientSkuDetails.setPriceCurrencyCode(skuDetail.getPriceCurrencyCode());
                // No separate original price is copied, so the original price fields repeat the
                // current price and micros.
                clientSkuDetails.setOriginalPrice(clientSkuDetails.getPrice());
                clientSkuDetails.setOriginalPriceAmountMicros(clientSkuDetails.getPriceAmountMicros());
                skuDetailsList.add(clientSkuDetails);
            } catch (Exception e) {
                LogUtils.e(TAG, "Convert SkuDetails", e);
            }
        }
        return skuDetailsList;
    }

    /**
     * Null input gives an empty list; each purchase is wrapped by the GPCPaymentClientPurchase
     * constructor, and any that throws is logged and left out.
     */
    public final List<GPCPaymentClientPurchase> convertPurchases(List<RustorePurchaseInfo> selfPurchases) {
        List<GPCPaymentClientPurchase> purchases = new ArrayList<GPCPaymentClientPurchase>();
        if (selfPurchases == null) {
            return purchases;
        }
        for (RustorePurchaseInfo purchaseInfo : selfPurchases) {
            try {
                LogUtils.d(TAG, "Purchase " + purchaseInfo.getPurchaseId() + " isAcknowledged:" + purchaseInfo.isAcknowledged());
                GPCPaymentClientPurchase purchase = new GPCPaymentClientPurchase(purchaseInfo);
                purchases.add(purchase);
            } catch (Exception e) {
                LogUtils.e(TAG, "Convert Purchases", e);
            }
        }
        return purchases;
    }
}
