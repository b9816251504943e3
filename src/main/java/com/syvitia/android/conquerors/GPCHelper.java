/*
 * Bridges avatar upload, avatar download and in-game reporting between the game and the GPC SDK
 * services. Every upload or download callback reports its result back through getJniCall() on the
 * col instance stored by init, so init must run before any transfer starts. UploadAvatar and
 * CheckUploadAvatar share the same callback-to-state mapping and differ only in whether a file
 * name is passed to the uploader. Init prepares the in-game reporting service that
 * reportChatContent and reportLordAvatar later fetch with getPreparedInGameReporting.
 */
package com.syvitia.android.conquerors;

import android.text.TextUtils;
import android.util.Log;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.utils.Constant;
import com.garbelix.resourcestorage.OPSResource;
import com.garbelix.resourcestorage.OPSResourceDownloader;
import com.garbelix.resourcestorage.OPSResourceStorage;
import com.garbelix.resourcestorage.OPSResourceTask;
import com.garbelix.resourcestorage.OPSResourceUploader;
import com.garbelix.resourcestorage.bean.OPSResourceStatus;
import com.garbelix.resourcestorage.bean.OPSUploadScene;
import com.garbelix.resourcestorage.configuration.OPSGameStorageConfiguration;
import com.garbelix.resourcestorage.listener.ResourceDownloadListener;
import com.garbelix.resourcestorage.listener.ResourceUploadExtListener;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.ingamereporting.GPCInGameReporting;
import com.garbelix.sdk.ingamereporting.bean.GPCRuleViolation;
import com.garbelix.sdk.ingamereporting.listener.GPCInGameReportingListener;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;

import java.util.Iterator;
import java.util.List;

public class GPCHelper {

	/**
	 * Shared by every static method and every listener below. It stays null until init is called,
	 * and while it is null the upload methods return silently.
	 */
	private static col mGameInstance = null;

	private  static  final String TAG = "GPCHelper-";

	/**
	 * Replaces any earlier instance. Listeners that are already registered read the static field
	 * when they fire, so they use the newest value.
	 */
	public static void init(col gameInstance) {
		mGameInstance = gameInstance;
	}

