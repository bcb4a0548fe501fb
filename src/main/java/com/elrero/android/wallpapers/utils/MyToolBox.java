/*
 * Either requests WRITE_EXTERNAL_STORAGE or enqueues a download, depending only on the caller's
 * allow flag; it never checks the permission itself. Downloads go through the DownloadManager in
 * PicsAdapter.mgr, so that field must be set before a call with allow true.
 */
package com.elrero.android.wallpapers.utils;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.elrero.android.wallpapers.adapter.PicsAdapter;

/**
 * Downloads wallpapers into the public Pictures folder, or asks for the storage permission first.
 */
public class MyToolBox {

    /**
     * The activity's permission result carries this code back, so the request can be matched
     * there.
     */
    public static final int REQUEST_WRITE_STORAGE = 1;

    private Activity activity;

    public MyToolBox(Activity activity, Context mContext) {
        this.activity = activity;
    }

    public void downloadFile(boolean allow, String url, Integer id) {
        if (!allow) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, id + ".jpg");
        PicsAdapter.mgr.enqueue(request);
    }
}
