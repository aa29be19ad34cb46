/*
 * Loads one user's month-by-month sold pieces and sale values for a chosen year, shows them with
 * yearly totals, and exports them to an Excel sheet. Creating the view binds the widgets and fills
 * the year spinner. Selecting a year posts a request, and its response refills
 * yearlySaleReportClassArrayList, the twelve month labels and the totals. After a successful load
 * the export icon appears; tapping it prepares a dated file, and ReportAsyncTask writes the list
 * into it off the main thread and then offers to open it. The list field links loading to export,
 * so an export writes whatever the last response left there.
 */
package com.talvazo.barikicrm.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.pojo.ExcelEntryClass;
import com.talvazo.barikicrm.pojo.YearlySaleReportClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class YearlySalesReportFragment extends Fragment
{
    /**
     * Supplies the stored user id that is sent as SrId on each report request.
     */
    private SharedPreferences pref;

    private AppCompatSpinner spnYear;
    /**
     * Month labels run January to December and are filled in that order from list entries 0 to 11;
     * the last two show the totals over all returned rows.
     */
    private TextView txtSaleIdJan,txtSaleValueJan,txtSaleIdFeb,txtSaleValueFeb,txtSaleIdMarch,txtSaleValueMarch,txtSaleIdApril,txtSaleValueApril,
            txtSaleIdMay,txtSaleValueMay,txtSaleIdJune,txtSaleValueJune,txtSaleIdJuly,txtSaleValueJuly,txtSaleIdAug,txtSaleValueAug,txtSaleIdSept,
            txtSaleValueSept,txtSaleIdOct,txtSaleValueOct,txtSaleIdNov,txtSaleValueNov,txtSaleIdDec,txtSaleValueDec,txtTotalSaleId,txtTotalSaleValue;

    private ImageView imgExcelYSReport;

    /**
     * Rows of the last response in server order. A new list is assigned on every response,
     * including failed ones, and the export task reads this field.
     */
    private ArrayList<YearlySaleReportClass> yearlySaleReportClassArrayList;
    private ArrayList<Integer> arraySaleIdList;
    private ArrayList<Integer> arraySaleValueList;

    private ArrayList<String> arrayMonthList;

    /**
     * Running totals, reset to zero on each response before its rows are summed.
     */
    private int TotalSaleId=0;
    private BigDecimal TotalSaleValue;

    /**
     * Used only for the export file name, so all exports on one calendar day share one name and
     * each replaces the last.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());

    /**
     * Year chosen in the spinner, sent as the Year query parameter.
     */
    private String strYear="";

    public YearlySalesReportFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_yearlysales_report, container, false);

        // This must run before fillYearSpinner, because selecting a year starts a request that
        // uses pref and these views.
        initValues(view);

        fillYearSpinner();

        return view;
    }

    private void initValues(View view)
    {
        try
        {
            pref = PreferenceManager.getDefaultSharedPreferences(getContext());

            yearlySaleReportClassArrayList=new ArrayList<>();

            arraySaleIdList=new ArrayList<>();
            arraySaleValueList=new ArrayList<>();

            spnYear=view.findViewById(R.id.spnYearFragYSReport);

            txtSaleIdJan=view.findViewById(R.id.txtSaleIdJanFragYSReport);
            txtSaleValueJan=view.findViewById(R.id.txtSaleValueJanFragYSReport);
            txtSaleIdFeb=view.findViewById(R.id.txtSaleIdFebFragYSReport);
            txtSaleValueFeb=view.findViewById(R.id.txtSaleValueFebFragYSReport);
            txtSaleIdMarch=view.findViewById(R.id.txtSaleIdMarchFragYSReport);
            txtSaleValueMarch=view.findViewById(R.id.txtSaleValueMarchFragYSReport);
            txtSaleIdApril=view.findViewById(R.id.txtSaleIdAprilFragYSReport);
            txtSaleValueApril=view.findViewById(R.id.txtSaleValueAprilFragYSReport);
            txtSaleIdMay=view.findViewById(R.id.txtSaleIdMayFragYSReport);
            txtSaleValueMay=view.findViewById(R.id.txtSaleValueMayFragYSReport);
            txtSaleIdJune=view.findViewById(R.id.txtSaleIdJuneFragYSReport);
            txtSaleValueJune=view.findViewById(R.id.txtSaleValueJuneFragYSReport);
            txtSaleIdJuly=view.findViewById(R.id.txtSaleIdJulyFragYSReport);
            txtSaleValueJuly=view.findViewById(R.id.txtSaleValueJulyFragYSReport);
            txtSaleIdAug=view.findViewById(R.id.txtSaleIdAugFragYSReport);
            txtSaleValueAug=view.findViewById(R.id.txtSaleValueAugFragYSReport);
            txtSaleIdSept=view.findViewById(R.id.txtSaleIdSeptFragYSReport);
            txtSaleValueSept=view.findViewById(R.id.txtSaleValueSeptFragYSReport);
            txtSaleIdOct=view.findViewById(R.id.txtSaleIdOctFragYSReport);
            txtSaleValueOct=view.findViewById(R.id.txtSaleValueOctFragYSReport);
            txtSaleIdNov=view.findViewById(R.id.txtSaleIdNovFragYSReport);
            txtSaleValueNov=view.findViewById(R.id.txtSaleValueNovFragYSReport);
            txtSaleIdDec=view.findViewById(R.id.txtSaleIdDecFragYSReport);
            txtSaleValueDec=view.findViewById(R.id.txtSaleValueDecFragYSReport);

            txtTotalSaleId=view.findViewById(R.id.txtTotalSaleIdFragYSReport);
            txtTotalSaleValue=view.findViewById(R.id.txtTotalSaleValueFragYSReport);

            imgExcelYSReport=view.findViewById(R.id.imgExcelFragYSReport);
            // The export icon starts hidden and shows once a report has loaded.
            imgExcelYSReport.setVisibility(View.GONE);

            imgExcelYSReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    checkIfFileExists();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillYearSpinner()
    {
        try
        {
            // The listener reads from this same list, so spinner positions map directly to year
            // strings.
            final ArrayList<String> yearArrayList=getYearArrayList();

            ArrayAdapter yearArrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item_layout, yearArrayList);
            yearArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnYear.setAdapter(yearArrayAdapter);
            spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // Each selection, including the one set in code below, starts a fresh request
                    // for that year.
                    strYear=yearArrayList.get(i);

                    callYearlySaleReportService();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            // The list starts at 2017, so this is the position of the current year, the last
            // entry. For example, in 2024 the list holds 2017 to 2024 and the index is 7. Setting
            // the selection fires onItemSelected, which loads the first report.
            int indexYear = Calendar.getInstance().get(Calendar.YEAR)-2017;

            spnYear.setSelection(indexYear);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    private ArrayList<String> getYearArrayList()
    {
        ArrayList<String> yearArrayList=new ArrayList<>();

        try
        {
            int CurrentYear = Calendar.getInstance().get(Calendar.YEAR);

            // The loop bound is inclusive, so the list holds count + 1 years ending with the
            // current one.
            int count=CurrentYear-2017;

            for (int i=0;i<=count;i++) {
                int yTemp=2017+i;
                yearArrayList.add(""+yTemp);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

        return yearArrayList;
    }

    private void callYearlySaleReportService()
    {
        try
        {
            // Both the success and the error listener dismiss this dialog.
            final Dialog dialog= CustomProgressDialog.show(getContext());
            dialog.show();

            // Both values go in the query string and the body is null; SrId falls back to 0 when
            // no user id is stored.
            String url = getResources().getString(R.string.url) + "App_YearlySaleReport?" + "SrId=" + pref.getInt(getResources().getString(R.string.key_user_id), 0) + "&Year=" + strYear;
            JsonObjectUTF8 jsonObjectRequest = new JsonObjectUTF8(Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            try
                            {
                                // A fresh list is set before the code is checked, so a failing
                                // response leaves an empty list, and a later export writes only
                                // the header row.
                                yearlySaleReportClassArrayList=new ArrayList<>();

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }

                                String responseCode = response.getString("ResponseCode");
                                String responseStatus = response.getString("ResponseStatus");

                                TotalSaleId=0;
                                TotalSaleValue=new BigDecimal(0);

                                // "111" fills the screen; "000" only shows the server's status
                                // text; any other code changes nothing visible.
                                if (responseCode.equals("111"))
                                {
                                    imgExcelYSReport.setVisibility(View.VISIBLE);
                                    // Each element needs Month, SoldPcs and SaleValue; a missing
                                    // key throws, the catch below logs it, and the labels keep
                                    // their earlier text.
                                    JSONArray data = response.getJSONArray("ResponseData");

                                    for (int i = 0; i < data.length(); i++)
                                    {
                                        JSONObject responseData = data.getJSONObject(i);

                                        YearlySaleReportClass yearlySaleReportClass=new YearlySaleReportClass();

                                        yearlySaleReportClass.setMonth( responseData.getString("Month"));
                                        yearlySaleReportClass.setSaleId(responseData.getInt("SoldPcs"));
                                        yearlySaleReportClass.setSaleVale(responseData.getDouble("SaleValue"));

                                        yearlySaleReportClassArrayList.add(yearlySaleReportClass);

                                        // For example, rows of 10 and 15 pieces worth 1200.5 and
                                        // 800 give totals of 25 and 2000.5.
                                        TotalSaleId = TotalSaleId + responseData.getInt("SoldPcs");
                                        // BigDecimal.valueOf takes each double's shortest decimal
                                        // form, so adding 0.1 adds 0.1 and the total text shows the
                                        // decimal sum; a whole 52000.0 still shows as 52000.
                                        TotalSaleValue = TotalSaleValue.add(BigDecimal.valueOf(responseData.getDouble("SaleValue")).stripTrailingZeros());
                                    }

                                    // The fixed indices need at least twelve rows, January first;
                                    // with fewer, get throws before the totals are written, and
                                    // the catch leaves the remaining labels as they were.
                                    txtSaleIdJan.setText(""+yearlySaleReportClassArrayList.get(0).getSaleId());
                                    // Going through the string form shows the value as
                                    // Double.toString prints it, in plain digits. For example,
                                    // 1250.5 shows as "1250.5" rather than its binary expansion,
                                    // and 1.0E7 as "10000000" rather than "1.0E+7".
                                    txtSaleValueJan.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(0).getSaleVale()).toPlainString());

                                    txtSaleIdFeb.setText(""+yearlySaleReportClassArrayList.get(1).getSaleId());
                                    txtSaleValueFeb.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(1).getSaleVale()).toPlainString());

                                    txtSaleIdMarch.setText(""+yearlySaleReportClassArrayList.get(2).getSaleId());
                                    txtSaleValueMarch.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(2).getSaleVale()).toPlainString());

                                    txtSaleIdApril.setText(""+yearlySaleReportClassArrayList.get(3).getSaleId());
                                    txtSaleValueApril.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(3).getSaleVale()).toPlainString());

                                    txtSaleIdMay.setText(""+yearlySaleReportClassArrayList.get(4).getSaleId());
                                    txtSaleValueMay.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(4).getSaleVale()).toPlainString());

                                    txtSaleIdJune.setText(""+yearlySaleReportClassArrayList.get(5).getSaleId());
                                    txtSaleValueJune.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(5).getSaleVale()).toPlainString());

                                    txtSaleIdJuly.setText(""+yearlySaleReportClassArrayList.get(6).getSaleId());
                                    txtSaleValueJuly.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(6).getSaleVale()).toPlainString());

                                    txtSaleIdAug.setText(""+yearlySaleReportClassArrayList.get(7).getSaleId());
                                    txtSaleValueAug.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(7).getSaleVale()).toPlainString());

                                    txtSaleIdSept.setText(""+yearlySaleReportClassArrayList.get(8).getSaleId());
                                    txtSaleValueSept.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(8).getSaleVale()).toPlainString());

                                    txtSaleIdOct.setText(""+yearlySaleReportClassArrayList.get(9).getSaleId());
                                    txtSaleValueOct.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(9).getSaleVale()).toPlainString());

                                    txtSaleIdNov.setText(""+yearlySaleReportClassArrayList.get(10).getSaleId());
                                    txtSaleValueNov.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(10).getSaleVale()).toPlainString());

                                    txtSaleIdDec.setText(""+yearlySaleReportClassArrayList.get(11).getSaleId());
                                    txtSaleValueDec.setText(""+new BigDecimal(""+yearlySaleReportClassArrayList.get(11).getSaleVale()).toPlainString());


                                    txtTotalSaleId.setText(""+TotalSaleId);
                                    // Shown through BigDecimal's string form, which can use
                                    // exponent notation when the sum's scale is negative.
                                    txtTotalSaleValue.setText(""+String.valueOf(TotalSaleValue));
                                }
                                else if (responseCode.equals("000"))
                                {
                                    CustomToast.show(getContext(),responseStatus);
                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or parse error only the dialog closes; the labels and
                            // the list keep their previous contents.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            error.printStackTrace();
                        }
                    });
            // Waits up to 30 seconds and makes no retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs on the app's shared Volley queue, and its listeners run on the main
            // thread.
            AppController.getInstance().getRequestQueue().add(jsonObjectRequest);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, writes the workbook on a background thread, then on success offers
     * a popup that opens the written file. It reads the fragment's list and context, so it runs
     * while the fragment is attached.
     */
    private class ReportAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        Dialog dialog;
        File file;

        public ReportAsyncTask(File file) {
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            dialog=CustomProgressDialog.show(getContext());
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // The result is true only when the workbook was written and closed without an
            // exception.
            return writeIntoExcelFile(file);
        }

        @Override
        protected void onPostExecute(Boolean status) {
            super.onPostExecute(status);

            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }

            // On false no popup appears; the file made by checkIfFileExists stays behind, possibly
            // empty.
            if (status)
            {
                try
                {
                    // The popup uses the fragment's context, taken when the task finishes.
                    LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popup_show_xlsreport, null);

                    //init the popup dialog
                    final Dialog excelPopupDialog = new Dialog(getContext(), R.style.MyTheme);
                    excelPopupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    excelPopupDialog.setContentView(popupView);
                    excelPopupDialog.setCancelable(true);

                    excelPopupDialog.setCanceledOnTouchOutside(true);

                    WindowManager.LayoutParams lp = excelPopupDialog.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    excelPopupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView txtOk = (TextView) excelPopupDialog.findViewById(R.id.txtOkShowXlsReport);
                    ImageView imgClose = (ImageView) excelPopupDialog.findViewById(R.id.imgCloseShowXlsReport);

                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view)
                        {
                            // The popup closes first so the viewer opens over the fragment, not
                            // over the popup.
                            if (excelPopupDialog.isShowing()) {
                                excelPopupDialog.dismiss();
                            }

                            // A file Uri with the Excel MIME type lets the system pick an app that
                            // can show the sheet.
                            Uri path = Uri.fromFile(file);
                            Intent objIntent = new Intent(Intent.ACTION_VIEW);
                            objIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            objIntent.setDataAndType(path, "application/vnd.ms-excel");

                            try {
                                // If no installed app handles this type, the exception is logged
                                // and nothing else happens.
                                startActivity(objIntent);
                            }
                            catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    imgClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            excelPopupDialog.dismiss();
                        }
                    });

                    if (!excelPopupDialog.isShowing()) {
                        excelPopupDialog.show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds today's report path and starts the export only on a new empty file. If a file of that
     * name exists it is deleted and recreated first; if deleting or creating fails, no export runs
     * and nothing is shown.
     */
    private void checkIfFileExists()
    {
        try
        {
            Calendar mcurrentDate = Calendar.getInstance();

            String folderMain = CommonClass.YSReportFolder;
            // The folder comes from CommonClass.checkReportFolder; the name carries today's date,
            // for example "Yearly Sales Report(05-03-2024).xls".
            File f = new File(CommonClass.CommonClass().checkReportFolder(folderMain), "Yearly Sales Report(" + df.format(mcurrentDate.getTime()) + ").xls");

            if (f.exists () && f.isFile ())
            {
                boolean deleted = f.delete ();
                if (deleted) {
                    boolean created = f.createNewFile();
                    if (created) {
                        new ReportAsyncTask(f).execute();
                    }
                }
            }
            else
            {
                boolean created = f.createNewFile();
                if (created) {
                    new ReportAsyncTask(f).execute();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a header row and one row per loaded month into a single sheet and reports whether the
     * file was completed. It runs on the background thread of ReportAsyncTask.
     */
    private boolean writeIntoExcelFile(File file)
    {
        boolean status=false;

        try
        {
            // When the file cannot be written, nothing is written and false is returned.
            if(file.canWrite()) //app has file write permission
            {
                //init
                WorkbookSettings wbSettings=new WorkbookSettings();
                wbSettings.setLocale(new Locale("en","EN"));

                //create workbook
                WritableWorkbook workbook= Workbook.createWorkbook(file,wbSettings);
                // create sheet
                WritableSheet sheet1 = workbook.createSheet("Yearly Sales Report", 0);

                ArrayList<ExcelEntryClass> excelEntryClassArrayList = new ArrayList<>();

                // This loop runs once and adds only the header row, so the header is always entry
                // 0.
                for (int i = 0; i < 1; i++)
                {
                    ExcelEntryClass excelEntryClass = new ExcelEntryClass();

                    ArrayList<String> colArrayList = new ArrayList<>();

                    colArrayList.add("Sl.No.");
                    colArrayList.add("Month");
                    colArrayList.add("Sale Id");
                    colArrayList.add("Sale Value");

                    excelEntryClass.setColArrayList(colArrayList);

                    excelEntryClassArrayList.add(excelEntryClass);
                }

                // Data rows follow in list order, each numbered from 1, so row i of the sheet
                // holds list entry i - 1.
                for (int i = 0; i < yearlySaleReportClassArrayList.size(); i++)
                {
                    ExcelEntryClass excelEntryClass = new ExcelEntryClass();
                    ArrayList<String> colArrayList = new ArrayList<>();

                    colArrayList.add(""+(i+1));
                    colArrayList.add("" + yearlySaleReportClassArrayList.get(i).getMonth());
                    colArrayList.add("" + yearlySaleReportClassArrayList.get(i).getSaleId());
                    // The sale value is written from the double's toString form, so it can differ
                    // from the label text, for example "1.0E7" instead of "10000000".
                    colArrayList.add("" + yearlySaleReportClassArrayList.get(i).getSaleVale());

                    excelEntryClass.setColArrayList(colArrayList);

                    excelEntryClassArrayList.add(excelEntryClass);
                }

                // Label takes column then row, so list entry r fills sheet row r from column 0.
                for (int rows = 0; rows < excelEntryClassArrayList.size(); rows++)
                {
                    for (int cols = 0; cols < excelEntryClassArrayList.get(rows).getColArrayList().size(); cols++)
                    {
                        // Only row 0 gets the bold 10-point Courier font; every cell, header or
                        // not, gets a dash-dot border on all sides.
                        if (rows == 0)
                        {
                            WritableFont boldFont = new WritableFont(WritableFont.COURIER, 10);
                            boldFont.setBoldStyle(WritableFont.BOLD);

                            WritableCellFormat cFormat = new WritableCellFormat(boldFont);
                            cFormat.setBorder(Border.ALL, BorderLineStyle.DASH_DOT);

                            String cellText = excelEntryClassArrayList.get(rows).getColArrayList().get(cols);
                            // Every cell is a text label, numbers included, so the sheet stores
                            // sale counts and values as text.
                            Label label = new Label(cols, rows, cellText, cFormat);
                            sheet1.addCell(label);
                        }
                        else
                        {
                            WritableCellFormat cFormat = new WritableCellFormat();
                            cFormat.setBorder(Border.ALL, BorderLineStyle.DASH_DOT);

                            String cellText = excelEntryClassArrayList.get(rows).getColArrayList().get(cols);
                            Label label = new Label(cols, rows, cellText, cFormat);
                            sheet1.addCell(label);
                        }
                    }
                }

                // The cells reach the file only on write, and close finishes it; an exception
                // before this leaves status false.
                workbook.write();
                workbook.close();

                status=true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }
}
