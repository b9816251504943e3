/*
 * Connects the game's native side to a payment and translation SDK. Static entry points take a
 * purchase, product-list or translation request and post the work to the UI thread through the
 * game object, where the singleton instance makes the SDK calls. Initialize prepares an in-app
 * purchase for the current session, and only after the preparing callback succeeds is paymentReady
 * set and the item list loaded and sent back as one delimited string. The purchase in flight is
 * tracked in the shared static s_nProductID, which result callbacks report through retBuyProduct
 * and mostly reset to 0. init must run first, because every other static entry point dereferences
 * GameInstance and s_Instance.
 */
package com;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.payment.bean.GPCGameItem;
import com.garbelix.sdk.payment.bean.GPCGameItemPricing;
import com.garbelix.sdk.payment.bean.GPCPaymentClientPurchase;
import com.garbelix.sdk.payment.bean.GPCPaymentGatewayResult;
import com.garbelix.sdk.payment.bean.GPCPaymentPayload;
import com.garbelix.sdk.payment.bean.GPCPaymentPurchaseLimitation;
import com.garbelix.sdk.payment.bean.GPCSubscriptionPayload;
import com.garbelix.sdk.payment.service.GPCPaymentDeliveryState;
import com.garbelix.sdk.translate.GPCTranslation;
import com.garbelix.sdk.translate.GPCTranslationSet;
import com.garbelix.sdk.translate.GPCTranslationSource;
import com.garbelix.sdk.translate.GPCTranslator;
import com.garbelix.sdk.translate.GPCTranslatorListener;
import com.syvitia.android.conquerors.col;

import java.math.BigDecimal;
import java.util.List;

/**
 * Holds one SDK payment object per session and relays every SDK callback to the game as a result
 * code plus a product id, through the object returned by getJniCall.
 */
public class ProductHelper {

    /**
     * The singleton is created by the first init call and reused afterwards, so state on it such
     * as paymentManager and paymentReady lasts for the life of the process.
     */
    static ProductHelper	s_Instance;
    private static final String TAG = "ProductHelper";

    /**
     * Replaced on every init call, even when the singleton already exists, so callbacks created
     * earlier use the latest game object.
     */
    private static col GameInstance;
    
    /**
     * Product id of the purchase in flight; 0 means none. Callbacks report this value rather than
     * their own arguments, except the success and pending-item callbacks, which parse the SKU.
     */
    static long s_nProductID = 0;
    static String s_strServer;
    /**
     * Chooses the purchase kind in buyProduct: above 0 starts a subscription, and 0 or below
     * starts a one-time payment.
     */
    static long s_nConsumptionID = 0;
    /**
     * Replaced by each successful item load and read only by onLoadProductFinish.
     */
    List<GPCGameItem>	_products;
    /**
     * Becomes true only inside a successful preparing callback. While it is false, buyProduct
     * returns before touching paymentManager.
     */
    private boolean paymentReady = false;
    private GPCPayment paymentManager = null;//support payment manager instance
    
    /**
     * Stores the game object each time it is called but creates the singleton only once, and
     * returns that shared instance.
     */
    static public ProductHelper init(col gameInstance)
    {
        GameInstance=gameInstance;

        if (s_Instance == null)
            s_Instance = new ProductHelper();

        return s_Instance;
    }
    
    /**
     * If an earlier purchase is still marked in flight, it is reported with code 3 and cleared
     * before the new one is recorded. The Runnable reads the static fields when it runs on the UI
     * thread rather than capturing the arguments. Two requests queued before it runs therefore
     * both buy the later product.
     */
    static void requestBuyProduct(long nProductID,String strServer,long nConsumptionID)
    {
        Log.v(TAG, "requestBuyProduct---------------");
        try{
            if (s_nProductID != 0)
            {
                Log.e(TAG, "s_nProductID != 0 --> " + Long.toString(s_nProductID));

                GameInstance.getJniCall().retBuyProduct(3, s_nProductID, 0);
                s_nProductID=0;
            }

            s_nProductID = nProductID;
            s_strServer=strServer;
            s_nConsumptionID = nConsumptionID;
            GameInstance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    s_Instance.buyProduct(s_nProductID, s_strServer, s_nConsumptionID);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }


        return;
    }
    
