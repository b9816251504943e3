/*
 * Keeps one shared set of device and session identifiers for the SDK's module lifecycle. onPreInit
 * must run first, because it stores the context and configuration that every later step reads.
 * Unless init is delayed, it also verifies that the OAID library is present. onAsyncInit creates
 * device storage, loads or creates the persisted UIID and generates a fresh lifecycle ID. When
 * init is not delayed it also fetches ADID and OAID; in delayed mode onDelayedInit does that
 * later. Getters return "" until their flag is set, and onDestroy resets values and flags so init
 * can run again.
 */
package com.garbelix.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.garbelix.sdk.utils.common.GPCDeviceStorage;
import com.garbelix.sdk.utils.common.GPCThrowException;
import com.garbelix.sdk.utils.common.MSAOAIDGenerator;
import com.garbelix.sdk.utils.factory.Factory;
import com.garbelix.sdk.utils.modules.Module;
import com.garbelix.util.DeviceUtil;
import com.garbelix.util.LogUtils;

import java.util.UUID;

public class GPCIdsManager implements Module {

    private static final String TAG = "GPCIdsManager";
    /**
     * Created lazily by sharedInstance and kept for the process lifetime; onDestroy clears its
     * fields but not the instance.
     */
    private static GPCIdsManager sInstance;

    /**
     * Set by onPreInit or setConfiguration. createOAID is the only method here that checks it for
     * null before use.
     */
    protected GPCConfiguration configuration;

    private Context context;
    private GPCDeviceStorage deviceStorage;

    private String UIIDstr;
    private String ADIDstr;
    private String UUIDstr;
    private String OAIDstr;
    private String lifecycleIDstr;

    /**
     * hasInited guards only the UIID and lifecycle getters. ADID and OAID have their own flags
     * because onDelayedInit can fill them after the main init.
     */
    private boolean hasInited = false;
    private boolean hasADIDInited = false;
    private boolean hasOAIDInited = false;

    private GPCIdsManager() {
    }

    /**
     * Returns null when DeviceUtil yields no info. That null is stored in ADIDstr, so getADID then
     * returns null rather than "".
     */
    private String createADID() {
        AdvertisingIdClient.Info info = DeviceUtil.getAdvertisingIdInfo(context);
        if (info != null) {
            return info.getId();
        }
        return null;
    }

