package com.alranix.service;

import app.main.BaseAppActivity;
import android.net.Uri;

import com.nf.service.PushJniService;
import com.nf.util.debug.NFDebug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import manager.AdManager;

/**
 * Lets the player pick an image from the device for the game: the picked image is copied into
 * the app's files under the name the game gives, and its path is pushed to the game.
 */
public class CollectImage {
    private static final CollectImage instance = new CollectImage();

    public static CollectImage getIns() {
        return instance;
    }

    public void CollectImages(final String fileName) {
        AdManager.getInstance().post(() -> AdManager.getImageMgr().pickImage("image/*", uri -> save(uri, fileName)));
    }

    /**
     * A cancelled pick (null Uri) pushes nothing.
     */
    private void save(Uri uri, String fileName) {
        if (uri == null) {
            return;
        }
        BaseAppActivity activity = JniService.activity;
        File file = new File(activity.getFilesDir(), fileName);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            NFDebug.LogE("nf_common", e);
            return;
        }
        final String path = file.getAbsolutePath();
        activity.runOnGLThread(() -> PushJniService.sendPushData(path));
    }
}
