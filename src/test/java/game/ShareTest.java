/*
 * Tests Facebook sign-in, game requests and app sharing, together with the friend-invite panel and
 * the share-app picker. The invite tests open FriendInviteActivity through onInviteClicked and tap
 * its panel cells by index. They then read the sent GameRequestContent or the intents the host
 * recorded. The share picker starts a looper thread that keeps running, so endShareThread quits
 * every looper except the main one after each test.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.share.model.GameRequestContent;
import com.syvitia.sdk.invite.R;
import com.syvitia.sdk.invite.FriendInviteActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ShareTest extends GameTest {

    /**
     * Returns the latest request sent through GameRequestDialog, and fails with a message when
     * none was sent.
     */
    private static GameRequestContent lastRequest() {
        List<GameRequestContent> sent = GameRequestDialog.sentRequests();
        assertFalse("no game request", sent.isEmpty());
        return sent.get(sent.size() - 1);
    }

    @Test
    public void fetchTokenSignsInAndReportsTheToken() throws Exception {
        host.call("AccountHelper.fetchTokenByFaceBook");
        String token = AccessToken.getCurrentAccessToken().getToken();
        assertEquals(token, last("onFetchToken").get(0));
        // The token must not appear in any logged message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
    }

    @Test
    public void appRequestSendsAGameRequest() throws Exception {
        // The message, recipient and data map directly into the request.
        host.call("AccountHelper.facebookApprequest hi 123 d");
        GameRequestContent c = lastRequest();
        assertEquals("hi", c.getMessage());
        assertEquals("123", c.getTo());
        assertEquals("d", c.getData());
    }

    @Test
    public void appShareReportsSuccess() throws Exception {
        host.call("AccountHelper.facebookAppshare https://example.com/x");
        // A successful share reports 1.
        assertEquals(1, last("onFacebookAppshareCallback").get(0));
    }

    /** The invite panel's cells (the template's elements, in order). */
    private ViewGroup invitePanel() throws Exception {
        // The arguments are the language en, which becomes the mail subject, the hint, used as
        // text, and html, used as request data.
        host.call("InvokeHelper.onInviteClicked en hint html");
        Activity top = host.top();
        assertTrue(top instanceof FriendInviteActivity);
        return top.findViewById(R.id.invatePanel);
    }

    private static ImageView cell(ViewGroup panel, int i) {
        // Each cell is a group whose first child is the icon.
        return (ImageView) ((ViewGroup) panel.getChildAt(i)).getChildAt(0);
    }

    @Test
    public void inviteShowsThePanelAndAClickSendsTheRequest() throws Exception {
        ViewGroup panel = invitePanel();
        // Locale.ENGLISH has no country: the default template
        assertEquals(4, panel.getChildCount());
        // Cell 0 shows the Facebook icon, and tapping it sends a game request with the hint as
        // message and html as data.
        assertEquals(R.drawable.invite_fb, shadowOf(cell(panel, 0).getDrawable()).getCreatedFromResId());
        host.call("Android.tap invatePanel 0");
        GameRequestContent c = lastRequest();
        assertEquals("hint", c.getMessage());
        assertEquals("html", c.getData());
    }

    @Test
    public void inviteRoutesByPackageOrChooser() throws Exception {
        invitePanel();
        // Cell 1 sends a plain ACTION_SEND intent addressed to the com.whatsapp package.
        host.call("Android.tap invatePanel 1");
        Intent app = host.intents.get(0);
        assertEquals("com.whatsapp", app.getPackage());
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("hint", app.getStringExtra(Intent.EXTRA_TEXT));
        // Cell 2 wraps a mail intent in a chooser, with the language as subject and the hint as
        // sms_body.
        host.call("Android.tap invatePanel 2");
        Intent chooser = host.intents.get(1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("en", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("hint", mail.getStringExtra("sms_body"));
    }

    /** The share thread loops for good: it ends with the test. */
    @After
    public void endShareThread() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                // quitSafely handles the messages that are already due and then ends the loop.
                looper.quitSafely();
            }
        }
    }

    @Test
    public void moreAppShareWithoutTargetsToasts() throws Exception {
        // With no app able to share, the no-app string is shown as a toast and no callback is
        // recorded.
        host.call("InvokeHelper.onMoreAppShareClicked text img https://example.com");
        assertEquals(game.getString(R.string.friend_invate_no_app), ShadowToast.getTextOfLatestToast());
        assertNull(NativeGame.last("onMoreAppShareCallback"));
    }

    @Test
    public void moreAppSharePickSharesAndReports() throws Exception {
        // Installing an app labelled Chat gives the picker one target.
        host.call("Android.install com.chat Chat");
        host.call("InvokeHelper.onMoreAppShareClicked text img https://example.com");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping Chat reports 1, starts com.chat.Share with the image argument as text, and
        // closes the dialog.
        host.call("Android.tap Chat");
        assertEquals(1, last("onMoreAppShareCallback").get(0));
        Intent share = host.intents.get(0);
        assertEquals(new ComponentName("com.chat", "com.chat.Share"), share.getComponent());
        assertEquals("img", share.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
