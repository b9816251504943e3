/*
 * Tests how the game reaches other apps and services: Play Games achievements, support and forum
 * pages, store rating, account deletion, exit, the SDK's device ids, and key storage. Most tests
 * read the last intent the host recorded through sent(). Others read the SDK singletons or the
 * Android key store directly.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.garbelix.sdk.GPCIdsManager;
import com.garbelix.sdk.account.utils.keystore.KeyStoreCreatorMarsImpl;
import com.garbelix.util.ObscureUtils;
import com.garbelix.util.VersionUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.util.List;

public class ServicesTest extends GameTest {

    /**
     * Fails with a clear message instead of an index error when no intent was sent. Calling it
     * twice returns the same latest intent.
     */
    private Intent sent() {
        assertFalse("no intent to another app", host.intents.isEmpty());
        return host.intents.get(host.intents.size() - 1);
    }

    @Test
    public void playGames() throws Exception {
        host.call("InvokeHelper.checkGamePlayState");
        // The first check reports 3. An achievement unlocked after that check appears in the
        // screen intent's unlocked list.
        assertEquals(3, last("RetAchievementErr").get(0));
        host.call("InvokeHelper.unlockAchievement a1");
        host.call("InvokeHelper.showAchievements");
        Intent screen = sent();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.getAction());
        assertEquals(List.of("a1"), screen.getStringArrayListExtra("unlocked"));
    }

    @Test
    public void playGamesSignedInAlready() throws Exception {
        host.call("InvokeHelper.showAchievements");
        host.call("InvokeHelper.unlockAchievement a1");
        // Showing or unlocking before any check sends no intent.
        assertTrue(host.intents.isEmpty());
        host.call("InvokeHelper.checkGamePlayState");
        NativeGame.clear();
        host.call("InvokeHelper.checkGamePlayState");
        assertEquals(3, last("RetAchievementErr").get(0));
        host.call("InvokeHelper.showAchievements");
        // The list is empty because a1 was unlocked before the first check.
        assertTrue(sent().getStringArrayListExtra("unlocked").isEmpty());
    }

    @Test
    public void links() throws Exception {
        boot();
        host.call("url.openUrlByType 1");
        assertEquals(Intent.ACTION_VIEW, sent().getAction());
        // The link needs the loaded config. It carries the game id passed to setGameConfig,
        // char_id 0 and server_id 1.
        assertEquals("https://support.example.com/livechat?game_id=1057019902&char_id=0&server_id=1", sent().getDataString());
    }

    @Test
    public void linkTypes() throws Exception {
        String[] pages = {"livechat", "livechat/payment", "service"};
        for (int type = 2; type <= 4; type++) {
            // Type t uses pages[t - 1]: type 2 gives livechat/payment and type 3 gives service, so
            // pages[0] is not reached here. Type 4 is the forum.
            host.call("url.openUrlByType " + type);
            assertEquals(type == 4 ? "https://forum.example.com/" : "https://support.example.com/" + pages[type - 1],
                    sent().getDataString());
        }
        host.call("url.openUrlByType 5");
        host.call("url.openUrl \"\"");
        // Type 5 and an empty URL send nothing, so the count stays at the three intents from types
        // 2 to 4.
        assertEquals(3, host.intents.size());
        host.call("url.openUrl market://details?id=x");
        // A market: link gets FLAG_ACTIVITY_NEW_TASK, mailto: becomes ACTION_SENDTO, and a plain
        // http link carries no new-task flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, sent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(Intent.ACTION_VIEW, sent().getAction());
        host.call("url.openUrl mailto:a@example.com");
        assertEquals(Intent.ACTION_SENDTO, sent().getAction());
        assertEquals("mailto:a@example.com", sent().getDataString());
        host.call("url.openUrl http://example.com/");
        assertEquals(Intent.ACTION_VIEW, sent().getAction());
        assertEquals(0, sent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void rating() throws Exception {
        host.call("InvokeHelper.GotoAppStore");
        // The default mode opens this package's store page.
        assertEquals(Uri.parse("market://details?id=" + game.getPackageName()), sent().getData());
    }

    @Test
    public void ratingModes() throws Exception {
        game.getSharedPreferences("gpc_apprating", Context.MODE_PRIVATE).edit().putString("mode", "minimized").commit();
        host.call("InvokeHelper.GotoAppStore");
        assertEquals("market://details?id=" + game.getPackageName(), sent().getDataString());
        game.getSharedPreferences("gpc_apprating", Context.MODE_PRIVATE).edit().putString("mode", "disabled").commit();
        host.call("InvokeHelper.GotoAppStore");
        // The minimized mode still opens the store page, while disabled sends nothing, which
        // leaves one intent in total.
        assertEquals(1, host.intents.size());
    }

    @Test
    public void deleteAccount() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        // The guest uid, the first login argument, must reappear as user_id on the closing page.
        String uid = (String) last("retLoginAccontSuccess").get(0);
        host.call("InvokeHelper.delAccount");
        Uri page = sent().getData();
        assertEquals("/closing", page.getPath());
        assertEquals("1057019902", page.getQueryParameter("game_id"));
        assertEquals(uid, page.getQueryParameter("user_id"));
    }

    @Test
    public void exitGame() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        host.call("Android.write conquerors_notify_file.txt \"{now+3600}&Come back\"");
        // ExitGame is expected to give 1 from host.exits and to finish the activity. The push line
        // written before it still gets its alarm.
        assertEquals(1, host.exits(() -> host.call("InvokeHelper.ExitGame")));
        assertTrue(game.isFinishing());
        AlarmManager alarms = game.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void sdkIds() throws Exception {
        boot();
        GPCIdsManager ids = GPCIdsManager.sharedInstance();
        assertEquals(host.call("InvokeHelper.getUDID"), ids.getUIID());
        assertEquals(host.call("InvokeHelper.getDeviceID"), ids.getADID());
        // getUDID and getDeviceID return the UIID and ADID, and a lifecycle id of 36 characters is
        // the length of a hyphenated UUID string.
        assertEquals(36, ids.getLifecycleID().length());
        host.call("InvokeHelper.sendRewardAdEvent 1 ad_click ad \"\" \"\"");
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getLoggedEvents();
        // The reward-ad event logged to AppsFlyer carries the ADID as device_id.
        assertEquals(ids.getADID(), events.get(events.size() - 1).values.get("device_id"));
        assertEquals("v2.31.0", VersionUtil.getSDKVersion());
    }

    @Test
    public void sdkIdsAcrossReset() throws Exception {
        // Before boot there is no UIID, so the value is empty.
        assertEquals("", GPCIdsManager.sharedInstance().getUIID());
        boot();
        GPCIdsManager ids = GPCIdsManager.sharedInstance();
        String uiid = ids.getUIID();
        String life = ids.getLifecycleID();
        String uuid = ids.getUUID();
        assertEquals(uuid, ids.getUUID());
        // A repeated setGameConfig keeps the UIID but renews the lifecycle id and the UUID, while
        // two reads between resets agree.
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        assertEquals(uiid, ids.getUIID());
        assertNotEquals(life, ids.getLifecycleID());
        assertNotEquals(uuid, ids.getUUID());
        assertEquals("", ids.getOAID());
    }

    @Test
    public void keys() throws Exception {
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore must be loaded before it can be read. The obscure key is AES and
        // equals the key the store holds under the same alias.
        store.load(null);
        Key obscure = ObscureUtils.getKey("obscure_alias");
        assertEquals("AES", obscure.getAlgorithm());
        assertEquals(obscure, store.getKey("obscure_alias", null));
        game.getSharedPreferences("obscure_file", Context.MODE_PRIVATE).edit().putString("v", "stored").commit();
        assertEquals("stored", new String(ObscureUtils.getV("v"), StandardCharsets.UTF_8));
        // getV returns the stored string for a name that is present and the name itself for one
        // that is absent.
        assertEquals("w", new String(ObscureUtils.getV("w"), StandardCharsets.UTF_8));

        KeyStoreCreatorMarsImpl creator = new KeyStoreCreatorMarsImpl();
        creator.init();
        Key key = creator.getKey(game, "mars_alias");
        // The mars key is 16 bytes long. Repeated calls return the same object, an empty alias
        // gives null, and the key also lands in the Android key store.
        assertEquals(16, key.getEncoded().length);
        assertSame(key, creator.getKey(game, "mars_alias"));
        assertNull(creator.getKey(game, ""));
        assertNotNull(store.getKey("mars_alias", null));
    }
}
