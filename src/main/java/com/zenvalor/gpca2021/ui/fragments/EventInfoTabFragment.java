/*
 * Builds the event overview as one text block: the expo's row is read by its id and its fields are
 * joined into groups shown in the detail area of the section-list layout.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpo;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Map;

/**
 * The event overview: name, dates, timing, venue, contact and description of the expo from
 * tbl_expo.
 */
public class EventInfoTabFragment extends XPFragment {

    private final ExpoEntity expoEntity;

    public EventInfoTabFragment(ExpoEntity expoEntity) {
        this.expoEntity = expoEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_list, container, false);
        // Looks up the expo's row by the id of the ExpoEntity given at construction.
        Map<String, String> e = new ModelExpo(getActivity()).getExpoMap(expoEntity.getExpoId());
        TextView tvDetail = view.findViewById(R.id.tv_section_detail);
        // Groups are separated by blank lines: name, "start - end" dates, timing, the venue lines
        // with "city, country", then phone and website, then the description.
        tvDetail.setText(SectionFragment.join("\n\n", e.get("expo_name"),
                SectionFragment.join(" - ", e.get("start_date"), e.get("end_date")), e.get("timing"),
                SectionFragment.join("\n", e.get("venue_desc"), e.get("address"),
                        SectionFragment.join(", ", e.get("city_name"), e.get("country_name"))),
                SectionFragment.join("\n", e.get("phone_number"), e.get("website_url")),
                e.get("expo_description")));
        // The section-list layout is reused; only its detail scroll view is made visible here.
        view.findViewById(R.id.sv_section_detail).setVisibility(View.VISIBLE);
        return view;
    }
}
