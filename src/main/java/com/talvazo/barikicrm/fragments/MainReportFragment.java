/*
 * Shows a monthly sales report for the stored user. A month spinner and a year spinner pick the
 * period, and each selection posts a request to the App_Report_Counters endpoint once both values
 * are set. onCreateView binds the views and fills the two spinners, and their initial selections
 * of the current month and year trigger the first load. A successful response fills the summary
 * text views directly and rebuilds mainReportClassArrayList from the detail array.
 * fillReportRecycler then attaches a new adapter over that list, and setReportCounters totals its
 * rows into the footer counters. Two tab headers switch between the detail and core report
 * layouts.
 */
package com.talvazo.barikicrm.fragments;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.talvazo.barikicrm.adapter.AdapterRecyclerMainReport;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.pojo.MainReportClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, so the two tab headers registered in initValues share
 * one onClick.
 */
public class MainReportFragment extends Fragment implements View.OnClickListener{
    private TextView txtPcs, txtTotalAmt, txtAvgVisit, txtDistrPerBarikiDistr, txtRetPerBarikiRet,
            txtNoOfDistributor, txtTotalVisit, txtPrimarySale, txtTotalBarikiRetailer,
            txtSecSaleId, txtSecSaleValue;
    private LinearLayout llDetailsReportTab, llCoreReportTab, llCalender;
    private ImageView imgDetailsReport, imgCoreReportTab;
    private RelativeLayout rlDetailsReport, rlCoreReport;
    private AppCompatSpinner spnMonth, spnYear;
    /**
     * Default shared preferences, read here only for the stored user id that is sent as SrId.
     */
    SharedPreferences pref;
    private RecyclerView recyclerReport;
    private View view;
    /**
     * Month as 1-12 and year as four digits, both strings; the empty starting value is what holds
     * back requests until each spinner has made its first selection.
     */
    String strMonth = "", strYear = "";
    /**
     * Detail rows of the latest response. Each response or error replaces this with a new list
     * rather than clearing it in place, and fillReportRecycler builds its adapter on whichever
     * list the field holds.
     */
    ArrayList<MainReportClass> mainReportClassArrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_default, container, false);
        // Views must be bound first, since both fill methods set adapters and listeners on
        // spnMonth and spnYear, which initValues looks up.
        initValues(view);
        fillMonthSpinner();
        fillYearSpinner();
        return view;
    }



    /**
     * Fills the month spinner from CommonClass.monthList and selects the current month; the
     * listener turns the chosen position into the 1-based month number the endpoint takes.
     */
    private void fillMonthSpinner(){
        try{
            ArrayList<String> monthArrayList = new ArrayList<>();
            monthArrayList.addAll(Arrays.asList(CommonClass.monthList));

            // The closed spinner shows its text in the black color resource, and dropdown rows get
            // 10 px padding on each side; isEnabled returning true keeps every entry selectable.
            ArrayAdapter<String> monthSpAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_layout, monthArrayList){
                @Override
                public boolean isEnabled(int position) {
                    return true;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextColor(getResources().getColor(R.color.color_txt_black));
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setPadding(10, 10, 10, 10);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            monthSpAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnMonth.setAdapter(monthSpAdapter);
            spnMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                   // The position is 0-based, so position 0 stores "1" and position 3 sends
                   // Month=4.
                   strMonth = ""+(position+1);
                   // Every selection, including the initial one set below, sends a fresh request
                   // using the current strMonth and strYear once both are set.
                   callApp_Report_CountersService();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            int calMonth = Calendar.getInstance().get(Calendar.MONTH); //0-11 Format
            // The calendar month index is used directly as the spinner position, so the listener
            // receives it and stores calMonth + 1.
            spnMonth.setSelection(calMonth);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Fills the year spinner from getYearArrayList and selects the current year; the chosen
     * entry's text is stored in strYear unchanged.
     */
    private void fillYearSpinner(){
        try{
            final ArrayList<String> yearArrayList = getYearArrayList();

            // Same styling as the month adapter, but with 20 px horizontal padding on both the
            // closed view and the dropdown rows.
            ArrayAdapter<String> yearSpAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_layout, yearArrayList){
                @Override
                public boolean isEnabled(int position) {
                    return true;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    view.setTextColor(getResources().getColor(R.color.color_txt_black));
                    view.setPadding(20, 10, 20, 10);
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    tv.setPadding(20, 10, 20, 10);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            yearSpAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnYear.setAdapter(yearSpAdapter);
            spnYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    strYear = yearArrayList.get(position);
                    callApp_Report_CountersService();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            int calYear = Calendar.getInstance().get(Calendar.YEAR);
            // The list starts at 2017 with one entry per year, so calYear − 2017 is the index of
            // the current year. For example, three years after 2017 the list holds four entries
            // and index 3 is selected.
            int num = calYear - 2017;
            spnYear.setSelection(num);

        }catch (Exception e){e.printStackTrace();}
    }

    // Years from 2017 up to the current year
    private ArrayList<String> getYearArrayList(){
        ArrayList<String> yearArrayList = new ArrayList<>();
        try{
            int calYear = Calendar.getInstance().get(Calendar.YEAR);
            // The loop bound is inclusive, so the list gets count + 1 entries and ends with the
            // current year.
            int count = calYear - 2017;
            for(int i = 0; i<= count; i++){
                yearArrayList.add(""+(2017+i));
            }
        }catch (Exception e){e.printStackTrace();}
        return yearArrayList;
    }

    /**
     * Sets a new adapter built on whatever list the field holds now, then recomputes the footer
     * totals from that same list, so the rows and the totals always describe one list.
     */
    private void fillReportRecycler(){
        try{
            AdapterRecyclerMainReport adapter = new AdapterRecyclerMainReport(getContext(), mainReportClassArrayList);
            recyclerReport.setAdapter(adapter);
            setReportCounters();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Binds every view the fragment uses and loads the preferences. It also starts
     * mainReportClassArrayList empty, so setReportCounters has a list to sum before any response
     * arrives. An exception here is only printed, and any fields not yet assigned stay null.
     */
    private void initValues(View view){
        try{
            pref = PreferenceManager.getDefaultSharedPreferences(getContext());
            mainReportClassArrayList = new ArrayList<>();

            txtPcs = view.findViewById(R.id.txtPcsFragDefault);
            txtTotalAmt = view.findViewById(R.id.txtTotalAmtFragDefault);
            txtAvgVisit = view.findViewById(R.id.txtAvgVisitFragDefault);
            txtDistrPerBarikiDistr = view.findViewById(R.id.txtDistrPerBarikiDistrFragDefault);
            txtRetPerBarikiRet = view.findViewById(R.id.txtRetPerBarikiRetFragDefault);

            llDetailsReportTab = view.findViewById(R.id.llDetailsReportTabFragDefault);
            imgDetailsReport = view.findViewById(R.id.imgDetailsReportFragDefault);
            llCoreReportTab = view.findViewById(R.id.llCoreReportTabFragDefault);
            imgCoreReportTab = view.findViewById(R.id.imgCoreReportTabFragDefault);

            rlDetailsReport = view.findViewById(R.id.rlDetailsReportLayoutFragDefault);
            rlCoreReport = view.findViewById(R.id.rlCoreReportLayoutFragDefault);

            llCalender = view.findViewById(R.id.llCalenderFragDefault);

            spnMonth = view.findViewById(R.id.spnMonthFragDefault);
            spnYear = view.findViewById(R.id.spnYearFragDefault);

            recyclerReport = view.findViewById(R.id.recyclerReportFragDefault);

            txtNoOfDistributor = view.findViewById(R.id.txtNoOfDistributorFragDefault);
            txtTotalVisit = view.findViewById(R.id.txtTotalVisitFragDefault);
            txtPrimarySale = view.findViewById(R.id.txtPrimarySaleFragDefault);
            txtTotalBarikiRetailer = view.findViewById(R.id.txtTotalBarikiRetailerFragDefault);
            txtSecSaleId = view.findViewById(R.id.txtSecSaleIdFragDefault);
            txtSecSaleValue = view.findViewById(R.id.txtSecSaleValueFragDefault);


            llDetailsReportTab.setOnClickListener(this);
            llCoreReportTab.setOnClickListener(this);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Totals the current rows for the footer. The distributor count is the number of rows; visits,
     * retailer counts and sale ids are summed as ints; and both sale amounts are summed as
     * BigDecimal. With an empty list every counter reads 0.
     */
    private void setReportCounters(){
        try{
            int totalVisitCount = 0, totalBarikiRetailersCount = 0, totalSaleIdCount = 0;
            BigDecimal primary_Sale = new BigDecimal(0), secondary_SaleValue = new BigDecimal(0);
            int distributorsCount = mainReportClassArrayList.size();
            for (MainReportClass mrc: mainReportClassArrayList) {
                totalVisitCount += mrc.getVisits();
                totalBarikiRetailersCount += mrc.getBarikiRetailers();
                totalSaleIdCount += mrc.getSalesId();
                // BigDecimal.valueOf takes the double's shortest decimal form, so a SaleValue of
                // 0.1 adds 0.1 rather than the double's full binary expansion. Without trailing
                // zeros a whole amount such as 204000.0 still sums to 204000.
                primary_Sale = primary_Sale.add(BigDecimal.valueOf(mrc.getPrimarySale()).stripTrailingZeros());
                secondary_SaleValue = secondary_SaleValue.add(BigDecimal.valueOf(mrc.getSaleValue()).stripTrailingZeros());
            }

            // Each value is concatenated into a String so that setText receives text; passing an
            // int would make TextView treat it as a resource id.
            txtNoOfDistributor.setText(""+distributorsCount);
            txtTotalVisit.setText(""+totalVisitCount);
            txtPrimarySale.setText(""+primary_Sale);
            txtTotalBarikiRetailer.setText(""+totalBarikiRetailersCount);
            txtSecSaleId.setText(""+totalSaleIdCount);
            txtSecSaleValue.setText(""+secondary_SaleValue);

        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onClick(View v) {
        try{
            // Only the two tab headers are registered with this listener, and any other id matches
            // no case and does nothing.
            switch (v.getId()){
                case R.id.llDetailsReportTabFragDefault:{
                    getDetailsReportLayout();
                    break;
                }

                case R.id.llCoreReportTabFragDefault:{
                    getCoreReportLayout();
                    break;
                }
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Marks the details tab selected and shows only its layout. getCoreReportLayout does the
     * inverse, so exactly one of the two layouts is visible after either tab is clicked.
     */
    private void getDetailsReportLayout(){
        try{
            imgDetailsReport.setImageResource(R.drawable.tab_selected);
            imgCoreReportTab.setImageResource(R.drawable.tab_unselected);

            rlDetailsReport.setVisibility(View.VISIBLE);
            rlCoreReport.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }

    private void getCoreReportLayout(){
        try{
            imgDetailsReport.setImageResource(R.drawable.tab_unselected);
            imgCoreReportTab.setImageResource(R.drawable.tab_selected);

            rlDetailsReport.setVisibility(View.GONE);
            rlCoreReport.setVisibility(View.VISIBLE);
        }catch (Exception e){e.printStackTrace();}
    }

    /*********************** >>>>>>>> Service Call <<<<<<<< *************************************/

    private void callApp_Report_CountersService(){
        try{
            // The first spinner to fire its initial selection finds the other's value still "",
            // so no request goes out until both the month and the year are set.
            if(strMonth.isEmpty() || strYear.isEmpty())
                return;
            // Each request gets its own progress dialog, captured by both callbacks, so
            // overlapping requests from quick spinner changes each close their own dialog.
            final Dialog dialog = CustomProgressDialog.show(getContext());
            dialog.show();
            // SrId falls back to 0 when no user id is stored. Month and Year are whatever the
            // spinners last set.
            String url = getResources().getString(R.string.url)+"App_Report_Counters?SrId="+pref.getInt(getResources().getString(R.string.key_user_id), 0)+"&Month="+strMonth+"&Year="+strYear;

            // All parameters travel in the query string; the body is null, and getHeaders below
            // declares a zero length.
            JsonObjectUTF8 request = new JsonObjectUTF8(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try{
                        // The new list is started before the response code is checked, so a
                        // "333"/"No Data" reply ends with an empty recycler and zero counters.
                        mainReportClassArrayList = new ArrayList<>();
                        String responseCode = response.getString("ResponseCode");
                        String responseStatus = response.getString("ResponseStatus");

                        // Only code "111" carries data. Code "333" with status "No Data" shows a
                        // toast and an empty report, and any other code refreshes no views.
                        if(responseCode.equals("111")){
                            JSONObject responseData = response.getJSONObject("ResponseData");
                            JSONObject dashBoardCountObj = responseData.getJSONObject("DashBoardCountDetails");
                            JSONArray dashBoardReportArray = responseData.getJSONArray("DashBoardReportDetails");

                            // Each ratio is shown as total/Bariki count, so a DistributorCount of
                            // 12 and an IsBarikiCountDist of 5 display as "12/5".
                            txtDistrPerBarikiDistr.setText(dashBoardCountObj.getInt("DistributorCount")+"/"+dashBoardCountObj.getInt("IsBarikiCountDist"));
                            txtRetPerBarikiRet.setText(dashBoardCountObj.getInt("RetailerCount")+"/"+dashBoardCountObj.getInt("IsBarikiCountRetailer"));
                            txtPcs.setText(""+dashBoardCountObj.getString("TotalPcs"));
                            // TotalAmount is read as a string and parsed by BigDecimal, so it is
                            // shown with the server's own digits rather than passing through a
                            // double. A non-numeric value throws, which skips the rows, and the
                            // finally block still closes the dialog.
                            txtTotalAmt.setText(""+new BigDecimal(dashBoardCountObj.getString("TotalAmount")));
                            txtAvgVisit.setText(""+dashBoardCountObj.getInt("AvgVisit"));


                            // Each detail object becomes one MainReportClass row. A missing key
                            // makes getString or getInt throw, which abandons the whole response
                            // at the outer catch before fillReportRecycler runs.
                            for (int i = 0; i < dashBoardReportArray.length(); i++) {
                                JSONObject obj = dashBoardReportArray.getJSONObject(i);
                                MainReportClass mainReportClass = new MainReportClass();

                                mainReportClass.setDistrCode(obj.getString("Distributor_Code"));
                                mainReportClass.setDistrName(obj.getString("Contact_Name"));
                                mainReportClass.setDistJewelerName(obj.getString("Dist_Jeweler_Name"));
                                mainReportClass.setSrName(obj.getString("SRName"));
                                mainReportClass.setASMName(obj.getString("ASMName"));
                                mainReportClass.setState(obj.getString("DistributorStateName"));
                                mainReportClass.setCity(obj.getString("DistributorCity"));
                                mainReportClass.setBarikiRetailers(obj.getInt("RetailerCount"));
                                mainReportClass.setSalesId(obj.getInt("SaleId"));
                                mainReportClass.setSaleValue(obj.getDouble("SaleValue"));
                                mainReportClass.setPrimarySale(obj.getDouble("PrimarySale"));
                                mainReportClass.setVisits(obj.getInt("NoOfRetailerVisit"));

                                mainReportClassArrayList.add(mainReportClass);
                            }

                            // Runs only after every row has been parsed, so the adapter and the
                            // totals see the complete list.
                            fillReportRecycler();
                        }else if(responseCode.equals("333")){
                            if(responseStatus.equals("No Data")){
                                CustomToast.show(getContext(), "No Record Found");
                                fillReportRecycler();
                            }
                        }

                    }catch (Exception e){e.printStackTrace();}finally {
                        // The finally block closes the dialog whether parsing succeeded, threw, or
                        // met an unhandled response code.
                        if(dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error or timeout the dialog is closed, the user is told and the
                    // last month's rows are cleared, so they do not show under the new selection.
                    if(dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    CustomToast.show(getContext(), "Problem in loading Data...");
                    mainReportClassArrayList = new ArrayList<>();
                    fillReportRecycler();
                }
            }){
                // Declares a JSON content type with a length of 0, matching the null body passed
                // to the request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Content-Length", "0");
                    return headers;
                }
            };
            // One attempt with a 30-second timeout. With zero retries, a slow server leads to the
            // error callback rather than a repeated POST.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // The request is added to the app-wide Volley queue from AppController. Volley
            // delivers both callbacks on the main thread later, after this method has returned, so
            // they can update views directly.
            AppController.getInstance().addToRequestQueue(request);
        }catch (Exception e){e.printStackTrace();}
    }
}