    /**
     * Builds the payload from the current session's user id and s_strServer parsed as an int. For
     * example, "12" gives 12. A non-numeric server string throws NumberFormatException, which the
     * catch in buyProduct logs, and no purchase starts.
     */
    private GPCPaymentPayload createPayload() {
    	Log.v("GPCPaymentPayload", "GPCID:"+GPCSessionManager.sharedInstance().currentSession().getUserId()+
    			" ServerID:"+s_strServer);
        return new GPCPaymentPayload(
        		GPCSessionManager.sharedInstance().currentSession().getUserId(),
        		Integer.parseInt(s_strServer));
    }
    
    /**
     * Checks run in this order: readiness, manager presence, then the three purchase-limit values.
     * Each early failure reports its own code (4, 10, 11 or 12) and clears s_nProductID. When the
     * market is installed but payment is not ready, it calls signIn instead of reporting. A null
     * paymentManager returns with nothing reported and s_nProductID left set.
     */
    void buyProduct(long nProductID,String strServer,long nConsumptionID)
    {
        try {
            Log.e(TAG, "@@@@0" + Long.toString(nProductID));

            if (!paymentReady) {
                boolean bPlayerStore = GameInstance.isMarketInstall();
                Log.e(TAG, "havePlayerStore:" + bPlayerStore);

                if (!bPlayerStore) {
                    GameInstance.getJniCall().retBuyProduct(4, s_nProductID, 0);
                } else
                    GameInstance.signIn();
                s_nProductID = 0;
                return;
            }


            if(null == paymentManager){
                return;
            }

            // getPurchaseLimit is compared with each limitation value in turn. Both, device and
            // user map to codes 10, 11 and 12.
            if (paymentManager.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationBoth.getValue()){
                GameInstance.getJniCall().retBuyProduct(10, s_nProductID, 0);
                s_nProductID = 0;
                return;
            }

            if (paymentManager.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationDevice.getValue()){
                GameInstance.getJniCall().retBuyProduct(11, s_nProductID, 0);
                s_nProductID = 0;
                return;
            }

            if (paymentManager.getPurchaseLimit() == GPCPaymentPurchaseLimitation.GPCPaymentPurchaseLimitationUser.getValue()){
                GameInstance.getJniCall().retBuyProduct(12, s_nProductID, 0);
                s_nProductID = 0;
                return;
            }

            // The game id and user id are set on the manager just before each purchase, so a
            // session change between purchases is picked up here.
            paymentManager.setGameId(GPCSDK.kungfu().getGameId());

            String gameID= GPCSessionManager.sharedInstance().currentSession().getUserId();
            paymentManager.setUserID(gameID);

            // The product id is passed as its decimal string. The success callback parses the
            // returned SKU back with Long.parseLong, so 1001 goes out as "1001" and returns as
            // 1001.
            if (nConsumptionID > 0) {
                //subscribe
                paymentManager.subscribeTo(Long.toString(nProductID), createPayload());
            } else {
                paymentManager.pay(Long.toString(nProductID), createPayload());
            }
            Log.e(TAG, "@@@@1" + Long.toString(nProductID));

        }catch (Throwable e){
            Log.e(TAG, e.getMessage());
        }

        
    }
    
    private enum BuyType {
        Buy,Subscribe
    }
    