	/**
	 * 上传头像
	 */
	public static void UploadAvatar() {
		// Upload needs a logged-in session with a user id. Without one, nothing is reported to the
		// game at all, unlike the state 5 that is sent when no uploader can be obtained.
		if (mGameInstance == null || GPCSessionManager.sharedInstance().currentSession() == null ||
				GPCSessionManager.sharedInstance().currentSession().getUserId() == null)
		{
			return;
		}

		// Written to a static field of the SDK configuration before each uploader is created, so
		// the value is in place whichever upload method runs.
		OPSGameStorageConfiguration.AvatarUploadConfiguration.PHOTO_SIZE = 150;

		OPSResourceUploader uploader = OPSResourceStorage.getUploader(mGameInstance, OPSUploadScene.AvatarUpload);
		if (uploader == null)
		{
			mGameInstance.getJniCall().retUploadAvatarState(5,"",0);
			return;
		}

		// The states sent to retUploadAvatarState are 0 on selection, 1 on each progress event, 2
		// on success, 3 on failure, 4 when the account is limited, and 5 on cancel or when no
		// uploader exists. The third argument is a numeric error code or 0.
		uploader.setResourceUploadListener(new ResourceUploadExtListener() {
			@Override
			public void onSelected(List<OPSResourceTask> tasks) {
				// only the first selected task is reported
				Iterator<OPSResourceTask> iterator = tasks.iterator();
				if (iterator.hasNext()) {
					OPSResourceTask task = iterator.next();
					Log.i(TAG, "onSelected: " + task.getId() + " " + task.getLocalPath());
					mGameInstance.getJniCall().retUploadAvatarState(0,task.getId(),0);
				}
			}

			@Override
			public void onCancel() {
				Log.i(TAG, "onCancel");
				mGameInstance.getJniCall().retUploadAvatarState(5,"",0);
			}

			@Override
			public void onProgress(OPSResourceTask task) {

				Log.i(TAG, "onProgress: " + task.getId() + " " + task.getProgress());
				mGameInstance.getJniCall().retUploadAvatarState(1, task.getId(), 0);
			}

			@Override
			public void onSuccess(OPSResourceTask task, OPSResource resource) {
				mGameInstance.getJniCall().retUploadAvatarState(2, task.getId(), 0);

				String msg = "";
				if (task.getStatus() == OPSResourceStatus.Success) {
					msg = "上传图片成功，审核状态码为: " + task.getStatus().toString();
				} else if (task.getStatus() == OPSResourceStatus.UnderReview) {
					msg = "上传图片成功，当前为审核中，状态码为: " + task.getStatus().toString();
				} else {
					msg = "上传图片违规，审核状态码为: " + task.getStatus().toString();
				}
				Log.i(TAG, "onSuccess: " + task.getId() + "msg : " + msg);
				Log.i(TAG, "onSuccess: " + task.getId() + " # " + resource.getResourceId() + " # " + resource.getDownloadKey() );

				// The ordinal is the status's position in the OPSResourceStatus declaration, so
				// reordering that enum changes the number the game receives. State 2 is always
				// sent before this resource-details call.
				int state = task.getStatus().ordinal();
				mGameInstance.getJniCall().retUploadAvatarResource(task.getId(),resource.getResourceId(),resource.getDownloadKey(), state);
			}

			@Override
			public void onFailure(OPSResourceTask task, GPCException exception) {
				Log.i(TAG, "onFailure: " + task.getId());
				String msg = "";
				String code = "";
				int code_int = 0;
				Log.i(TAG, "onFailure: " + exception);
				// A null exception or an empty code leaves code_int at 0, so the game still gets
				// state 3, with code 0. The message built below only goes to the log.
				if (exception != null && !TextUtils.isEmpty(exception.getCode()))
				{
					code = exception.getCode();

					if (code.equals(Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO)) {
						msg = "错误码: " + code + ";文件上传失败，文件不存在";
					} else if (code.equals("700502")) {
						msg = "错误码: " + code + ";文件上传失败，网络等问题";
					} else if (code.equals("700202")) {
						msg = "错误码: " + code + ";服务端返回数据不合法";
					} else if (code.equals("700201")){
						msg = "错误码: " + code + ";文件下载失败、网络等问题";
					} else if (code.equals(Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_BUSINESS)) {
						msg = "错误码: " + code + ";上传不在规定范围内的资源（敏感、大小等）";
					} else if (code.equals(Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_DATA)) {
						msg = "错误码: " + code + ";选择的文件不符合要求";
					} else {
						msg = "错误码: " + code;
					}

					Log.i(TAG, "onFailure: " + msg);

					// The code string is parsed as a decimal int for the game; for example
					// "700502" becomes 700502.
					code_int = Integer.valueOf(code);
				}

				mGameInstance.getJniCall().retUploadAvatarState(3, task.getId(), code_int);

			}

			@Override
			public void onLimited(OPSResourceTask task, GPCException exception, long expirationTimestampMillis, String ruleViolationId) {


				String msg = "【账户限制】错误码: " + exception.getUnderlyingException().getCode()
						+ ";原因：" + ruleViolationId
						+ "过期时间：" + expirationTimestampMillis;

				Log.i(TAG, "onLimited: " + msg);

				int code_int = Integer.valueOf(exception.getCode());

				// The expiration timestamp in milliseconds takes the place of the task id here,
				// converted to a string. The code comes from exception.getCode(), not from the
				// underlying exception's code shown in the log.
				mGameInstance.getJniCall().retUploadAvatarState(4, String.valueOf(expirationTimestampMillis), code_int);



			}

		});
		// The listener is attached before start so it is in place when the uploader begins
		// reporting events.
		uploader.start();
	}
	/**
	 * Same flow and state codes as UploadAvatar, except that the file name is handed to
	 * getUploader and a null file name returns before anything is reported.
	 */
	public static void CheckUploadAvatar(String filename) {
		if (mGameInstance == null || filename == null || GPCSessionManager.sharedInstance().currentSession() == null ||
				GPCSessionManager.sharedInstance().currentSession().getUserId() == null)
		{
			return;
		}

		OPSGameStorageConfiguration.AvatarUploadConfiguration.PHOTO_SIZE = 150;

		OPSResourceUploader uploader = OPSResourceStorage.getUploader(mGameInstance, OPSUploadScene.AvatarUpload,filename);
		if (uploader == null)
		{
			mGameInstance.getJniCall().retUploadAvatarState(5,"",0);
			return;
		}

		uploader.setResourceUploadListener(new ResourceUploadExtListener() {
			@Override
			public void onSelected(List<OPSResourceTask> tasks) {
				// only the first selected task is reported
				Iterator<OPSResourceTask> iterator = tasks.iterator();
				if (iterator.hasNext()) {
					OPSResourceTask task = iterator.next();
					Log.i(TAG, "onSelected: " + task.getId() + " " + task.getLocalPath());
					mGameInstance.getJniCall().retUploadAvatarState(0,task.getId(),0);
				}
			}

			@Override
			public void onCancel() {

				mGameInstance.getJniCall().retUploadAvatarState(5,"",0);
			}

			@Override
			public void onProgress(OPSResourceTask task) {

				Log.i(TAG, "onProgress: " + task.getId() + " " + task.getProgress());
				mGameInstance.getJniCall().retUploadAvatarState(1, task.getId(), 0);
			}

			@Override
			public void onSuccess(OPSResourceTask task, OPSResource resource) {
				mGameInstance.getJniCall().retUploadAvatarState(2, task.getId(), 0);

				String msg = "";
				if (task.getStatus() == OPSResourceStatus.Success) {
					msg = "上传图片成功，审核状态码为: " + task.getStatus().toString();
				} else if (task.getStatus() == OPSResourceStatus.UnderReview) {
					msg = "上传图片成功，当前为审核中，状态码为: " + task.getStatus().toString();
				} else {
					msg = "上传图片违规，审核状态码为: " + task.getStatus().toString();
				}
				Log.i(TAG, "onSuccess: " + task.getId() + "msg : " + msg);
				Log.i(TAG, "onSuccess: " + task.getId() + " # " + resource.getResourceId() + " # " + resource.getDownloadKey() );

				int state = task.getStatus().ordinal();
				mGameInstance.getJniCall().retUploadAvatarResource(task.getId(),resource.getResourceId(),resource.getDownloadKey(), state);
			}

			@Override
			public void onFailure(OPSResourceTask task, GPCException exception) {

				String msg = "";
				String code = "";
				int code_int = 0;
				Log.i(TAG, "onFailure: " + task.getId());
				Log.i(TAG, "onFailure: " + exception);

				// Same code parsing as in UploadAvatar: a null exception or an empty code reports
				// state 3 with code 0.
				if (exception != null && !TextUtils.isEmpty(exception.getCode()))
				{
					code = exception.getCode();

					if (code.equals(Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO)) {
						msg = "错误码: " + code + ";文件上传失败，文件不存在";
					} else if (code.equals("700502")) {
						msg = "错误码: " + code + ";文件上传失败，网络等问题";
					} else if (code.equals("700202")) {
						msg = "错误码: " + code + ";服务端返回数据不合法";
					} else if (code.equals("700201")){
						msg = "错误码: " + code + ";文件下载失败、网络等问题";
					} else if (code.equals(Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_BUSINESS)) {
						msg = "错误码: " + code + ";上传不在规定范围内的资源（敏感、大小等）";
					} else if (code.equals(Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_DATA)) {
						msg = "错误码: " + code + ";选择的文件不符合要求";
					} else {
						msg = "错误码: " + code;
					}

					Log.i(TAG, "onFailure: " + msg);

					code_int = Integer.valueOf(code);
				}

				mGameInstance.getJniCall().retUploadAvatarState(3, task.getId(), code_int);

			}

			@Override
			public void onLimited(OPSResourceTask task, GPCException exception, long expirationTimestampMillis, String ruleViolationId) {


				String msg = "【账户限制】错误码: " + exception.getUnderlyingException().getCode()
						+ ";原因：" + ruleViolationId
						+ "过期时间：" + expirationTimestampMillis;

				Log.i(TAG, "onLimited: " + msg);

				int code_int = Integer.valueOf(exception.getCode());

				mGameInstance.getJniCall().retUploadAvatarState(4, String.valueOf(expirationTimestampMillis), code_int);



			}

		});
		uploader.start();
	}



