package game;

import static org.junit.Assert.assertNotNull;

import com.syvitia.android.conquerors.col;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;

import java.util.List;

/** A fresh install of the app, started as Android starts it, with the game's native side listening. */
@RunWith(FreshProcessRunner.class)
public abstract class GameTest {
    protected final GameHost host = new GameHost();
    protected col game;

    @BeforeClass
    public static void platform() {
        AndroidKeyStoreProvider.install();
    }

    @Before
    public void launch() {
        game = host.launch();
    }

    /** The game's boot up to the loaded app config: set-up, and the agreements accepted. */
    protected void boot() throws Exception {
        host.call("AccountHelper.setGameConfig 1057019902 key crypto.bin 0 0");
        host.call("InvokeHelper.presignedAgreementV2 1 \"\" \"\"");
    }

    /** The arguments of the latest callback of that name; fails when there was none. */
    protected static List<Object> last(String name) {
        List<Object> args = NativeGame.last(name);
        assertNotNull(name + " was not called", args);
        return args;
    }
}
