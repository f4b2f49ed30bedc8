/*
 * Builds MainDEmoActivity through the full Robolectric lifecycle and checks that each of its seven
 * action buttons is visible and has a click listener, and that the open-folder button has the
 * expected label.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.zenvalor.gpca2021.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainDEmoActivityTest {

    @Test
    public void showsItsSevenButtons() {
        MainDEmoActivity demo = Robolectric.buildActivity(MainDEmoActivity.class).setup().get();
        int[] ids = {R.id.btn_create_file, R.id.btn_open_file, R.id.btn_download_file, R.id.open_folder,
                R.id.download_image_media_location, R.id.download_image_external, R.id.download_image_internal};
        // Each id must resolve to a Button in the inflated layout; an id that is not there gives
        // null, and the test fails with an exception rather than an assertion.
        for (int id : ids) {
            Button button = demo.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.hasOnClickListeners());
        }
        assertEquals("Open folder", ((Button) demo.findViewById(R.id.open_folder)).getText().toString());
    }
}