	public static void DownloadAvatar(String downloadID,String keyID) {
		// Results go back through retDownloadAvatarResource, with downloadID and keyID echoed on
		// every call so the game can match replies to requests. The states are 0 on progress, 1 on
		// success and 2 on failure.
		OPSResourceDownloader downloader = OPSResourceStorage.getDownloader();

		downloader.setResourceDownloadListener(new ResourceDownloadListener() {
			@Override
			public void onProgress(OPSResourceTask task) {
				Log.i(TAG, "onProgress: " + task.getLocalPath());
				mGameInstance.getJniCall().retDownloadAvatarResource(0, downloadID, keyID, "", 0);
			}

			@Override
			public void onSuccess(OPSResourceTask task, OPSResource resource) {
				String msg = "";
				String path = "";
				int code_int = 0;
				// Only Success and UnderReview hand the local path to the game, and both send code
				// 0. Any other status sends an empty path and uses the status ordinal as the code.
				if (task.getStatus() == OPSResourceStatus.Success) {
					msg = "下载图片成功，审核状态码为: " + task.getStatus().toString();
					msg +="\n";
					msg +="本地路径：" +task.getLocalPath();

					path = task.getLocalPath();
				} else if (task.getStatus() == OPSResourceStatus.UnderReview) {
					msg = "下载图片成功，当前为审核中，状态码为: " + task.getStatus().toString();
					msg +="\n";
					msg +="本地路径：" +task.getLocalPath();
					path = task.getLocalPath();
				} else {
					msg = "下载图片违规，审核状态码为: " + task.getStatus().toString();
					code_int = task.getStatus().ordinal();
				}

				Log.i(TAG, "onSuccess: " + msg);
				mGameInstance.getJniCall().retDownloadAvatarResource(1, downloadID, keyID, path, code_int);

			}

			@Override
			public void onFailure(OPSResourceTask task, GPCException exception) {
				Log.i(TAG, "onFailure: " + (exception == null ? null : exception.getCode()));
				int code_int = 0;
				// A null exception or an empty code sends code 0 with state 2. Otherwise the code
				// string is parsed as a decimal int.
				if (exception != null && !TextUtils.isEmpty(exception.getCode()))
				{
					code_int = Integer.valueOf(exception.getCode());
				}
				mGameInstance.getJniCall().retDownloadAvatarResource(2, downloadID, keyID, "", code_int);
			}
		});

		// Starts the transfer for the given ids once the listener is in place.
		downloader.start(downloadID,keyID);
	}





