// Stand-in for the maker's SDK purchase manager: items from the shipped catalogue; the store answers unpaid.
package com.garbelix.sdk.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.StubData;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPrice;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseLimitation;
import com.garbelix.sdk.payment.bean.GPCPriceTag;
import com.garbelix.sdk.payment.bean.GPCSubscriptionPayload;
import com.garbelix.sdk.payment.service.GPCPaymentDeliveryState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Preparing needs the store app (Google Play) on the device, as the store's billing service does.
 * Items come from the "payment" section of stubdata.json. A purchase never charges: the store
 * answers that the buyer cancelled (IAB_CANCELED). Tests in src/test alone may set storePays.
 * The purchase limit is the section's "purchaseLimit" (none, device, user, both) unless the
 * preference "purchase_limit" of the "gpc_payment" file says otherwise.
 */
public class GPCPayment {
    private static final String TAG = "GPCPayment";

    /** Test seam: true makes the store answer paid (delivered). Nothing outside src/test sets it. */
    public static volatile boolean storePays = false;

    static final String STORE_PACKAGE = "com.android.vending";
    // This stand-in's error codes.
    static final String CODE_STORE_UNAVAILABLE = "120201";
    static final String CODE_NOT_PREPARED = "120202";
    static final String CODE_UNKNOWN_ITEM = "120301";
    static final String CODE_CANCELED = "120401";

    public interface GPCPurchaseListener {
        void onGPCPurchasePreparingFinished(GPCException exception);

        void onGPCPurchaseStartingFinished(GPCException exception, GPCGameItem item, GPCSubscriptionPayload payload);

        void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem from, GPCGameItem to, GPCSubscriptionPayload payload);

        void onGPCPurchaseFinished(GPCException exception, GPCPaymentClientPurchase purchase, GPCPaymentGatewayResult result);

        void onGPCPurchaseFailed(GPCException exception, GPCPurchaseFailureType type, GPCPaymentClientPurchase purchase);

        void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException exception, String sku);
    }

    public enum GPCPurchaseFailureType {
        GPC_GATEWAY,
        IAB_PURCHASE,
        IAB_CANCELED
    }

    public interface GPCPaymentItemsListener {
        void onPaymentItemsLoadFinished(GPCException exception, List<GPCGameItem> items);
    }

    private final Context context;
    private final GPCSDKConstant.PaymentType type;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GPCPurchaseListener listener;
    private boolean prepared;
    private boolean destroyed;
    private boolean thirdPlatformPrice;
    private String gameId;
    private String userId;

    public GPCPayment(Activity activity, GPCSDKConstant.PaymentType type) {
        this.context = activity.getApplicationContext();
        this.type = type;
    }

    /** Tells the listener, after this returns, whether the store's billing is there. */
    public void initialize(GPCPurchaseListener l) {
        listener = l;
        destroyed = false;
        final boolean store = storeInstalled();
        post(() -> {
            prepared = store;
            l.onGPCPurchasePreparingFinished(store ? GPCException.noneException()
                    : GPCException.exception(CODE_STORE_UNAVAILABLE));
        });
    }

    public int getPurchaseLimit() {
        String limit = context.getSharedPreferences("gpc_payment", Context.MODE_PRIVATE)
                .getString("purchase_limit", StubData.section("payment").optString("purchaseLimit", "none"));
        switch (limit) {
            case "device":
                return GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationDevice.getValue();
            case "user":
                return GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationUser.getValue();
            case "both":
                return GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationBoth.getValue();
            default:
                return 0;
        }
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setUserID(String userId) {
        this.userId = userId;
    }

    /** True: items carry the store's own price (amount and currency) where the store lists one. */
    public void setGetThirdPlatormPrice(boolean thirdPlatformPrice) {
        this.thirdPlatformPrice = thirdPlatformPrice;
    }

    public void loadItems(String platform, GPCPaymentItemsListener l) {
        final boolean withStorePrice = thirdPlatformPrice;
        post(() -> {
            if (!prepared) {
                l.onPaymentItemsLoadFinished(GPCException.exception(CODE_NOT_PREPARED), new ArrayList<>());
                return;
            }
            Log.d(TAG, "items for " + platform);
            l.onPaymentItemsLoadFinished(GPCException.noneException(), catalogue(withStorePrice));
        });
    }

    public void pay(String itemId, GPCPaymentPayload payload) {
        purchase(itemId, payload, false);
    }

    public void subscribeTo(String itemId, GPCPaymentPayload payload) {
        purchase(itemId, payload, true);
    }

    /** The stand-in opens no store screen, so there is no result of its own to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void destroy() {
        destroyed = true;
        prepared = false;
        listener = null;
    }

    private void purchase(String itemId, GPCPaymentPayload payload, boolean subscription) {
        final GPCPurchaseListener l = listener;
        if (l == null) {
            Log.w(TAG, "purchase of " + itemId + " before initialize");
            return;
        }
        Log.d(TAG, (subscription ? "subscribeTo " : "pay ") + itemId + " " + payload + " game " + gameId + " user " + userId);
        if (!prepared) {
            post(() -> l.onGPCPurchaseStartingFinished(GPCException.exception(CODE_NOT_PREPARED), null, null));
            return;
        }
        GPCGameItem item = null;
        for (GPCGameItem i : catalogue(false)) {
            if (i.getId().equals(itemId) && i.isSubscription() == subscription) {
                item = i;
            }
        }
        if (item == null) {
            post(() -> l.onGPCPurchaseStartingFinished(GPCException.exception(CODE_UNKNOWN_ITEM), null, null));
            return;
        }
        final GPCGameItem started = item;
        final GPCPaymentClientPurchase purchase = new GPCPaymentClientPurchase(itemId);
        final String buyer = userId;
        post(() -> l.onGPCPurchaseStartingFinished(GPCException.noneException(), started, null));
        if (storePays) {
            post(() -> l.onGPCPurchaseFinished(GPCException.noneException(), purchase,
                    new GPCPaymentGatewayResult(GPCPaymentDeliveryState.DELIVERED, buyer)));
        } else {
            post(() -> l.onGPCPurchaseFailed(GPCException.exception(CODE_CANCELED),
                    GPCPurchaseFailureType.IAB_CANCELED, purchase));
        }
    }

    private List<GPCGameItem> catalogue(boolean withStorePrice) {
        List<GPCGameItem> items = new ArrayList<>();
        JSONArray list = StubData.section("payment").optJSONArray("items");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            GPCGameItemPrice price = withStorePrice && o.has("amount") && o.has("currency")
                    ? new GPCGameItemPrice(o.optDouble("amount"), o.optString("currency")) : null;
            GPCPriceTag tag = o.has("priceTag") ? new GPCPriceTag(o.optString("priceTag")) : null;
            items.add(new GPCGameItem(o.optString("id"), o.optBoolean("subscription"), new GPCGameItemPricing(price, tag)));
        }
        return items;
    }

    private boolean storeInstalled() {
        try {
            context.getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, type + ": no store app on this device");
            return false;
        }
    }

    private void post(Runnable r) {
        main.post(() -> {
            if (!destroyed) {
                r.run();
            }
        });
    }
}
