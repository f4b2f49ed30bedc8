package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelQnA;
import com.zenvalor.gpca2021.entities.ExpoEntity;

import java.util.Map;

/**
 * One session: title, heading, date and time, location and description from the session row
 * ("map" extra, keys as ModelSession gives them), with the way to its Q&A (QuestionListingQnA, which
 * reads the session from the storage keys qna_session_id, qna_expo_id and qna_from) and to its live
 * polls (PollingListActivity, extras expoId and sessionId). Opened by a row of
 * SessionFragmentHotelShow and by a session reminder, with the extras expoEntity, sessionId,
 * filterdate, headerText, sessionCategoryId and map.
 */
public class SessionDetailsTabActivty extends XPBase {

    private String expoId = "", sessionId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        expoId = ((ExpoEntity) extras.getSerializable("expoEntity")).getExpoId();
        sessionId = extras.getString("sessionId");
        Map<String, String> session = (Map<String, String>) extras.getSerializable("map");

        setThemedContent(R.style.hotel, R.layout.activity_session_details, extras.getString("headerText"));
        ((TextView) findViewById(R.id.txtSessionTitle)).setText(session.get("title"));
        ((TextView) findViewById(R.id.txtSessionHeading)).setText(session.get("heading"));
        ((TextView) findViewById(R.id.txtSessionTime)).setText(session.get("date") + "  " + session.get("start") + " to " + session.get("end"));
        ((TextView) findViewById(R.id.txtSessionLocation)).setText(session.get("location"));
        ((TextView) findViewById(R.id.txtSessionDescription)).setText(session.get("description"));

        findViewById(R.id.btnQnA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With questions already stored for the session the list shows them at once
                // (pull to refresh fetches); without, it fetches them.
                mStore.set("qna_session_id", sessionId);
                mStore.set("qna_expo_id", expoId);
                mStore.set("qna_from", new ModelQnA(SessionDetailsTabActivty.this).isRecordAvailable(sessionId, expoId) ? "SessionDetail" : "");
                startActivity(new Intent(SessionDetailsTabActivty.this, QuestionListingQnA.class));
            }
        });
        findViewById(R.id.btnLivePoll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent polls = new Intent(SessionDetailsTabActivty.this, PollingListActivity.class);
                polls.putExtra("expoId", expoId);
                polls.putExtra("sessionId", sessionId);
                startActivity(polls);
            }
        });
    }
}
