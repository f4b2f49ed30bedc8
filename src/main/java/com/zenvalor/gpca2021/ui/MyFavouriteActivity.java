/*
 * Builds one list of favourites from the stored favourite ids and opens a detail screen for the
 * tapped row. In onCreate the whichFrag extra chooses between product categories and sessions;
 * each kept row gets the display keys SectionRowAdapter shows and is collected in rows, which the
 * click listener indexes by position. Each row keeps its expo_id, so a tap loads that row's own
 * expo entity, and favourites from several expos can share the list.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.SectionRowAdapter;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.db.ProductModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The favourites of one kind, opened by MyFavouriteTabsActivity with the extras whichFrag,
 * headerName and headerNameNew (the kind's title): "categories" lists the favourite product
 * categories (a tap opens their exhibitors), "PD Courses" the favourite sessions of type
 * "PD Course", any other kind ("conference", "event") all favourite sessions (a tap opens the
 * session).
 */
public class MyFavouriteActivity extends XPBase {

    /**
     * Filled only in onCreate before the adapter is set; the click listener reads it by the tapped
     * position, so list order and this list stay in step.
     */
    private final ArrayList<Map<String, String>> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        final String whichFrag = b.getString("whichFrag");
        // The header reads "Favourite " followed by the kind's title, e.g. "Favourite Sessions"
        // for headerNameNew "Sessions".
        setThemedContent(R.style.common, R.layout.s_fragment_expodetail_tabs, "Favourite " + b.getString("headerNameNew"));

        ModelAllFavorites dbAllFavorite = new ModelAllFavorites(this);
        if (whichFrag.equals("categories")) {
            ProductModel dbProduct = new ProductModel(this);
            // For each favourite category every category of that favourite's expo is scanned and
            // kept when its category_id equals the stored actionId; a category stored twice as
            // favourite is listed twice.
            for (Map<String, String> fav : dbAllFavorite.getAllFavId("productCategory")) {
                for (Map<String, String> category : dbProduct.getProductCategories(fav.get("expo_id"))) {
                    if (fav.get("actionId").equals(category.get("category_id"))) {
                        category.put("title", category.get("category_name"));
                        category.put("subtitle", category.get("category_description"));
                        rows.add(category);
                    }
                }
            }
        } else {
            ModelSession dbSession = new ModelSession(this);
            for (Map<String, String> fav : dbAllFavorite.getAllFavId("session")) {
                Map<String, String> session = dbSession.getSessionFrmSessionId(fav.get("expo_id"), fav.get("actionId"));
                // An empty map means the session is no longer stored and it is skipped; for "PD
                // Courses" only rows whose type is exactly "PD Course" pass, for every other kind
                // each found session passes.
                if (!session.isEmpty() && (!whichFrag.equals("PD Courses") || "PD Course".equals(session.get("type")))) {
                    // Date and time range for the second line, e.g. date, two spaces, then "10:00
                    // - 11:00".
                    session.put("subtitle", session.get("date") + "  " + session.get("start") + " - " + session.get("end"));
                    rows.add(session);
                }
            }
        }

        ListView listView = findViewById(R.id.listview);
        // With no rows the list shows the no-data text instead.
        listView.setEmptyView(findViewById(R.id.txtNoData));
        listView.setAdapter(new SectionRowAdapter(this, rows, null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> row = rows.get(position);
                Bundle bundle = new Bundle();
                // Looked up from the row's own expo_id, not from a current expo, so each favourite
                // opens in the expo it belongs to.
                bundle.putSerializable("expoEntity", new ModelExpo(MyFavouriteActivity.this).getExpoDetails1(row.get("expo_id")));
                Intent intent;
                if (whichFrag.equals("categories")) {
                    // Categories open HolderActivity in exhibitor mode limited to this category,
                    // with empty speakerId and from.
                    bundle.putString("catId", row.get("category_id"));
                    bundle.putString("speakerId", "");
                    bundle.putString("from", "");
                    bundle.putString("whichFrag", "exhibitor");
                    bundle.putString("headerName", row.get("category_name"));
                    intent = new Intent(MyFavouriteActivity.this, HolderActivity.class);
                } else {
                    bundle.putString("sessionId", row.get("id"));
                    bundle.putString("headerText", row.get("title"));
                    // Copied into a HashMap so the extra is a Serializable map;
                    // SessionDetailsTabActivty reads title, heading, date, start, end, location
                    // and description from it.
                    bundle.putSerializable("map", new HashMap<>(row));
                    intent = new Intent(MyFavouriteActivity.this, SessionDetailsTabActivty.class);
                }
                startActivity(intent.putExtras(bundle));
            }
        });
    }
}