	/**
	 * Differs from init only in letter case. It prepares the SDK's in-game reporting and risk
	 * management services, and the report methods below fetch the reporting service it prepares. A
	 * preparation error is printed for reporting and ignored for risk management.
	 */
	public static void Init(){

		GPCSDK.kungfu().prepareInGameReporting(new GPCOnPreparedListener() {
			@Override
			public void onPrepared(com.garbelix.sdk.error.GPCException e) {
				if(e.isOccurred()){
					e.printStackTrace();
				}
			}
		});

		GPCSDK.kungfu().prepareRiskManagement(new GPCOnPreparedListener() {
			@Override
			public void onPrepared(com.garbelix.sdk.error.GPCException e) {

			}
		});

	}



	public static void reportChatContent(String word,String destuid,String destname,String conversationId){

		// Fetches the service prepared in Init, then builds the report from the four arguments.
		GPCInGameReporting reporting = GPCSDK.kungfu().getPreparedInGameReporting();

		final GPCRuleViolation chatReport = new GPCRuleViolation();
		//举报内容
		chatReport.setContent(word);
		//被举报人的uuid,string类型
		chatReport.setUserId(destuid);
		//被举报人的昵称，string类型
		chatReport.setNickname(destname);

		// The conversation id is stored as the report's type.
		chatReport.setType(conversationId);

		reporting.report(chatReport, new GPCInGameReportingListener() {
			@Override
			public void onFinish(com.garbelix.sdk.error.GPCException exception) {
				// A result with no error ends here. Error results are received, but nothing
				// further is sent to the game.
				if(exception.isNone()){
					return;
				}
				if(TextUtils.equals(exception.getBaseErrorCode(), "9")){
				}
			}
		});


	}

	//单独的头像举报
	public static void reportLordAvatar(String word,String destuid,String destname,String conversationId){

		// Builds and sends a report exactly like reportChatContent, with the same field mapping
		// and result handling.
		GPCInGameReporting reporting = GPCSDK.kungfu().getPreparedInGameReporting();

		final GPCRuleViolation lordAvatarReport = new GPCRuleViolation();

		lordAvatarReport.setContent(word);

		lordAvatarReport.setUserId(destuid);

        lordAvatarReport.setNickname(destname);

		lordAvatarReport.setType(conversationId);

		reporting.report(lordAvatarReport, new GPCInGameReportingListener() {
			@Override
			public void onFinish(com.garbelix.sdk.error.GPCException exception) {
				if(exception.isNone()){
					return ;
				}
				if(TextUtils.equals(exception.getBaseErrorCode(), "9")){
				}
			}
		});


	}






}
