// Stand-in for the operations SDK's downloader: copies a stored resource to a local file.
package com.garbelix.resourcestorage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.resourcestorage.bean.OPSResourceStatus;
import com.garbelix.resourcestorage.listener.ResourceDownloadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The copy is files/ops_downloads/<id>.jpg. Callbacks on the main looper: progress, then success;
 * an unknown id or a wrong key fails with the download error code.
 */
public class OPSResourceDownloader {
    // This stand-in's error code: the download failed (no such resource, wrong key, or an I/O error).
    static final String CODE_DOWNLOAD_FAILED = "700201";

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ResourceDownloadListener listener;

    OPSResourceDownloader(Context context) {
        this.context = context;
    }

    public void setResourceDownloadListener(ResourceDownloadListener listener) {
        this.listener = listener;
    }

    public void start(String downloadId, String key) {
        final ResourceDownloadListener l = listener;
        final OPSResourceTask task = new OPSResourceTask(downloadId, null);
        ExcutorUtils.execute(() -> {
            String known = ResourceStore.keyOf(context, downloadId);
            if (known == null || !known.equals(key)) {
                main.post(() -> l.onFailure(task, new GPCException(CODE_DOWNLOAD_FAILED, null)));
                return;
            }
            File copy = new File(new File(context.getFilesDir(), "ops_downloads"), downloadId + ".jpg");
            copy.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(copy)) {
                out.write(ResourceStore.read(new FileInputStream(ResourceStore.file(context, downloadId))));
            } catch (IOException e) {
                main.post(() -> l.onFailure(task, new GPCException(CODE_DOWNLOAD_FAILED, null)));
                return;
            }
            main.post(() -> {
                task.localPath = copy.getAbsolutePath();
                task.progress = 100;
                l.onProgress(task);
            });
            main.post(() -> {
                task.status = OPSResourceStatus.Success;
                l.onSuccess(task, new OPSResource(downloadId, key));
            });
        });
    }
}
