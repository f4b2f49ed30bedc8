package com.zenvalor.gpca2021.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.adapters.SectionRowAdapter;
import com.zenvalor.gpca2021.db.ModelAllFavorites;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the section lists that HolderActivity hosts: the rows a subclass reads from the local
 * tables for the expo (or, with from "fav", its kind's favourites of every expo), a row's details
 * shown over the list, and the favourite star kept through ModelAllFavorites (fav_type favType,
 * the item id under idKey, the expo under "expo_id").
 */
public abstract class SectionFragment extends XPFragment {

    /** The details view of each fragment class on screen, for the static back checks. */
    private static final Map<Class<?>, View> shownDetails = new HashMap<>();

    protected ExpoEntity expoEntity;
    protected String from = "";
    /** The fav_type of the rows, or null where the section keeps no favourites. */
    protected String favType;
    protected String idKey;
    protected ArrayList<Map<String, String>> rows = new ArrayList<>();
    protected ModelAllFavorites dbAllFavorites;
    protected ListView listView;
    private TextView tvEmpty, tvDetail;
    private View svDetail;

    /** Fills rows, each with "title" and "subtitle" for its line. */
    protected abstract void loadRows();

    /** A tap on a row; by default nothing. */
    protected void onRowClick(Map<String, String> row) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_list, container, false);
        listView = view.findViewById(R.id.list_section);
        tvEmpty = view.findViewById(R.id.tv_section_empty);
        svDetail = view.findViewById(R.id.sv_section_detail);
        tvDetail = view.findViewById(R.id.tv_section_detail);
        dbAllFavorites = new ModelAllFavorites(getActivity());
        shownDetails.put(getClass(), svDetail);
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                svDetail.setVisibility(View.GONE);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onRowClick(rows.get(position));
            }
        });
        showRows();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        shownDetails.remove(getClass(), svDetail);
    }

    /** Reads the rows again and shows them, or the no-data text. */
    protected void showRows() {
        rows = new ArrayList<>();
        loadRows();
        SectionRowAdapter.FavListener favListener = null;
        if (favType != null) {
            if (!isFavMode()) {
                // The marks of this expo's favourites of the kind.
                ArrayList<Map<String, String>> favs = dbAllFavorites.getFavAll(expoId(), favType);
                for (Map<String, String> row : rows) {
                    row.put("is_favourite", "0");
                    for (Map<String, String> fav : favs) {
                        if (fav.get("actionId").equals(row.get(idKey))) {
                            row.put("is_favourite", fav.get("isFav"));
                        }
                    }
                }
            }
            favListener = new SectionRowAdapter.FavListener() {
                @Override
                public void onFavChanged(Map<String, String> row, String isFav) {
                    dbAllFavorites.updateOrInsertAllFavorite(row.get("expo_id"), favType, row.get(idKey), isFav);
                }
            };
        }
        listView.setAdapter(new SectionRowAdapter(getActivity(), rows, favListener));
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    protected boolean isFavMode() {
        return "fav".equalsIgnoreCase(from);
    }

    /** The expo of the screen; "" in the favourites, which have none. */
    protected String expoId() {
        return expoEntity == null ? "" : expoEntity.getExpoId();
    }

    /** Shows text over the list until back (where the section has a back check) or a tap. */
    protected void showDetail(String text) {
        tvDetail.setText(text);
        svDetail.setVisibility(View.VISIBLE);
    }

    static boolean isDetailShown(Class<?> fragmentClass) {
        View view = shownDetails.get(fragmentClass);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    static void hideDetail(Class<?> fragmentClass) {
        View view = shownDetails.get(fragmentClass);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** The non-empty values joined by sep. */
    static String join(String sep, String... values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values) {
            if (value != null && value.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(sep);
                }
                sb.append(value.trim());
            }
        }
        return sb.toString();
    }
}
