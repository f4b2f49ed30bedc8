/*
 * Lists the expo's abstracts: loadRows reads them from ModelAbstract and copies each category into
 * the row's subtitle, and a tap joins title, category, description and file link, separated by
 * blank lines, into the detail view.
 */
package com.zenvalor.gpca2021.ui.fragments;

import com.zenvalor.gpca2021.db.ModelAbstract;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Map;

/**
 * The abstracts of the expo by category; a tapped row shows its description and file.
 */
public class AbstractsFragments extends SectionFragment {

    public AbstractsFragments(ExpoEntity expoEntity, String from, String headerText) {
        this.expoEntity = expoEntity;
        this.from = from;
    }

    @Override
    protected void loadRows() {
        rows = new ModelAbstract(getActivity()).getAbstracts(expoId());
        for (Map<String, String> row : rows) {
            // The category column is copied to the subtitle key on each row.
            row.put("subtitle", row.get("abstract_category"));
        }
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        showDetail(join("\n\n", row.get("title"), row.get("abstract_category"), row.get("description"), row.get("file_url")));
    }
}
