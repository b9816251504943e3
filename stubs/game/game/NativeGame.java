// Stand-in for the game's native side: a shadow of com.jniCallback that records and prints each callback.
package game;

import com.jniCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each shadowed callback does nothing but append its name and arguments, with String arrays turned
 * into lists, to one static list kept in call order, and print it as "<- name(args)". Tests read
 * that list through calls(), which returns a copy, or through last(name), which scans from the
 * newest entry. clear() empties it.
 */
@Implements(value = jniCallback.class, isInAndroidSdk = false)
public class NativeGame {

    /** One callback: the native method's name and its arguments (arrays as lists). */
    public static final class Call {
        public final String name;
        public final List<Object> args;

        Call(String name, List<Object> args) {
            this.name = name;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder(name).append('(');
            for (int i = 0; i < args.size(); i++) {
                s.append(i == 0 ? "" : ", ").append(text(args.get(i)));
            }
            return s.append(')').toString();
        }
    }

    private static final List<Call> CALLS = Collections.synchronizedList(new ArrayList<>());

    /** Every callback so far, oldest first. */
    public static List<Call> calls() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    /** Forgets the callbacks (Robolectric also calls it after each test). */
    @Resetter
    public static void clear() {
        CALLS.clear();
    }

    /** The arguments of the latest callback of that name, or null when there was none. */
    public static List<Object> last(String name) {
        synchronized (CALLS) {
            for (int i = CALLS.size() - 1; i >= 0; i--) {
                if (CALLS.get(i).name.equals(name)) {
                    return CALLS.get(i).args;
                }
            }
        }
        return null;
    }

