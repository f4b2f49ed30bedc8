/*
 * Opens a session's details screen for session 301, taps its Q&A button and follows the started
 * intents into QuestionListingQnA and then QNAActivity. The question is asked from a re-created
 * QNAActivity. A question stored for session 302 must not be listed. After the asked question is
 * sent, pausing and resuming the listing must show it first.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelQnA;
import com.zenvalor.gpca2021.db.ModelSession;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;

/** J27: a session's questions, from its details screen, and a question asked from a re-created screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionListingQnATest {

    @Rule
    public SessionFixture fx = new SessionFixture("tbl_session");

    /**
     * Creates and binds a fresh holder of view type 0 for the position, so the text is read
     * without the list being laid out.
     */
    private static String question(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.txtQuestion)).getText().toString();
    }

    @Test
    public void aQuestionAskedAppearsInTheSessionsList() throws Exception {
        // a question of session 302 stored from a later fetch
        new ModelQnA(fx.context).insert(new JSONObject("{last_modified_date:1700000000,data:[{session_que_id:'1702',ask_question:'Q',status:'1'}]}"), "45", "302");
        Intent details = new Intent(fx.context, SessionDetailsTabActivty.class);
        details.putExtra("expoEntity", fx.expo());
        details.putExtra("sessionId", "301");
        details.putExtra("headerText", "Sessions");
        details.putExtra("map", (Serializable) new ModelSession(fx.context).getSessionFrmSessionId("45", "301"));
        SessionDetailsTabActivty session = Robolectric.buildActivity(SessionDetailsTabActivty.class, details).setup().get();
        assertEquals("Opening Keynote", ((TextView) session.findViewById(R.id.txtSessionTitle)).getText().toString());
        session.findViewById(R.id.btnQnA).performClick();
        // The Q&A button records the session and expo ids in the fixture's store before starting
        // the listing.
        assertEquals("301", fx.store.get("qna_session_id", ""));
        assertEquals("45", fx.store.get("qna_expo_id", ""));

        ActivityController<QuestionListingQnA> listing = Robolectric.buildActivity(QuestionListingQnA.class,
                shadowOf(session).getNextStartedActivity()).setup();
        final RecyclerView list = listing.get().findViewById(R.id.recyclerView);
        SessionFixture.waitFor("the questions", () -> list.getAdapter() != null);
        // Only one question is listed although a question for session 302 was stored, so the
        // listing keeps to session 301.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("How will energy prices move?", question(list, 0));

        listing.get().findViewById(R.id.txtQnA).performClick();
        ActivityController<QNAActivity> ask = Robolectric.buildActivity(QNAActivity.class,
                shadowOf(listing.get()).getNextStartedActivity()).setup();
        // Re-creating before typing checks that submitting still works after a configuration
        // change; the request below still carries session 301 and event 45.
        ask.recreate();
        final QNAActivity asking = ask.get();
        ((EditText) asking.findViewById(R.id.etquestion)).setText("When is lunch?");
        asking.findViewById(R.id.butSubmit).performClick();
        SessionFixture.waitFor("the question sent", asking::isFinishing);
        assertTrue(fx.request("AskSessionQuestion").contains("&event_id=45&session_id=301"));

        // Pausing and resuming makes the listing load its questions again, and the new one comes
        // at position 0, ahead of the earlier question.
        listing.pause().resume();
        SessionFixture.waitFor("the new question", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("When is lunch?", question(list, 0));
    }
}
