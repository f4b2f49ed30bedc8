package com.zenvalor.gpca2021.ui;

import androidx.fragment.app.Fragment;

import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.MeetingsFragment;

/**
 * The meetings of the expo (extras "expoEntity", "headerName") under the themed header.
 */
public class MeetingActivity extends DelegatesTabActivity {

    @Override
    protected Fragment fragment(ExpoEntity expoEntity) {
        return new MeetingsFragment(expoEntity, "");
    }
}
