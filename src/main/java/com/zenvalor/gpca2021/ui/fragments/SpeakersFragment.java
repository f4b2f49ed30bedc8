/*
 * Lists an expo's speakers, or the favourites, for the base list. It joins name and job fields
 * into the title and subtitle. A tap shows the contact and biography text.
 */
package com.zenvalor.gpca2021.ui.fragments;

import com.zenvalor.gpca2021.db.ModelSpeaker;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The speakers of the expo: all, or those of the given speaker types (rows of
 * ModelSpeakerType.getAllSpeakerType, by "speaker_type_id"); from "fav" lists the favourite
 * speakers. A tapped row shows the speaker's details.
 */
public class SpeakersFragment extends SectionFragment {

    /**
     * Null lists every speaker of the expo.
     */
    private final ArrayList<Map<String, String>> speakerTypes;

    public SpeakersFragment(ExpoEntity expoEntity, String from, String headerText) {
        this(expoEntity, from, null, headerText);
    }

    public SpeakersFragment(ExpoEntity expoEntity, String from, ArrayList<Map<String, String>> speakerTypes, String headerText) {
        this.expoEntity = expoEntity;
        this.from = from;
        this.speakerTypes = speakerTypes;
        favType = "speaker";
        idKey = "speaker_id";
    }

    public static boolean chkVisibilityBtn() {
        return isDetailShown(SpeakersFragment.class);
    }

    public static void setVisibilityBtn() {
        hideDetail(SpeakersFragment.class);
    }

    @Override
    protected void loadRows() {
        ModelSpeaker dbSpeaker = new ModelSpeaker(getActivity());
        if (isFavMode()) {
            rows = dbSpeaker.getFavSpeakers();
        } else if (speakerTypes == null) {
            rows = dbSpeaker.getSpeakers(expoId(), null);
        } else {
            // showRows resets rows to an empty list before loadRows, so this starts empty.
            // Speakers follow the order of speakerTypes, and an empty list gives no rows.
            for (Map<String, String> type : speakerTypes) {
                rows.addAll(dbSpeaker.getSpeakers(expoId(), type.get("speaker_type_id")));
            }
        }
        for (Map<String, String> row : rows) {
            // The stored "title" column is overwritten: "Dr", "A", "B" become "Dr A B".
            row.put("title", join(" ", row.get("title"), row.get("name"), row.get("last_name")));
            row.put("subtitle", join(", ", row.get("designation"), row.get("company_name")));
        }
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        // Uses the title already combined in loadRows. The biography is set off from the contact
        // lines by an extra newline.
        showDetail(join("\n", row.get("title"), row.get("designation"), row.get("company_name"), row.get("email_id"),
                row.get("phone"), "\n" + row.get("biography")));
    }
}
