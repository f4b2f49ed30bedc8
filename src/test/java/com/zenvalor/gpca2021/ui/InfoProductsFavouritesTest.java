/*
 * Signs in as the delegate in setUp and opens home modules by tile id through AppRunner. The tests
 * cover info pages and an event without them, the product list with its favourites mode and an
 * empty catalogue, the favourites hub's counts, lists and upload, and the web tiles. Before
 * opening a module, each test waits for its rows to be stored, since the sync fills them after the
 * home screen starts. Helpers find a hub row by title and read the "title" value of each list row.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.gpca2021.AppRunner;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelInfoPages;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.db.ModelSpeaker;
import com.zenvalor.gpca2021.db.ProductModel;
import com.zenvalor.gpca2021.entities.ExhibitorEntity;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Event info (J22), products (J23), the favourites hub (J25) and web pages (J30), from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class InfoProductsFavouritesTest {

    private AppRunner run;

    @Before
    public void setUp() throws Exception {
        run = new AppRunner();
        // Every test begins on the home screen, signed in.
        run.startHome("delegate@standin.invalid", "delegate1");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void infoPageOpensItsContentAndAnExpoWithoutPagesTheOverview() {
        run.waitUntil(() -> new ModelInfoPages(run.app).getInfoPages("45").size() == 2);
        Activity info = run.open("6");
        ListView pages = info.findViewById(R.id.listView1);
        assertEquals(2, pages.getAdapter().getCount());
        // A click with no view at position 0 opens the first page.
        pages.performItemClick(null, 0, 0);
        Activity page = run.nextActivity();
        assertEquals(WebViewCommon.class, page.getClass());
        assertEquals("Venue", ((TextView) page.findViewById(R.id.tvheaderTitle)).getText().toString());
        // The page's HTML goes through loadDataWithBaseURL rather than being loaded as a URL.
        assertEquals("<p>Hall A, ground floor.</p>", shadowOf(web(page)).getLastLoadDataWithBaseURL().data);

        // Event 46 has no info pages, so the info screen hands over to HolderActivity with the
        // event overview.
        ExpoEntity none = new ExpoEntity();
        none.setExpoId("46");
        // A copy of the first intent keeps every other extra and swaps only the event.
        run.start(new Intent(info.getIntent()).putExtra("expoEntity", none));
        Intent overview = shadowOf(run.app).getNextStartedActivity();
        assertEquals(HolderActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals("event|Event Info", overview.getStringExtra("whichFrag") + "|" + overview.getStringExtra("headerName"));
    }

    @Test
    public void productsListAndTheirFavModeShowTheMarkedProduct() {
        run.waitUntil(() -> new ProductModel(run.app).getProducts("45").size() == 2);
        Activity products = run.open("3");
        assertEquals(List.of("CatMax 200", "ResinPro X"), titles(products));
        ListView list = products.findViewById(R.id.list_section);
        // Marks the second product, ResinPro X, as a favourite.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_row_fav).performClick();
        // The same extras with from=fav turn the list into the favourites list.
        Activity fav = run.start(new Intent(products.getIntent()).putExtra("from", "fav"));
        assertEquals("Favourite Products", ((TextView) fav.findViewById(R.id.tvheaderTitle)).getText().toString());
        assertEquals(List.of("ResinPro X"), titles(fav));

        // Built with empty entities, the catalogue screen still stays open.
        Activity catalogue = run.start(new Intent(run.app, ProductCatalogueActivity.class)
                .putExtra("expoEntity", new ExpoEntity()).putExtra("exhibitorEntity", new ExhibitorEntity()));
        assertFalse(catalogue.isFinishing());
    }

    @Test
    public void hubCountsAMarkedFavouriteOpensItsListAndPostsIt() {
        run.waitUntil(() -> new ModelSpeaker(run.app).getSpeakers("45", null).size() > 0);
        Activity speakers = run.open("5");
        ListView list = speakers.findViewById(R.id.list_section);
        // Marks the first speaker; its title is read right after, for the check on the favourites
        // list.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_row_fav).performClick();
        String speaker = titles(speakers).get(0);

        run.home.findViewById(R.id.btnTabFavourites).performClick();
        Activity hub = run.nextActivity();
        ListView kinds = hub.findViewById(R.id.listview);
        // Rows are found by title, since the hub's order is not assumed.
        int row = row(kinds, "Speakers");
        View speakerRow = kinds.getAdapter().getView(row, null, kinds);
        assertEquals("Favourite speakers|1", ((TextView) speakerRow.findViewById(R.id.textView)).getText() + "|"
                + ((TextView) speakerRow.findViewById(R.id.textView1)).getText());
        kinds.performItemClick(null, row, 0);
        Activity favs = run.nextActivity();
        assertEquals(List.of(speaker), titles(favs));
        // The mark is uploaded: once no favourite is left unsynced, the server must have seen
        // syncFavourites.
        run.waitUntil(() -> new ModelAllFavorites(run.app).getUnSyncedFavExpoId_FavType().isEmpty());
        assertTrue(run.server.requests().toString().contains("syncFavourites"));

        // a session marked as the agenda marks it: the Agenda row lists it
        run.waitUntil(() -> new ModelSession(run.app).isSessionExist("303", "45"));
        // Written straight to the favourites table with the session type, as the agenda marks a
        // session.
        new ModelAllFavorites(run.app).updateOrInsertAllFavorite("45", "session", "303", "1");
        kinds.performItemClick(null, row(kinds, "Agenda"), 0);
        // The Agenda row's list uses R.id.listview, not list_section.
        assertEquals(List.of("Recycling Workshop"), titles(run.nextActivity(), R.id.listview));
        kinds.performItemClick(null, row(kinds, "Categories"), 0);
        assertEquals(MyFavouriteActivity.class, run.nextActivity().getClass());
    }

    @Test
    public void webTilesOpenTheirUrlTheirTextAndTheRegistrationPage() {
        String page = run.server.base() + "/files/page.html";
        // Tiles 28 and 17 load the same URL, while tile 29 shows inline HTML.
        assertEquals(page, shadowOf(web(run.open("28"))).getLastLoadedUrl());
        assertTrue(shadowOf(web(run.open("29"))).getLastLoadDataWithBaseURL().data.contains("About the forum"));
        assertEquals(page, shadowOf(web(run.open("17"))).getLastLoadedUrl());
    }

    private static WebView web(Activity screen) {
        return screen.findViewById(R.id.webViewCommon);
    }

    /**
     * The hub's items are plain strings, compared whole.
     */
    private static int row(ListView kinds, String title) {
        for (int i = 0; i < kinds.getAdapter().getCount(); i++) {
            if (kinds.getAdapter().getItem(i).equals(title)) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static List<String> titles(Activity screen) {
        return titles(screen, R.id.list_section);
    }

    /**
     * Takes each row's "title" value via toString, so a row without one throws
     * NullPointerException.
     */
    private static List<String> titles(Activity screen, int listId) {
        ListView list = screen.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("title").toString());
        }
        return titles;
    }
}
