/*
 * Sends a chat message through ChatActivity against a local EventServer, then checks the message
 * list and the input field. The server's address reaches the app through the gpca.server system
 * property. The test sets it before the activity is built and clears it after each test, so no
 * later test points at a stopped server.
 */
package com.zenvalor.gpca2021.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.utils.LocalStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.EventServer;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Port 0 lets the system pick a free port; base() gives the resulting address.
     */
    private final EventServer server = EventServer.start(0);

    @After
    public void stop() {
        server.stop();
        System.clearProperty("gpca.server");
    }

    @Test
    public void sentMessageShowsInTheChannel() throws Exception {
        System.setProperty("gpca.server", server.base());
        new LocalStorage(RuntimeEnvironment.getApplication()).set("end_user_id", "1001");
        Intent start = new Intent().putExtra("channelUrl", "channel-1001-1002")
                .putExtra("delegateName", "Exhibitor").putExtra("fromGCM", "no");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, start).setup().get();
        ListView messages = chat.findViewById(R.id.lv_chat_messages);
        // Waits at most 500 × 10 ms, five seconds, for the screen's first request. It then allows
        // time for the answer and runs the callbacks queued on the main looper.
        for (int i = 0; i < 500 && server.requests().isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) chat.findViewById(R.id.et_chat_message)).setText("See you at booth 12");
        chat.findViewById(R.id.btn_chat_send).performClick();
        // Uses the same five-second bound, idling the main looper on each pass so that any update
        // posted there runs.
        for (int i = 0; i < 500 && messages.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("Dana Delegate: See you at booth 12", messages.getAdapter().getItem(0));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_chat_message)).getText().toString());
    }
}
