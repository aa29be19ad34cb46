/*
 * Shows a list of retailers for a sales representative and lets the user narrow it in two ways:
 * server-side filters chosen in a dialog, and a local text search. It can also export the rows on
 * screen to an .xls sheet. onCreateView loads the filter choices through callApp_FilterService,
 * and each onResume calls callApp_TotalListingService. That service's response replaces
 * totalListReportClassArrayList and points tempTotalListReportClassArrayList at it; the
 * RecyclerView and the export both read the temp list. Filter state lives in fields that the
 * spinners and the weekday radio groups write, and the Apply button sends them as URL parameters.
 * The text search only re-filters rows already loaded.
 */
package com.talvazo.barikicrm.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerTotalListReport;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.pojo.ExcelEntryClass;
import com.talvazo.barikicrm.pojo.PjpWorkingDayClass;
import com.talvazo.barikicrm.pojo.SRDetailClass;
import com.talvazo.barikicrm.pojo.TotalListReportClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.BorderLineStyle;
import jxl.write.Border;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance acts as three listeners: icon clicks, edits to the search box, and checks in the
 * two PJP weekday radio groups. Each callback tells its sources apart by view id or group id.
 */
public class TotalListReportFragment extends Fragment implements View.OnClickListener, TextWatcher, RadioGroup.OnCheckedChangeListener {

    private EditText edtSearch;
    private ImageView imgExcel, imgFilter;
    private RecyclerView recyclerTotalListReport;
    private SharedPreferences pref;
    /**
     * Every row from the latest listing response. Each response assigns a new list to this field
     * rather than editing the old one, so earlier references still see the old rows.
     */
    ArrayList<TotalListReportClass> totalListReportClassArrayList;
    private ArrayList<DistributorDetailsClass> distributorDetailsClassArrayList;
    private ArrayList<SRDetailClass> srDetailClassArrayList;
    /**
     * City labels for the city spinner, with the placeholder at index 0. The spinner adapter is
     * built on this same list, so position i reads its label directly with get(i).
     */
    private ArrayList<String> arrayListCity;
    /**
     * The rows being displayed. With an empty search box it is the same list object as the full
     * list; otherwise it is a new subset list built by searchFilterTotalList. The export writes
     * this list, so the file matches what is on screen.
     */
    ArrayList<TotalListReportClass> tempTotalListReportClassArrayList;
    private RadioGroup rgWeek1PopupPjpDay, rgWeek2PopupPjpDay;
    private TextInputEditText edtPjpDayFilter;
    /**
     * An empty string means no city or no classification filter; the value goes into the listing
     * URL as-is (the city is URL-encoded).
     */
    String strCity = "", strClassification = "";
    /**
     * The value -1 means the filter is unset and is sent literally in the URL. isFirstWeek becomes
     * 1 when a day is picked in the first-week group and 0 for the second group; isFollow is 1 or
     * 0 from the follow spinner.
     */
    int filterDistrId = -1, filterSrId = -1, isFollow = -1, isFirstWeek = -1;
    /**
     * Retailer-type filter: -1 for unset or "All", 1 for spinner position 2, 0 for position 3.
     */
    private int isBr = -1;
    /**
     * Holds the id of the radio button most recently checked in onCheckedChanged.
     */
    private int chkId = 0;
    /**
     * Labels for the distributor and SR spinners. Each has a placeholder at index 0, so label k +
     * 1 belongs to details element k.
     */
    ArrayList<String> arrayDistr, arraySr;

