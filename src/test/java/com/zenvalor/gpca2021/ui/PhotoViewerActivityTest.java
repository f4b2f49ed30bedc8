/*
 * Opens PhotoViewerActivity on a PNG served by the local EventServer and checks that, once loading
 * ends, the progress bar is gone and the image view holds a bitmap.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.zenvalor.gpca2021.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.EventServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerActivityTest {

    private final EventServer server = EventServer.start(0);

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadsTheStandInImage() throws Exception {
        Intent start = new Intent().putExtra("url", server.base() + "/files/venue.png").putExtra("type", "image/png");
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, start).setup().get();
        View progress = viewer.findViewById(R.id.progress_bar);
        // The image arrives asynchronously, so the test idles the main looper and sleeps in turns,
        // up to 500 rounds of about 10 ms, until the progress bar stops being visible; if it never
        // hides, the assertion below fails.
        for (int i = 0; i < 500 && progress.getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(((ImageView) viewer.findViewById(R.id.main_image_view)).getDrawable() instanceof BitmapDrawable);
    }
}
