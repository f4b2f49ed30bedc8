package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import com.zenvalor.gpca2021.db.ModelExhiLiveDemo;

import java.util.ArrayList;
import java.util.Map;

/**
 * The exhibitors' live demos of the expo (whichFrag "live demo"), as the event sync stored them,
 * by date and time.
 */
public class ExhiLiveDemoActivity extends ModuleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Map<String, String>> aList = new ModelExhiLiveDemo(this).getLiveDemos(expoId);
        for (Map<String, String> row : aList) {
            row.put("when", row.get("show_date") + "  " + row.get("time_slot"));
        }
        showRows(aList, "desc", "when");
    }
}
