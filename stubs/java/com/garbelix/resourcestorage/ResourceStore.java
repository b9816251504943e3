// Stand-in helper for the operations SDK's resource storage: the local store under the app's files dir.
package com.garbelix.resourcestorage;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Each resource is files/ops_resources/<id>.jpg, where the id is the SHA-1 (hex) of its bytes; the
 * preferences file "ops_resources" holds each id's download key (random, made at the first upload).
 */
final class ResourceStore {
    private ResourceStore() {}

    static File file(Context context, String id) {
        return new File(new File(context.getFilesDir(), "ops_resources"), id + ".jpg");
    }

    private static SharedPreferences index(Context context) {
        return context.getSharedPreferences("ops_resources", Context.MODE_PRIVATE);
    }

    /** The key of a stored resource, or null when the id is not a stored one. */
    static String keyOf(Context context, String id) {
        if (id == null || !id.matches("[0-9a-f]{40}") || !file(context, id).isFile()) {
            return null;
        }
        return index(context).getString(id, null);
    }

    static synchronized OPSResource keep(Context context, byte[] bytes) throws IOException {
        String id = hex(sha1(bytes));
        File f = file(context, id);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        String key = index(context).getString(id, null);
        if (key == null) {
            byte[] k = new byte[16];
            new SecureRandom().nextBytes(k);
            key = hex(k);
            index(context).edit().putString(id, key).commit();
        }
        return new OPSResource(id, key);
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static byte[] sha1(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }
}
