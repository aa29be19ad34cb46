/*
 * Lets a user review each distributor's figures and targets, enter commitment values, and post
 * them to a web service. On create, if the device is connected, a background task fetches rows for
 * the logged-in user id and binds them to a RecyclerView. The save button is shown only when rows
 * arrived. Saving checks the shared static row list with checkEmptyField, builds a JSON array from
 * the fully filled rows and posts it with Volley. The isAllFilled flag set during that check
 * decides what the post response does and which message the next reload shows. After a confirmed
 * save, the commitment flag and month go to shared preferences and the user moves on to a screen
 * chosen by user type.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerCommitment;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.FileUploader;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.pojo.CommitmentClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for clicks itself; the save text view is the only view registered with it.
 */
public class CommitmentActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerCommitment;

    private TextView txtSave;
    private SharedPreferences pref;

    /**
     * Rows parsed from the load service; each load replaces this list object rather than clearing
     * it.
     */
    ArrayList<CommitmentClass> commitmentClassArrayList;
    /**
     * Static, so it is shared by every instance of this activity; this class only clears it in
     * initValues and reads it in checkEmptyField.
     */
    public static ArrayList<CommitmentClass>  tempCommitmentClassArrayList ;
    /**
     * Rows that passed checkEmptyField, in list order; createDistrCommitmentJson reads only these.
     */
    public ArrayList<CommitmentClass> finalCommitmentClassArrayList ;
    /**
     * Starts true; each save attempt resets it, and any row left with a negative value sets it
     * false.
     */
    private boolean isAllFilled = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitment);
        initValues();

        // A status of 0 skips the fetch, so the list stays empty and the save button stays hidden.
        if (NetworkUtil.getConnectivityStatus(this) != 0) {
            new loadCommitmentData().execute();
        } else {
            CustomToast.show(this, "Check your Internet connection..!");
        }
    }

    private void initValues() {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            commitmentClassArrayList = new ArrayList<>();
            tempCommitmentClassArrayList = new ArrayList<>();
            finalCommitmentClassArrayList = new ArrayList<>();
            recyclerCommitment = findViewById(R.id.recyclerActCommitment);
            txtSave = findViewById(R.id.txtSaveActCommitment);
            // Hidden until onPostExecute confirms at least one row was loaded.
            txtSave.setVisibility(View.GONE);
            txtSave.setOnClickListener(this);

            // When the two shared counters differ, both values are shown in a long toast; loading
            // goes on either way.
            if (CommonClass.DisCount!=CommonClass.ResData){
                String msg = "Distributor Count : -"+ CommonClass.DisCount+"\nResponceData :- "+ CommonClass.ResData;
                Toast.makeText(CommitmentActivity.this,msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillrecyclerCommitment() {
        try {
            // A new adapter is built on every fill because each load hands over a new list object,
            // and an older adapter would still hold the previous one.
            AdapterRecyclerCommitment adapterRecyclerCommitment = new AdapterRecyclerCommitment(this, commitmentClassArrayList);
            recyclerCommitment.setAdapter(adapterRecyclerCommitment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class loadCommitmentData extends AsyncTask<Void, Void, Void> {
/**
 * Set in onPreExecute and read in doInBackground's finally block.
 */
Dialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Rows are collected into finalCommitmentClassArrayList by checkEmptyField and cleared
            // when a load starts and at each save attempt.
            finalCommitmentClassArrayList.clear();
            dialog = CustomProgressDialog.show(CommitmentActivity.this);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //..........Call App_Load_Distributor_Commitment service....
            JSONObject response;
            try {
                // The user id travels in the query string, with 0 used when none is stored, so the
                // params map below stays empty.
                String URL = getResources().getString(R.string.url) + "App_Load_Distributor_Commitment" + "?" + "SrId=" + pref.getInt(getResources().getString(R.string.key_login_user_id), 0);
                Map<String, String> params = new HashMap<String, String>();
                response = new JSONObject(FileUploader.CallService(URL, params, SyncDataIntentService.POSTMethod));
                Log.e("Distributor_Commitment", response.toString());
                // A fresh list ensures that a reload never appends to the rows of an earlier load.
                commitmentClassArrayList = new ArrayList<>();
                try {
                    String ResponseCodeLoad, ResponseStatusLoad;
                    ResponseCodeLoad = response.getString("ResponseCode");
                    ResponseStatusLoad = response.getString("ResponseStatus");

                    // Only code "111" yields rows; any other code leaves the list empty, which
                    // leads to the empty branch in onPostExecute.
                    if (ResponseCodeLoad.equals("111")) {
                        JSONArray jsonArrayCommitmentLoad;

                        jsonArrayCommitmentLoad = response.getJSONArray("ResponseData");

                        int loadDataLength = jsonArrayCommitmentLoad.length();

                        for (int i = 0; i < loadDataLength; i++) {
                            JSONObject jsonObject = jsonArrayCommitmentLoad.getJSONObject(i);
                            CommitmentClass commitmentClass = new CommitmentClass();
                            commitmentClass.setSRId(jsonObject.getInt("SRId"));
                            commitmentClass.setSrName(jsonObject.getString("SrName"));
                            commitmentClass.setDistributorId(jsonObject.getInt("DistributorId"));
                            commitmentClass.setDistributorCode(jsonObject.getString("DistributorCode"));
                            commitmentClass.setDistributorName(jsonObject.getString("DistributorName"));
                            commitmentClass.setRetailer_Figure(jsonObject.getDouble("Retailer_Figure"));
                            commitmentClass.setRetailer_Target(jsonObject.getDouble("Retailer_Target"));
                            commitmentClass.setPrimarySale_Figure(jsonObject.getDouble("PrimarySale_Figure"));
                            commitmentClass.setPrimarySale_Target(jsonObject.getDouble("PrimarySale_Target"));
                            commitmentClass.setSecondarySale_Figure(jsonObject.getDouble("SecondarySale_Figure"));
                            commitmentClass.setSecondarySale_Target(jsonObject.getDouble("SecondarySale_Target"));

                            commitmentClass.setDistributor_Commitment(jsonObject.getInt("Distributor_Commitment"));
                            commitmentClass.setCall_Commitment(jsonObject.getInt("Call_Commitment"));
                            commitmentClassArrayList.add(commitmentClass);
                        }
                    }
                } catch (Exception ex) {
                    // A missing key or a wrong type in any element stops parsing there; rows added
                    // before it stay in the list and are still shown.
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the loading dialog whether the request and parsing succeeded or failed.
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
            //..........Service End......................
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            fillrecyclerCommitment();
            // For example, three parsed rows show the save button, while zero rows fall through to
            // one of the two messages below.
            if (commitmentClassArrayList.size()>0){
                txtSave.setVisibility(View.VISIBLE);
            }else {
                // isAllFilled is false only after a save attempt that found a row with a negative
                // value. The empty reload then shows the target message instead of "No Data".
                if (isAllFilled == false){
                    Toast.makeText(getApplicationContext(),"Target-Commitment Still remains" +
                            ".Kindly Check for all Target-Commitments with Admin...!!!",Toast.LENGTH_LONG).show();
                }else {
                    txtSave.setVisibility(View.GONE);
                    Toast.makeText(CommitmentActivity.this, "No Data", Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.txtSaveActCommitment:
                    // Only the save text view reaches this method, so this is the single case.
                    validation();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Doing required validation before calling service
     */
    private void validation() {
        try {
            // True means the save is refused: either a row is partly filled, or no row is fully
            // filled.
            boolean isEmpty = checkEmptyField();
            if (isEmpty) {
                CustomToast.show(this, "Fill all the fields");
            } else {
                String distrCommitmentJson = createDistrCommitmentJson();
                callAppInsertDistrCommitmentService(distrCommitmentJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To check that required fields must be filled before moving to next activity
     */
    private boolean checkEmptyField() {
        boolean hasPartlyFilledRow = false;
        boolean hasFilledRow = false;
        isAllFilled = true;
        // Each attempt queues its rows afresh, so rows queued by an earlier refused attempt are
        // not posted twice.
        finalCommitmentClassArrayList.clear();
        try {
            for (int i=0; i<tempCommitmentClassArrayList.size(); i++) {
                CommitmentClass commitmentClass = tempCommitmentClassArrayList.get(i);
                // A row with all five values negative is taken as untouched. It is skipped and
                // marks the set as not all filled, but it does not block the save by itself.
                if ((commitmentClass.getLOIValue()<0) && (commitmentClass.getRetailer_Value()<0) &&
                        (commitmentClass.getPrimarySale_Value()<0) && (commitmentClass.getSecondarySale_Value()<0) &&
                        (commitmentClass.getOrderValue()<0)) {
                    isAllFilled = false;
                } else if ((commitmentClass.getLOIValue()<0) || (commitmentClass.getRetailer_Value()<0) ||
                        (commitmentClass.getPrimarySale_Value()<0) || (commitmentClass.getSecondarySale_Value()<0) ||
                        (commitmentClass.getOrderValue()<0)) {
                    // A row with some values negative but not all is partly filled. The list
                    // scrolls to it and the loop stops, so later rows are not checked or queued.
                    hasPartlyFilledRow = true;
                    isAllFilled = false;
                    recyclerCommitment.scrollToPosition(i);
                    break;
                } else {
                    // Fully filled rows are queued for sending.
                    hasFilledRow = true;
                    finalCommitmentClassArrayList.add(commitmentClass);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: rows A (all five set) and B (all negative) give false, so A alone is posted and
        // isAllFilled is false. Rows A and C (one value negative) give true. An empty list gives
        // true because no row was filled.
        return hasPartlyFilledRow || !hasFilledRow;
    }

    /**
     * To create distributor commitment json
     */
    private String createDistrCommitmentJson() {
        JSONArray jsonArrayCommitment;
        JSONObject jsonObjectCommitment;
        // Stays empty if building fails, because the result is only assigned after the whole array
        // is built.
        String jsonOutput = "";

        try {
            jsonArrayCommitment = new JSONArray();

            for (int i = 0; i < finalCommitmentClassArrayList.size(); i++) {
                CommitmentClass commitment = finalCommitmentClassArrayList.get(i);

                jsonObjectCommitment = new JSONObject();
                jsonObjectCommitment.put("SrId", commitment.getSRId());
                jsonObjectCommitment.put("DistributorId", commitment.getDistributorId());
                jsonObjectCommitment.put("PrimarySale_Commitment", commitment.getPrimarySale_Value());
                jsonObjectCommitment.put("Retailer_Commitment", commitment.getRetailer_Value());
                jsonObjectCommitment.put("SecondarySale_Commitment", commitment.getSecondarySale_Value());
                // The order value is sent under the key "OrderText", and the comment text under
                // "Comments".
                jsonObjectCommitment.put("OrderText", commitment.getOrderValue());
                jsonObjectCommitment.put("Comments", commitment.getComment());

                jsonObjectCommitment.put("Distributor_Commitment", commitment.getDistributor_Commitment());
                jsonObjectCommitment.put("Call_Commitment", commitment.getCall_Commitment());

                jsonArrayCommitment.put(jsonObjectCommitment);
            }
            // The array keeps the order of finalCommitmentClassArrayList; an empty queue gives
            // "[]".
            jsonOutput = jsonArrayCommitment.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonOutput;
    }

    /**
     * To call App_Insert_Distributor_Commitment service
     */
    private void callAppInsertDistrCommitmentService(final String strCommitmentJson) {
        try {
            // This dialog is dismissed in the success path before navigation, in the response's
            // finally block, and in the error listener.
            final ProgressDialog progressDialog = ProgressDialog.show(CommitmentActivity.this, "", "Please wait...");

            String strURL = getResources().getString(R.string.url) + "App_Insert_Distributor_Commitment";
            Log.e("CommmitURL", strURL);

            // The request body is null; the commitment JSON is sent through the headers built
            // below.
            final JsonObjectUTF8 jsonObjectRequest = new JsonObjectUTF8(Request.Method.POST, strURL, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String ResponseCode = response.getString("ResponseCode");
                        String ResponseStatus = response.getString("ResponseStatus");

                        // Any other response code only dismisses the dialog in the finally block;
                        // the user gets no message and can press save again.
                        if (ResponseCode.equals("111")) {
                            // When an untouched row was skipped, nothing is checked or stored. The
                            // list is simply reloaded, and its empty result shows the target
                            // message.
                            if (isAllFilled){
                                SyncDataIntentService syncDataIntentService = new SyncDataIntentService();
                                syncDataIntentService.callSetVeriables(CommitmentActivity.this);
                                // Its result decides whether the commitment is recorded as done;
                                // callSetVeriables runs first on the same instance.
                                boolean check_commitment_result = syncDataIntentService.callApp_CheckCommitmentEntryService();
                                if (check_commitment_result) {
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putBoolean(getResources().getString(R.string.key_is_commitment), true);
                                    //..............save the month when commitment done...
                                    Calendar cal = Calendar.getInstance();
                                    // Calendar.MONTH is zero-based, so a save in March stores 2.
                                    int month = cal.get(Calendar.MONTH);

                                    editor.putInt(getResources().getString(R.string.key_commitment_month), month);
                                    // apply writes asynchronously, but the editor's values are
                                    // visible to later reads in this process right away.
                                    editor.apply();

                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    Intent intent;
                                    // User type 1 opens AsmWiseSrActivity. Any other value,
                                    // including the default 0 when nothing is stored, opens
                                    // RetailerListActivity.
                                    if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                                        intent = new Intent(CommitmentActivity.this, AsmWiseSrActivity.class);
                                    } else {
                                        intent = new Intent(CommitmentActivity.this, RetailerListActivity.class);
                                    }
                                    startActivity(intent);
                                    // Finishing removes this screen, so pressing back does not
                                    // return to the commitment form.
                                    finish();
                                } else {
                                    // A failed check reloads the rows, which clears the queued
                                    // list in onPreExecute, and asks the user to get all targets.
                                    new loadCommitmentData().execute();
                                    CustomToast.show(CommitmentActivity.this, "Please ask for All Distributor target");
                                }
                            }else{
                                new loadCommitmentData().execute();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog and log; the queued rows stay
                    // until the next save attempt or load.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    headers.put("Content-Length", "0");
                    // The JSON payload goes in a "data" header. A "Content-Length" of "0" is sent
                    // alongside it to match the null body.
                    headers.put("data", strCommitmentJson);
                    Log.e("commitJson", strCommitmentJson);
                    return headers;
                }
            };

            // A 30000 ms timeout with 0 retries means a single attempt; the backoff multiplier has
            // no effect when there are no retries.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
            // The request runs through the shared AppController queue, so onResponse or
            // onErrorResponse runs later, after this method has returned.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
