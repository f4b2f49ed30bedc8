package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExhiLiveDemo;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * The exhibitors' live demos of the expo (whichFrag "live demo"), as the event sync stored them,
 * by date and time.
 */
public class ExhiLiveDemoActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_list);
        Bundle b = getIntent().getExtras();
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(b.getString("headerName"));
        String expoId = ((ExpoEntity) b.getSerializable("expoEntity")).getExpoId();
        ArrayList<Map<String, String>> aList = new ModelExhiLiveDemo(this).getLiveDemos(expoId);
        for (Map<String, String> row : aList) {
            row.put("when", row.get("show_date") + "  " + row.get("time_slot"));
        }
        findViewById(R.id.txtNoData).setVisibility(aList.isEmpty() ? View.VISIBLE : View.GONE);
        ((ListView) findViewById(R.id.listModule)).setAdapter(new SimpleAdapter(this, aList, android.R.layout.simple_list_item_2,
                new String[]{"desc", "when"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
