/*
 * Shows the floor plans in two passes: onCreate shows the stored rows first, then asks the server
 * for changes. When the answer arrives, onFetched writes it to the database and shows the list
 * again from storage. The list on screen and the click handler share aList, so a tapped position
 * opens the plan in that row.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvalor.gpca2021.db.ModelFloorPlan;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The floor plans of the expo (whichFrag "floorMap"): the stored ones at once, then those the
 * server changed since the last fetch. Tapping a plan opens its document.
 */
public class FloorPlanTabActivity extends ModuleListActivity {

    private ModelFloorPlan dbFloorPlan;
    /**
     * Replaced on each show; the listener reads the field at tap time, so positions always refer
     * to the rows currently listed.
     */
    private ArrayList<Map<String, String>> aList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbFloorPlan = new ModelFloorPlan(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aList.get(position).get("document_url"))));
            }
        });
        showFloorPlans();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("operation", "getFloorPlan");
        params.put("event_id", expoId);
        // Sends the date stored for this expo, so the server returns only the plans changed since
        // then.
        params.put("last_modified_date", dbFloorPlan.getLastMDate(expoId));
        fetch(params);
    }

    private void showFloorPlans() {
        aList = dbFloorPlan.getFloorPlans(expoId);
        showRows(aList, "document_name", "document_type");
    }

    @Override
    protected void onFetched(JSONObject response) throws JSONException {
        // Stores first and then reads the list again, so the screen shows the stored rows merged
        // with the new ones.
        dbFloorPlan.updateOrInsert(response, expoId);
        showFloorPlans();
    }
}
