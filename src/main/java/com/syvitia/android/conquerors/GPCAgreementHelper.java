/*
 * Connects an agreement-signing SDK to the game's native layer. It asks the SDK for agreement
 * status, turns agreements, UI strings and options into String arrays, and passes them through
 * getJniCall() callbacks. It then sends the user's choices back to the SDK for presigning, signing
 * or consent updates. Two nested flows exist, V1Agreement and V2Agreement, each created lazily
 * once and sharing the static game instance set by init. V2 keeps the signing file and signing
 * type from a status check until a later presign or sign call, so a check has to run before
 * presigning. Consent is pushed to ThirdPartySDK as an EU flag plus one analytics flag, which
 * comes from whether GOOGLE_ANALYTICS_SDK is among the accepted ids.
 */
package com.syvitia.android.conquerors;

import android.util.Log;

import com.ThirdPartySDK;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreement;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningFile;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningInSetting;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningOption;
import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.agreementsigning.bean.GPCAssignedAgreements;
import com.garbelix.sdk.agreementsigning.listener.GPCAssignedAgreementsRequestListener;
import com.garbelix.sdk.agreementsigning.listener.GPCCheckAgreementsPendingSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCRestoreAllAgreementsListener;
import com.garbelix.sdk.agreementsigning.listener.GPCRestoreAssignedAgreementsListener;
import com.garbelix.sdk.agreementsigning.listener.GPCSigningListener;
import com.garbelix.sdk.agreementsigning.listener.GPCStatusRequestListener;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.utils.modules.ModulesManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Static entry point holding the shared game instance, the two lazily built flow objects and the
 * helper that pushes consent flags to ThirdPartySDK.
 */
public class GPCAgreementHelper {
    /**
     * Read when getV1 and getV2 first build their objects, and read directly by the callback in
     * V2Agreement.updateUserAgreementConsent, so init has to run before either of those.
     */
    private static col mGameInstance = null;

    /**
     * Built on the first getV1 or getV2 call and kept afterwards, so each object holds the game
     * instance that was current at creation; a later init does not reach its field.
     */
    private static V1Agreement v1Agreement = null;
    private static V2Agreement v2Agreement = null;

    /**
     * Purpose id searched for in accepted-id lists with List.contains, so only an exact,
     * case-sensitive match grants the analytics flag.
     */
    private static final String GOOGLE_ANALYTICS_SDK = "GOOGLE_ANALYTICS_SDK";

    /**
     * Call this before getV1 and getV2; an object built earlier keeps a null instance, and V2 then
     * skips every native callback guarded by its null checks.
     */
    public static void init(col gameInstance) {
        mGameInstance = gameInstance;
    }

    /**
     * Sets the EU flag and gives the same consent value to both consent setters. Only when isInit
     * is true does it also start the SDKs: checkShowDialogType passes false to set flags before a
     * dialog, while the failure, presign, default-region and consent-update paths pass true.
     */
    private static void updateThirdPartySDK(boolean isEU, boolean isInit, boolean isGA) {
        Log.d("GPCAgreementHelper", "updateThirdPartySDK isEU :" + isEU + " granted :" + isGA);
        ThirdPartySDK.setEU(isEU);
        ThirdPartySDK.setAppsFlyerWithConsent(isGA);
        ThirdPartySDK.setFirebaseWithConsent(isGA);
        if (isInit) {
            ThirdPartySDK.startSDKWithConsent();
        }
    }

    /**
     * Not synchronized; the lazy creation assumes callers reach it from one thread.
     */
    public static V2Agreement getV2() {
        if (v2Agreement == null) {
            v2Agreement = new V2Agreement(mGameInstance);
        }
        return v2Agreement;
    }

    public static V1Agreement getV1() {
        if (v1Agreement == null) {
            v1Agreement = new V1Agreement(mGameInstance);
        }
        return v1Agreement;
    }

    /**
     * Older flow: showAgreement requests a status, the listener sends either retShowAgreement or
     * retNotShowAgreement to native and then chains requestAgreement, and agreeAgreement signs the
     * file kept from the last status response.
     */
    public static class V1Agreement {
        /**
         * Rebuilt on each showAgreement call, so the listener captures the game instance passed to
         * that call rather than the field.
         */
        private GPCStatusRequestListener mStatusRequestListener;
        public static final String TAG = "Agreement-v1";
        public col mGameInstance;
        /**
         * Replaced by every status response that has a non-null status, cleared by
         * clearAgrSigning, and handed unchanged to sign.
         */
        private GPCAgreementSigningFile mAgreementSigningFile = null;

