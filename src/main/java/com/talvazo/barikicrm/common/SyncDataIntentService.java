/*
 * Synchronises the local CRM database with the web service whose base address is the url string
 * resource, as one chained run started through enqueueWork. onHandleWork starts the run only for
 * the expected action, with a network connection and a logged-in flag. callAllSyncService then
 * sets the shared context, preferences and DBHelper fields, and the steps call each other in turn,
 * mostly from finally blocks: ASM-wise SRs (user type 1 only), SR details, distributors,
 * countries, states, retailer image upload, retailer sync and follow-up sync with paging.
 * Downloaded lists replace their tables wholesale, while uploads go out as temporary JSON text
 * files in multipart requests. Progress goes to one static listener in steps from 10 up to 100.
 */
package com.talvazo.barikicrm.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.interfaces.OnProgressUpdateListener;
import com.talvazo.barikicrm.pojo.AsmWiseSrClass;
import com.talvazo.barikicrm.pojo.CountryClass;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.pojo.RetailerClass;
import com.talvazo.barikicrm.pojo.SRDetailClass;
import com.talvazo.barikicrm.pojo.SrWiseDistrClass;
import com.talvazo.barikicrm.pojo.StateClass;
import com.talvazo.barikicrm.pojo.VisitClass;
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

public class SyncDataIntentService extends JobIntentService {

    /**
     * The action string that onHandleWork compares against. Intents with any other action, or with
     * no action, are ignored.
     */
    public static final String ACTION = "com.talvazo.barikicrm.common.action";

    /**
     * Request method strings handed to FileUploader.CallService. They are mutable statics, so a
     * change made anywhere affects every later request from every instance.
     */
    public static String GETMethod = "GET";
    public static String POSTMethod = "POST";

    /**
     * Holds the ResponseData text of the last "222" retailer sync reply. Because it is static, it
     * is shared by all instances and kept between runs.
     */
    private static String ErrorMessage = "";
    /**
     * One listener serves all instances and is set through setOnProgressChangedListener. Every
     * step checks it for null before reporting, so a run with no listener proceeds the same way,
     * just without callbacks.
     */
    private static OnProgressUpdateListener progressListener;
    /**
     * Created fresh by callSetVeriables, callAllSyncService and uploadRetailerImages. Every sync
     * step reads this field, so one of those three must run before any step is called directly.
     */
    DBHelper dbHelper;
    /**
     * Default shared preferences. They supply the login flag, user type, parent ASM id and login
     * user id, each read with a default of false or 0 when the key is absent.
     */
    SharedPreferences pref;

    /**
     * fileTimeFormat names the temp upload files down to the millisecond; logTimeFormat stamps
     * error log rows down to the second.
     */
    SimpleDateFormat fileTimeFormat = new SimpleDateFormat("dd-MM-yyyy_HHmmssSSS", Locale.getDefault());

    SimpleDateFormat logTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private static final String TAG = "SyncDataIntentService";
    /**
     * Used for resources, DBHelper and toasts, and set by the same three methods as dbHelper. Its
     * simple class name goes into every error log row this class writes.
     */
    private Context context;

    /**
     * Replaces the static listener for all instances. Passing null turns progress reporting off
     * for every later run.
     */
    public static void setOnProgressChangedListener(OnProgressUpdateListener onProgressChangedListener) {
        progressListener = onProgressChangedListener;
    }

    private Handler mHandler;

    /**
     * JobIntentService expects the same job id for all work of one service class, so every enqueue
     * here passes this constant.
     */
    public static final int JOB_ID = 1000;

