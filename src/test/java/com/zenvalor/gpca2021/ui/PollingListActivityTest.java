/*
 * Seeds an expo theme and opens PollingListActivity for session 301 of expo 45 on SessionFixture's
 * data. It taps the first poll to open PollDetailActivity, picks an answer and confirms it in the
 * dialog. It then waits until the answer is stored locally and checks the exact request body sent
 * for updatePollQuesAnswer.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.db.ModelExpoTheme;
import com.zenvalor.gpca2021.db.ModelPollQnA;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J28: a session's live polls; an answer chosen and confirmed is sent and stored. */
@RunWith(RobolectricTestRunner.class)
public class PollingListActivityTest {

    /**
     * Supplies the context and the record of requests sent, read back with request; JUnit requires
     * rule fields to be public.
     */
    @Rule
    public SessionFixture fx = new SessionFixture();

    /**
     * Sends a down event and, 50 ms later, an up event at the view's centre through its
     * RecyclerView parent, so the list's touch handling sees a tap; the coordinates are relative
     * to that parent, and the view must already be laid out.
     */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        RecyclerView parent = (RecyclerView) view.getParent();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aPollAnswerIsSentAndRecorded() throws Exception {
        // a short hex header colour, which Color.parseColor rejects, leaves the layout's colour
        new ModelExpoTheme(fx.context).insert(new JSONObject("{data:[{expo_id:'45',expo_theme:{event_detail_page_header_bg_color:'#FFF'}}]}"), fx.context);
        Intent intent = new Intent(fx.context, PollingListActivity.class);
        intent.putExtra("expoId", "45");
        intent.putExtra("sessionId", "301");
        PollingListActivity polls = Robolectric.buildActivity(PollingListActivity.class, intent).setup().get();
        final RecyclerView list = polls.findViewById(R.id.recyclerView);
        // Children exist only after layout, so two children means both polls are bound and can be
        // tapped.
        SessionFixture.waitFor("the polls", () -> list.getChildCount() == 2);

        tap(list.getChildAt(0));
        Intent detail = shadowOf(polls).getNextStartedActivity();
        assertEquals("1602", detail.getStringExtra("question_id"));
        PollDetailActivity poll = Robolectric.buildActivity(PollDetailActivity.class, detail).setup().get();
        RadioGroup options = (RadioGroup) ((LinearLayout) poll.findViewById(R.id.lin_livepoll)).getChildAt(1);
        assertEquals(2, options.getChildCount());
        // check takes a view id, so 4 is the id of an option button; the request below carries
        // answer_id=4 and the stored answer becomes Yes.
        options.check(4);
        poll.findViewById(R.id.btn_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();

        final ModelPollQnA db = new ModelPollQnA(fx.context);
        SessionFixture.waitFor("the answer stored", () -> "Yes".equals(db.getAllPollQuestions("301", "45").get(0).get(ModelPollQnA.COL_ANSWER)));
        assertEquals("operation=updatePollQuesAnswer&question_id=1602&session_id=301&answer_id=4&user_id=1001",
                fx.request("updatePollQuesAnswer"));
    }
}
