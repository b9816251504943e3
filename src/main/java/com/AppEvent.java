/*
 * Forwards named analytics events from the game to AppsFlyer, Facebook app events and Firebase
 * Analytics, choosing the targets with a bit mask. One shared instance comes from sharedInstance,
 * and init must store the game object first because every sender passes it as the context to the
 * analytics libraries. sendEvent attaches the current session's user id and the first string
 * argument, then renames or reshapes the event for each library. sendRewardedADEvent adds a device
 * id, a timestamp and caller-supplied pairs. sendLoginGPCEvent keeps per-day launch and sign-up
 * bookkeeping in local storage and decides from it when to send the launch event and call the
 * sign-up and second-day helpers.
 */
package com;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garbelix.sdk.GPCIdsManager;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.util.LocalStorage;
import com.syvitia.android.conquerors.col;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppEvent {
	private static final String TAG = "AppEvent-";
	/**
	 * Created on the first call to sharedInstance and kept in this static field afterwards.
	 */
	private static AppEvent s_Instance = null;
	/**
	 * Set by init and null until then; passed as the context to each library call, and it supplies
	 * the Firebase app instance id for the launch event.
	 */
	public static col GameInstance;

	/**
	 * Game-side keys; sendEvent maps several of them to library names, e.g. "tutorial_completion"
	 * becomes af_tutorial_completion, fb_mobile_tutorial_completion or tutorial_complete depending
	 * on the target.
	 */
	private static final String E_Purchases = "Purchases";
	private static final String E_Spent_Credits = "Spent_Credits";
	private static final String E_level_up = "level_up";
	private static final String E_dailyquest_ap_prize_claim = "dailyquest_ap_prize_claim";
	private static final String E_tutorial_complete = "tutorial_completion";
	private static final String E_tutorial_begin = "tutorial_begin";
	private static final String E_begin_checkout = "begin_checkout";

	private static final String E_join_group = "join_guild";

	private static final String E_Admob_Init = "admob_sdk_init_start";
	private static final String E_Admob_Complete = "admob_sdk_init_complete";

	/**
	 * Bit flags for nType that callers OR together, e.g. SendType_AF | SendType_Firebase = 5 sends
	 * to AppsFlyer and Firebase only.
	 */
	public static final int SendType_AF = 1;
	public static final int SendType_FB = 2;
	public static final int SendType_Firebase = 4;

	/**
	 * 1 | 2 | 4; each send block tests only its own bit, so 7 reaches all three libraries.
	 */
	public static final int SendType_ALL = 7;
	/**
	 * Keys used by the helper methods below; sendEvent gives SIGN_UP and APP_LAUNCH extra
	 * parameters.
	 */
	private final static String kSIGN_UP = "SIGN_UP";
	private final static String kDAY2_RETENTION = "DAY2_RETENTION";
	private final static String kGPC_LAUNCH = "APP_LAUNCH";

	/**
	 * The first call constructs the instance and later calls return the same one.
	 */
	public static AppEvent sharedInstance() {
		if (s_Instance == null) {
			s_Instance = new AppEvent();
		}
		return s_Instance;
	}

	/**
	 * Must run before any send, since every library call takes GameInstance as its context.
	 */
	public void init(col game) {
		GameInstance = game;
	}

	/**
	 * Only pValue[0] is used, as the event content; a null or empty pValue gives empty content.
	 * Each library block has its own try, so a failure in one (for example Double.parseDouble on
	 * non-numeric content) only prints a stack trace and the next block still runs.
	 */
	public void sendEvent(int nType, String key, String[] pValue) {

		String eventContent = "";
		String userId = "";
		// pValue[0] may itself be null; it becomes "" so the isEmpty checks and log concatenation
		// below behave the same for all inputs.
		if (pValue != null) {
			try {
				eventContent = pValue.length > 0 ? pValue[0] : "";
				if (eventContent == null) {
					eventContent = "";
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// After this block userId is the user id or "", never null, so the isEmpty checks below
		// cannot hit null.
		try {
			if (GPCSessionManager.sharedInstance().currentSession() != null
					&& GPCSessionManager.sharedInstance().currentSession().getUserId() != null) {
				userId = GPCSessionManager.sharedInstance().currentSession().getUserId();
				if (userId == null) {
					userId = "";
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// AppsFlyer starts from userid and af_content, then each key-specific branch swaps
		// af_content for the parameter that event uses.
		if ((nType & SendType_AF) != 0) {
			try {
				Log.v(TAG, "send AppsFlyer Event: key = " + key + ":" + eventContent + ":" + userId);

				
				Map<String, Object> eventValue = new HashMap<String, Object>();
				if (!userId.isEmpty()) {
					eventValue.put("userid", userId);
				}
				if (eventContent != null && !eventContent.isEmpty()) {
					eventValue.put("af_content", eventContent);
				}

				if(key.equals(E_tutorial_complete))
				{
					AppsFlyerLib.getInstance().logEvent(GameInstance, "af_tutorial_completion", eventValue);
				}else if(key.equals(E_begin_checkout))
				{
					// Checkout and purchase treat the content as an amount, e.g. pValue {"4.99"}
					// sends af_revenue "4.99" instead of af_content.
					eventValue.remove("af_content");
					eventValue.put("af_revenue", eventContent);
					AppsFlyerLib.getInstance().logEvent(GameInstance, "af_initiated_checkout", eventValue);
				}else if(key.equals(E_Purchases))
				{
					eventValue.remove("af_content");
					eventValue.put("af_revenue", eventContent);
					AppsFlyerLib.getInstance().logEvent(GameInstance, "af_purchase", eventValue);
				}else if(key.equals(E_Spent_Credits))
				{
					// The content becomes af_price, while content name, id, type and currency are
					// fixed values.
					eventValue.remove("af_content");
					eventValue.put("af_content", "Gold");
					eventValue.put("af_content_id", 1);
					eventValue.put("af_content_type", "Gold");
					eventValue.put("af_currency", "USD");
					eventValue.put("af_price", eventContent);
					AppsFlyerLib.getInstance().logEvent(GameInstance, "af_spent_credits", eventValue);
				}else if(key.equals(E_level_up))
				{
					eventValue.remove("af_content");
					eventValue.put("af_level", eventContent);
					AppsFlyerLib.getInstance().logEvent(GameInstance, "af_level_achieved", eventValue);
				}else if(key.equals(kGPC_LAUNCH))
				{
					// Only the launch event carries the Firebase app instance id from the game
					// object, under ga4f_aiid, and only when it is non-null.
					if(GameInstance.GetFirebaseAppInstance() != null){
						eventValue.put("ga4f_aiid", GameInstance.GetFirebaseAppInstance());
					}
					AppsFlyerLib.getInstance().logEvent(GameInstance,key, eventValue);
				}else if(key.equals(kSIGN_UP))
				{
					// The login type is read from the current session directly; with no session
					// this throws, and the catch below skips the AppsFlyer event.
					eventValue.put("method", GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSessionManager.sharedInstance().currentSession().getLoginType()));
					AppsFlyerLib.getInstance().logEvent(GameInstance,key, eventValue);
				}else if(key.equals(E_dailyquest_ap_prize_claim)){
					// The content is replaced by the local wall-clock time, formatted as
					// yyyy-MM-dd HH:mm:ss in the default time zone.
					Date date = new Date();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String timeStr = sdf1.format(date);
					eventValue.remove("af_content");
					eventValue.put("time", timeStr);
					AppsFlyerLib.getInstance().logEvent(GameInstance,key, eventValue);
				}
				else {
					// Keys without a branch are forwarded under their own name with only userid
					// and af_content.
					AppsFlyerLib.getInstance().logEvent(GameInstance, key, eventValue);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Facebook mirrors the AppsFlyer mapping with fb_ names, but numeric events pass the
		// content as the event's value to logEvent instead of as a parameter.
		if ((nType & SendType_FB) != 0) {
			try {
				Log.v(TAG, "send facebook Event: key = " + key + ":" + eventContent + ":" + userId);
				Bundle eventValue = new Bundle();
				if (!userId.isEmpty()) {
					eventValue.putString("userid", userId);
				}
				if (eventContent != null && !eventContent.isEmpty()) {
					eventValue.putString("fb_content", eventContent);
				}
				AppEventsLogger logger = AppEventsLogger.newLogger(GameInstance);
				
				// Sign-up is renamed fb_mobile_complete_registration and carries the session's
				// login type, so it fails the same way without a session.
				if(key.equals(kSIGN_UP))
				{
					eventValue.putString("fb_registration_method", GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSessionManager.sharedInstance().currentSession().getLoginType()));
					logger.logEvent("fb_mobile_complete_registration", eventValue);
				}else if(key.equals(E_tutorial_complete))
				{
					// The content moves to fb_content_id, while fb_content becomes a fixed chapter
					// label.
					eventValue.remove("fb_content");
					eventValue.putString("fb_content", "First Chapter");
					eventValue.putString("fb_content_id", eventContent);
					eventValue.putString("fb_success", "1");
					logger.logEvent("fb_mobile_tutorial_completion", eventValue);
				}else if(key.equals(E_begin_checkout))
				{
					// Parsed before anything is logged, so empty or non-numeric content throws
					// NumberFormatException and no Facebook checkout event is sent.
					double val = Double.parseDouble(eventContent);
					eventValue.remove("fb_content");
					logger.logEvent("fb_mobile_initiated_checkout", val, eventValue);
				}else if(key.equals(E_Purchases))
				{
					eventValue.remove("fb_content");
					// The amount is parsed as a BigDecimal and reported in the US currency;
					// content such as "abc" makes the constructor throw and skips the event.
					logger.logPurchase(new BigDecimal(eventContent), Currency.getInstance(Locale.US), eventValue);
				}else if(key.equals(E_Spent_Credits))
				{
					eventValue.remove("fb_content");
					// Parsed first, so a bad amount aborts before any parameters matter; e.g.
					// "120" is logged with value 120.0.
					double val = Double.parseDouble(eventContent);
					eventValue.putString("fb_content", "Gold");
					eventValue.putDouble("fb_content_id", 1);
					eventValue.putString("fb_content_type", "Gold");
					eventValue.putString("fb_currency", "USD");
					logger.logEvent("fb_mobile_spent_credits", val, eventValue);
				}else if(key.equals(E_level_up))
				{
					eventValue.remove("fb_content");
					eventValue.putString("fb_level", eventContent);
					logger.logEvent("fb_mobile_level_achieved", eventValue);
				}else if(key.equals(E_dailyquest_ap_prize_claim)){
					Date date = new Date();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String timeStr = sdf1.format(date);
					eventValue.remove("fb_content");
					eventValue.putString("time", timeStr);
					logger.logEvent(key, eventValue);
				}
				else {
					logger.logEvent(key, eventValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Firebase puts the content under content, and the switch below renames events and
		// replaces content for each key.
		if ((nType & SendType_Firebase) != 0) {
			try {
				Log.v(TAG, "send Firebase Event: key = " + key + ":" + eventContent + ":" + userId);
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameInstance);
				Bundle eventValue = new Bundle();
				if(!key.equals(kSIGN_UP) && !key.equals(kDAY2_RETENTION) && !key.equals(kGPC_LAUNCH) && !key.endsWith("_AND_ABOVE") && !userId.isEmpty())
				{
				}
				if (eventContent != null && !eventContent.isEmpty()) {
					eventValue.putString("content", eventContent);
				}
				
				// Cases compare against the constant strings; Purchases, SIGN_UP and the daily
				// quest key keep the game key as the Firebase event name.
				switch (key) {
				case kSIGN_UP:
					eventValue.putString("method", GPCSDKConstant.GPCLoginType.getLoginTypeValue(
							GPCSessionManager.sharedInstance().currentSession().getLoginType()));
					firebaseAnalytics.logEvent(key, eventValue);
					break;
				case E_tutorial_begin:
					eventValue.remove("content");
					firebaseAnalytics.logEvent("tutorial_begin", eventValue);
					break;
				case E_tutorial_complete:
					eventValue.remove("content");
					firebaseAnalytics.logEvent("tutorial_complete", eventValue);
					break;
				case E_begin_checkout:
					eventValue.remove("content");
					eventValue.putString("price", eventContent);
					firebaseAnalytics.logEvent("begin_checkout", eventValue);
					break;
				case E_Purchases:
					eventValue.remove("content");
					eventValue.putString("price", eventContent);
					firebaseAnalytics.logEvent(key, eventValue);
					break;
				case E_Spent_Credits:
					eventValue.remove("content");
					eventValue.putString("item_name", "Gold");
					// The amount is a double parameter here, so non-numeric content throws and the
					// Firebase event is dropped.
					eventValue.putDouble("value", Double.parseDouble(eventContent));
					eventValue.putString("virtual_currency_name", "Gold");
					eventValue.putString("currency", "USD");
					firebaseAnalytics.logEvent("spend_virtual_currency", eventValue);
					break;
				case E_join_group:
					eventValue.remove("content");
					eventValue.putString("group_id", eventContent);
					firebaseAnalytics.logEvent("join_group", eventValue);
					break;
				case E_level_up:
					eventValue.remove("content");
					// The user id is sent as character and is "" when there is no session.
					eventValue.putString("character", userId);
					eventValue.putString("level", eventContent);
					firebaseAnalytics.logEvent("level_up", eventValue);
					break;
				case E_dailyquest_ap_prize_claim:
					Date date = new Date();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String timeStr = sdf1.format(date);
					eventValue.remove("content");
					eventValue.putString("time", timeStr);
					firebaseAnalytics.logEvent(key, eventValue);
					break;
				default:
					// Keys without a case, such as DAY2_RETENTION, APP_LAUNCH or
					// ANDROID_6_AND_ABOVE, are logged under their own name; the helpers below pass
					// no content, so their bundle is empty.
					firebaseAnalytics.logEvent(key, eventValue);
					break;
				}

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Content comes from its own argument rather than an array. keyArray and valueArray are copied
	 * pairwise into each library's parameters only when both are non-null, non-empty and of equal
	 * length; otherwise every pair is ignored. The pairs are put last, so a pair named "time" or
	 * "userid" overrides the generated value.
	 */
	public void sendRewardedADEvent(int nType, String key, String content, String[] keyArray, String[] valueArray) {

		String eventContent = content;
		String userId = "";
		String deviceValue = "";
    	try{
                	if(GPCSessionManager.sharedInstance().currentSession() != null && GPCSessionManager.sharedInstance().currentSession().getUserId() != null) {
                		userId = GPCSessionManager.sharedInstance().currentSession().getUserId();
	            		if(userId == null) {
	                		userId = "";
	            		}
            		}
			// Device id order: advertising id, then UUID, then InvokeHelper.getDeviceID(). If
			// anything in this try throws, deviceValue stays "" and device_id is left out of all
			// three events.
			String advertisingId = GPCIdsManager.sharedInstance().getADID();
				String uuid = GPCIdsManager.sharedInstance().getUUID();
				if(advertisingId != null){
					deviceValue = advertisingId;
				}else if(uuid != null){
					deviceValue = uuid;
				}else{
					deviceValue = InvokeHelper.getDeviceID();
				}
    	} catch(Throwable e) {
       		e.printStackTrace();
    	}

		Log.v(TAG, "sendEvent: key = " + key + ":" + eventContent + ":" + userId);

		if ((nType & SendType_AF) != 0) {
			try {
				
				Map<String, Object> eventValue = new HashMap<String, Object>();

				if(!userId.isEmpty())
				{
					eventValue.put("userid", userId);
				}
				if(!deviceValue.isEmpty())
				{
					eventValue.put("device_id", deviceValue);
				}
				
				// Seconds since the epoch from integer division, e.g. 12,345,678 ms becomes
				// 12,345.
				long date =  System.currentTimeMillis()/1000;
				eventValue.put("time", date);
				if (eventContent != null && !eventContent.isEmpty()) {
					eventValue.put("af_content", eventContent);
				}
				
				// Pairs are matched by index, e.g. keys {"ad","slot"} and values {"video","3"} add
				// ad=video and slot=3.
				if(keyArray != null && keyArray.length > 0 && valueArray != null && valueArray.length > 0 && keyArray.length == valueArray.length){
					for(int i=0; i<keyArray.length; i++){
						eventValue.put(keyArray[i], valueArray[i]);
					}
				}
				AppsFlyerLib.getInstance().logEvent(GameInstance,key, eventValue);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		if ((nType & SendType_FB) != 0) {
			try {
				Bundle eventValue = new Bundle();
				if (!userId.isEmpty()) {
					eventValue.putString("userid", userId);
				}
				if (!deviceValue.isEmpty()) {
					eventValue.putString("device_id", deviceValue);
				}
				long date =  System.currentTimeMillis()/1000;
				eventValue.putLong("time", (int) date);
				if (eventContent != null && !eventContent.isEmpty()) {
					eventValue.putString("af_content", eventContent);
				}
				// The logger is built before the pairs are added, but the event is only logged
				// after the bundle is complete.
				AppEventsLogger logger = AppEventsLogger.newLogger(GameInstance);
				if(keyArray != null && keyArray.length > 0 && valueArray != null && valueArray.length > 0 && keyArray.length == valueArray.length){
					for(int i=0; i<keyArray.length; i++){
						eventValue.putString(keyArray[i], valueArray[i]);
					}
				}
				logger.logEvent(key, eventValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if ((nType & SendType_Firebase) != 0) {
			try {
				FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameInstance);
				Bundle eventValue = new Bundle();
				
				if(!userId.isEmpty())
				{
					eventValue.putString("userid", userId);
				}
				if(!deviceValue.isEmpty())
				{
					eventValue.putString("device_id", deviceValue);
				}
				
				long date =  System.currentTimeMillis()/1000;
				eventValue.putLong("time", (int) date);
				if (eventContent != null && !eventContent.isEmpty()) {
					eventValue.putString("content", eventContent);
				}
				
				if(keyArray != null && keyArray.length > 0 && valueArray != null && valueArray.length > 0 && keyArray.length == valueArray.length){
					for(int i=0; i<keyArray.length; i++){
						eventValue.putString(keyArray[i], valueArray[i]);
					}
				}
				// The game key is used unchanged as the Firebase event name; this method does no
				// renaming.
				firebaseAnalytics.logEvent(key, eventValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs the login-time bookkeeping; every step shares one catch, so a failure part-way skips
	 * the rest, including any storage writes after it.
	 */
	public void sendLoginGPCEvent() {
		try {
			LocalStorage localStorage = new LocalStorage(GameInstance.getApplication(), "Event_File");
			// The flag is written right after the send, so once it reads true later calls skip the
			// one-time event.
			if(!localStorage.readBoolean("SystemABOVE"))
			{
				sendSystemABOVE();
				localStorage.writeBoolean("SystemABOVE", true);
			}
			
			// Today's year, month and day in the default time zone, compared field by field below
			// instead of by elapsed time.
			Calendar calendar = GregorianCalendar.getInstance(); 
		    Date date = new java.util.Date(); 
		    calendar.setTime(date); 
		    int year = calendar.get(Calendar.YEAR); 
		    int month = calendar.get(Calendar.MONTH); 
		    int day = calendar.get(Calendar.DATE); 

			GPCSession session = GPCSessionManager.sharedInstance().currentSession();
			String userId = "";
			if(session != null) {
            	if(GPCSessionManager.sharedInstance().currentSession().getUserId() != null) {
            		userId = GPCSessionManager.sharedInstance().currentSession().getUserId();
	            	if(userId == null)
	            	{
	            		userId = "";
	            	}
            	}
            	// Sign-up is sent whenever the session reports a newly created account, regardless
            	// of the day check below.
            	if (GPCSessionManager.sharedInstance().currentSession().isAccountNewlyCreated()) {
	                // Account created.
	                AppEvent.sharedInstance().sendSignUpEvent();
	            } else {
	                Log.d(kSIGN_UP,"No new Account");
	            }
            	
            }
			
			// Comparing calendar fields means launches at 23:59 and 00:01 count as different days,
			// while two launches 20 hours apart on the same date do not.
			long lastLaunchTime = localStorage.readLong("LastLaunchTime");
			
			calendar.setTime(new java.util.Date(lastLaunchTime)); 
			int lastYear = calendar.get(Calendar.YEAR); 
		    int lastMonth = calendar.get(Calendar.MONTH); 
		    int lastDay = calendar.get(Calendar.DATE); 
		    
			// Only the first launch on each calendar day sends the launch event and updates the
			// stored time; the retention check below also runs only then.
			if(lastYear != year || lastMonth != month || lastDay != day)
			{
				AppEvent.sharedInstance().sendGPCLaunchEvent();
				localStorage.writeLong("LastLaunchTime", date.getTime());
				
				// Keyed by user id, so each account keeps its own sign-up time and day-2 flag;
				// with no session the key is just "SignUpTime".
				long signUpTime = localStorage.readLong( userId + "SignUpTime");
		    	// A stored value of 0 means no sign-up time is recorded yet, so now is stored and
		    	// the method returns without a retention check.
		    	if(signUpTime == 0)
		    	{
		    		localStorage.writeLong( userId + "SignUpTime", date.getTime());
		    		return;
		    	}
		    	Boolean isDay2 = localStorage.readBoolean( userId + "day2");
		    	if(!isDay2)
		    	{
			    	// Integer division gives whole elapsed days, e.g. 7.9 days counts as 7 and
			    	// passes; this only bounds the window, and the exact test is the date
			    	// comparison that follows.
			    	if((date.getTime() - signUpTime) / (24 * 60 * 60 * 1000) <= 7)
			    	{
			    		calendar.setTime(new java.util.Date(signUpTime)); 
			    		// Sign-up date plus one calendar day, rolling over months, e.g. a sign-up
			    		// on the 31st matches the 1st of the next month; the per-user flag then
			    		// stops repeats.
			    		calendar.add(Calendar.DAY_OF_MONTH, +1);
			    		int day2Year = calendar.get(Calendar.YEAR); 
					    int day2Month = calendar.get(Calendar.MONTH);
					    int day2Day = calendar.get(Calendar.DATE);
					    if(day2Year == year && day2Month == month && day2Day == day)
					    {
					    	AppEvent.sharedInstance().sendDay2Event();
					    	localStorage.writeBoolean( userId + "day2", true);
					    }
			    	}
		    	}
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * SIGN_UP goes to all three libraries with no content; each library then adds the session's
	 * login type.
	 */
	public void sendSignUpEvent() {
		Log.d(kSIGN_UP,"send sign up!!!");
		AppEvent.sharedInstance().sendEvent(AppEvent.SendType_ALL, kSIGN_UP, null);
	}

	public void sendDay2Event() {

	}

	/**
	 * The day number is built into the key, e.g. 3 sends "DAY3_RETENTION" to all three libraries.
	 */
	public void sendDayEvent(int day) {
		AppEvent.sharedInstance().sendEvent(AppEvent.SendType_ALL, "DAY"+day+"_RETENTION", null);
	}

	/**
	 * Mask 5 sends the launch event to AppsFlyer and Firebase only, not Facebook.
	 */
	public void sendGPCLaunchEvent() {
		AppEvent.sharedInstance().sendEvent(SendType_AF | SendType_Firebase, kGPC_LAUNCH, null);
	}

	public void sendSystemABOVE(){
		try {
			// Sent with no content, so each library gets only the user id, if that library adds
			// one.
			AppEvent.sharedInstance().sendEvent(AppEvent.SendType_ALL, "ANDROID_6_AND_ABOVE", null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
