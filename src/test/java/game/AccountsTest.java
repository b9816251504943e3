/*
 * Drives AccountHelper through text commands sent with host.call, then checks the native callbacks
 * recorded by NativeGame by name and by arguments. Most tests begin with login and then chain
 * switch checks, agreeSwitchAccont and bind calls, reading each outcome from the latest recorded
 * call. The asserted codes are the contract native code relies on. Login types are 1 for the
 * device guest, 2 for Google Play, 3 for the passport and 4 for Facebook. Switch results run from
 * 0 to 3. The helpers at the end slice the call log.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.AccountHelper;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AccountsTest extends GameTest {

    @Test
    public void autoLoginWithExpiredSessionLogsTheSameAccountInAgain() throws Exception {
        String uid = login();
        // Arguments 5 and 6 read (1, 2) on this first login. The later auto login has to report
        // (2, 1) for the same uid, with no login error.
        assertEquals(List.of(1, 2), last("retLoginAccontSuccess").subList(5, 7));
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        host.call("AccountHelper.autoLogin true");
        List<Object> again = last("retLoginAccontSuccess");
        assertEquals(uid, again.get(0));
        assertEquals(List.of(2, 1), again.subList(5, 7));
        assertNull(NativeGame.last("retLoginError"));
    }

    @Test
    public void offlineLoginsReportError1() throws Exception {
        boot();
        // With no active network, each login reports code 1 and its own type: 1 for both guest
        // paths and 2 for Google Play. No activity opens over the game.
        shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int n = NativeGame.calls().size();
        host.call("AccountHelper.autoLogin false");
        host.call("AccountHelper.loginByDeviceInfo");
        host.call("AccountHelper.switchGoogleGmail");
        assertEquals("[retLoginError(1, 1, \"\"), retLoginError(1, 1, \"\"), retLoginError(1, 2, \"\")]", since(n));
        assertSame(game, host.top());
    }

    @Test
    public void guestSwitchCreatesThenLogsIn() throws Exception {
        boot();
        host.call("AccountHelper.loginByDeviceInfo");
        // Result 0 means no account holds this device. Mode 0 creates one; after that the check
        // gives 1 with the new uid, and mode 1 logs into it, so exactly two successes are
        // recorded.
        assertEquals(List.of(0, 1, ""), last("retSwitchResult"));
        host.call("AccountHelper.agreeSwitchAccont 0 1 \"\"");
        String uid = (String) last("retLoginAccontSuccess").get(0);
        assertEquals(1, last("retLoginAccontSuccess").get(3));
        host.call("AccountHelper.loginByDeviceInfo");
        assertEquals(List.of(1, 1, uid), last("retSwitchResult"));
        host.call("AccountHelper.agreeSwitchAccont 1 1 \"\"");
        assertEquals(uid, last("retLoginAccontSuccess").get(0));
        assertEquals(2, count("retLoginAccontSuccess"));
    }

    @Test
    public void googlePlayBindThenSwitchToIt() throws Exception {
        String uid = login();
        host.call("AccountHelper.bindGoogleEmail");
        // Code 10 reports a successful bind; slot 2 of the account info then holds the Google Play
        // binding.
        assertEquals(List.of(10, 2, ""), last("retLoginError"));
        String code = (String) slots().get(2);
        assertFalse(code.isEmpty());
        host.call("AccountHelper.switchGoogleGmail");
        // Result 2 means the same user, signed in through another type. Agreeing logs that uid in
        // with type 2, and argument 4 carries the same value as slot 2.
        assertEquals(List.of(2, 2, uid), last("retSwitchResult"));
        host.call("AccountHelper.agreeSwitchAccont 2 2 \"\"");
        assertEquals(List.of(uid, true, 2, code), pick(last("retLoginAccontSuccess"), 0, 2, 3, 4));
        assertSame(game, host.top());
        // No dialog is left showing once the switch is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void facebookLoginThenBind() throws Exception {
        String guest = login();
        host.call("AccountHelper.loginByFaceBook");
        // With no account behind the Facebook sign-in, mode 0 creates a new user with type 4,
        // different from the guest.
        assertEquals(List.of(0, 4, ""), last("retSwitchResult"));
        host.call("AccountHelper.agreeSwitchAccont 0 4 \"\"");
        List<Object> in = last("retLoginAccontSuccess");
        assertNotEquals(guest, in.get(0));
        assertEquals(List.of(true, 4), pick(in, 2, 3));
        assertEquals(4, host.call("AccountHelper.getLastLoginType"));
        host.call("AccountHelper.bindFaceBook");
        assertEquals(List.of(10, 4, ""), last("retLoginError"));
        // Binding Facebook to the account that signed in with it still reports 10, and slot 4
        // matches argument 4 of the login.
        assertEquals(List.of(4, in.get(0)), last("retAccountInfo").subList(0, 2));
        assertEquals(in.get(4), slots().get(4));
    }

    @Test
    public void passportBindThenSwitchCodes() throws Exception {
        String uid = login();
        host.call("AccountHelper.loginByIGGPassport");
        // Passport results step through 0 (no account), 2 (the same user, current type differs)
        // and 3 (the same user, already signed in through the passport).
        assertEquals(List.of(0, 3, ""), last("retSwitchResult"));
        host.call("AccountHelper.bindIGGPassport");
        assertEquals(List.of(10, 3, ""), last("retLoginError"));
        assertFalse(((String) slots().get(3)).isEmpty());
        host.call("AccountHelper.loginByIGGPassport");
        assertEquals(List.of(2, 3, uid), last("retSwitchResult"));
        host.call("AccountHelper.agreeSwitchAccont 2 3 \"\"");
        assertEquals(List.of(uid, 3), pick(last("retLoginAccontSuccess"), 0, 3));
        host.call("AccountHelper.loginByIGGPassport");
        assertEquals(List.of(3, 3, uid), last("retSwitchResult"));
    }

    @Test
    public void thirdPartySwitchResultCodesAndFailure() throws Exception {
        String guest = login();
        host.call("AccountHelper.switchGoogleGmail");
        assertEquals(List.of(0, 2, ""), last("retSwitchResult"));
        host.call("AccountHelper.agreeSwitchAccont 1 2 \"\"");
        // Mode 1 after a check that gave 0 fails with (4, 1, "").
        assertEquals(List.of(4, 1, ""), last("retLoginError"));
        host.call("AccountHelper.agreeSwitchAccont 0 2 \"\"");
        String google = (String) last("retLoginAccontSuccess").get(0);
        host.call("AccountHelper.switchGoogleGmail");
        // Once the Google account is the current user and type, the check gives 3.
        assertEquals(List.of(3, 2, google), last("retSwitchResult"));
        // The Google account gets a passport and the player returns to the guest. From there, both
        // Google and the passport resolve to the Google user with result 1.
        host.call("AccountHelper.bindIGGPassport");
        host.call("AccountHelper.loginByDeviceInfo");
        host.call("AccountHelper.agreeSwitchAccont 1 1 \"\"");
        assertEquals(guest, last("retLoginAccontSuccess").get(0));
        host.call("AccountHelper.switchGoogleGmail");
        assertEquals(List.of(1, 2, google), last("retSwitchResult"));
        host.call("AccountHelper.loginByIGGPassport");
        assertEquals(List.of(1, 3, google), last("retSwitchResult"));
        // Mode 0 after a result of 1 still creates a new type-3 user, distinct from both existing
        // accounts.
        host.call("AccountHelper.agreeSwitchAccont 0 3 \"\"");
        List<Object> created = last("retLoginAccontSuccess");
        assertEquals(3, created.get(3));
        assertFalse(List.of(guest, google).contains(created.get(0)));
    }

    @Test
    public void bindFailuresReport11With12Or2WhenExpired() throws Exception {
        login();
        host.call("AccountHelper.loginByFaceBook");
        host.call("AccountHelper.agreeSwitchAccont 0 4 \"\"");
        String fb = (String) last("retLoginAccontSuccess").get(0);
        // Facebook also gets a passport. Back on the guest, binding either one reports 11 with
        // text containing the Facebook uid.
        host.call("AccountHelper.bindIGGPassport");
        host.call("AccountHelper.loginByDeviceInfo");
        host.call("AccountHelper.agreeSwitchAccont 1 1 \"\"");
        long infos = count("retAccountInfo");
        host.call("AccountHelper.bindFaceBook");
        assertEquals(List.of(11, 4), last("retLoginError").subList(0, 2));
        assertTrue(((String) last("retLoginError").get(2)).contains(fb));
        host.call("AccountHelper.bindIGGPassport");
        assertEquals(List.of(11, 3), last("retLoginError").subList(0, 2));
        assertTrue(((String) last("retLoginError").get(2)).contains(fb));
        // After expiry, the Google bind reports 12 but the passport bind reports 2. None of the
        // failed binds sends account info.
        host.call("AccountHelper.expiredSession");
        host.call("AccountHelper.bindGoogleEmail");
        assertEquals(List.of(12, 2, ""), last("retLoginError"));
        host.call("AccountHelper.bindIGGPassport");
        assertEquals(List.of(2, 3, ""), last("retLoginError"));
        assertEquals(infos, count("retAccountInfo"));
    }

    @Test
    public void loadUserReportsTenBindingSlots() throws Exception {
        boot();
        host.call("AccountHelper.loadUser");
        // Before any login, loadUser sends nothing.
        assertNull(NativeGame.last("retAccountInfo"));
        String uid = login();
        host.call("AccountHelper.bindGoogleEmail");
        host.call("AccountHelper.bindFaceBook");
        host.call("AccountHelper.bindIGGPassport");
        long n = count("retAccountInfo");
        host.call("AccountHelper.loadUser");
        assertEquals(n + 1, count("retAccountInfo"));
        assertEquals(List.of(1, uid), last("retAccountInfo").subList(0, 2));
        List<Object> slots = slots();
        // There are ten slots. Slot 0 is empty, slot 1 reads "2" for this device's guest, slots 2
        // to 4 hold the three bindings and slots 5 to 9 stay empty.
        assertEquals(10, slots.size());
        assertEquals(List.of("", "2"), slots.subList(0, 2));
        for (int i = 2; i <= 4; i++) {
            assertFalse(((String) slots.get(i)).isEmpty());
        }
        assertEquals(List.of("", "", "", "", ""), slots.subList(5, 10));
    }

    @Test
    public void loginTypeCodesAndAnotherDevicesGuestSlot() throws Exception {
        // The codes are indexed by GPCLoginType ordinal: two types share 3, and 5 never appears.
        int[] codes = {0, 1, 2, 3, 3, 4, 6, 7, 8};
        for (GPCLoginType type : GPCLoginType.values()) {
            assertEquals(type.name(), codes[type.ordinal()], AccountHelper.changeLoginType(type));
        }
        login();
        // Once the stored device id differs, slot 1 reads "1" instead of "2".
        game.getSharedPreferences("gpc_device_storage", 0).edit().putString("uiid", "another-device").commit();
        host.call("AccountHelper.loadUser");
        assertEquals("1", slots().get(1));
    }

    @Test
    public void expiredSessionReachesBothDelegates() throws Exception {
        String uid = login();
        int n = NativeGame.calls().size();
        host.call("AccountHelper.expiredSession");
        // Expiry after an auto login reports 2 and then 6. The next auto login restores the same
        // uid.
        assertEquals("[retLoginError(2, 1, \"\"), retLoginError(6, 1, \"\")]", since(n));
        host.call("AccountHelper.autoLogin false");
        assertEquals(uid, last("retLoginAccontSuccess").get(0));
    }

    @Test
    public void expiryWithoutAutoLoginReachesOnlyTheGuideline() throws Exception {
        boot();
        host.call("AccountHelper.loginByDeviceInfo");
        host.call("AccountHelper.agreeSwitchAccont 0 1 \"\"");
        int n = NativeGame.calls().size();
        host.call("AccountHelper.expiredSession");
        // After a manual guest switch, expiry reports only 6.
        assertEquals("[retLoginError(6, 1, \"\")]", since(n));
    }

    @Test
    public void ssoTokenForTheSessionOnly() throws Exception {
        boot();
        // There is no callback without a session. With one, the tag is echoed with a 64-character
        // lowercase hex token; after expiry the token is empty.
        host.call("AccountHelper.requestSSOToken web");
        assertNull(NativeGame.last("requestSSOTokenCallback"));
        login();
        host.call("AccountHelper.requestSSOToken web");
        assertEquals("web", last("requestSSOTokenCallback").get(0));
        assertTrue(((String) last("requestSSOTokenCallback").get(1)).matches("[0-9a-f]{64}"));
        host.call("AccountHelper.expiredSession");
        host.call("AccountHelper.requestSSOToken web");
        assertEquals(List.of("web", ""), last("requestSSOTokenCallback"));
    }

    @Test
    public void ipRegionOnceRiskManagementIsPrepared() throws Exception {
        boot();
        // Nothing is answered until GPCHelper.Init has run; after that the region comes back as
        // US.
        host.call("AccountHelper.queryIPArea");
        assertNull(NativeGame.last("queryIPAreaBack"));
        host.call("GPCHelper.Init");
        host.call("AccountHelper.queryIPArea");
        assertEquals(List.of("US"), last("queryIPAreaBack"));
    }

    @Test
    public void loginRecordWrittenForTheSession() throws Exception {
        boot();
        // Without a session, onLSVerifySuccess writes no record. With one, the record holds the
        // uid and argument 1 of the login.
        host.call("AccountHelper.onLSVerifySuccess");
        SharedPreferences record = game.getSharedPreferences("weg_login_file", 0);
        assertFalse(record.contains("weg_login"));
        String uid = login();
        host.call("AccountHelper.onLSVerifySuccess");
        assertTrue(record.getBoolean("weg_login", false));
        assertEquals("1057019902", record.getString("weg_gid", null));
        assertEquals("key", record.getString("weg_public_key", null));
        assertEquals(uid, record.getString("weg_iggid", null));
        assertEquals(last("retLoginAccontSuccess").get(1), record.getString("weg_Accesskey", null));
    }

    @Test
    public void showAlertDialogShowsIt() throws Exception {
        host.call("AccountHelper.showAlertDialog Title \"Some text\"");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Some text", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void playerInfoReachesTheGameDelegate() throws Exception {
        boot();
        // The char id passes through unchanged. A non-numeric server id, and 3000000000 (above the
        // int maximum of 2147483647), both fall back to 1.
        host.call("AccountHelper.setPlayerInfo 42 7");
        host.call("url.openUrlByType 3");
        Uri page = host.intents.get(0).getData();
        assertEquals("42", page.getQueryParameter("char_id"));
        assertEquals("7", page.getQueryParameter("server_id"));
        host.call("AccountHelper.setPlayerInfo 43 abc");
        host.call("url.openUrlByType 4");
        page = host.intents.get(1).getData();
        assertEquals("43", page.getQueryParameter("char_id"));
        assertEquals("1", page.getQueryParameter("server_id"));
        host.call("AccountHelper.setPlayerInfo 43 3000000000");
        host.call("url.openUrlByType 4");
        assertEquals("1", host.intents.get(2).getData().getQueryParameter("server_id"));
    }

    /** Boots, logs the device's guest in, and returns its user id. */
    protected String login() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        return (String) last("retLoginAccontSuccess").get(0);
    }

    protected static List<Object> slots() {
        // Argument 2 of the latest retAccountInfo is the list of binding slots.
        @SuppressWarnings("unchecked")
        List<Object> slots = (List<Object>) last("retAccountInfo").get(2);
        return slots;
    }

    protected static String since(int n) {
        List<NativeGame.Call> calls = NativeGame.calls();
        // Returns the calls recorded after mark n as one string, so a whole sequence is compared
        // at once.
        return calls.subList(n, calls.size()).toString();
    }

    protected static long count(String name) {
        // Counts every recorded call with that name, across all tests' calls so far.
        return NativeGame.calls().stream().filter(c -> c.name.equals(name)).count();
    }

    /**
     * Returns the arguments at the given indices, in that order; for example, pick(args, 0, 3)
     * gives [args[0], args[3]].
     */
    protected static List<Object> pick(List<Object> args, int... at) {
        List<Object> out = new ArrayList<>();
        for (int i : at) {
            out.add(args.get(i));
        }
        return out;
    }
}
