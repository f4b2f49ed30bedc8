/*
 * Lists notifications from all stored rows, filtered here rather than in the query. loadRows
 * chooses rows by expo, or by favourite in fav mode. It also sets the long-press handler that
 * deletes a row. A tap updates the row in the database and in memory, then shows its text.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvalor.gpca2021.db.ModelNotif;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The news and notifications of the expo (tbl_notif), newest first, unread ones marked "New"; from "fav" lists
 * the favourite ones. A tap shows the message and marks it read; a long press deletes it.
 */
public class NewsFragment extends SectionFragment {

    private ModelNotif dbNotif;

    public NewsFragment(ExpoEntity expoEntity, String from, String headerText) {
        this.expoEntity = expoEntity;
        this.from = from;
        favType = "news";
        idKey = "user_notification_id";
    }

    public static boolean chkVisibilityBtn() {
        return isDetailShown(NewsFragment.class);
    }

    public static void setVisibilityBtn() {
        hideDetail(NewsFragment.class);
    }

    @Override
    protected void loadRows() {
        dbNotif = new ModelNotif(getActivity());
        // Favourites are read only in fav mode; otherwise favs stays null and the inner loop is
        // skipped.
        ArrayList<Map<String, String>> favs = isFavMode() ? dbAllFavorites.getAllFavId(favType) : null;
        for (Map<String, String> row : dbNotif.getAllNotifications()) {
            // In normal mode a row shows when it belongs to this expo; in fav mode it starts
            // hidden.
            boolean shown = !isFavMode() && expoId().equals(row.get("expo_id"));
            if (favs != null) {
                for (Map<String, String> fav : favs) {
                    // In fav mode a row shows when a favourite matches both its notification id
                    // and its expo id.
                    shown |= fav.get("actionId").equals(row.get(idKey)) && fav.get("expo_id").equals(row.get("expo_id"));
                }
                row.put("is_favourite", "1");
            }
            if (shown) {
                row.put("title", row.get("notification_title"));
                // Unread rows (isread "0") get "New" after the date.
                row.put("subtitle", join("  ", row.get("added_date"), "0".equals(row.get("isread")) ? "New" : ""));
                rows.add(row);
            }
        }
        // The long-press handler reads the rows list at the tapped position, so the list must
        // match what the view shows.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dbNotif.updateDeleted(rows.get(position).get(idKey));
                showRows();
                return true;
            }
        });
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        // The read flag is saved in the database and also set on the row in memory, so "New" goes
        // away at once without reloading the list.
        dbNotif.updateNotificationStatus(row.get(idKey));
        row.put("isread", "1");
        row.put("subtitle", row.get("added_date"));
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        showDetail(join("\n\n", row.get("notification_title"), row.get("added_date"), row.get("notification_message")));
    }
}