        public V1Agreement(col gameInstance) {
            mGameInstance = gameInstance;
        }

        /**
         * Builds the status listener. It prepares a file from the status, sends a
         * header-plus-triples array when agreements exist, and in every case ends by requesting
         * the assigned agreement list.
         */
        private void initStatusRequest(final col gameInstance) {
            mStatusRequestListener = new GPCStatusRequestListener() {
                @Override
                public void onResponse(GPCException exception, GPCAgreementSigningStatus status) {
                    Log.i(TAG, "requestStatus onResponse");
                    boolean hasAgreement = false;
                    if (status != null) {
                        mAgreementSigningFile = status.prepareFileToBeSigned(Arrays.asList(2, 1));
                        if (mAgreementSigningFile != null) {
                            Log.i(TAG, "agreementSigningFile != null");
                            List<GPCAgreement> agreements = mAgreementSigningFile.getAgreements();
                            if (agreements != null && agreements.size() > 0) {
                                // Layout is three header strings followed by one triple of type,
                                // url and localized name per agreement; with two agreements the
                                // array holds 3 + 2*3 = 9 slots, the first agreement at 3..5 and
                                // the second at 6..8.
                                int index = 3;
                                String[] agreementAry = new String[3 + agreements.size() * 3];
                                agreementAry[0] = mAgreementSigningFile.getLocalizedTitle();
                                agreementAry[1] = mAgreementSigningFile.getLocalizedCaption();
                                agreementAry[2] = mAgreementSigningFile.getLocalizedActionSign();

                                for (GPCAgreement agreement : agreements) {
                                    agreementAry[index] = Integer.toString(agreement.getType());
                                    index++;
                                    agreementAry[index] = agreement.getUrl();
                                    index++;
                                    agreementAry[index] = agreement.getLocalizedName();
                                    index++;
                                }
                                gameInstance.getJniCall().retShowAgreement(agreementAry);
                                hasAgreement = true;
                            }
                        }else {
                            Log.i(TAG, "agreementSigningFile == null");
                        }
                    }

                    // Reached for a null status, a null prepared file or an empty agreement list,
                    // so native always receives one of the two show/no-show calls per response.
                    if (!hasAgreement) {
                        gameInstance.getJniCall().retNotShowAgreement();
                    }

                    // Runs whether or not the dialog was shown, so each status response is
                    // followed by a fresh agreement URL list.
                    requestAgreement(gameInstance);
                }
            };
        }

        /**
         * Sends assigned agreements to native as flat triples with no header; one agreement gives
         * a 3-element array. When the list is empty only a log line is written, and when the
         * response carries an error nothing reaches native.
         */
        public void requestAgreement(final col gameInstance) {
            GPCSDK.kungfu().getPreparedAgreementSigning().requestAssignedAgreements(new GPCAssignedAgreementsRequestListener() {
                @Override
                public void onResponse(GPCException exception, GPCAssignedAgreements assignedAgreements) {
                    Log.i(TAG, "requestPolicies onResponse");
                    if (!exception.isOccurred()) {
                        if ((assignedAgreements != null) && (assignedAgreements.getAgreements() != null)
                                && (assignedAgreements.getAgreements().size() > 0)) {
                            int index = 0;
                            String[] agreementAry = new String[3 * assignedAgreements.getAgreements().size()];
                            for (GPCAgreement agreement : assignedAgreements.getAgreements()) {
                                agreementAry[index] = Integer.toString(agreement.getType());
                                index++;
                                agreementAry[index] = agreement.getUrl();
                                index++;
                                agreementAry[index] = agreement.getLocalizedName();
                                index++;
                            }
                            gameInstance.getJniCall().retAgreementUrl(agreementAry);
                        } else {
                            Log.i(TAG, "未配置协议，请在后台配置！");
                        }
                    }
                }
            });
        }

        public void clearAgrSigning() {
            mAgreementSigningFile = null;
        }

        /**
         * Status arrives asynchronously in the listener, so the listener has to be rebuilt before
         * requestStatus is issued.
         */
        public void showAgreement(int type, col gameInstance) {
            initStatusRequest(gameInstance);
            GPCSDK.kungfu().getPreparedAgreementSigning().requestStatus(mStatusRequestListener);
        }

