/*
 * Exercises start-up, sign-in, the option popup, manual sync and logout. Each test starts from the
 * splash or login screen, then checks which activity started next, what the sync dialog showed
 * when it closed, the default SharedPreferences, and row counts of the device tables. pick reports
 * which activity a menu tap started, syncFromMenu waits for the sync dialog to close, and
 * closedSyncDialog reads its final text. Several tests make a server step fail to show that
 * sign-in sync carries on past it.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.talvazo.barikicrm.activities.AsmWiseSrActivity;
import com.talvazo.barikicrm.activities.CommitmentActivity;
import com.talvazo.barikicrm.activities.DistributorStockRecordActivity;
import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.NewRetailerActivity;
import com.talvazo.barikicrm.activities.PjpDayActivity;
import com.talvazo.barikicrm.activities.ReportActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.activities.SplashScreenActivity;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.volley.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Start-up, sign-in, the option menu, manual sync and logout (issue 4). */
public class SessionTest extends AppTestBase {

    /**
     * A signed-in, committed SR relaunched through the splash screen gets a full sync, then lands
     * on the retailer list.
     */
    @Test
    public void signedInUsersStartThroughCommitmentAndFullSyncToTheirHome() throws Exception {
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        // The rename is made after sign-in, so the new name can only reach the list through the
        // launch sync.
        rename(2, "Laxmi Gold Palace");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        RetailerListActivity home = next(RetailerListActivity.class);
        // The closed dialog must have reached 100%, showing that the sync ran to its end before
        // closing.
        assertEquals("Syncing data, please wait...|100%|", closedSyncDialog());
        assertTrue(rows(home.findViewById(R.id.recyclerRetailerActRetailerList)).contains("Laxmi Gold Palace"));
        assertTrue(prefs().getBoolean("key_is_commitment", false));
    }

    /**
     * A signed-in ASM goes through the same launch sync but lands on the ASM home.
     */
    @Test
    public void signedInAsmStartsOnAsmHome() {
        signIn("asm2", "asm2pass", AsmWiseSrActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        next(AsmWiseSrActivity.class);
        assertEquals("Syncing data, please wait...|100%|", closedSyncDialog());
    }

    /**
     * When the server's package version differs, the splash screen shows an update dialog that
     * cannot be cancelled and opens no next screen. It still refreshes the distributor links, from
     * 2 down to 1.
     */
    @Test
    public void storeVersionDifferentShowsUpdateDialogAfterDistributorRefresh() throws Exception {
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        assertEquals(2, count("DistributorDetailsTable"));
        synchronized (server.data()) {
            server.data().getJSONArray("packages").getJSONObject(0).put("PackageVersion", "2.0");
            server.data().getJSONArray("srDistributors").remove(1); // sr1 loses D002
        }
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update to latest version to continue", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The refresh is awaited rather than checked once, since it is not tied to the dialog
        // appearing.
        waitFor("distributor refresh", () -> count("DistributorDetailsTable") == 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * An SR whose commitment flag is false is sent to the commitment screen instead of the list.
     */
    @Test
    public void uncommittedSrIsSentToCommitment() {
        signIn("sr2", "sr2pass", RetailerListActivity.class);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        next(CommitmentActivity.class);
        assertFalse(prefs().getBoolean("key_is_commitment", true));
    }

    /**
     * Collects the URL of every finished Volley request to show that sign-in calls chkLogin and
     * that the password appears in no URL. It then checks the stored prefs and table counts for
     * ASM asm1.
     */
    @Test
    public void asmAndSrSignInStorePrefsFillTablesAndLandOnTheirHome() {
        List<String> urls = new ArrayList<>();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> urls.add(r.getUrl()));
        signIn("asm1", "asm1pass", AsmWiseSrActivity.class);
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.contains("chkLogin")));
        assertTrue(urls.toString(), urls.stream().noneMatch(u -> u.contains("asm1pass")));
        SharedPreferences p = prefs();
        assertTrue(p.getBoolean("key_is_login", false));
        assertEquals(1, p.getInt("key_user_type", 0));
        assertEquals(1, p.getInt("key_parent_asmid", 0));
        assertEquals(2, count("SrDetailTable"));            // sr1, sr2
        assertEquals(4, count("DistributorDetailsTable"));  // their four distributor links
        assertEquals(2, count("CountryTable"));
        assertEquals(4, count("StateTable"));
        assertEquals(7, count("RetailerDetailTable"));      // their retailers less the deleted one
        assertEquals(18, count("VisitMstTable"));
        assertEquals(2, count("AsmWiseSrTable"));

        // A second sign-in without logout replaces the ASM's data: AsmWiseSrTable drops to 0 and
        // RetailerDetailTable holds only sr3's 3 retailers.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, "sr3", "sr3pass");
        next(RetailerListActivity.class);
        assertEquals(5, prefs().getInt("key_user_id", 0));
        assertEquals(4, prefs().getInt("key_parent_asmid", 0));
        assertEquals(3, count("RetailerDetailTable"));
        assertEquals(0, count("AsmWiseSrTable"));
    }

