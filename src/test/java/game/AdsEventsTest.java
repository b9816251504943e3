/*
 * Robolectric tests for the ad and analytics bridge. Each test boots the game and drives it with
 * host.call strings of the form "Class.method args". It then checks two things: the callbacks sent
 * back through NativeGame, and the event names recorded by the AppsFlyer, Facebook and Firebase
 * classes. events() reads and then empties all three logs, so each call returns only what was
 * logged since the previous call. For that reason tests call it once right after boot, to drop
 * start-up events. afValue and firebase read the logs without emptying them, so they must run
 * before the next events().
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Pair;

import com.InvokeHelper;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class AdsEventsTest extends GameTest {

    /** Boots, and waits for the ads manager's own start-up thread (RewardAdManager.InitAdMob). */
    @Override
    protected void boot() throws Exception {
        // Snapshot of the live threads before booting, so the loop below can tell which threads
        // boot started.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        super.boot();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only threads that are new and carry the default "Thread-" name are joined, which
            // leaves the runner's own threads alone. Each join waits at most ten seconds, so a
            // thread that never ends slows the test rather than hanging it.
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10_000);
            }
        }
        // Settling after the joins runs whatever the ad thread handed back to the main looper, so
        // assertions see its callbacks.
        host.settle();
    }

    /** The names of the events logged since the last call: AppsFlyer, Facebook, Firebase. */
    private static List<List<String>> events() {
        // The three lists keep a fixed order (AppsFlyer, Facebook, Firebase), which is the order
        // of() and every expected value use.
        List<String> af = new ArrayList<>(), fb = new ArrayList<>(), fa = new ArrayList<>();
        AppsFlyerLib.getInstance().getLoggedEvents().forEach(e -> af.add(e.name));
        AppEventsLogger.loggedEvents().forEach(e -> fb.add(e.name));
        FirebaseAnalytics.EVENTS.forEach(e -> fa.add(e.first));
        // Clearing only after copying makes events() a drain: a second call with nothing logged in
        // between returns three empty lists.
        AppsFlyerLib.getInstance().getLoggedEvents().clear();
        AppEventsLogger.loggedEvents().clear();
        FirebaseAnalytics.EVENTS.clear();
        return Arrays.asList(af, fb, fa);
    }

    /**
     * Builds an expected value in the same channel order. List equality compares element by
     * element, so l() with no names matches a channel that logged nothing.
     */
    private static List<List<String>> of(List<String> af, List<String> fb, List<String> fa) {
        return Arrays.asList(af, fb, fa);
    }

    private static List<String> l(String... names) {
        return Arrays.asList(names);
    }

    /**
     * Returns the value under key from the first logged AppsFlyer event with that name. It returns
     * null both when no such event exists and when the event lacks the key.
     */
    private static Object afValue(String event, String key) {
        for (AppsFlyerLib.Event e : AppsFlyerLib.getInstance().getLoggedEvents()) {
            if (e.name.equals(event)) {
                return e.values.get(key);
            }
        }
        return null;
    }

    /**
     * Returns the parameter bundle of the first Firebase event with this name, or null when none
     * was logged.
     */
    private static Bundle firebase(String event) {
        for (Pair<String, Bundle> e : FirebaseAnalytics.EVENTS) {
            if (e.first.equals(event)) {
                return e.second;
            }
        }
        return null;
    }

    @Test
    public void rewardedAdLoadsAndPlays() throws Exception {
        boot();
        // The SDK-init event is already logged by the end of boot(), so it can be read with no
        // further call.
        assertEquals("2", firebase("admob_sdk_init_complete").getString("flow_seq"));
        host.call("InvokeHelper.addAdTestDeviceID device1");
        host.call("InvokeHelper.setAdmobUnitID unitA place1");
        // Setting the unit id starts a preload by itself. Only the first three arguments are
        // fixed, and the fourth is kept to compare after the explicit load.
        List<Object> loaded = last("retPreloadAdVideo");
        assertEquals(Arrays.asList("unitA", 0, 0), loaded.subList(0, 3));
        assertEquals("place1", firebase("admob_ad_request").getString("ad_placement"));
        host.call("InvokeHelper.loadRewardedAd unitA");
        // An explicit load of the same unit raises the third argument from 0 to 1 and repeats the
        // fourth argument unchanged.
        assertEquals(Arrays.asList("unitA", 0, 1, loaded.get(3)), last("retPreloadAdVideo"));
        // Clearing here leaves calls() holding only the callbacks caused by the play.
        NativeGame.clear();
        host.call("InvokeHelper.playAdVideo unitA");
        List<Object> codes = new ArrayList<>();
        // Collects the second argument of every callback in order. The play must yield exactly 3,
        // 4, 0, 2.
        NativeGame.calls().forEach(c -> codes.add(c.args.get(1)));
        assertEquals(Arrays.asList(3, 4, 0, 2), codes);
        // No assertion follows, so this only checks that the call runs without throwing.
        host.call("InvokeHelper.showAdConsentDialog");
    }

    @Test
    public void adLoadFailsOfflineAndRetries() throws Exception {
        boot();
        // The current network info is kept so it can be put back after the offline step.
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.call("InvokeHelper.loadRewardedAd unitA");
        // While offline, the load reports 1 and 2 and an empty fourth argument instead of loading.
        assertEquals(Arrays.asList("unitA", 1, 2, ""), last("retPreloadAdVideo"));
        shadowOf(cm).setActiveNetworkInfo(network);
        host.call("InvokeHelper.loadRewardedAd unitA");
        // Once the network is restored, the second argument of a new load is back to 0.
        assertEquals(0, last("retPreloadAdVideo").get(1));
    }

    @Test
    public void playRules() throws Exception {
        boot();
        // A unit that was never loaded produces no retPlayAdVideo at all.
        host.call("InvokeHelper.playAdVideo unknown");
        assertNull(NativeGame.last("retPlayAdVideo"));
        host.call("InvokeHelper.loadRewardedAd \"\"");
        // An empty unit id still loads, but the callback names a fallback unit rather than the
        // empty string.
        assertEquals("ca-app-pub-0000000000000000/0000000000", last("retPreloadAdVideo").get(0));
        host.call("InvokeHelper.loadRewardedAd unitA");
        // played twice before the first ended: the second fails as reused (code 1)
        com.InvokeHelper.playAdVideo("unitA");
        // These direct InvokeHelper calls bypass host.call, so host.settle() is called explicitly
        // before anything is checked.
        com.InvokeHelper.playAdVideo("unitA");
        host.settle();
        assertEquals(Arrays.asList("unitA", 1, 1), last("retPlayAdVideo"));
        NativeGame.clear();
        // played when none is held: a new one loads instead
        host.call("InvokeHelper.playAdVideo unitA");
        assertNull(NativeGame.last("retPlayAdVideo"));
        // Only the first three arguments are compared, because the fourth varies between loads.
        assertEquals(Arrays.asList("unitA", 0, 0), last("retPreloadAdVideo").subList(0, 3));
    }

    @Test
    public void eventsReachTheChosenChannels() throws Exception {
        boot();
        // Drains the events logged during boot so the first login's events stand alone.
        events();
        host.call("AccountHelper.autoLogin false");
        String uid = (String) last("retLoginAccontSuccess").get(0);
        assertEquals(of(l("ANDROID_6_AND_ABOVE", "SIGN_UP", "APP_LAUNCH"), l("ANDROID_6_AND_ABOVE", "fb_mobile_complete_registration"),
                l("ANDROID_6_AND_ABOVE", "SIGN_UP", "APP_LAUNCH")), events());
        // The arguments are a channel bitmask, a name and a value. 7 = 1|2|4 selects all three
        // channels. level_up is renamed for AppsFlyer and Facebook but keeps its own name on
        // Firebase.
        host.call("InvokeHelper.sendAdEvent 7 level_up 12");
        assertEquals("12", afValue("af_level_achieved", "af_level"));
        assertEquals(uid, afValue("af_level_achieved", "userid"));
        assertEquals(of(l("af_level_achieved"), l("fb_mobile_level_achieved"), l("level_up")), events());
        // 5 = 1|4 selects AppsFlyer and Firebase only, so the Facebook list stays empty. The comma
        // lists k1,k2 and v1,v2 are paired by position, so k2 carries v2.
        host.call("InvokeHelper.sendRewardAdEvent 5 ad_watch watched k1,k2 v1,v2");
        assertEquals("v2", afValue("ad_watch", "k2"));
        assertEquals("watched", firebase("ad_watch").getString("content"));
        assertEquals(of(l("ad_watch"), l(), l("ad_watch")), events());
        host.call("InvokeHelper.c_sendOnceAFEvent first_pay 99");
        // Day 3 logs DAY3_RETENTION on every channel, while the once-only event goes to AppsFlyer
        // alone.
        host.call("InvokeHelper.sendLoginDayEvent 3");
        assertEquals(of(l("first_pay", "DAY3_RETENTION"), l("DAY3_RETENTION"), l("DAY3_RETENTION")), events());
        host.call("FBAppEvent.APPLaunch");
        host.call("FBAppEvent.SpentCredit 5 150");
        host.call("FBAppEvent.CompletedTutorial 7");
        host.call("FBAppEvent.LevelAchievedForPlayer 8");
        host.call("FBAppEvent.InitiateCheckout item1 4.99");
        host.call("FBAppEvent.Purchase item1 4.99");
        host.call("FBAppEvent.purchaseFailure 3 item1");
        // Facebook alone logs app_launch. Firebase gets no tutorial event and no launch event,
        // giving five entries against six and seven.
        assertEquals(of(l("af_spent_credits", "af_tutorial_completion", "af_level_achieved", "af_initiated_checkout", "af_purchase", "purchaseFailure"),
                l("app_launch", "fb_mobile_spent_credits", "fb_mobile_tutorial_completion", "fb_mobile_level_achieved",
                        "fb_mobile_initiated_checkout", "fb_mobile_purchase", "purchaseFailure"),
                l("spend_virtual_currency", "level_up", "begin_checkout", "Purchases", "purchaseFailure")), events());
    }

    @Test
    public void typeBitsChooseTheChannelsAndOneFailingChannelSkipsOnlyItself() throws Exception {
        boot();
        events();
        host.call("InvokeHelper.sendAdEvent 1 a x");
        host.call("InvokeHelper.sendAdEvent 2 b x");
        host.call("InvokeHelper.sendAdEvent 4 c x");
        // Each single bit picks exactly one channel: 1 is AppsFlyer, 2 is Facebook, 4 is Firebase.
        assertEquals(of(l("a"), l("b"), l("c")), events());
        host.call("InvokeHelper.sendAdEvent 7 Purchases abc");
        // With the non-numeric value "abc", Facebook logs nothing, while AppsFlyer (as
        // af_purchase) and Firebase still get the event.
        assertEquals(of(l("af_purchase"), l(), l("Purchases")), events());
        host.call("InvokeHelper.sendRewardAdEvent 1 r c k1,k2 v1");
        // Two keys meet one value here. Since afValue returns null whether the event was dropped
        // or logged without the key, this only proves k1 was not recorded.
        assertNull(afValue("r", "k1"));
    }

    @Test
    public void onceOnlyAFEventIsSentOncePerName() throws Exception {
        boot();
        events();
        host.call("InvokeHelper.c_sendOnceAFEvent first_pay 99");
        // A second call with the same name but a different value is ignored; the stored value
        // below stays "99".
        host.call("InvokeHelper.c_sendOnceAFEvent first_pay 100");
        host.call("InvokeHelper.c_sendOnceAFEvent tutorial \"\"");
        String device = (String) host.call("InvokeHelper.getDeviceID");
        // An empty value is replaced by the device id, sent as af_content.
        assertEquals(device, afValue("tutorial", "af_content"));
        assertEquals(of(l("first_pay", "tutorial"), l(), l()), events());
        // The first value of each once-only event is kept in the AF_Event_file preferences under
        // the event's name.
        assertEquals("99", game.getSharedPreferences("AF_Event_file", Context.MODE_PRIVATE).getString("first_pay", null));

        // Two calls from the game's own thread before the UI thread runs either.
        Thread glThread = new Thread(() -> {
            InvokeHelper.c_sendOnceAFEvent("level_5", "1");
            InvokeHelper.c_sendOnceAFEvent("level_6", "2");
        });
        glThread.start();
        // Joining before settling means both calls are queued before the main looper runs either.
        // Both names must still be logged, so two pending events with different names don't
        // collapse into one.
        glThread.join();
        host.settle();
        assertEquals(of(l("level_5", "level_6"), l(), l()), events());
    }

    @Test
    public void loginEventsOncePerInstallAndDayAndFbEventsNeedGoodInput() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        // The first login's events are drained here, so the second login must add none.
        events();
        host.call("AccountHelper.autoLogin true");
        assertEquals(of(l(), l(), l()), events());
        host.call("FBAppEvent.SpentCredit 5 lots");
        host.call("FBAppEvent.InitiateCheckout \"\" 4.99");
        host.call("FBAppEvent.Purchase item1 free");
        // A non-numeric amount, an empty item id and a non-numeric price each log nothing on any
        // channel.
        assertEquals(of(l(), l(), l()), events());
    }
}
