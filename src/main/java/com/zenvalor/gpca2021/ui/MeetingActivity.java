package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.MeetingsFragment;

/**
 * The meetings of the expo (extras "expoEntity", "headerName") under the themed header.
 */
public class MeetingActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.hotel);
        setContentView(R.layout.activity_section_frame);
        ((TextView) findViewById(R.id.tvheaderTitle)).setText(getIntent().getStringExtra("headerName"));
        findViewById(R.id.img_home).setVisibility(View.GONE);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ExpoEntity expoEntity = (ExpoEntity) getIntent().getSerializableExtra("expoEntity");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.section_container, new MeetingsFragment(expoEntity, "")).commit();
    }
}