    static String text(Object value) {
        if (value instanceof String) {
            return "\"" + value + "\"";
        }
        if (value instanceof List) {
            StringBuilder s = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                s.append(s.length() == 1 ? "" : ", ").append(text(item));
            }
            return s.append(']').toString();
        }
        return String.valueOf(value);
    }

    private static List<Object> list(Object[] array) {
        return array == null ? null : Arrays.asList(array);
    }

    private static void record(String name, Object... args) {
        Call call = new Call(name, Collections.unmodifiableList(Arrays.asList(args)));
        CALLS.add(call);
        System.out.println("<- " + call);
    }

    @Implementation
    protected void retEventCall(int cmd) {
        record("retEventCall", cmd);
    }

    @Implementation
    protected void PermissionsRet(int result) {
        record("PermissionsRet", result);
    }

    @Implementation
    protected void requestSSOTokenCallback(String sso, String json) {
        record("requestSSOTokenCallback", sso, json);
    }

    @Implementation
    protected void iggSDKInitFinishCallBack() {
        record("iggSDKInitFinishCallBack");
    }

    @Implementation
    protected void onFetchToken(String token) {
        record("onFetchToken", token);
    }

    @Implementation
    protected void RetAchievementErr(int cmd) {
        record("RetAchievementErr", cmd);
    }

    @Implementation
    protected void onFacebookAppshareCallback(int type) {
        record("onFacebookAppshareCallback", type);
    }

    @Implementation
    protected void onMoreAppShareCallback(int type) {
        record("onMoreAppShareCallback", type);
    }

    @Implementation
    protected void onWeGamerBtnShow(boolean isShow) {
        record("onWeGamerBtnShow", isShow);
    }

    @Implementation
    protected void onWeGamerBtnUnRead(boolean isShow) {
        record("onWeGamerBtnUnRead", isShow);
    }

    @Implementation
    protected void onMailBindState(int veriResult, String email) {
        record("onMailBindState", veriResult, email);
    }

    @Implementation
    protected void onMailLoginResult(int cmd, String bindId) {
        record("onMailLoginResult", cmd, bindId);
    }

    @Implementation
    protected void onMailVerificationRet(int cmd) {
        record("onMailVerificationRet", cmd);
    }

    @Implementation
    protected void retLoginAccontSuccess(String uid, String fbName, boolean fbLogin, int plat, String email, int newbind, int playerlevel) {
        record("retLoginAccontSuccess", uid, fbName, fbLogin, plat, email, newbind, playerlevel);
    }

    @Implementation
    protected void retMailVerifyCodeCD(int cmd, String arg, boolean isSend) {
        record("retMailVerifyCodeCD", cmd, arg, isSend);
    }

    @Implementation
    protected void retLoginError(int cmd, int arg, String fbName) {
        record("retLoginError", cmd, arg, fbName);
    }

    @Implementation
    protected void retAccountInfo(int cmd, String dataID, String[] accInfo) {
        record("retAccountInfo", cmd, dataID, list(accInfo));
    }

    @Implementation
    protected void retBuyProduct(int cmd, long buyID, int arg) {
        record("retBuyProduct", cmd, buyID, arg);
    }

    @Implementation
    protected void retProductList(String list) {
        record("retProductList", list);
    }

    @Implementation
    protected void requestItemsByWeb() {
        record("requestItemsByWeb");
    }

    @Implementation
    protected void retAgreementUrl(String[] urls) {
        record("retAgreementUrl", list(urls));
    }

    @Implementation
    protected void queryIPAreaBack(String area) {
        record("queryIPAreaBack", area);
    }

    @Implementation
    protected void retSwitchResult(int cmd, int arg0, String uid) {
        record("retSwitchResult", cmd, arg0, uid);
    }

    @Implementation
    protected void retGameConfig(String json, long arg, String zoneID) {
        record("retGameConfig", json, arg, zoneID);
    }

    @Implementation
    protected void retTranslate(long requestId, String data, boolean isOriginal) {
        record("retTranslate", requestId, data, isOriginal);
    }

    @Implementation
    protected void retUploadAvatarState(int retCode, String md5, int progress) {
        record("retUploadAvatarState", retCode, md5, progress);
    }

    @Implementation
    protected void retWifiNetState(int isWifi) {
        record("retWifiNetState", isWifi);
    }

    @Implementation
    protected void retAddAdDeviceID(int cmd) {
        record("retAddAdDeviceID", cmd);
    }

    @Implementation
    protected void retUploadAvatarResource(String localPath, String token, String bucket, int error) {
        record("retUploadAvatarResource", localPath, token, bucket, error);
    }

    @Implementation
    protected void retDownloadAvatarResource(int cmd, String url, String localPath, String localRawPath, int error) {
        record("retDownloadAvatarResource", cmd, url, localPath, localRawPath, error);
    }

    @Implementation
    protected void retNotifyPermission(int permissionType) {
        record("retNotifyPermission", permissionType);
    }

    @Implementation
    protected void retShowNotifyPermissionDialog(int dialogType, String scheme) {
        record("retShowNotifyPermissionDialog", dialogType, scheme);
    }

    @Implementation
    protected void retShowAgreement(String[] url) {
        record("retShowAgreement", list(url));
    }

    @Implementation
    protected void retShowAgreementV2(String[] alert, String[] dismissButton, String[] confirmButton, String[] url, String[] content) {
        record("retShowAgreementV2", list(alert), list(dismissButton), list(confirmButton), list(url), list(content));
    }

    @Implementation
    protected void retShowAssignedAgreementV2(String[] alert, String[] dismissButton, String[] confirmButton, String[] url, String[] content) {
        record("retShowAssignedAgreementV2", list(alert), list(dismissButton), list(confirmButton), list(url), list(content));
    }

    @Implementation
    protected void retNotShowAgreement() {
        record("retNotShowAgreement");
    }

    @Implementation
    protected void retNotShowAgreementV2() {
        record("retNotShowAgreementV2");
    }

    @Implementation
    protected void retUpdateUserAgreementConsent(int products) {
        record("retUpdateUserAgreementConsent", products);
    }

    @Implementation
    protected void setEUArea(int inEU) {
        record("setEUArea", inEU);
    }

    @Implementation
    protected void onOldPlayerReturn() {
        record("onOldPlayerReturn");
    }

    @Implementation
    protected void retCheckAdVideoStatus(int status) {
        record("retCheckAdVideoStatus", status);
    }

    @Implementation
    protected void retPreloadAdVideo(String adTag, int errCode, int eventId, String extra) {
        record("retPreloadAdVideo", adTag, errCode, eventId, extra);
    }

    @Implementation
    protected void retPlayAdVideo(String adTag, int errCode, int eventId) {
        record("retPlayAdVideo", adTag, errCode, eventId);
    }

    @Implementation
    protected void onExtraAlarmChangeCallback(int switchOn) {
        record("onExtraAlarmChangeCallback", switchOn);
    }

    @Implementation
    protected void setShowADConsent(int show) {
        record("setShowADConsent", show);
    }

    @Implementation
    protected void setProtocolEntry(String protocolUrl) {
        record("setProtocolEntry", protocolUrl);
    }
}
