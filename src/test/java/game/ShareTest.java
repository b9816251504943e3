package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.share.model.GameRequestContent;
import com.syvitia.sdk.invite.R;
import com.syvitia.sdk.invite.FriendInviteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ShareTest extends GameTest {

    private static GameRequestContent lastRequest() {
        List<GameRequestContent> sent = GameRequestDialog.sentRequests();
        assertFalse("no game request", sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    @Test
    public void fetchTokenSignsInAndReportsTheToken() throws Exception {
        host.call("AccountHelper.fetchTokenByFaceBook");
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), last("onFetchToken").get(0));
    }

    @Test
    public void appRequestSendsAGameRequest() throws Exception {
        host.call("AccountHelper.facebookApprequest hi 123 d");
        GameRequestContent c = lastRequest();
        assertEquals("hi", c.getMessage());
        assertEquals("123", c.getTo());
        assertEquals("d", c.getData());
    }

    @Test
    public void appShareReportsSuccess() throws Exception {
        host.call("AccountHelper.facebookAppshare https://example.com/x");
        assertEquals(1, last("onFacebookAppshareCallback").get(0));
    }

    /** The invite panel's cells (the template's elements, in order). */
    private ViewGroup invitePanel() throws Exception {
        host.call("InvokeHelper.onInviteClicked en hint html");
        Activity top = host.top();
        assertTrue(top instanceof FriendInviteActivity);
        return top.findViewById(R.id.invatePanel);
    }

    private static ImageView cell(ViewGroup panel, int i) {
        return (ImageView) ((ViewGroup) panel.getChildAt(i)).getChildAt(0);
    }

    @Test
    public void inviteShowsThePanelAndAClickSendsTheRequest() throws Exception {
        ViewGroup panel = invitePanel();
        // Locale.ENGLISH has no country: the default template
        assertEquals(4, panel.getChildCount());
        assertEquals(R.drawable.invite_fb, shadowOf(cell(panel, 0).getDrawable()).getCreatedFromResId());
        cell(panel, 0).performClick();
        host.settle();
        GameRequestContent c = lastRequest();
        assertEquals("hint", c.getMessage());
        assertEquals("html", c.getData());
    }

    @Test
    public void inviteRoutesByPackageOrChooser() throws Exception {
        ViewGroup panel = invitePanel();
        cell(panel, 1).performClick();
        Intent app = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals("com.whatsapp", app.getPackage());
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("hint", app.getStringExtra(Intent.EXTRA_TEXT));
        host.settle();
        cell(panel, 2).performClick();
        Intent chooser = shadowOf(host.top()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("en", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("hint", mail.getStringExtra("sms_body"));
    }

    /** Runs r on the share thread's own looper once the thread has done its work, and waits for it. */
    private static Looper onShareThread(Runnable r) throws InterruptedException {
        Looper looper = null;
        for (long end = System.nanoTime() + 20_000_000_000L; looper == null && System.nanoTime() < end; Thread.onSpinWait()) {
            for (Looper l : ShadowLooper.getAllLoopers()) {
                looper = l.getThread().getName().startsWith("Thread-") ? l : looper;
            }
        }
        assertNotNull("no share thread", looper);
        CountDownLatch done = new CountDownLatch(1);
        new Handler(looper).post(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return looper;
    }

    @Test
    public void moreAppShareWithoutTargetsToasts() throws Exception {
        host.call("InvokeHelper.onMoreAppShareClicked text img https://example.com");
        onShareThread(() -> { }).quitSafely();
        assertEquals(game.getString(R.string.friend_invate_no_app), ShadowToast.getTextOfLatestToast());
        assertNull(NativeGame.last("onMoreAppShareCallback"));
    }

    @Test
    public void moreAppSharePickSharesAndReports() throws Exception {
        ComponentName target = new ComponentName("com.chat", "com.chat.Share");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(target);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(target, filter);
        host.call("InvokeHelper.onMoreAppShareClicked text img https://example.com");
        onShareThread(() -> { });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        onShareThread(() -> shadowOf(dialog).getView().findViewWithTag(0).performClick()).quitSafely();
        assertEquals(1, last("onMoreAppShareCallback").get(0));
        Intent share = shadowOf(game).peekNextStartedActivity();
        assertEquals(target, share.getComponent());
        assertEquals("img", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
