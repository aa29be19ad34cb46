/*
 * Drives the distributor stock-record screen for SR sr1 through Robolectric. open() reaches the
 * screen from the retailer list's option popup. pick() sets a spinner and drains the main looper
 * so the selection listener runs. line() fills one category row, and stockRecords() reads what the
 * fake server stored. The first test saves a two-line record and checks the stored JSON. The
 * second checks that a missing distributor or an empty field blocks both adding a line and saving.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.talvazo.barikicrm.activities.DistributorStockRecordActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DistributorStockRecordTest extends AppTestBase {

    // Robolectric's spinner otherwise calls the listener at once and again after layout; a device
    // calls it once
    @Before
    public void realSpinnerSelection() {
        // Set in @Before so the property is in place before open() builds any spinner in the test.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        // System properties are JVM-wide, so clearing the property keeps it from reaching other
        // test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** sr1 signs in and opens the stock record from the home screen's option menu. */
    private DistributorStockRecordActivity open() {
        // The password follows the user-plus-"pass" form that ReportTest's openReport also uses.
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        home.findViewById(R.id.imgOptionActNewRetailer).performClick();
        // The option popup is the latest dialog after the click, and its stock-record row starts
        // the activity that next() hands back.
        ShadowDialog.getLatestDialog().findViewById(R.id.llDistrStockPopupOption).performClick();
        DistributorStockRecordActivity screen = next(DistributorStockRecordActivity.class);
        Spinner sr = screen.findViewById(R.id.spnSrNameActDistrStockRecord);
        // an SR sees only itself, and the spinner locks on it
        waitFor("SR selected", () -> !sr.isEnabled());
        assertEquals(1, sr.getCount());
        assertEquals("SR001-Ravi Kumar", sr.getSelectedItem());
        return screen;
    }

    /**
     * Selects by adapter position, then idles the main looper so the posted selection callback has
     * run before the caller goes on.
     */
    private static void pick(View parent, int spinner, int position) {
        ((Spinner) parent.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills category line `index` (category by its position in the list, pieces, amount). */
    private static void line(DistributorStockRecordActivity screen, int index, int category, String pcs, String amount) {
        // Rows are the container's children in order, so index 1 exists only after the add button
        // has been clicked.
        View row = ((LinearLayout) screen.findViewById(R.id.llCategoryActDistrStockRecord)).getChildAt(index);
        // Positions count from the list's first entry: in these tests 1 gives RING and 6 gives
        // BANGLE, and 0 is where a refused choice is reset.
        pick(row, R.id.spnCategoryCellDistrStockRecord, category);
        ((EditText) row.findViewById(R.id.edtSaleIdCellDistrStockRecord)).setText(pcs);
        ((EditText) row.findViewById(R.id.edtSaleValueCellDistrStockRecord)).setText(amount);
    }

    /**
     * Reads under the data object's lock because the server may write to it from another thread;
     * optJSONArray gives null if the key is absent.
     */
    private JSONArray stockRecords() {
        synchronized (server.data()) {
            return server.data().optJSONArray("stockRecords");
        }
    }

    @Test
    public void srRecordsDistributorStock() throws Exception {
        DistributorStockRecordActivity screen = open();
        Spinner distributors = screen.findViewById(R.id.spnDistributorCodeActDistrStockRecord);
        // Position 2 is D002, which the saved record carries as DistributorId 2.
        assertEquals(3, distributors.getCount());
        pick(screen.getWindow().getDecorView(), R.id.spnDistributorCodeActDistrStockRecord, 2);
        assertEquals("D002 Vikram Soni", distributors.getSelectedItem());
        line(screen, 0, 1, "4", "25000");
        screen.findViewById(R.id.imgAddStockActDistrStockRecord).performClick();
        // the second line may not take RING again
        line(screen, 1, 1, "", "");
        assertEquals("This category is already added", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) ((LinearLayout) screen.findViewById(R.id.llCategoryActDistrStockRecord)).getChildAt(1)
                .findViewById(R.id.spnCategoryCellDistrStockRecord)).getSelectedItemPosition());
        // Row 1 then takes BANGLE, with an amount that keeps its trailing zero as text.
        line(screen, 1, 6, "2", "18000.50");
        screen.findViewById(R.id.txtSaveActDistrStockRecord).performClick();

        // Saving is asynchronous and the screen finishes only after the answer, so the store is
        // read only once the activity is finishing.
        waitFor("submission", screen::isFinishing);
        assertEquals("Successfully submitted", ShadowToast.getTextOfLatestToast());
        // Index 0 is this test's record, because the store holds none before a save; the second
        // test asserts the same empty start.
        JSONObject record = stockRecords().getJSONObject(0);
        // SrId 2 is sr1's id in the server data; ReportTest also filters sr1's follow-ups by SrId
        // 2.
        assertEquals(2, record.getInt("SrId"));
        assertEquals(2, record.getInt("DistributorId"));
        JSONArray lines = record.getJSONArray("ListStockDetails");
        assertEquals(2, lines.length());
        assertEquals("RING", lines.getJSONObject(0).getString("CategoryName"));
        // Pieces and amounts are compared as strings, so the typed text must arrive unchanged;
        // "18000.50" keeps its zero.
        assertEquals("4", lines.getJSONObject(0).getString("Pcs"));
        assertEquals("25000", lines.getJSONObject(0).getString("Amount"));
        assertEquals("BANGLE", lines.getJSONObject(1).getString("CategoryName"));
        assertEquals("18000.50", lines.getJSONObject(1).getString("Amount"));
    }

    @Test
    public void missingDistributorOrIncompleteLineIsRefused() {
        DistributorStockRecordActivity screen = open();
        View save = screen.findViewById(R.id.txtSaveActDistrStockRecord);
        line(screen, 0, 1, "4", "25000");
        save.performClick();
        assertEquals("Select Distributor", ShadowToast.getTextOfLatestToast());

        pick(screen.getWindow().getDecorView(), R.id.spnDistributorCodeActDistrStockRecord, 1);
        line(screen, 0, 1, "4", "");
        // The reset makes sure the toast read next comes from this click and not from an earlier
        // one.
        ShadowToast.reset();
        screen.findViewById(R.id.imgAddStockActDistrStockRecord).performClick();
        assertEquals("Fill all fields", ShadowToast.getTextOfLatestToast());
        // The container still has one row: an incomplete line blocks adding another.
        assertEquals(1, ((LinearLayout) screen.findViewById(R.id.llCategoryActDistrStockRecord)).getChildCount());
        ShadowToast.reset();
        save.performClick();
        assertEquals("Fill all fields", ShadowToast.getTextOfLatestToast());
        // Idling runs any posted submission work, so the finish and store checks would catch a
        // save that slipped through.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(0, stockRecords().length());
    }
}