    /**
     * Day-month-year pattern used in the export file name, which gives one file per calendar day.
     * The name has the form "Visit Report(dd-MM-yyyy).xls", and a second export on the same day
     * replaces the first.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * Fragment needs a public no-argument constructor so the framework can recreate it. It sets
     * nothing; the work happens in onCreateView.
     */
    public TotalListReportFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_total_list, container, false);
        // initValues recreates every list on each new view. The filter service that follows
        // therefore appends to empty lists instead of duplicating entries.
        initValues(rootView);
        // This call only queues the request. The spinner lists fill in whenever its response
        // arrives, so a filter dialog opened before then shows only the placeholder entries. The
        // listing itself is requested from onResume, which runs after this.
        callApp_FilterService();
        return rootView;
    }

    /**
     * Builds the lists with their placeholder entries, finds the views and attaches the listeners.
     * Any exception is printed and swallowed, so a failure partway leaves the remaining fields
     * unassigned.
     */
    private void initValues(View rootView) {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(getContext());
            totalListReportClassArrayList = new ArrayList<>();
            tempTotalListReportClassArrayList = new ArrayList<>();
            arrayListCity = new ArrayList<>();
            distributorDetailsClassArrayList = new ArrayList<>();
            srDetailClassArrayList = new ArrayList<>();

            arrayDistr = new ArrayList<>();
            arraySr = new ArrayList<>();

            // Each spinner listener treats position 0 as "no filter". The distributor and SR
            // listeners subtract 1 to skip these entries.
            arrayListCity.add("Select City");
            arrayDistr.add("Select Distributor");
            arraySr.add("Select Sr Name");

            recyclerTotalListReport = rootView.findViewById(R.id.recyclerFragTotalListReport);
            imgFilter = rootView.findViewById(R.id.imgFilterFragTotalListReport);
            edtSearch = rootView.findViewById(R.id.edtSearchFragTotalListReport);
            imgExcel = rootView.findViewById(R.id.imgExcelFragTotalListReport);

            // The export button starts hidden and shows once a report has loaded.
            imgExcel.setVisibility(View.GONE);

            // The fragment itself receives the search text changes (afterTextChanged) and the
            // clicks on both icons (onClick).
            edtSearch.addTextChangedListener(this);
            imgFilter.setOnClickListener(this);
            imgExcel.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new adapter on every call instead of notifying the old one, so the screen shows
     * whichever list object tempTotalListReportClassArrayList points to at that moment. Called
     * after each response, each search and each clear.
     */
    private void setRecyclerTotalListReport() {
        try {

            AdapterRecyclerTotalListReport adapterTotalListReport = new AdapterRecyclerTotalListReport(getContext(), tempTotalListReportClassArrayList);
            recyclerTotalListReport.setAdapter(adapterTotalListReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The export icon writes today's sheet. The filter icon clears all filter fields and
            // then opens a new filter dialog.
            switch (v.getId()) {
                case R.id.imgExcelFragTotalListReport:
                    checkIfFileExists();
                    break;
                case R.id.imgFilterFragTotalListReport:
                    // The new dialog opens with every spinner at position 0 and an empty PJP
                    // field, and these resets make the fields agree with that. For example,
                    // position 0 of the retailer-type spinner leaves isBr unchanged. Without this
                    // reset, an earlier pick of position 3 (isBr 0) would be sent again while the
                    // dialog shows its placeholder.
                    strCity = "";
                    strClassification = "";
                    filterDistrId = -1;
                    filterSrId = -1;
                    isFollow = -1;
                    isFirstWeek = -1;
                    isBr = -1;
                    // pjpDay, classification and pjpWeek are declared lower in the class. Clearing
                    // pjpDay and pjpWeek starts the week/day filter empty.
                    pjpDay = "";
                    classification = "";
                    pjpWeek = "";
                    showFilterPop();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current filter fields as query parameters of a POST with no body and parses the
     * rows into a new list. In finally it points the displayed list at the new rows, rebuilds the
     * RecyclerView and reapplies any search text. Called from onResume and from the filter
     * dialog's Apply button.
     */
    private void callApp_TotalListingService() {
        try {
            // A blocking progress dialog is shown before the request is queued. The finally block
            // or the error listener dismisses it.
            final Dialog pd = CustomProgressDialog.show(getContext());
            pd.show();

            // Unset filters go out as -1 or as empty strings. The SR chosen in the filter, else the
            // user id from preferences (0 when the key is absent), sets whose retailers are listed.
            String url = getResources().getString(R.string.url) + "App_TotalListing?SrId=" + (filterSrId != -1 ? filterSrId : pref.getInt(getResources().getString(R.string.key_user_id), 0)) + "&CityName=" + Uri.encode(strCity) + "&DistributorId=" + filterDistrId + "&IsBarikiRetailer=" + isBr + "&PJPDay=" + pjpDay
                    + "&IsFirstWeek=" + isFirstWeek + "&Classification=" + strClassification + "&IsFollow=" + isFollow;
            // Volley calls these listeners on the main thread, so they can touch views directly.
            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        String responseCode = jsonObject.getString("ResponseCode");
                        String responseStatus = jsonObject.getString("ResponseStatus");
                        // Rows are parsed only when ResponseCode is "111". A missing key makes a
                        // getter throw partway through; the rows parsed before that stay in the
                        // new list, and the finally block still shows them.
                        if (responseCode.equals("111")) {
                            // The export icon appears on this branch. No later response hides it
                            // again.
                            imgExcel.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                            // A new list is assigned instead of clearing the old one, because the
                            // displayed list may be the old object and clearing it would empty the
                            // screen during parsing.
                            totalListReportClassArrayList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                TotalListReportClass totalListReportClass = new TotalListReportClass();
                                JSONObject object = jsonArray.getJSONObject(i);
                                totalListReportClass.setDistrCode(object.getString("Distributor_Code"));
                                totalListReportClass.setDistName(object.getString("DistributorName"));
                                totalListReportClass.setDistJewelerName(object.getString("Dist_Jeweler_Name"));
                                totalListReportClass.setJewellersName(object.getString("jewellers"));
                                totalListReportClass.setState(object.getString("StateName"));
                                totalListReportClass.setCity(object.getString("City"));
                                totalListReportClass.setSrName(object.getString("SrName"));
                                totalListReportClass.setEmailId(object.getString("RetailerEmail"));
                                totalListReportClass.setWorkDays(object.getString("WorkDays"));
                                totalListReportClass.setContactPerson(object.getString("PersonName"));
                                totalListReportClass.setClassification(object.getString("Classification"));
                                totalListReportClass.setMobileNo(object.getString("ContactNo"));
                                totalListReportClass.setPinCode(object.getString("Pincode"));
                                totalListReportClass.setAddress(object.getString("Address"));
                                totalListReportClass.setFollow(object.getBoolean("IsFollow"));
                                totalListReportClass.setBRetailer(object.getBoolean("IsBarikiRetailer"));
                                totalListReportClassArrayList.add(totalListReportClass);
                            }

                        } else if (responseCode.equals("333") && responseStatus.equals("No Data")) {
                            CustomToast.show(getContext(), "No Record Found");
                            totalListReportClassArrayList = new ArrayList<>();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The displayed list and the RecyclerView are refreshed only inside this
                        // check, that is, only when this request's progress dialog is still
                        // showing.
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                            // The displayed list now aliases the full list. Running the search
                            // again keeps the typed text applied to the new data; for example,
                            // with "ab" in the box only rows matching "ab" appear after a reload.
                            tempTotalListReportClassArrayList = totalListReportClassArrayList;
                            setRecyclerTotalListReport();
                            if (!edtSearch.getText().toString().isEmpty())
                                searchFilterTotalList(edtSearch.getText().toString());
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error only the dialog is dismissed. The lists and the
                    // RecyclerView keep their earlier data, and no message is shown.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });

            // 60 second timeout with 0 retries, so the POST is sent once. The filter and PJP
            // requests use 30 seconds.
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(
                    60000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the app-wide Volley queue from AppController.
            AppController.getInstance().addToRequestQueue(jsonObjectUTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextWatcher requires these two methods; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit. Non-empty text rescans all rows; empty text points the displayed list
     * back at the full list without copying it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!s.toString().isEmpty()) {
            searchFilterTotalList(s.toString());
        } else {
            tempTotalListReportClassArrayList = totalListReportClassArrayList;
            setRecyclerTotalListReport();
        }
    }

    /**
     * A row is kept when the search text appears in any of its text fields. Most fields are
     * compared in lower case, so "AB" matches the city "Abc". Mobile number, pincode and work days
     * are compared as typed. A new list is built, so the full list is never changed.
     */
    private void searchFilterTotalList(String text) {
        try {
            tempTotalListReportClassArrayList = new ArrayList<>();
            // A full scan on every keystroke; the cost grows with the number of loaded rows.
            for (int i = 0; i < totalListReportClassArrayList.size(); i++) {
                if (totalListReportClassArrayList.get(i).getDistName().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getSrName().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getCity().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getDistName().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getState().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getJewellersName().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getContactPerson().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getMobileNo().contains(text)
                        || totalListReportClassArrayList.get(i).getAddress().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getPinCode().contains(text)
                        || totalListReportClassArrayList.get(i).getWorkDays().contains(text)
                        || totalListReportClassArrayList.get(i).getEmailId().toLowerCase().contains(text.toLowerCase())
                        || totalListReportClassArrayList.get(i).getClassification().toLowerCase().contains(text.toLowerCase())) {
                    // Adds the same row object, not a copy, so the full list and the search result
                    // share rows.
                    tempTotalListReportClassArrayList.add(totalListReportClassArrayList.get(i));
                }
            }
            // The RecyclerView is rebuilt over the new subset even when it is empty, which shows a
            // blank list.
            setRecyclerTotalListReport();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds today's file path in the folder returned by CommonClass.checkReportFolder, replaces
     * any file already there with an empty one, and then starts the export task. When delete or
     * createNewFile returns false, no task starts and no message is shown.
     */
    private void checkIfFileExists() {
        try {
            Calendar calendar = Calendar.getInstance();
            // One name per day; exporting twice on the same day targets the same path.
            File file = new File(CommonClass.CommonClass().checkReportFolder(CommonClass.TotalListReportFolder), "Visit Report(" + df.format(calendar.getTime()) + ").xls");
            if (file.exists() && file.isFile()) {
                // Only a successful delete leads on to creating the new empty file and exporting.
                boolean deleted = file.delete();
                if (deleted) {
                    boolean newFile = file.createNewFile();
                    if (newFile) {
                        new ReportAsyncTask(file).execute();
                    }
                }
            } else {
                // createNewFile returns false when the file already exists or cannot be created,
                // and then nothing is exported.
                boolean newFile = file.createNewFile();
                if (newFile) {
                    new ReportAsyncTask(file).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the workbook on a worker thread, then, if writing succeeded, offers a popup to open
     * the file. The file field is set once in the constructor and read by both steps.
     */
    private class ReportAsyncTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Progress dialog for the export. The popup in onPostExecute declares its own local
         * dialog, which hides this field inside that block.
         */
        Dialog dialog;
        File file;

        public ReportAsyncTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the progress dialog
            // is up during the write.
            dialog = CustomProgressDialog.show(getContext());
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Returns the primitive result of writeIntoExcelFile, so the Boolean is never null
            // when onPostExecute unboxes it.
            return writeIntoExcelFile(file);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The progress dialog is dismissed before the result is checked, so it closes on
            // failure too.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Only a successful write shows the open-file popup; a false result ends silently.
            if (aBoolean) {
                try {
                    LayoutInflater inflater_manage = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View promptView_manage = inflater_manage.inflate(R.layout.popup_show_xlsreport, null);
                    // This local dialog hides the task's progress dialog field, so the listeners
                    // below dismiss the popup.
                    final Dialog dialog = new Dialog(getContext(), R.style.MyTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(promptView_manage);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView btnOk = dialog.findViewById(R.id.txtOkShowXlsReport);
                    ImageView imgClose = dialog.findViewById(R.id.imgCloseShowXlsReport);

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Opens the sheet through a file Uri and an ACTION_VIEW intent with
                            // the Excel MIME type. If no app can handle the intent, the
                            // ActivityNotFoundException is caught and only printed.
                            Uri path = Uri.fromFile(file);
                            Intent excelIntent = new Intent(Intent.ACTION_VIEW);
                            excelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            excelIntent.setDataAndType(path, "application/vnd.ms-excel");
                            try {
                                startActivity(excelIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lays out the rows in memory (a header row, then one row per displayed item) and then writes
     * them cell by cell into a one-sheet workbook. It returns true only after write and close have
     * both run.
     */
    private boolean writeIntoExcelFile(File file) {
        boolean isExcelCreated = false;
        try {
            // If the file is not writable, the method returns false and the empty file created
            // earlier stays on disk.
            if (file.canWrite()) {
                WorkbookSettings workbookSettings = new WorkbookSettings();
                workbookSettings.setLocale(new Locale("en", "EN"));

                WritableWorkbook writableWorkbook = Workbook.createWorkbook(file, workbookSettings);

                // A single sheet at index 0. The index of each row in eecArrayList becomes its
                // sheet row number.
                WritableSheet writableSheet = writableWorkbook.createSheet("Visit Report", 0);
                ArrayList<ExcelEntryClass> eecArrayList = new ArrayList<>();

                // Runs exactly once and puts the header at index 0, which the i == 0 check in the
                // writing loop depends on.
                for (int i = 0; i < 1; i++) {
                    ExcelEntryClass eec = new ExcelEntryClass();
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    // 15 column titles. Their order must match the 15 values added per data row
                    // below so that each value sits under its title.
                    stringArrayList.add("Sl.No.");
                    stringArrayList.add("Sr Name");
                    stringArrayList.add("Distributor Name");
                    stringArrayList.add("Jewellers");
                    stringArrayList.add("Person Name");
                    stringArrayList.add("Mobile No");
                    stringArrayList.add("Address");
                    stringArrayList.add("Pincode");
                    stringArrayList.add("City");
                    stringArrayList.add("State");
                    stringArrayList.add("Email");
                    stringArrayList.add("Work Days");
                    stringArrayList.add("Classification");
                    stringArrayList.add("Bariki Retailer");
                    stringArrayList.add("Follow Status");
                    eec.setColArrayList(stringArrayList);
                    eecArrayList.add(eec);
                }

                // Reads the displayed list, so an active search narrows the export. For example, 3
                // displayed rows become sheet rows 1 to 3 under header row 0.
                for (int i = 0; i < tempTotalListReportClassArrayList.size(); i++) {
                    TotalListReportClass totalListReportClass = tempTotalListReportClassArrayList.get(i);
                    ExcelEntryClass eec = new ExcelEntryClass();
                    ArrayList<String> stringArrayList = new ArrayList<>();
                    // 1-based serial number: list index 0 is written as "1".
                    stringArrayList.add((i + 1) + "");
                    stringArrayList.add("" + totalListReportClass.getSrName());
                    stringArrayList.add("" + totalListReportClass.getDistName());
                    stringArrayList.add("" + totalListReportClass.getJewellersName());
                    stringArrayList.add("" + totalListReportClass.getContactPerson());
                    stringArrayList.add("" + totalListReportClass.getMobileNo());
                    stringArrayList.add("" + totalListReportClass.getAddress());
                    stringArrayList.add("" + totalListReportClass.getPinCode());
                    stringArrayList.add("" + totalListReportClass.getCity());
                    stringArrayList.add("" + totalListReportClass.getState());
                    stringArrayList.add("" + totalListReportClass.getEmailId());
                    stringArrayList.add("" + totalListReportClass.getWorkDays());
                    stringArrayList.add("" + totalListReportClass.getClassification());
                    // The two flags are written as the text "true" or "false".
                    stringArrayList.add("" + totalListReportClass.isBRetailer());
                    stringArrayList.add("" + totalListReportClass.isFollow());
                    eec.setColArrayList(stringArrayList);
                    eecArrayList.add(eec);
                }

                // Each value becomes a text Label at column j and row i, so numbers such as
                // pincodes and mobile numbers are stored as text.
                for (int i = 0; i < eecArrayList.size(); i++) {
                    for (int j = 0; j < eecArrayList.get(i).getColArrayList().size(); j++) {
                        // Header cells use a bold 10 point Courier font with a thin border on all
                        // sides. A new format object is created for every cell.
                        if (i == 0) {
                            WritableFont font = new WritableFont(WritableFont.COURIER, 10);
                            font.setBoldStyle(WritableFont.BOLD);
                            WritableCellFormat format = new WritableCellFormat(font);
                            format.setBorder(Border.ALL, BorderLineStyle.THIN);
                            Label label = new Label(j, i, eecArrayList.get(i).getColArrayList().get(j), format);
                            writableSheet.addCell(label);
                        } else {
                            // Data cells keep the default font and get the same thin border.
                            WritableCellFormat format = new WritableCellFormat();
                            format.setBorder(Border.ALL, BorderLineStyle.THIN);
                            Label label = new Label(j, i, eecArrayList.get(i).getColArrayList().get(j), format);
                            writableSheet.addCell(label);
                        }
                    }
                }

                // Any jxl exception thrown before this point lands in the catch and leaves
                // isExcelCreated false.
                writableWorkbook.write();
                writableWorkbook.close();
                isExcelCreated = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExcelCreated;
    }

    /**
     * Builds a new filter dialog on each call. Spinners are filled from the current lists, the PJP
     * field opens the weekday picker, and Apply dismisses the dialog and requests the listing.
     * Cancelling sends nothing, but choices already written to the fields stay and go out with the
     * next listing request, such as the one onResume makes.
     */
    private void showFilterPop() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View promptView = inflater.inflate(R.layout.popup_filter_layout, null);
            final Dialog dialog = new Dialog(getContext(), R.style.MyTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(promptView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView btnApply = dialog.findViewById(R.id.txtApplyPopupFilter);
            AppCompatSpinner spnCity = dialog.findViewById(R.id.spnCityPopupFilter);
            AppCompatSpinner spnDistr = dialog.findViewById(R.id.spnDistrNamePopupFilter);
            AppCompatSpinner spnSr = dialog.findViewById(R.id.spnSrNamePopupFilter);
            AppCompatSpinner spnBr = dialog.findViewById(R.id.spnBarikiRetailerPopupFilter);
            edtPjpDayFilter = dialog.findViewById(R.id.edtPjpDayPopupFilter);
            AppCompatSpinner spnClassification = dialog.findViewById(R.id.spnClassificationPopupFilter);
            AppCompatSpinner spnIsFollow = dialog.findViewById(R.id.spnIsFollowPopupFilter);

            // Positions map to isBr in fillBRSpinner: 0 keeps the current value, 1 gives -1, 2
            // gives 1, 3 gives 0.
            ArrayList<String> brArrayList = new ArrayList<>();
            brArrayList.add("Retailer Type");
            brArrayList.add("All");
            brArrayList.add("Bariki Retailer");
            brArrayList.add("Non Bariki Retailer");

            // The selected label itself, for example "A1", is sent as Classification; position 0
            // sends an empty string.
            ArrayList<String> arrayListClassification = new ArrayList<>();
            arrayListClassification.add("Select Classification");
            arrayListClassification.add("A1");
            arrayListClassification.add("A");
            arrayListClassification.add("B");
            arrayListClassification.add("C");

            // Position 1 sets isFollow to 1, position 2 sets it to 0, and position 0 sets -1.
            ArrayList<String> arrayListIsFollow = new ArrayList<>();
            arrayListIsFollow.add("Select IsFollowing");
            arrayListIsFollow.add("Followed");
            arrayListIsFollow.add("UnFollowed");


            // Each adapter takes the list it is given. The city, distributor and SR lists are the
            // fields that callApp_FilterService fills.
            fillCitySpinner(spnCity, arrayListCity);
            fillDistrSpinner(spnDistr, arrayDistr);
            fillSrSpinner(spnSr, arraySr);
            fillBRSpinner(spnBr, brArrayList);
            fillClassificationSpinner(spnClassification, arrayListClassification);
            fillIsFollowSpinner(spnIsFollow, arrayListIsFollow);

            // Each tap on the PJP field fetches the weekday counts again before showing the
            // picker.
            edtPjpDayFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callPJPReportService();
                }
            });

            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Uses whatever values the spinners and the PJP picker have written to the
                        // fields.
                        callApp_TotalListingService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener reads labels from the arrayListCity field, which is the same list passed in
     * from showFilterPop, so position i is the city shown.
     */
    private void fillCitySpinner(AppCompatSpinner appCompatSpinner, ArrayList<String> arrayList) {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, arrayList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            appCompatSpinner.setAdapter(dataAdapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the placeholder, and selecting it clears the city filter.
                    if (i > 0) {
                        strCity = arrayListCity.get(i);
                    } else {
                        strCity = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillDistrSpinner(AppCompatSpinner appCompatSpinner, ArrayList<String> arrayList) {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, arrayList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            appCompatSpinner.setAdapter(dataAdapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // Position 0 is the "Select Distributor" placeholder added in initValues,
                        // so spinner position i maps to distributorDetailsClassArrayList.get(i -
                        // 1). Example: position 3 reads element 2. Both lists are filled in the
                        // same loop of callApp_FilterService, which keeps them aligned.
                        filterDistrId = distributorDetailsClassArrayList.get(i - 1).getDistributorId();
                    } else {
                        filterDistrId = -1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same offset as the distributor spinner: both SR lists are filled in one loop of
     * callApp_FilterService. For example, position 1 reads element 0, and its User_Id replaces the
     * logged-in user's id as SrId in the listing URL.
     */
    private void fillSrSpinner(AppCompatSpinner appCompatSpinner, ArrayList<String> arrayList) {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, arrayList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            appCompatSpinner.setAdapter(dataAdapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        filterSrId = srDetailClassArrayList.get(i - 1).getUser_Id();
                    } else {
                        filterSrId = -1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillBRSpinner(AppCompatSpinner appCompatSpinner, ArrayList<String> arrayList) {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, arrayList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            appCompatSpinner.setAdapter(dataAdapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Case 0 does not touch isBr, so the placeholder position relies on the reset
                    // done in onClick.
                    switch (i) {
                        case 0:
                            break;
                        case 1:
                            isBr = -1;
                            break;
                        case 2:
                            isBr = 1;
                            break;
                        case 3:
                            isBr = 0;
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the city spinner, this listener reads labels from the list passed in as a parameter.
     */
    private void fillClassificationSpinner(AppCompatSpinner appCompatSpinner, ArrayList<String> arrayList) {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, arrayList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            appCompatSpinner.setAdapter(dataAdapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        strClassification = arrayList.get(i);
                    } else {
                        strClassification = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillIsFollowSpinner(AppCompatSpinner appCompatSpinner, ArrayList<String> arrayList) {
        try {
            ArrayAdapter dataAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, arrayList);
            dataAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            appCompatSpinner.setAdapter(dataAdapter);
            appCompatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if (i > 0) {
                        // The ternary gives 1 for position 1 and 0 for position 2.
                        isFollow = i == 1 ? 1 : 0;
                    } else {
                        isFollow = -1;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * pjpDay is the weekday name sent as PJPDay. pjpWeek appears only in the text shown in the PJP
     * field.
     */
    private String pjpDay = "", classification = "", pjpWeek = "";

    /**
     * POSTs with no body and puts the logged-in user's id in an SrId header, then parses one row
     * per week pattern. popupPjpDay runs from finally, so it also opens with an empty or partial
     * list after other response codes or a parse error. A network error dismisses the progress
     * dialog and shows no popup.
     */
    private void callPJPReportService() {
        try {
            // This request shows the framework ProgressDialog; the other two requests use
            // CustomProgressDialog.
            final ProgressDialog pd = ProgressDialog.show(getContext(), "", "Please wait...");
            String url = getResources().getString(R.string.url) + "PJPReport";
            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    // Declared outside the try so that the finally block can pass on whatever has
                    // been parsed, even if that is nothing.
                    ArrayList<PjpWorkingDayClass> arrayList = new ArrayList<>();
                    try {
                        String responseCode = jsonObject.getString("ResponseCode");
                        String responseStatus = jsonObject.getString("ResponseStatus");

                        if (responseCode.equals("111")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                PjpWorkingDayClass pjpWorkingDayClass = new PjpWorkingDayClass();
                                // The WeekDays text decides which radio group in popupPjpDay
                                // receives this row's counts.
                                pjpWorkingDayClass.setWeekDays(object.getString("WeekDays"));
                                pjpWorkingDayClass.setMonday(object.getInt("Monday"));
                                pjpWorkingDayClass.setTuesday(object.getInt("Tuesday"));
                                pjpWorkingDayClass.setWednesday(object.getInt("Wednesday"));
                                pjpWorkingDayClass.setThursday(object.getInt("Thursday"));
                                pjpWorkingDayClass.setFriday(object.getInt("Friday"));
                                pjpWorkingDayClass.setSaturday(object.getInt("Saturday"));
                                pjpWorkingDayClass.setSunday(object.getInt("Sunday"));
                                arrayList.add(pjpWorkingDayClass);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                        popupPjpDay(arrayList);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> customHeaders = new HashMap<>();
                    customHeaders.put("Content-Type", "application/json; charset=utf-8");
                    customHeaders.put("Content-Length", "0");
                    customHeaders.put("SrId", "" + pref.getInt(getResources().getString(R.string.key_user_id), 0));
                    return customHeaders;
                }
            };
            // 30 second timeout with no retries.
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectUTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so the close icon and onCheckedChanged can both dismiss the picker.
     */
    private Dialog dialogPjpDay;

    /**
     * Builds a non-cancelable picker: back and outside taps do nothing, so only the close icon or
     * checking a day closes it. Each weekday button is labelled with its count from the response.
     */
    private void popupPjpDay(ArrayList<PjpWorkingDayClass> arrayList) {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View promptView = inflater.inflate(R.layout.popup_pjp_report, null, false);
            dialogPjpDay = new Dialog(getContext(), R.style.MyTheme);
            dialogPjpDay.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPjpDay.setContentView(promptView);
            dialogPjpDay.setCancelable(false);
            dialogPjpDay.setCanceledOnTouchOutside(false);
            dialogPjpDay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogPjpDay.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogPjpDay.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            ImageView imgClose = promptView.findViewById(R.id.imgClosePopupPjpDay);
            // The groups are stored in fields because onCheckedChanged must clear the group that
            // was not used.
            rgWeek1PopupPjpDay = promptView.findViewById(R.id.rgWeek1PopupPjpDay);
            RadioButton rdWeek1Monday = promptView.findViewById(R.id.rdWeek1MondayPopupPjpDay);
            RadioButton rdWeek1Tuesday = promptView.findViewById(R.id.rdWeek1TuesdayPopupPjpDay);
            RadioButton rdWeek1Wednesday = promptView.findViewById(R.id.rdWeek1WednesdayPopupPjpDay);
            RadioButton rdWeek1Thursday = promptView.findViewById(R.id.rdWeek1ThursdayPopupPjpDay);
            RadioButton rdWeek1Friday = promptView.findViewById(R.id.rdWeek1FridayPopupPjpDay);
            RadioButton rdWeek1Saturday = promptView.findViewById(R.id.rdWeek1SaturdayPopupPjpDay);
            RadioButton rdWeek1Sunday = promptView.findViewById(R.id.rdWeek1SundayPopupPjpDay);
            rgWeek2PopupPjpDay = promptView.findViewById(R.id.rgWeek2PopupPjpDay);
            RadioButton rdWeek2Monday = promptView.findViewById(R.id.rdWeek2MondayPopupPjpDay);
            RadioButton rdWeek2Tuesday = promptView.findViewById(R.id.rdWeek2TuesdayPopupPjpDay);
            RadioButton rdWeek2Wednesday = promptView.findViewById(R.id.rdWeek2WednesdayPopupPjpDay);
            RadioButton rdWeek2Thursday = promptView.findViewById(R.id.rdWeek2ThursdayPopupPjpDay);
            RadioButton rdWeek2Friday = promptView.findViewById(R.id.rdWeek2FridayPopupPjpDay);
            RadioButton rdWeek2Saturday = promptView.findViewById(R.id.rdWeek2SaturdayPopupPjpDay);
            RadioButton rdWeek2Sunday = promptView.findViewById(R.id.rdWeek2SundayPopupPjpDay);

            // The row labelled "Working Week-1/3" sets the first group from element 0, and the row
            // labelled "Working Week-2/4" sets the second group from element 1, but only when
            // there are at least two rows. For example, a Monday value of 4 shows as "Monday (4)".
            // With an empty list the buttons keep their layout text.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getWeekDays().equals("Working Week-1/3")) {
                    if (arrayList.size() > 0) {
                        rdWeek1Monday.setText("Monday (" + arrayList.get(0).getMonday() + ")");
                        rdWeek1Tuesday.setText("Tuesday (" + arrayList.get(0).getTuesday() + ")");
                        rdWeek1Wednesday.setText("Wednesday (" + arrayList.get(0).getWednesday() + ")");
                        rdWeek1Thursday.setText("Thursday (" + arrayList.get(0).getThursday() + ")");
                        rdWeek1Friday.setText("Friday (" + arrayList.get(0).getFriday() + ")");
                        rdWeek1Saturday.setText("Saturday (" + arrayList.get(0).getSaturday() + ")");
                        rdWeek1Sunday.setText("Sunday (" + arrayList.get(0).getSunday() + ")");
                    }

                } else if (arrayList.get(i).getWeekDays().equals("Working Week-2/4")) {
                    if (arrayList.size() > 1) {
                        rdWeek2Monday.setText("Monday (" + arrayList.get(1).getMonday() + ")");
                        rdWeek2Tuesday.setText("Tuesday (" + arrayList.get(1).getTuesday() + ")");
                        rdWeek2Wednesday.setText("Wednesday (" + arrayList.get(1).getWednesday() + ")");
                        rdWeek2Thursday.setText("Thursday (" + arrayList.get(1).getThursday() + ")");
                        rdWeek2Friday.setText("Friday (" + arrayList.get(1).getFriday() + ")");
                        rdWeek2Saturday.setText("Saturday (" + arrayList.get(1).getSaturday() + ")");
                        rdWeek2Sunday.setText("Sunday (" + arrayList.get(1).getSunday() + ")");
                    }
                }
            }

            // The fragment handles checks in both groups; picking any day sets the filter and
            // closes the picker.
            rgWeek1PopupPjpDay.setOnCheckedChangeListener(this);
            rgWeek2PopupPjpDay.setOnCheckedChangeListener(this);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogPjpDay != null && dialogPjpDay.isShowing()) {
                        dialogPjpDay.dismiss();
                    }
                }
            });

            // The popup is shown only if it is not already showing.
            if (!dialogPjpDay.isShowing()) {
                dialogPjpDay.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the checked button to a weekday and the group to a week flag and label. It then
     * unchecks the other group, writes a summary into the PJP field and closes the picker. The
     * picker is rebuilt on each open, so no check carries over.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        try {
            // Both week groups map a weekday to the same pjpDay string. Which week was meant is
            // carried separately by isFirstWeek and pjpWeek below. An id that matches no case,
            // such as -1, leaves pjpDay unchanged.
            switch (checkedId) {
                case R.id.rdWeek1MondayPopupPjpDay:
                case R.id.rdWeek2MondayPopupPjpDay:
                    pjpDay = "Monday";
                    break;
                case R.id.rdWeek1TuesdayPopupPjpDay:
                case R.id.rdWeek2TuesdayPopupPjpDay:
                    pjpDay = "Tuesday";
                    break;
                case R.id.rdWeek1WednesdayPopupPjpDay:
                case R.id.rdWeek2WednesdayPopupPjpDay:
                    pjpDay = "Wednesday";
                    break;
                case R.id.rdWeek1ThursdayPopupPjpDay:
                case R.id.rdWeek2ThursdayPopupPjpDay:
                    pjpDay = "Thursday";
                    break;
                case R.id.rdWeek1FridayPopupPjpDay:
                case R.id.rdWeek2FridayPopupPjpDay:
                    pjpDay = "Friday";
                    break;
                case R.id.rdWeek1SaturdayPopupPjpDay:
                case R.id.rdWeek2SaturdayPopupPjpDay:
                    pjpDay = "Saturday";
                    break;
                case R.id.rdWeek1SundayPopupPjpDay:
                case R.id.rdWeek2SundayPopupPjpDay:
                    pjpDay = "Sunday";
                    break;
            }

            // Stores the id even when it is -1.
            chkId = checkedId;
            if (radioGroup.getId() == R.id.rgWeek1PopupPjpDay) {
                isFirstWeek = 1;
                pjpWeek = "PJP WEEK 1/3";
                // Clearing a RadioGroup fires onCheckedChanged again with an id of -1. The
                // listener is detached around clearCheck and put back afterwards. Without that,
                // the clear would re-enter this method and overwrite isFirstWeek and pjpWeek with
                // the other group's values.
                rgWeek2PopupPjpDay.setOnCheckedChangeListener(null);
                rgWeek2PopupPjpDay.clearCheck();
                rgWeek2PopupPjpDay.setOnCheckedChangeListener(this);
            } else if (radioGroup.getId() == R.id.rgWeek2PopupPjpDay) {
                isFirstWeek = 0;
                pjpWeek = "PJP WEEK 2/4";
                rgWeek1PopupPjpDay.setOnCheckedChangeListener(null);
                rgWeek1PopupPjpDay.clearCheck();
                rgWeek1PopupPjpDay.setOnCheckedChangeListener(this);
            }
            // For example, Friday in the second group gives "PJP WEEK 2/4(Friday)".
            edtPjpDayFilter.setText(pjpWeek + "(" + pjpDay + ")");
            // Choosing a day closes the picker at once; choosing another day means tapping the
            // field again, which refetches the counts.
            if (dialogPjpDay != null && dialogPjpDay.isShowing()) {
                dialogPjpDay.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the listing again with the current filter fields every time the fragment resumes,
     * for example after returning from the spreadsheet viewer.
     */
    @Override
    public void onResume() {
        super.onResume();
        callApp_TotalListingService();
    }

    /**
     * Makes one POST with the logged-in user's id as SrId and appends city labels, distributor
     * labels and details, and SR labels and details to the lists created in initValues. No list is
     * cleared here.
     */
    private void callApp_FilterService() {
        try {
            final Dialog pd = CustomProgressDialog.show(getContext());
            pd.show();
            String url = getResources().getString(R.string.url) + "App_Filter?SrId=" + pref.getInt(getResources().getString(R.string.key_user_id), 0);
            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        String responseCode = jsonObject.getString("ResponseCode");
                        String responseStatus = jsonObject.getString("ResponseStatus");
                        // Only code "111" adds entries. Other codes leave each list with its
                        // placeholder only.
                        if (responseCode.equals("111")) {
                            JSONObject object = jsonObject.getJSONObject("ResponseData");
                            JSONArray arrayCity = object.getJSONArray("RetailerCity");
                            JSONArray arrayDistr = object.getJSONArray("DistributorDetails");
                            JSONArray arraySr = object.getJSONArray("SrDetails");

                            for (int i = 0; i < arrayCity.length(); i++) {
                                JSONObject object1 = arrayCity.getJSONObject(i);
                                arrayListCity.add(object1.getString("City"));
                            }

                            // Every read from object1 happens before either add, so a missing key
                            // stops the loop without leaving the labels and details out of step.
                            for (int i = 0; i < arrayDistr.length(); i++) {
                                JSONObject object1 = arrayDistr.getJSONObject(i);
                                DistributorDetailsClass distributorDetailsClass = new DistributorDetailsClass();
                                distributorDetailsClass.setDistributorId(object1.getInt("DistributorId"));
                                distributorDetailsClass.setDistributor_Code(object1.getString("Distributor_Code"));
                                distributorDetailsClass.setJeweler_Name(object1.getString("Dist_Jeweler_Name"));
                                distributorDetailsClass.setSrId(object1.getInt("SRId"));
                                // Qualified with TotalListReportFragment.this because the local
                                // JSONArray named arrayDistr hides the label list field.
                                TotalListReportFragment.this.arrayDistr.add(object1.getString("Dist_Jeweler_Name"));
                                distributorDetailsClassArrayList.add(distributorDetailsClass);
                            }

                            for (int i = 0; i < arraySr.length(); i++) {
                                JSONObject object1 = arraySr.getJSONObject(i);
                                SRDetailClass srDetailClass = new SRDetailClass();
                                srDetailClass.setName(object1.getString("Name"));
                                srDetailClass.setUser_Id(object1.getInt("User_Id"));
                                srDetailClass.setUser_Code(object1.getString("User_Code"));
                                // Same qualification: the local arraySr hides the SR label field.
                                TotalListReportFragment.this.arraySr.add(object1.getString("Name"));
                                srDetailClassArrayList.add(srDetailClass);
                            }
                        } else if (responseCode.equals("000")) {
                            if (responseStatus.equals("No Data")) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }
            });
            // 30 second timeout with 0 retries, the same as the PJP request.
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectUTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
