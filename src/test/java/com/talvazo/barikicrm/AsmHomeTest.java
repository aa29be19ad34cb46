/*
 * Drives an ASM through the home screen that lists each SR's figures for the month. The test signs
 * in, checks the copied database, adds a primary sale on the server and syncs from the option
 * menu. It then compares each SR row and the totals with values worked out from the server's data
 * by visits and primarySale. Finally it searches, opens one SR's retailers and comes back,
 * checking that the stored user id switches to the SR and back, and ends with the menu's Home and
 * Logout.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.AsmWiseSrActivity;
import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.activities.SplashScreenActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The ASM home screen (issue 10) and its option menu (issue 4). */
public class AsmHomeTest extends AppTestBase {

    /**
     * Today's date drives both the month filter and the day used for the daily average.
     */
    private final Calendar today = Calendar.getInstance();
    /**
     * A six-digit year-and-month key; follow-up dates and primary sales are matched against it.
     */
    private final String month = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(today.getTime());

    @Test
    public void asmSeesEachSrSearchesOpensAnSrAndComesBack() throws Exception {
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUserNameActLogin)).setText("asm1");
        ((EditText) login.findViewById(R.id.edtPasswordActLogin)).setText("asm1pass");
        login.findViewById(R.id.txtSubmitActLogin).performClick();
        // Signs in by hand, instead of through signIn, so the controller can be kept for later
        // pause, stop and restart calls.
        waitFor("ASM home", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<AsmWiseSrActivity> controller =
                Robolectric.buildActivity(AsmWiseSrActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AsmWiseSrActivity home = controller.get();

        // The app's database copy in external files must already hold the ASM's two SRs after
        // sign-in.
        File backup = new File(app.getExternalFilesDir("BarikiCRM_Data"), "bcrm.db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM AsmWiseSrTable", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
        }

        // a primary sale booked on the server shows after Sync from the option menu
        synchronized (server.data()) {
            // Month is stored 1-based while Calendar.MONTH counts from 0, hence the +1.
            server.data().getJSONArray("primarySales").put(new JSONObject().put("SRId", 2).put("DistributorId", 1)
                    .put("Month", today.get(Calendar.MONTH) + 1).put("Year", today.get(Calendar.YEAR)).put("Amount", 1000));
        }
        home.findViewById(R.id.imgOptionActAsmWiseSr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llSyncPopupOption).performClick();
        // The sync's progress dialog closing marks the end of the sync.
        waitFor("sync to end", () -> !ShadowDialog.getLatestDialog().isShowing());

        RecyclerView list = home.findViewById(R.id.recyclerRetailerActAsmWiseSr);
        String rows = rows(list);
        // The average is visits this month divided by today's day of the month, using integer
        // division: 7 visits on day 3 give 2.
        int visits = 0, day = today.get(Calendar.DAY_OF_MONTH);
        double primary = 0, amount = 0;
        // SR ids 2 and 3 belong to this ASM. Each expected row reads name-code, city, visits, a
        // fixed 1, daily average, pieces, amount and primary sale, each followed by "|".
        for (int sr = 2; sr <= 3; sr++) {
            double[] v = visits(sr);
            String row = (sr == 2 ? "Ravi Kumar-SR001|Mumbai|" : "Suresh Patil-SR002|Pune|") + (int) v[0] + "|1|"
                    + (int) v[0] / day + "|" + (int) v[1] + "|" + BigDecimal.valueOf(v[2]) + "|" + primarySale(sr) + "|";
            assertTrue(rows + " has " + row, rows.contains(row));
            visits += (int) v[0];
            amount += v[2];
            primary += primarySale(sr);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("" + visits, text(home, R.id.txtTotalVisitActAsmWiseSr));
        assertEquals("2", text(home, R.id.txtDueVisitActAsmWiseSr));
        assertEquals("" + visits / day, text(home, R.id.txtAvgVisitActAsmWiseSr));
        assertEquals(primary, Double.parseDouble(text(home, R.id.txtPrimarySaleActAsmWiseSr)), 0.001);
        assertEquals(amount, Double.parseDouble(text(home, R.id.txtSecSaleActAsmWiseSr)), 0.001);

        ((EditText) home.findViewById(R.id.edtSearchActAsmWiseSr)).setText("sr002");
        // The lower-case query must match the upper-case SR code, so the search ignores case.
        waitFor("search", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(rows(list).startsWith("Suresh Patil-SR002|"));

        list.getChildAt(0).performClick();
        // Pausing and stopping home here does what the system does when a new screen covers it.
        controller.pause().stop();
        RetailerListActivity retailers = next(RetailerListActivity.class);
        // Opening an SR's retailer list sets key_user_id to that SR's id, 3, so only that SR's
        // retailers are listed.
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_user_id", 0));
        String srRetailers = rows(retailers.findViewById(R.id.recyclerRetailerActRetailerList));
        assertTrue(srRetailers, srRetailers.contains("Pune Gold Palace") && !srRetailers.contains("Shree Jewellers"));

        retailers.finish();
        // Coming back restarts home, which must restore the ASM's id 1. The search typed earlier
        // still leaves one row.
        controller.restart().start().resume();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_user_id", 0));
        assertEquals(1, list.getAdapter().getItemCount());

        // a search that matches no SR, kept over a trip away and back, gives way to the next one
        EditText search = home.findViewById(R.id.edtSearchActAsmWiseSr);
        search.setText("nobody");
        waitFor("no match", () -> list.getAdapter().getItemCount() == 0);
        // The empty result has to survive a full stop and restart before the search is cleared.
        controller.pause().stop().restart().start().resume();
        search.setText("");
        waitFor("every SR", () -> list.getAdapter().getItemCount() == 2);

        // Clears earlier starts, so the checks below see only what the menu starts.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.imgOptionActAsmWiseSr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llHomePopupOption).performClick();
        assertEquals(AsmWiseSrActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.imgOptionActAsmWiseSr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llLogoutPopupOption).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logout also finishes the home screen, so it cannot be reached with back.
        assertTrue(home.isFinishing());
    }

    /** Visits, pieces and amount of an SR this month, from the server's follow-ups. */
    private double[] visits(int sr) throws Exception {
        // Holds the visit count, the summed pieces and the summed amount, in that order.
        double[] v = new double[3];
        JSONArray followUps = server.data().getJSONArray("followUps");
        for (int i = 0; i < followUps.length(); i++) {
            JSONObject f = followUps.getJSONObject(i);
            // Counts only follow-ups of this SR whose VisitDate starts with this month's key.
            if (f.getInt("SrId") == sr && f.getString("VisitDate").startsWith(month)) {
                v[0]++;
                v[1] += f.getInt("Pcs");
                v[2] += f.getDouble("Amount");
            }
        }
        return v;
    }

    private double primarySale(int sr) throws Exception {
        double sum = 0;
        JSONArray sales = server.data().getJSONArray("primarySales");
        for (int i = 0; i < sales.length(); i++) {
            JSONObject p = sales.getJSONObject(i);
            // The key is Year plus the zero-padded Month, so Month 5 becomes "05" and the result
            // can be compared with month.
            if (p.getInt("SRId") == sr && (p.getInt("Year") + String.format(Locale.ROOT, "%02d", p.getInt("Month"))).equals(month)) {
                sum += p.getDouble("Amount");
            }
        }
        return sum;
    }
}
