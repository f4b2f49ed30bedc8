package com.zenvalor.gpca2021.ui.fragments;

import com.zenvalor.gpca2021.db.ModelExhibitor;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Locale;
import java.util.Map;

/**
 * The sponsors ("Sponsor": exhibitors of menu slug "exb-sponsor") or partners ("Exhibitor": slug
 * "exb-exhibitor") of the expo; a tapped row shows the exhibitor's details.
 */
public class SponsorsListFragment extends SectionFragment {

    private final String sponsorType;

    public SponsorsListFragment(ExpoEntity expoEntity, String sponsorType) {
        this.expoEntity = expoEntity;
        this.sponsorType = sponsorType;
    }

    @Override
    protected void loadRows() {
        rows = new ModelExhibitor(getActivity()).getExhibitorByType(expoId(), "exb-" + sponsorType.toLowerCase(Locale.US), "1");
        ExhibitorTabFragment.setTitles(rows);
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        showDetail(ExhibitorTabFragment.detailText(getActivity(), row.get("exhibitor_id"), row.get("expo_id")));
    }
}
