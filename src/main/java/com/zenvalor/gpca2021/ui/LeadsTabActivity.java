package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import com.zenvalor.gpca2021.db.ModelRegister;

import java.util.ArrayList;
import java.util.Map;

/**
 * The leads that the signed-in exhibitor (user type "2") collected at the expo (whichFrag
 * "leads"), as the sync's lead status stored them, newest first.
 */
public class LeadsTabActivity extends ModuleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Map<String, String>> aList = new ModelRegister(this).getMyLeads(mStore.get("end_user_id", ""), expoId);
        for (Map<String, String> row : aList) {
            row.put("detail", (row.get("companyName") + "  " + row.get("lead_type")).trim());
        }
        showRows(aList, "userName", "detail");
    }
}
