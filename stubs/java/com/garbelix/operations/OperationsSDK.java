// Stand-in for the operations SDK: languages, the closing-account page and its own push notifications.
package com.garbelix.operations;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.operations.compact.OperationsCompatProxy;
import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.sdk.StubData;

import java.util.HashMap;
import java.util.Map;

/**
 * The closing-account page is "closingAccountUrl" of the "operations" section of stubdata.json,
 * with the game id, user id and language as query parameters. Pushed messages whose data has
 * "source" = "operations" are this SDK's own and are shown as notifications ("title", "body",
 * "msg_id"); other messages belong to the GPC push service.
 */
public class OperationsSDK {
    private static final String TAG = "OperationsSDK";
    private static final String CHANNEL_ID = "operations";
    private static final OperationsSDK instance = new OperationsSDK();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final I18N i18n = new I18N();
    private final TicketService ticketService = new TicketService();
    private final Handler.Callback globalCallbacks = message -> {
        Log.i(TAG, "global message " + message.what + ": " + message.obj);
        return true;
    };
    private Context context;
    private boolean intentModel;
    private OperationsCompatProxy proxy;

    public static OperationsSDK sharedInstance() {
        return instance;
    }

    void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Whether pages open through intents to other apps (true) rather than in the SDK's own screens. */
    public void setIntentModel(boolean intentModel) {
        this.intentModel = intentModel;
    }

    public void setProxy(OperationsCompatProxy proxy) {
        this.proxy = proxy;
    }

    public void init(OPSOnPreparedListener listener) {
        final GPCException result = context != null ? GPCException.noneException() : GPCException.exception("700001");
        main.post(() -> listener.onPrepared(result));
    }

    /** The receiver of the GPC SDK's global messages. */
    public Handler.Callback getGlobalCallbacks() {
        return globalCallbacks;
    }

    public TicketService ticketService() {
        return ticketService;
    }

    public I18N getI18N() {
        return i18n;
    }

    public void didReceiveRemoteNotifications(Context context, Map<String, String> data, OperationsSDKNotificationConfig config) {
        if (data == null || !"operations".equals(data.get("source"))) {
            return;
        }
        Context app = context.getApplicationContext();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Service", NotificationManager.IMPORTANCE_DEFAULT));
        String title = data.get("title");
        if (TextUtils.isEmpty(title)) {
            title = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Notification.Builder builder = new Notification.Builder(app, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(data.get("body"))
                .setSmallIcon(config.getSmallIcon() != 0 ? config.getSmallIcon() : app.getApplicationInfo().icon)
                .setAutoCancel(true);
        if (config.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(app.getResources(), config.getLargeIcon()));
        }
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(app, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        String id = data.get("msg_id");
        nm.notify(TAG, id != null ? id.hashCode() : data.hashCode(), builder.build());
    }

    /** The languages the game registered, by game id. */
    public static class I18N {
        private final Map<String, String> languages = new HashMap<>();

        public void addGameLanguage(String gameId, String languageCode) {
            languages.put(gameId, languageCode);
        }

        String languageOf(String gameId) {
            return languages.get(gameId);
        }
    }

    /** The customer service tickets. */
    public class TicketService {

        public void showClosingAccount(Activity activity) {
            String base = StubData.section("operations").optString("closingAccountUrl");
            if (TextUtils.isEmpty(base)) {
                Log.e(TAG, "no closing-account page");
                return;
            }
            Uri.Builder uri = Uri.parse(base).buildUpon();
            String gameId = proxy != null ? proxy.getGameId() : null;
            if (!TextUtils.isEmpty(gameId)) {
                uri.appendQueryParameter("game_id", gameId);
                String lang = i18n.languageOf(gameId);
                if (lang != null) {
                    uri.appendQueryParameter("lang", lang);
                }
            }
            String userId = proxy != null ? proxy.getUserId() : null;
            if (!TextUtils.isEmpty(userId)) {
                uri.appendQueryParameter("user_id", userId);
            }
            Log.i(TAG, "closing account page, intent model " + intentModel + ": " + uri);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
        }
    }
}