    /**
     * A 500 on GetSRDetails must not stop the later steps: distributors (2) and retailers (4)
     * still load.
     */
    @Test
    public void signInSyncGoesOnPastAFailedStep() {
        server.fail("GetSRDetails", 500, "Server error");
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        assertEquals(2, count("DistributorDetailsTable"));
        assertEquals(4, count("RetailerDetailTable"));
    }

    /**
     * A failed retailer upload leaves the retailer table empty, yet the later visit step still
     * fills VisitMstTable.
     */
    @Test
    public void signInSyncGoesOnPastAFailedRetailerUpload() {
        server.fail("getAllRetailer_Sync_WithTxtFile", 500, "Server error");
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        assertEquals(0, count("RetailerDetailTable"));
        assertTrue(count("VisitMstTable") > 0);
    }

    /**
     * Even when the follow-up upload fails, its sync text folder ends up empty.
     */
    @Test
    public void failedFollowUpUploadLeavesNoSyncFiles() {
        server.fail("getAllFollowUp_Sync_WithTxtFile", 500, "Server error");
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        assertEquals(0, CommonClass.CommonClass().checkFollowUpSyncTxtFolder().list().length);
    }

    /**
     * Without a session, the splash screen opens login. Field errors come one at a time, and a
     * wrong password shows the server's message and leaves no login flag or next screen.
     */
    @Test
    public void emptyFieldsAndWrongPasswordKeepTheUserOnLogin() {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        EditText user = login.findViewById(R.id.edtUserNameActLogin);
        EditText password = login.findViewById(R.id.edtPasswordActLogin);
        type(login, "", "");
        assertEquals("Enter UserName", String.valueOf(user.getError()));
        // With both fields blank only the user name is flagged; the password check is reached once
        // a name is given.
        assertNull(password.getError());
        type(login, "sr1", "");
        assertEquals("Enter Password", String.valueOf(password.getError()));
        type(login, "sr1", "wrong");
        waitFor("server message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("key_is_login", false));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Every option-menu item must start the same target from each of the five screens.
     */
    @Test
    public void optionMenuItemsGoWhereTheCodeSendsThem() {
        signIn("sr1", "sr1pass", RetailerListActivity.class);
        Class<?>[] targets = {RetailerListActivity.class, PjpDayActivity.class, ReportActivity.class,
                DistributorStockRecordActivity.class, LoginActivity.class};
        int[] items = {R.id.llHomePopupOption, R.id.llPjpPopupOption, R.id.llReportPopupOption,
                R.id.llDistrStockPopupOption, R.id.llLogoutPopupOption};
        Object[][] screens = {{RetailerListActivity.class, R.id.imgOptionActNewRetailer},
                {NewRetailerActivity.class, R.id.imgOptionActNewRetailer},
                {PjpDayActivity.class, R.id.imgOptionActPjpDayReport},
                {ReportActivity.class, R.id.imgOptionActReport},
                {DistributorStockRecordActivity.class, R.id.imgOptionActDistrStockRecord}};
        for (Object[] screen : screens) {
            // screen[0] is the activity class and screen[1] the id of its option button.
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            for (int i = 0; i < items.length; i++) {
                assertEquals(screen[0] + " item " + i, targets[i].getName(), pick(activity, (int) screen[1], items[i]));
            }
            // Logout ended the session, so signing in again gives the next screen a session to
            // start from.
            signIn("sr1", "sr1pass", RetailerListActivity.class); // Logout ended the session
        }
    }

    /**
     * A sync started from the menu runs to 100% and brings a server-side rename into the list.
     */
    @Test
    public void manualSyncRunsToHundredAndShowsServerChanges() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        rename(2, "Laxmi Gold Palace");
        syncFromMenu(home, R.id.imgOptionActNewRetailer);
        assertEquals("Syncing data, please wait...|100%|", closedSyncDialog());
        assertTrue(rows(home.findViewById(R.id.recyclerRetailerActRetailerList)).contains("Laxmi Gold Palace"));
    }

    @Test
    public void logoutWaitsForSyncThenResetsAndOpensLogin() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        // a retailer edited on the device and not yet sent
        new DBHelper(app).getWritableDatabase().execSQL("UPDATE RetailerDetailTable SET Flag = 0 WHERE RetailerId = 2");
        // "none" means the Logout tap started no activity, because of the unsent row.
        assertEquals("none", pick(home, R.id.imgOptionActNewRetailer, R.id.llLogoutPopupOption));
        assertEquals("Please Sync first and then Logout", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs().getBoolean("key_is_login", false));

        syncFromMenu(home, R.id.imgOptionActNewRetailer);
        // After the sync has sent the row, Logout starts login and finishes the list.
        assertEquals(LoginActivity.class.getName(), pick(home, R.id.imgOptionActNewRetailer, R.id.llLogoutPopupOption));
        assertTrue(home.isFinishing());
        for (String table : new String[]{"CountryTable", "StateTable", "SrDetailTable", "DistributorDetailsTable",
                "RetailerDetailTable", "VisitMstTable"}) {
            assertEquals(table, 0, count(table));
        }
        assertFalse(prefs().getBoolean("key_is_login", true));
        // Logout stores -1 as the commitment month, not just clearing the login flag.
        assertEquals(-1, prefs().getInt("key_commitment_month", 0));
    }

    /**
     * The default SharedPreferences hold the session keys the tests read, such as key_is_login and
     * key_user_type.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private int count(String table) {
        // COUNT(*) always returns one row, so moveToFirst then getInt(0) reads it;
        // try-with-resources closes the cursor.
        try (Cursor c = new DBHelper(app).getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** Opens the option menu, taps an item and returns the activity the app starts ("none" if none). */
    private String pick(Activity activity, int optionId, int itemId) {
        // Queued started intents are cleared first, so the result reflects only this tap.
        shadowOf(app).clearNextStartedActivities();
        activity.findViewById(optionId).performClick();
        ShadowDialog.getLatestDialog().findViewById(itemId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? "none" : started.getComponent().getClassName();
    }

    private void syncFromMenu(Activity activity, int optionId) {
        activity.findViewById(optionId).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSyncPopupOption).performClick();
        // The latest dialog after the tap is the sync progress dialog; its closing marks the
        // sync's end.
        waitFor("sync to end", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** What the latest dialog, the sync progress one, showed when it closed. */
    private String closedSyncDialog() {
        // Idling first lets any pending dismiss run before the dialog's state is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing());
        return texts(dialog.getWindow().getDecorView(), false);
    }
}
