/*
 * Drives the whole app through AppRunner, from sign-in or guest entry to the home screen, against
 * a local EventServer. The tests can change the server's data with touch while they run. Each test
 * gets a fresh runner in setUp and stops it in tearDown. The tests check the values sign-in
 * stores, one grid tile per home menu row, the login prompt for guests, and that Log out empties
 * storage and every table even with answers still in flight. They also cover where tiles lead, ad
 * rotation with its pause and impression count, social feeds, the QR code tab and the quit
 * question on back.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenvalor.gpca2021.AppRunner;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelAds;
import com.zenvalor.gpca2021.db.ModelHomeMenu;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.utils.Globals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The start and the home screen (J1, J5, J7 to J14), from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Sign-in name of the delegate account the server knows; tests pass it with its password to
     * startHome and signIn.
     */
    private static final String DELEGATE = "delegate@standin.invalid";
    private AppRunner run;

    @Before
    public void setUp() throws Exception {
        run = new AppRunner();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void newUserSignsInAndSeesATilePerMenuRow() {
        HomeActivity home = run.startHome(DELEGATE, "delegate1");
        // Four stored values are joined into one string so a single failure shows them all.
        assertEquals("1001|1|45|EVT45-D-1001", run.store.get("end_user_id", "") + "|" + run.store.get("user_type", "")
                + "|" + run.store.get("selected_expo_id", "") + "|" + run.store.get("qr_code", ""));
        // These are event 45's menu rows for user type 1, and the grid must hold one item per row.
        List<Map<String, String>> rows = new ModelHomeMenu(run.app).getHomeMenuData("45", "1");
        assertTrue(rows.size() > 20);
        assertEquals(rows.size(), grid(home).getAdapter().getItemCount());
        // Only the first two tiles are checked for their title and a drawn icon.
        for (int i : new int[]{0, 1}) {
            View tile = run.tile(rows.get(i).get("menu_id"));
            assertEquals(rows.get(i).get("menu_title"), ((TextView) tile.findViewById(R.id.TextView07)).getText().toString());
            assertNotNull(((ImageView) tile.findViewById(R.id.ImageView09)).getDrawable());
        }
    }

    @Test
    public void guestGetsTheLoginPromptOnAGatedTile() {
        // Null credentials enter the app as a guest.
        run.startHome(null, null);
        assertEquals("GuestUser", run.store.get("login_mode", ""));
        // Tile 9 is gated, so a guest gets the prompt; its OK button opens XPLogin.
        run.tap("9");
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(XPLogin.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** J5: Log out on the home screen leaves storage and tables empty and the sign-in next. */
    @Test
    public void logOutClearsStorageAndDatabaseAndOpensLogin() {
        HomeActivity home = run.startHome(DELEGATE, "delegate1");
        // This handle is kept across Log out so the same database can later be shown to have no
        // rows in any table.
        SQLiteDatabase db = IceDBHelper.getInstance(run.app).getReadableDatabase();
        // the sync and the grid's refresh have answered
        run.waitUntil(() -> "4".equals(run.store.get("delegates_db_count45", "")) && DatabaseUtils.queryNumEntries(db, "tbl_product") == 2);
        // Log out while the grid's refresh and ads calls are under way; their answers come back after it
        home.findViewById(R.id.btnTabHome).performClick();
        // Idles so the home tab is shown before Log out is pressed.
        run.idle();
        home.findViewById(R.id.btnLogout).performClick();
        // Runs the queued services and lets late answers land, so the checks below prove those
        // answers don't refill storage or tables.
        run.runServices();
        run.settle();
        // The two values are joined so one assert needs both to be empty.
        assertEquals("", run.store.get("selected_expo_id", "") + run.store.get("common_theme", ""));
        // Every table in sqlite_master, except android_metadata and sqlite_sequence, must have no
        // rows. The table name serves as the failure message.
        for (String table : DatabaseUtils.stringForQuery(db, "SELECT group_concat(name) FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null).split(",")) {
            assertEquals(table, 0, DatabaseUtils.queryNumEntries(db, table));
        }
        Intent next = shadowOf(run.app).getNextStartedActivity();
        assertEquals(XPLogin.class.getName(), next.getComponent().getClassName());
        // Exactly these two flags are set, so the login screen starts a new task and the old one
        // is cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // signing in again: the grid shows its tiles once the sync has answered, without a tap on Home,
        // and its refresh asks for everything
        int asked = run.server.requests("getAllData").size();
        // The count taken before this sign-in is the index of its first getAllData request.
        HomeActivity again = run.signIn(run.start(next), DELEGATE, "delegate1");
        run.waitUntil(() -> {
            RecyclerView grid = again.findViewById(R.id.recyclerView);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        run.runServices();
        run.waitUntil(() -> DatabaseUtils.queryNumEntries(db, "tbl_exhibitor") == 4);
        // Log out wiped the stored date, so the refresh sends 1 and asks for everything.
        assertTrue(run.server.requests("getAllData").get(asked).endsWith("&last_modified_date=1"));
    }

    @Test
    public void tileOpensItsModuleWithItsExtras() {
        run.startHome(DELEGATE, "delegate1");
        run.tap("1");
        Intent floor = shadowOf(run.app).getNextStartedActivity();
        assertEquals(FloorPlanTabActivity.class.getName(), floor.getComponent().getClassName());
        assertEquals("floorMap|Floor Plan|45", floor.getStringExtra("whichFrag") + "|" + floor.getStringExtra("headerName")
                + "|" + ((ExpoEntity) floor.getSerializableExtra("expoEntity")).getExpoId());
        // A plain click on tile 28 starts nothing at this point, while run.tap on the same tile
        // opens WebViewActivity.
        run.tile("28").performClick();
        assertEquals(null, shadowOf(run.app).getNextStartedActivity());
        run.tap("28");
        Intent web = shadowOf(run.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url is the server's base address followed by the page path.
        assertEquals(run.server.base() + "/files/page.html|Venue Guide", web.getStringExtra("url") + "|" + web.getStringExtra("headerName"));
    }

    @Test
    public void adsRotateAndCountAnImpression() throws Exception {
        HomeActivity home = run.startHome(DELEGATE, "delegate1");
        // At least two banners are needed for the pager to move.
        run.waitUntil(() -> new ModelAds(run.app).getBannerAds("45").size() > 1);
        home.findViewById(R.id.btnTabHome).performClick();
        run.idle();
        ViewPager pager = home.findViewById(R.id.pagerAd);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_Ads).getVisibility());
        int first = pager.getCurrentItem();
        // paused, the screen shows and counts no other ad; resumed, the rotation goes on
        ActivityReflector screen = reflector(ActivityReflector.class, home);
        screen.performPause();
        // Waits 10.5 s of real time, then idles so whatever the screen posted meanwhile runs.
        // While paused, the page must not change.
        Thread.sleep(10500);
        run.idle();
        assertEquals(first, pager.getCurrentItem());
        screen.performResume(false, "");
        Thread.sleep(10500);
        run.idle();
        // Once resumed, the pager moves one page. The modulo wraps the last page to the first, so
        // with two banners page 1 goes to 0.
        assertEquals((first + 1) % pager.getAdapter().getCount(), pager.getCurrentItem());
        // The ad now shown has been counted once.
        assertEquals("1", impressions(pager.getCurrentItem()));
    }

    @Test
    public void socialFeedsOpenOrTellThereAreNone() {
        HomeActivity home = run.startHome(DELEGATE, "delegate1");
        run.tap("7");
        run.waitUntil(() -> shadowOf(run.app).peekNextStartedActivity() != null);
        assertEquals(SocialFeedsActivity.class.getName(), shadowOf(run.app).getNextStartedActivity().getComponent().getClassName());
        // The first tap stores the titles of the feeds the server lists.
        assertEquals("[twitter, linkedin]", run.store.get(Globals.socialMediaTitles, ""));
        for (String id : new String[]{"1", "2", "3"}) {
            // All three feeds are set to status 0 on the server, so the next tap finds none and
            // shows the no-data toast.
            run.server.touch("social_feeds", id, "status", "0");
        }
        run.tap("7");
        run.waitUntil(() -> home.getString(R.string.no_social_data).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * NATIVE graphics give the bitmap real pixels, which ZXing needs to read back the drawn code
     * and compare it with the stored qr_code.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myQrCodeDrawsTheStoredCodeOrSaysThereIsNone() throws Exception {
        HomeActivity home = run.startHome(DELEGATE, "delegate1");
        home.findViewById(R.id.btnTabQrCode).performClick();
        run.idle();
        Bitmap qr = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.img_barcode_container)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals(run.store.get("qr_code", ""), new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        // With qr_code empty, the tab shows the not-available text instead.
        run.store.set("qr_code", "");
        home.findViewById(R.id.btnTabQrCode).performClick();
        run.idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txtBarcodeNotAvailable).getVisibility());
    }

    @Test
    public void backOnTheHomeGridAsksToQuit() {
        HomeActivity home = run.startHome(DELEGATE, "delegate1");
        // Back on the grid keeps the grid in view and asks to quit. The loop then presses Yes on
        // the matching AlertDialog.
        home.onBackPressed();
        run.idle();
        assertEquals(View.VISIBLE, grid(home).getVisibility());
        for (Dialog ask : ShadowDialog.getShownDialogs()) {
            if (ask instanceof AlertDialog && "Yes".equals(((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString())) {
                ((AlertDialog) ask).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
        }
        run.idle();
        assertTrue(home.isFinishing());
    }

    private static RecyclerView grid(Activity home) {
        return home.findViewById(R.id.recyclerView);
    }

    /**
     * Reads banner rows in _id order, so pager position n is taken to be the n-th banner.
     * moveToPosition's result is not checked, so an out-of-range position fails in getString. The
     * cursor is closed after one read.
     */
    private String impressions(int position) {
        android.database.Cursor c = IceDBHelper.getInstance(run.app).getReadableDatabase().rawQuery(
                "SELECT impressions FROM tbl_ads WHERE type = 'banner' ORDER BY _id", null);
        c.moveToPosition(position);
        String count = c.getString(0);
        c.close();
        return count;
    }
}
