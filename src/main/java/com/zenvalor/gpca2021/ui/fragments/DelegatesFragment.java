/*
 * Lists the expo's delegates: loadRows reads them from ModelDelegates and rewrites each row's
 * title and subtitle keys in place for the inherited list.
 */
package com.zenvalor.gpca2021.ui.fragments;

import com.zenvalor.gpca2021.db.ModelDelegates;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Map;

/**
 * The delegates (attendees) of the expo, by name, with designation and company.
 */
public class DelegatesFragment extends SectionFragment {

    public DelegatesFragment(ExpoEntity expoEntity, String from) {
        this.expoEntity = expoEntity;
        this.from = from;
    }

    @Override
    protected void loadRows() {
        rows = new ModelDelegates(getActivity()).getDelegates(expoId());
        for (Map<String, String> row : rows) {
            // The row's own title column (read first) is joined before full_name, then replaced;
            // for example "Dr" and "Jane Doe" give "Dr Jane Doe".
            row.put("title", join(" ", row.get("title"), row.get("full_name")));
            row.put("subtitle", join(", ", row.get("designation"), row.get("company_name")));
        }
    }
}
