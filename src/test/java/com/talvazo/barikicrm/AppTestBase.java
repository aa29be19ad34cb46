/*
 * Base class for the Robolectric tests that drive the app through its screens against a
 * StubServer. Before each test it starts the server on port 8765 and grants the permissions the
 * app asks for, and after each test it stops the server. Tests sign in with signIn, move between
 * screens with next, and wait on background work with waitFor, which keeps running the main looper
 * while it waits. The other helpers read screen text (text, texts, rows), edit the server's data
 * (rename) and bring list rows into view (row).
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.SplashScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import backend.StubServer;

/**
 * Starts the back-end stand-in on the app's port for each test, grants the app's permissions as
 * the user would, and lets a test wait while the app's background threads and the server work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() {
        // The server is started here before each test and stopped in stopServer after it, so each
        // test runs against its own server instance.
        server = StubServer.start(8765);
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so the app's permission checks pass without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after 30 seconds. */
    protected void waitFor(String what, BooleanSupplier condition) {
        // The 30-second limit is wall-clock time, counted from the call.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs every callback posted to the main looper, such as network listeners and
            // Handler posts, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives background threads and the server time to make progress
                // between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the app starts an activity of the given type and creates it as the system would. */
    protected <T extends Activity> T next(Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity below
        // removes it, so each started activity is consumed exactly once.
        waitFor("start of " + type.getSimpleName(), () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails when the app started an activity of another type, for example when sign-in opens a
        // different home screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives create, start, postCreate, resume and visible, in that order, with the
        // intent the app sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the app, signs in as a user types it and returns the home screen the app opens. */
    protected <T extends Activity> T signIn(String user, String password, Class<T> home) {
        // The splash screen must start LoginActivity, and next waits for that start.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        type(next(LoginActivity.class), user, password);
        return next(home);
    }

    /** Types the user name and password on the login screen and taps Submit. */
    protected static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.edtUserNameActLogin)).setText(user);
        ((EditText) login.findViewById(R.id.edtPasswordActLogin)).setText(password);
        // The click starts the sign-in request; the next call to next waits for its result.
        login.findViewById(R.id.txtSubmitActLogin).performClick();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each rename increments this before using it, so the ids it writes rise as 1001, 1002 and so
     * on.
     */
    private int lastUpdateId = 1000;

    /** Renames a retailer on the server as an edit there would, with a newer LastUpdateId. */
    protected void rename(int retailerId, String name) throws Exception {
        // Holds the server's data lock while editing, so the server never reads a half-made
        // change.
        synchronized (server.data()) {
            JSONArray retailers = server.data().getJSONArray("retailers");
            for (int i = 0; i < retailers.length(); i++) {
                JSONObject r = retailers.getJSONObject(i);
                if (r.getInt("RetailerId") == retailerId) {
                    // Every retailer with a matching id is renamed, and the higher LastUpdateId
                    // marks the record as newer for a sync.
                    r.put("Ret_Jeweler_Name", name).put("LastUpdateId", ++lastUpdateId);
                }
            }
        }
    }

    /** Scrolls the list to a row when it is not laid out, as the user would, and returns its view. */
    protected View row(RecyclerView list, int i) {
        // Scrolls only when no holder exists for the position, so a row that is already laid out
        // is not moved.
        if (list.findViewHolderForAdapterPosition(i) == null) {
            list.scrollToPosition(i);
        }
        // The holder appears after the next layout pass, which waitFor brings about by idling the
        // looper.
        waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits for the upload that a submit starts behind a progress dialog. */
    protected void uploaded() {
        // Takes the latest dialog at the time of the call, so this must run right after the submit
        // has shown its progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("upload", () -> !progress.isShowing());
    }

    /** The text of every row the list's adapter holds, bound as the list would bind it, a line a row. */
    protected static String rows(RecyclerView list) {
        // Runs pending UI work first, for example an adapter update posted by a search.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds a fresh holder for every position, so rows that are off screen are read as
            // well.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            sb.append(texts(holder.itemView, true)).append('\n');
        }
        return sb.toString();
    }

    /** The texts of the TextViews under view, each followed by "|"; idOnly leaves out labels with no id. */
    protected static String texts(View view, boolean idOnly) {
        // A TextView's own text comes first, then its children's texts in order. EditTexts count
        // as TextViews too. With idOnly set, a TextView without an id, such as a fixed label, adds
        // nothing.
        StringBuilder sb = new StringBuilder(view instanceof TextView && (!idOnly || view.getId() != View.NO_ID)
                ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i), idOnly));
            }
        }
        return sb.toString();
    }
}
