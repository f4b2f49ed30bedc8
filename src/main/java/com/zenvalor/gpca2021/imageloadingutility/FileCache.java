package com.zenvalor.gpca2021.imageloadingutility;

import android.content.Context;

import com.zenvalor.gpca2021.utils.CryptUtils;

import java.io.File;

/**
 * Downloaded images on disk, one file per URL in the app's cache folder "images".
 */
public class FileCache {

    private final File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /** The file that holds (or will hold) the image of url, named by the MD5 of the URL. */
    public File getFile(String url) {
        return new File(cacheDir, CryptUtils.md5(url));
    }
}
