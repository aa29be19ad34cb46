/*
 * Drives the retailer screens end to end under Robolectric: each test signs in as an SR and works
 * the list, the add/update form and its popups through the real widgets. It then checks the
 * outcome in three places: the shown views, the device database read through DBHelper, and the
 * server's JSON tables read under a lock on their data. The helpers supply the input. fill sets
 * every field the form checks and picks a PJP day. chooseImage opens the image-source popup and
 * returns the Intent the form started, so the test can answer it. picture writes a real JPEG for
 * the form to read back. Counts and row positions assume the data that sign-in loads for sr1.
 */
package com.talvazo.barikicrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.activities.LoginActivity;
import com.talvazo.barikicrm.activities.NewRetailerActivity;
import com.talvazo.barikicrm.activities.RetailerListActivity;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.pojo.RetailerClass;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Issue 6: the SR's retailer list, the new-retailer form with its images, and editing. */
public class RetailerTest extends AppTestBase {

    /**
     * Checks that the list starts with three rows and one overdue visit, and that a search narrows
     * it to one row. Tapping that row's name reveals its option strip, whose Update item opens the
     * form in update mode with the retailer's values filled in.
     */
    @Test
    public void listSearchesAndRowOpensUpdateForm() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerRetailerActRetailerList);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1 Overdue Visit", text(home, R.id.txtNoOfVisitActRetailerList));
        assertEquals("Shree Jewellers", text(row(list, 0), R.id.txtNameRetailerList));

        // The adapter count is read straight after the text is set, with no looper idle in
        // between, so the filter must apply on the text change itself.
        type(home, R.id.edtSearchActRetailerList, "laxmi");
        assertEquals(1, list.getAdapter().getItemCount());
        View r = row(list, 0);
        assertEquals("Laxmi Gold", text(r, R.id.txtNameRetailerList));
        r.findViewById(R.id.llCustNameCellRetailerList).performClick();
        // The row is looked up again after the click so the visibility check reads the row as the
        // list shows it now.
        r = row(list, 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.llOptionCellRetailerList).getVisibility());
        r.findViewById(R.id.llUpdateRetailerCellRetailerList).performClick();
        NewRetailerActivity form = next(NewRetailerActivity.class);
        assertEquals("Update Retailer Contact Details", text(form, R.id.txtTitleActNewCust));
        assertEquals("Laxmi Gold", text(form, R.id.edtJewelersNameActNewCust));
        assertEquals("9820000002", text(form, R.id.edtMobileNoActNewCust));
    }

    /**
     * Checks that after a reload shrinks the list from three rows to two, tapping a row still
     * opens the option strip of the row that was tapped.
     */
    @Test
    public void rowOpensAfterTheListLosesARetailer() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerRetailerActRetailerList);
        // the last row's retailer is no longer followed; postponing its visit reloads the list
        row(list, 2).findViewById(R.id.llCustNameCellRetailerList).performClick();
        row(list, 2).findViewById(R.id.llUpdateRetailerCellRetailerList).performClick();
        NewRetailerActivity form = next(NewRetailerActivity.class);
        // performClick toggles the follow checkbox, so this turns following off before the update
        // is saved.
        form.findViewById(R.id.chkFollowActNewCust).performClick();
        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        // The form finishing marks the update as done; the list must be back in front before its
        // rows are tapped again.
        waitFor("update", form::isFinishing);
        row(list, 2).findViewById(R.id.llPostponeCellRetailerList).performClick();
        // The postpone popup is submitted as it opens, and uploaded() is called before counting so
        // the row count is read after the upload step.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtSubmitPopupPostpone).performClick();
        uploaded();
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 of the shorter list is opened to show its option strip still expands at the new
        // position.
        row(list, 0).findViewById(R.id.llCustNameCellRetailerList).performClick();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.llOptionCellRetailerList).getVisibility());
    }

    /**
     * Adds a retailer with one camera image and two gallery images, then removes the second image
     * and saves. It checks the server row, the first-visit follow-up, the device copy, and the
     * image files both stored and served.
     */
    @Test
    public void newRetailerWithCameraAndGalleryImagesIsSavedAndSynced() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        home.findViewById(R.id.imgAddRetailerActRetailerList).performClick();
        NewRetailerActivity form = next(NewRetailerActivity.class);
        // The SR name field is already filled for the signed-in SR before anything is typed.
        assertEquals("Ravi Kumar", text(form, R.id.edtSrNameActNewCust));
        Dialog pjp = fill(form, "Navratna Jewels", "9830000077");
        // sr1 has two week-1/3 Monday retailers and one week-2/4 Tuesday retailer
        assertEquals("Monday (2)", text(pjp.getWindow().getDecorView(), R.id.rdWeek1MondayPopupPjpDay));
        assertEquals("Tuesday (1)", text(pjp.getWindow().getDecorView(), R.id.rdWeek2TuesdayPopupPjpDay));
        // The distributor name comes from the distributor code that fill chose, not from typing.
        assertEquals("Vikram Soni", text(form, R.id.edtDistributorNameActNewCust));
        form.findViewById(R.id.edtBirthDateActNewRetailer).performClick();
        waitFor("date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 4 is May: 1990, 4, 17 shows as 17/05/1990 and
        // later reaches the server as 19900517000000.
        picker.updateDate(1990, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date-set listener's work goes through the main looper, which is idled before the
        // field is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("17/05/1990", text(form, R.id.edtBirthDateActNewRetailer));
        // Ticking this checkbox is what later makes IsBarikiRetailer true in the server row.
        form.findViewById(R.id.chkRetailerActNewCust).performClick();

        // camera: the app hands the camera a file to write, then reads it back
        PackageManager pm = app.getPackageManager();
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category, and
        // turns on the camera feature, so the form finds a camera to start.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(pm).addActivityIfNotPresent(camera);
        shadowOf(pm).addIntentFilterForActivity(camera, capture);
        Intent shot = chooseImage(form, R.id.imgCameraPopUp);
        // EXTRA_OUTPUT holds the uri the form expects the camera to write. With its leading
        // /app_files/ removed, its path is resolved under the external files dir, and a red JPEG
        // is written there before the result is delivered.
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(app.getExternalFilesDir(null), out.getPath().replaceFirst("^/app_files/", "")), Color.RED);
        // The result carries no data Intent, so the form must read the captured image from the
        // file it handed out.
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        // gallery twice: the picker returns the picked image's uri
        for (int color : new int[]{Color.GREEN, Color.BLUE}) {
            // Each pass writes a temporary JPEG, green and then blue, and returns its file uri as
            // the picked image.
            File f = picture(File.createTempFile("pick", ".jpg"), color);
            shadowOf(form).receiveResult(chooseImage(form, R.id.imgGalleryPopUp), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        // The camera shot and the two gallery picks fill all three image slots.
        for (int id : new int[]{R.id.imgRetailerImageOneActNewCust, R.id.imgRetailerImageTwoActNewCust, R.id.imgRetailerImageThreeActNewCust})
            assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
        // Closing image two leaves slot two shown and slot three hidden, so the images after the
        // removed one move up a slot.
        form.findViewById(R.id.imgCloseTwoActNewCust).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgRetailerImageTwoActNewCust).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.imgRetailerImageThreeActNewCust).getVisibility());

        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        waitFor("save", form::isFinishing);
        // Stored image names use the pattern 2_<mobile>_<index>.jpg, with indexes 0 and 1 for the
        // two kept images. The PJP choice from fill, week 2/4 Thursday, arrives as Thursday with
        // IsFirstWeek false.
        JSONObject onServer = serverRow("retailers", "MobileNo", "9830000077");
        assertEquals("2_9830000077_0.jpg", onServer.getString("RetailerImage1"));
        assertEquals("2_9830000077_1.jpg", onServer.getString("RetailerImage2"));
        assertEquals("Thursday", onServer.getString("PJPDay"));
        assertFalse(onServer.getBoolean("IsFirstWeek"));
        assertEquals("19900517000000", onServer.getString("BirthDate"));
        assertTrue(onServer.getBoolean("IsBarikiRetailer"));
        // The save also creates a first-visit follow-up linked to the new RetailerId.
        JSONObject firstVisit = serverRow("followUps", "RetailerId", onServer.getString("RetailerId"));
        assertEquals("Navratna Jewels First Visit Has Been Created.", firstVisit.getString("Comments"));
        // The device row must hold the server's RetailerId and UniqueId, so the save writes the
        // server ids back locally.
        RetailerClass local = new DBHelper(app).getRetailerDetail("9830000077");
        assertEquals(onServer.getInt("RetailerId"), local.getRetailerId());
        assertEquals(onServer.getString("UniqueId"), local.getRetailerUniqueId());
        File folder = new File(app.getExternalFilesDir("BarikiCRM_Data"), "RetailerImages");
        assertTrue(new File(folder, "2_9830000077_0.jpg").isFile());
        assertTrue(new File(folder, "2_9830000077_1.jpg").isFile());
        // No index-2 file exists, because only two images were left after one was removed.
        assertFalse(new File(folder, "2_9830000077_2.jpg").exists());
        // uploaded with the save, the stand-in now serves both under img_url
        for (String name : new String[]{"2_9830000077_0.jpg", "2_9830000077_1.jpg"})
            try (InputStream in = new URL(app.getString(R.string.img_url) + name).openStream()) {
                // Reading one byte is enough to show that the URL served a non-empty file.
                assertTrue(in.read() >= 0);
            }
    }

    /**
     * Adding a retailer whose mobile number is a prefix of an existing one must not delete the
     * existing retailer's stored image. The file is checked before and after the save.
     */
    @Test
    public void newRetailerKeepsAnotherRetailersStoredImage() {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        File shree = new File(new File(app.getExternalFilesDir("BarikiCRM_Data"), "RetailerImages"), "2_9820000001_0.jpg");
        assertTrue(shree.isFile());
        // an eight-digit number that Shree's 9820000001 starts with
        home.findViewById(R.id.imgAddRetailerActRetailerList).performClick();
        NewRetailerActivity form = next(NewRetailerActivity.class);
        fill(form, "Dadar Gold", "98200000");
        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        waitFor("save", form::isFinishing);
        assertTrue(shree.isFile());
    }

    /**
     * Edits a retailer's contact name, then follows the change from the device table to the server
     * through a manual sync. It then logs out and back in to see the name come down again.
     */
    @Test
    public void editedRetailerSyncsAndComesBackAfterFreshLogin() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        RecyclerView list = home.findViewById(R.id.recyclerRetailerActRetailerList);
        type(home, R.id.edtSearchActRetailerList, "Laxmi");
        row(list, 0).findViewById(R.id.llCustNameCellRetailerList).performClick();
        row(list, 0).findViewById(R.id.llUpdateRetailerCellRetailerList).performClick();
        NewRetailerActivity form = next(NewRetailerActivity.class);
        assertEquals("Laxmi Gold", text(form, R.id.edtJewelersNameActNewCust));
        type(form, R.id.edtContactPersonActNewCust, "Sunita Menon");
        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        waitFor("update", form::isFinishing);
        // The update writes the device table first; the server has the change only after the sync
        // below.
        assertEquals("Sunita Menon", new DBHelper(app).getRetailerDetail("9820000002").getContact_Name());

        // menu taps Sync, so the latest dialog is the sync progress dialog, and the wait ends when
        // it closes.
        menu(home, R.id.llSyncPopupOption);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("sync", () -> !progress.isShowing());
        assertEquals("Sunita Menon", serverRow("retailers", "MobileNo", "9820000002").getString("Contact_Name"));

        // Logout goes through because the sync above sent the edit; the fresh login reloads the
        // list, so the name shown proves the change made the round trip.
        menu(home, R.id.llLogoutPopupOption);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.edtUserNameActLogin, "sr1");
        type(login, R.id.edtPasswordActLogin, "sr1pass");
        login.findViewById(R.id.txtSubmitActLogin).performClick();
        home = next(RetailerListActivity.class);
        type(home, R.id.edtSearchActRetailerList, "Laxmi");
        RecyclerView again = home.findViewById(R.id.recyclerRetailerActRetailerList);
        assertEquals("Sunita Menon", text(row(again, 0), R.id.txtContactPersonNameRetailerList));
    }

    /**
     * Validation order: an empty form is refused on the distributor code first, then a filled form
     * with no PJP day is refused. A mobile number already in use is refused too, leaving the
     * existing device and server rows untouched.
     */
    @Test
    public void formRefusesMissingPjpDayAndUsedMobileNumber() throws Exception {
        RetailerListActivity home = signIn("sr1", "sr1pass", RetailerListActivity.class);
        home.findViewById(R.id.imgAddRetailerActRetailerList).performClick();
        NewRetailerActivity form = next(NewRetailerActivity.class);
        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        assertEquals("Select Distributor Code", ShadowToast.getTextOfLatestToast());
        fill(form, "Copy Jewels", "9820000001");
        // The PJP field is cleared after fill so that the PJP check is the only one failing.
        type(form, R.id.edtPjpDayActNewCust, "");
        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        assertEquals("Select Pjp Day", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // The PJP text is typed back exactly as the popup writes it, so the check passes without
        // reopening the popup.
        type(form, R.id.edtPjpDayActNewCust, "PJP WEEK 2/4(Thursday)");
        form.findViewById(R.id.txtSaveActNewRetailer).performClick();
        // The duplicate refusal arrives later, so the test waits for the toast; the leading space
        // is part of the expected text.
        waitFor("refusal", () -> " Retailer is exist with given mobile Number".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Shree Jewellers", new DBHelper(app).getRetailerDetail("9820000001").getJeweler_Name());
        // Exactly one server row still has this number, so the refused save added nothing.
        assertEquals(1, serverCount("retailers", "MobileNo", "9820000001"));
    }

    /** Fills every checked field through the form's own widgets; returns the PJP day popup. */
    private Dialog fill(NewRetailerActivity form, String name, String mobile) {
        // Spinners are set through pick, which idles the main looper after each selection so
        // selection listeners run before the next field is set.
        pick(form, R.id.spnDistributorCodeActNewCust, 2);
        type(form, R.id.edtJewelersNameActNewCust, name);
        type(form, R.id.edtContactPersonActNewCust, "Asha Shetty");
        type(form, R.id.edtStreetOneActNewCust, "Hill Road");
        type(form, R.id.edtCityActNewCust, "Mumbai");
        pick(form, R.id.spnCountryActNewCust, 1);
        pick(form, R.id.spnStateActNewCust, 1);
        type(form, R.id.edtMobileNoActNewCust, mobile);
        form.findViewById(R.id.edtPjpDayActNewCust).performClick();
        Dialog pjp = ShadowDialog.getLatestDialog();
        pjp.findViewById(R.id.rdWeek2ThursdayPopupPjpDay).performClick();
        assertFalse(pjp.isShowing());
        assertEquals("PJP WEEK 2/4(Thursday)", text(form, R.id.edtPjpDayActNewCust));
        form.findViewById(R.id.rdBActNewCust).performClick();
        // The popup is returned after it has closed so callers can still read its day labels and
        // retailer counts.
        return pjp;
    }

    /**
     * Opens the image-source popup, taps the camera or gallery item, and returns the Intent the
     * form started so the test can answer it through receiveResult.
     */
    private Intent chooseImage(NewRetailerActivity form, int source) {
        form.findViewById(R.id.imgBrowseActNewCust).performClick();
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /**
     * Fills a 40x30 ARGB bitmap with one colour and writes it to f as a JPEG at quality 90, giving
     * the form a decodable image; it returns f for chaining.
     */
    private static File picture(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Opens the list's option popup, taps the item and idles the main looper; it does not wait for
     * any background work the item starts.
     */
    private void menu(RetailerListActivity home, int item) {
        home.findViewById(R.id.imgOptionActNewRetailer).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Scans from the last row back so the newest matching row wins. optString gives an empty
     * string for a missing key, so rows without the key never match a non-empty value. The lock on
     * the data keeps this read from overlapping writes made under the same lock, and a missing row
     * fails the test.
     */
    private JSONObject serverRow(String table, String key, String value) throws Exception {
        synchronized (server.data()) {
            JSONArray rows = server.data().getJSONArray(table);
            for (int i = rows.length() - 1; i >= 0; i--)
                if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
        }
        throw new AssertionError("no " + table + " row with " + key + "=" + value);
    }

    /**
     * Counts every matching row under the same lock, so a refused duplicate shows up as a count
     * above one.
     */
    private int serverCount(String table, String key, String value) throws Exception {
        int n = 0;
        synchronized (server.data()) {
            JSONArray rows = server.data().getJSONArray(table);
            for (int i = 0; i < rows.length(); i++)
                if (rows.getJSONObject(i).optString(key).equals(value)) n++;
        }
        return n;
    }

    /**
     * setText goes straight to the widget and fires its TextWatchers, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Idling after setSelection lets the spinner's selection listener run before the caller reads
     * dependent fields.
     */
    private void pick(Activity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
