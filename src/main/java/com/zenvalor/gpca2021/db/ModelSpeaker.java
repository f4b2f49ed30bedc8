package com.zenvalor.gpca2021.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

/**
 * Speakers of each event, in tbl_speaker.
 */
public class ModelSpeaker {

    public static final String TBL_NAME = "tbl_speaker";

    private IceDBHelper mHelper;

    public ModelSpeaker(Context context) {
        mHelper = IceDBHelper.getInstance(context);
    }

    /**
     * The speakers of one expo by sequence_no, all or (speakerType not null) those of one
     * speaker_type id, as maps keyed by column name (SpeakersFragment).
     */
    public ArrayList<Map<String, String>> getSpeakers(String expoId, String speakerType) {
        String sql = "SELECT * FROM " + TBL_NAME + " WHERE expo_id=?" + (speakerType == null ? "" : " AND speaker_type=?")
                + " ORDER BY CAST(sequence_no AS INTEGER), name";
        return query(sql, speakerType == null ? new String[]{String.valueOf(expoId)} : new String[]{String.valueOf(expoId), speakerType});
    }

    /** The speakers marked favourite (ModelAllFavorites type "speaker") in every expo. */
    public ArrayList<Map<String, String>> getFavSpeakers() {
        return query("SELECT s.*, f.is_favourite FROM " + TBL_NAME + " s JOIN tbl_all_fav f ON f.fav_action_id = s.speaker_id"
                + " AND f.expo_id = s.expo_id WHERE f.fav_type = 'speaker' AND f.is_favourite = '1' ORDER BY s.name", null);
    }

    private ArrayList<Map<String, String>> query(String sql, String[] args) {
        return IceDBHelper.rows(mHelper.getWritableDatabase().rawQuery(sql, args));
    }
}
