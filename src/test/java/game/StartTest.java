/*
 * Checks how the app starts and loads its game config by playing bridge calls as text through
 * host.call and reading back lists through last. It covers the SDKs set up at launch, the test
 * config that follows setGameConfig, the config's time and address after a plain boot, the crypto
 * switch that depends on a crypto.bin file, and the config kept for offline starts. provider and
 * setOnline reach the SDK's configuration by reflection and switch the emulated network.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.garbelix.sdk.GPCConfigurationProvider;
import com.garbelix.sdk.GPCSDK;
import com.syvitia.android.conquerors.GlobalApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

public class StartTest extends GameTest {

    @Test
    public void appStartSetsUpTheGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        assertTrue(FacebookSdk.isFullyInitialized());
        assertNotNull(game.GetFirebaseAppInstance());
        assertNotNull(GPCSDK.kungfu().getPreparedAccountManagementGuideline());
        new Instrumentation().callActivityOnSaveInstanceState(game, new Bundle());
        assertFalse(ShadowLog.getLogsForTag("TooLargeTool").isEmpty());
    }

    @Test
    public void setUpWithConfigIdOneLoadsTheTestConfig() throws Exception {
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 1");
        host.call("InvokeHelper.presignedAgreementV2 1 \"\" \"\"");
        // After the agreement call, the game id given to setGameConfig shows up as AppsFlyer's
        // customer user id, wrapped in a g_id JSON object.
        assertEquals("{\"g_id\":\"1057019902\"}", AppsFlyerLib.getInstance().getCustomerUserId());
        assertEquals(0, last("setShowADConsent").get(0));
        // After boot() alone, the same request gives production (next test), so the test env comes
        // from the setGameConfig call above.
        host.call("AccountHelper.requestGameConfig 1");
        assertTrue(((String) last("retGameConfig").get(0)).contains("\"env\":\"test\""));
    }

    @Test
    public void requestGameConfigAfterLoadGivesConfigTimeAndIp() throws Exception {
        boot();
        long now = System.currentTimeMillis() / 1000;
        host.call("AccountHelper.requestGameConfig 1");
        List<Object> config = last("retGameConfig");
        assertTrue(((String) config.get(0)).contains("\"env\":\"production\""));
        // The second item is in epoch seconds and must lie within a minute of the time taken just
        // before the request.
        assertTrue(Math.abs((Long) config.get(1) - now) < 60);
        assertEquals("127.0.0.1", config.get(2));
    }

    @Test
    public void cryptoConfigFromTheWritablePathElseOff() throws Exception {
        boot();
        assertFalse(provider().isHTTPCryptoEnable());
        byte[] bytes = {1, 2, 3};
        Files.write(new File(game.getFilesDir(), "crypto.bin").toPath(), bytes);
        // Booting again after the file is written turns crypto on, so the file is read at each
        // boot, and the SDK keeps exactly its three bytes.
        boot();
        assertTrue(provider().isHTTPCryptoEnable());
        assertArrayEquals(bytes, ReflectionHelpers.getField(GPCSDK.kungfu(), "cryptoConfig"));
    }

    @Test
    public void offlineLoadFallsBackToTheKeptConfig() throws Exception {
        setOnline(false);
        boot();
        assertNotNull(last("iggSDKInitFinishCallBack"));
        host.call("AccountHelper.requestGameConfig 1");
        // On an offline first start the init callback still comes, but the config is empty: empty
        // text, time 0 and no address.
        assertEquals(List.of("", 0L, ""), last("retGameConfig"));
        setOnline(true);
        boot();
        setOnline(false);
        // An offline boot after one online boot gives production again, so the config from the
        // online load is kept for later offline starts.
        boot();
        host.call("AccountHelper.requestGameConfig 1");
        assertTrue(((String) last("retGameConfig").get(0)).contains("\"env\":\"production\""));
    }

    protected static GPCConfigurationProvider provider() {
        return ReflectionHelpers.callInstanceMethod(GPCSDK.kungfu(), "configurationProvider");
    }

    protected void setOnline(boolean online) {
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        // Back online restores the phone's networks and Play Store entry as GameHost.device sets
        // them; going offline clears only the active network, so the per-type network infos stay.
        if (online) {
            GameHost.device(game);
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }
}
