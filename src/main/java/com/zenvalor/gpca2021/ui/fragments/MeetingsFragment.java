/*
 * Lists the expo's meetings straight from tbl_meeting with a raw query, sets a title and subtitle
 * on each row, and on a tap shows the meeting's contact and status details.
 */
package com.zenvalor.gpca2021.ui.fragments;

import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Map;

/**
 * The user's meetings at the expo (tbl_meeting), by time; a tapped row shows its details.
 */
public class MeetingsFragment extends SectionFragment {

    public MeetingsFragment(ExpoEntity expoEntity, String from) {
        this.expoEntity = expoEntity;
        this.from = from;
    }

    @Override
    protected void loadRows() {
        // The timestamp is cast to an integer so it sorts as a number: as text, "1000" would sort
        // before "900".
        rows = IceDBHelper.rows(IceDBHelper.getInstance(getActivity()).getReadableDatabase().rawQuery(
                "SELECT * FROM tbl_meeting WHERE expo_id = ? ORDER BY CAST(meeting_dt_timestamp AS INTEGER)", new String[]{expoId()}));
        for (Map<String, String> row : rows) {
            row.put("title", row.get("meeting_subject"));
            // Date, time and venue are joined with two spaces into one line.
            row.put("subtitle", join("  ", row.get("meeting_date"), row.get("meeting_time"), row.get("meeting_venue")));
        }
    }

    @Override
    protected void onRowClick(Map<String, String> row) {
        // Reuses the subtitle built in loadRows as the detail's second line, so onRowClick depends
        // on loadRows having run first.
        showDetail(join("\n", row.get("meeting_subject"), row.get("subtitle"),
                join(" ", row.get("first_name"), row.get("last_name")), row.get("email_id"), row.get("mobile_number"),
                row.get("meeting_status"), row.get("meeting_description")));
    }
}
