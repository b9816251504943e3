/*
 * Tests device queries, connectivity, file helpers, clipboard logging, volume keys and the mapping
 * between locales and game ids. The calls go through host.call strings or straight to
 * CommonUtility and Tool, and several results arrive as byte arrays that text() decodes. Language
 * settings are checked by reading the private languages maps of the two SDKs' I18N objects by
 * reflection.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import com.CommonUtility;
import com.Tool;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceTest extends GameTest {

    private String text(Object bytes) {
        // Decodes a UTF-8 result; a result that is not a byte array throws ClassCastException.
        return new String((byte[]) bytes, StandardCharsets.UTF_8);
    }

    private String clip() {
        return game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void deviceInfo() throws Exception {
        String adid = (String) host.call("InvokeHelper.getDeviceID");
        assertEquals(36, adid.length());
        assertEquals(Locale.getDefault().getCountry(), host.call("InvokeHelper.getCountry"));
        String udid = (String) host.call("InvokeHelper.getUDID");
        // The UDID must not change between calls.
        assertEquals(udid, host.call("InvokeHelper.getUDID"));
        assertEquals(true, host.call("InvokeHelper.IsNetworkConnected"));
        assertEquals(true, host.call("InvokeHelper.IsWifiConnected"));
        assertEquals(game.getPackageName(), host.call("InvokeHelper.getAndroidPackageName"));
        assertEquals(game.getPackageResourcePath().replace("base", "split_Assets_mutidex"), host.call("InvokeHelper.getObbPaths"));
        assertEquals("0", host.call("InvokeHelper.getInviteID"));
        host.call("InvokeHelper.setInviteID 77");
        assertEquals("77", host.call("InvokeHelper.getInviteID"));
        // The first check returns false and also asks for RECORD_AUDIO; after the grant the same
        // check returns true.
        assertEquals(false, host.call("InvokeHelper.hasSoundRecordPermission"));
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(true, host.call("InvokeHelper.hasSoundRecordPermission"));

        String info = text(host.call("col.getDeviceInfo"));
        assertTrue(info, info.startsWith(adid + "@") && info.endsWith("@MOBILE"));
        // Seven '@'-separated fields, the first being the device id and the last the connection
        // type.
        assertEquals(7, info.split("@").length);
        assertEquals(info, host.call("CommonUtility.getCollectDeviceInfo"));
        assertEquals(game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionName,
                text(host.call("CommonUtility.getVersion")));
        assertEquals("mobile", text(host.call("CommonUtility.getConnectState")));
        assertTrue((long) host.call("CommonUtility.getFreeSpace") > 0);
        assertEquals(false, host.call("CommonUtility.isRoot"));
        // The expected value is the raw offset in whole hours, truncated. For example, 19800000 ms
        // divided by 3600000 is 5.5, which becomes "5".
        assertEquals(String.valueOf(java.util.TimeZone.getDefault().getRawOffset() / 3600000),
                host.call("CommonUtility.getTimeZone"));
        long time = Long.parseLong(text(host.call("CommonUtility.getPhoneTime")));
        // The phone time must be within one minute of the test clock.
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60000);
        assertEquals(Locale.getDefault().getLanguage(), host.call("CommonUtility.getLanguage"));
        assertEquals(Locale.getDefault().getCountry(), host.call("CommonUtility.getCountry"));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf(game.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // isTopActivity is true when the task list's top activity is the game's own component.
        assertTrue(CommonUtility.isTopActivity(game));
    }

    @Test
    public void connectionStates() throws Exception {
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Reporting a connected network for TYPE_WIFI makes the state read "wifi".
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        assertEquals("wifi", text(host.call("CommonUtility.getConnectState")));

        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        // With no active network and both types disconnected, the state reads "not connect" and
        // IsNetworkConnected is false.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, off);
        assertEquals("not connect", text(host.call("CommonUtility.getConnectState")));
        assertEquals(false, host.call("InvokeHelper.IsNetworkConnected"));
        host.call("col.setDeviceInfo");
        // After a refresh while offline, the last device-info field becomes "false" instead of
        // "MOBILE".
        assertTrue(text(host.call("col.getDeviceInfo")).endsWith("@false"));
        // A missing mobile network info still reads as "not connect".
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
        assertEquals("not connect", text(host.call("CommonUtility.getConnectState")));
    }

    @Test
    public void files() throws Exception {
        String dir = game.getFilesDir() + "/a/b";
        assertEquals(false, host.call("CommonUtility.mkDir " + dir));
        // The first call, which creates the nested path, returns false; the second, with the path
        // already present, returns true.
        assertEquals(true, host.call("CommonUtility.mkDir " + dir));
        File f = new File(dir, "f.txt");
        Files.write(f.toPath(), "x,y\nz,\n".getBytes(StandardCharsets.UTF_8));
        // Lines are rejoined with the system separator, and the trailing newline is dropped.
        assertEquals("x,y" + System.lineSeparator() + "z,", host.call("CommonUtility.getFileText " + f));
        // The split works on that joined text. Because String.split drops trailing empty strings,
        // "z," yields no final empty field, leaving two items.
        assertArrayEquals(new String[] {"x", "y" + System.lineSeparator() + "z"},
                (String[]) host.call("CommonUtility.getFileBySplit " + f + " ,"));
        assertArrayEquals("x,y\nz,\n".getBytes(StandardCharsets.UTF_8),
                (byte[]) host.call("CommonUtility.readFileToBytes " + f));
        assertEquals(true, host.call("CommonUtility.delFile " + f));
        assertFalse(f.exists());
    }

    @Test
    public void missingAndEmptyFiles() throws Exception {
        String none = game.getFilesDir() + "/none.txt";
        assertNull(host.call("CommonUtility.getFileText " + none));
        assertNull(host.call("CommonUtility.getFileBySplit " + none + " ,"));
        assertNull(host.call("CommonUtility.readFileToBytes " + none));
        // Reading a missing file gives null, but deleting it still returns true.
        assertEquals(true, host.call("CommonUtility.delFile " + none));
        File empty = new File(game.getFilesDir(), "empty.txt");
        assertTrue(empty.createNewFile());
        assertEquals("", host.call("CommonUtility.getFileText " + empty));
        // An empty file reads as "" and as a zero-length array, not null.
        assertEquals(0, ((byte[]) host.call("CommonUtility.readFileToBytes " + empty)).length);
    }

    @Test
    public void clipboardAndLogs() throws Exception {
        host.call("col.setClipboard \"copied text\"");
        assertEquals("copied text", clip());
        host.call("col.PrintLog line");
        // Each PrintLog replaces the clipboard with its line.
        assertEquals("line", clip());
        host.call("col.PrintLog2 a");
        host.call("col.PrintLog2 b");
        // PrintLog2 accumulates instead: after "a" and "b" the clipboard holds "s:ab".
        assertEquals("s:ab", clip());
    }

    @Test
    public void volumeKeys() {
        AudioManager audio = game.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The key is consumed, and each press moves the music volume by one step: 5 to 6, then two
        // downs to 4.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void languages() throws Exception {
        host.call("AccountHelper.setGameConfig 1057069902 key crypto.bin 0 0");
        Map<?, ?> sdk = ReflectionHelpers.getField(GPCSDK.kungfu().getI18N(), "languages");
        // Loading this id's config sets "fr" for it in the GPCSDK map. The OperationsSDK map holds
        // "en" for the other id and nothing for this one.
        assertEquals("fr", sdk.get("1057069902"));
        Map<?, ?> ops = ReflectionHelpers.getField(OperationsSDK.sharedInstance().getI18N(), "languages");
        assertEquals("en", ops.get("1057019902"));
        assertNull(ops.get("1057069902"));
        Locale.setDefault(Locale.FRANCE);
        // A French default locale maps back to the same id.
        assertEquals("1057069902", host.call("Tool.getGameIdByLocalLanguage"));
    }

    @Test
    public void languageMapping() throws Exception {
        String[][] cases = {{"zh", "CN", "1057199902"}, {"zh", "TW", "1057019902"}, {"ko", "KR", "1057019902"},
                {"in", "ID", "1057119902"}, {"ar", "", "1057029902"}, {"ja", "JP", "1057019902"}};
        for (String[] c : cases) {
            Locale.setDefault(new Locale(c[0], c[1]));
            // The message c[0] + c[1] names the failing locale. zh-TW, ko-KR and ja-JP all expect
            // the same id.
            assertEquals(c[0] + c[1], c[2], host.call("Tool.getGameIdByLocalLanguage"));
        }
        Tool.setLocalTextType(game, "1057199902");
        Tool.setLocalTextType(game, "1");
        Map<?, ?> sdk = ReflectionHelpers.getField(GPCSDK.kungfu().getI18N(), "languages");
        assertEquals("zh-cn", sdk.get("1057199902"));
        // An unmatched id still gets "en" in the GPCSDK map.
        assertEquals("en", sdk.get("1"));
        for (String id : new String[] {"1057199902", "1057079902", "1"}) {
            host.call("Tool.setOperationsSDKLangue " + id);
        }
        Map<?, ?> ops = ReflectionHelpers.getField(OperationsSDK.sharedInstance().getI18N(), "languages");
        assertEquals("zh-cn", ops.get("1057199902"));
        assertEquals("ru", ops.get("1057079902"));
        assertEquals("en", ops.get("1057019902"));
        // setOperationsSDKLangue adds codes for the two matched ids but no entry for "1". The "en"
        // entry checked above is not set by this loop.
        assertNull(ops.get("1"));
    }
}
