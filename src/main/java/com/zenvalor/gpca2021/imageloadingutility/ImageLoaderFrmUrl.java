package com.zenvalor.gpca2021.imageloadingutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Gets an image from a URL on the calling thread, through the disk cache of FileCache.
 */
public class ImageLoaderFrmUrl {

    private final FileCache fileCache;

    public ImageLoaderFrmUrl(Context context) {
        fileCache = new FileCache(context);
    }

    /**
     * The image of url: from the disk cache, else downloaded into it. Null when it can be neither
     * read nor fetched.
     */
    public Bitmap getBitmap(String url) throws MalformedURLException {
        File f = fileCache.getFile(url);
        Bitmap b = BitmapFactory.decodeFile(f.getPath());
        if (b != null) {
            return b;
        }
        URL imageUrl = new URL(AppController.rewriteServerUrl(url));
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
                Utils.CopyStream(is, os);
            } finally {
                conn.disconnect();
            }
            return BitmapFactory.decodeFile(f.getPath());
        } catch (IOException e) {
            Log.w("ImageLoaderFrmUrl", url + ": " + e);
            f.delete();
            return null;
        }
    }
}
