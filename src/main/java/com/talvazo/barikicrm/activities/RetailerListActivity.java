/*
 * Shows the signed-in user's retailers from the local database in a searchable list, with a count
 * of overdue visits and a popup menu for navigation, syncing and logout. onCreate calls
 * initValues, which wires the views and loads the list through fillRetailerList. Each edit of the
 * search box reloads the list through the same method. fillRetailerList also refreshes the overdue
 * count through setDueVisit, which the list adapter can trigger again through itemTypeCallBack.
 * The sync menu item runs syncAll in the background, and progress reaches onProgressUpdate while
 * customProgressBarDialog is open; when syncing ends, the list is reloaded.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerRetailerList;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressBarDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.interfaces.ItemTypeCallBack;
import com.talvazo.barikicrm.interfaces.OnProgressUpdateListener;
import com.talvazo.barikicrm.pojo.RetailerClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class RetailerListActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher, ItemTypeCallBack, OnProgressUpdateListener {

    /**
     * Gets a new adapter on each fillRetailerList call rather than updating the old one in place.
     */
    RecyclerView custRecyclerView;
    /**
     * Created fresh in each sync task's onPreExecute and stays null until the first sync, which is
     * why onProgressUpdate checks it.
     */
    CustomProgressBarDialog customProgressBarDialog;
    /**
     * Holds the rows from the most recent database query; it is replaced, not appended to, on
     * every reload.
     */
    ArrayList<RetailerClass> retailerClassArrayList;
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    /**
     * Date-only format; setDueVisit adds a fixed time of day to it to build the overdue cutoff.
     */
    SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    private TextView txtNoOfVisit;
    private AppCompatEditText edtRetailerSearch;
    private ImageView imgAddRetailer, imgOption;
    /**
     * Default shared preferences, read for the user id, user type and user name stored under
     * string-resource keys.
     */
    private SharedPreferences pref;
    private Handler mHandler;
    private long mInterval = 30000;
    /**
     * Reassigned by fillRetailerList each time the list is rebuilt.
     */
    private AdapterRecyclerRetailerList adapterRecyclerCustomerList;
    private DBHelper dbHelper;
    private Runnable mStatusChecker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initValues must run after setContentView, because it looks up views from this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_list);

        initValues();
        CommonClass.setScreenSize(this);
        CommonClass.setupLocation(getApplicationContext());

    }

    /**
     * Sets up the database helper, views and listeners, then loads the first list.
     */
    private void initValues() {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            dbHelper = new DBHelper(this);
            // Clears visit flags in the database before any rows are read, so the first list is
            // built from the reset state.
            dbHelper.resetVisitFlag();
            imgOption = findViewById(R.id.imgOptionActNewRetailer);
            txtNoOfVisit = findViewById(R.id.txtNoOfVisitActRetailerList);
            edtRetailerSearch = findViewById(R.id.edtSearchActRetailerList);
            // Registers this activity as the TextWatcher; only afterTextChanged acts, reloading
            // the list on every edit.
            edtRetailerSearch.addTextChangedListener(this);
            imgAddRetailer = findViewById(R.id.imgAddRetailerActRetailerList);
            custRecyclerView = findViewById(R.id.recyclerRetailerActRetailerList);
            imgAddRetailer.setOnClickListener(this);
            imgOption.setOnClickListener(this);


        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs even when setup above throws, so the first load is always tried using whatever
            // text the search box holds.
            fillRetailerList(edtRetailerSearch.getText().toString());
        }

    }

    /**
     * Builds the popup menu as a dialog sized to its content, pinned toward the top right, with a
     * transparent window background so only the popup layout shows.
     */
    private void openOptionMenu() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_option, null);
            final Dialog dialog = new Dialog(RetailerListActivity.this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            int[] location = new int[2];
            imgOption.getLocationOnScreen(location);
            layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.x = location[1] - 35;
            layoutParams.y = location[1] + 35;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView txtSrName = dialog.findViewById(R.id.txtSrNamePopupOption);
            LinearLayout llHome = dialog.findViewById(R.id.llHomePopupOption);
            LinearLayout llPjp = dialog.findViewById(R.id.llPjpPopupOption);
            LinearLayout llReport = dialog.findViewById(R.id.llReportPopupOption);
            LinearLayout llDistrStock = dialog.findViewById(R.id.llDistrStockPopupOption);
            LinearLayout llSync = dialog.findViewById(R.id.llSyncPopupOption);
            LinearLayout llLogout = dialog.findViewById(R.id.llLogoutPopupOption);
            // Makes the sync entry visible, since the shared popup layout may hide it by default.
            llSync.setVisibility(View.VISIBLE);
            // Shows the stored user name, or an empty string when none is saved.
            txtSrName.setText(pref.getString(getResources().getString(R.string.key_user_name),
                    ""));

            llHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Intent intent;
                    // User type 1 opens AsmWiseSrActivity; any other value, including the default
                    // 0 when nothing is stored, restarts this screen.
                    if (pref.getInt(getResources().getString
                            (R.string.key_user_type), 0) == 1) {
                        intent = new Intent(RetailerListActivity.this, AsmWiseSrActivity.class);
                    } else {
                        intent = new Intent(RetailerListActivity.this, RetailerListActivity.class);
                    }
                    // CLEAR_TASK together with the clear-top flags removes the current back stack,
                    // so Home starts from a fresh task instead of stacking a new screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            });

            llPjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // A status of 0 from NetworkUtil counts as offline; these screens need the
                    // network, so only a toast is shown.
                    if (NetworkUtil.getConnectivityStatus(RetailerListActivity.this) != 0) {
                        Intent intent = new Intent(RetailerListActivity.this, PjpDayActivity.class);
                        startActivity(intent);
                    } else {
                        CustomToast.show(RetailerListActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (NetworkUtil.getConnectivityStatus(RetailerListActivity.this) != 0) {
                        startActivity(new Intent(RetailerListActivity.this, ReportActivity.class));
                    } else {
                        CustomToast.show(RetailerListActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llDistrStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (NetworkUtil.getConnectivityStatus(RetailerListActivity.this) != 0) {
                        startActivity(new Intent(RetailerListActivity.this, DistributorStockRecordActivity.class));
                    } else {
                        CustomToast.show(RetailerListActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llSync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (NetworkUtil.getConnectivityStatus(RetailerListActivity.this) != 0) {
                        // Registers this activity for progress callbacks before the task starts,
                        // so updates sent during the sync reach onProgressUpdate.
                        SyncDataIntentService.setOnProgressChangedListener(RetailerListActivity.this);
                        new syncAll().execute();
                    } else {
                        Toast.makeText(RetailerListActivity.this, "Please check your Internet connection..", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            llLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // Logout is refused while retailers or updated visits are still waiting to
                    // sync, so local data that has not been uploaded is not lost on reset.
                    if (dbHelper.getIsRetailerListForSync() || dbHelper.getIsAllUpdatedVisitsSync()) {
                        CustomToast.show(RetailerListActivity.this, "Please Sync first and then Logout");
                    } else {
                        // Clears the logged-in state before LoginActivity is opened in a new,
                        // cleared task; finish then removes this screen.
                        CommonClass.CommonClass().resetAllOnLogOut(RetailerListActivity.this);
                        Intent intent = new Intent(RetailerListActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            // Guards against calling show on a dialog that is already visible.
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            fillRetailerList(s.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Queries retailers whose names match the trimmed text for the stored user id, which defaults
     * to 0 when missing. It then updates the overdue count and attaches a new adapter. Errors are
     * printed and the old list stays on screen.
     */
    private void fillRetailerList(String name) {

        try {
            name = name.trim();
            retailerClassArrayList = dbHelper.getSearchedFollowedRetailerList(name,
                    pref.getInt(getResources().getString
                            (R.string.key_user_id), 0));
            setDueVisit();

            // These names are collected only for the log line below; the adapter gets the full
            // objects.
            ArrayList<String> retailerNameList = new ArrayList<>();
            for (int i = 0; i < retailerClassArrayList.size(); i++) {
                retailerNameList.add(retailerClassArrayList.get(i).getJeweler_Name());
            }
            Log.e("RetailerListData", String.valueOf(retailerNameList));
            // Passes this activity as the ItemTypeCallBack so changes in a row can refresh the
            // overdue count.
            adapterRecyclerCustomerList = new AdapterRecyclerRetailerList(this,
                    retailerClassArrayList, this);
            custRecyclerView.setAdapter(adapterRecyclerCustomerList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the cutoff as today's yyyyMMdd plus 235959, the last second of today in
     * fourteen-digit yyyyMMddHHmmss form. For example, if today formats to eight digits D, the
     * query receives D235959, and the result is shown followed by " Overdue Visit".
     */
    private void setDueVisit() {
        txtNoOfVisit.setText(
                dbHelper.getNoOfVisits(pref.getInt(getResources().getString(R.string.key_user_id),
                        0),
                        df1.format(Calendar.getInstance().getTime()) + "235959") + " Overdue Visit");
    }

    @Override
    public void onClick(View v) {

        try {
            // Dispatches on view id, since the add button and the option icon share this one
            // listener.
            switch (v.getId()) {
                case R.id.imgAddRetailerActRetailerList:
                    startActivity(new Intent(RetailerListActivity.this, NewRetailerActivity.class));
                    break;
                case R.id.imgOptionActNewRetailer:
                    openOptionMenu();
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void filter(String text) {

        ArrayList<RetailerClass> filteredList = new ArrayList<>();

        retailerClassArrayList = dbHelper.getSearchedFollowedRetailerList("",
                pref.getInt(getResources().getString(R.string.key_user_id), 0));
        for (RetailerClass item : retailerClassArrayList) {
            if (item.getJeweler_Name().toLowerCase().contains(text.toLowerCase()) ||
                    item.getContact_Name().toLowerCase().contains(text.toLowerCase())) {
                filteredList.add(item);
            }
        }
        adapterRecyclerCustomerList.filterList(filteredList);
    }

    @Override
    public void onProgressUpdate(int progress) {
        if (customProgressBarDialog != null) {
            customProgressBarDialog.setProgress(progress);
        }
    }

    @Override
    public void itemTypeCallBack(int type) {
        setDueVisit();
    }

    /**
     * Runs the full sync off the main thread with a progress dialog shown on the main thread
     * around it.
     */
    private class syncAll extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the dialog can be created and shown here
            // before the background work starts.
            customProgressBarDialog = new CustomProgressBarDialog(RetailerListActivity.this);
            customProgressBarDialog.processDialogStart();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Calls the sync routine directly on a new SyncDataIntentService object inside this
            // worker thread, with this activity as the context.
            SyncDataIntentService syncDataIntentService = new SyncDataIntentService();
            syncDataIntentService.callAllSyncService(RetailerListActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Stops the dialog on the main thread after the background sync returns.
            if (customProgressBarDialog != null)
                customProgressBarDialog.processDialogStop();
            // Reloads with an empty query, so every retailer for the user is shown whatever the
            // search box holds.
            fillRetailerList("");
        }
    }

}
