package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelCategorySession;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lists the session categories of the event (title and description); a tap opens AgendaActivity
 * for that category with the extras this screen got (expoEntity, whichFrag, headerName) and
 * sessionCategoryId. For whichFrag "pd_courses" category "2" is left out, as HomeFragment leaves it
 * out before choosing to open this screen.
 */
public class SessionCategoryActivity extends XPBase {

    private ArrayList<Map<String, String>> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle extras = getIntent().getExtras();
        ExpoEntity expoEntity = (ExpoEntity) extras.getSerializable("expoEntity");
        setThemedContent(R.style.hotel, R.layout.activity_session_category, extras.getString("headerName", ""));

        categories = new ModelCategorySession(this).getAllSessionsCategory(expoEntity.getExpoId(), "session");
        if ("pd_courses".equals(extras.getString("whichFrag"))) {
            for (int j = categories.size() - 1; j >= 0; j--) {
                if (categories.get(j).get("session_category_id").equalsIgnoreCase("2")) {
                    categories.remove(j);
                }
            }
        }

        ListView list = findViewById(R.id.listSessionCategory);
        list.setAdapter(new SimpleAdapter(this, categories, android.R.layout.simple_list_item_2,
                new String[]{"category_title", "category_description"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle(extras);
                b.putString("sessionCategoryId", categories.get(position).get("session_category_id"));
                Intent i = new Intent(SessionCategoryActivity.this, AgendaActivity.class);
                i.putExtras(b);
                startActivity(i);
            }
        });
    }
}
