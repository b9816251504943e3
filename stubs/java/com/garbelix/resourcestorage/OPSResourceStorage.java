// Stand-in for the operations SDK's resource storage entry: hands out uploaders and downloaders, takes the picker's result.
package com.garbelix.resourcestorage;

import android.app.Activity;
import android.content.Intent;

import com.garbelix.resourcestorage.bean.OPSUploadScene;
import com.garbelix.sdk.utils.modules.ModulesManager;

public class OPSResourceStorage {
    /** The request code of the image picker that an uploader without a path starts. */
    static final int PICK_REQUEST = 23041;

    private static OPSResourceUploader pendingPick;

    /** An uploader that lets the user pick an image; null without an activity. */
    public static OPSResourceUploader getUploader(Activity activity, OPSUploadScene scene) {
        return activity == null ? null : new OPSResourceUploader(activity, scene, null);
    }

    /** An uploader of the file at localFilePath; null without an activity. */
    public static OPSResourceUploader getUploader(Activity activity, OPSUploadScene scene, String localFilePath) {
        return activity == null ? null : new OPSResourceUploader(activity, scene, localFilePath);
    }

    /** A downloader into the SDK's application context. */
    public static OPSResourceDownloader getDownloader() {
        return new OPSResourceDownloader(ModulesManager.getContext());
    }

    /** Every activity result passes here (through Kungfu); the picker's goes to the uploader that waits for it. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        OPSResourceUploader uploader = pendingPick;
        if (requestCode != PICK_REQUEST || uploader == null) {
            return;
        }
        pendingPick = null;
        uploader.picked(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
    }

    static void awaitPick(OPSResourceUploader uploader) {
        pendingPick = uploader;
    }
}
