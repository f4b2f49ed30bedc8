package com.zenvalor.gpca2021.db;

import android.content.Context;

/**
 * Local store for sponsor ratings in tbl_sponsor_rating, keyed by event (expo_id) and sponsor_id. Ratings entered on
 * the device have is_synced "0" until they are sent; unsynced ones come as maps with "sponsorId" and "userRating".
 */
public class ModelSponsorsRating extends ModelSessionRating {

    public static final String TBL_NAME = "tbl_sponsor_rating";
    public static final String COL_SPONSOR_ID = "sponsor_id";

    public final String TAG = "MODEL_SPONSOR_RATING";

    public ModelSponsorsRating(Context context) {
        super(context, TBL_NAME, COL_SPONSOR_ID, "sponsorId");
    }
}
