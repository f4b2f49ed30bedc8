/*
 * Backs a ListView whose rows are reused through convertView. Every call to getView sets all the
 * row's fields again. A star tap flips "is_favourite" in the row map itself, passes the row to the
 * listener, and redraws the list. Without a listener the star is hidden and the rows are
 * read-only.
 */
package com.zenvalor.gpca2021.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * The rows of a section list (ui/fragments/SectionFragment): each map's "title" and "subtitle",
 * and, when a FavListener is given, a star showing its "is_favourite" ("1" = marked) that flips
 * the mark on a tap.
 */
public class SectionRowAdapter extends BaseAdapter {

    /**
     * Receives the row after its "is_favourite" has already been changed, together with the new
     * value, "1" or "0". Storing the change is left to the listener.
     */
    public interface FavListener {
        void onFavChanged(Map<String, String> row, String isFav);
    }

    private final Context mContext;
    private final ArrayList<Map<String, String>> rows;
    private final FavListener favListener;

    public SectionRowAdapter(Context context, ArrayList<Map<String, String>> rows, FavListener favListener) {
        mContext = context;
        this.rows = rows;
        this.favListener = favListener;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a row if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused view keeps its old title, star text, visibility and click listener until each
        // is set again below.
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_section_row, parent, false);
        final Map<String, String> row = rows.get(position);
        ((TextView) view.findViewById(R.id.tv_row_title)).setText(row.get("title"));
        ((TextView) view.findViewById(R.id.tv_row_subtitle)).setText(row.get("subtitle"));
        TextView tvFav = view.findViewById(R.id.tv_row_fav);
        if (favListener == null) {
            tvFav.setVisibility(View.GONE);
        } else {
            tvFav.setVisibility(View.VISIBLE);
            // Any value other than "1", including a missing key, shows the off mark.
            tvFav.setText("1".equals(row.get("is_favourite")) ? R.string.agenda_fav_on : R.string.agenda_fav_off);
            // A new listener replaces the reused view's old one, so a tap acts on the row now
            // shown.
            tvFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flip reads the map at tap time, not bind time. For example, "1" becomes
                    // "0", while "0" or a missing value becomes "1".
                    String isFav = "1".equals(row.get("is_favourite")) ? "0" : "1";
                    row.put("is_favourite", isFav);
                    favListener.onFavChanged(row, isFav);
                    // Redraws so the star text shows the value just stored in the map.
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }
}