    /**
     * Posts Initialize to the UI thread. The item list then arrives through the preparing callback
     * and loadItems, not as a return value.
     */
    static void requestProducts()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_Instance.Initialize();
            }
        });
    }

    /**
     * Game id and user id that the current paymentManager was prepared for. Initialize compares
     * them to decide whether to rebuild.
     */
    private String m_strGameId;
    private String m_strIggId;
    /**
     * Returns without doing anything when there is no session or user id. An existing manager is
     * kept only if it is ready and both cached ids match the current ones. In every other case it
     * is destroyed and nulled, and the ids are re-cached before initPay starts a fresh
     * preparation.
     */
    void Initialize()
    {
        Log.d(TAG, "mlog-Initialize");
        try {
            if (GPCSessionManager.sharedInstance().currentSession() ==null||GPCSessionManager.sharedInstance().currentSession().getUserId()==null){
                Log.d(TAG, "no request GPCGameItem");
                return;
            }

            if(paymentManager!=null)
            {
                if (paymentReady&&this.m_strGameId.equals(GPCSDK.kungfu().getGameId()) && this.m_strIggId.equals(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
                    Log.i(TAG, "no change!");
                    return;
                }
                paymentManager.destroy();
                paymentManager = null;
            }
        }catch (Throwable e)
        {
            e.printStackTrace();
        }

        try
        {
            Log.d(TAG, "mlog-Initialize2 : "+GPCSDK.kungfu().getGameId()+" iggid : "+GPCSessionManager.sharedInstance().currentSession().getUserId());
            m_strGameId = GPCSDK.kungfu().getGameId();
            m_strIggId = GPCSessionManager.sharedInstance().currentSession().getUserId();

            initPay();

    	}catch (Throwable e)
        {
    		e.printStackTrace();
    	}

    }

    /**
     * Prepares a Google Play purchase and registers one listener for the whole purchase lifecycle.
     * These callbacks are what later reach retBuyProduct for purchases started in buyProduct.
     */
    private void initPay()
    {
        GPCSDK.kungfu().prepareInAppPurchase(GameInstance, GPCSDKConstant.PaymentType.GOOGLE_PLAY, new GPCPayment.GPCPurchaseListener() {

            @Override
            public void onGPCPurchasePreparingFinished(GPCException exception) {
                // The manager is saved only when preparation reports no error. On error,
                // paymentReady goes false and the game is told to request items by web instead of
                // loading them here.
                if (exception.isNone()) {
                    paymentManager = GPCSDK.kungfu().getPreparedInAppPurchase();
                    Log.d(TAG, "save paymentManager");
                }
                if (exception.isOccurred()) {
                    paymentReady = false;
                    GameInstance.getJniCall().requestItemsByWeb();
                    Log.d(TAG, "requestItemsByWeb");
                    Log.d(TAG, "initPay error:" + exception.getCode());
                } else {
                    paymentReady = true;
                    loadItems(true);
                    Log.d(TAG, "onGPCPurchasePreparingFinished sucess");
                }
            }

            @Override
            public void onGPCPurchaseStartingFinished(GPCException exception, GPCGameItem item,
                                                      GPCSubscriptionPayload payload) {
                // Only errors are handled. Code string "120305" becomes result 6, "120303" becomes
                // 44, and any other code becomes 1. The SDK's integer code is passed along as the
                // third argument.
                try {
                    if (exception.isOccurred()) {
                        int err = 0;
                        String strErrorCode = exception.getCode();

                        if ( TextUtils.equals(strErrorCode, "120305")) {
                            err = 6;
                        }
                        else if (TextUtils.equals(strErrorCode, "120303")) {
                            err = 44;
                        }
                        else {
                            err = 1;
                        }
                        GameInstance.getJniCall().retBuyProduct(err, s_nProductID, exception.getCodeInteger());
                        s_nProductID = 0;
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
                
            }

            @Override
            public void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem arg0, GPCGameItem arg1,
                                                                            GPCSubscriptionPayload arg2) {
                // Reported as code 7 with the in-flight product, and the three arguments are not
                // used.
                GameInstance.getJniCall().retBuyProduct(7, s_nProductID, 0);
                s_nProductID = 0;
            }

            @Override
            public void onGPCPurchaseFinished(GPCException exception, GPCPaymentClientPurchase clientPurchase,
                                              GPCPaymentGatewayResult paymentGatewayResult) {
                // A null gateway result reports nothing. For DELIVERED or REQUEST_ACK, success
                // code 0 is sent with the id parsed from the SKU, unless the gateway names a user
                // other than the current session's. In that case nothing is reported and
                // s_nProductID stays set. PROCESSING and other states only log or do nothing.
                if (paymentGatewayResult != null) {
                    GPCPaymentDeliveryState state = paymentGatewayResult.deliveryState();
                    switch (state) {
                        case DELIVERED:
                        case REQUEST_ACK:
                            try {
                                Log.d(TAG, "Payment succeeded");

                                if (paymentGatewayResult.getUserId() != null
                                        && !TextUtils
                                        .equals(
                                                paymentGatewayResult.getUserId(),
                                                GPCSessionManager.sharedInstance().currentSession()
                                                        .getUserId())) {
                                    //如果当前帐号与购买商品时帐号不符合，不接单

                                } else {
                                    GameInstance.getJniCall().retBuyProduct(0, Long.parseLong(clientPurchase.getSku()), 0);
                                    s_nProductID = 0;

                                }

                            }catch (Throwable e){
                                Log.e(TAG, e.getMessage());
                            }
                            break;
                        case PROCESSING:
                            Log.d(TAG, "Payment succeeded:PROCESSING");

                            break;
                        default:
                            break;
                    }

                }

            }



            @Override
            public void onGPCPurchaseFailed(GPCException exception,GPCPayment.GPCPurchaseFailureType failureType,GPCPaymentClientPurchase clientPurchase) {
                try {


                    // The gateway, purchase and cancel failure types map to codes 2, 5 and 14. Any
                    // other failure type reports nothing and leaves s_nProductID set.
                    if (failureType == GPCPayment.GPCPurchaseFailureType.GPC_GATEWAY){
                        Log.d(TAG, "Succeeded to make a purchase, but failed on the communication with GPC Payment Gateway");

                        GameInstance.getJniCall().retBuyProduct(2, s_nProductID, exception.getCodeInteger());//Succeeded to make a purchase, but failed on the communication with GPC Payment Gateway
                        s_nProductID=0;

                    }
                    else if(failureType == GPCPayment.GPCPurchaseFailureType.IAB_PURCHASE){
                        Log.d(TAG, "Failed to make a purchase");
                        GameInstance.getJniCall().retBuyProduct(5, s_nProductID, exception.getCodeInteger());
                        s_nProductID=0;
                    }
                    else if(failureType ==  GPCPayment.GPCPurchaseFailureType.IAB_CANCELED){
                        Log.d(TAG, "Cancel purchase");
                        GameInstance.getJniCall().retBuyProduct(14, s_nProductID, exception.getCodeInteger());
                        s_nProductID=0;

                    }

                }catch (Throwable e){
                    e.printStackTrace();
                }

            }

            @Override
            public void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException exception, String strSKU) {
                // Reports code 1 with the id parsed from the SKU string, so a non-numeric SKU
                // throws out of this callback.
                GameInstance.getJniCall().retBuyProduct(1, Long.parseLong(strSKU), exception.getCodeInteger());
                s_nProductID = 0;
                return;

            }
        });
    }

    /**
     * Calls initialize on the already prepared purchase object instead of preparing a new one,
     * with the same callback handling as initPay. The differences are that success also calls
     * retEventCall(0) before loading items, and failure does not fall back to requestItemsByWeb.
     */
    public void initPayV2() {

        Log.d(TAG, "initPayV2()");
        GPCPayment purchaseObject = GPCSDK.kungfu().getPreparedInAppPurchase();

        purchaseObject.initialize(new GPCPayment.GPCPurchaseListener() {
            @Override
            public void onGPCPurchasePreparingFinished(GPCException e) {
                Log.d(TAG, "onGPCPurchasePreparingFinished__2");
                if (e.isNone()) {
                    paymentManager = GPCSDK.kungfu().getPreparedInAppPurchase();
                    Log.d(TAG, "save paymentManager");
                }
                if (e.isOccurred()) {
                    paymentReady = false;
                    Log.d(TAG, "initPayV2 error:" + e.getCode());
                } else {
                    paymentReady = true;
                    GameInstance.getJniCall().retEventCall(0);
                    loadItems(true);
                    Log.d(TAG, "onGPCPurchasePreparingFinished sucess__2");
                }
            }

            @Override
            public void onGPCPurchaseStartingFinished(GPCException e, GPCGameItem gpcGameItem, GPCSubscriptionPayload gpcSubscriptionPayload) {
                Log.d(TAG, "onGPCPurchaseStartingFinished__2");
                try {
                    if (e.isOccurred()) {
                        int err = 0;
                        String strErrorCode = e.getCode();

                        if ( TextUtils.equals(strErrorCode, "120305")) {
                            err = 6;
                        }
                        else if (TextUtils.equals(strErrorCode, "120303")) {
                            err = 44;
                        }
                        else {
                            err = 1;
                        }
                        GameInstance.getJniCall().retBuyProduct(err, s_nProductID, e.getCodeInteger());
                        s_nProductID = 0;
                    }
                }catch (Throwable t){
                    t.printStackTrace();
                }
            }

            @Override
            public void onGPCSubscriptionShouldMakeRecurringPaymentsInstead(GPCGameItem gpcGameItem, GPCGameItem gpcGameItem1, GPCSubscriptionPayload gpcSubscriptionPayload) {
                Log.d(TAG, "onGPCSubscriptionShouldMakeRecurringPaymentsInstead__2");
                GameInstance.getJniCall().retBuyProduct(7, s_nProductID, 0);
                s_nProductID = 0;
            }

            @Override
            public void onGPCPurchaseFinished(GPCException e, GPCPaymentClientPurchase gpcPaymentClientPurchase, GPCPaymentGatewayResult gpcPaymentGatewayResult) {
                Log.d(TAG, "onGPCPurchaseFinished__2");
                if (gpcPaymentGatewayResult != null) {
                    GPCPaymentDeliveryState state = gpcPaymentGatewayResult.deliveryState();
                    switch (state) {
                        case DELIVERED:
                        case REQUEST_ACK:
                            try {
                                Log.d(TAG, "Payment succeeded");

                                if (gpcPaymentGatewayResult.getUserId() != null
                                        && !TextUtils
                                        .equals(
                                                gpcPaymentGatewayResult.getUserId(),
                                                GPCSessionManager.sharedInstance().currentSession()
                                                        .getUserId())) {
                                    //如果当前帐号与购买商品时帐号不符合，不接单

                                } else {
                                    GameInstance.getJniCall().retBuyProduct(0, Long.parseLong(gpcPaymentClientPurchase.getSku()), 0);
                                    s_nProductID = 0;

                                }

                            }catch (Throwable ex){
                                Log.e(TAG, ex.getMessage());
                            }
                            break;
                        case PROCESSING:
                            Log.d(TAG, "Payment succeeded:PROCESSING");

                            break;
                        default:
                            break;
                    }

                }
            }

            @Override
            public void onGPCPurchaseFailed(GPCException e, GPCPayment.GPCPurchaseFailureType gpcPurchaseFailureType, GPCPaymentClientPurchase gpcPaymentClientPurchase) {
                Log.d(TAG, "onGPCPurchaseFailed__2");
                try {
                    if (gpcPurchaseFailureType == GPCPayment.GPCPurchaseFailureType.GPC_GATEWAY){
                        Log.d(TAG, "Succeeded to make a purchase, but failed on the communication with GPC Payment Gateway");
                        GameInstance.getJniCall().retBuyProduct(2, s_nProductID, e.getCodeInteger());//Succeeded to make a purchase, but failed on the communication with GPC Payment Gateway
                        s_nProductID = 0;
                    }
                    else if(gpcPurchaseFailureType == GPCPayment.GPCPurchaseFailureType.IAB_PURCHASE){
                        Log.d(TAG, "Failed to make a purchase");
                        GameInstance.getJniCall().retBuyProduct(5, s_nProductID, e.getCodeInteger());
                        s_nProductID = 0;
                    }
                    else if(gpcPurchaseFailureType ==  GPCPayment.GPCPurchaseFailureType.IAB_CANCELED){
                        Log.d(TAG, "Cancel purchase");
                        GameInstance.getJniCall().retBuyProduct(14, s_nProductID, e.getCodeInteger());
                        s_nProductID = 0;
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }
            }

            @Override
            public void OnGPCPurchaseFailedDueToThePendingPurchaseOfTheSameItem(GPCException e, String s) {
                GameInstance.getJniCall().retBuyProduct(1, Long.parseLong(s), e.getCodeInteger());
                s_nProductID = 0;
            }
        });
    }

    /**
     * Forwards the activity result to the SDK. It returns false only when that call throws, and
     * true otherwise.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {

        // Pass on the activity result to the helper for handling
        try {
            GPCSDK.kungfu().onActivityResult(requestCode,  resultCode, data);
        }
        catch (Throwable e) {
            e.printStackTrace();
            return false;

        }

        return true;

    }
    
    /**
     * Does nothing without a prepared manager. The flag is passed to the SDK before the "android"
     * item load. On success the list is stored and formatted; a failed load only logs and keeps
     * the previous list.
     */
    private void loadItems(boolean getThirdPlatformPrice) {
    	try{
    		
    		if(paymentManager==null)
    		{
    			Log.d(TAG, "paymentManager == null");
    			return;
    		}
    		paymentManager.setGetThirdPlatormPrice(getThirdPlatformPrice);

        paymentManager.loadItems("android" ,new GPCPayment.GPCPaymentItemsListener() {

      	  @Override
      	    public void onPaymentItemsLoadFinished(GPCException exception, List<GPCGameItem> items) {
      	        if (exception.isNone()) {
      	        	Log.d(TAG, "get product successfully");
      	        	_products = items;
      	        	  onLoadProductFinish();
      	           
      	        } else {
      	              Log.d(TAG, "Display error");
      	        }
      	    }
      	  });
      	  
      	}catch (Throwable e)
    	{
    		e.printStackTrace();
    	}
       }
    
    /**
     * Builds one string with an "id;price;currency/" segment per priced item. For example,
     * in-store 4.99 USD for item 1001 gives "1001;4.99;USD/". A price tag with no in-store price
     * gives the tag text and an empty currency. Items with null pricing, or with neither price
     * form, add nothing. The string is sent only when it is non-empty.
     */
    private void onLoadProductFinish(){
    	String productListStr = "";

    	if(_products!=null &&_products.size()>0)
    	{
    	for (int i = 0; i < _products.size(); i++) {


    		GPCGameItem obj=_products.get(i);
    		if(obj!=null)
    		{

                String PayPrice;
                String PriceCurrencyType;

    		      String proID=obj.getId().toString();     
    		   
    		          GPCGameItemPricing pricing=obj.getPricing();
    		     
    		      if (pricing !=null)
                  {

				  if (pricing.isInStorePriceAvailable())
				  {
					  double price = pricing.getInStorePrice().getAmount();// number of price

					  // The amount is rounded half-up to two decimals and then turned back into a
					  // double. The text therefore drops trailing zeros: 1.5 stays "1.5" and 5.0
					  // becomes "5.0".
					  PayPrice = String.valueOf(new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
					  PriceCurrencyType = pricing.getInStorePrice().getCurrency();

					  Log.d(TAG, "isInStorePriceAvailable");

				  } else {

					  if (pricing.getPriceTag() != null) {
						  PayPrice = pricing.getPriceTag().getText();
						  Log.d(TAG, "getPriceTag");
						  PriceCurrencyType = "";
					  } else {
						  continue;
					  }
				  }

                      String newTemp = proID + ";" + PayPrice + ";" + PriceCurrencyType + "/";
                      productListStr = productListStr + newTemp;
                      Log.d(TAG, "newTemp :" + newTemp);


                  }
    		
                                         
            }
    	}
    	
            if (!productListStr.isEmpty())
                GameInstance.getJniCall().retProductList(productListStr);

    	}
    }

    /**
     * Releases the manager and nulls it, so a later Initialize prepares a new one instead of
     * reusing a destroyed object.
     */
    public void onDestroy() {
        if(paymentManager != null) {
            paymentManager.destroy();
            paymentManager = null;
        }

    }

    /**
     * Translation runs on the UI thread. The result comes back through retTranslate, keyed by
     * chatID.
     */
    static void requestTranslate(long chatID,String targetLanguage, String strTranslateInput){
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                s_Instance.onTranslate(chatID,targetLanguage, strTranslateInput);
            }
        });
    }

    /**
     * Uses the SDK's prepared translator with the given target language and a timeout of 3000 in
     * the SDK's unit. A failure callback or a thrown exception reports an empty string with false
     * for chatIDReturn.
     */
    void onTranslate(final long chatIDReturn,String targetLanguage, String strTranslateInput){
        try {



            GPCTranslator translator = GPCSDK.kungfu().getPreparedTranslator();
            translator.setTargetLanguage(targetLanguage);
            translator.setTimeout(3000);
            translator.translateText(new GPCTranslationSource(strTranslateInput), new GPCTranslatorListener() {

                @Override
                public void onFailed(GPCException exception, List<GPCTranslationSource> failedSources) {
                    Log.e("requestTranslate error", "error code:"+exception.getCode());
                    Log.e("requestTranslate error", "getUnderlyingException code:"+exception.getUnderlyingException().getCode());


                    GameInstance.getJniCall().retTranslate(chatIDReturn, "", false);


                }

                @Override
                public void onTranslated(GPCTranslationSet translations) {
                    // Only NORMAL results are reported, using the first translation in the set.
                    // Any other result type sends nothing back for this chat id.
                    if (translations.getType() == GPCSDKConstant.GPCTranslationType.NORMAL)
                    {

                        final GPCTranslation tran=translations.getByIndex(0);
                        tran.getText();
                        GameInstance.getJniCall().retTranslate(chatIDReturn, tran.getText(), true);
                    }

                }
            });

        }catch (Throwable e)
        {
            e.printStackTrace();
            GameInstance.getJniCall().retTranslate(chatIDReturn, "", false);
        }

    }

}
