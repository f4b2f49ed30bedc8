package com.zenvalor.gpca2021.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelSession;
import com.zenvalor.gpca2021.entities.ExpoEntity;
import com.zenvalor.gpca2021.ui.fragments.SessionFragmentHotelShow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

/**
 * The agenda of one event: one SessionFragmentHotelShow page per session date, in date order,
 * titled like "Fri, 06 Dec". Opened from HomeFragment's tiles and SessionCategoryActivity with the
 * extras expoEntity, whichFrag ("session", "conference", "pd_courses"), headerName and, for one
 * session category, sessionCategoryId. The pages list the sessions that fromWhere() selects.
 */
public class AgendaActivity extends XPBase {

    protected ExpoEntity expoEntity;
    protected String whichFrag = "session";
    protected String headerName = "";
    protected String sessionCategoryId = "";
    protected ArrayList<String> dates = new ArrayList<>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");
        whichFrag = extras.getString("whichFrag", "session");
        headerName = extras.getString("headerName", "");
        sessionCategoryId = extras.getString("sessionCategoryId", "");
        setThemedContent(R.style.hotel, R.layout.activity_agenda, headerTitle());

        // The dates are those of the sessions this agenda lists, in time order.
        ArrayList<Map<String, String>> sessions = new ModelSession(this).getAllSessionsByTime(expoEntity.getExpoId(),
                "", "Time", fromWhere(), sessionCategoryId);
        for (Map<String, String> session : sessions) {
            if (!dates.contains(session.get("date"))) {
                dates.add(session.get("date"));
            }
        }
        findViewById(R.id.txtNoDates).setVisibility(dates.isEmpty() ? View.VISIBLE : View.GONE);

        mViewPager = findViewById(R.id.agenda_pager);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return new SessionFragmentHotelShow(expoEntity, dates.get(position), whichFrag, headerName,
                        fromWhere(), sessionCategoryId);
            }

            @Override
            public int getCount() {
                return dates.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                try {
                    return new SimpleDateFormat("EEE, dd MMM", Locale.US).format(
                            new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dates.get(position)));
                } catch (ParseException e) {
                    return dates.get(position);
                }
            }
        });
    }

    /** Which sessions the pages list (SessionFragmentHotelShow's fromWhere): here the menu's kind. */
    protected String fromWhere() {
        return whichFrag;
    }

    protected String headerTitle() {
        return headerName;
    }
}
