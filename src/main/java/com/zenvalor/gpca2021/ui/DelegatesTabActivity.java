/*
 * Shows one list fragment for an expo under the hotel-themed header; onCreate reads the extras and
 * puts the fragment that fragment() returns, which subclasses may override, into
 * section_container.
 */
package com.zenvalor.gpca2021.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.DelegatesFragment;

/**
 * The delegates of the expo (extras "expoEntity", "headerName") under the themed header.
 */
public class DelegatesTabActivity extends XPBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setThemedContent(R.style.hotel, R.layout.activity_section_frame, getIntent().getStringExtra("headerName"));
        ExpoEntity expoEntity = (ExpoEntity) getIntent().getSerializableExtra("expoEntity");
        // Replace, not add, so the container holds a single list even when onCreate runs again
        // after recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.section_container, fragment(expoEntity)).commit();
    }

    /** The list the screen shows. */
    protected Fragment fragment(ExpoEntity expoEntity) {
        return new DelegatesFragment(expoEntity, "");
    }
}
