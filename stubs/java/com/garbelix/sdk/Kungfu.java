// Stand-in for the maker's SDK facade: set-up, module life cycle, app config, quick login and the prepared services.
package com.garbelix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.resourcestorage.OPSResourceStorage;
import com.garbelix.sdk.account.AccountStore;
import com.garbelix.sdk.account.GPCLoginDelegate;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.garbelix.sdk.agreementsigning.GPCAgreementSigning;
import com.garbelix.sdk.agreementsigning.GPCAgreementSigningV2;
import com.garbelix.sdk.apprating.GPCAppRating;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.bean.GPCPrimaryAppConfigBackup;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.ingamereporting.GPCInGameReporting;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;
import com.garbelix.sdk.payment.GPCPayment;
import com.garbelix.sdk.permision.PermissionsController;
import com.garbelix.sdk.risk.GPCRiskManagement;
import com.garbelix.sdk.translate.GPCTranslator;
import com.garbelix.sdk.utils.common.GPCDeviceStorage;
import com.garbelix.sdk.utils.modules.Module;
import com.garbelix.sdk.utils.modules.ModulesManager;
import com.garbelix.util.DeviceUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The modules (GPCIdsManager) go through onPreInit on the calling thread, onAsyncInit in the
 * background, onInitFinish on the main looper; startup runs onDelayedInit; a reset destroys them.
 * App configs are the "appConfigs" section of stubdata.json: a config loaded is kept (preferences
 * file "gpc_appconf") and is the backup offered when a later load fails (unknown name or offline).
 * Quick login resumes the valid current session, or logs the last account in again, or logs in
 * (first time: creates) this device's guest account.
 */
public class Kungfu {
    private static final String TAG = "Kungfu";
    private static final String LOOPBACK = java.net.InetAddress.getLoopbackAddress().getHostAddress();
    static final String CODE_NOT_CONFIGURED = "100101";
    static final String CODE_MODULE_FAILED = "100102";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Module> modules = Collections.singletonList(GPCIdsManager.sharedInstance());
    private final List<Handler.Callback> globalCallbacks = new ArrayList<>();
    private final I18N i18n = new I18N();
    private final PermissionsController permissionsController = new PermissionsController();
    private String gameId;
    private GPCConfigurationProvider configurationProvider;
    private byte[] cryptoConfig;
    private boolean initialized;
    private boolean started;

    private GPCAccountManagementGuideline accountManagementGuideline;
    private GPCAppRating appRating;
    private GPCAgreementSigning agreementSigning;
    private GPCAgreementSigningV2 agreementSigningV2;
    private GPCTranslator translator;
    private GPCInGameReporting inGameReporting;
    private GPCRiskManagement riskManagement;
    private GPCPayment payment;

    public interface GPCInitializationListener {
        void onComplete(GPCException exception);
    }

    public interface GPCAppConfListener {
        void onInitialized(GPCPrimaryAppConfig appConfig, GPCEasternStandardTime serverTime);

        void onFailback(GPCPrimaryAppConfigBackup backup, GPCEasternStandardTime serverTime);
    }

    Kungfu() {
    }

    void reset(String newGameId) {
        if (initialized) {
            for (Module m : modules) {
                m.onDestroy();
            }
        }
        initialized = false;
        started = false;
        String old = gameId;
        gameId = newGameId;
        if (old != null && !old.equals(newGameId)) {
            for (Module m : modules) {
                m.onGameIdChange(old, newGameId);
            }
        }
    }

    GPCConfigurationProvider configurationProvider() {
        return configurationProvider;
    }

    private Context context() {
        return ModulesManager.getContext();
    }

    public void setConfigurationProvider(GPCConfigurationProvider provider) {
        configurationProvider = provider;
        if (gameId == null) {
            gameId = provider.getGameId();
        }
    }

    /** Kept as given; only the server side could read it. */
    public void setCryptoConfig(byte[] bytes) {
        cryptoConfig = bytes;
    }

    public void registerGlobalCallback(Handler.Callback callback) {
        if (callback != null && !globalCallbacks.contains(callback)) {
            globalCallbacks.add(callback);
        }
    }

    /** Delivers the message on the main looper to the registered global callbacks, then to the callback. */
    public void postGlobalMessage(Message message, Handler.Callback callback) {
        final Message copy = Message.obtain(message);
        main.post(() -> {
            for (Handler.Callback cb : new ArrayList<>(globalCallbacks)) {
                cb.handleMessage(copy);
            }
            if (callback != null) {
                callback.handleMessage(copy);
            }
        });
    }

    public void initialize(GPCInitializationListener listener) {
        if (configurationProvider == null) {
            main.post(() -> listener.onComplete(GPCException.exception(CODE_NOT_CONFIGURED)));
            return;
        }
        final Context context = context();
        final GPCConfiguration configuration = GPCConfigurationManager.sharedInstance().configuration();
        try {
            for (Module m : modules) {
                m.onPreInit(context, configuration);
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "module pre-init", e);
            main.post(() -> listener.onComplete(GPCException.exception(CODE_MODULE_FAILED)));
            return;
        }
        ExcutorUtils.execute(() -> {
            try {
                for (Module m : modules) {
                    m.onAsyncInit();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "module init", e);
                main.post(() -> listener.onComplete(GPCException.exception(CODE_MODULE_FAILED)));
                return;
            }
            main.post(() -> {
                for (Module m : modules) {
                    m.onInitFinish();
                }
                initialized = true;
                listener.onComplete(GPCException.noneException());
            });
        });
    }

