package com.zenvalor.gpca2021.net;

import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenvalor.gpca2021.AppController;
import com.zenvalor.gpca2021.utils.Globals;

import java.util.Map;

/**
 * Server calls to the event server's user.php whose query is given as a map of parameters.
 */
public class XLogic {

    private static final String SERVER_URL = "https://api.events.example/api/user.php";

    /**
     * GETs user.php with params as query (e.g. operation=getIndustry) and hands the JSON answer,
     * or the error, to listener.
     */
    public static void getCountry(ResponseListener listener, Map<String, String> params) {
        Uri.Builder url = Uri.parse(SERVER_URL).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.appendQueryParameter(param.getKey(), param.getValue());
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url.build().toString(), null,
                listener, listener);
        request.setRetryPolicy(new DefaultRetryPolicy(Globals.timeOutLimit, 1, 1f));
        AppController.getInstance().addTorequestQueue(request, "XLogic");
    }
}
