/*
 * Shows a per-retailer yearly report for the signed-in user: choosing a year in the spinner
 * fetches twelve monthly values per row from a web service, and typing in the search box filters
 * the rows on screen. Two lists are shared: the master list holds every parsed row for the chosen
 * year, and the shown list is a filtered copy that both the recycler adapter and the spreadsheet
 * export read. Tapping the export icon recreates a dated .xls file, writes the shown rows into it
 * on a background task, and then offers a popup that opens the file in another app.
 */
package com.talvazo.barikicrm.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerBarikiRetailerYSReport;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.pojo.BarikiRetailerYSReportClass;
import com.talvazo.barikicrm.pojo.ExcelEntryClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;
import com.google.android.material.textfield.TextInputEditText;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.BorderLineStyle;
import jxl.write.Border;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment is used to show the YS report of biriki of retailer.
 */
public class BarikiRetailerYSReportFragment extends Fragment implements TextWatcher {

    /**
     * Offers years from 2017 through the current year; each selection triggers a new fetch.
     */
    private AppCompatSpinner spnYear;
    private TextInputEditText edtSearch;
    private ImageView imgExcel;
    private RecyclerView recyclerBRYSReport;
    private SharedPreferences pref;
    /**
     * Year text sent as the Year query parameter; empty until the spinner's first selection.
     */
    private String strYear = "";
    /**
     * Master list of rows from the last response and the filtered list that is shown and exported;
     * both are created in initValues, which must run before any callback touches them.
     */
    ArrayList<BarikiRetailerYSReportClass> barikiRetailerYSReportClassArrayList, tempBarikiRetailerYSReportClassArrayList;
    private AdapterRecyclerBarikiRetailerYSReport adapterRecyclerBarikiRetailerYSReport;
    /**
     * Day-month-year format used only in the export file name, so all exports on one day share a
     * name.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    public BarikiRetailerYSReportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bretailer_ys_report, container, false);
        // initValues must run before fillYearSpinner, because the selection listener installed
        // there fetches the report, which needs pref, both lists and the views.
        initValues(view);
        fillYearSpinner();
        return view;
    }

    /**
     * This method is used to initialize the views.
     */
    private void initValues(View view) {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(getContext());
            barikiRetailerYSReportClassArrayList = new ArrayList<>();
            tempBarikiRetailerYSReportClassArrayList = new ArrayList<>();

            spnYear = (AppCompatSpinner) view.findViewById(R.id.spnYearFragBRYSReport);
            edtSearch = (TextInputEditText) view.findViewById(R.id.edtSearchFragBRYSReport);
            recyclerBRYSReport = (RecyclerView) view.findViewById(R.id.recyclerFragBRYSReport);
            imgExcel = (ImageView) view.findViewById(R.id.imgExcelFragBRYSReport);

            // The export icon starts hidden and shows once a report has loaded.
            imgExcel.setVisibility(View.GONE);
            // The fragment itself watches the search field, so afterTextChanged reapplies the
            // filter on each edit.
            edtSearch.addTextChangedListener(this);

            imgExcel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exports whatever is currently shown, so an active search limits the rows
                    // written to the file.
                    checkIfFileExists();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to fill year details in spinner.
     */
    private void fillYearSpinner() {
        try {
            // Final so the selection listener can map a position back to its year string.
            final ArrayList<String> yearArrayList = getYearArrayList();
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_layout, yearArrayList);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnYear.setAdapter(arrayAdapter);

            spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position maps straight to a year string; position 0 is "2017".
                    strYear = yearArrayList.get(i);
                    callBarikiRetailerReportService();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // If the calendar year is 2017 + n, position n is chosen, the last entry, because
            // getYearArrayList adds n + 1 years.
            int pos = Calendar.getInstance().get(Calendar.YEAR);
            pos = pos - 2017;
            spnYear.setSelection(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to create year arraylist.
     *
     * @return The year list
     */
    private ArrayList<String> getYearArrayList() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // len counts the years after 2017 and the loop bound is inclusive, so the list holds
            // len + 1 entries; a clock year before 2017 gives an empty list.
            int len = year - 2017;
            for (int i = 0; i <= len; i++) {
                arrayList.add("" + (2017 + i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private void setRecyclerBRYSReportAdapter() {
        try {
            // A new adapter is built on every response, error or search, bound to the shown list,
            // so in-place changes to that list reach the screen through notifyDataSetChanged.
            adapterRecyclerBarikiRetailerYSReport = new AdapterRecyclerBarikiRetailerYSReport(getContext(), tempBarikiRetailerYSReportClassArrayList);
            recyclerBRYSReport.setAdapter(adapterRecyclerBarikiRetailerYSReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to eetrieving the yearly  barik report from the web service.
     */
    private void callBarikiRetailerReportService() {
        try {
            // The progress dialog is dismissed in both the success and the error listener.
            final Dialog dialog = CustomProgressDialog.show(getContext());
            dialog.show();
            // The user id is read from default preferences, falling back to 0 when absent; strYear
            // is appended as is.
            String strUrl = getResources().getString(R.string.url) + "App_YearlyBarkiRetailerReport?SrId=" + pref.getInt(getResources().getString(R.string.key_user_id), 0) + "&Year=" + strYear;
            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(Request.Method.GET, strUrl, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Cleared before parsing, so a reply replaces the previous year's rows
                            // instead of adding to them.
                            barikiRetailerYSReportClassArrayList.clear();
                            try {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                String strResCode = response.getString("ResponseCode");
                                response.getString("ResponseStatus");
                                // Code 111 carries rows in ResponseData; 333 shows a toast with
                                // the list left empty; any other code also leaves the list empty.
                                if (strResCode.equals("111")) {
                                    // The icon is never hidden again here, so it stays visible
                                    // after a later year returns no data.
                                    imgExcel.setVisibility(View.VISIBLE);
                                    JSONArray jsonArray = response.getJSONArray("ResponseData");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        BarikiRetailerYSReportClass brysrc = new BarikiRetailerYSReportClass();
                                        // A missing key or a non-numeric month throws
                                        // JSONException and ends the loop; rows parsed before it
                                        // are kept and shown by the finally block.
                                        brysrc.setSrName(jsonObject.getString("Srname"));
                                        brysrc.setDistJewelerName(jsonObject.getString("Dist_Jeweler_Name"));
                                        brysrc.setDistrCode(jsonObject.getString("Distributor_Code"));
                                        brysrc.setRetailerName(jsonObject.getString("Ret_Jeweler_Name"));
                                        brysrc.setJanCnt(jsonObject.getDouble("January"));
                                        brysrc.setFebCnt(jsonObject.getDouble("February"));
                                        brysrc.setMarchCnt(jsonObject.getDouble("March"));
                                        brysrc.setAprCnt(jsonObject.getDouble("April"));
                                        brysrc.setMayCnt(jsonObject.getDouble("May"));
                                        brysrc.setJunCnt(jsonObject.getDouble("June"));
                                        brysrc.setJulyCnt(jsonObject.getDouble("July"));
                                        brysrc.setAugCnt(jsonObject.getDouble("August"));
                                        brysrc.setSeptCnt(jsonObject.getDouble("September"));
                                        brysrc.setOctCnt(jsonObject.getDouble("October"));
                                        brysrc.setNovCnt(jsonObject.getDouble("November"));
                                        brysrc.setDecCnt(jsonObject.getDouble("December"));

                                        // Total is the sum of the twelve months; 2 in January and
                                        // 3 in March with zeros elsewhere gives 5.
                                        double totalCnt = brysrc.getJanCnt() + brysrc.getFebCnt() + brysrc.getMarchCnt() + brysrc.getAprCnt() +
                                                brysrc.getMayCnt() + brysrc.getJunCnt() + brysrc.getJulyCnt() + brysrc.getAugCnt() +
                                                brysrc.getSeptCnt() + brysrc.getOctCnt() + brysrc.getNovCnt() + brysrc.getDecCnt();
                                        brysrc.setTotalCnt(totalCnt);
                                        barikiRetailerYSReportClassArrayList.add(brysrc);
                                    }
                                } else if (strResCode.equals("333")) {
                                    CustomToast.show(getContext(), "No Data");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Runs even after a parse error, so the shown list always matches
                                // the master list, filtered again by any search text.
                                tempBarikiRetailerYSReportClassArrayList.clear();
                                tempBarikiRetailerYSReportClassArrayList.addAll(barikiRetailerYSReportClassArrayList);
                                setRecyclerBRYSReportAdapter();
                                if (!edtSearch.getText().toString().isEmpty())
                                    searchFilterTotalList(edtSearch.getText().toString());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    error.printStackTrace();
                    // The previous year's rows are dropped here too, so they never show under the
                    // newly selected year.
                    barikiRetailerYSReportClassArrayList.clear();
                    tempBarikiRetailerYSReportClassArrayList.clear();
                    setRecyclerBRYSReportAdapter();
                }
            });

            // 30-second timeout with zero retries, so a slow server yields one error callback and
            // no repeated requests.
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Sent on the app's shared Volley queue; Volley delivers the listeners on the main
            // thread, where the views can be touched.
            AppController.getInstance().getRequestQueue().add(jsonObjectUTF8);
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

    @Override
    public void afterTextChanged(Editable s) {
        // A non-empty query rebuilds the shown list through searchFilterTotalList; clearing the
        // text restores every master row.
        if (!s.toString().isEmpty()) {
            searchFilterTotalList(s.toString());
        } else {
            tempBarikiRetailerYSReportClassArrayList.clear();
            tempBarikiRetailerYSReportClassArrayList.addAll(barikiRetailerYSReportClassArrayList);
            // This branch relies on an adapter already set by a response or error callback.
            adapterRecyclerBarikiRetailerYSReport.notifyDataSetChanged();
        }
    }

    /**
     * This method is fiter the total list by entered character
     *
     * @param str Entered string
     */
    private void searchFilterTotalList(String str) {
        try {
            // Matching is a case-insensitive substring test on the SR name, the retailer name, or
            // the distributor name joined straight to its code; with name "Gold" and code "D12"
            // the query "ldd1" matches across the join.
            String searchText = str.toLowerCase();
            tempBarikiRetailerYSReportClassArrayList.clear();
            for (int i = 0; i < barikiRetailerYSReportClassArrayList.size(); i++) {
                if (barikiRetailerYSReportClassArrayList.get(i).getSrName().toLowerCase().contains(searchText) ||
                        barikiRetailerYSReportClassArrayList.get(i).getRetailerName().toLowerCase().contains(searchText) ||
                        ((barikiRetailerYSReportClassArrayList.get(i).getDistJewelerName() + barikiRetailerYSReportClassArrayList.get(i).getDistrCode()).toLowerCase().contains(searchText))) {
                    // Master order is kept, so filtered rows appear in the order the server
                    // returned them.
                    tempBarikiRetailerYSReportClassArrayList.add(barikiRetailerYSReportClassArrayList.get(i));
                }
            }
            setRecyclerBRYSReportAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to check the external storage is in read mode
     *
     * @return Storage is read or not
     */
    public static boolean isExternalStorageReadOnly() {
        // True only for a read-only mount; a writable mount returns false.
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    /**
     * This method is used to check storage is available or not
     *
     * @return Storage is available or not
     */
    public static boolean isExternalStorageAvailable() {
        // True only when storage is mounted for reading and writing; a read-only mount returns
        // false.
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * This method is used to check file is exists or not. If exists then the file is deleted
     * and then create again
     */
    private void checkIfFileExists() {
        try {
            Calendar calendar = Calendar.getInstance();
            // The folder comes from CommonClass, and the name carries today's date, so a second
            // export on the same day replaces the first.
            File dir = CommonClass.CommonClass().checkReportFolder(CommonClass.BYSReportFolder);
            File file = new File(dir, "BarikiRetailerYearlySalesReport(" + df.format(calendar.getTime()) + ").xls");
            // A path that is missing or is not a plain file is created new; an existing file is
            // deleted first. If delete or create returns false, no export runs and the user sees
            // nothing.
            if (!file.exists() || !(file.isFile())) {
                if (file.createNewFile()) {
                    new ReportAsyncTask(file).execute();
                }
            } else {
                if (file.delete()) {
                    if (file.createNewFile()) {
                        new ReportAsyncTask(file).execute();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This method is used to write Biriki retailer yearly report into excel file
     */
    private boolean writeIntoExcelFile(File file) {
        boolean isWrite = false;
        try {
            // When the file cannot be written the method returns false and the popup is skipped.
            if (file.canWrite()) {
                WorkbookSettings workbookSettings = new WorkbookSettings();
                // Fixes the workbook locale instead of taking the device default.
                workbookSettings.setLocale(new Locale("en", "EN"));
                WritableWorkbook wBook = Workbook.createWorkbook(file, workbookSettings);

                WritableCell aWCell;
                WritableCellFormat wCellFormat;
                WritableFont wFont;
                WritableSheet wSheet = wBook.createSheet("BarikiRetailerYearlySalesReport", 0);


                ArrayList<ExcelEntryClass> excelEntryClassArrayList = new ArrayList<>();

                // The row list starts with a single header entry, so data row i lands on sheet row
                // i + 1.
                for (int i = 0; i < 1; i++) {
                    ExcelEntryClass excelEntryClass = new ExcelEntryClass();
                    ArrayList<String> list = new ArrayList<>();
                    list.add("Sl.No.");
                    list.add("Sr Name");
                    list.add("Distributor");
                    list.add("Retailer");
                    list.add("January");
                    list.add("February");
                    list.add("March");
                    list.add("April");
                    list.add("May");
                    list.add("June");
                    list.add("July");
                    list.add("August");
                    list.add("September");
                    list.add("October");
                    list.add("November");
                    list.add("December");
                    excelEntryClass.setColArrayList(list);
                    excelEntryClassArrayList.add(excelEntryClass);
                }

                // Rows come from the shown list, so the export matches the current search filter.
                for (int i = 0; i < tempBarikiRetailerYSReportClassArrayList.size(); i++) {
                    BarikiRetailerYSReportClass brysrc = tempBarikiRetailerYSReportClassArrayList.get(i);

                    ExcelEntryClass excelEntryClass = new ExcelEntryClass();
                    ArrayList<String> list = new ArrayList<>();
                    // Serial numbers start at 1 and follow the on-screen order.
                    list.add((i + 1) + "");
                    list.add(brysrc.getSrName() + "");
                    // Only the distributor name is written; the distributor code and the total
                    // computed in the response handler are not exported.
                    list.add(brysrc.getDistJewelerName() + "");
                    list.add(brysrc.getRetailerName() + "");
                    // Month values are doubles turned into text, so a cell holds "2.0" as a label,
                    // not as a number.
                    list.add(brysrc.getJanCnt() + "");
                    list.add(brysrc.getFebCnt() + "");
                    list.add(brysrc.getMarchCnt() + "");
                    list.add(brysrc.getAprCnt() + "");
                    list.add(brysrc.getMayCnt() + "");
                    list.add(brysrc.getJunCnt() + "");
                    list.add(brysrc.getJulyCnt() + "");
                    list.add(brysrc.getAugCnt() + "");
                    list.add(brysrc.getSeptCnt() + "");
                    list.add(brysrc.getOctCnt() + "");
                    list.add(brysrc.getNovCnt() + "");
                    list.add(brysrc.getDecCnt() + "");
                    excelEntryClass.setColArrayList(list);
                    excelEntryClassArrayList.add(excelEntryClass);
                }

                //For # of rows
                for (int r = 0; r < excelEntryClassArrayList.size(); r++) {
                    //For # of columns
                    for (int c = 0; c < excelEntryClassArrayList.get(r).getColArrayList().size(); c++) {
                        // Header row is written in bold
                        if (r == 0) {
                            // Row 0 gets bold Courier 10; cells in both branches get a dash-dot
                            // border on all four sides, with a new format object per cell.
                            wFont = new WritableFont(WritableFont.COURIER, 10);
                            wFont.setBoldStyle(WritableFont.BOLD);
                            wCellFormat = new WritableCellFormat(wFont);
                            wCellFormat.setBorder(Border.ALL, BorderLineStyle.DASH_DOT);
                            aWCell = new Label(c, r, excelEntryClassArrayList.get(r).getColArrayList().get(c), wCellFormat);
                            wSheet.addCell(aWCell);
                        } else {
                            wCellFormat = new WritableCellFormat();
                            wCellFormat.setBorder(Border.ALL, BorderLineStyle.DASH_DOT);
                            aWCell = new Label(c, r, excelEntryClassArrayList.get(r).getColArrayList().get(c), wCellFormat);
                            wSheet.addCell(aWCell);
                        }
                    }
                }

                // write must come before close, since the workbook content is written to the file
                // only by write; if either throws, isWrite stays false.
                wBook.write();
                wBook.close();
                isWrite = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isWrite;
    }

    /**
     * This async class is user to write the biriki retailer yearly report into excel file
     */
    private class ReportAsyncTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Progress dialog and target file for one export; a new task is made per tap because an
         * AsyncTask instance executes only once.
         */
        private Dialog dialog;
        private File file;

        public ReportAsyncTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog shows before the background
            // write starts.
            dialog = CustomProgressDialog.show(getContext());
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs writeIntoExcelFile off the main thread and hands its result to onPostExecute.
            return writeIntoExcelFile(file);
        }

        @Override
        protected void onPostExecute(final Boolean bool) {
            super.onPostExecute(bool);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The popup appears only when the workbook was fully written; a false result just
            // closes the progress dialog.
            if (bool) {
                try {
                    View excelPopupView = ((LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_show_xlsreport, null);
                    final Dialog excelPopupDialog = new Dialog(getContext(), R.style.MyTheme);
                    excelPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    excelPopupDialog.setContentView(excelPopupView);
                    excelPopupDialog.setCancelable(true);
                    excelPopupDialog.setCanceledOnTouchOutside(true);
                    // Size is requested as wrap content and the window background is made
                    // transparent, so only the inflated layout draws.
                    WindowManager.LayoutParams layoutParams = excelPopupDialog.getWindow().getAttributes();
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    excelPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                    TextView txtOk = (TextView) excelPopupDialog.findViewById(R.id.txtOkShowXlsReport);
                    ImageView imgClose = (ImageView) excelPopupDialog.findViewById(R.id.imgCloseShowXlsReport);

                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (excelPopupDialog.isShowing()) {
                                excelPopupDialog.dismiss();
                            }
                            // Uri.fromFile gives a file URI to the written workbook, and the Excel
                            // MIME type lets a spreadsheet app be chosen to open it.
                            Uri path = Uri.fromFile(file);
                            Intent excelIntent = new Intent(Intent.ACTION_VIEW);
                            excelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            excelIntent.setDataAndType(path, "application/vnd.ms-excel");
                            try {
                                // If no app handles the type, the exception is printed and nothing
                                // else happens.
                                startActivity(excelIntent);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing only dismisses the popup; the written file stays on disk.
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
}
