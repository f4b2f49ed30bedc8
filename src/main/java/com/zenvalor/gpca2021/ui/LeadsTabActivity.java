package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelRegister;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The leads that the signed-in exhibitor (user type "2") collected at the expo (whichFrag
 * "leads"), as the sync's lead status stored them, newest first.
 */
public class LeadsTabActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(b.getString("headerName"));
        String expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        ArrayList<Map<String, String>> aList = new ModelRegister(this).getMyLeads(mStore.get("end_user_id", ""), expoId);
        for (Map<String, String> row : aList) {
            row.put("detail", (row.get("companyName") + "  " + row.get("lead_type")).trim());
        }
        findViewById(R.id.txtNoData).setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.listModule)).setAdapter(new SimpleAdapter(this, aList, android.R.layout.simple_list_item_2,
                new String[]{"userName", "detail"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
