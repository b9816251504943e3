/*
 * Declares the native entry points through which Java code hands SDK results to the native game
 * layer: login and account binding, mail verification, purchases, agreements and consent, ads,
 * avatars, translation, permissions and notifications. Every method is an instance native method
 * with no Java body, so callers need an instance, and the library implementing them must be loaded
 * before any call or the JVM throws UnsatisfiedLinkError. Each is bound by this class's package,
 * name and parameter types, so renaming or reordering parameters breaks the link.
 */
package com;

public class jniCallback {
    public native void retEventCall(int cmd);
    /**GPC请求系统权限用的**/
    public native void PermissionsRet(int result);
    public native void requestSSOTokenCallback(String sso, String json);
    public native void iggSDKInitFinishCallBack();

    public native void onFetchToken(String token);

    public native void RetAchievementErr(int cmd);
    public native void onFacebookAppshareCallback(int type);
    public native void onMoreAppShareCallback(int type);

    public native void onWeGamerBtnShow(boolean isShow);
    public native void onWeGamerBtnUnRead(boolean isShow);

    /** 获得邮件绑定状态 **/
    public native void onMailBindState(int veriResult, String email);
    /** 获得邮件Login验证结果 */
    public native void onMailLoginResult(int cmd, String bindId);
    /** 验证邮箱验证码 **/
    public native void onMailVerificationRet(int cmd);

    /**
     * The native side reads these seven arguments by position, so their order and types form part
     * of the binding.
     */
    public native void retLoginAccontSuccess(String uid, String fbName,boolean fbLogin, int plat, String email, int newbind, int playerlevel);
    public native void retMailVerifyCodeCD(int cmd, String arg, boolean isSend);
    public native void retLoginError(int cmd, int arg, String fbName);
    /**
     * accInfo crosses JNI as an object array of strings; the native code must handle its length
     * itself.
     */
    public native void retAccountInfo(int cmd, String dataID, String[] accInfo);
    /**
     * buyID is a long, so the native signature must take a 64-bit value here, not an int.
     */
    public native void retBuyProduct(int cmd, long buyID, int arg);
    public native void retProductList(String list);
    public native void requestItemsByWeb();
    public native void retAgreementUrl(String[] urls);
    public native void queryIPAreaBack(String area);
    public native void retSwitchResult(int cmd, int arg0, String uid);
    public native void retGameConfig(String json, long arg, String zoneID);
    public native void retTranslate(long requestId, String data, boolean isOriginal);
    public native void retUploadAvatarState(int retCode, String md5, int progress);
    public native void retWifiNetState(int isWifi);
    public native void retAddAdDeviceID(int cmd);
    public native void retUploadAvatarResource(String localPath, String token, String bucket, int error);
    public native void retDownloadAvatarResource(int cmd, String url, String localPath, String localRawPath, int error);
    public native void retNotifyPermission(int permissionType);
    public native void retShowNotifyPermissionDialog(int dialogType, String scheme);
    public native void retShowAgreement(String[] url);
    /**
     * Takes five String[] parameters in this order; retShowAssignedAgreementV2 below uses the
     * identical signature.
     */
    public native void retShowAgreementV2(String[] alert, String[] dismissButton, String[] confirmButton, String[] url, String[] content);
    public native void retShowAssignedAgreementV2(String[] alert, String[] dismissButton, String[] confirmButton, String[] url, String[] content);
    public native void retNotShowAgreement();
    public native void retNotShowAgreementV2();
    public native void retUpdateUserAgreementConsent(int products);
    /**
     * Takes an int rather than a boolean, as do setShowADConsent and onExtraAlarmChangeCallback.
     */
    public native void setEUArea(int inEU);
    public native void onOldPlayerReturn();
    public native void retCheckAdVideoStatus(int status);
    public native void retPreloadAdVideo(String adTag, int errCode, int eventId, String extra);
    public native void retPlayAdVideo(String adTag, int errCode, int eventId);
    public native void onExtraAlarmChangeCallback(int switchOn);
    public native void setShowADConsent(int show);
    public native void setProtocolEntry(String protocolUrl);
}
