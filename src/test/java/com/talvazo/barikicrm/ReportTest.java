/*
 * Exercises the report screen's drawer sections: dashboard, yearly sales, visit report, total
 * listing with its filter popup, and Bariki retailer yearly sales. Each runs either as an SR or as
 * an ASM who enters through one SR's row. Expected numbers are worked out at run time from the
 * fake server's followUps array, filtered by SR or retailer id and by the current month or year,
 * so they follow data seeded relative to today. Exports are read back from the written sheet with
 * jxl, and the view intent is checked. Helpers handle navigation (openReport), drawer stepping
 * (drawer, slide), the calendar (pickRange), the filter popup (openFilter, choose, apply) and
 * waiting for answers (answered). The failure tests stop the server.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.timessquare.CalendarPickerView;
import com.talvazo.barikicrm.activities.AsmWiseSrActivity;
import com.talvazo.barikicrm.activities.NewRetailerActivity;
import com.talvazo.barikicrm.activities.ReportActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.fragments.YearlySalesReportFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

public class ReportTest extends AppTestBase {

    /**
     * Holds the current month as yyyyMM, matched as a prefix of VisitDate; JUnit makes a new
     * instance for each test, so it is computed per test.
     */
    private final String month = new SimpleDateFormat("yyyyMM", Locale.US).format(Calendar.getInstance().getTime());

    @Test
    public void dashboardShowsTheMonthsCountersAndDistributorRows() throws Exception {
        // The ASM views sr2, Suresh Patil, whose follow-ups carry SrId 3 in the server data.
        ReportActivity report = openReport("asm1", "Suresh Patil");
        RecyclerView list = report.findViewById(R.id.recyclerReportFragDefault);
        // The rows arrive first, and answered() then waits for the counters' requests too before
        // any text is read.
        waitFor("dashboard rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        answered();
        // sr2's two distributor links; the primary sales of this month are seeded.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2", text(report, R.id.txtNoOfDistributorFragDefault));
        assertEquals("204000", text(report, R.id.txtPrimarySaleFragDefault));
        assertEquals("2/2", text(report, R.id.txtDistrPerBarikiDistrFragDefault));
        assertEquals("3/2", text(report, R.id.txtRetPerBarikiRetFragDefault));
        List<JSONObject> visits = followUps(f -> f.optInt("SrId") == 3 && f.optString("VisitDate").startsWith(month));
        // The visit counter must equal the number of this month's follow-ups for SrId 3.
        assertEquals("" + visits.size(), text(report, R.id.txtTotalVisitFragDefault));
        // The sale value is parsed and compared within 0.001, so its formatting on screen does not
        // matter.
        assertEquals(sum(visits, "Amount"), Double.parseDouble(text(report, R.id.txtSecSaleValueFragDefault)), 0.001);
        // The month and year spinners' first selections send one request, with both set.
        assertFalse(ShadowToast.showedToast("No Record Found"));
    }

    @Test
    public void saleTotalsShowTheDecimalSumOfFractionalValues() throws Exception {
        // sr1's sale today at Laxmi Gold came to 12500.10.
        synchronized (server.data()) {
            JSONArray a = server.data().getJSONArray("followUps");
            // The follow-up is found by its "Nosepins" comment; 12500.1 cannot be held exactly as
            // a double, so adding it in binary could show rounding noise.
            for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).optString("Comments").equals("Nosepins")) a.getJSONObject(i).put("Amount", 12500.1);
        }
        ReportActivity report = openReport("sr1");
        RecyclerView dashboard = report.findViewById(R.id.recyclerReportFragDefault);
        waitFor("dashboard rows", () -> dashboard.getAdapter() != null && dashboard.getAdapter().getItemCount() == 2);
        answered();
        // Both sides go through stripTrailingZeros, so "12500.10" on screen and the exact sum
        // "12500.1" compare equal.
        assertEquals(decimalSum(followUps(f -> f.optInt("SrId") == 2 && f.optString("VisitDate").startsWith(month))),
                plain(text(report, R.id.txtSecSaleValueFragDefault)));

        drawer(report, R.id.llYearlySalesReportActReport);
        List<JSONObject> sales = followUps(f -> f.optInt("SrId") == 2 && f.optString("VisitDate").startsWith(month.substring(0, 4)));
        // The piece total cast to int is the signal that the yearly section has loaded; comparing
        // the value before that could read an old number.
        waitFor("totals", () -> ("" + (int) sum(sales, "Pcs")).equals(text(report, R.id.txtTotalSaleIdFragYSReport)));
        assertEquals(decimalSum(sales), plain(text(report, R.id.txtTotalSaleValueFragYSReport)));

        drawer(report, R.id.llVisitReportActReport);
        // Opening the visit report raises the calendar dialog, which pickRange waits for and fills
        // from 25 days ago to today.
        pickRange(-25, 0);
        String from = day(-25);
        // The first eight characters of VisitDate are yyyyMMdd, so string order is date order and
        // compareTo works as a date bound.
        List<JSONObject> visits = followUps(f -> f.optInt("SrId") == 2 && f.optString("VisitDate").substring(0, 8).compareTo(from) >= 0);
        RecyclerView list = report.findViewById(R.id.recyclerReportFragVisitReport);
        waitFor("visit rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == visits.size());
        assertEquals(decimalSum(visits), plain(text(report, R.id.txtSecSaleValueFragVisitReport)));
    }

    @Test
    public void visitReportListsTheRangeSearchesAndExports() throws Exception {
        ReportActivity report = openReport("sr1");
        drawer(report, R.id.llVisitReportActReport);
        pickRange(-25, 0);
        RecyclerView list = report.findViewById(R.id.recyclerReportFragVisitReport);
        String from = day(-25), to = day(0);
        List<JSONObject> all = followUps(f -> f.optInt("SrId") == 2 && f.optString("VisitDate").substring(0, 8).compareTo(from) >= 0
                && f.optString("VisitDate").substring(0, 8).compareTo(to) <= 0);
        // The wait compares against the expected count, so it ends only when the loaded range
        // matches the server data.
        waitFor("visit rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == all.size());
        assertEquals("" + all.size(), text(report, R.id.txtTotalVisitFragVisitReport));

        ((EditText) report.findViewById(R.id.edtSearchFragVisitReport)).setText("laxmi");
        List<JSONObject> laxmi = new ArrayList<>();
        // RetailerId 2 is Laxmi Gold, as every exported row below confirms.
        for (JSONObject f : all) if (f.optInt("RetailerId") == 2) laxmi.add(f);
        waitFor("search", () -> list.getAdapter().getItemCount() == laxmi.size());
        assertEquals("" + laxmi.size(), text(report, R.id.txtTotalVisitFragVisitReport));
        // The search also recomputes the header counters: the piece sum of the Laxmi rows alone.
        assertEquals((int) sum(laxmi, "Pcs"), Integer.parseInt(text(report, R.id.txtSecSaleIdFragVisitReport)));
        // Today's visit is the newest, so it is the first row.
        assertEquals("Nosepins", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtCommentCellVisitReport));

        // Row 0 of the sheet is the header; here column 6 holds the retailer, 8 the comment and 10
        // the amount.
        String[][] rows = export(report, R.id.imgExcelFragVisitReport, CommonClass.VisitReportFolder);
        assertEquals("Retailer", rows[0][6]);
        // One header plus one row per searched visit: the export follows the filtered list, not
        // the whole range.
        assertEquals(laxmi.size() + 1, rows.length);
        assertEquals("Nosepins", rows[1][8]);
        // followUps sorts newest first, so laxmi entry i-1 lines up with sheet row i when the
        // export keeps the list's order.
        for (int i = 1; i < rows.length; i++) {
            assertEquals("Laxmi Gold", rows[i][6]);
            assertEquals(laxmi.get(i - 1).optDouble("Amount"), Double.parseDouble(rows[i][10]), 0.001);
        }
    }

    @Test
    public void totalListingSearchesExportsAndOpensTheTappedRetailer() throws Exception {
        ReportActivity report = openReport("sr1");
        drawer(report, R.id.llListingReportActReport);
        RecyclerView list = report.findViewById(R.id.recyclerFragTotalListReport);
        waitFor("sr1's four retailers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        ((EditText) report.findViewById(R.id.edtSearchFragTotalListReport)).setText("thane");
        waitFor("search", () -> list.getAdapter().getItemCount() == 2);
        // Three rows: the header plus the two Thane retailers left by the search.
        String[][] rows = export(report, R.id.imgExcelFragTotalListReport, CommonClass.TotalListReportFolder);
        assertEquals(3, rows.length);
        assertEquals("Jewellers", rows[0][3]);
        // The first four cells are the serial number, SR name, distributor and jeweller.
        assertEquals(Arrays.asList("1", "Ravi Kumar", "Vikram Soni", "Om Ornaments"), Arrays.asList(rows[1]).subList(0, 4));
        assertEquals("Ganesh Jewels", rows[2][3]);

        waitFor("row laid out", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the row's main layout, which opens NewRetailerActivity filled with
        // that retailer.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llMainCellTotalListReport).performClick();
        NewRetailerActivity retailer = next(NewRetailerActivity.class);
        assertEquals("Om Ornaments", text(retailer.getWindow().getDecorView(), R.id.edtJewelersNameActNewCust));
    }

    @Test
    public void filterPopupOffersTheScopesValuesAndSendsTheChosenFilters() throws Exception {
        ReportActivity report = openReport("asm1", "Ravi Kumar");
        drawer(report, R.id.llListingReportActReport);
        RecyclerView list = report.findViewById(R.id.recyclerFragTotalListReport);
        waitFor("sr1's four retailers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);

        Dialog popup = openFilter(report);
        // Each spinner's first item is a "Select ..." prompt, and items() includes it, so
        // positions count from it.
        assertEquals(Arrays.asList("Select City", "Mumbai", "Thane"), items(popup, R.id.spnCityPopupFilter));
        assertEquals(Arrays.asList("Select Distributor", "Jain Gold House", "Soni Ornaments"), items(popup, R.id.spnDistrNamePopupFilter));
        assertEquals(Arrays.asList("Select Sr Name", "Ravi Kumar"), items(popup, R.id.spnSrNamePopupFilter));
        // The chosen classification reaches App_TotalListing.
        choose(popup, R.id.spnSrNamePopupFilter, "Ravi Kumar");
        choose(popup, R.id.spnClassificationPopupFilter, "A1");
        apply(popup);
        waitFor("the A1 retailer", () -> list.getAdapter().getItemCount() == 1);
        waitFor("row", () -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Shree Jewellers", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtJewellersNameCellTotalListReport));

        popup = openFilter(report);
        choose(popup, R.id.spnBarikiRetailerPopupFilter, "Non Bariki Retailer");
        choose(popup, R.id.spnIsFollowPopupFilter, "Followed");
        popup.findViewById(R.id.edtPjpDayPopupFilter).performClick();
        // The day picker opens over the filter popup, so the latest dialog changes; the wait looks
        // for a week-2 radio inside it.
        waitFor("PJP day picker", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rdWeek2TuesdayPopupPjpDay) != null);
        Dialog days = ShadowDialog.getLatestDialog();
        TextView tuesday = days.findViewById(R.id.rdWeek2TuesdayPopupPjpDay);
        assertEquals("Tuesday (1)", tuesday.getText().toString());
        tuesday.performClick();
        // The chosen day is written into the filter popup's field as text, and the popup stays
        // open for apply().
        assertEquals("PJP WEEK 2/4(Tuesday)", text(popup.getWindow().getDecorView(), R.id.edtPjpDayPopupFilter));
        apply(popup);
        waitFor("Laxmi Gold alone", () -> list.getAdapter().getItemCount() == 1
                && list.findViewHolderForAdapterPosition(0) != null
                && "Laxmi Gold".equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtJewellersNameCellTotalListReport)));

        popup = openFilter(report);
        choose(popup, R.id.spnCityPopupFilter, "Thane");
        choose(popup, R.id.spnDistrNamePopupFilter, "Jain Gold House");
        // The reset makes sure the awaited toast comes from this apply.
        ShadowToast.reset();
        apply(popup);
        // Thane together with Jain Gold House matches no retailer, so the toast is shown and the
        // list is emptied rather than left as it was.
        waitFor("no record", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("empty list", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void yearlySalesShowsTwelveMonthsOfTheYearAndExports() throws Exception {
        ReportActivity report = openReport("sr1");
        drawer(report, R.id.llYearlySalesReportActReport);
        String year = month.substring(0, 4);
        List<JSONObject> sales = followUps(f -> f.optInt("SrId") == 2 && f.optString("VisitDate").startsWith(year));
        waitFor("totals", () -> ("" + (int) sum(sales, "Pcs")).equals(text(report, R.id.txtTotalSaleIdFragYSReport)));
        assertEquals(sum(sales, "Amount"), Double.parseDouble(text(report, R.id.txtTotalSaleValueFragYSReport)), 0.001);

        String[][] rows = export(report, R.id.imgExcelFragYSReport, CommonClass.YSReportFolder);
        // One header plus twelve month rows.
        assertEquals(13, rows.length);
        assertEquals(Arrays.asList("Sl.No.", "Month", "Sale Id", "Sale Value"), Arrays.asList(rows[0]));
        for (int m = 1; m <= 12; m++) {
            // %02d pads the month, so m = 3 gives the year followed by "03", matching VisitDate's
            // yyyyMM start.
            String prefix = String.format(Locale.US, "%s%02d", year, m);
            List<JSONObject> inMonth = new ArrayList<>();
            for (JSONObject f : sales) if (f.optString("VisitDate").startsWith(prefix)) inMonth.add(f);
            // monthList is zero-based, hence m - 1.
            assertEquals(CommonClass.monthList[m - 1], rows[m][1]);
            assertEquals("" + (int) sum(inMonth, "Pcs"), rows[m][2]);
            assertEquals(sum(inMonth, "Amount"), Double.parseDouble(rows[m][3]), 0.001);
        }
        // Calendar.MONTH is zero-based, so +1 gives the sheet row, and pcsIds needs now - 1 again.
        int now = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int[] pcsIds = {R.id.txtSaleIdJanFragYSReport, R.id.txtSaleIdFebFragYSReport, R.id.txtSaleIdMarchFragYSReport,
                R.id.txtSaleIdAprilFragYSReport, R.id.txtSaleIdMayFragYSReport, R.id.txtSaleIdJuneFragYSReport,
                R.id.txtSaleIdJulyFragYSReport, R.id.txtSaleIdAugFragYSReport, R.id.txtSaleIdSeptFragYSReport,
                R.id.txtSaleIdOctFragYSReport, R.id.txtSaleIdNovFragYSReport, R.id.txtSaleIdDecFragYSReport};
        // The on-screen cell for the current month must show the same piece count as the export.
        assertEquals(rows[now][2], text(report, pcsIds[now - 1]));
    }

    @Test
    public void barikiRetailerYearlySalesSearchesAndExports() throws Exception {
        ReportActivity report = openReport("asm1", "Suresh Patil");
        drawer(report, R.id.llBarikiRetailerYearlySalesReportActReport);
        RecyclerView list = report.findViewById(R.id.recyclerFragBRYSReport);
        // sr2's Bariki retailers: Pune Gold Palace and Sai Ornaments.
        answered();
        assertEquals(2, list.getAdapter().getItemCount());

        ((EditText) report.findViewById(R.id.edtSearchFragBRYSReport)).setText("soni");
        waitFor("search", () -> list.getAdapter().getItemCount() == 1);
        String[][] rows = export(report, R.id.imgExcelFragBRYSReport, CommonClass.BYSReportFolder);
        assertEquals(2, rows.length);
        // The cells are serial, SR, distributor and retailer, so "soni" matched the distributor
        // Soni Ornaments.
        assertEquals(Arrays.asList("1", "Suresh Patil", "Soni Ornaments", "Pune Gold Palace"), Arrays.asList(rows[1]).subList(0, 4));
        String year = month.substring(0, 4);
        // RetailerId 6 is the retailer in the exported row.
        List<JSONObject> sales = followUps(f -> f.optInt("RetailerId") == 6 && f.optString("VisitDate").startsWith(year));
        double total = 0;
        // Columns 4 to 15 are the twelve monthly values, whose sum must match the year's follow-up
        // amounts.
        for (int m = 4; m < 16; m++) total += Double.parseDouble(rows[1][m]);
        assertEquals(sum(sales, "Amount"), total, 0.001);
        waitFor("row", () -> list.findViewHolderForAdapterPosition(0) != null);
        // The row's total cell carries a "Total : " prefix, which is stripped before parsing.
        assertEquals(total, Double.parseDouble(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.txtTotalCellBRYSReport)
                .replace("Total : ", "")), 0.001);
    }

    @Test
    public void monthOrRangeWithNothingShowsNoRecordFound() {
        ReportActivity report = openReport("sr1");
        RecyclerView dashboard = report.findViewById(R.id.recyclerReportFragDefault);
        waitFor("dashboard rows", () -> dashboard.getAdapter() != null && dashboard.getAdapter().getItemCount() == 2);
        answered();
        ShadowToast.reset();
        ((Spinner) report.findViewById(R.id.spnYearFragDefault)).setSelection(0); // 2017
        waitFor("no record", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        // The dashboard is emptied, not left holding the earlier month's rows.
        waitFor("empty dashboard", () -> dashboard.getAdapter().getItemCount() == 0);

        drawer(report, R.id.llVisitReportActReport);
        ShadowToast.reset();
        // A range about a year back, where the seeded data has no visits.
        pickRange(-364, -300);
        RecyclerView visits = report.findViewById(R.id.recyclerReportFragVisitReport);
        waitFor("no record", () -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("empty visits", () -> visits.getAdapter() != null && visits.getAdapter().getItemCount() == 0);
        // The visit counter is reset to "0" along with the list.
        assertEquals("0", text(report, R.id.txtTotalVisitFragVisitReport));
    }

    @Test
    public void aFailedVisitLoadClearsTheEarlierRangesRows() {
        ReportActivity report = openReport("sr1");
        drawer(report, R.id.llVisitReportActReport);
        pickRange(-25, 0);
        RecyclerView list = report.findViewById(R.id.recyclerReportFragVisitReport);
        waitFor("visit rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Stopping the server makes the next request fail.
        server.stop();
        // Clicking the calendar area opens the range dialog again for pickRange.
        report.findViewById(R.id.llCalenderFragVisitReport).performClick();
        pickRange(-364, -300);
        waitFor("failure shown", () -> "Problem in loading Data...".equals(ShadowToast.getTextOfLatestToast()));
        // A failed load empties the list and resets the counter instead of keeping the earlier
        // range's rows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("0", text(report, R.id.txtTotalVisitFragVisitReport));
    }

    @Test
    public void aFailedYearLoadClearsTheEarlierYearsRows() {
        ReportActivity report = openReport("sr1");
        drawer(report, R.id.llBarikiRetailerYearlySalesReportActReport);
        RecyclerView list = report.findViewById(R.id.recyclerFragBRYSReport);
        waitFor("sr1's two Bariki retailers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        server.stop();
        ((Spinner) report.findViewById(R.id.spnYearFragBRYSReport)).setSelection(0); // 2017
        // Picking another year with the server down must clear the two rows already shown.
        waitFor("rows cleared", () -> list.getAdapter().getItemCount() == 0);
    }

    /** Waits until every progress dialog is closed: the app has handled the answers to all its requests. */
    private void answered() {
        // Looks at every dialog shown so far; it also passes at once if none has been shown.
        waitFor("answers", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void openReportStaysWhenTheScreenIsRecreated() {
        RetailerListActivity retailers = signIn("sr1", "sr1pass", RetailerListActivity.class);
        retailers.findViewById(R.id.imgOptionActNewRetailer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llReportPopupOption).performClick();
        // Builds the activity from the started intent through a controller, so it can be
        // recreated; next() would give no controller.
        ActivityController<ReportActivity> controller =
                Robolectric.buildActivity(ReportActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        drawer(controller.get(), R.id.llYearlySalesReportActReport);
        // After recreate, controller.get() returns the new instance, so the old reference is not
        // used again.
        controller.recreate();
        ReportActivity report = controller.get();
        // Idling runs the restored fragment's pending work before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.getSupportFragmentManager().findFragmentById(R.id.frameLayoutActReport) instanceof YearlySalesReportFragment);
        assertEquals("Yearly Sales Report", text(report, R.id.txtTitleActReport));
    }

    /** Signs in as an SR and opens Report from the retailer list's option menu. */
    private ReportActivity openReport(String user) {
        return openReport(signIn(user, user + "pass", RetailerListActivity.class));
    }

    /** Signs in as an ASM, taps the SR's row on the ASM home and opens Report from that SR's retailer list. */
    private ReportActivity openReport(String asm, String srName) {
        AsmWiseSrActivity home = signIn(asm, asm + "pass", AsmWiseSrActivity.class);
        ((EditText) home.findViewById(R.id.edtSearchActAsmWiseSr)).setText(srName);
        RecyclerView srs = home.findViewById(R.id.recyclerRetailerActAsmWiseSr);
        waitFor("the SR's row", () -> srs.getAdapter().getItemCount() == 1 && srs.getChildCount() == 1);
        srs.getChildAt(0).performClick();
        return openReport(next(RetailerListActivity.class));
    }

    private ReportActivity openReport(RetailerListActivity retailers) {
        retailers.findViewById(R.id.imgOptionActNewRetailer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llReportPopupOption).performClick();
        return next(ReportActivity.class);
    }

    /** Opens the drawer with the toolbar's button and taps an item. */
    private void drawer(ReportActivity report, int item) {
        DrawerLayout drawer = report.findViewById(R.id.drawer_layout);
        // The toolbar's navigation button is found as its first ImageButton, depth first.
        find(report.findViewById(R.id.toolbar), ImageButton.class).performClick();
        // The item is clicked only when the drawer is fully open, and the method returns only once
        // it has fully closed.
        slide(drawer, () -> drawer.isDrawerOpen(GravityCompat.START));
        report.findViewById(item).performClick();
        slide(drawer, () -> !drawer.isDrawerVisible(GravityCompat.START));
    }

    /** Runs the drawer's slide frame by frame, as drawing would, until it has ended. */
    private void slide(DrawerLayout drawer, BooleanSupplier ended) {
        // At most 100 frames of 20 ms, two seconds of looper time; computeScroll moves the
        // drawer's settle one step per frame, as drawing would.
        for (int i = 0; i < 100 && !ended.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(ended.getAsBoolean());
    }

    /** Picks a range in the visit report's calendar dialog, in days from today, and submits. */
    private void pickRange(int fromDays, int toDays) {
        waitFor("calendar", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CalendarPickerView calendar = find(dialog.getWindow().getDecorView(), CalendarPickerView.class);
        Calendar c = Calendar.getInstance();
        // Counts from today: for (-25, 0) the start is 25 days back, then adding 25 reaches today,
        // selected second as the end.
        c.add(Calendar.DAY_OF_MONTH, fromDays);
        calendar.selectDate(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, toDays - fromDays);
        calendar.selectDate(c.getTime());
        // The neutral button submits the range.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    }

    private Dialog openFilter(ReportActivity report) {
        report.findViewById(R.id.imgFilterFragTotalListReport).performClick();
        // The Apply view is the sign that the filter popup, and not another dialog, is the latest.
        waitFor("filter popup", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtApplyPopupFilter) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void choose(Dialog popup, int spinner, String value) {
        Spinner s = popup.findViewById(spinner);
        // Looks the value up among the adapter's own items, prompt included, so the position
        // matches the spinner.
        s.setSelection(items(popup, spinner).indexOf(value));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void apply(Dialog popup) {
        popup.findViewById(R.id.txtApplyPopupFilter).performClick();
    }

    private static List<String> items(Dialog popup, int spinner) {
        Spinner s = popup.findViewById(spinner);
        List<String> l = new ArrayList<>();
        // Each item is turned into text by concatenation, so the list compares against plain
        // strings.
        for (int i = 0; i < s.getAdapter().getCount(); i++) l.add("" + s.getAdapter().getItem(i));
        return l;
    }

    /** Taps the export icon, reads the written sheet back and opens the file from the popup. */
    private String[][] export(ReportActivity report, int icon, String folder) throws Exception {
        // isShown needs the icon and all its ancestors visible, so the export control must really
        // be reachable.
        assertTrue("export icon shown", report.findViewById(icon).isShown());
        report.findViewById(icon).performClick();
        waitFor("export popup", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txtOkShowXlsReport) != null);
        // The report folder must hold exactly one file, so the sheet read back is the one this
        // click wrote.
        File[] files = CommonClass.CommonClass().checkReportFolder(folder).listFiles();
        assertEquals(1, files.length);
        Sheet sheet = Workbook.getWorkbook(files[0]).getSheet(0);
        // Rows can differ in length, so each row array is sized from its own cells.
        String[][] rows = new String[sheet.getRows()][];
        for (int r = 0; r < rows.length; r++) {
            Cell[] cells = sheet.getRow(r);
            rows[r] = new String[cells.length];
            // getContents gives the displayed text, which is why callers parse numbers before
            // comparing.
            for (int c = 0; c < cells.length; c++) rows[r][c] = cells[c].getContents();
        }
        // OK on the export popup starts a view intent for that same file with the Excel MIME type.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtOkShowXlsReport).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(files[0]), open.getData());
        assertEquals("application/vnd.ms-excel", open.getType());
        return rows;
    }

    /**
     * Collects matches under the server's lock, then sorts them newest first by VisitDate, so
     * index 0 is the latest visit.
     */
    private List<JSONObject> followUps(Predicate<JSONObject> p) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        synchronized (server.data()) {
            JSONArray a = server.data().getJSONArray("followUps");
            for (int i = 0; i < a.length(); i++) if (p.test(a.getJSONObject(i))) l.add(a.getJSONObject(i));
        }
        l.sort((x, y) -> y.optString("VisitDate").compareTo(x.optString("VisitDate")));
        return l;
    }

    private static double sum(List<JSONObject> l, String key) {
        double s = 0;
        // A missing key counts as 0 through optDouble's default.
        for (JSONObject o : l) s += o.optDouble(key, 0);
        return s;
    }

    /** The exact decimal sum of the amounts, as plain text without trailing zeros. */
    private static String decimalSum(List<JSONObject> l) {
        BigDecimal s = BigDecimal.ZERO;
        // Built from the text form, so the sum is exact: "12500.1" plus "100" gives exactly
        // 12600.1, with none of a double's noise.
        for (JSONObject o : l) s = s.add(new BigDecimal(o.optString("Amount", "0")));
        return s.stripTrailingZeros().toPlainString();
    }

    private static String plain(String decimal) {
        // For example "100.00" becomes "100"; toPlainString avoids the exponent form
        // stripTrailingZeros can produce.
        return new BigDecimal(decimal).stripTrailingZeros().toPlainString();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // Gives yyyyMMdd, the same form as the first eight characters of VisitDate.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    /**
     * Depth first, testing the view itself before its children, and returns the first match or
     * null.
     */
    private static <V> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            V f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) return f;
        }
        return null;
    }
}
