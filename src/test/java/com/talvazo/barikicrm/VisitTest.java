/*
 * Drives the actions in a retailer-list row from start to finish under Robolectric. Each test
 * signs in as sr1, narrows the list to one retailer by name through action(), and taps an action
 * in that row. It then checks the dialog text, the local DBHelper row and the follow-up rows held
 * by the server, which it reads through latestVisit(). Network and location are switched through
 * Robolectric shadows, and the main looper is idled so that posted work runs before assertions.
 * Expected amounts, phone numbers, retailer ids and day offsets (5, 10 and 20 days) come from the
 * seeded data and are not set up by the tests.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.activities.VisitDetailActivity;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.pojo.VisitClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Issue 7: sale, postpone, contact and visit history from a row of the SR's retailer list. */
public class VisitTest extends AppTestBase {

    /**
     * The day-only text shown in the postpone popup and in history rows, so expected strings can
     * be built from a Calendar computed here.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * The full timestamp in which NextVisitDate is stored; stamp.format(day.parse(shown)) turns a
     * shown day into that same day at 000000.
     */
    private final SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    @Test
    public void saleIsStoredSyncedAndComesBackAfterFreshLogin() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        Dialog sale = action(home, "Shree", R.id.llSalesCellRetailerList);
        assertEquals("Shree Jewellers", text(sale.getWindow().getDecorView(), R.id.txtRetailerNamePopupUpdateFollowUp));
        assertEquals("D001", text(sale.getWindow().getDecorView(), R.id.txtDistrNameDayPopupUpdateFollowUp));
        ((EditText) sale.findViewById(R.id.edtSaleAmountPopupUpdateFollowUp)).setText("45000.5");
        ((EditText) sale.findViewById(R.id.edtPcsPopupUpdateFollowUp)).setText("3");
        sale.findViewById(R.id.txtSubmitPopupUpdateFollowUp).performClick();
        assertEquals("Sale Detail Updated", ShadowToast.getTextOfLatestToast());
        // Read at once after the click, so the local row must already hold the new amount before
        // any upload finishes.
        assertEquals(45000.5, new DBHelper(app).getVisitDataByMobileNo("9820000001").getAmount(), 0);
        // The upload runs in the background, so this polls until retailer 1's newest follow-up on
        // the server shows the 3 pieces, and only then checks the amount.
        waitFor("follow-up sync", () -> latestVisit(1).optInt("Pcs") == 3);
        assertEquals(45000.5, latestVisit(1).getDouble("Amount"), 0);