    public void loadAppConf(final String name, final GPCAppConfListener listener) {
        final Context context = context();
        ExcutorUtils.execute(() -> {
            final GPCEasternStandardTime now = new GPCEasternStandardTime(System.currentTimeMillis() / 1000);
            SharedPreferences kept = context.getSharedPreferences("gpc_appconf", Context.MODE_PRIVATE);
            Object config = StubData.section("appConfigs").opt(name);
            if (config != null && DeviceUtil.isNetworkConnected(context)) {
                String raw = config instanceof JSONObject ? config.toString() : String.valueOf(config);
                kept.edit().putString(name, raw).commit();
                final GPCPrimaryAppConfig appConfig = new GPCPrimaryAppConfig(raw, LOOPBACK);
                main.post(() -> listener.onInitialized(appConfig, now));
            } else {
                String raw = kept.getString(name, null);
                final GPCPrimaryAppConfigBackup backup = raw != null
                        ? new GPCPrimaryAppConfigBackup(new GPCPrimaryAppConfig(raw, LOOPBACK)) : null;
                main.post(() -> listener.onFailback(backup, now));
            }
        });
    }

    public String getGameId() {
        return gameId != null ? gameId : "";
    }

    /** This device's id, made once and kept (the UIID of GPCDeviceStorage). */
    public synchronized String UDID() {
        GPCDeviceStorage storage = new GPCDeviceStorage(context());
        String udid = storage.getUIID();
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            storage.setUIID(udid);
        }
        return udid;
    }

    /** After sign-in: the modules' delayed initialisation runs in the background. */
    public void startup() {
        if (!initialized || started) {
            return;
        }
        started = true;
        ExcutorUtils.execute(() -> {
            for (Module m : modules) {
                m.onDelayedInit();
            }
        });
    }

    public void setLoginDelegate(GPCLoginDelegate delegate) {
        GPCSessionManager.sharedInstance().setLoginDelegate(delegate);
    }

    public void quickLogin(final GPCQuickLoginListener listener) {
        GPCSessionManager sessions = GPCSessionManager.sharedInstance();
        GPCSession current = sessions.currentSession();
        final GPCSession session;
        if (current != null && current.isValid()) {
            session = current;
        } else if (current != null && AccountStore.exists(current.getUserId())) {
            session = sessions.login(current.getUserId(), current.getLoginType(), false);
        } else {
            GPCSDKConstant.GPCLoginType guest = GPCSDKConstant.GPCLoginType.GUEST;
            String type = GPCSDKConstant.GPCLoginType.getLoginTypeValue(guest);
            String holder = AccountStore.holderOf(type, UDID());
            session = holder != null ? sessions.login(holder, guest, false)
                    : sessions.login(AccountStore.create(type, UDID(), null), guest, true);
        }
        main.post(() -> listener.OnLoggedIn(session));
    }

    /** Hands results to the SDK's pending picker (resource storage) and purchase. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OPSResourceStorage.onActivityResult(requestCode, resultCode, data);
        if (payment != null) {
            payment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public PermissionsController getPermissionsController() {
        return permissionsController;
    }

    public I18N getI18N() {
        return i18n;
    }

    private void prepared(GPCOnPreparedListener listener) {
        main.post(() -> listener.onPrepared(GPCException.noneException()));
    }

    public void prepareAccountManagementGuideline(GPCOnPreparedListener listener) {
        if (accountManagementGuideline == null) {
            accountManagementGuideline = new GPCAccountManagementGuideline();
        }
        prepared(listener);
    }

    public GPCAccountManagementGuideline getPreparedAccountManagementGuideline() {
        return accountManagementGuideline;
    }

    public void prepareAppRating(GPCOnPreparedListener listener) {
        appRating = new GPCAppRating(context());
        prepared(listener);
    }

    public GPCAppRating getPreparedAppRating() {
        return appRating;
    }

    public void prepareAgreementSigning(GPCOnPreparedListener listener) {
        agreementSigning = new GPCAgreementSigning(context());
        prepared(listener);
    }

    public GPCAgreementSigning getPreparedAgreementSigning() {
        return agreementSigning;
    }

    public synchronized GPCAgreementSigningV2 getPreparedAgreementSigningV2() {
        if (agreementSigningV2 == null) {
            agreementSigningV2 = new GPCAgreementSigningV2(context());
        }
        return agreementSigningV2;
    }

    public void prepareTranslator(GPCOnPreparedListener listener) {
        translator = new GPCTranslator(context());
        prepared(listener);
    }

    public GPCTranslator getPreparedTranslator() {
        return translator;
    }

    public void prepareInGameReporting(GPCOnPreparedListener listener) {
        inGameReporting = new GPCInGameReporting(context());
        prepared(listener);
    }

    public GPCInGameReporting getPreparedInGameReporting() {
        return inGameReporting;
    }

    public void prepareRiskManagement(GPCOnPreparedListener listener) {
        riskManagement = new GPCRiskManagement();
        prepared(listener);
    }

    public GPCRiskManagement getPreparedRiskManagement() {
        return riskManagement;
    }

    public void prepareInAppPurchase(Activity activity, GPCSDKConstant.PaymentType type, GPCPayment.GPCPurchaseListener listener) {
        payment = new GPCPayment(activity, type);
        payment.initialize(listener);
    }

    public GPCPayment getPreparedInAppPurchase() {
        return payment;
    }

    /** The language of the SDK's own texts, by game id. */
    public static class I18N {
        private final Map<String, String> languages = new HashMap<>();

        public void add(Activity activity, String gameId, String languageCode) {
            languages.put(gameId, languageCode);
        }
    }
}
