package com.zenvalor.gpca2021;

import android.app.Application;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * The application: holds the one Volley request queue that every server call goes through, and
 * the fragment states that screens keep across their re-creation.
 *
 * Server setting: when the system property "gpca.server" is set (for example
 * "http://127.0.0.1:8765"), every URL sent through the queue has its scheme and host replaced by
 * that value; path and query stay as written. Without it the code's own addresses are used. The
 * property is read on every request, so it may be set after the application has started.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /** The system property that points server calls at another server. */
    public static final String SERVER_PROPERTY = "gpca.server";

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    private final Map<String, Fragment.SavedState> mFragmentSavedStates = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /** The one queue, made on first use with an HTTP stack that applies the server setting. */
    public synchronized RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewriteServerUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    /** Tags the request (by default with TAG) and queues it. */
    public <T> void addTorequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Replaces scheme and host (with port) of url by the "gpca.server" setting, e.g. with
     * "http://127.0.0.1:8765", "https://api.events.example/api/user.php?operation=x" becomes
     * "http://127.0.0.1:8765/api/user.php?operation=x". Without the setting url is returned as is.
     */
    public static String rewriteServerUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY, "");
        if (server.isEmpty() || url == null) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /** Keeps (or with null, drops) the saved state of a fragment under key. */
    public void setFragmentSavedState(String key, Fragment.SavedState state) {
        if (state == null) {
            mFragmentSavedStates.remove(key);
        } else {
            mFragmentSavedStates.put(key, state);
        }
    }
}
