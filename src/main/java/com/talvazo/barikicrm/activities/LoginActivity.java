/*
 * Signs a user in against the server and then, before leaving the screen, fills the local database
 * with the data the rest of the app reads. A tap on the submit view checks connectivity,
 * validation clears the visit table, and the credentials are posted with Volley. A success
 * response is copied into the default shared preferences, which every later step reads for its
 * user ids. LoginSyncTask then runs a fixed chain of blocking requests on a background thread,
 * each step calling the next from its finally block. After the chain returns, a job or alarm is
 * scheduled and the user is sent to one of two screens by user type.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.FileUploader;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressBarDialog;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.pojo.CountryClass;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.pojo.RetailerClass;
import com.talvazo.barikicrm.pojo.SRDetailClass;
import com.talvazo.barikicrm.pojo.StateClass;
import com.talvazo.barikicrm.pojo.VisitClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;
import com.jaredrummler.android.device.DeviceName;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onClick handles only the submit view id, so any other view that gets this listener does nothing.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "LoginActivity";
    private AppCompatEditText edtUserName, edtPassword;
    private AppCompatTextView txtSubmit;
    private SharedPreferences pref;
    SharedPreferences.Editor editor;
    CustomProgressBarDialog customProgressBarDialog;
    /**
     * Guards the sync chain inside LoginSyncTask. It is set before the chain starts and cleared
     * only in the follow-up step's finally block, so while it is true a second task skips the
     * chain and goes straight to navigation.
     */
    private boolean isServiceOn = false;
    Boolean isCommit = false;
    private DBHelper dbHelper;
    /**
     * The login progress dialog, shown in callLoginService and dismissed on every exit path of the
     * Volley callbacks.
     */
    Dialog dialog;
    /**
     * Names the temporary sync files: day-month-year, an underscore, then hours, minutes, seconds
     * and milliseconds, so files made in different milliseconds get different names.
     */
    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy_HHmmssSSS", Locale.getDefault());
    /**
     * Timestamp for error log rows, year first down to seconds, so the text sorts in time order.
     */
    SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_activty);
        initValues();
    }

    private void initValues() {
        try {
            dbHelper = new DBHelper(this);
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            editor = pref.edit();
            // Runs on every creation of this screen, before any view is bound, so reaching login
            // always runs the logout reset first.
            CommonClass.CommonClass().resetAllOnLogOut(this);
            edtUserName = (AppCompatEditText) findViewById(R.id.edtUserNameActLogin);
            edtPassword = (AppCompatEditText) findViewById(R.id.edtPasswordActLogin);
            txtSubmit = (AppCompatTextView) findViewById(R.id.txtSubmitActLogin);
            txtSubmit.setOnClickListener(this);
            // Created once here and reused by LoginSyncTask for the percentage shown during the
            // sync.
            customProgressBarDialog = new CustomProgressBarDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the user name first, then the password, and marks only the first empty field with an
     * error. A string of spaces counts as filled because isEmpty does not trim.
     */
    private void validate() {
        try {
            if (edtUserName.getText().toString().isEmpty()) {
                edtUserName.setError("Enter UserName");
            } else if (edtPassword.getText().toString().isEmpty()) {
                edtPassword.setError("Enter Password");
            } else {
                // The visit master table is cleared before the request is sent, so it is empty
                // whether or not the login then succeeds. The follow-up paging step refills it.
                dbHelper.deleteVisitMst();
                callLoginService(edtUserName.getText().toString(), edtPassword.getText().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the credentials as a JSON body. Only when ResponseStatus is Success and ResponseCode
     * is 111 does it save the first user record and start the sync; every other answer shows the
     * status text as a toast.
     */
    private void callLoginService(String username, String password) {
        try {
            // The dialog returned by CustomProgressDialog.show is kept in the field and shown
            // here. Every path below dismisses it only if it is still showing.
            dialog = CustomProgressDialog.show(this);
            dialog.show();
            // The credentials travel in the POST body, not in the URL that servers and proxies log.
            String url = getResources().getString(R.string.url) + "chkLogin";
            JSONObject credentials = new JSONObject().put("User_Name", username).put("User_Password", password);
            JsonObjectUTF8 jsonObjectRequest = new JsonObjectUTF8(Request.Method.POST, url, credentials, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {

                        String responseCode = response.getString("ResponseCode");
                        String responseStatus = response.getString("ResponseStatus");

                        // Both fields must match. A Success status with another code, or code 111
                        // with another status, goes to the else branch and shows the status text.
                        if (responseStatus.equals("Success") && responseCode.equals("111")) {
                            JSONArray jsonArray = response.getJSONArray("ResponseData");
                            // Only index 0 is read. An empty ResponseData throws, and the catch
                            // below then dismisses the dialog without any message.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);

                            // A fresh editor: nothing is stored until apply below. A key missing
                            // from the record throws before apply, so none of these values are
                            // saved.
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putInt(getResources().getString(R.string.key_user_id), jsonObject.getInt("User_Id"));
                            editor.putInt(getResources().getString(R.string.key_user_type), jsonObject.getInt("User_Type"));
                            editor.putString(getResources().getString(R.string.key_user_code), jsonObject.getString("User_Code"));
                            editor.putString(getResources().getString(R.string.key_user_name), jsonObject.getString("User_Name"));
                            editor.putString(getResources().getString(R.string.key_user_emailid), jsonObject.getString("User_EmailId"));
                            // For user type 1 the parent ASM id is the user's own id; for any
                            // other type it comes from ParentASMId. callGetSRDetailService later
                            // queries by this value.
                            if (jsonObject.getInt("User_Type") != 1) {
                                editor.putInt(getResources().getString(R.string.key_parent_asmid), jsonObject.getInt("ParentASMId"));
                            } else {
                                editor.putInt(getResources().getString(R.string.key_parent_asmid), jsonObject.getInt("User_Id"));
                            }
                            // Stored under a second key beside key_user_id. LoginSyncTask reads
                            // this one for callLoadASMWiseSRService, while the other steps read
                            // key_user_id.
                            editor.putInt(getResources().getString(R.string.key_login_user_id), jsonObject.getInt("User_Id"));
                            editor.putString(getResources().getString(R.string.key_sr_name), jsonObject.getString("Name"));
                            editor.putInt(getResources().getString(R.string.key_user_stateid), jsonObject.getInt("StateId"));
                            editor.putString(getResources().getString(R.string.key_user_workarea), jsonObject.getString("User_WorkArea"));
                            editor.putBoolean(getResources().getString(R.string.key_is_login), true);

                            // Calendar.MONTH is zero based, so a login in March stores 2.
                            Calendar c = Calendar.getInstance();
                            int commitmentMonth = c.get(Calendar.MONTH);
                            editor.putInt(getResources().getString(R.string.key_commitment_month), commitmentMonth);

                            // apply writes to disk asynchronously, but the in-memory preferences
                            // change at once, so the sync that reads pref right after sees these
                            // values.
                            editor.apply();
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Runs after the login dialog is dismissed, because the sync shows its
                            // own progress bar dialog.
                            callAllSyncService();
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // responseStatus is shown unchanged, so the user reads the server's
                            // own status text.
                            CustomToast.show(LoginActivity.this, responseStatus);
                        }
                    } catch (Exception ex) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // A parsing error only dismisses the dialog and logs; the user gets no
                        // message.
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    // Timeouts, HTTP errors and lost connections all end here with one fixed
                    // message.
                    CustomToast.show(LoginActivity.this, "Problem in login");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // A 50000 ms timeout with 0 retries: a slow server gets exactly one attempt, and the
            // error listener fires after about 50 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs on the app-wide Volley queue. Volley calls both listeners back on
            // the main thread, so they can touch the dialogs directly.
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Connectivity is checked before validation, so with no network the empty-field errors
            // are not shown either. Any non-zero status from NetworkUtil counts as connected.
            if (v.getId() == R.id.txtSubmitActLogin) {

                if (NetworkUtil.getConnectivityStatus(this) != 0) {
                    validate();
                } else {
                    CustomToast.show(this, "Check your Internet connection..!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppError", "Error Here ");
        }
    }

    private void callAllSyncService() {
        try {
            // Returns at once. Navigation happens only in the task's onPostExecute, after the
            // whole chain has run.
            new LoginSyncTask().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class LoginSyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created with the task. callSetVeriables is given this activity before any of its service
         * methods are used.
         */
        SyncDataIntentService syncDataIntentService = new SyncDataIntentService();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts. The sync steps then move it
            // from 10 up to 100.
            customProgressBarDialog.processDialogStart();
        }

        @Override
        protected Void doInBackground(Void... params) {
            syncDataIntentService.callSetVeriables(LoginActivity.this);
            // The guard is checked and set on the background thread. The steps below are plain
            // blocking calls, so doInBackground returns only after the follow-up step finishes.
            if (!isServiceOn) {
                isServiceOn = true;
                // Only user type 1 also loads the ASM-wise SR list, passing key_login_user_id, or
                // 0 when it is absent.
                if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                    syncDataIntentService.callLoadASMWiseSRService(pref.getInt(getResources().getString(R.string.key_login_user_id), 0));
                }
                // Returns only when the last step of the chain has returned, because every step
                // makes the next call itself.
                callGetSRDetailService();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached whether or not the sync steps succeeded; their errors were already caught
            // inside them.
            customProgressBarDialog.processDialogStop();
            // On API level 23 and above a job is scheduled; below that, an alarm is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CommonClass.scheduleJob(LoginActivity.this);
            } else {
                CommonClass.setAlarm(LoginActivity.this);
            }
            Intent intent;
            // User type 1 goes to AsmWiseSrActivity. Every other type, including a missing value
            // read as 0, goes to RetailerListActivity.
            if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                intent = new Intent(LoginActivity.this, AsmWiseSrActivity.class);
            } else {
                intent = new Intent(LoginActivity.this, RetailerListActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Ends this instance, so pressing back on the next screen does not return to login.
            finish();
        }
    }

    // CALL SR DETAILS SERVICE
    private void callGetSRDetailService() {
        // First link of the chain: fetches the SR list under the stored parent ASM id with a
        // blocking GET and replaces the local SR table with it.
        try {
            // The id goes in the query string. A missing preference sends 0.
            String url = getResources().getString(R.string.url) + "GetSRDetails?ParentASMId=" + pref.getInt(getResources().getString(R.string.key_parent_asmid), 0);
            // A failed request or a body that is not JSON ends in the finally below, so the
            // sync goes on with its next step.
            try {
                JSONObject jsonObject = new JSONObject(FileUploader.CallService(url, new HashMap<String, String>(), SyncDataIntentService.GETMethod));
                String responseCode = jsonObject.getString("ResponseCode");
                String responseStatus = jsonObject.getString("ResponseStatus");
                // Only the code is checked. The list is built in full before the table is emptied,
                // so a bad record in the loop leaves the old rows in place.
                if (responseCode.equals("111")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                    ArrayList<SRDetailClass> srDetailClassArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectSR = jsonArray.getJSONObject(i);
                        SRDetailClass srDetailClass = new SRDetailClass();
                        srDetailClass.setUser_Id(objectSR.getInt("User_Id"));
                        srDetailClass.setUser_Type(objectSR.getInt("User_Type"));
                        srDetailClass.setUser_Code(objectSR.getString("User_Code"));
                        srDetailClass.setName(objectSR.getString("Name"));
                        srDetailClassArrayList.add(srDetailClass);
                    }
                    dbHelper.deleteSrDetailTable();

                    dbHelper.insertIntoSrDetailTable(srDetailClassArrayList);
                    Log.e("DataOfCoomnclass", CommonClass.DisCount+"Data count"+CommonClass.ResData);

                } else if (responseStatus.equals("No Data")) {
                    dbHelper.deleteSrDetailTable();
                    Log.e("DataOfCoomnclass", CommonClass.DisCount+"Data count"+CommonClass.ResData);
                    // showToast posts to the main looper, which is needed because this runs on the
                    // AsyncTask thread.
                    showToast("Target-Commitment Still remains."
                            +"Kindly Check for all Target-Commitments with Admin...!!!");
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Progress 10 and the next step run whether the request succeeded, failed or
                // returned other data.
                customProgressBarDialog.setProgress(10);
                callGetDistributorDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppError1", "Error Here ");
        }
    }

    // CALL DISTRIBUTOR DETAILS SERVICE
    private void callGetDistributorDetails() {
        try {
            // Distributors are requested by key_user_id, not by the parent ASM id, and through
            // POST, unlike the SR step.
            String url = getResources().getString(R.string.url) + "GetDistributorDetails?SrId=" + pref.getInt(getResources().getString(R.string.key_user_id), 0);
            try {
                JSONObject jsonObject = new JSONObject(FileUploader.CallService(url, new HashMap<String, String>(), SyncDataIntentService.POSTMethod));
                String responseCode = jsonObject.getString("ResponseCode");
                String responseStatus = jsonObject.getString("ResponseStatus");
                // Same replace rule as the SR step: the whole list is parsed before the table is
                // emptied, so a bad record keeps the previous rows.
                if (responseCode.equals("111")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                    ArrayList<DistributorDetailsClass> arrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectDistributor = jsonArray.getJSONObject(i);
                        DistributorDetailsClass distributorDetailsClass = new DistributorDetailsClass();
                        distributorDetailsClass.setDistributorId(objectDistributor.getInt("DistributorId"));
                        distributorDetailsClass.setDistributor_Code(objectDistributor.getString("Distributor_Code"));
                        // The Contact_Name field is the one stored, through setJeweler_Name.
                        distributorDetailsClass.setJeweler_Name(objectDistributor.getString("Contact_Name"));
                        arrayList.add(distributorDetailsClass);
                    }
                    dbHelper.deleteDistributorDetailTable();
                    dbHelper.insertIntoDistributorDetailTable(arrayList);

                } else if (responseStatus.equals("No Data")) {
                    dbHelper.deleteDistributorDetailTable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Progress 20, then countries, whatever happened above.
                customProgressBarDialog.setProgress(20);
                callCountryService();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppError2", "Error Here ");
        }
    }

    // COUNTRY SERVICE
    private void callCountryService() {
        try {
            // Countries take no user parameter, so every user gets the same list.
            String url = getResources().getString(R.string.url) + "GetCountries";
            try {
                JSONObject jsonObject = new JSONObject(FileUploader.CallService(url, new HashMap<String, String>(), SyncDataIntentService.GETMethod));
                String responseCode = jsonObject.getString("ResponseCode");
                String responseStatus = jsonObject.getString("ResponseStatus");
                ArrayList<CountryClass> countryClassArrayList = new ArrayList<>();
                // With code 111 the table is replaced; the status No Data alone empties it;
                // anything else leaves it as it was.
                if (responseCode.equals("111")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectCountry = jsonArray.getJSONObject(i);
                        CountryClass countryClass = new CountryClass();
                        countryClass.setCountryName(objectCountry.getString("CountryName"));
                        countryClass.setCountryId(objectCountry.getInt("CountryId"));
                        countryClassArrayList.add(countryClass);
                    }
                    dbHelper.deleteCountryTable();
                    dbHelper.insertIntoCountryTable(countryClassArrayList);

                } else if (responseStatus.equals("No Data")) {
                    dbHelper.deleteCountryTable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                customProgressBarDialog.setProgress(30);
                callStateService();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppError3", "Error Here ");
        }
    }

    // STATE SERVICE
    private void callStateService() {
        try {
            // States carry a CountryId that matches the country step's rows. This step runs even
            // if the country step failed.
            String url = getResources().getString(R.string.url) + "getstates";
            try {
                JSONObject jsonObject = new JSONObject(FileUploader.CallService(url, new HashMap<String, String>(), SyncDataIntentService.GETMethod));
                String responseCode = jsonObject.getString("ResponseCode");
                String responseStatus = jsonObject.getString("ResponseStatus");
                ArrayList<StateClass> stateClassArrayList = new ArrayList<>();
                if (responseCode.equals("111")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectState = jsonArray.getJSONObject(i);
                        StateClass stateClass = new StateClass();
                        stateClass.setStateId(objectState.getInt("StateId"));
                        stateClass.setStateName(objectState.getString("StateName"));
                        stateClass.setCountryId(objectState.getInt("CountryId"));
                        stateClassArrayList.add(stateClass);
                    }
                    dbHelper.deleteStateTable();
                    dbHelper.insertIntoStateTable(stateClassArrayList);

                } else if (responseStatus.equals("No Data")) {
                    dbHelper.deleteStateTable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Progress 40, then retailers, whatever happened above.
                customProgressBarDialog.setProgress(40);
                callGetAllRetailerSyncService();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AppError4", "RetailerError IS Show Here");
        }
    }

    // RETAILER SYNC SERVICE
    private void callGetAllRetailerSyncService() {
        // Asks for all retailers of key_user_id by uploading an empty JSON array file, with
        // RetailerId and LastUpdateId both 0. UpdateData rows are then applied as updates, and the
        // synced rows are replaced with InsertData.
        try {
            File retailerTxtFile;
            Calendar c = Calendar.getInstance();
            HashMap<String, String> params = new HashMap<>();
            params.put("SrId", "" + pref.getInt(getResources().getString(R.string.key_user_id), 0));
            params.put("RetailerId", "0");
            params.put("LastUpdateId", "0");

            // Placed in the folder returned by checkRetailerSyncTxtFolder and named with df down
            // to milliseconds. FileWriter creates or truncates it.
            retailerTxtFile = new File(CommonClass.CommonClass().checkRetailerSyncTxtFolder(), "SyncRetailer" + df.format(c.getTime()) + ".txt");
            FileWriter fileWriter = new FileWriter(retailerTxtFile);
            // The upload holds only [], an empty JSON array, so this step sends no local retailer
            // changes.
            fileWriter.append("[]");
            fileWriter.flush();
            fileWriter.close();
            // java.io.File collapses the doubled leading separator, so this names the same file
            // just written.
            File file = new File(File.separator + retailerTxtFile.getAbsolutePath());

            // When this check fails, no upload happens and the chain stops here, before the
            // follow-up step.
            if (file.exists() && file.isFile()) {
                String url = getResources().getString(R.string.url) + "getAllRetailer_Sync_WithTxtFile";
                try {
                    FileUploader fileUploader = new FileUploader(url, "UTF-8", params);
                    fileUploader.addFilePart("SyncData", file);
                    // finish sends the multipart request and returns the body lines. They are
                    // joined without separators before parsing.
                    List<String> responseList = fileUploader.finish();
                    StringBuilder response = new StringBuilder();
                    for (String s : responseList) {
                        response.append(s);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        String responseCode = jsonObject.getString("ResponseCode");
                        String responseStatus = jsonObject.getString("ResponseStatus");
                        if (responseCode.equals("111")) {
                            // ResponseData is an object here, not an array, and holds the
                            // UpdateData and InsertData arrays.
                            JSONObject objectResponse = jsonObject.getJSONObject("ResponseData");
                            ArrayList<RetailerClass> arrayListUpdate = new ArrayList<>();
                            ArrayList<RetailerClass> arrayListInsert = new ArrayList<>();
                            JSONArray jsonArrayUpdate = objectResponse.getJSONArray("UpdateData");
                            for (int i = 0; i < jsonArrayUpdate.length(); i++) {
                                JSONObject objectRetailer = jsonArrayUpdate.getJSONObject(i);
                                RetailerClass retailerClass = new RetailerClass();
                                retailerClass.setRetailerUniqueId(objectRetailer.getString("UniqueId"));
                                retailerClass.setRetailerId(objectRetailer.getInt("RetailerId"));
                                retailerClass.setSrId(objectRetailer.getInt("User_Id"));
                                retailerClass.setDistributorId(objectRetailer.getInt("DistributorId"));
                                retailerClass.setJeweler_Name(objectRetailer.getString("Ret_Jeweler_Name"));
                                retailerClass.setContact_Name(objectRetailer.getString("Contact_Name"));
                                retailerClass.setAddress1(objectRetailer.getString("Address1"));
                                retailerClass.setAddress2(objectRetailer.getString("Address2"));
                                retailerClass.setCity(objectRetailer.getString("City"));
                                retailerClass.setPinCode(objectRetailer.getString("Pincode"));
                                retailerClass.setCountryId(objectRetailer.getInt("CountryId"));
                                retailerClass.setStateId(objectRetailer.getInt("StateId"));
                                retailerClass.setFirstWeek(objectRetailer.getBoolean("IsFirstWeek"));
                                retailerClass.setPJPDay(objectRetailer.getString("PJPDay"));
                                // Tildes are stripped from MobileNo, and the same cleaned value is
                                // kept as OldMobileNo.
                                retailerClass.setMobileNo(objectRetailer.getString("MobileNo").replace("~", ""));
                                retailerClass.setOldMobileNo(objectRetailer.getString("MobileNo").replace("~", ""));
                                retailerClass.setLandlineNo(objectRetailer.getString("LandlineNo"));
                                retailerClass.setEmail(objectRetailer.getString("Email"));
                                retailerClass.setFax(objectRetailer.getString("Fax"));
                                retailerClass.setBirthDate(objectRetailer.getString("BirthDate"));
                                retailerClass.setAnniversaryDate(objectRetailer.getString("AnniversaryDate"));
                                retailerClass.setClassification(objectRetailer.getString("Classification"));
                                retailerClass.setFollow(objectRetailer.getBoolean("IsFollow"));
                                retailerClass.setBarikiRetailer(objectRetailer.getBoolean("IsBarikiRetailer"));
                                retailerClass.setDelete(objectRetailer.getBoolean("IsDelete"));
                                retailerClass.setCreatedBy(objectRetailer.getString("CreatedBy"));
                                retailerClass.setCreatedDateTime(objectRetailer.getString("CreatedDateTime"));
                                retailerClass.setUpdateBy(objectRetailer.getString("UpdateBy"));
                                retailerClass.setUpdateDateTime(objectRetailer.getString("UpdateDateTime"));
                                retailerClass.setLastUpdateId(objectRetailer.getString("LastUpdateId"));
                                retailerClass.setRetailerImageOne(objectRetailer.getString("RetailerImage1"));
                                retailerClass.setRetailerImageTwo(objectRetailer.getString("RetailerImage2"));
                                retailerClass.setRetailerImageThree(objectRetailer.getString("RetailerImage3"));
                                // Images are saved for each record inside the loop, before the
                                // database is touched.
                                CommonClass.CommonClass().saveImagesFromService(retailerClass.getRetailerImageOne(), retailerClass.getRetailerImageTwo(), retailerClass.getRetailerImageThree(), this);
                                // Every row built from this response gets flag 1.
                                retailerClass.setFlag(1);
                                arrayListUpdate.add(retailerClass);
                            }
                            // Updates are written before InsertData is parsed, so an error in the
                            // insert loop keeps these updates but stores no inserts.
                            dbHelper.updateRetailerDetailTable(arrayListUpdate);

                            JSONArray jsonArrayInsert = objectResponse.getJSONArray("InsertData");
                            for (int j = 0; j < jsonArrayInsert.length(); j++) {
                                JSONObject objectRetailer = jsonArrayInsert.getJSONObject(j);
                                RetailerClass retailerClass = new RetailerClass();
                                retailerClass.setRetailerUniqueId(objectRetailer.getString("UniqueId"));
                                retailerClass.setRetailerId(objectRetailer.getInt("RetailerId"));
                                retailerClass.setSrId(objectRetailer.getInt("User_Id"));
                                retailerClass.setDistributorId(objectRetailer.getInt("DistributorId"));
                                retailerClass.setJeweler_Name(objectRetailer.getString("Ret_Jeweler_Name"));
                                retailerClass.setContact_Name(objectRetailer.getString("Contact_Name"));
                                retailerClass.setAddress1(objectRetailer.getString("Address1"));
                                retailerClass.setAddress2(objectRetailer.getString("Address2"));
                                retailerClass.setCity(objectRetailer.getString("City"));
                                retailerClass.setPinCode(objectRetailer.getString("Pincode"));
                                retailerClass.setCountryId(objectRetailer.getInt("CountryId"));
                                retailerClass.setStateId(objectRetailer.getInt("StateId"));
                                retailerClass.setFirstWeek(objectRetailer.getBoolean("IsFirstWeek"));
                                retailerClass.setPJPDay(objectRetailer.getString("PJPDay"));
                                retailerClass.setMobileNo(objectRetailer.getString("MobileNo").replace("~", ""));
                                retailerClass.setOldMobileNo(objectRetailer.getString("MobileNo").replace("~", ""));
                                retailerClass.setLandlineNo(objectRetailer.getString("LandlineNo"));
                                retailerClass.setEmail(objectRetailer.getString("Email"));
                                retailerClass.setFax(objectRetailer.getString("Fax"));
                                retailerClass.setBirthDate(objectRetailer.getString("BirthDate"));
                                retailerClass.setAnniversaryDate(objectRetailer.getString("AnniversaryDate"));
                                retailerClass.setClassification(objectRetailer.getString("Classification"));
                                retailerClass.setFollow(objectRetailer.getBoolean("IsFollow"));
                                retailerClass.setBarikiRetailer(objectRetailer.getBoolean("IsBarikiRetailer"));
                                retailerClass.setDelete(objectRetailer.getBoolean("IsDelete"));
                                retailerClass.setCreatedBy(objectRetailer.getString("CreatedBy"));
                                retailerClass.setCreatedDateTime(objectRetailer.getString("CreatedDateTime"));
                                retailerClass.setUpdateBy(objectRetailer.getString("UpdateBy"));
                                retailerClass.setUpdateDateTime(objectRetailer.getString("UpdateDateTime"));
                                retailerClass.setLastUpdateId(objectRetailer.getString("LastUpdateId"));
                                retailerClass.setRetailerImageOne(objectRetailer.getString("RetailerImage1"));
                                retailerClass.setRetailerImageTwo(objectRetailer.getString("RetailerImage2"));
                                retailerClass.setRetailerImageThree(objectRetailer.getString("RetailerImage3"));
                                CommonClass.CommonClass().saveImagesFromService(retailerClass.getRetailerImageOne(), retailerClass.getRetailerImageTwo(), retailerClass.getRetailerImageThree(), this);
                                Log.e("GetImageDataLogin:->",objectRetailer.getString("RetailerImage1")+objectRetailer.getString("RetailerImage2")+objectRetailer.getString("RetailerImage3"));
                                retailerClass.setFlag(1);
                                arrayListInsert.add(retailerClass);
                            }
                            // The synced rows are cleared only after the whole InsertData array
                            // has parsed, then replaced with it.
                            dbHelper.deleteSyncRetailerDetailTable();
                            dbHelper.insertIntoRetailerDetailTable(arrayListInsert);

                        }
                    } catch (final Exception e) {
                        // A missing key or type mismatch in any record stops the rest of the
                        // parsing and shows the exception text.
                        showToast("RetailerSync Error : " + e.toString());
                        e.printStackTrace();
                    }
                } catch (IOException ex) {
                    // Upload IO errors are only printed. The finally still deletes the file and
                    // continues the chain.
                    System.err.println(ex);
                } finally {
                    // A failed upload also goes on with the follow-up sync.
                    customProgressBarDialog.setProgress(50);
                    // The file is deleted after the upload whatever the outcome, so the folder
                    // does not keep the empty sync files.
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    callGetAllFollowUpSyncService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // FOLLOW UP SERVICE
    private void callGetAllFollowUpSyncService() {
        // Uploads two empty JSON array files to learn how many follow-ups exist for key_user_id,
        // then pulls them page by page into the visit master table.
        try {
            File followTxtFile, followUpdateTxtFile;
            Calendar c = Calendar.getInstance();
            HashMap<String, String> params = new HashMap<>();
            params.put("FollowUpId", "0");
            params.put("SrId", "" + pref.getInt(getResources().getString(R.string.key_user_id), 0));
            followTxtFile = new File(CommonClass.CommonClass().checkFollowUpSyncTxtFolder(), "SyncFollow" + df.format(c.getTime()) + ".txt");
            FileWriter fileWriter = new FileWriter(followTxtFile);
            fileWriter.append("[]");
            fileWriter.flush();
            fileWriter.close();
            // Both names use the same Calendar instance, so they share a timestamp and differ only
            // by prefix.
            followUpdateTxtFile = new File(CommonClass.CommonClass().checkFollowUpSyncTxtFolder(), "SyncFollowUpdate" + df.format(c.getTime()) + ".txt");
            fileWriter = new FileWriter(followUpdateTxtFile);
            fileWriter.append("[]");
            fileWriter.flush();
            fileWriter.close();
            // File's path normalization drops the trailing separator, so these name the files just
            // written.
            File fileSync = new File(followTxtFile.getAbsolutePath() + File.separator);
            File fileSyncUpdate = new File(followUpdateTxtFile.getAbsolutePath() + File.separator);
            // Only existence is checked. If either file is missing, no request is made and
            // isServiceOn stays set.
            if (fileSync.exists() && fileSyncUpdate.exists()) {
                String url = getResources().getString(R.string.url) + "getAllFollowUp_Sync_WithTxtFile";
                try {
                    FileUploader fileUploader = new FileUploader(url, "UTF-8", params);
                    fileUploader.addFilePart("SyncFollowUpData", fileSync);
                    fileUploader.addFilePart("SyncFollowUpUpdateData", fileSyncUpdate);
                    List<String> responseList = fileUploader.finish();
                    StringBuilder response = new StringBuilder();
                    for (String s : responseList) {
                        response.append(s);
                    }
                    JSONObject jsonObject = new JSONObject(response.toString());

                    try {
                        String responseCode = jsonObject.getString("ResponseCode");
                        String responseStatus = jsonObject.getString("ResponseStatus");

                        if (responseCode.equals("111")) {
                            JSONObject objectResponse = jsonObject.getJSONObject("ResponseData");
                            // A FollowUpCount of 0 or below requests no pages and leaves the visit
                            // table untouched.
                            int followUpCount = objectResponse.getInt("FollowUpCount");
                            if (followUpCount > 0) {
                                // Pages hold 1000 rows, matching PageSize in the paging call: 2500
                                // follow-ups give ceil(2.5) = 3 pages.
                                int pageCount = (int) Math.ceil(followUpCount / 1000f);
                                // The number of pages that share one percent of progress, keeping
                                // the steps above 50 to at most 50. For example, 120 pages give
                                // ceil(2.4) = 3, so every third page adds one and progress ends at
                                // 90.
                                int totalCount = (int) Math.ceil(pageCount / 50f);

                                // A single page is fetched without moving the progress bar.
                                if (pageCount == 1) {
                                    callGetAllFollowUpSyncPagingService(pageCount);

                                } else {
                                    int value = 50;
                                    // Pages are requested one after another with indexes 1 to
                                    // pageCount. Each call blocks until its page is stored.
                                    for (int i = 0; i <= pageCount - 1; i++) {
                                        int index = i + 1;
                                        callGetAllFollowUpSyncPagingService(index);

                                        // With 3 pages totalCount is 1, so progress goes 51, 52,
                                        // 53 before the finally sets 100.
                                        if (index % totalCount == 0) {
                                            value++;
                                            customProgressBarDialog.setProgress(value);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        showToast("FollowUpSync Error : " + e.toString());
                        e.printStackTrace();
                        // The error is also stored locally with the method name, the class name, a
                        // df1 timestamp and the device name.
                        dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", e.getMessage(),
                                getClass().getSimpleName(), df1.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
                    }
                } catch (IOException ex) {
                    System.err.println(ex);
                } finally {
                    // A failed upload or an answer that is not JSON also ends the sync and
                    // removes its files.
                    isServiceOn = false;
                    customProgressBarDialog.setProgress(100);
                    if (fileSync.exists() && fileSync.isFile()) {
                        fileSync.delete();
                    }
                    if (fileSyncUpdate.exists() && fileSyncUpdate.isFile()) {
                        fileSyncUpdate.delete();
                    }
                }
            }
        } catch (Exception e) {
            // Reached when the temporary files cannot be written, or when the response is not
            // JSON, after the finally above has run.
            e.printStackTrace();
            showToast("FollowUpSync Error : " + e.toString());
        }
    }

    /**
     * Fetches one page of 1000 follow-ups for key_user_id with a blocking POST and adds it to the
     * visit master table with the LOGIN tag. Page indexes start at 1.
     */
    public void callGetAllFollowUpSyncPagingService(int countPaging) {
        try {
            String url = getResources().getString(R.string.url) + "getAllFollowUp_Sync_WithPaging";
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("PageIndex", String.valueOf(countPaging));
            hashMap.put("PageSize", "1000");
            hashMap.put("FollowUpId", "0");
            hashMap.put("SrId", "" + pref.getInt(getResources().getString(R.string.key_user_id), 0));
            // A failed call or a non-JSON body throws here, before the inner try, so the outer
            // catch handles it with the same toast and error log row.
            JSONObject jsonObject = new JSONObject(FileUploader.CallService(url, hashMap, SyncDataIntentService.POSTMethod));
            try {
                String responseCode = jsonObject.getString("ResponseCode");
                String responseStatus = jsonObject.getString("ResponseStatus");
                // Each page inserts only its own rows and deletes nothing, so pages build up in
                // the table that validate cleared.
                if (responseCode.equals("111")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                    ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objectVisit = jsonArray.getJSONObject(i);
                        VisitClass visitClass = new VisitClass();
                        visitClass.setRetailerUniqueId(objectVisit.getString("UniqueId"));
                        visitClass.setFollowUpId(objectVisit.getInt("FollowUpId"));
                        visitClass.setRetailerId(objectVisit.getInt("RetailerId"));
                        visitClass.setSrId(objectVisit.getInt("SrId"));
                        visitClass.setVisitDate(objectVisit.getString("VisitDate"));
                        visitClass.setNextVisitDate(objectVisit.getString("NextVisitDate"));
                        visitClass.setPcs(objectVisit.getInt("Pcs"));
                        visitClass.setAmount(objectVisit.getDouble("Amount"));
                        visitClass.setComments(objectVisit.getString("Comments"));
                        visitClass.setJeweler_Name(objectVisit.getString("Ret_Jeweler_Name"));
                        visitClass.setDistributor_Code(objectVisit.getString("Distributor_Code"));
                        visitClass.setContact_Name(objectVisit.getString("Contact_Name"));
                        visitClass.setCity(objectVisit.getString("City"));
                        visitClass.setMobileNo(objectVisit.getString("MobileNo"));
                        visitClass.setVisitFlag(objectVisit.getBoolean("visitFlag"));
                        visitClass.setRating(objectVisit.getDouble("VisitRating"));
                        visitClass.setLocLat(objectVisit.getString("Latitude"));
                        visitClass.setLocLng(objectVisit.getString("Longitude"));
                        // Rows from the server get sync and update flags of 1.
                        visitClass.setSyncFlag(1);
                        visitClass.setUpdateFlag(1);
                        visitClassArrayList.add(visitClass);
                    }
                    dbHelper.insertIntoVisitMstTable(visitClassArrayList, "LOGIN");
                } else if (responseCode.equals("000") && responseStatus.equals("No Data")) {
                    dbHelper.setUpdateVisitFlag();
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("FollowUpSync Error : " + e.toString());
                e.printStackTrace();
                // Logged under callGetAllFollowUpSyncService, the caller's name, so rows from both
                // methods share one name.
                dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", e.getMessage(),
                        getClass().getSimpleName(), df1.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("FollowUpSync Error : " + e.toString());
            e.printStackTrace();
            dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", e.getMessage(),
                    getClass().getSimpleName(), df1.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
        }
    }

    /**
     * Lets the background sync steps show a long toast by posting to the main looper. It returns
     * at once, and the toast appears when the main thread runs it.
     */
    public void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(LoginActivity.this, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
