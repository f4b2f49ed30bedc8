package com.zenvalor.gpca2021.imageloadingutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs in ImageViews: from memory (MemoryCache), else loaded in the background
 * from disk or the network (ImageLoaderFrmUrl). A view that is given another URL meanwhile keeps
 * the later one.
 */
public class ImageLoader {

    private final MemoryCache memoryCache = new MemoryCache();
    private final ImageLoaderFrmUrl loader;
    private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final ExecutorService executorService = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        loader = new ImageLoaderFrmUrl(context);
    }

    /**
     * Shows the image of url in imageView. Until it is there, and when it cannot be had, the view
     * shows the drawable stubId; 0 leaves the view as it is. An empty url shows just the stub.
     */
    public void DisplayImage(final String url, final ImageView imageView, final int stubId) {
        imageViews.put(imageView, url);
        Bitmap bitmap = url.isEmpty() ? null : memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        if (stubId != 0) {
            imageView.setImageResource(stubId);
        }
        if (url.isEmpty()) {
            return;
        }
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    loaded = loader.getBitmap(url);
                } catch (MalformedURLException e) {
                    // no image for a malformed URL: the stub stays
                }
                memoryCache.put(url, loaded);
                final Bitmap result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && url.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /** The image in file f, or null when it is missing or not an image. */
    public Bitmap decodeFile(File f) {
        return BitmapFactory.decodeFile(f.getPath());
    }
}