        /**
         * Signs the file from the last status response. Exceptions thrown synchronously by sign
         * are caught and printed, and the result is only logged, with no native callback.
         */
        public void agreeAgreement(){
            try{
                GPCSDK.kungfu().getPreparedAgreementSigning().sign(mAgreementSigningFile, new GPCSigningListener() {
                    @Override
                    public void onSigned(GPCException exception) {
                        boolean granted = exception.isNone();
                        if (granted) {
                            Log.i(TAG, "agreeAgreement success");
                        } else {
                            Log.i(TAG, "agreeAgreement failed");
                        }
                    }
                });
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Newer flow: checkAgreementsPendingSigning picks a dialog by status and type and sends its
     * arrays to native. Native then answers through presignedAgreement, agreeAgreement or
     * updateUserAgreementConsent, which read the file and type saved here.
     */
    public static class V2Agreement {
        public static final String TAG = "Agreement-v2";
        public col mGameInstance;
        public interface LoadAgreementCallback {
            void onLoadAppConf();
        }

        private GPCAgreementSigningFile mAgreementSigningFile = null;
        public V2Agreement(col gameInstance) {
            mGameInstance = gameInstance;
        }

        /**
         * Stored by checkAgreementsPendingSigning and fired through loadAppConf; each new check
         * replaces the previous one.
         */
        private LoadAgreementCallback mLoadAgreementCallback = null;

        /**
         * Starts at 1 and changes only in checkShowDialogType, so presignedAgreement and the
         * assigned-agreement path use the type from the most recent dialog check.
         */
        private int mGPCAgreementSigningType = 1;

        /**
         * Clears the saved file first, so presignedAgreement returns early while the check is
         * still pending. A successful check logs the status and forwards it to the dialog choice;
         * a failure starts the SDKs as non-EU with full consent and then continues to loadAppConf.
         */
        public void checkAgreementsPendingSigning(LoadAgreementCallback callback) {
            if (mAgreementSigningFile != null) {
                mAgreementSigningFile = null;
            }

            mLoadAgreementCallback = callback;
            GPCCheckAgreementsPendingSigningListener listener = new GPCCheckAgreementsPendingSigningListener() {
                @Override
                public void onSuccess(GPCAgreementSigningStatus agreementSigningStatus, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
                    // A null status returns here without reaching loadAppConf, so the stored
                    // callback never fires for that response.
                    if(null == agreementSigningStatus){
                        Log.e(TAG, "onSuccess status == null");
                        return;
                    }

                    if (agreementSigningStatus.getAgreementSigningStatusValue() == 1) {
                        Log.i(TAG, "当前情况：协议已签署，无需弹窗");
                    } else if (agreementSigningStatus.getAgreementSigningStatusValue() == 2) {
                        Log.i(TAG, "当前情况：协议未签署，显示协议弹窗");
                    } else if (agreementSigningStatus.getAgreementSigningStatusValue() == 3) {
                        Log.i( TAG, "当前情况：协议已签署/今日无需请求，无需弹窗");
                    } else {
                        Log.i(TAG,"当前情况：未知");
                    }

                    // Only status value 2 leads to a dialog; values 1, 3 and any other value take
                    // the no-dialog branch, which continues straight to loadAppConf.
                    showCheckAgreementsPendingSigningDialog(agreementSigningStatus, acceptedDisplayPurposeIds, rejectedDisplayPurposeIds);
                }

                @Override
                public void onFailure(GPCException exception) {
                    Log.e(TAG, "onFailure", exception);
                    //[CMP-DEMO] 检查是否有待签署协议状态接口异常，第三方 SDK 开启
                    updateThirdPartySDK(false, true, true);
                    showCheckAgreementsPendingSigningErrorDialog(exception);
                }
            };
            // 请求并准备需要被签署的文件
            GPCSDK.kungfu().getPreparedAgreementSigningV2().checkAgreementsPendingSigning(listener);
            Log.v(TAG, "checkAgreementsPendingSigning");
        }

        /**
         * Shows no dialog: it logs the default purposes from the local config manager and then
         * continues app config loading.
         */
        public void showCheckAgreementsPendingSigningErrorDialog(GPCException exception) {
            Log.i(TAG, "[CMP-DEMO] 检查是否有待签署协议状态接口异常，第三方 SDK 默认全部同意。研发需要在此调用各个广告 SDK 接口。");

            Log.i(TAG, "[CMP-DEMO] 默认同意项：" + ModulesManager.getLocalConfigManager().getDps());
            loadAppConf();
        }

        /**
         * Called after signing to read the saved setting. Type 3 sets EU, consent comes from the
         * accepted ids, the SDKs are started, and the entry-button label goes to native. A missing
         * setting or a failure only clears the EU flag and starts nothing.
         */
        private void requestEUStatus(){
            // [CMP-DEMO] 调用restoreAssignedAgreements接口信息获取欧盟状态
            GPCSDK.kungfu().getPreparedAgreementSigningV2().restoreAssignedAgreements(new GPCRestoreAssignedAgreementsListener() {
                @Override
                public void onSuccess(GPCAgreementSigningInSetting inSetting, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
                    if(inSetting == null || inSetting.getAgreementSigningFile() == null){
                        Log.i(TAG, "未配置协议，请在后台配置！");
                        ThirdPartySDK.setEU(false);
                    }else {
                        Log.i(TAG, "requestEUStatus: "+ inSetting);
                        // Type 3 sets isEu, as in the signing status. Consent defaults to true unless
                        // EU applies and an accepted list is present.
                        boolean isEu = (inSetting.getType() == 3);
                        boolean isGA = true;
                        if (isEu && acceptedDisplayPurposeIds != null) {
                            isGA = acceptedDisplayPurposeIds.contains(GOOGLE_ANALYTICS_SDK);
                        }
                        Log.i(TAG, "requestEUStatus, inSetting" + inSetting);
                        updateThirdPartySDK(isEu, true, isGA);
                        // The entry label is forwarded only when present, so native keeps its
                        // previous label otherwise.
                        if(null != inSetting.getLocalizedForEntryBtn()){
                            mGameInstance.getJniCall().setProtocolEntry(inSetting.getLocalizedForEntryBtn());
                        }
                    }
                }

                @Override
                public void onFailure(GPCException exception) {
                    Log.i(TAG, "requestEUStatus: exception "+exception);
                    ThirdPartySDK.setEU(false);
                }
            });
        }

        /**
         * With status 2, the prior choices are logged and the dialog type is chosen. Any other
         * status calls finish on the analytics object from ThirdPartySDK and then loadAppConf
         * without starting the SDKs here.
         */
        private void showCheckAgreementsPendingSigningDialog(GPCAgreementSigningStatus agreementSigningStatus, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
            if (agreementSigningStatus == null) {
                Log.e(TAG, "showCheckAgreementsPendingSigningDialog status == null");
                return;
            }
            Log.i(TAG, "status: " + agreementSigningStatus);
            if (agreementSigningStatus.getAgreementSigningStatusValue() == 2) {
                Log.i(TAG, "[CMP-DEMO] 用户还未操作过弹窗，显示弹窗");
                if (null != acceptedDisplayPurposeIds) {
                    Log.i(TAG, "[CMP-DEMO] 用户还未操作过弹窗，用户提交的同意项：" + acceptedDisplayPurposeIds);
                }
                if (null != rejectedDisplayPurposeIds) {
                    Log.i(TAG, "[CMP-DEMO] 用户还未操作过弹窗，用户提交的未同意项:" + rejectedDisplayPurposeIds);
                }
                checkShowDialogType(agreementSigningStatus,acceptedDisplayPurposeIds,rejectedDisplayPurposeIds);
            } else {
                ThirdPartySDK.getFirebaseAnalytics().finish();
                loadAppConf();
            }
        }

        /**
         * Saves the type for presignedAgreement and sets flags without starting the SDKs. Type 3
         * with accepted ["GOOGLE_ANALYTICS_SDK"] gives EU true and consent true; type 3 with an
         * empty list gives consent false; type 3 with a null list keeps consent true. Type 3 opens
         * the EU dialog and type 2 the KR dialog. Any other type opens the general dialog and
         * starts the SDKs with full consent before the user acts.
         */
        private void checkShowDialogType( GPCAgreementSigningStatus agreementSigningStatus, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
            if (agreementSigningStatus == null) {
                return;
            }
            mGPCAgreementSigningType = agreementSigningStatus.getType();

            boolean isEu = (agreementSigningStatus.getType() == 3);
            boolean isGA = true;
            if (isEu && acceptedDisplayPurposeIds != null) {
                isGA = acceptedDisplayPurposeIds.contains(GOOGLE_ANALYTICS_SDK);
            }
            updateThirdPartySDK(isEu, false, isGA);
			Log.i(TAG, "mGPCAgreementSigningType" + mGPCAgreementSigningType);
            if (mGPCAgreementSigningType == 3) {
                showAgreementDialogEU(agreementSigningStatus, acceptedDisplayPurposeIds, rejectedDisplayPurposeIds);
            } else if (mGPCAgreementSigningType == 2) {
                showAgreementDialogKR(agreementSigningStatus, acceptedDisplayPurposeIds, rejectedDisplayPurposeIds);
            } else {
                //[CMP-DEMO] 开始初始化第三方 SDK
                showAgreementDialogOther(agreementSigningStatus, acceptedDisplayPurposeIds, rejectedDisplayPurposeIds);
                updateThirdPartySDK(false, true, true);
            }
        }

        //韩国弹窗
        public void showAgreementDialogKR(GPCAgreementSigningStatus status, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
            // Sends the three general UI strings and the agreement triples, with empty option and
            // prior-choice arrays, since this dialog has no per-purpose options.
            mAgreementSigningFile = status.getAgreementSigningFile();
            String[] uiAry = getGeneralUIAry(mAgreementSigningFile);
            String[] agreeAry = getAgreementAry(mAgreementSigningFile);
            String[] optionAry = new String[0];
            String[] lstAgree = new String[0];
            String[] lstDisagree = new String[0];
            if (mGameInstance != null) {
                mGameInstance.getJniCall().retShowAgreementV2(uiAry, agreeAry, optionAry,lstAgree,lstDisagree);
            }
        }

        /**
         * Sends six UI strings, the agreement triples, the flattened options and the previously
         * accepted and rejected ids, so native can show the current choices.
         */
        public void showAgreementDialogEU(GPCAgreementSigningStatus status, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
            if (status == null) {
                return;
            }
            Log.i(TAG, "[CMP-DEMO] 用户还未操作过弹窗，显示弹窗, 游戏需要根据用户选择初始化第三方SDK");
            mAgreementSigningFile = status.getAgreementSigningFile();
            //【getLocalizedCaption、getLocalizedTitle、 getLocalizedActionSign、getLocalizedActionAcceptionAll、 getLocalizedActionRefuse、 getLocalizedActionMoreInfo】
            String[] uiAry = getEUUIAry(mAgreementSigningFile);
            String[] agreeAry = getAgreementAry(mAgreementSigningFile);
            String[] optionAry = getOptionAry(status.getAgreementOptions());
            String[] lstAgree = convertListToAry(acceptedDisplayPurposeIds);
            String[] lstDisagree = convertListToAry(rejectedDisplayPurposeIds);
            if (mGameInstance != null) {
                mGameInstance.getJniCall().retShowAgreementV2(uiAry, agreeAry, optionAry,lstAgree,lstDisagree);
            }
        }


        /**
         * Same arrays as the KR dialog: general UI strings and agreement triples, with the three
         * remaining arrays empty.
         */
        public void showAgreementDialogOther(GPCAgreementSigningStatus status, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
            mAgreementSigningFile = status.getAgreementSigningFile();
            String[] uiAry = getGeneralUIAry(mAgreementSigningFile);
            String[] agreeAry = getAgreementAry(mAgreementSigningFile);
            String[] optionAry = new String[0];
            String[] lstAgree = new String[0];
            String[] lstDisagree = new String[0];
            if (mGameInstance != null) {
                mGameInstance.getJniCall().retShowAgreementV2(uiAry, agreeAry, optionAry,lstAgree,lstDisagree);
            }
        }

        //uiAry Java => C++
        private String[] getGeneralUIAry(GPCAgreementSigningFile agreementSigningFile) {
            // Order is title, caption, sign action. A missing sign action becomes an empty string
            // so the position stays fixed, title and caption are added without a null check, and a
            // null file gives an empty array.
            List<String> lstUIStr = new ArrayList<>();
            if (agreementSigningFile != null) {
                Log.i(TAG, "getUIAry mAgreementSigningFile is not null");
                lstUIStr.add(agreementSigningFile.getLocalizedTitle());
                lstUIStr.add(agreementSigningFile.getLocalizedCaption());
                if (agreementSigningFile.getLocalizedActionSign() != null) {
                    lstUIStr.add(agreementSigningFile.getLocalizedActionSign());
                } else {
                    lstUIStr.add("");
                }
            } else {
                Log.i(TAG, "getUIAry mAgreementSigningFile is null");
            }
            return lstUIStr.toArray(new String[0]);
        }

        /**
         * Fixed order of six: title, caption, accept-all, refuse, more-info, sign. Each missing
         * action becomes an empty string so native can read by position, and a null file gives an
         * empty array.
         */
        private String[] getEUUIAry(GPCAgreementSigningFile agreementSigningFile){
            List<String> lstUIStr = new ArrayList<>();
            if (agreementSigningFile != null) {
                Log.i(TAG, "getUIAry mAgreementSigningFile is not null");
                lstUIStr.add(agreementSigningFile.getLocalizedTitle());
                lstUIStr.add(agreementSigningFile.getLocalizedCaption());
                if (agreementSigningFile.getLocalizedActionAcceptionAll() != null) {
                    lstUIStr.add(agreementSigningFile.getLocalizedActionAcceptionAll());
                    Log.i(TAG, agreementSigningFile.getLocalizedActionAcceptionAll());
                } else {
                    lstUIStr.add("");
                }
                if (agreementSigningFile.getLocalizedActionRefuse() != null) {
                    lstUIStr.add(agreementSigningFile.getLocalizedActionRefuse());
                    Log.i(TAG, agreementSigningFile.getLocalizedActionRefuse());
                } else {
                    lstUIStr.add("");
                }
                if(agreementSigningFile.getLocalizedActionMoreInfo() != null) {
                    lstUIStr.add(agreementSigningFile.getLocalizedActionMoreInfo());
                    Log.i(TAG, agreementSigningFile.getLocalizedActionMoreInfo());
                } else {
                    lstUIStr.add("");
                }
                if (agreementSigningFile.getLocalizedActionSign() != null) {
                    lstUIStr.add(agreementSigningFile.getLocalizedActionSign());
                    Log.i(TAG, agreementSigningFile.getLocalizedActionSign());
                } else {
                    lstUIStr.add("");
                }
            } else {
                Log.i(TAG, "getUIAry mAgreementSigningFile is null");
            }
            return lstUIStr.toArray(new String[0]);
        }

        /**
         * One triple of type, url and localized name per agreement; a null file, null list or
         * empty list gives an empty array.
         */
        private String[] getAgreementAry(GPCAgreementSigningFile agreementSigningFile) {
            List<String> lstAgreeStr = new ArrayList<>();
            if (agreementSigningFile != null) {
                Log.i(TAG, "getAgreementAry mAgreementSigningFile is not null");
                List<GPCAgreement> agreements = agreementSigningFile.getAgreements();
                if (agreements != null && agreements.size() > 0) {
                    for (GPCAgreement agreement : agreements) {
                        lstAgreeStr.add(Integer.toString(agreement.getType()));
                        lstAgreeStr.add(agreement.getUrl());
                        lstAgreeStr.add(agreement.getLocalizedName());
                    }
                }
            } else {
                Log.i(TAG, "getAgreementAry mAgreementSigningFile is null");
            }
            return lstAgreeStr.toArray(new String[0]);
        }

        /**
         * Same triple layout for a plain list, used by retAgreementUrl with the result of
         * restoreAllAgreements.
         */
        private String[] getAgreementAry(List<GPCAgreement> lstAgreement){
            List<String> lstAgreeStr = new ArrayList<>();
            if (lstAgreement != null && lstAgreement.size() > 0) {
                for (GPCAgreement agreement : lstAgreement) {
                    lstAgreeStr.add(Integer.toString(agreement.getType()));
                    lstAgreeStr.add(agreement.getUrl());
                    lstAgreeStr.add(agreement.getLocalizedName());
                }
            } else {
                Log.i(TAG, "getAgreementAry mAgreementSigningFile is null");
            }
            return lstAgreeStr.toArray(new String[0]);
        }

        /**
         * Per option it writes itemId and label, then four strings for each variable (key,
         * localized name, url, title), then an empty string that ends the option. An option with
         * two variables takes 2 + 8 + 1 = 11 entries, and variable order follows the map's
         * iteration order.
         */
        private String[] getOptionAry(List<GPCAgreementSigningOption> options) {
            List<String> optionStr = new ArrayList<>();
            if (options != null && options.size() > 0) {
                Log.i(TAG, "getOptionAry mAgreementOptions is not null");
                for (int i = 0; i < options.size(); i++) {
                    GPCAgreementSigningOption option = options.get(i);
                    optionStr.add(option.getItemId());
                    optionStr.add(option.getLabel());
                    Map<String, GPCAgreement> agreementMap = option.getVariables();
                    for (Map.Entry<String, GPCAgreement> entry : agreementMap.entrySet()) {
                        GPCAgreement agreement = entry.getValue();
                        optionStr.add(entry.getKey());
                        optionStr.add(agreement.getLocalizedName());
                        optionStr.add(agreement.getUrl());
                        optionStr.add(agreement.getTitle());
                    }
                    optionStr.add("");
                }
            } else {
                Log.i(TAG, "getOptionAry mAgreementOptions is null");
            }
            return optionStr.toArray(new String[0]);
        }

        /**
         * Null or empty input gives a new zero-length array instead of null, so native always
         * receives an array.
         */
        private String[] convertListToAry(List<String> agreementList) {
            if (agreementList != null && agreementList.size() != 0) {
                String[] agreementAry = new String[agreementList.size()];
                agreementList.toArray(agreementAry);
                return agreementAry;
            } else {
                return new String[0];
            }
        }

        /**
         * Forwards the flattened list to native only when a game instance is present.
         */
        public void retAgreementUrl(List<GPCAgreement> lstAgreement){
            String[] agreementAry = getAgreementAry(lstAgreement);
            if (mGameInstance!=null) {
                mGameInstance.getJniCall().retAgreementUrl(agreementAry);
            }
        }


        /**
         * Fires the callback stored by the latest check. It runs from the error path, the
         * no-dialog path and each successful presign, so it can fire more than once per check.
         */
        private void loadAppConf() {
            if (mLoadAgreementCallback != null) {
                mLoadAgreementCallback.onLoadAppConf();
            }
        }

        /**
         * Returns at once when no file is saved, for example after agreeAgreement cleared it. The
         * SDK call is chosen from the saved type: EU passes both id lists, KR passes checkStatus,
         * and every other type passes the file alone. A throw from that call skips both the SDK
         * start and loadAppConf.
         */
        public void presignedAgreement(int checkStatus, String[] lstAgreeJava, String[] lstDisagreeJava){

            if (mAgreementSigningFile == null) {
                return;
            }
            List<String> lstAgree = new ArrayList<>();
            List<String> lstDisagree = new ArrayList<>();
            // Null or empty arrays leave the empty ArrayList in place; otherwise Arrays.asList
            // wraps the array in a fixed-size list.
            if (lstAgreeJava != null && lstAgreeJava.length > 0) {
                lstAgree = Arrays.asList(lstAgreeJava);
            }
            if (lstDisagreeJava != null && lstDisagreeJava.length > 0) {
                lstDisagree = Arrays.asList(lstDisagreeJava);
            }
            try {
                if (mGPCAgreementSigningType == 3) {
                    //[CMP-DEMO] 区分合规类型
                    //[CMP-DEMO] 处理欧盟
                    GPCSDK.kungfu().getPreparedAgreementSigningV2().presignedEUSpecialConditions(mAgreementSigningFile, lstAgree, lstDisagree);
                } else if (mGPCAgreementSigningType == 2) {
                    //[CMP-DEMO] 处理韩国
                    GPCSDK.kungfu().getPreparedAgreementSigningV2().presignedKRSpecialConditions(mAgreementSigningFile, checkStatus);
                } else {
                    //[CMP-DEMO] 处理其他地区
                    GPCSDK.kungfu().getPreparedAgreementSigningV2().presigned(mAgreementSigningFile);
                }

                //[CMP-DEMO] 开始初始化第三方 SDK
                boolean isEU = (mGPCAgreementSigningType == 3);
                // Outside the EU consent is always granted; inside it, consent is granted only
                // when the accepted list holds GOOGLE_ANALYTICS_SDK, so an empty agree array gives
                // false.
                boolean isGA = false;
                if (isEU) {
                    if (lstAgree != null) {
                        isGA = lstAgree.contains(GOOGLE_ANALYTICS_SDK);
                    }
                } else {
                    isGA = true;
                }
                updateThirdPartySDK(isEU, true, isGA);
                loadAppConf();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        //签署协议
        public void agreeAgreement(){
            Log.i(TAG, "agreeAgreement: ");
            GPCSDK.kungfu().getPreparedAgreementSigningV2().sign(new GPCSigningListener() {
                @Override
                public void onSigned(GPCException exception) {
                    if (!exception.isNone()) {
                        Log.i(TAG, "onSigned Exception: "+exception);
                    }
                    requestEUStatus();
                    requestAllAgreement();
                }
            });
            // Cleared right after the request is issued, before the callback arrives, so
            // presignedAgreement is a no-op until a new check or restore saves another file.
            mAgreementSigningFile = null;
        }


        /**
         * Sends every agreement's triple to native. An empty or null list is only logged, and a
         * failure is ignored.
         */
        public void requestAllAgreement(){
            GPCSDK.kungfu().getPreparedAgreementSigningV2().restoreAllAgreements(new GPCRestoreAllAgreementsListener() {
                @Override
                public void onSuccess(List<GPCAgreement> list) {
                    if(list == null || list.size() == 0){
                        Log.i(TAG, "未配置协议，请在后台配置！");
                    }else {
                        retAgreementUrl(list);
                    }
                }

                @Override
                public void onFailure(GPCException e) {

                }
            });
        }

        /**
         * Saves the restored file, so a later presignedAgreement uses it with whatever type the
         * last dialog check stored. It then sends the EU-style arrays to native through
         * retShowAssignedAgreement.
         */
        public void requestAssignedAgreements(){
            GPCSDK.kungfu().getPreparedAgreementSigningV2().restoreAssignedAgreements(new GPCRestoreAssignedAgreementsListener() {
                @Override
                public void onSuccess(GPCAgreementSigningInSetting inSetting, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
                    if(inSetting == null || inSetting.getAgreementSigningFile() == null){
                        Log.i(TAG, "未配置协议，请在后台配置！");
                    }else {
                        mAgreementSigningFile = inSetting.getAgreementSigningFile();
                        retShowAssignedAgreement(inSetting.getAgreementOptions(),acceptedDisplayPurposeIds,rejectedDisplayPurposeIds);
                    }
                }

                @Override
                public void onFailure(GPCException e) {

                }
            });
        }

        /**
         * Null or empty arrays become empty lists before the SDK call. On success the SDKs start
         * with EU true and consent taken from the agree list. Native then receives 0 on success or
         * the SDK error code on failure, using the outer static instance rather than this object's
         * field.
         */
        public void updateUserAgreementConsent(String[] lstAgree, String[] lstDisagree){
            List<String> lstAgreeCpy = new ArrayList<>();
            List<String> lstDisagreeCpy = new ArrayList<>();
            if (lstAgree != null && lstAgree.length > 0) {
                lstAgreeCpy = Arrays.asList(lstAgree);
            }
            if (lstDisagree != null && lstDisagree.length > 0) {
                lstDisagreeCpy = Arrays.asList(lstDisagree);
            }
            // A final reference is needed so the anonymous listener can read the accepted list
            // when the result arrives.
            final List<String> lstAgreeFinal = lstAgreeCpy;
            try{
                GPCSDK.kungfu().getPreparedAgreementSigningV2().updateUserConsent(lstAgreeCpy, lstDisagreeCpy, new GPCSigningListener() {
                    @Override
                    public void onSigned(GPCException exception) {
                        boolean isSuccess = exception.isNone();  // returns true if successful
                        if (!isSuccess) {
                            Log.i(TAG, "更新同意项失败"+exception.toString());
                        } else {
                            //[CMP-DEMO] 初始化GA，更新第三方sdk
                            updateThirdPartySDK(true,true,lstAgreeFinal!=null?lstAgreeFinal.contains(GOOGLE_ANALYTICS_SDK):true);
                        }
                        if(null != GPCAgreementHelper.mGameInstance){
                            Log.i(TAG, "更新同意项"+isSuccess);
                            // Zero means success; on failure the value is replaced by the
                            // exception's integer code.
                            int ret = 0;
                            if(!isSuccess){
                                ret = exception.getCodeInteger();
                            }
                            GPCAgreementHelper.mGameInstance.getJniCall().retUpdateUserAgreementConsent(ret);
                        }else{
                            Log.i(TAG, "GPCAgreementHelper.mGameInstance == null");
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Uses the same six-string UI layout and array order as the EU dialog, but sends them
         * through the separate assigned-agreement native callback.
         */
        private void retShowAssignedAgreement( List<GPCAgreementSigningOption> options, List<String> acceptedDisplayPurposeIds, List<String> rejectedDisplayPurposeIds) {
            String[] uiAry = getEUUIAry(mAgreementSigningFile);
            String[] agreeAry = getAgreementAry(mAgreementSigningFile);
            String[] optionAry = getOptionAry(options);
            String[] lstAgree = convertListToAry(acceptedDisplayPurposeIds);
            String[] lstDisagree = convertListToAry(rejectedDisplayPurposeIds);
            if (mGameInstance != null) {
                mGameInstance.getJniCall().retShowAssignedAgreementV2(uiAry, agreeAry, optionAry,lstAgree,lstDisagree);
            }
        }

    }

}
