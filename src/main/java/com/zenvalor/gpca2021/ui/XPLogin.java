/*
 * Decides at launch whether to show the sign-in form, then sends each sign-in or guest request
 * through call(). call() shows the progress dialog and posts the params with XLogic.getCountry. A
 * success reaches the caller's listener, which must hide the dialog itself, check status and
 * message, and write the store before openHome. A network error is hidden and reported inside
 * call(), so it never reaches the listeners.
 */
package com.zenvalor.gpca2021.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvalor.gpca2021.R;
import com.zenvalor.gpca2021.net.ResponseListener;
import com.zenvalor.gpca2021.net.XLogic;
import com.zenvalor.gpca2021.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The launcher and sign-in screen. A signed-in user goes straight on to HomeActivity. Anyone else
 * (a new user, a guest sent here by a gated tile, a user after logout) signs in with email and
 * password at the event server's login, or goes on as a guest with the event's id. Both store
 * what the screens read: selected_expo_id, login_mode ("GuestUser" for a guest), user_type,
 * end_user_id and qr_code.
 */
public class XPLogin extends XPBase {

    /**
     * Sent as eventCode in the guest request; the server answers with the id of the event to
     * browse.
     */
    private static final String EVENT_CODE = "GPCA2021";

    private EditText edtEmail, edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty mode (never signed in) and "GuestUser" in any letter case both keep this
        // screen; any other value, such as "EmailUser", goes straight home.
        String loginMode = mStore.get("login_mode", "");
        if (!loginMode.equals("") && !loginMode.equalsIgnoreCase("GuestUser")) {
            openHome();
            // Returning here keeps the form from being built for a screen that is already
            // finishing.
            return;
        }
        setContentView(R.layout.activity_login);
        edtEmail = (EditText) findViewById(R.id.edtLoginEmail);
        edtPassword = (EditText) findViewById(R.id.edtLoginPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.btnGuest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueAsGuest();
            }
        });
    }

    private void signIn() {
        String email = edtEmail.getText().toString().trim();
        String password = edtPassword.getText().toString();
        // The email is trimmed, so an email of only spaces counts as empty; the password is
        // checked as typed.
        if (email.equals("") || password.equals("")) {
            justToast(getString(R.string.login_failed));
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("operation", "login");
        params.put("email", email);
        params.put("password", password);
        call(params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    // Only status 1 with message 6 counts as success; a missing or non-numeric
                    // field throws and ends in the catch, which shows the same failure toast.
                    if (response.getInt("status") == 1 && response.getInt("message") == 6) {
                        JSONObject user = response.getJSONObject("data");
                        // getString throws when a key is missing, so values set before the throw
                        // stay stored while login_mode keeps its old value.
                        mStore.set("selected_expo_id", user.getString("event_id"));
                        mStore.set("end_user_id", user.getString("user_id"));
                        mStore.set("user_type", user.getString("user_type"));
                        // optString gives "" when the user has no qr_code, so its absence does not
                        // fail the sign-in.
                        mStore.set("qr_code", user.optString("qr_code"));
                        // Written last because it is the flag onCreate reads; it is set only after
                        // every value above it is stored.
                        mStore.set("login_mode", "EmailUser");
                        openHome();
                    } else {
                        justToast(getString(R.string.login_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    justToast(getString(R.string.login_failed));
                }
            }
        });
    }

    /** A guest browses the event as a delegate (user type "1") without an account. */
    private void continueAsGuest() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("operation", "getEventId");
        params.put("eventCode", EVENT_CODE);
        call(params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                hideProgressDialog();
                try {
                    // Read before the status check, so a reply without a data array throws into
                    // the catch; the guest then stays on this screen with no message.
                    JSONArray data = response.getJSONArray("data");
                    if (response.getInt("status") == 1 && response.getInt("message") == 6 && data.length() > 0) {
                        // The first entry of data is taken as the event id.
                        mStore.set("selected_expo_id", data.getString(0));
                        // Clears the values of any earlier signed-in user so the guest does not
                        // keep that user's id or QR code.
                        mStore.set("end_user_id", "");
                        mStore.set("user_type", "1");
                        mStore.set("qr_code", "");
                        mStore.set("login_mode", "GuestUser");
                        openHome();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void call(Map<String, String> params, final Response.Listener<JSONObject> listener) {
        // Shown before the request; only the error path below hides it, so each success listener
        // calls hideProgressDialog first.
        showProgressDialog("Please wait...");
        XLogic.getCountry(new ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                Utils.handleError(XPLogin.this, error, 0);
            }
        }, params);
    }

    /** HomeActivity as the only screen: a guest's earlier home does not stay below it. */
    private void openHome() {
        Intent home = new Intent(this, HomeActivity.class);
        // Clearing the task removes every earlier screen, for example a guest's home opened before
        // sign-in.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(home);
        finish();
    }
}
