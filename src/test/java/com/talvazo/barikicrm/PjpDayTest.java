/*
 * Checks sr1's PJP day screen, opened from the retailer list's option popup. The first popup lists
 * each week and day with its retailer count in the label and has no close icon, so the user must
 * choose a day. Choosing Monday closes the popup and fills the list, which the search box then
 * narrows. The filter button opens a new popup that keeps the chosen day checked and shows a close
 * icon, and choosing another day reloads the list. dayPopup() is the shared wait for both popups.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.PjpDayActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PjpDayTest extends AppTestBase {

    /**
     * The latest dialog can still be the option popup clicked just before, so the wait also needs
     * the week-1 radio group inside a showing dialog.
     */
    private Dialog dayPopup() {
        waitFor("day popup", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rgWeek1PopupPjpDay) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void srPicksDayAndSearchesItsRetailers() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        home.findViewById(R.id.imgOptionActNewRetailer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPjpPopupOption).performClick();
        PjpDayActivity pjp = next(PjpDayActivity.class);

        // sr1 has two week-1/3 Monday retailers (a third one on Friday is deleted) and one each on
        // week-2/4 Tuesday and Wednesday
        Dialog popup = dayPopup();
        View days = popup.getWindow().getDecorView();
        // Labels read "Day (count)", and each week group counts on its own: week-1 Monday has 2
        // while week-2 Monday has 0.
        assertEquals("Monday (2)", text(days, R.id.rdWeek1MondayPopupPjpDay));
        assertEquals("Friday (0)", text(days, R.id.rdWeek1FridayPopupPjpDay));
        assertEquals("Tuesday (1)", text(days, R.id.rdWeek2TuesdayPopupPjpDay));
        assertEquals("Wednesday (1)", text(days, R.id.rdWeek2WednesdayPopupPjpDay));
        assertEquals("Monday (0)", text(days, R.id.rdWeek2MondayPopupPjpDay));
        // On the first show the close icon is gone, so choosing a day is the only way out.
        assertEquals(View.GONE, popup.findViewById(R.id.imgClosePopupPjpDay).getVisibility());

        popup.findViewById(R.id.rdWeek1MondayPopupPjpDay).performClick();
        assertTrue(!popup.isShowing());
        RecyclerView list = pjp.findViewById(R.id.recyclerActPjpDayReport);
        // Needs both the item count and a laid-out child, because row 0 is read through
        // getChildAt.
        waitFor("Monday retailers", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        assertEquals("Shree Jewellers", text(first, R.id.txtBRetailerCellPjpDayReport));
        assertEquals("Ravi Kumar", text(first, R.id.txtSrNameCellPjpDayReport));
        assertEquals("Jain Gold House(D001)", text(first, R.id.txtDistNameCellPjpDayReport));
        assertEquals("Mumbai", text(first, R.id.txtCityCellPjpDayReport));
        // The visit count is shown as plain text per row: 4 here and 3 for Om Ornaments below.
        assertEquals("4", text(first, R.id.txtVisitCellPjpDayReport));

        ((EditText) pjp.findViewById(R.id.edtSearchActPjpDayReport)).setText("thane");
        waitFor("search result", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("Om Ornaments", text(list.getChildAt(0), R.id.txtBRetailerCellPjpDayReport));
        assertEquals("3", text(list.getChildAt(0), R.id.txtVisitCellPjpDayReport));

        // the filter button reopens the popup with the picked day kept and a way to close it
        pjp.findViewById(R.id.imgFilterActPjpDayReport).performClick();
        Dialog again = dayPopup();
        // Reopening builds a new Dialog instance instead of showing the first one again, yet the
        // chosen day comes back checked.
        assertTrue(again != popup);
        assertTrue(((RadioButton) again.findViewById(R.id.rdWeek1MondayPopupPjpDay)).isChecked());
        assertEquals(View.VISIBLE, again.findViewById(R.id.imgClosePopupPjpDay).getVisibility());
        // A count of 1 already held after the search, so the wait also checks the name to confirm
        // that Wednesday's rows replaced Monday's.
        again.findViewById(R.id.rdWeek2WednesdayPopupPjpDay).performClick();
        waitFor("week-2/4 Wednesday retailers", () -> list.getAdapter().getItemCount() == 1
                && list.getChildCount() == 1 && text(list.getChildAt(0), R.id.txtBRetailerCellPjpDayReport).equals("Ganesh Jewels"));
    }
}
