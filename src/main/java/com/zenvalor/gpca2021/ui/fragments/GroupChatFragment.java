/*
 * Shows one chat channel and sends messages to it. newInstance stores the channel link in the
 * arguments; onCreateView reads it back, wires the list and send button, and loads the messages.
 * Both requests go through XLogic.getCountry with an operation parameter. A successful send clears
 * the box and reloads the whole list.
 */
package com.zenvalor.gpca2021.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.net.ResponseListener;
import com.zenvalor.gpca2021.net.XLogic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One chat channel: its messages, oldest first, as "sender: text", and a box to send a message as
 * the signed-in user (end_user_id). The chat service keeps each channel's messages; the app reaches
 * it through the event server's API (operations getChannelMessages and sendChannelMessage).
 */
public class GroupChatFragment extends XPFragment {

    private static final String ARG_CHANNEL_URL = "channelUrl";

    private String channelUrl;
    private ArrayAdapter<String> adapter;
    private EditText etMessage;

    /**
     * The channel link is put in the arguments bundle, not in a field, so it is still there when
     * the system recreates the fragment.
     */
    public static GroupChatFragment newInstance(String channelUrl) {
        GroupChatFragment fragment = new GroupChatFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL_URL, channelUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        // The arguments are always set by newInstance; a fragment created another way has none.
        channelUrl = getArguments().getString(ARG_CHANNEL_URL);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.lv_chat_messages)).setAdapter(adapter);
        etMessage = (EditText) view.findViewById(R.id.et_chat_message);
        view.findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        loadMessages();
        return view;
    }

    private void loadMessages() {
        Map<String, String> params = new HashMap<>();
        params.put("operation", "getChannelMessages");
        params.put("channel_url", channelUrl);
        // Only onResponse is overridden here, so a failed load leaves the list as it was.
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray messages = response.optJSONArray("data");
                // The reply can arrive after the fragment has left its activity, so nothing is
                // touched then; a reply without a data array also leaves the list unchanged.
                if (!isAdded() || messages == null) {
                    return;
                }
                // The list is rebuilt from scratch on each load, so a reload after sending shows
                // no duplicate lines.
                adapter.clear();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    // optString gives "" for a missing field, so a message without a sender shows
                    // as ": text".
                    adapter.add(message.optString("sender_name") + ": " + message.optString("message"));
                }
            }
        }, params);
    }

    private void sendMessage() {
        String text = etMessage.getText().toString().trim();
        // Text that is empty after trimming is not sent, and no request is made.
        if (text.isEmpty()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("operation", "sendChannelMessage");
        params.put("channel_url", channelUrl);
        // The sender is end_user_id; for a guest XPLogin stores "", so the request carries an
        // empty user id.
        params.put("user_id", mStore.get("end_user_id", ""));
        params.put("message", text);
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isAdded()) {
                    return;
                }
                // Only status 1 counts as sent; the box is cleared and the list reloaded, while
                // any other status keeps the text for a retry and shows a toast.
                if (response.optInt("status") == 1) {
                    etMessage.setText("");
                    loadMessages();
                } else {
                    Toast.makeText(getActivity(), R.string.chat_not_sent, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // The same toast is shown on a network error, unless the fragment has already left
                // its activity.
                if (isAdded()) {
                    Toast.makeText(getActivity(), R.string.chat_not_sent, Toast.LENGTH_SHORT).show();
                }
            }
        }, params);
    }
}
