package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import com.zenvalor.gpca2021.db.ModelEventCheckIn;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's check-ins at the expo (whichFrag "eventChkIn"): each badge checked in, the user's own
 * and its family members', and whether it was scanned or entered by hand. The stored ones show at
 * once and are replaced by the server's.
 */
public class EventCheckInActivty extends ModuleListActivity {

    private ModelEventCheckIn dbCheckIn;
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = mStore.get("end_user_id", "");
        dbCheckIn = new ModelEventCheckIn(this);
        showCheckIns();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("operation", "getEventCheckIn");
        params.put("event_id", expoId);
        params.put("user_id", userId);
        fetch(params);
    }

    private void showCheckIns() {
        ArrayList<Map<String, String>> aList = dbCheckIn.getCheckIns(expoId, userId);
        for (Map<String, String> row : aList) {
            row.put("detail", (row.get("family_member") + " " + row.get("scan_manual")).trim());
        }
        showRows(aList, "badge_number", "detail");
    }

    @Override
    protected void onFetched(JSONObject response) throws JSONException {
        dbCheckIn.insert(response, expoId, userId);
        showCheckIns();
    }
}
