// Stand-in for the operations SDK's uploader: copies the chosen image, scaled to PHOTO_SIZE, into the local store.
package com.garbelix.resourcestorage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.garbelix.operations.migrate.error.GPCException;
import com.garbelix.operations.utils.Constant;
import com.garbelix.operations.utils.ExcutorUtils;
import com.garbelix.resourcestorage.bean.OPSResourceStatus;
import com.garbelix.resourcestorage.bean.OPSUploadScene;
import com.garbelix.resourcestorage.configuration.OPSGameStorageConfiguration;
import com.garbelix.resourcestorage.listener.ResourceUploadExtListener;
import com.garbelix.sdk.StubData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

/**
 * With a path the file is uploaded; without one the system picker is started and its result
 * comes back through OPSResourceStorage.onActivityResult. Callbacks on the main looper: selected,
 * progress, success (resource id and download key); a file that cannot be read fails with
 * FILE_IO, one over the "storage" section's maxUploadBytes with BUSINESS, one that is not an
 * image with REMOTE_DATA; a cancelled pick is onCancel.
 */
public class OPSResourceUploader {
    private final Activity activity;
    private final Context context;
    private final OPSUploadScene scene;
    private final String path;
    private final int photoSize;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ResourceUploadExtListener listener;

    OPSResourceUploader(Activity activity, OPSUploadScene scene, String path) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.scene = scene;
        this.path = path;
        this.photoSize = OPSGameStorageConfiguration.AvatarUploadConfiguration.PHOTO_SIZE;
    }

    public void setResourceUploadListener(ResourceUploadExtListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (path != null) {
            upload(new OPSResourceTask(UUID.randomUUID().toString(), path), () -> new FileInputStream(path));
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        OPSResourceStorage.awaitPick(this);
        try {
            activity.startActivityForResult(pick, OPSResourceStorage.PICK_REQUEST);
        } catch (ActivityNotFoundException e) {
            OPSResourceStorage.awaitPick(null);
            main.post(() -> listener.onCancel());
        }
    }

    /** The picker's answer: the picked image, or null when nothing was picked. */
    void picked(Uri uri) {
        if (uri == null) {
            main.post(() -> listener.onCancel());
            return;
        }
        upload(new OPSResourceTask(UUID.randomUUID().toString(), uri.toString()),
                () -> context.getContentResolver().openInputStream(uri));
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    private void upload(OPSResourceTask task, Source source) {
        final ResourceUploadExtListener l = listener;
        main.post(() -> l.onSelected(Collections.singletonList(task)));
        ExcutorUtils.execute(() -> {
            byte[] bytes;
            try {
                bytes = ResourceStore.read(source.open());
            } catch (IOException | SecurityException e) {
                fail(l, task, Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO);
                return;
            }
            long max = StubData.section("storage").optLong("maxUploadBytes", Long.MAX_VALUE);
            if (bytes.length > max) {
                fail(l, task, Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_BUSINESS);
                return;
            }
            Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
                fail(l, task, Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_REMOTE_DATA);
                return;
            }
            progress(l, task, 50);
            if (photoSize > 0) {
                float f = photoSize / (float) Math.max(image.getWidth(), image.getHeight());
                image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * f)),
                        Math.max(1, Math.round(image.getHeight() * f)), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            OPSResource resource;
            try {
                resource = ResourceStore.keep(context, out.toByteArray());
            } catch (IOException e) {
                fail(l, task, Constant.ResourceStorage.STORAGE_V2_UPLOAD_ERROR_FOR_FILE_IO);
                return;
            }
            progress(l, task, 100);
            main.post(() -> {
                task.status = OPSResourceStatus.Success;
                l.onSuccess(task, resource);
            });
        });
    }

    private void progress(ResourceUploadExtListener l, OPSResourceTask task, int percent) {
        main.post(() -> {
            task.progress = percent;
            l.onProgress(task);
        });
    }

    private void fail(ResourceUploadExtListener l, OPSResourceTask task, String code) {
        main.post(() -> l.onFailure(task, new GPCException(code, null)));
    }

    @Override
    public String toString() {
        return "OPSResourceUploader(" + scene + ", " + (path != null ? path : "picker") + ")";
    }
}
