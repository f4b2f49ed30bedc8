package com.zenvalor.gpca2021;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zenvalor.gpca2021.db.IceDBHelper;
import com.zenvalor.gpca2021.db.ModelHomeMenu;
import com.zenvalor.gpca2021.ui.HomeActivity;
import com.zenvalor.gpca2021.ui.fragments.HomeFragment;
import com.zenvalor.gpca2021.utils.LocalStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import standin.EventServer;

/**
 * Runs the app as a user starts it, for Launch and the home tests: the stand-in event server on a
 * free port (gpca.server points at it), the launcher, and the system's part: starting the
 * activities and services the app asks for and answering permission requests.
 */
public final class AppRunner {

    public final EventServer server;
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalStorage store = new LocalStorage(app);
    /** The home screen that startHome opened. */
    public HomeActivity home;
    /** The screens that start opened; stop closes them, so that none runs on into the next test. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The server calls queued and not finished yet (answered, failed or dropped). */
    private final Set<Request<?>> underWay = ConcurrentHashMap.newKeySet();

    public AppRunner() throws Exception {
        // Each test has a new application and database file; these statics outlive it. The helper
        // is made for this application at once: an earlier test's ad timer, still ticking, would
        // otherwise make it for that test's database.
        java.lang.reflect.Field db = IceDBHelper.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        IceDBHelper.getInstance(app);
        HomeFragment.permissionFlag = "";
        server = EventServer.start(0);
        System.setProperty(AppController.SERVER_PROPERTY, server.base());
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                underWay.add(request);
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                underWay.remove(request);
            }
        });
    }

    public void stop() {
        for (ActivityController<? extends Activity> screen : screens) {
            screen.pause().stop().destroy();
        }
        // a request still under way would answer into the next test's database
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        queue.cancelAll(request -> true);
        queue.stop();
        System.clearProperty(AppController.SERVER_PROPERTY);
        server.stop();
    }

    /**
     * From the launcher: signs in with email and password, or with email null goes on as a guest;
     * the event sync runs; HomeActivity's storage request is granted once the home menu arrived.
     */
    public HomeActivity startHome(String email, String password) {
        home = signIn(start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())), email, password);
        ModelHomeMenu menu = new ModelHomeMenu(app);
        waitUntil(() -> menu.getHomeMenuData(store.get("selected_expo_id", ""), store.get("user_type", "")).size() > 0);
        answerPermissions(home, true);
        runServices();
        return home;
    }

    /** On the sign-in screen login: signs in, or with email null goes on as a guest; the event sync starts. */
    public HomeActivity signIn(Activity login, String email, String password) {
        if (email == null) {
            login.findViewById(R.id.btnGuest).performClick();
        } else {
            ((EditText) login.findViewById(R.id.edtLoginEmail)).setText(email);
            ((EditText) login.findViewById(R.id.edtLoginPassword)).setText(password);
            login.findViewById(R.id.btnLogin).performClick();
        }
        waitUntil(login::isFinishing);
        HomeActivity signedIn = (HomeActivity) nextActivity();
        runServices();
        return signedIn;
    }

    /** Taps the home tile of menuId after the 3 s tap throttle. */
    public void tap(String menuId) {
        pass(4);
        tile(menuId).performClick();
    }

    /** Taps the home tile of menuId and starts the screen it opens. */
    public Activity open(String menuId) {
        tap(menuId);
        return nextActivity();
    }

    /** The home tile of menuId (the selected expo's menu for the user's type), scrolled into view. */
    public View tile(String menuId) {
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        List<Map<String, String>> rows = new ModelHomeMenu(app).getHomeMenuData(store.get("selected_expo_id", ""), store.get("user_type", ""));
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).get("menu_id").equals(menuId)) {
                grid.scrollToPosition(i);
                idle();
                return grid.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no tile " + menuId);
    }

    /** Starts the activity that intent names, as the system does. */
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(screen, intent).setup());
            idle();
            return screens.get(screens.size() - 1).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity the app started last, now running. */
    public Activity nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        return start(next);
    }

    /** Runs the services the app started, as the system does. */
    public void runServices() {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            try {
                Class<? extends Service> service = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, i).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The user's answer to the activity's last permission request. */
    public void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        Intent asking = shadowOf(app).peekNextStartedActivity();
        if (asking != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asking.getAction())) {
            shadowOf(app).getNextStartedActivity();
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the app's clock (delayed work runs, the 3 s tap throttle expires). */
    public void pass(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Idles the main looper until every server call queued so far has come back and finished. */
    public void settle() {
        waitUntil(underWay::isEmpty);
    }

    /** Idles the main looper while the stand-in answers, until done (at most about 15 s). */
    public void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
