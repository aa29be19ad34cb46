/*
 * Shows a visit report for a chosen date range. A range picker sets fromDate and toDate, a POST
 * request fetches the rows, and the parsed list appears in a RecyclerView with totals. Two lists
 * are shared state: visitReportClassArrayList holds every fetched row, and
 * tempVisitReportClassArrayList holds the rows that match the search box, or is that same list
 * when the box is empty. The table, the totals and the Excel export all read the filtered list,
 * and the export writes it to an .xls sheet on a background task before offering to open the file.
 */
package com.talvazo.barikicrm.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerVisitReport;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.pojo.ExcelEntryClass;
import com.talvazo.barikicrm.pojo.VisitReportClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;
import com.google.android.material.textfield.TextInputEditText;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.DefaultDayViewAdapter;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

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
 * Acts as its own click listener for the calendar row and the export icon, and as the text watcher
 * for the search box.
 */
public class VisitReportFragment extends Fragment implements View.OnClickListener, TextWatcher {

    private LinearLayout llCalender;
    private TextView txtDate, txtTotalVisit, txtSecSaleId, txtSecSaleValue;
    private TextInputEditText edtSearch;
    private RecyclerView recyclerReport;
    private ImageView imgExcel;
    private SharedPreferences pref;
    /**
     * Range ends in yyyyMMdd form, as df1 writes them. They go straight into the request URL, and
     * df1 parses them back when the picker reopens.
     */
    private String fromDate = "", toDate = "";
    Calendar calendarFrom, calendarTo;
    ArrayList<VisitReportClass> visitReportClassArrayList, tempVisitReportClassArrayList;
    /**
     * df formats the dates shown in txtDate, and that label also names the export file; df1 is the
     * form the service receives.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
    SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());


    /**
     * The picker opens right away, and no report is requested until its SUBMIT button is pressed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_visit_report, container, false);
        initValues(root);
        showDateRangePicker();
        return root;
    }

    /**
     * Finds the views and attaches the listeners. An exception part way through is printed and
     * leaves the later views unassigned.
     */
    private void initValues(View root) {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(getContext());

            visitReportClassArrayList = new ArrayList<>();
            tempVisitReportClassArrayList = new ArrayList<>();
            llCalender = root.findViewById(R.id.llCalenderFragVisitReport);
            txtDate = root.findViewById(R.id.txtDateFragVisitReport);
            edtSearch = root.findViewById(R.id.edtSearchFragVisitReport);
            recyclerReport = root.findViewById(R.id.recyclerReportFragVisitReport);
            txtTotalVisit = root.findViewById(R.id.txtTotalVisitFragVisitReport);
            txtSecSaleId = root.findViewById(R.id.txtSecSaleIdFragVisitReport);
            txtSecSaleValue = root.findViewById(R.id.txtSecSaleValueFragVisitReport);
            imgExcel = root.findViewById(R.id.imgExcelFragVisitReport);
            // The export icon starts hidden and shows once a report has loaded.
            imgExcel.setVisibility(View.GONE);

            edtSearch.addTextChangedListener(this);
            llCalender.setOnClickListener(this);
            imgExcel.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Dispatches by view id. The export icon rewrites the file for the current range label, and
     * the calendar row reopens the picker with the last submitted range.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgExcelFragVisitReport:
                    checkIfFileExists();
                    break;
                case R.id.llCalenderFragVisitReport:
                    showDateRangePicker();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the totals, then builds a new adapter over the filtered list. Every change to
     * that list needs this call before it reaches the screen.
     */
    private void fillReportRecycler() {
        try {
            setTotalVisitsData();
            AdapterRecyclerVisitReport adapterRecyclerVisitReport = new AdapterRecyclerVisitReport(getContext(), tempVisitReportClassArrayList);
            recyclerReport.setAdapter(adapterRecyclerVisitReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Totals cover the filtered list, so they change with the search text. A sale id or value that
     * does not parse stops the loop, and the labels keep their previous text. Sale values add in
     * their shortest decimal form, so 10.1 adds 10.1 and a whole 12500.0 still shows as 12500.
     */
    private void setTotalVisitsData() {
        try {
            int totalSaleId = 0;

            BigDecimal totalSaleValue = new BigDecimal(0);

            for (VisitReportClass vrc : tempVisitReportClassArrayList) {
                totalSaleId += Integer.parseInt(vrc.getSaleId());
                totalSaleValue = totalSaleValue.add(BigDecimal.valueOf(Double.parseDouble(vrc.getSaleValue())).stripTrailingZeros());
            }

            txtTotalVisit.setText("" + tempVisitReportClassArrayList.size());
            txtSecSaleId.setText("" + totalSaleId);
            txtSecSaleValue.setText("" + totalSaleValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Only this callback reacts to typing. Each edit filters the full fetched list again from
     * scratch, so deleting characters widens the result again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            if (!s.toString().isEmpty()) {
                searchFilterVisitReport(s.toString());
            } else {
                // With an empty box the filtered list becomes the full list itself, not a copy.
                tempVisitReportClassArrayList = visitReportClassArrayList;
                fillReportRecycler();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list of every row in which any of eleven text fields contains the search text,
     * ignoring case, and leaves the full list untouched. For example, typing "ker" matches a row
     * whose state is "Kerala".
     */
    private void searchFilterVisitReport(String searchString) {
        try {
            tempVisitReportClassArrayList = new ArrayList<>();

            for (int i = 0; i < visitReportClassArrayList.size(); i++) {

                if (visitReportClassArrayList.get(i).getDistCode().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getState().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getASMName().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getSrName().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getVisitBy().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getVisit().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getRetailer().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getContactPerson().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getSaleId().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getSaleValue().toLowerCase().contains(searchString.toLowerCase())
                        || visitReportClassArrayList.get(i).getComment().toLowerCase().contains(searchString.toLowerCase())
                ) {

                    tempVisitReportClassArrayList.add(visitReportClassArrayList.get(i));
                }
            }

            fillReportRecycler();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the report from fromDate to toDate for the user id stored in preferences, which
     * defaults to 0 when none is stored. Both callbacks dismiss the progress dialog on every path.
     */
    private void callApp_Report_VisitService() {
        try {
            final Dialog dialog = CustomProgressDialog.show(getContext());
            dialog.show();

            // The parameters go in the query string and the request body is null, even though the
            // method is POST.
            String apiUrl = getResources().getString(R.string.url) + "App_Report_Visit"
                    + "?SrId="
                    + pref.getInt(getResources().getString(R.string.key_user_id), 0)
                    + "&FromDate=" + fromDate + "&ToDate=" + toDate;

            final JsonObjectUTF8 jsonObjectRequest = new JsonObjectUTF8(Request.Method.POST, apiUrl, null,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                String ResponseCode = response.getString("ResponseCode");
                                String ResponseStatus = response.getString("ResponseStatus");

                                // Code "111" means rows follow in ResponseData. The other codes
                                // handled are "333" with status "No Data" and "222", and each of
                                // them clears the list.
                                if (ResponseCode.equals("111")) {
                                    imgExcel.setVisibility(View.VISIBLE);

                                    JSONArray jsonArray = response.getJSONArray("ResponseData");

                                    // The new list is assigned before parsing starts. If a field
                                    // is missing or has the wrong type, the exception keeps the
                                    // rows parsed so far, and the finally block shows that partial
                                    // list.
                                    visitReportClassArrayList = new ArrayList<>();

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        VisitReportClass visitReportClass = new VisitReportClass();

                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        visitReportClass.setDistCode(jsonObject.getString(
                                                "Distributor_Code"));
                                        visitReportClass.setDistJewelerName(jsonObject.getString(
                                                "Dist_Jeweler_Name"));
                                        visitReportClass.setComment(jsonObject.getString(
                                                "Comments"));
                                        visitReportClass.setVisitDate(jsonObject.getString(
                                                "Long_VisitDate"));
                                        // Numbers are stored as strings, so a sale amount of 12500
                                        // becomes "12500.0". That is why the totals strip trailing
                                        // zeros and why the search matches that text.
                                        visitReportClass.setVisit("" + jsonObject.getInt(
                                                "NoOfVisit"));
                                        visitReportClass.setSaleId("" + jsonObject.getInt(
                                                "SalePcs"));
                                        visitReportClass.setSaleValue("" + jsonObject.getDouble(
                                                "SaleAmount"));

                                        visitReportClass.setRetailer(jsonObject.getString(
                                                "Ret_Jeweler_Name"));
                                        visitReportClass.setContactPerson(jsonObject.getString(
                                                "RetailerContactName"));
                                        visitReportClass.setState(jsonObject.getString(
                                                "StateName"));
                                        visitReportClass.setSrName(jsonObject.getString(
                                                "SrName"));
                                        visitReportClass.setASMName(jsonObject.getString(
                                                "ASMName"));

                                        visitReportClass.setPJPDay(jsonObject.getString(
                                                "PJPDay"));
                                        visitReportClass.setCity(jsonObject.getString(
                                                "City"));
                                        visitReportClass.setVisitRating(jsonObject.getDouble(
                                                "VisitRating"));
                                        visitReportClassArrayList.add(visitReportClass);
                                    }

                                    // The finally block repeats this assignment, so it also covers
                                    // the branches below.
                                    tempVisitReportClassArrayList = visitReportClassArrayList;
                                } else if (ResponseCode.equals("333") && ResponseStatus.equals("No Data")) {
                                    CustomToast.show(getContext(), "No Record Found");
                                    visitReportClassArrayList = new ArrayList<>();
                                } else if (ResponseCode.equals("222")) {
                                    CustomToast.show(getContext(), "Problem in loading Data...");
                                    visitReportClassArrayList = new ArrayList<>();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            finally {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // This runs after every success or handled failure, so the table
                                // always shows the new list afterwards, filtered again by any text
                                // still in the search box.
                                tempVisitReportClassArrayList = visitReportClassArrayList;
                                fillReportRecycler();
                                if (!edtSearch.getText().toString().isEmpty())
                                    searchFilterVisitReport(edtSearch.getText().toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // A network error or timeout is handled as the "222" code is, so the old
                    // range's rows do not stay under the new range's label.
                    CustomToast.show(getContext(), "Problem in loading Data...");
                    visitReportClassArrayList = new ArrayList<>();
                    tempVisitReportClassArrayList = visitReportClassArrayList;
                    fillReportRecycler();
                }

            });
            // Waits up to 30 seconds with no retries, so a slow POST is not sent twice. A timeout
            // reaches onErrorResponse.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Names the file after the range label, so exporting the same range again replaces the earlier
     * file. The old file is deleted and an empty one is created first; if either step returns
     * false, nothing is exported and no message is shown.
     */
    private void checkIfFileExists() {
        try {
            File file = new File(CommonClass.CommonClass().checkReportFolder(CommonClass.VisitReportFolder),
                    "Visit Report(" + txtDate.getText().toString() + ").xls");

            if (file.exists() && file.isFile()) {
                if (file.delete()) {
                    if (file.createNewFile()) {
                        new ReportAsyncTask(file).execute();
                    }
                }
            } else {
                if (file.createNewFile()) {
                    new ReportAsyncTask(file).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs writeIntoExcelFile off the main thread, with a progress dialog shown before and
     * dismissed after, whatever the result. It reads the filtered list when it runs, so the sheet
     * holds the rows that match the search at that moment.
     */
    private class ReportAsyncTask extends AsyncTask<Void, Void, Boolean> {
        File file;
        Dialog dialog;

        public ReportAsyncTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog = CustomProgressDialog.show(getContext());
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return writeIntoExcelFile(file);
        }

        @Override
        protected void onPostExecute(Boolean isCreated) {
            super.onPostExecute(isCreated);

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // On failure only the progress dialog goes away; the popup appears only for a written
            // file.
            if (isCreated) {
                try {

                    LayoutInflater inflater = (LayoutInflater) getContext().
                            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = inflater.inflate(R.layout.popup_show_xlsreport, null);

                    // The popup closes on back or on a touch outside it. OK and the close icon
                    // also dismiss it, but only OK opens the file.
                    final Dialog excelPopupDialog = new Dialog(getContext(), R.style.MyTheme);
                    excelPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    excelPopupDialog.setContentView(customView);
                    excelPopupDialog.setCancelable(true);
                    excelPopupDialog.setCanceledOnTouchOutside(true);

                    WindowManager.LayoutParams wmlp = excelPopupDialog.getWindow().getAttributes();
                    wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    excelPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView txtOk = excelPopupDialog.findViewById(R.id.txtOkShowXlsReport);
                    ImageView imgClose = excelPopupDialog.findViewById(R.id.imgCloseShowXlsReport);

                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (excelPopupDialog.isShowing()) {
                                excelPopupDialog.dismiss();
                            }
                            // Points the viewer at the file path directly, with the Excel MIME
                            // type.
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
                        public void onClick(View v) {
                            excelPopupDialog.dismiss();
                        }
                    });

                    if (!excelPopupDialog.isShowing()) {
                        excelPopupDialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Row 0 holds thirteen headings and row i + 1 holds the i-th filtered record, so the third
     * record lands on row 3 with Sr.No. "3". Returns true only after the workbook is written and
     * closed. Any exception returns false and leaves the file as checkIfFileExists made it.
     */
    private boolean writeIntoExcelFile(File file) {
        boolean isFileCreated = false;
        try {
            // A file that cannot be written is skipped, and the method returns false.
            if (file.canWrite()) {

                WritableWorkbook wb;
                WorkbookSettings ws;
                WritableSheet sheet;

                ws = new WorkbookSettings();
                // Fixes the workbook locale, so the sheet settings do not follow the device
                // language.
                ws.setLocale(new Locale("en", "EN"));

                wb = Workbook.createWorkbook(file, ws);

                sheet = wb.createSheet("Visit Report", 0);

                ArrayList<ExcelEntryClass> excelEntryClassArrayList = new ArrayList<>();

                // Runs once, which gives exactly one header row at index 0.
                for (int i = 0; i < 1; i++) {

                    ExcelEntryClass excelEntryClass = new ExcelEntryClass();
                    ArrayList<String> cols = new ArrayList<>();

                    cols.add("Sr.No.");
                    cols.add("State");
                    cols.add("Dist Code");
                    cols.add("Asm Name");
                    cols.add("Sr Name");
                    cols.add("Date");
                    cols.add("Retailer");
                    cols.add("Person Name");
                    cols.add("Comments");
                    cols.add("Sale Id");
                    cols.add("Sale Value");
                    cols.add("No of Visit");
                    cols.add("Mobile No");

                    excelEntryClass.setColArrayList(cols);
                    excelEntryClassArrayList.add(excelEntryClass);
                }

                for (int i = 0; i < tempVisitReportClassArrayList.size(); i++) {

                    VisitReportClass visitReportClass = tempVisitReportClassArrayList.get(i);

                    ExcelEntryClass excelEntryClass = new ExcelEntryClass();
                    ArrayList<String> cols = new ArrayList<>();

                    cols.add("" + (i + 1));
                    cols.add("" + visitReportClass.getState());
                    cols.add("" + visitReportClass.getDistCode());
                    cols.add("" + visitReportClass.getASMName());
                    cols.add("" + visitReportClass.getSrName());
                    cols.add("" + visitReportClass.getVisitDate());
                    cols.add("" + visitReportClass.getRetailer());
                    cols.add("" + visitReportClass.getContactPerson());
                    cols.add("" + visitReportClass.getComment());
                    cols.add("" + visitReportClass.getSaleId());
                    cols.add("" + visitReportClass.getSaleValue());
                    cols.add("" + visitReportClass.getVisit());
                    // Mobile No is written blank in each record, which keeps thirteen cells per
                    // row to match the headings.
                    cols.add("");

                    excelEntryClass.setColArrayList(cols);
                    excelEntryClassArrayList.add(excelEntryClass);
                }

                for (int i = 0; i < excelEntryClassArrayList.size(); i++) {

                    for (int j = 0; j < excelEntryClassArrayList.get(i).getColArrayList().size(); j++) {

                        // Index 0 is the header row, in bold Courier 10. Every cell, header or
                        // not, gets its own format with a dash-dot border on all sides.
                        if (i == 0) {
                            WritableFont font1 = new WritableFont(WritableFont.COURIER, 10);
                            font1.setBoldStyle(WritableFont.BOLD);

                            WritableCellFormat cellFormat = new WritableCellFormat(font1);
                            cellFormat.setBorder(Border.ALL, BorderLineStyle.DASH_DOT);

                            // Label takes the column first and then the row, so j runs across and
                            // i runs down.
                            Label label = new Label(j, i, excelEntryClassArrayList.get(i).getColArrayList().get(j), cellFormat);
                            sheet.addCell(label);
                        } else {
                            WritableCellFormat cellFormat = new WritableCellFormat();
                            cellFormat.setBorder(Border.ALL, BorderLineStyle.DASH_DOT);

                            Label label = new Label(j, i, excelEntryClassArrayList.get(i).getColArrayList().get(j), cellFormat);
                            sheet.addCell(label);
                        }
                    }
                }

                // Nothing reaches the file until write is called, and close follows it.
                wb.write();
                wb.close();
                isFileCreated = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFileCreated;
    }


    /**
     * Opens the range picker with either a default range or the last submitted one preselected.
     * The dialog cannot be cancelled, so it ends only through SUBMIT, which sets fromDate and
     * toDate again from the picker.
     */
    private void showDateRangePicker() {
        try {
            final ArrayList<Date> selectedDates = new ArrayList<>();

            final Calendar maxDate = Calendar.getInstance();
            // Selectable days run from one year back to tomorrow.
            maxDate.add(Calendar.DAY_OF_MONTH, 1);

            final Calendar minDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -1);

            // An empty label means no range has ever been submitted, because only SUBMIT sets the
            // label.
            if (txtDate.getText().toString().isEmpty()) {
                final Calendar fromDateCalendar = Calendar.getInstance();
                // Preselects today and the day three days before it, and the picker shows them as
                // a range.
                fromDateCalendar.add(Calendar.DAY_OF_MONTH, 0);
                selectedDates.add(fromDateCalendar.getTime());

                final Calendar toDateCalendar = Calendar.getInstance();
                toDateCalendar.add(Calendar.DAY_OF_MONTH, -3);
                selectedDates.add(toDateCalendar.getTime());

                // Builds the strings from calendar fields and puts a leading zero before any month
                // or day value below 10.
                fromDate = "" + fromDateCalendar.get(Calendar.YEAR) + ""
                        + ((fromDateCalendar.get(Calendar.MONTH) < 10) ? "0" + fromDateCalendar.get(Calendar.MONTH) : fromDateCalendar.get(Calendar.MONTH)) + ""
                        + ((fromDateCalendar.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + fromDateCalendar.get(Calendar.DAY_OF_MONTH) : fromDateCalendar.get(Calendar.DAY_OF_MONTH));

                toDate = "" + toDateCalendar.get(Calendar.YEAR) + ""
                        + ((toDateCalendar.get(Calendar.MONTH) < 10) ? "0" + toDateCalendar.get(Calendar.MONTH) : toDateCalendar.get(Calendar.MONTH)) + ""
                        + ((toDateCalendar.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + toDateCalendar.get(Calendar.DAY_OF_MONTH) : toDateCalendar.get(Calendar.DAY_OF_MONTH));


                showCalendarInDialog("Date Range", minDate, maxDate, selectedDates);
            } else {
                // df1 reads back the strings that SUBMIT wrote, so both must stay in yyyyMMdd
                // form.
                selectedDates.add(df1.parse(fromDate));
                selectedDates.add(df1.parse(toDate));

                showCalendarInDialog("Date Range", minDate, maxDate, selectedDates);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the picker in range mode, limited to minDate through maxDate with the given dates
     * marked, inside an alert dialog whose only button is SUBMIT.
     */
    private void showCalendarInDialog(String title, Calendar minDate, Calendar maxDate, final ArrayList<Date> selectedDates) {

        final CalendarPickerView dialogView = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.calender_dialog, null, false);
        dialogView.setCustomDayView(new DefaultDayViewAdapter());
        dialogView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        dialogView.init(minDate.getTime(), maxDate.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(selectedDates);
        final AlertDialog theDialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setCancelable(false)
                .setView(dialogView)
                .setNeutralButton("SUBMIT", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The first selected date starts the range and the last one ends it,
                            // so a single tapped day makes both ends the same day. With no date
                            // selected, get(0) throws, the error is printed, and the dialog closes
                            // without a request.
                            fromDate = df1.format(dialogView.getSelectedDates().get(0));

                            if (dialogView.getSelectedDates().size() > 1) {
                                toDate = df1.format(dialogView.getSelectedDates().get(dialogView.getSelectedDates().size() - 1));
                            } else {
                                toDate = df1.format(dialogView.getSelectedDates().get(0));
                            }

                            // The label uses the same first and last dates in dd-MM-yyyy, joined
                            // by " TO ". checkIfFileExists also uses it as the file name.
                            txtDate.setText("" + df.format(dialogView.getSelectedDates().get(0)) + " TO "
                                    + df.format(dialogView.getSelectedDates().get(dialogView.getSelectedDates().size() - 1)));

                            // Each submit sends a fresh request, even when the range is unchanged.
                            callApp_Report_VisitService();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch, so the dialog closes whether or not the request
                        // started.
                        dialog.dismiss();
                    }
                })
                .create();

        theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The picker sizes itself only once the dialog window is shown.
                dialogView.fixDialogDimens();
            }
        });

        theDialog.show();
    }
}
