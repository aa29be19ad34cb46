/*
 * Lets a user record a distributor's stock as a form with one row per jewellery category, each row
 * holding a category, a piece count and an amount, and posts it to a server. The user and
 * distributor spinners are filled from the local database and store the selected ids in fields.
 * Each row's typed values go into a parallel list of row objects, indexed by the tag its views
 * carry. Deleted rows are only flagged, so indices stay valid. Save checks the selections and
 * every live row, builds one JSON string and sends it with Volley.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.preference.PreferenceManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.pojo.DistrStockReportClass;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.pojo.SRDetailClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The form starts with one empty row. The plus icon adds rows only when all live rows are
 * complete, and the close icon removes a row unless it is the last live one.
 */
public class DistributorStockRecordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView imgOption;
    /**
     * The two spinners feed srId and distributorId through their selection listeners. validateAll
     * reads those ids rather than the spinners.
     */
    private AppCompatSpinner spnSrName, spnDistributorCode;
    /**
     * Container that receives each inflated category row view, in the same order the row objects
     * are appended to stockReportClassArrayList.
     */
    private LinearLayout llCategory;
    private ImageView imgAddStock;
    private TextView txtSave;
    private SharedPreferences pref;
    private DBHelper dbHelper;
    /**
     * 0 means nothing chosen. validateAll refuses to submit while either id is still 0.
     */
    private int srId = 0, distributorId = 0;

    /**
     * One entry per row ever added, including removed ones, which stay in place with their deleted
     * flag set. A row's list index equals the tag on its views, so entries must never be removed
     * or reordered.
     */
    ArrayList<DistrStockReportClass> stockReportClassArrayList;

    /**
     * Position 0 is a prompt entry, so a category spinner position above 0 is a real category
     * name.
     */
    ArrayList<String> categoryArrayList;
    String strCategory = "";
    /**
     * Index that addStock tags onto the next row's views. It must equal the new row's list index,
     * so it is set before each row object is appended.
     */
    private int count = 0;

    private boolean isFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_stock_record);
        // initValues must run first, because it creates the lists and looks up the container that
        // addStock uses.
        initValues();
        // Seeds the first row object while count is still 0, so the first row's views are tagged
        // with index 0 and match this entry.
        DistrStockReportClass distrStockReportClass = new DistrStockReportClass();
        stockReportClassArrayList.add(distrStockReportClass);
        addStock();
    }

    /**
     * Creates preferences, the database helper and the lists, builds the fixed category list,
     * binds views, fills both header spinners and attaches click handlers. Any exception is only
     * printed, so a failure here leaves later fields null.
     */
    private void initValues() {
        try {
            pref = PreferenceManager.getDefaultSharedPreferences(DistributorStockRecordActivity.this);
            dbHelper = new DBHelper(DistributorStockRecordActivity.this);
            stockReportClassArrayList = new ArrayList<>();
            categoryArrayList = new ArrayList<>();

            // The prompt must stay at index 0, because the category listener treats position 0 as
            // "no category" and clears the row.
            categoryArrayList.add("Select Category");
            categoryArrayList.add("RING");
            categoryArrayList.add("GENTS RING");
            categoryArrayList.add("PENDANT SET");
            categoryArrayList.add("PENDANT EARRING");
            categoryArrayList.add("STUD EARRING");
            categoryArrayList.add("BANGLE");
            categoryArrayList.add("BRACELET");
            categoryArrayList.add("NOSEPIN");
            categoryArrayList.add("NOSEPIN WITH SCREW");
            categoryArrayList.add("NECKLACE SET");
            categoryArrayList.add("NECKLACE EARRING");
            categoryArrayList.add("MANGLESUTRA PENDANT");
            categoryArrayList.add("MANGLESUTRA EARRING");
            categoryArrayList.add("BALI EARRING");

            imgOption = findViewById(R.id.imgOptionActDistrStockRecord);
            spnSrName = findViewById(R.id.spnSrNameActDistrStockRecord);
            spnDistributorCode = findViewById(R.id.spnDistributorCodeActDistrStockRecord);
            llCategory = findViewById(R.id.llCategoryActDistrStockRecord);
            imgAddStock = findViewById(R.id.imgAddStockActDistrStockRecord);
            txtSave = findViewById(R.id.txtSaveActDistrStockRecord);

            fillSrCodeSpn();

            fillDistributorCodeSpn();

            imgAddStock.setOnClickListener(this);
            txtSave.setOnClickListener(this);
            imgOption.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches the three clickable icons. The add branch refuses a new row while any live row is
     * incomplete, which keeps at most one blank row on screen.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.imgAddStockActDistrStockRecord:
                    if (isFilledAll()) {
                        // The size is read before appending, so it becomes the new row's index.
                        // For example, with rows 0 and 1 present, count becomes 2 and the object
                        // appended next sits at index 2.
                        count = stockReportClassArrayList.size();
                        DistrStockReportClass distrStockReportClass = new DistrStockReportClass();
                        stockReportClassArrayList.add(distrStockReportClass);

                        addStock();
                    } else {
                        CustomToast.show(DistributorStockRecordActivity.this, "Fill all fields");
                    }
                    break;
                case R.id.imgOptionActDistrStockRecord:
                    openOptionMenu();
                    break;
                case R.id.txtSaveActDistrStockRecord:
                    validateAll();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a small navigation popup anchored toward the top right of the screen near the option
     * icon. It shows the stored user name, and each entry closes the popup before acting.
     */
    private void openOptionMenu() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = layoutInflater.inflate(R.layout.popup_option, null);

            final Dialog dialog = new Dialog(DistributorStockRecordActivity.this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflatedLayout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);


            // The window attributes are adjusted in place. The offsets below come from the option
            // icon's on-screen position plus or minus 35 pixels.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            int[] location = new int[2];
            imgOption.getLocationOnScreen(location);

            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.copyFrom(dialog.getWindow().getAttributes());

            params.x = location[1] - 35;
            params.y = location[1] + 35;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


            TextView txtSrName = (TextView) dialog.findViewById(R.id.txtSrNamePopupOption);
            LinearLayout llHome = (LinearLayout) dialog.findViewById(R.id.llHomePopupOption);
            LinearLayout llPjp = (LinearLayout) dialog.findViewById(R.id.llPjpPopupOption);
            LinearLayout llReport = (LinearLayout) dialog.findViewById(R.id.llReportPopupOption);
            LinearLayout llDistrStock = (LinearLayout) dialog.findViewById(R.id.llDistrStockPopupOption);
            LinearLayout llLogOut = (LinearLayout) dialog.findViewById(R.id.llLogoutPopupOption);

            txtSrName.setText(pref.getString(getResources().getString(R.string.key_user_name), ""));

            llHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent;
                    // User type 1 goes to the ASM-wise SR list, and every other type goes to the
                    // retailer list. The flags clear the task so the chosen screen becomes the new
                    // root.
                    if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                        intent = new Intent(DistributorStockRecordActivity.this, AsmWiseSrActivity.class);
                    } else {
                        intent = new Intent(DistributorStockRecordActivity.this, RetailerListActivity.class);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                }
            });

            llPjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent(DistributorStockRecordActivity.this, PjpDayActivity.class);
                    startActivity(intent);
                    finish();
                }
            });


            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // A status of 0 from NetworkUtil is treated as no connection. The report
                    // screen loads remotely, so it is opened only when the status is nonzero.
                    if (NetworkUtil.getConnectivityStatus(DistributorStockRecordActivity.this) != 0) {
                        Intent intent = new Intent(DistributorStockRecordActivity.this, ReportActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToast.show(DistributorStockRecordActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llDistrStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (NetworkUtil.getConnectivityStatus(DistributorStockRecordActivity.this) != 0) {
                        // Restarts this same screen and finishes the current one, which gives a
                        // fresh, empty form.
                        Intent intent = new Intent(DistributorStockRecordActivity.this, DistributorStockRecordActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToast.show(DistributorStockRecordActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llLogOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // Logout is blocked while the local database reports retailers or visits still
                    // waiting to sync. This keeps resetAllOnLogOut from running before that data
                    // is sent.
                    if (dbHelper.getIsRetailerListForSync() || dbHelper.getIsAllUpdatedVisitsSync()) {
                        CustomToast.show(DistributorStockRecordActivity.this, "Please Sync first and then Logout");
                    } else {
                        CommonClass.CommonClass().resetAllOnLogOut(DistributorStockRecordActivity.this);
                        Intent intent = new Intent(DistributorStockRecordActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order, user, then distributor, then rows, and only the first failure
     * is toasted. A request is sent only when all three pass.
     */
    private void validateAll() {
        try {
            if (srId == 0) {
                CustomToast.show(DistributorStockRecordActivity.this, "Select SrName");
            } else {
                if (distributorId == 0) {
                    CustomToast.show(DistributorStockRecordActivity.this, "Select Distributor");
                } else {
                    if (isFilledAll()) {
                        String data = createDistrStockRecordJson();
                        callAppInsertDistributorStockRecordService(data);
                    } else {
                        CustomToast.show(DistributorStockRecordActivity.this, "Fill all fields");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row counts as complete only when category, pieces and amount are all non-empty strings.
     * Deleted rows are skipped. The loop does not stop early, but any one incomplete live row
     * makes the result false.
     */
    private boolean isFilledAll() {
        boolean isAllFilled = true;
        try {
            for (int i = 0; i < stockReportClassArrayList.size(); i++) {
                if (!stockReportClassArrayList.get(i).isDeleted()) {
                    if (stockReportClassArrayList.get(i).getCategoryName().isEmpty() || stockReportClassArrayList.get(i).getPcs().isEmpty() || stockReportClassArrayList.get(i).getAmount().isEmpty()) {
                        isAllFilled = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAllFilled;
    }

    /**
     * Inflates one category row, tags its spinner, both edit texts and the close icon with count,
     * and wires listeners that write into the row object at that tag. The caller must have
     * appended that object already, or the listeners would index past the list.
     */
    private void addStock() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflatedLayout = layoutInflater.inflate(R.layout.cell_category_distr_stock, null, false);

            final AppCompatSpinner spnCategoryCell = inflatedLayout.findViewById(R.id.spnCategoryCellDistrStockRecord);
            final TextInputEditText edtSaleIdCell = inflatedLayout.findViewById(R.id.edtSaleIdCellDistrStockRecord);
            final TextInputEditText edtSaleValueCell = inflatedLayout.findViewById(R.id.edtSaleValueCellDistrStockRecord);
            final ImageView imgClose = inflatedLayout.findViewById(R.id.imgCloseCellDistrStockRecord);

            spnCategoryCell.setTag(count);
            edtSaleIdCell.setTag(count);
            edtSaleValueCell.setTag(count);
            imgClose.setTag(count);

            ArrayAdapter adapter = new ArrayAdapter(DistributorStockRecordActivity.this, R.layout.spinner_item_layout, categoryArrayList);
            adapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnCategoryCell.setAdapter(adapter);
            spnCategoryCell.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Position 0 is the prompt, so only higher positions are real categories. A
                    // category already used by another live row is rejected.
                    if (i > 0) {
                        strCategory = categoryArrayList.get(i);
                        if (!isAddedCategory(strCategory)) {
                            stockReportClassArrayList.get((Integer) adapterView.getTag()).setCategoryName(strCategory);
                        } else {
                            CustomToast.show(DistributorStockRecordActivity.this, "This category is already added");
                            // Resetting to position 0 fires this listener again with i equal to 0,
                            // which clears this row's category. For example, picking BANGLE when
                            // another row already has BANGLE leaves this row with no category at
                            // all.
                            spnCategoryCell.setSelection(0);
                        }
                    } else {
                        strCategory = "";
                        // An empty category marks the row incomplete for isFilledAll, and it never
                        // matches a real category in isAddedCategory.
                        stockReportClassArrayList.get((Integer) adapterView.getTag()).setCategoryName(strCategory);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon's parent view is removed from the container, and the row
                    // object is only flagged, so other rows keep their tag indices.
                    if (!isLastStock()) {
                        llCategory.removeView((View) view.getParent());
                        stockReportClassArrayList.get((Integer) view.getTag()).setDeleted(true);
                    } else {
                        CustomToast.show(DistributorStockRecordActivity.this, "Sorry ! You can't remove all");
                    }
                }
            });

            edtSaleIdCell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Both branches store the text unchanged, so the row always mirrors the field.
                    // Clearing the field stores an empty string, which isFilledAll treats as
                    // unfilled.
                    if (!editable.toString().isEmpty()) {
                        stockReportClassArrayList.get((Integer) edtSaleIdCell.getTag()).setPcs(editable.toString());
                    } else {
                        stockReportClassArrayList.get((Integer) edtSaleIdCell.getTag()).setPcs(editable.toString());
                    }
                }
            });

            edtSaleValueCell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The amount is stored as the raw typed string. It is sent to the server as
                    // text, not as a number.
                    if (!editable.toString().isEmpty()) {
                        stockReportClassArrayList.get((Integer) edtSaleValueCell.getTag()).setAmount(editable.toString());
                    } else {
                        stockReportClassArrayList.get((Integer) edtSaleValueCell.getTag()).setAmount(editable.toString());
                    }
                }
            });

            llCategory.addView(inflatedLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts live rows and reports true when one or fewer remain. The close handler uses this to
     * keep at least one row on the form.
     */
    private boolean isLastStock() {
        boolean isLast = false;
        int undeletedCount = 0;
        try {
            for (DistrStockReportClass stockReportClass : stockReportClassArrayList) {
                if (!stockReportClass.isDeleted()) {
                    undeletedCount++;
                }
            }
            if (undeletedCount <= 1) {
                isLast = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLast;
    }

    /**
     * Looks for an exact, case-sensitive match among live rows only. After a row is removed, its
     * category can be chosen again elsewhere.
     */
    private boolean isAddedCategory(String strCategoryAdded) {
        boolean isAdded = false;
        try {
            for (DistrStockReportClass distrStockReportClass : stockReportClassArrayList) {
                if (distrStockReportClass.getCategoryName().equals(strCategoryAdded) && !distrStockReportClass.isDeleted()) {
                    isAdded = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAdded;
    }

    /**
     * For user type 2, the list has no prompt and holds only entries whose user id matches the
     * logged-in user, labelled with the stored user code. Other types get a prompt plus every SR,
     * labelled with code and name.
     */
    private void fillSrCodeSpn() {
        try {
            final ArrayList<SRDetailClass> srDetailClassArrayList = dbHelper.getAllSrDetail();
            final ArrayList<String> srNameList = new ArrayList<>();
            if (pref.getInt(getResources().getString(R.string.key_user_type), 0) != 2) {
                srNameList.add("Select UserID *");
            }

            for (int i = 0; i < srDetailClassArrayList.size(); i++) {
                SRDetailClass srDetailClass = srDetailClassArrayList.get(i);
                Log.e("UserId", String.valueOf(pref.getInt(getResources().getString(R.string.key_user_id), 0)));
                // The preference lookups are repeated on every iteration. The user-type check
                // decides whether an SR is listed at all or only when it is the logged-in user.
                if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 2) {
                    if (srDetailClass.getUser_Id() == pref.getInt(getResources().getString(R.string.key_user_id), 0)) {
                        srNameList.add(pref.getString(getResources().getString(R.string.key_user_code), "") + "-" + srDetailClass.getName());
                    }
                } else {
                    srNameList.add(srDetailClass.getUser_Code() + "-" + srDetailClass.getName());
                }
            }

            ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_item_layout, srNameList);
            adapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnSrName.setAdapter(adapter);
            spnSrName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For type 2 the id comes from preferences rather than the chosen position,
                    // and the spinner is disabled so the single entry cannot change.
                    if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 2) {
                        srId = pref.getInt(getResources().getString(R.string.key_user_id), 0);
                        Log.e("SRIdValue", srNameList.toString());
                        spnSrName.setEnabled(false);
                    } else {
                        if (position > 0) {
                            // The prompt occupies position 0, so position p maps to SR p minus 1.
                            // For example, position 3 selects the third SR, at list index 2.
                            SRDetailClass srDetailClass = srDetailClassArrayList.get(position - 1);
                            srId = srDetailClass.getUser_Id();
                        } else {
                            srId = 0;
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only user type 1 looks up a distributor-id filter tied to its own user id. The detail list
     * then drives both the labels and the id mapping, so both stay in the same order.
     */
    private void fillDistributorCodeSpn() {
        try {
            String distributorIds = "";
            if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                distributorIds = dbHelper.getSrWiseDistrIds(pref.getInt(getResources().getString(R.string.key_user_id), 0));
            }

            final ArrayList<DistributorDetailsClass> distributorDetailsClassArrayList = dbHelper.getAllDistributorDetail(distributorIds);
            ArrayList<String> distributorNameArrayList = new ArrayList<>();
            distributorNameArrayList.add("Select Distributor *");
            for (DistributorDetailsClass distributorDetailsClass : distributorDetailsClassArrayList) {
                distributorNameArrayList.add(distributorDetailsClass.getDistributor_Code() + " " + distributorDetailsClass.getJeweler_Name());
            }

            // The prompt row is drawn grey and reported as disabled by isEnabled, so it appears in
            // the dropdown but cannot be picked from it. Real rows are drawn black.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DistributorStockRecordActivity.this, R.layout.spinner_item_layout, distributorNameArrayList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView view = (TextView) super.getView(position, convertView, parent);
                    if (position == 0) {
                        view.setTextColor(getResources().getColor(R.color.color_txt_grey));
                        view.setClickable(false);
                    } else {
                        view.setTextColor(getResources().getColor(R.color.color_txt_black));
                        view.setClickable(true);
                    }
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, convertView, parent);
                    TextView mTextView = (TextView) mView;
                    mTextView.setPadding(10, 10, 10, 10);
                    if (position > 0) {
                        mTextView.setTextColor(Color.BLACK);
                    } else {
                        mTextView.setTextColor(Color.GRAY);
                    }
                    return mView;
                }

                @Override
                public boolean isEnabled(int position) {
                    return position != 0;
                }
            };
            adapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnDistributorCode.setAdapter(adapter);
            spnDistributorCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        // As with the SR spinner, position p maps to distributor p minus 1,
                        // because position 0 is the prompt.
                        DistributorDetailsClass distributorDetailsClass = distributorDetailsClassArrayList.get(position - 1);
                        distributorId = distributorDetailsClass.getDistributorId();
                    } else {
                        distributorId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-element array holding {SrId, DistributorId, ListStockDetails}, where each live
     * row becomes {Pcs, Amount, CategoryName} in row order. Pcs and Amount stay strings. If any
     * put fails, data is never assigned and an empty string is returned.
     */
    private String createDistrStockRecordJson() {
        String data = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("SrId", srId);
            jsonObject.put("DistributorId", distributorId);

            JSONArray jsonArrayDetails = new JSONArray();
            for (DistrStockReportClass distrStockReportClass : stockReportClassArrayList) {
                if (!distrStockReportClass.isDeleted()) {
                    JSONObject jsonObjectDetails = new JSONObject();
                    jsonObjectDetails.put("Pcs", distrStockReportClass.getPcs());
                    jsonObjectDetails.put("Amount", distrStockReportClass.getAmount());
                    jsonObjectDetails.put("CategoryName", distrStockReportClass.getCategoryName());
                    jsonArrayDetails.put(jsonObjectDetails);
                }
            }
            jsonObject.put("ListStockDetails", jsonArrayDetails);

            jsonArray.put(jsonObject);
            data = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Shows a progress dialog and POSTs to the configured base URL plus the endpoint name, with a
     * null body. The dialog is dismissed on both success and error.
     */
    private void callAppInsertDistributorStockRecordService(final String data) {
        try {
            final Dialog dialog = CustomProgressDialog.show(DistributorStockRecordActivity.this);
            dialog.show();
            String url = getResources().getString(R.string.url) + "App_Insert_Distributor_Stock_Record";
            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        String responseCode = response.getString("ResponseCode");
                        String strResponseStatus = response.getString("ResponseStatus");
                        // "111" means success, so the screen closes. "000" shows the server's
                        // status text. Any other code only dismisses the dialog and keeps the form
                        // as it is.
                        if (responseCode.equals("111")) {
                            CustomToast.show(DistributorStockRecordActivity.this, "Successfully submitted");
                            finish();
                        } else if (responseCode.equals("000")) {
                            CustomToast.show(DistributorStockRecordActivity.this, strResponseStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    error.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("Content-Type", "application/json; charset=utf-8");
                    hashMap.put("Content-Length", "0");
                    // The whole JSON payload travels in a request header named "data", not in the
                    // body.
                    hashMap.put("data", data);
                    return hashMap;
                }
            };

            // Waits up to 60 seconds with zero retries, so a timed-out save is not sent a second
            // time by Volley.
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(60000, 0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectUTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