    /**
     * Queues the intent for onHandleWork on the JobIntentService worker thread. The intent must
     * carry ACTION, or the work does nothing.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context,SyncDataIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.i("onHandleWork", "<><><> : onHandleWork");
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION.equals(action)) {
                pref = PreferenceManager.getDefaultSharedPreferences(SyncDataIntentService.this);
                // A connectivity status of 0 is treated as no connection; any other value lets the
                // run continue. The login flag defaults to false, so a device that never logged in
                // does not sync.
                if (NetworkUtil.getConnectivityStatus(SyncDataIntentService.this) != 0) {
                    if (pref.getBoolean(getResources().getString(R.string.key_is_login), false)) {
                        // Passing the service itself as context means toasts use the service
                        // context, and error log rows carry this service's class name.
                        callAllSyncService(SyncDataIntentService.this);
                    }
                }
            }
        }
    }


    /**
     * Posts to the main looper because the sync steps run on a worker thread, and a toast must be
     * shown from the main thread. It reads the context field, so it relies on one of the setup
     * methods having run first.
     */
    public void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sets context, pref and dbHelper without making any network call, for callers that want a
     * single step such as callApp_CheckCommitmentEntryService. Any exception is printed and
     * swallowed.
     */
    public void callSetVeriables(Context activity) {
        try {
            this.context = activity;
            pref = PreferenceManager.getDefaultSharedPreferences(activity);
            dbHelper = new DBHelper(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Entry point for the full chain. Only user type 1 loads the ASM-wise SR data first; any other
     * value, including the default 0, goes straight to callGetSRDetailService. Everything runs on
     * the calling thread, so this returns only after the last step of the chain finishes or the
     * chain stops on an error.
     */
    public void callAllSyncService(Context activity) {
        try {
            this.context = activity;
            pref = PreferenceManager.getDefaultSharedPreferences(activity);
            dbHelper = new DBHelper(activity);
            int usertype = pref.getInt(activity.getResources().getString(R.string.key_user_type), 0);

            if (usertype == 1) {
                int parentId = pref.getInt(activity.getResources().getString(R.string.key_parent_asmid), 0);
                // callLoadASMWiseSRService does not call any later step, so SR detail loading
                // below runs whether it succeeded or failed.
                callLoadASMWiseSRService(parentId);
            }

            callGetSRDetailService();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads the SRs under one ASM and the SR-to-distributor links. Both JSON arrays are fully
     * parsed into lists before any table is touched, so a missing key or bad value in any row
     * throws into the inner catch and leaves both tables as they were.
     */
    public void callLoadASMWiseSRService(int parentid) {
        try {
            String AppLoadASMWiseSR = this.context.getResources().getString(R.string.url) + "App_LoadASMWiseSR?AsmId=" + parentid;

            // Making HTTP request
            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jObj = new JSONObject(FileUploader.CallService(AppLoadASMWiseSR, params, GETMethod));
            try {
                // ResponseStatus is read on every reply, so a reply without that key throws into
                // the inner catch even when the code is "111".
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");

                ArrayList<AsmWiseSrClass> AsmWiseSrList = new ArrayList<>();

                ArrayList<SrWiseDistrClass> SrWiseDistrList = new ArrayList<>();

                // Code "111" replaces both tables with the new lists, and an empty array under
                // "111" also leaves the tables empty. Any other code clears the tables only when
                // the status reads "No Data" and otherwise leaves them untouched.
                if (ResponseCode.equals("111")) {
                    JSONObject ResponseData = jObj.getJSONObject("ResponseData");

                    JSONArray SrDetails = ResponseData.getJSONArray("SrDetails");
                    JSONArray DistributoDetails = ResponseData.getJSONArray("DistributoDetails");

                    for (int i = 0; i < SrDetails.length(); i++) {
                        JSONObject q = SrDetails.getJSONObject(i);
                        AsmWiseSrClass asmWiseSrClass = new AsmWiseSrClass();
                        asmWiseSrClass.setSrId(q.getInt("SrId"));
                        asmWiseSrClass.setSrName(q.getString("Name"));
                        asmWiseSrClass.setUser_Code(q.getString("User_Code"));
                        asmWiseSrClass.setUser_WorkArea(q.getString("User_WorkArea"));
                        asmWiseSrClass.setNoOfVisit(q.getInt("NoOfVisit"));
                        asmWiseSrClass.setPcs(q.getInt("Pcs"));
                        asmWiseSrClass.setAmount(q.getDouble("Amount"));
                        asmWiseSrClass.setPriSales(q.getDouble("PrimarySale"));
                        AsmWiseSrList.add(asmWiseSrClass);
                    }

                    for (int i = 0; i < DistributoDetails.length(); i++) {
                        JSONObject q = DistributoDetails.getJSONObject(i);

                        SrWiseDistrClass srWiseDistrClass = new SrWiseDistrClass();
                        srWiseDistrClass.setSrId(q.getInt("SRId"));
                        srWiseDistrClass.setDistrId(q.getInt("DistributorId"));
                        SrWiseDistrList.add(srWiseDistrClass);
                    }

                    //======================SrWiseDistributor====================//
                    dbHelper.deleteSrWiseDistrTable();
                    dbHelper.insertIntoSrWiseDistr(SrWiseDistrList);

                    dbHelper.deleteAsmWiseSrTable();
                    dbHelper.insertIntoAsmWiseSr(AsmWiseSrList);
                } else {
                    if (ResponseStatus.equals("No Data")) {
                        dbHelper.deleteSrWiseDistrTable();
                        dbHelper.deleteAsmWiseSrTable();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the SR detail table from GetSRDetails for the stored parent ASM id, which is 0 when
     * unset. The finally block calls callGetDistributorDetails whether parsing succeeded or not.
     * An exception from the request or from building jObj lands in the outer catch before that
     * try, which ends the whole chain here.
     */
    public void callGetSRDetailService() {
        try {
            String GetSRDetails = this.context.getResources().getString(R.string.url) + "GetSRDetails?ParentASMId=" + pref.getInt(this.context.getString(R.string.key_parent_asmid), 0);

            // Making HTTP request
            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jObj = new JSONObject(FileUploader.CallService(GetSRDetails, params, GETMethod));
            try {
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");

                if (ResponseCode.equals("111")) {
                    JSONArray ResponseData = jObj.getJSONArray("ResponseData");

                    ArrayList<SRDetailClass> SrDetailList = new ArrayList<>();

                    for (int i = 0; i < ResponseData.length(); i++) {
                        JSONObject q = ResponseData.getJSONObject(i);

                        SRDetailClass srdetail = new SRDetailClass();

                        srdetail.setUser_Id(q.getInt("User_Id"));
                        srdetail.setUser_Type(q.getInt("User_Type"));
                        srdetail.setUser_Code(q.getString("User_Code"));
                        srdetail.setName(q.getString("Name"));
                        SrDetailList.add(srdetail);
                    }
                    dbHelper.deleteSrDetailTable();
                    dbHelper.insertIntoSrDetailTable(SrDetailList);
                } else {
                    if (ResponseStatus.equals("No Data")) {
                        dbHelper.deleteSrDetailTable();
                    }
                }
                // Reports 10 after either branch, including replies that change nothing. A parse
                // exception skips this report but not the next step.
                if (progressListener != null) {
                    progressListener.onProgressUpdate(10);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callGetDistributorDetails();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the distributor table for the logged-in user id, which is sent as SrId in the query
     * string while the POST carries an empty parameter map. Replies are handled the same way as
     * the other downloads; the step then reports 20 and moves on to countries from finally.
     */
    public void callGetDistributorDetails() {
        try {
            String GetDistributorDetails = this.context.getResources().getString(R.string.url) + "GetDistributorDetails?SrId=" + pref.getInt(this.context.getString(R.string.key_login_user_id), 0);

            // Making HTTP request
            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jObj = new JSONObject(FileUploader.CallService(GetDistributorDetails, params,POSTMethod));
            try {
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");

                if (ResponseCode.equals("111")) {
                    JSONArray ResponseData = jObj.getJSONArray("ResponseData");

                    ArrayList<DistributorDetailsClass> DistributorList = new ArrayList<>();

                    for (int i = 0; i < ResponseData.length(); i++) {
                        JSONObject q = ResponseData.getJSONObject(i);

                        DistributorDetailsClass distD = new DistributorDetailsClass();

                        distD.setDistributorId(q.getInt("DistributorId"));
                        distD.setDistributor_Code(q.getString("Distributor_Code"));
                        distD.setJeweler_Name(q.getString("Contact_Name"));

                        distD.setSrId(q.getInt("SRId"));

                        DistributorList.add(distD);
                    }
                    dbHelper.deleteDistributorDetailTable();
                    dbHelper.insertIntoDistributorDetailTable(DistributorList);
                } else {
                    if (ResponseStatus.equals("No Data")) {
                        dbHelper.deleteDistributorDetailTable();

                    }
                }
                if (progressListener != null) {
                    progressListener.onProgressUpdate(20);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callCountryService();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the country table from GetCountries, which takes no arguments. It reports 30 and
     * then moves on to states from finally. As in every step, a failure before the inner try stops
     * the chain here.
     */
    public void callCountryService() {
        try {
            String GetCountries = this.context.getResources().getString(R.string.url) + "GetCountries";

            // Making HTTP request
            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jObj = new JSONObject(FileUploader.CallService(GetCountries, params, GETMethod));
            try {
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");

                ArrayList<CountryClass> CountryList = new ArrayList<>();

                if (ResponseCode.equals("111")) {
                    JSONArray ResponseData = jObj.getJSONArray("ResponseData");
                    for (int i = 0; i < ResponseData.length(); i++) {
                        JSONObject q = ResponseData.getJSONObject(i);

                        CountryClass country = new CountryClass();

                        country.setCountryName(q.getString("CountryName"));
                        country.setCountryId(q.getInt("CountryId"));

                        CountryList.add(country);
                    }
                    dbHelper.deleteCountryTable();
                    dbHelper.insertIntoCountryTable(CountryList);
                } else {
                    if (ResponseStatus.equals("No Data")) {
                        dbHelper.deleteCountryTable();
                    }
                }
                if (progressListener != null) {
                    progressListener.onProgressUpdate(30);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                callStateService();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the state table; each state row keeps the CountryId linking it to the country table
     * loaded just before. It reports 40, then calls uploadRetailerImages from finally with
     * retailerSync true, which re-creates pref and dbHelper from the same context.
     */
    public void callStateService() {
        try {
            String GetStateUrl = this.context.getResources().getString(R.string.url) + "getstates";

            // Making HTTP request
            HashMap<String, String> params = new HashMap<String, String>();

            JSONObject jObj = new JSONObject(FileUploader.CallService(GetStateUrl, params, GETMethod));
            try {
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");

                ArrayList<StateClass> StateList = new ArrayList<>();

                if (ResponseCode.equals("111")) {
                    JSONArray ResponseData = jObj.getJSONArray("ResponseData");
                    for (int i = 0; i < ResponseData.length(); i++) {
                        JSONObject q = ResponseData.getJSONObject(i);

                        StateClass state = new StateClass();

                        state.setStateId(q.getInt("StateId"));
                        state.setStateName(q.getString("StateName"));
                        state.setCountryId(q.getInt("CountryId"));

                        StateList.add(state);

                    }
                    dbHelper.deleteStateTable();
                    dbHelper.insertIntoStateTable(StateList);
                } else {
                    if (ResponseStatus.equals("No Data")) {
                        dbHelper.deleteStateTable();
                    }
                }
                if (progressListener != null) {
                    progressListener.onProgressUpdate(40);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                uploadRetailerImages(true, this.context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Serialises the given retailers as a JSON array string. An empty list gives "[]", and any
     * exception gives "" instead of a partial array. Date fields go out under Temp-prefixed keys,
     * and DeviceType is fixed to "A" for every row.
     */
    public String createGetAllRetailerSyncJson(ArrayList<RetailerClass> SyncRetailerList) {
        String COutData = "";
        try {
            JSONArray array = new JSONArray();
            for (RetailerClass r : SyncRetailerList) {
                JSONObject jo = new JSONObject();
                jo.put("UniqueId", r.getRetailerUniqueId());
                jo.put("SrId", r.getSrId());
                jo.put("DistributorId", r.getDistributorId());
                jo.put("Ret_Jeweler_Name", r.getJeweler_Name());
                jo.put("Contact_Name", r.getContact_Name());
                jo.put("Address1", r.getAddress1());
                jo.put("Address2", r.getAddress2());
                jo.put("City", r.getCity());
                jo.put("Pincode", r.getPinCode());
                jo.put("CountryId", r.getCountryId());
                jo.put("StateId", r.getStateId());
                jo.put("IsFirstWeek", r.isFirstWeek());
                jo.put("PJPDay", r.getPJPDay());
                jo.put("MobileNo", r.getMobileNo());
                jo.put("LandlineNo", r.getLandlineNo());
                jo.put("Email", r.getEmail());
                jo.put("Fax", r.getFax());
                jo.put("TempBirthDate", r.getBirthDate());
                jo.put("TempAnniversaryDate", r.getAnniversaryDate());
                jo.put("Classification", r.getClassification());
                jo.put("IsFollow", r.isFollow());
                jo.put("IsBarikiRetailer", r.isBarikiRetailer());
                jo.put("CreatedBy", r.getCreatedBy());
                jo.put("TempCreatedDateTime", r.getCreatedDateTime());
                jo.put("UpdateBy", r.getUpdateBy());
                jo.put("TempUpdateDateTime", r.getUpdateDateTime());
                jo.put("DeviceType", "A");
                jo.put("RetailerImage1",r.getRetailerImageOne());
                jo.put("RetailerImage2",r.getRetailerImageTwo());
                jo.put("RetailerImage3",r.getRetailerImageThree());
                Log.e("RetailerImage",r.getRetailerImageOne()+r.getRetailerImageTwo()+r.getRetailerImageThree());

                array.put(jo);
            }
            COutData = array.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return COutData;
    }

    /**
     * Uploads the local retailer JSON as a text file and applies the server's reply. When the
     * inner finally is reached, the temporary file is deleted and follow-up sync starts. If the
     * file does not exist after writing, or FileUploader throws an IOException, follow-up sync is
     * not started from here.
     */
    public void callGetAllRetailerSyncService(String retailerjsonString) {

        try {

            HashMap<String, String> params = new HashMap<String, String>();


            Calendar c = Calendar.getInstance();

            // Ids are sent as decimal strings built by concatenation, with 0 when no login id is
            // stored. RetailerId and LastUpdateId come from the local DBHelper maximum queries at
            // the moment of the call.
            params.put("SrId", "" + pref.getInt(this.context.getResources().getString(R.string.key_login_user_id), 0));
            params.put("RetailerId", "" + dbHelper.getMaxRetailerid());
            params.put("LastUpdateId", "" + dbHelper.getMaxLastUpdatedId());


            File newFolder = CommonClass.CommonClass().checkRetailerSyncTxtFolder();

            // The file name carries the time down to the millisecond (dd-MM-yyyy_HHmmssSSS), so two
            // syncs in the same second still write separate files.
            File txtFile = new File(newFolder, "SyncRetailer" + fileTimeFormat.format(c.getTime()) + ".txt");

            try (FileWriter fWriter = new FileWriter(txtFile)) {
                fWriter.append(retailerjsonString);
                fWriter.flush();
            }

            // java.io.File collapses repeated separators, so when the path is already absolute,
            // the extra leading separator does not change which file is checked.
            File sourceFile = new File(File.separator + txtFile.getPath());
            if (sourceFile.exists() && sourceFile.isFile()) {


                String requestURL = this.context.getResources().getString(R.string.url) + "getAllRetailer_Sync_WithTxtFile";
                Log.e("Nilo Unnecessary Call", requestURL);
                String charset = "UTF-8";

                try {
                    FileUploader multipart = new FileUploader(requestURL, charset, params);

                    // The JSON file goes out under the part name SyncData. finish returns the
                    // reply as lines, which are joined without separators before parsing.
                    multipart.addFilePart("SyncData", sourceFile);

                    List<String> response = multipart.finish();

                    StringBuilder sb = new StringBuilder();
                    for (String line : response) {
                        sb.append(line);
                    }
                    String responseString = sb.toString();

                    JSONObject jObj = null;

                    try {
                        jObj = new JSONObject(responseString);
                        String ResponseCode = jObj.getString("ResponseCode");
                        String ResponseStatus = jObj.getString("ResponseStatus");
                        // Under "111", ResponseData is an object holding UpdateData and InsertData
                        // arrays; under "222", it is an error string. Any other code changes no
                        // data and only reports progress.
                        if (ResponseCode.equals("111")) {

                            JSONObject ResponseData = jObj.getJSONObject("ResponseData");

                            ArrayList<RetailerClass> UpdDataList = new ArrayList<>();
                            ArrayList<RetailerClass> InserDataList = new ArrayList<>();

                            // UpdateData rows are written through updateRetailerDetailTable only
                            // after the whole array parses, so one bad row skips every update.
                            // Images for each row are fetched by saveImagesFromService during
                            // parsing, so images for earlier rows are saved even if a later row
                            // fails.
                            JSONArray UpdateData = ResponseData.getJSONArray("UpdateData");
                            for (int i = 0; i < UpdateData.length(); i++) {
                                JSONObject q = UpdateData.getJSONObject(i);

                                RetailerClass retailer = new RetailerClass();
                                retailer.setRetailerUniqueId(q.getString("UniqueId"));
                                retailer.setRetailerId(q.getInt("RetailerId"));
                                retailer.setSrId(q.getInt("User_Id"));
                                retailer.setDistributorId(q.getInt("DistributorId"));
                                retailer.setJeweler_Name(q.getString("Ret_Jeweler_Name"));
                                retailer.setContact_Name(q.getString("Contact_Name"));
                                retailer.setAddress1(q.getString("Address1"));
                                retailer.setAddress2(q.getString("Address2"));
                                retailer.setCity(q.getString("City"));
                                retailer.setPinCode(q.getString("Pincode"));
                                retailer.setCountryId(q.getInt("CountryId"));
                                retailer.setStateId(q.getInt("StateId"));
                                retailer.setFirstWeek(q.getBoolean("IsFirstWeek"));
                                retailer.setPJPDay(q.getString("PJPDay"));
                                retailer.setMobileNo(q.getString("MobileNo"));
                                // OldMobileNo starts out equal to MobileNo for every row received
                                // from the server.
                                retailer.setOldMobileNo(q.getString("MobileNo"));
                                retailer.setLandlineNo(q.getString("LandlineNo"));
                                retailer.setEmail(q.getString("Email"));
                                retailer.setFax(q.getString("Fax"));
                                retailer.setBirthDate(q.getString("BirthDate"));
                                retailer.setAnniversaryDate(q.getString("AnniversaryDate"));
                                retailer.setClassification(q.getString("Classification"));
                                retailer.setFollow(q.getBoolean("IsFollow"));
                                retailer.setBarikiRetailer(q.getBoolean("IsBarikiRetailer"));
                                retailer.setDelete(q.getBoolean("IsDelete"));
                                retailer.setCreatedBy(q.getString("CreatedBy"));
                                retailer.setCreatedDateTime(q.getString("CreatedDateTime"));
                                retailer.setUpdateBy(q.getString("UpdateBy"));
                                retailer.setUpdateDateTime(q.getString("UpdateDateTime"));
                                retailer.setLastUpdateId(q.getString("LastUpdateId"));
                                retailer.setRetailerImageOne(q.getString("RetailerImage1"));
                                retailer.setRetailerImageTwo(q.getString("RetailerImage2"));
                                retailer.setRetailerImageThree(q.getString("RetailerImage3"));

                                Log.e("RetailerdataLin577", q.getString("RetailerImage1") + q.getString("RetailerImage2") + q.getString("RetailerImage3"));
                                CommonClass.CommonClass().saveImagesFromService(retailer.getRetailerImageOne(), retailer.getRetailerImageTwo(), retailer.getRetailerImageThree(), this.context);

                                // Flag 1 is set on every retailer received in this reply, in both
                                // the update and insert arrays.
                                retailer.setFlag(1);
                                UpdDataList.add(retailer);
                            }
                            dbHelper.updateRetailerDetailTable(UpdDataList);

                            // This runs after the update batch is written, so if InsertData fails
                            // to parse, the updates stay and the delete below does not run. When
                            // it parses, deleteSyncRetailerDetailTable runs first and the new
                            // insert list is stored after it.
                            JSONArray InsertData = ResponseData.getJSONArray("InsertData");
                            for (int i = 0; i < InsertData.length(); i++) {
                                JSONObject q = InsertData.getJSONObject(i);
                                RetailerClass retailer = new RetailerClass();
                                retailer.setRetailerUniqueId(q.getString("UniqueId"));
                                retailer.setRetailerId(q.getInt("RetailerId"));
                                retailer.setSrId(q.getInt("User_Id"));
                                retailer.setDistributorId(q.getInt("DistributorId"));
                                retailer.setJeweler_Name(q.getString("Ret_Jeweler_Name"));
                                retailer.setContact_Name(q.getString("Contact_Name"));
                                retailer.setAddress1(q.getString("Address1"));
                                retailer.setAddress2(q.getString("Address2"));
                                retailer.setCity(q.getString("City"));
                                retailer.setPinCode(q.getString("Pincode"));
                                retailer.setCountryId(q.getInt("CountryId"));
                                retailer.setStateId(q.getInt("StateId"));
                                retailer.setFirstWeek(q.getBoolean("IsFirstWeek"));
                                retailer.setPJPDay(q.getString("PJPDay"));
                                retailer.setMobileNo(q.getString("MobileNo"));
                                retailer.setOldMobileNo(q.getString("MobileNo"));
                                retailer.setLandlineNo(q.getString("LandlineNo"));
                                retailer.setEmail(q.getString("Email"));
                                retailer.setFax(q.getString("Fax"));
                                retailer.setBirthDate(q.getString("BirthDate"));
                                retailer.setAnniversaryDate(q.getString("AnniversaryDate"));
                                retailer.setClassification(q.getString("Classification"));
                                retailer.setFollow(q.getBoolean("IsFollow"));
                                retailer.setBarikiRetailer(q.getBoolean("IsBarikiRetailer"));
                                retailer.setDelete(q.getBoolean("IsDelete"));
                                retailer.setCreatedBy(q.getString("CreatedBy"));
                                retailer.setCreatedDateTime(q.getString("CreatedDateTime"));
                                retailer.setUpdateBy(q.getString("UpdateBy"));
                                retailer.setUpdateDateTime(q.getString("UpdateDateTime"));
                                retailer.setLastUpdateId(q.getString("LastUpdateId"));

                                retailer.setRetailerImageOne(q.getString("RetailerImage1"));
                                retailer.setRetailerImageTwo(q.getString("RetailerImage2"));
                                retailer.setRetailerImageThree(q.getString("RetailerImage3"));

                                Log.e("GetImageData Sync:->", q.getString("RetailerImage1") + "" +
                                        q.getString("RetailerImage2") + "" +
                                        q.getString("RetailerImage3"));

                                CommonClass.CommonClass().saveImagesFromService(retailer.getRetailerImageOne(),
                                        retailer.getRetailerImageTwo(),
                                        retailer.getRetailerImageThree(), this.context);

                                retailer.setFlag(1);
                                InserDataList.add(retailer);
                            }
                            dbHelper.deleteSyncRetailerDetailTable();
                            dbHelper.insertIntoRetailerDetailTable(InserDataList);

                        } else {
                            // For "222", the plain-string ResponseData is stored in ErrorMessage,
                            // shown in a toast, and written to the error log with a logTimeFormat
                            // stamp and the device name.
                            if (ResponseCode.equalsIgnoreCase("222")) {
                                ErrorMessage = jObj.getString("ResponseData");
                                showToast("RetailerSync Error : " + ErrorMessage);
                                dbHelper.insertIntoErrorLogTable("callGetAllRetailerSyncService",
                                        ErrorMessage,
                                        this.context.getClass().getSimpleName(),
                                        logTimeFormat.format(Calendar.getInstance().getTime()),
                                        DeviceName.getDeviceName());
                            }
                        }
                        // Progress 50 is reported for every parsed reply, whatever its code.
                        if (progressListener != null) {
                            progressListener.onProgressUpdate(50);
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON, or lacks a key read above, lands here. The
                        // exception message becomes the error log text under this method's name.
                        showToast("RetailerSync Error : " + e.toString());
                        e.printStackTrace();
                        dbHelper.insertIntoErrorLogTable("callGetAllRetailerSyncService",
                                e.getMessage(), this.context.getClass().getSimpleName(),
                                logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
                    } finally {
                        // The temporary file is removed whether the reply succeeded or not. The
                        // follow-up JSON is then built from the local visit tables, and follow-up
                        // sync starts with paging enabled.
                        if (sourceFile.exists() && sourceFile.isFile()) {
                            sourceFile.delete();
                        }
                        //call FollowupsSync
                        String jsonString = createGetAllFollowUpSyncJson();
                        String updateJsonString = createGetAllUpdateFollowUpSyncJson();

                        callGetAllFollowUpSyncService(jsonString, updateJsonString, true);
                    }
                } catch (IOException ex) {
                    System.err.println(ex);
                    Log.e("Nilo unnecessary exception", ex.toString());
                }
            }
        } catch (Exception ex) {
            // Errors before the request, such as a failure writing the temporary file, end here
            // after a toast and an error log row, and follow-up sync is not started on this path.
            showToast("RetailerSync Error : " + ex.toString());
            ex.printStackTrace();
            dbHelper.insertIntoErrorLogTable("callGetAllRetailerSyncService", ex.getMessage(), this.context.getClass().getSimpleName(), logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
        }

    }

    /**
     * Builds a JSON array from the visits that getAllVisitsForSync returns. As with the retailer
     * JSON, an empty list gives "[]" and an exception gives "".
     */
    public String createGetAllFollowUpSyncJson() {
        String cOutData = "";
        try {
            ArrayList<VisitClass> syncVisitList = dbHelper.getAllVisitsForSync();
            JSONArray array = new JSONArray();
            for (VisitClass visit : syncVisitList) {
                JSONObject jo = new JSONObject();
                jo.put("UniqueId", visit.getRetailerUniqueId());
                jo.put("SrId", visit.getSrId());
                jo.put("TempVisitDate", visit.getVisitDate());
                jo.put("TempNextVisitDate", visit.getNextVisitDate());
                jo.put("Pcs", visit.getPcs());
                jo.put("Amount", visit.getAmount());
                jo.put("Comments", visit.getComments());
                jo.put("EntryBy", visit.getEntryBy());
                jo.put("TempEntryDateTime", visit.getEntryDateTime());
                jo.put("MobileNo", visit.getMobileNo());
                jo.put("DeviceType", visit.getDeviceType());
                jo.put("VisitFlag", visit.getVisitFlag());
                jo.put("VisitRating", visit.getRating());
                jo.put("Latitude", visit.getLocLat());
                jo.put("Longitude", visit.getLocLng());
                array.put(jo);
            }
            cOutData = array.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cOutData;
    }

    /**
     * Builds a smaller JSON array from getAllUpdatedVisitsForSync, carrying only ids, visit date,
     * quantities and location. It goes to the server as its own file part beside the new-visit
     * file.
     */
    public String createGetAllUpdateFollowUpSyncJson() {
        String cOutData = "";
        try {
            ArrayList<VisitClass> syncVisitList = dbHelper.getAllUpdatedVisitsForSync();
            JSONArray array = new JSONArray();
            for (VisitClass visit : syncVisitList) {
                JSONObject jo = new JSONObject();
                jo.put("UniqueId", visit.getRetailerUniqueId());
                jo.put("RetailerId", visit.getRetailerId());
                jo.put("TempVisitDate", visit.getVisitDate());
                jo.put("Pcs", visit.getPcs());
                jo.put("Amount", visit.getAmount());
                jo.put("Latitude", visit.getLocLat());
                jo.put("Longitude", visit.getLocLng());
                array.put(jo);
            }
            cOutData = array.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return cOutData;
    }

    /**
     * Uploads both follow-up files in one multipart request. When flagExecute is true and the
     * reply's FollowUpCount is above 0, it then pulls follow-ups back through the paging call. If
     * either file is missing after writing, no request is sent and progress 100 is not reported
     * from here.
     */
    public void callGetAllFollowUpSyncService(String followupjsonString, String updatejsonString, boolean flagExecute) {

        try {
            Calendar c = Calendar.getInstance();

            HashMap<String, String> params = new HashMap<String, String>();
            // FollowUpId is the highest follow-up id stored locally, read before anything is
            // uploaded.
            params.put("FollowUpId", "" + dbHelper.getMaxFollowUpid());
            params.put("SrId", "" + pref.getInt(this.context.getResources().getString(R.string.key_login_user_id), 0));

            File newFolder = CommonClass.CommonClass().checkFollowUpSyncTxtFolder();

            // Both file names use the same Calendar instant, so the two files differ only by their
            // prefix. The milliseconds in fileTimeFormat keep names from different runs apart.
            File txtFiles = new File(newFolder, "SyncFollow" + fileTimeFormat.format(c.getTime()) + ".txt");

            try (FileWriter fWriter = new FileWriter(txtFiles)) {
                fWriter.append(followupjsonString);
                fWriter.flush();
            }

            File txtUFiles = new File(CommonClass.CommonClass().checkFollowUpSyncTxtFolder(), "SyncFollowUpdate" + fileTimeFormat.format(c.getTime()) + ".txt");

            try (FileWriter fWriterUpd = new FileWriter(txtUFiles)) {
                fWriterUpd.append(updatejsonString);
                fWriterUpd.flush();
            }

            File sourceFolUpd = new File(File.separator + txtFiles.getAbsolutePath());
            File sourceFolUpdFile = new File(File.separator + txtUFiles.getAbsolutePath());

            // Both the new-visit file and the update file must exist before the request goes out.
            if (sourceFolUpd.exists() && sourceFolUpdFile.exists()) {

                String requestURL = this.context.getResources().getString(R.string.url) + "getAllFollowUp_Sync_WithTxtFile";
                String charset = "UTF-8";

                try {
                    FileUploader multipart = new FileUploader(requestURL, charset, params);

                    multipart.addFilePart("SyncFollowUpData", sourceFolUpd);
                    multipart.addFilePart("SyncFollowUpUpdateData", sourceFolUpdFile);

                    List<String> response = multipart.finish();

                    StringBuilder sb = new StringBuilder();
                    for (String line : response) {
                        sb.append(line);
                    }
                    String responseString = sb.toString();

                    JSONObject jObj = null;

                    try {
                        jObj = new JSONObject(responseString);
                        String ResponseCode = jObj.getString("ResponseCode");
                        String ResponseStatus = jObj.getString("ResponseStatus");

                        // A code other than "111", or flagExecute false, skips paging without
                        // writing any error row; progress then jumps straight to 100 in the
                        // finally block.
                        if (ResponseCode.equals("111")) {

                            JSONObject ResponseData = jObj.getJSONObject("ResponseData");

                            int followUpCount = ResponseData.getInt("FollowUpCount");

                            if (flagExecute && followUpCount > 0) {
                                float divide = 1000;
                                // divide is a float, so this is not integer division and ceil
                                // rounds up; a FollowUpCount of 2500 gives 2.5, so 3 page calls.
                                // increment limits progress to at most 50 steps across those
                                // calls, so progress climbs from 50 without passing 100. For
                                // example, 120 rounds gives an increment of ceil(2.4) = 3, so
                                // progress rises at calls 3, 6 and so on up to 120, forty times in
                                // all, and reaches 90.
                                int totalFolLoopRound = (int) Math.ceil(followUpCount / divide);

                                float divFollowup = 50;
                                int progress = 50;
                                int increment = (int) Math.ceil(totalFolLoopRound / divFollowup);

                                // A single round makes one call with index 1 and no intermediate
                                // progress report. With 3 rounds, increment is 1, so progress
                                // reports 51, 52 and 53.
                                if (totalFolLoopRound == 1) {
                                    callGetAllFollowUpSyncPagingService(totalFolLoopRound);
                                } else {
                                    for (int i = 0; i <= totalFolLoopRound - 1; i++) {
                                        callGetAllFollowUpSyncPagingService(i + 1);

                                        if ((i+1) % increment == 0) {
                                            progress++;
                                            if (progressListener != null) {
                                                progressListener.onProgressUpdate(progress);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A reply that is not JSON or lacks FollowUpCount lands here, and so does
                        // any exception that escapes the paging calls.
                        showToast("FollowUpSync Error : " + e.toString());
                        e.printStackTrace();
                        dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService",
                                e.getMessage(),
                                this.context.getClass().getSimpleName(),
                                logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
                    } finally {
                        // Runs for every reply that reached the parse step, successful or not: it
                        // reports 100 and deletes both temporary files.
                        if (progressListener != null) {
                            progressListener.onProgressUpdate(100);
                        }

                        if (sourceFolUpd.exists() && sourceFolUpd.isFile()) {
                            sourceFolUpd.delete();
                        }

                        if (sourceFolUpdFile.exists() && sourceFolUpdFile.isFile()) {
                            sourceFolUpdFile.delete();
                        }
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            showToast("FollowUpSync Error : " + e.toString());
            e.printStackTrace();
            dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService",
                    e.getMessage(),
                    this.context.getClass().getSimpleName(),
                    logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
        }
    }

    /**
     * Fetches follow-ups from the server with PageIndex 1 and PageSize 1000. FollowUpId is read
     * from the local maximum at the moment of each call, so every call sends the value current at
     * that point.
     */
    public void callGetAllFollowUpSyncPagingService(int indx) {
        try {
            String requestURL = this.context.getResources().getString(R.string.url) + "getAllFollowUp_Sync_WithPaging";

            HashMap<String, String> params = new HashMap<String, String>();

            params.put("PageIndex", "1");
            params.put("PageSize", "" + 1000);

            params.put("FollowUpId", "" + dbHelper.getMaxFollowUpid());
            params.put("SrId", "" + pref.getInt(this.context.getResources().getString(R.string.key_login_user_id), 0));

            // Making HTTP request
            JSONObject jObj = new JSONObject(FileUploader.CallService(requestURL, params, POSTMethod));
            try {
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");
                // On "111", all rows are parsed into a list before any table write, and each row
                // gets sync flag 1 and update flag 1.
                if (ResponseCode.equals("111")) {

                    JSONArray ResponseData = jObj.getJSONArray("ResponseData");

                    ArrayList<VisitClass> visitFlagList = new ArrayList<>();

                    for (int i = 0; i < ResponseData.length(); i++) {
                        JSONObject q = ResponseData.getJSONObject(i);

                        VisitClass visitClass = new VisitClass();

                        visitClass.setRetailerUniqueId(q.getString("UniqueId"));
                        visitClass.setFollowUpId(q.getInt("FollowUpId"));
                        visitClass.setRetailerId(q.getInt("RetailerId"));
                        visitClass.setSrId(q.getInt("SrId"));
                        visitClass.setVisitDate(q.getString("VisitDate"));
                        visitClass.setNextVisitDate(q.getString("NextVisitDate"));
                        visitClass.setPcs(q.getInt("Pcs"));
                        visitClass.setAmount(q.getDouble("Amount"));
                        visitClass.setComments(q.getString("Comments"));
                        visitClass.setJeweler_Name(q.getString("Ret_Jeweler_Name"));
                        visitClass.setDistributor_Code(q.getString("Distributor_Code"));
                        visitClass.setContact_Name(q.getString("Contact_Name"));
                        visitClass.setCity(q.getString("City"));
                        visitClass.setMobileNo(q.getString("MobileNo"));
                        visitClass.setVisitFlag(q.getBoolean("visitFlag"));
                        visitClass.setRating(q.getDouble("VisitRating"));
                        visitClass.setLocLat(q.getString("Latitude"));
                        visitClass.setLocLng(q.getString("Longitude"));
                        visitClass.setSyncFlag(1);
                        visitClass.setUpdateFlag(1);

                        visitFlagList.add(visitClass);

                    }
                    // setVisitFlag runs once per received row, keyed by mobile number, and always
                    // before the insert. The delete by sync flag comes before the insert, then
                    // the update-flag reset, in that order.
                    for (VisitClass visitclass : visitFlagList) {
                        // Each received row's mobile number is passed to setVisitFlag before the
                        // delete and insert below. A parse failure in any row skips all of these
                        // writes.
                        dbHelper.setVisitFlag(visitclass.getMobileNo());
                    }

                    dbHelper.deleteVisitMstBySyncFlag();
                    dbHelper.insertIntoVisitMstTable(visitFlagList, "SYNCDATA");
                    dbHelper.setUpdateVisitFlag();
                } else if (ResponseCode.equals("000") && ResponseStatus.equals("No Data")) {
                    dbHelper.setUpdateVisitFlag();
                    dbHelper.deleteVisitMstBySyncFlag();
                } else {
                    dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService",
                            ResponseStatus,
                            this.context.getClass().getSimpleName(),
                            logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
                }
            } catch (Exception e) {
                // Parse failures show a toast and write an error row under the name
                // callGetAllFollowUpSyncService, the same name the upload step uses.
                e.printStackTrace();
                showToast("FollowUpSync Error : " + e.toString());
                e.printStackTrace();
                dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService",
                        e.getMessage(),
                        this.context.getClass().getSimpleName(),
                        logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("FollowUpSync Error : " + e.toString());
            e.printStackTrace();
            dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService",
                    e.getMessage(),
                    this.context.getClass().getSimpleName(),
                    logTimeFormat.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
        }
    }

    /**
     * Sets its own context, pref and dbHelper so it can run on its own, then uploads every image
     * name that getAllSyncRetailerImages returns. The StrictMode policy detects everything but
     * only logs violations, and it stays in force on this thread after the method returns. The
     * finally block starts retailer sync whenever retailerSync is true, even after an exception
     * here.
     */
    public void uploadRetailerImages(boolean retailerSync, Context context) {
        try {
            this.context = context;
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            dbHelper = new DBHelper(context);
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);

            ArrayList<String> array = dbHelper.getAllSyncRetailerImages();
            Log.e("NiloRetailerImageList:", String.valueOf(dbHelper.getAllSyncRetailerImages()));

            String requestURL = this.context.getResources().getString(R.string.url) + "App_Upload_RetailerImages";
            Log.e("requestURL", requestURL);

            // With no pending images, no upload request is made, but progress 40 is still reported
            // and retailer sync still follows.
            if (array.size() > 0) {
                uploadFile(array, requestURL);
            }

            Log.e("ImageArraySize", String.valueOf(array.size()));

            if (progressListener != null) {
                progressListener.onProgressUpdate(40);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (retailerSync) {
                String retailerOutData = createGetAllRetailerSyncJson(dbHelper.getRetailerListForSynch());
                callGetAllRetailerSyncService(retailerOutData);
            }
        }
    }

    /**
     * Maps each stored image name to a file in the retailer image folder and sends them all in one
     * multipart request under the repeated part name uploaded_file[]. It returns the reply lines
     * joined without separators, or "" if FileUploader throws an IOException.
     */
    private String uploadFile(ArrayList<String> imageList, String uri) {

        File sourceFile[] = new File[imageList.size()];

        for (int i = 0; i < imageList.size(); i++) {
            sourceFile[i] = new File(CommonClass.CommonClass().checkRetailerImageFolder().getAbsolutePath() + File.separator + imageList.get(i));
        }

        String responseString = "";
        String charset = "UTF-8";

        try {
            FileUploader multipart = new FileUploader(uri, charset);

            for (int i = 0; i < imageList.size(); i++) {
                multipart.addFilePart("uploaded_file[]", sourceFile[i]);
                Log.e("UploadImage", "uploadFile: " + sourceFile[i]);
            }

            List<String> response = multipart.finish();
            Log.e("Responce", response.toString());
            StringBuffer allContent = new StringBuffer();
            for (String line : response) {
                allContent.append(line);
            }
            responseString = allContent.toString();
        } catch (IOException ex) {
            System.err.println(ex);
        }
        return responseString;
    }

    /**
     * Fetches an integer ResponseData for the logged-in SR and compares it with the local
     * distributor count. It returns true only for code "111", status "Success" and an exact match,
     * such as 5 from the server against 5 local distributors; 4 against 5 shows a toast and
     * returns false. Any exception, other code or other status also returns false. It relies on
     * context, pref and dbHelper being set first, for example by callSetVeriables.
     */
    public boolean callApp_CheckCommitmentEntryService() {
        boolean isCommitmentGiven = false;
        try {
            String requestURL = this.context.getResources().getString(R.string.url) + "App_CheckCommitmentEntry?SrId=" + pref.getInt(this.context.getString(R.string.key_login_user_id), 0);
            Log.e("CommmitURL", requestURL);

            // Making HTTP request
            JSONObject jObj = new JSONObject(FileUploader.CallService(requestURL, new HashMap<String, String>(), POSTMethod));

            Log.e("CommmitURL", jObj.toString());
            try {
                String ResponseCode = jObj.getString("ResponseCode");
                String ResponseStatus = jObj.getString("ResponseStatus");
                if (ResponseCode.equals("111")) {
                    if (ResponseStatus.equals("Success")) {

                        // Both numbers are stored in CommonClass static fields before the
                        // comparison, so other code can read them whether or not they match.
                        CommonClass.DisCount = dbHelper.getCountDistributor();
                        CommonClass.ResData = jObj.getInt("ResponseData");

                        Log.e("ComCountdata", String.valueOf(CommonClass.DisCount));
                        Log.e("ComResDatadata", String.valueOf(CommonClass.ResData));

                        Log.e("countDistributordata", dbHelper.getCountDistributor() + "\n countResponseData" + jObj.getInt("ResponseData"));
                        if (jObj.getInt("ResponseData") == dbHelper.getCountDistributor()) {
                            isCommitmentGiven = true;
                        } else {
                            Toast.makeText(this.context, "Target-Commitment Still remains." +
                                            "Kindly Check for all Target-Commitments with Admin...!!!",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Log.e(TAG, "isCommitmentGiven : " + isCommitmentGiven);
        return isCommitmentGiven;
    }
}
