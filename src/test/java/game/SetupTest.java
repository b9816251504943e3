/*
 * Tests the boot order: setGameConfig first asks for the agreements, and only accepting them
 * signals that the SDK initialisation finished. It also covers the guest auto-login and a config
 * request made before any config is loaded.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SetupTest extends GameTest {

    @Test
    public void setGameConfigAsksForAgreementsThenInitialises() throws Exception {
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        assertNotNull(NativeGame.last("retShowAgreementV2"));
        assertNull(NativeGame.last("iggSDKInitFinishCallBack"));
        host.call("InvokeHelper.presignedAgreementV2 1 \"\" \"\"");
        assertNotNull(NativeGame.last("iggSDKInitFinishCallBack"));
    }

    @Test
    public void autoLoginLogsTheGuestIn() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        // The fourth login argument is expected to be 1.
        assertEquals(1, last("retLoginAccontSuccess").get(3));
    }

    @Test
    public void requestGameConfigBeforeTheConfigLoadedIsEmpty() throws Exception {
        host.call("AccountHelper.requestGameConfig 1");
        // Without boot() the config is never loaded, so the reply is an empty string.
        assertEquals("", last("retGameConfig").get(0));
    }
}
