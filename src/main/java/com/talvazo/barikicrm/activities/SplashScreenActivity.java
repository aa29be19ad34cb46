/*
 * Runs the app's launch sequence. It shows the installed version name, asks for runtime
 * permissions, then prepares folders and the local database before deciding where the user goes.
 * Once permissions are settled, either already granted in newPermisson or answered in
 * onRequestPermissionsResult, createUpdateDatabase applies preference-tracked database changes,
 * refreshes distributor details on a worker thread and asks a server for the latest version.
 * Unless an update is demanded, startMainActivity sends logged-out users to login, while logged-in
 * users get background sync scheduled, a commitment check and a full sync before a screen chosen
 * by stored user type. The pref and editor fields set in initValues are read by every later step,
 * so initValues must run first.
 */
package com.talvazo.barikicrm.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.FileUploader;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressBarDialog;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.interfaces.OnProgressUpdateListener;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passes itself to SyncDataIntentService in checkCommitment, so sync progress arriving through
 * onProgressUpdate can move the bar that syncAll shows.
 */
public class SplashScreenActivity extends AppCompatActivity implements OnProgressUpdateListener {

    private static final String TAG = "TAG";
    /**
     * Created only in syncAll.onPreExecute and null before that, which is why onProgressUpdate and
     * syncAll.onPostExecute test it before use.
     */
    CustomProgressBarDialog customProgressBarDialog;
    /**
     * Assigned in createUpdateDatabase before the distributor refresh thread starts, and that
     * thread writes through it.
     */
    DBHelper dbHelper;
    Thread sp_thread;
    PackageManager packageManager;
    PackageInfo packageInfo;
    AppCompatTextView txtVersion;
    int appVersionCode;
    /**
     * editor is only assigned when pref is non-null; later methods use both without checking.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String newVersion = "";
    /**
     * Filled by checkForNewVersion from the package info and compared as text with the version the
     * server reports.
     */
    private String appVersionName;
    /**
     * Sent with every permission request in this class; onRequestPermissionsResult acts only on
     * answers carrying this code.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS =1;
    String isErrorLog="0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // initValues ends by starting the permission flow, so every later step of the launch
        // sequence hangs off this call.
        initValues();
    }

    private void initValues(){
        try
        {
            pref = PreferenceManager.getDefaultSharedPreferences(SplashScreenActivity.this);
            if (pref != null) {
                editor = pref.edit();
                // Setting this to true on each launch means the block in createUpdateDatabase that
                // tests it, and then sets it false, runs on every start rather than once.
                editor.putBoolean(getResources().getString(R.string.key_changes), true);
                editor.apply();
            }

            txtVersion = findViewById(R.id.txtAppVersionActSpl);
            // Any failure reading the package info is caught below and leaves the version label
            // unset.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txtVersion.setText("Version : " + versionName);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {
            // In finally so the permission flow, and with it the rest of the launch, still starts
            // if the preference or version lookup threw.
            newPermisson();
        }
    }

    /**
     * Reached from newPermisson when every needed permission is already granted, or from
     * onRequestPermissionsResult after the user answers the system dialog.
     */
    private void createUpdateDatabase()
    {
        // Folders are checked and created before the database helper is built, so both exist for
        // the steps below.
        CommonClass.CommonClass().checkForExistingFoldersAndCreate(getApplicationContext());

        dbHelper = new DBHelper(SplashScreenActivity.this);

        // key_error defaults to "0", so the error log update runs on the first launch only;
        // storing "1" afterwards stops it from repeating.
        if (pref.getString(getResources().getString(R.string.key_error), "0") != null
                && pref.getString(getResources().getString(R.string.key_error), "0").equals("0"))
        {
            dbHelper.updateErrorLog();
            editor.putString(getResources().getString(R.string.key_error), "1");
            editor.apply();
        }

        if (pref.getBoolean(getResources().getString(R.string.key_changes), true))
        {
            dbHelper.newDatabaseRelatedChanges();

            // Copies the stored user id into key_login_user_id, which callGetDistributorDetails
            // uses for users whose type is not 1; with no user id stored this writes 0.
            editor.putInt(getResources().getString(R.string.key_login_user_id), pref.getInt(getResources().getString(R.string.key_user_id), 0));
            editor.putBoolean(getResources().getString(R.string.key_changes), false);
            editor.apply();
        }

        // Only logged-in users with a non-zero connectivity status get the distributor refresh,
        // and it runs alongside the version check below, so the two may finish in either order.
        if (pref.getBoolean(getResources().getString(R.string.key_is_login), false)
                && NetworkUtil.getConnectivityStatus(SplashScreenActivity.this) != 0)
        {
            // The blocking call runs off the main thread, where Android refuses network access.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callGetDistributorDetails();
                }
            }).start();
        }

        // The version check starts whether or not the distributor refresh was launched.
        checkForNewVersion();
    }

    /**
     * Every outcome ends in either the update dialog or startMainActivity.
     */
    private void checkForNewVersion() {


        PackageManager pk = getPackageManager();
        try {
            packageInfo = pk.getPackageInfo(getPackageName(), 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The package name is appended directly to the configured address with no separator added,
        // so the resource string has to end where the server expects the package name to begin.
        String url = getResources().getString(R.string.url_check_update) + packageInfo.packageName;


        JsonObjectUTF8 jsonObjectRequest = new JsonObjectUTF8(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    String responseCode = response.getString("ResponseCode");
                    // "111" marks a response with data; only the first entry of ResponseData is
                    // read for its PackageVersion.
                    if (responseCode.equals("111")) {

                        String storeVersion = response.getJSONArray("ResponseData")
                                .getJSONObject(0)
                                .getString("PackageVersion");
                        // The comparison is plain string inequality, so any difference shows the
                        // dialog; an installed "1.2" against a reported "1.3" blocks, and so does
                        // "2.0" against "1.9".
                        if (!appVersionName.equals(storeVersion) && storeVersion != null) {
                            showAppUpdateDialog();
                        } else {
                            startMainActivity();
                        }
                    } else {
                        // "333" (no update) and any other answer let the user into the app.
                        startMainActivity();
                    }
                } catch (Exception e) {
                    // A missing key, an empty ResponseData array or a non-JSON body all land here
                    // and let the user continue.
                    startMainActivity();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                startMainActivity();

            }
        });


        // One attempt with a 50 000 ms timeout and zero retries, so a server that never answers
        // holds the splash for up to 50 seconds before the error listener continues.
        int socketTimeout = 50000;//50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * The dialog cannot be cancelled with back or an outside tap, and both buttons finish this
     * activity, so a user who is told to update cannot get past the splash without updating.
     */
    private void showAppUpdateDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("BarikiCRM");
        builder.setMessage("Please update to latest version to continue");
        builder.setCancelable(false);
        builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // finish only schedules destruction, so the store intent on the next lines still
                // starts from this activity.
                finish();
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.talvazo.barikicrm"));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void checkPermission()
    {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {

                int writeExternalPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int cameraPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this, android.Manifest.permission.CAMERA);
                int fineLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocationPermission = ContextCompat.checkSelfPermission(SplashScreenActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION);

                if (writeExternalPermission != PackageManager.PERMISSION_GRANTED
                        || cameraPermission != PackageManager.PERMISSION_GRANTED
                        || fineLocationPermission != PackageManager.PERMISSION_GRANTED
                        || coarseLocationPermission != PackageManager.PERMISSION_GRANTED)
                {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, android.Manifest.permission.CAMERA)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                            && !ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION))
                    {
                        ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                                        android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_CODE_ASK_PERMISSIONS);
                    }
                    else
                    {
                        ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                                        android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                REQUEST_CODE_ASK_PERMISSIONS);
                    }
                }
                else
                {
                    createUpdateDatabase();
                }
            }
            else
            {
                if (ContextCompat.checkSelfPermission(SplashScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED)
                {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(SplashScreenActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))

                    {
                        ActivityCompat.requestPermissions(SplashScreenActivity.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_CODE_ASK_PERMISSIONS);
                    }
                }
                else
                {
                    createUpdateDatabase();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // perform action when allow permission success
                    createUpdateDatabase();
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS)
        {
            try
            {
                Log.e("AndroidSDKVersion", "onRequestPermissionsResult: error1:"+requestCode);

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[2] == PackageManager.PERMISSION_GRANTED)
                {
                    Log.e("AndroidSDKVersion", "onRequestPermissionsResult: error if");
                }
                else if (requestCode == 2296) {
                    if (Environment.isExternalStorageManager()) {
                        createUpdateDatabase();
                    } else {
                        createUpdateDatabase();
                    }
                }
                else
                {
                    Log.e("AndroidSDKVersion", "onRequestPermissionsResult: error else");
                }
                // Continue whether or not the permissions were granted
                createUpdateDatabase();
            }
            catch (Exception e)
            {
                // When anything above throws, the exception is only logged and
                // createUpdateDatabase is not reached, so the launch stays on the splash.
                Log.e("AndroidSDKVersion", "onRequestPermissionsResult: error"+e.getMessage());

                e.printStackTrace();
            }
        }
    }

    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return false;
        }
    }

    /**
     * Called from the version check callbacks, which Volley delivers on the main thread, so
     * starting activities here is allowed.
     */
    private void startMainActivity()
    {
        // key_is_login decides the route: false sends the user to LoginActivity and closes the
        // splash so back does not return to it.
        if (pref.getBoolean(getResources().getString(R.string.key_is_login), false)) {

            // On Android 6 and above sync is scheduled as a job; older versions fall back to an
            // alarm.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CommonClass.scheduleJob(SplashScreenActivity.this);
            }
            /*
             * Alarm to sync data
             * */
            else {
                CommonClass.setAlarm(SplashScreenActivity.this);
            }
            checkCommitment();
        } else {
            startActivity(new Intent(SplashScreenActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Picks between a fresh commitment check with the server and going straight to the full sync.
     */
    private void checkCommitment()
    {
        try
        {
            /* Setting Caller class for Progress Bar update Listener */
            SyncDataIntentService.setOnProgressChangedListener(this);

            Calendar c = Calendar.getInstance();
            // With the stored default of -1 it never matches, so the first launch always runs the
            // commitment check.
            int thisMonth = c.get(Calendar.MONTH);

            // Both the same month and a true commitment flag are needed to skip the server check;
            // otherwise checkCommitmentAsync asks again.
            if (pref.getInt(getResources().getString(R.string.key_commitment_month), -1) == thisMonth
                    && pref.getBoolean(getResources().getString(R.string.key_is_commitment), false))
            {
                new syncAll().execute();
            }
            else
            {
                new checkCommitmentAsync().execute();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressUpdate(int percentageComplete) {
        if (customProgressBarDialog != null) {
            customProgressBarDialog.setProgress(percentageComplete);
        }
    }

    /*
     * Get Distributor Details Related to SR/ASM
     * */
    public void callGetDistributorDetails()
    {
        try
        {
            String url = "";
            // User type 1 queries with the stored parent id, all others with key_login_user_id; a
            // missing value defaults to 0 and is sent as SrId=0.
            if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1)
                url = getResources().getString(R.string.url) + "GetDistributorDetails?SrId=" + pref.getInt(getString(R.string.key_parent_asmid), 0);
            else
                url = getResources().getString(R.string.url) + "GetDistributorDetails?SrId=" + pref.getInt(getString(R.string.key_login_user_id), 0);

            // A failed call or a body that is not JSON throws here and is caught by the outer
            // handler, leaving the stored distributor table untouched.
            String result = FileUploader.CallService(url, new HashMap<String, String>(), SyncDataIntentService.POSTMethod);
            JSONObject jsonObject = new JSONObject(result);

            try {
                String responseCode = jsonObject.getString("ResponseCode");
                String responseStatus = jsonObject.getString("ResponseStatus");
                if (responseCode.equals("111"))
                {

                    // A missing field in any entry makes getInt or getString throw before the
                    // delete below runs, so one bad entry abandons the whole list and keeps the
                    // old rows.
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");

                    ArrayList<DistributorDetailsClass> distributorList = new ArrayList<>();

                    for (int j = 0; j < jsonArray.length(); j++)
                    {

                        JSONObject object = jsonArray.getJSONObject(j);

                        DistributorDetailsClass distributorDetailsClass = new DistributorDetailsClass();
                        distributorDetailsClass.setDistributorId(object.getInt("DistributorId"));
                        distributorDetailsClass.setDistributor_Code(object.getString("Distributor_Code"));
                        // The Contact_Name field from the server is stored in the jeweler name
                        // property.
                        distributorDetailsClass.setJeweler_Name(object.getString("Contact_Name"));
                        distributorDetailsClass.setSrId(object.getInt("SRId"));

                        distributorList.add(distributorDetailsClass);
                    }
                    // The table is cleared and refilled, so distributors no longer in the response
                    // disappear from local storage.
                    dbHelper.deleteDistributorDetailTable();
                    dbHelper.insertIntoDistributorDetailTable(distributorList);
                }
                else if (responseStatus.equals("No Data"))
                {
                    dbHelper.deleteDistributorDetailTable();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * When every permission in the set for this SDK level is already granted, setup continues at
     * once through createUpdateDatabase; otherwise the system dialog opens and the launch resumes
     * in onRequestPermissionsResult.
     */
    public void newPermisson(){
        try {
            // From SDK 32 the storage permissions are left out of the request. Below it, read and
            // write storage are asked for as well. onRequestPermissionsResult picks up the answer.
            if (Build.VERSION.SDK_INT >= 32){

                int locFinePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
                int locCoarsePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION);
                int locCamera = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);

                // Any single missing permission triggers a request for all three together.
                if (locFinePermission != PackageManager.PERMISSION_GRANTED ||
                        locCoarsePermission != PackageManager.PERMISSION_GRANTED ||
                        locCamera != PackageManager.PERMISSION_GRANTED){

                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)){

                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA},REQUEST_CODE_ASK_PERMISSIONS);


                    }else {
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA},REQUEST_CODE_ASK_PERMISSIONS);

                    }


                }else {

                    createUpdateDatabase();
                    Log.e("AndroidSDKVersion", "permission check else");
                    Log.e("AndroidSDKVersion", "permission check 000");
                    Log.e("AndroidSDKVersion", "permission check 1" + locFinePermission);
                    Log.e("AndroidSDKVersion", "permission check 2" + locCoarsePermission);
                    Log.e("AndroidSDKVersion", "permission check 3" + locCamera);


                }

            }else {

                int extWriteStorage = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int extReadStorage = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
                int locFinePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION);
                int locCoarsePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION);
                int locCamera = ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA);

                // Any one of the five missing triggers a request for all five, storage included.
                if (locFinePermission != PackageManager.PERMISSION_GRANTED ||
                        locCoarsePermission != PackageManager.PERMISSION_GRANTED ||
                        locCamera != PackageManager.PERMISSION_GRANTED || extWriteStorage != PackageManager.PERMISSION_GRANTED ||
                        extReadStorage != PackageManager.PERMISSION_GRANTED){

                    if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_FINE_LOCATION) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA)&&
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_EXTERNAL_STORAGE)){

                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);


                    }else {
                        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);

                    }


                }else {

                    createUpdateDatabase();


                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows a progress dialog, asks the server through SyncDataIntentService whether a commitment
     * entry exists, stores the answer, then either runs the full sync or opens CommitmentActivity.
     */
    private class checkCommitmentAsync extends AsyncTask<Void, Void, Void>
    {
        Dialog dialog;
        /**
         * Stays false when there is no connection, because doInBackground skips the service call,
         * so an offline launch is routed to CommitmentActivity.
         */
        boolean isCommit = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute already runs on the main thread, so runOnUiThread runs this block
            // immediately rather than posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog = CustomProgressDialog.show(SplashScreenActivity.this);
                    dialog.show();
                }
            });
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            if (NetworkUtil.getConnectivityStatus(SplashScreenActivity.this) != 0)
            {
                SyncDataIntentService syncDataIntentService = new SyncDataIntentService();
                syncDataIntentService.callSetVeriables(SplashScreenActivity.this);
                // Blocks the background thread until the service answers; the dialog stays up for
                // that time.
                isCommit = syncDataIntentService.callApp_CheckCommitmentEntryService();

                Log.e("doInBackgroundCommit", String.valueOf(isCommit));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Saved so checkCommitment can skip the server check on later launches in the
                    // same month.
                    editor.putBoolean(getResources().getString(R.string.key_is_commitment), isCommit);
                    editor.apply();

                    Log.e("CoomitData", String.valueOf(isCommit));

                    if (isCommit)
                    {
                        new syncAll().execute();
                    }
                    else
                    {
                        Intent intent = new Intent(SplashScreenActivity.this, CommitmentActivity.class);
                        startActivity(intent);
                        // Closing the splash here keeps back navigation from CommitmentActivity
                        // from landing on it again.
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shows a progress bar, runs every sync service when a connection exists, then opens the start
     * screen for the user's type; when offline the sync is skipped but the navigation still
     * happens.
     */
    private class syncAll extends AsyncTask<Integer, Integer, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the activity field rather than a local so onProgressUpdate, called by the
            // sync service, can move the same bar.
            customProgressBarDialog = new CustomProgressBarDialog(SplashScreenActivity.this);
            customProgressBarDialog.processDialogStart();
        }

        @Override
        protected Void doInBackground(Integer... integers)
        {
            if (NetworkUtil.getConnectivityStatus(SplashScreenActivity.this) != 0)
            {
                SyncDataIntentService syncDataIntentService = new SyncDataIntentService();
                // Runs on the background thread and blocks until all sync calls return; progress
                // meanwhile arrives through onProgressUpdate.
                syncDataIntentService.callAllSyncService(SplashScreenActivity.this);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (customProgressBarDialog != null) {
                customProgressBarDialog.processDialogStop();
            }

            Intent intent = null;

            // User type 1 opens AsmWiseSrActivity, which matches the type 1 branch in
            // callGetDistributorDetails; every other type, including the default 0, opens
            // RetailerListActivity.
            if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                intent = new Intent(SplashScreenActivity.this, AsmWiseSrActivity.class);
            } else {
                intent = new Intent(SplashScreenActivity.this, RetailerListActivity.class);
            }

            startActivity(intent);
            finish();
        }
    }
}
