/*
 * Covers the monthly commitment screen that the relaunched start screen opens for a signed-in
 * user. Each test signs in, starts SplashScreenActivity again to reach CommitmentActivity, fills
 * row fields and taps Save. It then checks the result through what the server stored
 * (storedCommitment), the latest toast, or the requests seen on the Volley queue. The cases are a
 * complete save, a typed value surviving row recycling, refusal of incomplete rows, a failed load,
 * and a save refused once and then accepted.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.AsmWiseSrActivity;
import com.talvazo.barikicrm.activities.CommitmentActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.activities.SplashScreenActivity;
import com.talvazo.barikicrm.volley.AppController;
import com.android.volley.AuthFailureError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class CommitmentTest extends AppTestBase {

    /** sr2 signs in, restarts the app and is held on the commitment screen with D004 left to commit. */
    private View openCommitmentRow() {
        // After this first sign-in the user stays stored, so the relaunched splash goes to the
        // commitment screen instead of the login screen.
        signIn("sr2", "sr2pass", RetailerListActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        CommitmentActivity screen = next(CommitmentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerActCommitment);
        // The adapter is set when the load reply arrives, so the test waits for both the adapter
        // and a laid-out row.
        waitFor("commitment rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txtSaveActCommitment).getVisibility());
        View row = list.getChildAt(0);
        assertEquals("D004", ((TextView) row.findViewById(R.id.txtDistrCodeCellCommitment)).getText().toString());
        // The retailer target comes from the server already filled, with 6.
        assertEquals("6", ((TextView) row.findViewById(R.id.edtRetTargetCellCommitment)).getText().toString());
        return row;
    }

    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id)).setText(text);
    }

    private JSONObject storedCommitment(int sr, int distributor) {
        // Matches on SR, distributor and the current month and year, and returns null when nothing
        // matches.
        LocalDate today = LocalDate.now();
        synchronized (server.data()) {
            JSONArray all = server.data().optJSONArray("commitments");
            for (int i = 0; i < all.length(); i++) {
                JSONObject c = all.optJSONObject(i);
                if (c.optInt("SrId") == sr && c.optInt("DistributorId") == distributor
                        && c.optInt("Month") == today.getMonthValue() && c.optInt("Year") == today.getYear()) {
                    return c;
                }
            }
        }
        return null;
    }

    @Test
    public void uncommittedSrCommitsAndLandsOnHome() throws Exception {
        View row = openCommitmentRow();
        type(row, R.id.edtRetailerCellCommitment, "5");
        type(row, R.id.edtPrimarySaleCellCommitment, "200000");
        type(row, R.id.edtSecSaleNameCellCommitment, "120000");
        type(row, R.id.edtOrderCellCommitment, "50000");
        type(row, R.id.edtLOICellCommitment, "30000");
        type(row, R.id.edtDistCellCommitment, "1");
        type(row, R.id.edtCallCellCommitment, "18");
        type(row, R.id.edtCommentCellCommitment, "Festival stock");
        // The row's context is the activity that hosts the list.
        CommitmentActivity screen = (CommitmentActivity) row.getContext();
        screen.findViewById(R.id.txtSaveActCommitment).performClick();

        RetailerListActivity home = next(RetailerListActivity.class);
        assertNotNull(home);
        // Saving finishes the commitment screen and opens the home screen.
        assertTrue(screen.isFinishing());
        // the start screen reads this to skip the server check on the next launch this month
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(app.getString(R.string.key_is_commitment), false));
        // Looked up as SR 3 with distributor 4, the ids the saved D004 row must carry.
        JSONObject saved = storedCommitment(3, 4);
        assertNotNull(saved);
        assertEquals(5, saved.getDouble("Retailer_Commitment"), 0);
        assertEquals(200000, saved.getDouble("PrimarySale_Commitment"), 0);
        assertEquals(120000, saved.getDouble("SecondarySale_Commitment"), 0);
        // The Order field's value is stored under OrderText and read back here as a number.
        assertEquals(50000, saved.getDouble("OrderText"), 0);
        assertEquals(18, saved.getInt("Call_Commitment"));
        assertEquals(1, saved.getInt("Distributor_Commitment"));
        assertEquals("Festival stock", saved.getString("Comments"));
    }

    @Test
    public void fractionTypedIntoARowIsKeptWhenTheRowIsShownAgain() throws Exception {
        // no SR has committed this month, so asm1 is held with four rows
        synchronized (server.data()) {
            // Removes this month's entries from the highest index down, so deleting one entry does
            // not shift the indexes still to be checked.
            JSONArray all = server.data().getJSONArray("commitments");
            for (int i = all.length() - 1; i >= 0; i--)
                if (all.getJSONObject(i).optInt("Month") == LocalDate.now().getMonthValue())
                    all.remove(i);
        }
        signIn("asm1", "asm1pass", AsmWiseSrActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        RecyclerView list = next(CommitmentActivity.class).findViewById(R.id.recyclerActCommitment);
        waitFor("commitment rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        // With nothing committed this month, all four of asm1's rows are listed.
        assertEquals(4, list.getAdapter().getItemCount());
        // Types a fractional value into the first row's LOI field.
        type(list.getChildAt(0), R.id.edtLOICellCommitment, "12.5");
        // scroll to the last row and back to the first
        while (list.findViewHolderForAdapterPosition(3) == null) list.scrollBy(0, 100);
        while (list.findViewHolderForAdapterPosition(0) == null) list.scrollBy(0, -100);
        // Scrolling away recycles the first row's holder, so rebinding it must bring back the
        // typed 12.5 rather than the row's initial value.
        assertEquals("12.5", text(row(list, 0), R.id.edtLOICellCommitment));
    }

    @Test
    public void incompleteRowIsNotSaved() {
        View row = openCommitmentRow();
        CommitmentActivity screen = (CommitmentActivity) row.getContext();
        View save = screen.findViewById(R.id.txtSaveActCommitment);
        // With no field typed, Save only shows the toast.
        save.performClick();
        assertEquals("Fill all the fields", ShadowToast.getTextOfLatestToast());

        // The order, distributor and call fields stay empty, so the row is still incomplete.
        type(row, R.id.edtRetailerCellCommitment, "5");
        type(row, R.id.edtPrimarySaleCellCommitment, "200000");
        type(row, R.id.edtSecSaleNameCellCommitment, "120000");
        type(row, R.id.edtLOICellCommitment, "30000");
        // Clearing the recorded toasts makes sure the next assertion sees a toast from the second
        // click only.
        ShadowToast.reset();
        save.performClick();
        assertEquals("Fill all the fields", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No screen was started, the activity is still open, and nothing reached the server.
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(screen.isFinishing());
        assertNull(storedCommitment(3, 4));
    }

    @Test
    public void failedLoadClosesTheLoadingDialog() {
        signIn("sr2", "sr2pass", RetailerListActivity.class);
        // Makes the load call answer 500, so the screen's error path still has to close its
        // loading dialog.
        server.fail("App_Load_Distributor_Commitment", 500, "Server error");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        next(CommitmentActivity.class);
        waitFor("the loading dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowsQueuedByARefusedSaveArePostedOnce() throws Exception {
        synchronized (server.data()) {
            // With this entry removed sr2 has a second distributor to commit, so two rows are
            // listed.
            server.data().getJSONArray("commitments").remove(2); // sr2's D002 commitment
        }
        signIn("sr2", "sr2pass", RetailerListActivity.class);
        List<String> posted = new ArrayList<>();
        // Records the "data" header of every insert request the queue finishes, whether it
        // succeeded or failed.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> {
            // getHeaders is declared to throw AuthFailureError, which is why the call is wrapped
            // in a try.
            try {
                if (r.getUrl().endsWith("App_Insert_Distributor_Commitment")) {
                    posted.add(r.getHeaders().get("data"));
                }
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        CommitmentActivity screen = next(CommitmentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerActCommitment);
        waitFor("two rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            for (int id : new int[]{R.id.edtPrimarySaleCellCommitment, R.id.edtSecSaleNameCellCommitment,
                    R.id.edtOrderCellCommitment, R.id.edtLOICellCommitment}) {
                type(row(list, i), id, "1000");
            }
        }
        // Only row 0 gets a retailer count, so the first save is refused.
        type(row(list, 0), R.id.edtRetailerCellCommitment, "5");
        View save = screen.findViewById(R.id.txtSaveActCommitment);
        save.performClick();
        assertEquals("Fill all the fields", ShadowToast.getTextOfLatestToast());
        // Giving row 1 its retailer count completes both rows for the second save.
        type(row(list, 1), R.id.edtRetailerCellCommitment, "4");
        save.performClick();
        next(RetailerListActivity.class);
        // The first insert's data holds exactly two rows, showing that the refused save queued
        // nothing extra.
        assertEquals(posted.toString(), 2, new JSONArray(posted.get(0)).length());
    }
}