        // Logs out through the options popup and signs in again, so the history checked below must
        // survive that cycle.
        menu(home, R.id.llLogoutPopupOption);
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUserNameActLogin)).setText("sr1");
        ((EditText) login.findViewById(R.id.edtPasswordActLogin)).setText("sr1pass");
        login.findViewById(R.id.txtSubmitActLogin).performClick();
        home = next(RetailerListActivity.class);
        action(home, "Shree", R.id.llVisitCellRetailerList);
        RecyclerView visits = next(VisitDetailActivity.class).findViewById(R.id.recyclerActVisitDetail);
        // Row 0 must now be the new sale, with the amount as typed (45000.5, not rounded), the
        // pieces and the comment text.
        assertEquals("Sale Amt. : 45000.5, Pcs : 3, Bangles and necklace set", text(row(visits, 0), R.id.txtCommentCellVisitHistory));
    }

    @Test
    public void postponeToNextDayStoresLocationUploadsAndClearsOverdue() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        // A fix stamped with the current time is fed to the LocationManager shadow; idling the
        // looper lets listeners receive it before anything reads the screen.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(19.0544);
        here.setLongitude(72.8402);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        // Before postponing, the seed leaves exactly one retailer whose next visit has already
        // passed.
        assertEquals("1 Overdue Visit", text(home, R.id.txtNoOfVisitActRetailerList));

        // the stored next visit (5 days ago) has passed, so "next day" is tomorrow
        Dialog postpone = action(home, "Shree", R.id.llPostponeCellRetailerList);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(day.format(tomorrow.getTime()), text(postpone.getWindow().getDecorView(), R.id.txtNxtVisitDayPopupPostpone));
        postpone.findViewById(R.id.txtSubmitPopupPostpone).performClick();
        // After the submit, the overdue counter drops to 0 because the new next visit lies in the
        // future.
        uploaded();
        assertEquals("Last Visit has Postponed", ShadowToast.getTextOfLatestToast());
        assertEquals("0 Overdue Visit", text(home, R.id.txtNoOfVisitActRetailerList));
        JSONObject up = latestVisit(1);
        assertEquals("Last visit has Postponed", up.getString("Comments"));
        // The uploaded NextVisitDate is midnight of tomorrow: the yyyyMMdd day followed by 000000.
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(tomorrow.getTime()) + "000000", up.getString("NextVisitDate"));
        // The coordinates reach the server as the same decimal strings that were simulated, and
        // they are compared as text.
        assertEquals("19.0544", up.getString("Latitude"));
        assertEquals("72.8402", up.getString("Longitude"));
    }

    @Test
    public void postponeDatesFollowTheStoredVisitAndThePjpWeek() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        // next visit still ahead (in 10 days): "next day" is the day after it, at midnight
        Dialog postpone = action(home, "Laxmi", R.id.llPostponeCellRetailerList);
        postpone.findViewById(R.id.txtSubmitPopupPostpone).performClick();
        uploaded();
        Calendar due = Calendar.getInstance();
        // The seeded next visit is 10 days ahead and the postpone picks the day after it, so the
        // expected date is 10 + 1 = 11 days from today.
        due.add(Calendar.DATE, 11);
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(due.getTime()) + "000000",
                latestVisit(2).getString("NextVisitDate"));

        // Om Ornaments: PJP Monday of week 1/3, so the next PJP day is a first or third Monday ahead
        postpone = action(home, "Om", R.id.llPostponeCellRetailerList);
        // Choosing the PJP option changes the date shown, so the popup text is read only after
        // this click.
        postpone.findViewById(R.id.rbNxtPjpDayPopupPostpone).performClick();
        String shown = text(postpone.getWindow().getDecorView(), R.id.txtNxtVisitDayPopupPostpone);
        postpone.findViewById(R.id.txtSubmitPopupPostpone).performClick();
        uploaded();
        String stored = latestVisit(3).getString("NextVisitDate");
        // The stored value must be exactly the shown day at midnight, which ties what the user saw
        // to what was uploaded.
        assertEquals(stamp.format(day.parse(shown)), stored);
        Calendar pjp = Calendar.getInstance();
        pjp.setTime(stamp.parse(stored));
        assertEquals(Calendar.MONDAY, pjp.get(Calendar.DAY_OF_WEEK));
        // Gives the weekday's occurrence within the month: days 1–7 give 1 and days 8–14 give 2;
        // for example, day 17 gives (17 - 1) / 7 + 1 = 3.
        int nth = (pjp.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1;
        assertTrue("occurrence " + nth, nth == 1 || nth == 3);
        assertTrue(pjp.after(Calendar.getInstance()));
    }

    @Test
    public void visitPostponedOfflineSurvivesSyncData() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored; setting null makes the device
        // look offline while the postpone is saved.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Dialog postpone = action(home, "Om", R.id.llPostponeCellRetailerList);
        String shown = text(postpone.getWindow().getDecorView(), R.id.txtNxtVisitDayPopupPostpone);
        postpone.findViewById(R.id.txtSubmitPopupPostpone).performClick();

        // Restores the connection and runs Sync from the options popup; the latest dialog is taken
        // as the progress dialog and the test waits until it is dismissed.
        shadowOf(cm).setActiveNetworkInfo(online);
        menu(home, R.id.llSyncPopupOption);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("sync", () -> !progress.isShowing());
        JSONObject up = latestVisit(3);
        assertEquals("Last visit has Postponed", up.getString("Comments"));
        VisitClass local = new DBHelper(app).getVisitDataByMobileNo("9820000003");
        // The local row now carries the server's FollowUpId, so the offline follow-up was uploaded
        // and matched back to the local record, not duplicated.
        assertEquals(up.getLong("FollowUpId"), local.getFollowUpId());
        assertEquals(stamp.format(day.parse(shown)), local.getNextVisitDate());
        // The retailer stays in the list after the sync replaces local data.
        assertTrue(rows(home.findViewById(R.id.recyclerRetailerActRetailerList)).contains("Om Ornaments"));
    }

    @Test
    public void salePopupRefusesAnEmptyField() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        Dialog sale = action(home, "Om", R.id.llSalesCellRetailerList);
        // With both fields empty the submit is refused with a toast.
        sale.findViewById(R.id.txtSubmitPopupUpdateFollowUp).performClick();
        assertEquals("Please enter proper value", ShadowToast.getTextOfLatestToast());
        ((EditText) sale.findViewById(R.id.edtSaleAmountPopupUpdateFollowUp)).setText("9000");
        // Clears the earlier toast, so the next assertion cannot pass on the message left by the
        // first click.
        ShadowToast.reset();
        // An amount with no pieces is refused too; the dialog stays open and the stored amount
        // keeps its seeded 38000.
        sale.findViewById(R.id.txtSubmitPopupUpdateFollowUp).performClick();
        assertEquals("Please enter proper value", ShadowToast.getTextOfLatestToast());
        assertTrue(sale.isShowing());
        assertEquals(38000, new DBHelper(app).getVisitDataByMobileNo("9820000003").getAmount(), 0);
    }

    @Test
    public void contactDialsTheChosenNumber() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        Dialog contact = action(home, "Shree", R.id.llContactCellRetailerList);
        View v = contact.getWindow().getDecorView();
        // Both numbers appear as radio button labels, and the landline option is visible because
        // this retailer has one.
        assertEquals("9820000001", text(v, R.id.rbMobileNoPopupContact));
        assertEquals("02222000001", text(v, R.id.rbLandLineNoPopupContact));
        assertEquals(View.VISIBLE, v.findViewById(R.id.rbLandLineNoPopupContact).getVisibility());
        v.findViewById(R.id.rbLandLineNoPopupContact).performClick();
        v.findViewById(R.id.txtSubmitPopupContact).performClick();
        // Submitting starts an ACTION_DIAL intent whose tel: URI holds the chosen landline number,
        // not the mobile number.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02222000001", dial.getDataString());
    }

    @Test
    public void visitHistoryListsTheRetailersVisits() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        action(home, "Shree", R.id.llVisitCellRetailerList);
        VisitDetailActivity history = next(VisitDetailActivity.class);
        RecyclerView visits = history.findViewById(R.id.recyclerActVisitDetail);
        // The seed gives Shree four visits, and rows are numbered from 1.
        assertEquals(4, visits.getAdapter().getItemCount());
        View first = row(visits, 0);
        assertEquals("1", text(first, R.id.txtSnoCellVisitHistory));
        Calendar visited = Calendar.getInstance();
        visited.add(Calendar.DATE, -20);
        // Only the start of the text is compared, so the date cell may carry more after the day;
        // the first row is the visit seeded 20 days ago.
        assertTrue(text(first, R.id.txtDateCellVisitHistory).startsWith(day.format(visited.getTime())));
        assertEquals("Sale Amt. : 61000, Pcs : 5, Bangles and necklace set", text(first, R.id.txtCommentCellVisitHistory));
        assertEquals(5f, ((RatingBar) first.findViewById(R.id.ratingCellVisitHistory)).getRating(), 0);
        assertEquals("2", text(row(visits, 1), R.id.txtSnoCellVisitHistory));
    }

    @Test
    public void visitHistoryKeepsAnApostropheAsTyped() throws Exception {
        // The server's data is changed under its own lock before sign-in, so the download carries
        // a comment containing an apostrophe.
        synchronized (server.data()) {
            latestVisit(1).put("Comments", "Owner's choice");
        }
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        action(home, "Shree", R.id.llVisitCellRetailerList);
        RecyclerView visits = next(VisitDetailActivity.class).findViewById(R.id.recyclerActVisitDetail);
        // The apostrophe must reach the history row unchanged.
        assertEquals("Sale Amt. : 61000, Pcs : 5, Owner's choice", text(row(visits, 0), R.id.txtCommentCellVisitHistory));
    }

    @Test
    public void visitPostponedOfflineStaysTheOnlyCurrentVisitOnReopen() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline from here on, so the postpone is only stored on the device.
        shadowOf(cm).setActiveNetworkInfo(null);
        action(home, "Shree", R.id.llPostponeCellRetailerList).findViewById(R.id.txtSubmitPopupPostpone).performClick();
        assertEquals("0 Overdue Visit", text(home, R.id.txtNoOfVisitActRetailerList));

        // A new RetailerListActivity is built from the stored data, separate from the instance
        // that made the change.
        home = Robolectric.buildActivity(RetailerListActivity.class).setup().get();
        assertEquals("0 Overdue Visit", text(home, R.id.txtNoOfVisitActRetailerList));
        ((EditText) home.findViewById(R.id.edtSearchActRetailerList)).setText("Shree");
        // The search for Shree gives exactly one row, so the offline postpone did not leave a
        // second current entry for this retailer.
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.recyclerRetailerActRetailerList)).getAdapter().getItemCount());
    }

    /** Narrows the list to one retailer, opens its action strip and taps an action. */
    private Dialog action(RetailerListActivity home, String name, int action) {
        ((EditText) home.findViewById(R.id.edtSearchActRetailerList)).setText(name);
        RecyclerView list = home.findViewById(R.id.recyclerRetailerActRetailerList);
        row(list, 0).findViewById(R.id.llCustNameCellRetailerList).performClick();
        row(list, 0).findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Opens the options popup from its icon and taps the item with the given id in the newest
     * dialog.
     */
    private void menu(RetailerListActivity home, int item) {
        home.findViewById(R.id.imgOptionActNewRetailer).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    /** The stand-in's follow-up with the highest id for a retailer. */
    private JSONObject latestVisit(int retailerId) {
        // Picks the highest FollowUpId rather than the last position in the array. It holds the
        // server's data lock so that a sync request cannot change the rows during the scan. It
        // returns null when the retailer has no follow-up.
        JSONObject latest = null;
        synchronized (server.data()) {
            JSONArray rows = server.data().optJSONArray("followUps");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject f = rows.optJSONObject(i);
                if (f.optInt("RetailerId") == retailerId && (latest == null || f.optLong("FollowUpId") > latest.optLong("FollowUpId")))
                    latest = f;
            }
        }
        return latest;
    }
}
