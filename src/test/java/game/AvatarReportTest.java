/*
 * Tests avatar upload and download and the in-game report calls. uploadAvatar asks the system for
 * an image. pick() answers that request, and the upload reports progress through
 * retUploadAvatarState and finishes with retUploadAvatarResource. checkUploadAvatar uploads a file
 * path directly, and the resource fields it returns feed downloadAvatar. Reports are read back
 * from a JSON array stored in the gpc_ingamereporting preferences.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AvatarReportTest extends GameTest {

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A real 300x200 PNG, so the upload can decode the image it reads.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Collects the first argument of every retUploadAvatarState in call order, including those
     * from earlier failures in the same test.
     */
    private static List<Object> states() {
        List<Object> states = new ArrayList<>();
        for (NativeGame.Call c : NativeGame.calls()) {
            if (c.name.equals("retUploadAvatarState")) {
                states.add(c.args.get(0));
            }
        }
        return states;
    }

    /** The system picker's answer to the upload's request. */
    private void pick(int result, Uri image) {
        // The request uses the same action, type and category as the upload's request, so the
        // shadow activity can pair the result with it. A null image gives a result with no data
        // intent, as a cancel would.
        Intent request = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        shadowOf(game).receiveResult(request, result, image == null ? null : new Intent().setData(image));
        host.settle();
    }

    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        host.call("InvokeHelper.uploadAvatar");
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Registering the stream makes the content resolver return the PNG bytes for this URI.
        shadowOf(game.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png()));
        pick(Activity.RESULT_OK, image);
        // A successful pick passes through states 0, 1, 1 and 2.
        assertEquals(Arrays.asList(0, 1, 1, 2), states());
        List<Object> resource = last("retUploadAvatarResource");
        assertEquals(last("retUploadAvatarState").get(1), resource.get(0));
        assertEquals(0, resource.get(3));
        // The resource's second field must be 40 lowercase hex characters.
        assertTrue(((String) resource.get(1)).matches("[0-9a-f]{40}"));
    }

    @Test
    public void uploadedAvatarDownloads() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        File file = new File(game.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        host.call("InvokeHelper.checkUploadAvatar " + file);
        List<Object> resource = last("retUploadAvatarResource");
        NativeGame.clear();
        host.call("InvokeHelper.downloadAvatar " + resource.get(1) + " " + resource.get(2));
        // The first callback of a download reports 0, the two resource fields, an empty path and
        // 0.
        assertEquals(Arrays.asList(0, resource.get(1), resource.get(2), "", 0), NativeGame.calls().get(0).args);
        List<Object> done = last("retDownloadAvatarResource");
        assertEquals(Arrays.asList(1, resource.get(1), resource.get(2)), done.subList(0, 3));
        assertEquals(0, done.get(4));
        // The finished callback reports 1, and its fourth field is the path of a non-empty file.
        assertTrue(new File((String) done.get(3)).length() > 0);
    }

    @Test
    public void reportsReachTheSdk() throws Exception {
        boot();
        host.call("AccountHelper.autoLogin false");
        String uid = (String) last("retLoginAccontSuccess").get(0);
        host.call("GPCHelper.Init");
        host.call("GPCHelper.reportChatContent \"bad words\" 123 bob 1");
        host.call("GPCHelper.reportLordAvatar avatar 456 eve 2");
        // "[]" is the fallback when nothing was stored, which would fail the length check.
        JSONArray reports = new JSONArray(game.getSharedPreferences("gpc_ingamereporting", Context.MODE_PRIVATE).getString("reports", "[]"));
        assertEquals(2, reports.length());
        JSONObject chat = reports.getJSONObject(0);
        // Every field is stored as a string. The reporter is the uid of the account signed in at
        // the time.
        assertEquals(Arrays.asList("bad words", "123", "bob", "1", uid), Arrays.asList(chat.get("content"), chat.get("userId"),
                chat.get("nickname"), chat.get("type"), chat.get("reporter")));
        assertEquals("456", reports.getJSONObject(1).get("userId"));
    }

    @Test
    public void uploadFailuresCancelAndUnknownDownload() throws Exception {
        boot();
        host.call("InvokeHelper.checkUploadAvatar /no/such.png");
        assertNull(NativeGame.last("retUploadAvatarState")); // nobody signed in
        host.call("AccountHelper.autoLogin false");
        host.call("InvokeHelper.checkUploadAvatar /no/such.png");
        List<Object> failed = last("retUploadAvatarState");
        // A missing file reports state 3 with code 700101.
        assertEquals(Arrays.asList(3, 700101), Arrays.asList(failed.get(0), failed.get(2)));
        host.call("InvokeHelper.uploadAvatar");
        pick(Activity.RESULT_CANCELED, null);
        // The leading 3 is left over from the failed check above; the cancelled pick adds 0 and
        // then 5.
        assertEquals(Arrays.asList(0, 3, 5), states());
        host.call("InvokeHelper.downloadAvatar abc key");
        // Downloading an unknown resource reports state 2 with code 700201 and an empty path.
        assertEquals(Arrays.asList(2, "abc", "key", "", 700201), last("retDownloadAvatarResource"));
    }
}