    private String createLifecycleID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Yields "" when configuration is null, OAID is disabled, or generation throws. On success it
     * also writes OAIDstr directly, besides returning the value.
     */
    private String createOAID() {
        LogUtils.d(TAG, "createOAID");
        if (configuration == null) {
            LogUtils.i(TAG, "configuration is null or configuration.isOAIDEnabled():false");
            return "";
        }
        if (!configuration.isOAIDEnabled()) {
            LogUtils.i(TAG, "configuration.isOAIDEnabled():false");
            return "";
        }
        LogUtils.d(TAG, "enableCollectOAID:" + configuration.isOAIDEnabled());
        try {
            OAIDstr = Factory.getOAIDgenerator(LogUtils.isDebugMode()).generate(context);
            return OAIDstr;
        } catch (Throwable tr) {
            LogUtils.e(TAG, "", tr);
        }
        return "";
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized GPCIdsManager sharedInstance() {
        if (sInstance == null) {
            sInstance = new GPCIdsManager();
        }
        return sInstance;
    }

    /**
     * 檢測 OAID 庫在運行時是否可用，如果 configuration.isOAIDEnabled 是 true
     * 但沒正確引入 OAID AAR 會拋出 Exception
     */
    public void checkOAIDImport() {
        LogUtils.d(TAG, "checkOAIDImport");
        if (configuration.isOAIDEnabled()) {
            LogUtils.i(TAG, "isOAIDEnabled is true.");
            try {
                boolean available = MSAOAIDGenerator.isAvailableAtRuntime();
                if (!available) {
                    LogUtils.e(TAG, "isOAIDEnabled is true, Please implementation SkyUnionLibs or OAID AAR !!!");
                    throw new GPCThrowException("isOAIDEnabled is true, Please implementation SkyUnionLibs or OAID AAR !!!");
                }
            } catch (GPCThrowException tr) {
                throw tr;
            } catch (Exception e) {
                LogUtils.e(TAG, "", e);
                throw new GPCThrowException("isOAIDEnabled is true, unknow Exception", e);
            }
        }
        LogUtils.d(TAG, "checkOAIDImport end");
    }

    /**
     * A stored UIID always wins. Otherwise a random UUID is persisted, so later launches reuse it.
     * Needs deviceStorage, which onAsyncInit creates just before calling this.
     */
    public String createUIID() {

        String uiidFromStorage = deviceStorage.getUIID();
        if (!TextUtils.isEmpty(uiidFromStorage)) {
            LogUtils.d(TAG, "create UIID(DeviceStorage):" + uiidFromStorage);
            return uiidFromStorage;
        }
        String uuid = UUID.randomUUID().toString();
        deviceStorage.setUIID(uuid);
        return uuid;
    }

    /**
     * Makes a new random value on every call and never persists it.
     */
    public String createUUID() {
        String uuid = UUID.randomUUID().toString();
        LogUtils.d(TAG, "createUUID:" + uuid);
        return uuid;
    }

    /**
     * Before ADID is ready, this logs an error in normal mode but only a debug note in delayed
     * mode, where a late ADID is expected.
     */
    public String getADID() {
        if (!hasADIDInited) {
            if (!configuration.isDelayInit()) {
                LogUtils.e(TAG, "", new RuntimeException("Please init IdsManager"));
            } else {
                LogUtils.d(TAG, "DelayInit getADID is null");
            }
            return "";
        }
        return ADIDstr;
    }

    public String getLifecycleID() {
        if (!hasInited) {
            LogUtils.e(TAG, "", new RuntimeException("Please init IdsManager"));
            return "";
        }
        return lifecycleIDstr;
    }

    public String getOAID() {
        if (!hasOAIDInited) {
            if (!configuration.isDelayInit()) {
                LogUtils.e(TAG, "", new RuntimeException("Please init IdsManager"));
            } else {
                LogUtils.d(TAG, "DelayInit getOAID is null");
            }
            return "";
        }
        return OAIDstr;
    }

    public String getUIID() {
        if (!hasInited) {
            LogUtils.e(TAG, "", new RuntimeException("Please init IdsManager"));
            return "";
        }
        return UIIDstr;
    }

    /**
     * Cached after the first call; onDestroy resets it to "", so the next call produces a
     * different value.
     */
    public String getUUID() {
        if (TextUtils.isEmpty(UUIDstr)) {
            UUIDstr = createUUID();
        }
        return UUIDstr;
    }

    public boolean isHasInited() {
        return hasInited;
    }

    @Override
    public void onAsyncInit() {
        // Makes repeated calls no-ops. A new lifecycle ID is produced only after onDestroy clears
        // hasInited.
        if (!hasInited) {
            deviceStorage = new GPCDeviceStorage(context);

            UIIDstr = createUIID();
            LogUtils.d(TAG, "UIID:" + UIIDstr);

            lifecycleIDstr = createLifecycleID();
            LogUtils.i(TAG, "lifecycle Id :" + lifecycleIDstr);

            // Set before the ADID and OAID steps, so getUIID and getLifecycleID work independently
            // of the ADID and OAID flags.
            hasInited = true;
            if (!configuration.isDelayInit()) {
                ADIDstr = createADID();
                // The flag is set even when the fetch yields null or "", so getters then return
                // that value without logging.
                hasADIDInited = true;
                LogUtils.d(TAG, "ADID:" + ADIDstr);

                OAIDstr = createOAID();
                hasOAIDInited = true;
                LogUtils.d(TAG, "OAID:" + OAIDstr);
            }
        }
    }

    @Override
    public void onDelayedInit() {
        // Acts only in delayed mode and has no flag guard, so each call fetches ADID and OAID
        // again. If checkOAIDImport throws, hasADIDInited is already true while hasOAIDInited
        // stays false.
        if (configuration.isDelayInit()) {
            ADIDstr = createADID();
            hasADIDInited = true;
            LogUtils.d(TAG, "ADID:" + ADIDstr);

            checkOAIDImport();
            OAIDstr = createOAID();
            hasOAIDInited = true;
            LogUtils.d(TAG, "OAID:" + OAIDstr);
        }

    }

    @Override
    public void onDestroy() {
        // Context and configuration are kept, so onAsyncInit can run again without another
        // onPreInit.
        deviceStorage = null;

        UIIDstr = "";
        ADIDstr = "";
        UUIDstr = "";
        OAIDstr = "";
        lifecycleIDstr = "";

        hasInited = false;
        hasOAIDInited = false;
        hasADIDInited = false;
    }

    @Override
    public void onGameIdChange(String oldGameId, String newGameId) {

    }

    @Override
    public void onInitFinish() {

    }

    @Override
    public void onPreInit(Context context, GPCConfiguration configuration) {
        LogUtils.d(TAG, "onPreInit isOAIDEnabled:" + configuration.isOAIDEnabled());
        LogUtils.d(TAG, "onPreInit isDelayInit:" + configuration.isDelayInit());
        this.context = context;
        this.configuration = configuration;
        // In delayed mode this check moves to onDelayedInit.
        if (!configuration.isDelayInit()) {
            checkOAIDImport();
        }

    }

    @Override
    public void onSessionIdChange(String oldSessionId, String newSessionId) {

    }

    @Override
    public void onUserIdChange(String oldUserId, String newUserId) {

    }

    /**
     * These setters change values but not the init flags; for example, after setADIDstr("x")
     * getADID still returns "" until hasADIDInited is true.
     */
    public void setADIDstr(String aDIDstr) {
        ADIDstr = aDIDstr;
    }

    public void setConfiguration(GPCConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setHasInited(boolean hasInited) {
        this.hasInited = hasInited;
    }

    public void setLifecycleIDstr(String lifecycleIDstr) {
        this.lifecycleIDstr = lifecycleIDstr;
    }

    public void setOAIDstr(String oAIDstr) {
        OAIDstr = oAIDstr;
    }

    public void setUIIDstr(String uIIDstr) {
        UIIDstr = uIIDstr;
    }

    public void setUUIDstr(String uUIDstr) {
        UUIDstr = uUIDstr;
    }

}
