/*
 * Drives home-screen module tiles through AppRunner, which signs in an exhibitor and opens home
 * before each test. The tests check the lists, web pages and scanned contacts those modules show
 * against data served by the local EventServer for event 45. Tiles are addressed by string keys
 * passed to open or tap, and list contents are read through rows. The scanner test feeds the
 * camera a PNG by a system property, which tearDown clears before stopping the runner.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.zenvalor.gpca2021.AppRunner;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelExhiLiveDemo;
import com.zenvalor.gpca2021.db.ModelRegister;
import com.zenvalor.gpca2021.utils.QRCodeEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraFrame;

/** The home modules (J11, J12, J31), opened from their home tiles against the stand-in, event 45. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    /**
     * Created afresh in setUp for every test and stopped in tearDown; its app, home and server are
     * what the assertions read.
     */
    private AppRunner run;

    @Before
    public void setUp() throws Exception {
        run = new AppRunner();
        run.startHome("exhibitor@standin.invalid", "exhibitor1");
    }

    @After
    public void tearDown() {
        System.clearProperty(CameraFrame.PROPERTY);
        run.stop();
    }

    @Test
    public void moduleTilesListWhatTheStandInServedForTheExpo() {
        Activity floor = run.open("1");
        // The floor plan list fills asynchronously, so the test polls until both rows are in
        // before reading the header and rows together.
        run.waitUntil(() -> rows(floor).size() == 2);
        assertEquals("Floor Plan [Hall A, Conference Level]", ((TextView) floor.findViewById(R.id.tvheaderTitle)).getText() + " " + rows(floor));
        // live demos and leads come with the event sync
        run.waitUntil(() -> new ModelExhiLiveDemo(run.app).getLiveDemos("45").size() == 2
                && new ModelRegister(run.app).getMyLeads("1002", "45").size() == 2);
        // Opened only after the sync has stored two live demos and two leads for user 1002, so
        // these lists are read without further waiting.
        assertEquals("[Catalyst handling demo, Resin moulding demo]", rows(run.open("20")).toString());
        assertEquals("[Idris Supply, Dana Delegate]", rows(run.open("14")).toString());
        Activity checkIn = run.open("16");
        run.waitUntil(() -> rows(checkIn).size() == 1);
        assertEquals("[EVT45-E-1002]", rows(checkIn).toString());
        WebView sessionCheckIn = run.open("18").findViewById(R.id.webViewCommon);
        // The session check-in module shows a web page, and its URL is compared with the running
        // server's base URL rather than a fixed address.
        assertEquals(run.server.base() + "/files/page.html", shadowOf(sessionCheckIn).getLastLoadedUrl());
    }

    @Test
    public void socialFeedsShowOnePagePerStoredTitle() {
        run.tap("7");
        // Tapping the tile starts the feeds activity asynchronously, so the test waits until an
        // intent is queued before building it.
        run.waitUntil(() -> shadowOf(run.app).peekNextStartedActivity() != null);
        ViewPager pager = run.nextActivity().findViewById(R.id.pagerFeeds);
        List<String> pages = new ArrayList<>();
        // Only WebView children are collected, and only pages the pager has already created, so
        // both pages must be attached for the list to hold two URLs.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof WebView) {
                pages.add(shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl());
            }
        }
        assertEquals("twitter linkedin", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1));
        assertEquals("[" + run.server.base() + "/files/page.html, " + run.server.base() + "/files/page.html]", pages.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scannedBadgeReachesHomeAndIsKeptAsContact() throws Exception {
        // the camera's picture: a delegate's badge, which carries MyQRCodeFragment's profile string
        Bitmap badge = new QRCodeEncoder("1001:$EVT45-D-1001:$Dana Delegate:$500001001:$v", null, "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(), 400).encodeAsBitmap();
        // The QR bitmap needs native graphics mode to be drawn and compressed; it is written as a
        // PNG to the cache dir so the camera frame can be read from a file path.
        File picture = new File(run.app.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            badge.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(CameraFrame.PROPERTY, picture.getPath());
        run.tap("10");
        // The camera permission must be granted on home before the scan's start-for-result intent
        // can be taken from home's queue.
        run.answerPermissions(run.home, true);
        run.pass(1);
        ShadowActivity.IntentForResult scan = shadowOf(run.home).getNextStartedActivityForResult();
        Activity scanner = run.start(scan.intent);
        // The scanner finishes on its own after decoding the frame, and its result code and intent
        // are handed back to home by hand, as the system would do.
        assertTrue(scanner.isFinishing());
        shadowOf(run.home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Cursor c = IceDBHelper.getInstance(run.app).getReadableDatabase().rawQuery(
                "SELECT user_id || '|' || user_name || '|' || user_mobile || '|' || user_contact_type FROM tbl_contacts", null);
        assertTrue(c.moveToFirst());
        // The badge string has five fields split by its separators; the stored row keeps the
        // first, third, fourth and fifth, giving 1001, the name, 500001001 and v, but not the
        // badge code EVT45-D-1001.
        assertEquals("1001|Dana Delegate|500001001|v", c.getString(0));
        c.close();
    }

    /** The first line of each row of a module's list. */
    private static List<String> rows(Activity screen) {
        // Rows are built through the adapter's getView rather than read from laid-out children, so
        // rows off screen count too; a list with no adapter yet gives an empty list.
        ListView list = screen.findViewById(R.id.listModule);
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        }
        return out;
    }
}
