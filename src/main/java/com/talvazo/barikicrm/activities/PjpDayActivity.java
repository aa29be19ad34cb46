/*
 * Shows a retailer visit report for one chosen planned day of the week. When the screen opens it
 * posts to the PJPReport endpoint with the user's SrId header and turns the reply into per-day
 * counts for the week-1/3 and week-2/4 rows. It then opens a day-picker popup with one radio group
 * per week. Picking a day stores pjpDay and isFirstWeek, which go as headers to
 * PJP_Retailer_Report. The reply becomes the full list, and tempPjpRetailerReportClassArrayList is
 * the list bound to the recycler. The search box filters the full list into that shown list, the
 * filter icon fetches the counts again and reopens the picker, and the option icon opens a
 * navigation menu.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerPjpDay;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.pojo.PjpRetailerReportClass;
import com.talvazo.barikicrm.pojo.PjpWorkingDayClass;
import com.talvazo.barikicrm.volley.AppController;
import com.talvazo.barikicrm.volley.JsonObjectUTF8;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own listener for both radio groups in the day popup, for the two toolbar
 * icons and for the search box. So each callback must tell its source apart by view or group id.
 */
public class PjpDayActivity extends AppCompatActivity implements
        RadioGroup.OnCheckedChangeListener,
        View.OnClickListener,
        TextWatcher {
    private RecyclerView recyclerPjpDayReport;
    private SharedPreferences pref;
    private DBHelper dbHelper;
    private ImageView imgOption, imgFilter;
    private TextInputEditText edtSearch;

    /**
     * Full result of the last retailer report reply. A new list is made on each reply, and
     * searching only reads it.
     */
    ArrayList<PjpRetailerReportClass> pjpRetailerReportClassArrayList;
    /**
     * List the adapter shows. It is either the same object as the full list (after a reply or an
     * empty search) or a new filtered list built by searchFilterTotalList.
     */
    ArrayList<PjpRetailerReportClass> tempPjpRetailerReportClassArrayList;

    /**
     * Values sent in the PjpDay header. A button in either week's group maps to the same name, so
     * the week is carried only by isFirstWeek.
     */
    final String DAY_MONDAY = "Monday",
            DAY_TUESDAY = "Tuesday",
            DAY_WEDNESDAY = "Wednesday",
            DAY_THURSDAY = "Thursday",
            DAY_FRIDAY = "Friday",
            DAY_SATURDAY = "Saturday",
            DAY_SUNDAY = "Sunday";
    /**
     * Stays empty until a day is picked, and keeps the last pick when the popup is reopened.
     */
    private String pjpDay = "";
    /**
     * Sent as the string "true" or "false" in the IsFirstWeek header. It is set by whichever group
     * the checked button belongs to.
     */
    private boolean isFirstWeek = true;
    private boolean clickEffect = true;
    /**
     * Id of the last checked day button. 0 means nothing has been picked yet, which hides the
     * popup's close button. A positive value is checked again when the popup is rebuilt.
     */
    private int chkId = 0;

    /**
     * Kept as fields so onCheckedChanged can clear the other week's group and close the popup that
     * raised the event.
     */
    private Dialog dialogPjpDay;
    private RadioGroup rgWeek1PopupPjpDay, rgWeek2PopupPjpDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjp_day);
        // Must run before the service call, because that request's headers read pref and its reply
        // opens a popup that needs the activity's fields.
        initValues();
        callPJPReportService();
    }


    /**
     * Binds the views and listeners and creates both lists empty. This way a search typed before
     * any reply filters an empty list instead of hitting null. Any exception is only printed,
     * which would leave later fields unset.
     */
    private void initValues() {
        try {
            dbHelper = new DBHelper(this);
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            pjpRetailerReportClassArrayList = new ArrayList<>();
            tempPjpRetailerReportClassArrayList = new ArrayList<>();

            imgOption = findViewById(R.id.imgOptionActPjpDayReport);
            imgFilter = findViewById(R.id.imgFilterActPjpDayReport);

            edtSearch = findViewById(R.id.edtSearchActPjpDayReport);

            recyclerPjpDayReport = findViewById(R.id.recyclerActPjpDayReport);

            edtSearch.addTextChangedListener(this);
            imgFilter.setOnClickListener(this);
            imgOption.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a new adapter on each call instead of notifying the old one. Whatever list
     * tempPjpRetailerReportClassArrayList points to at that moment is what the recycler shows.
     */
    private void setPjpReportRecycler() {
        try {
            AdapterRecyclerPjpDay adapter = new AdapterRecyclerPjpDay(PjpDayActivity.this, tempPjpRetailerReportClassArrayList);
            recyclerPjpDayReport.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a small top-right popup menu on each tap. Each entry dismisses the popup first and
     * then navigates or logs out, and the three screen links need a connection.
     */
    private void openOptionMenu() {
        try {
            LayoutInflater layoutInflater = (LayoutInflater)
                    this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popup_option, null);
            final Dialog dialog = new Dialog(PjpDayActivity.this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);

            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            int[] location = new int[2];
            imgOption.getLocationOnScreen(location);
            // With TOP and RIGHT gravity, the x and y values set below are offsets from the right
            // and top edges of the screen, not absolute positions.
            wmlp.gravity = Gravity.TOP | Gravity.RIGHT;

            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.x = location[1] - 35;
            wmlp.y = location[1] + 35;

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtSrName = dialog.findViewById(R.id.txtSrNamePopupOption);
            LinearLayout llHome = dialog.findViewById(R.id.llHomePopupOption);
            LinearLayout llPjp = dialog.findViewById(R.id.llPjpPopupOption);
            LinearLayout llReport = dialog.findViewById(R.id.llReportPopupOption);
            LinearLayout llDistrStock = dialog.findViewById(R.id.llDistrStockPopupOption);
            LinearLayout llLogout = dialog.findViewById(R.id.llLogoutPopupOption);


            // Shows the stored user name, or an empty label if none has been saved.
            txtSrName.setText(pref.getString(getResources().getString(R.string.key_user_name), ""));

            llHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) dialog.dismiss();
                    Intent intent;
                    // A stored user type of 1 goes to the ASM-wise list. Any other value,
                    // including the default 0 when nothing is stored, goes to the retailer list.
                    if (pref.getInt(getResources().getString(R.string.key_user_type), 0) == 1) {
                        intent = new Intent(PjpDayActivity.this, AsmWiseSrActivity.class);
                    } else {
                        intent = new Intent(PjpDayActivity.this, RetailerListActivity.class);
                    }
                    // These flags clear the back stack so the home screen becomes the only entry,
                    // and finish() then also removes this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                    finish();
                }
            });

            llPjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) dialog.dismiss();
                    // Any non-zero status from NetworkUtil counts as connected. With no connection
                    // the user stays here and only sees a toast.
                    boolean internetConnected = (NetworkUtil.getConnectivityStatus(PjpDayActivity.this) != 0);
                    if (internetConnected) {
                        // Starts a new instance of this same screen and finishes the current one.
                        // That runs onCreate again: a fresh counts request, a fresh day popup and
                        // empty lists.
                        Intent intent = new Intent(PjpDayActivity.this, PjpDayActivity.class);
                        startActivity(intent);

                        finish();
                    } else {
                        CustomToast.show(PjpDayActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) dialog.dismiss();
                    boolean internetConnected = (NetworkUtil.getConnectivityStatus(PjpDayActivity.this) != 0);
                    if (internetConnected) {
                        Intent intent = new Intent(PjpDayActivity.this, ReportActivity.class);
                        startActivity(intent);

                        finish();
                    } else {
                        CustomToast.show(PjpDayActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llDistrStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) dialog.dismiss();
                    boolean internetConnected = (NetworkUtil.getConnectivityStatus(PjpDayActivity.this) != 0);
                    if (internetConnected) {
                        Intent intent = new Intent(PjpDayActivity.this, DistributorStockRecordActivity.class);
                        startActivity(intent);

                        finish();
                    } else {
                        CustomToast.show(PjpDayActivity.this, "Please check your Internet Connection");
                    }
                }
            });

            llLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) dialog.dismiss();
                    // Logout goes ahead only when both DBHelper checks return false. Otherwise the
                    // stored state is kept and the user is asked to sync first.
                    if (!dbHelper.getIsRetailerListForSync() &&
                            !dbHelper.getIsAllUpdatedVisitsSync()) {
                        // Clears the stored app state before the login screen is started as a new
                        // task, so nothing of the old session stays on the back stack.
                        CommonClass.CommonClass().resetAllOnLogOut(PjpDayActivity.this);

                        Intent intent = new Intent(PjpDayActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        CustomToast.show(PjpDayActivity.this, "Please Sync first and then Logout");
                    }
                }
            });


            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the full-width day picker from the rows of the counts reply. It cannot be cancelled
     * by back or by touching outside, so on the first visit the only way out is to pick a day. The
     * close button appears only once chkId holds an earlier pick.
     */
    private void popupPjpDay(ArrayList<PjpWorkingDayClass> pjpWorkingDayClassArrayList) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater)
                    PjpDayActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

            View view = layoutInflater.inflate(R.layout.popup_pjp_report, null, false);
            // The new dialog replaces the field, so onCheckedChanged and the close button act on
            // the popup opened most recently.
            dialogPjpDay = new Dialog(PjpDayActivity.this, R.style.MyTheme);
            dialogPjpDay.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPjpDay.setContentView(view);
            dialogPjpDay.setCancelable(false);
            dialogPjpDay.setCanceledOnTouchOutside(false);
            dialogPjpDay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wmlp = dialogPjpDay.getWindow().getAttributes();
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            final ImageView imgClose = view.findViewById(R.id.imgClosePopupPjpDay);

            rgWeek1PopupPjpDay = view.findViewById(R.id.rgWeek1PopupPjpDay);
            final RadioButton rdWeek1Monday = view.findViewById(R.id.rdWeek1MondayPopupPjpDay);
            final RadioButton rdWeek1Tuesday = view.findViewById(R.id.rdWeek1TuesdayPopupPjpDay);
            final RadioButton rdWeek1Wednesday = view.findViewById(R.id.rdWeek1WednesdayPopupPjpDay);
            final RadioButton rdWeek1Thursday = view.findViewById(R.id.rdWeek1ThursdayPopupPjpDay);
            final RadioButton rdWeek1Friday = view.findViewById(R.id.rdWeek1FridayPopupPjpDay);
            final RadioButton rdWeek1Saturday = view.findViewById(R.id.rdWeek1SaturdayPopupPjpDay);
            final RadioButton rdWeek1Sunday = view.findViewById(R.id.rdWeek1SundayPopupPjpDay);

            rgWeek2PopupPjpDay = view.findViewById(R.id.rgWeek2PopupPjpDay);
            final RadioButton rdWeek2Monday = view.findViewById(R.id.rdWeek2MondayPopupPjpDay);
            final RadioButton rdWeek2Tuesday = view.findViewById(R.id.rdWeek2TuesdayPopupPjpDay);
            final RadioButton rdWeek2Wednesday = view.findViewById(R.id.rdWeek2WednesdayPopupPjpDay);
            final RadioButton rdWeek2Thursday = view.findViewById(R.id.rdWeek2ThursdayPopupPjpDay);
            final RadioButton rdWeek2Friday = view.findViewById(R.id.rdWeek2FridayPopupPjpDay);
            final RadioButton rdWeek2Saturday = view.findViewById(R.id.rdWeek2SaturdayPopupPjpDay);
            final RadioButton rdWeek2Sunday = view.findViewById(R.id.rdWeek2SundayPopupPjpDay);


            // Row text is taken from the matched row, whatever order the server sends the
            // week-1/3 and week-2/4 rows in. An empty list leaves the layout's own button texts.
            for (int i = 0; i < pjpWorkingDayClassArrayList.size(); i++) {
                // Labels match only as exact strings; a row with any other WeekDays value is
                // skipped. For example, a row with WeekDays "Working Week-1/3" and Monday 5 sets
                // the week-1 Monday button to "Monday (5)".
                if (pjpWorkingDayClassArrayList.get(i).getWeekDays().equals("Working Week-1/3")) {
                    rdWeek1Monday.setText("Monday (" + pjpWorkingDayClassArrayList.get(i).getMonday() + ")");
                    rdWeek1Tuesday.setText("Tuesday (" + pjpWorkingDayClassArrayList.get(i).getTuesday() + ")");
                    rdWeek1Wednesday.setText("Wednesday (" + pjpWorkingDayClassArrayList.get(i).getWednesday() + ")");
                    rdWeek1Thursday.setText("Thursday (" + pjpWorkingDayClassArrayList.get(i).getThursday() + ")");
                    rdWeek1Friday.setText("Friday (" + pjpWorkingDayClassArrayList.get(i).getFriday() + ")");
                    rdWeek1Saturday.setText("Saturday (" + pjpWorkingDayClassArrayList.get(i).getSaturday() + ")");
                    rdWeek1Sunday.setText("Sunday (" + pjpWorkingDayClassArrayList.get(i).getSunday() + ")");
                } else if (pjpWorkingDayClassArrayList.get(i).getWeekDays().equals("Working Week-2/4")) {
                    rdWeek2Monday.setText("Monday (" + pjpWorkingDayClassArrayList.get(i).getMonday() + ")");
                    rdWeek2Tuesday.setText("Tuesday (" + pjpWorkingDayClassArrayList.get(i).getTuesday() + ")");
                    rdWeek2Wednesday.setText("Wednesday (" + pjpWorkingDayClassArrayList.get(i).getWednesday() + ")");
                    rdWeek2Thursday.setText("Thursday (" + pjpWorkingDayClassArrayList.get(i).getThursday() + ")");
                    rdWeek2Friday.setText("Friday (" + pjpWorkingDayClassArrayList.get(i).getFriday() + ")");
                    rdWeek2Saturday.setText("Saturday (" + pjpWorkingDayClassArrayList.get(i).getSaturday() + ")");
                    rdWeek2Sunday.setText("Sunday (" + pjpWorkingDayClassArrayList.get(i).getSunday() + ")");
                }
            }

            // Both groups report to this activity, and the listeners are attached before the saved
            // button is checked again below.
            rgWeek1PopupPjpDay.setOnCheckedChangeListener(this);
            rgWeek2PopupPjpDay.setOnCheckedChangeListener(this);
            // Because the listeners are already attached, checking the saved button again runs
            // onCheckedChanged. That requests the report for that day once more before this popup
            // is shown.
            if (chkId > 0) {
                RadioButton radioButton = dialogPjpDay.findViewById(chkId);
                radioButton.setChecked(true);
                imgClose.setVisibility(View.VISIBLE);
            } else {
                imgClose.setVisibility(View.GONE);
            }

            // Closing only hides the popup. pjpDay, isFirstWeek and the shown list keep their last
            // values.
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogPjpDay != null && dialogPjpDay.isShowing()) dialogPjpDay.dismiss();
                }
            });

            if (!dialogPjpDay.isShowing()) dialogPjpDay.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns a checked button into a day name plus a week flag and then loads that day's report.
     * For example, checking week-2 Friday gives pjpDay "Friday" and isFirstWeek false, so the
     * request carries PjpDay=Friday and IsFirstWeek=false. An id matching no case, such as -1,
     * leaves pjpDay unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            switch (checkedId) {
                case R.id.rdWeek1MondayPopupPjpDay:
                case R.id.rdWeek2MondayPopupPjpDay:
                    pjpDay = DAY_MONDAY;
                    break;
                case R.id.rdWeek1TuesdayPopupPjpDay:
                case R.id.rdWeek2TuesdayPopupPjpDay:
                    pjpDay = DAY_TUESDAY;
                    break;
                case R.id.rdWeek1WednesdayPopupPjpDay:
                case R.id.rdWeek2WednesdayPopupPjpDay:
                    pjpDay = DAY_WEDNESDAY;
                    break;
                case R.id.rdWeek1ThursdayPopupPjpDay:
                case R.id.rdWeek2ThursdayPopupPjpDay:
                    pjpDay = DAY_THURSDAY;
                    break;
                case R.id.rdWeek1FridayPopupPjpDay:
                case R.id.rdWeek2FridayPopupPjpDay:
                    pjpDay = DAY_FRIDAY;
                    break;
                case R.id.rdWeek1SaturdayPopupPjpDay:
                case R.id.rdWeek2SaturdayPopupPjpDay:
                    pjpDay = DAY_SATURDAY;
                    break;
                case R.id.rdWeek1SundayPopupPjpDay:
                case R.id.rdWeek2SundayPopupPjpDay:
                    pjpDay = DAY_SUNDAY;
                    break;
            }
            // Saved so that the next popup rebuild can check the same button and show the close
            // button.
            chkId = checkedId;
            // Clear the other week's group silently so only one day stays selected
            if (group.getId() == R.id.rgWeek1PopupPjpDay) {
                isFirstWeek = true;
                // clearCheck reports -1 to the group's listener. If the listener were left
                // attached, this method would run again with the other group, overwrite chkId with
                // -1, flip isFirstWeek and send a second request.
                rgWeek2PopupPjpDay.setOnCheckedChangeListener(null);
                rgWeek2PopupPjpDay.clearCheck();
                rgWeek2PopupPjpDay.setOnCheckedChangeListener(this);
            } else if (group.getId() == R.id.rgWeek2PopupPjpDay) {
                isFirstWeek = false;
                rgWeek1PopupPjpDay.setOnCheckedChangeListener(null);
                rgWeek1PopupPjpDay.clearCheck();
                rgWeek1PopupPjpDay.setOnCheckedChangeListener(this);
            }
            // The request reads pjpDay and isFirstWeek in getHeaders, so both must be set before
            // this call.
            callPJPRetailerReportService();
            // Closes the picker once a day is chosen. The report fills the list when its reply
            // arrives.
            if (dialogPjpDay != null && dialogPjpDay.isShowing()) dialogPjpDay.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the per-day counts and always ends in the day popup when a reply arrives. A "111"
     * code fills the rows, and any other code gives an empty list, so the buttons keep their
     * layout texts. On a network error only the progress dialog is closed and no popup opens.
     */
    private void callPJPReportService() {
        try {
            // A blocking progress dialog, closed in both the success and the error path.
            final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");
            String url = getResources().getString(R.string.url) + "PJPReport";

            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(
                    Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            ArrayList<PjpWorkingDayClass> pjpWorkingDayClassArrayList = new ArrayList<>();
                            try {
                                String responseCode = response.getString("ResponseCode");
                                // The status value is not used. A missing key still throws,
                                // though, which skips parsing and goes straight to finally with an
                                // empty list.
                                response.getString("ResponseStatus");

                                if (responseCode.equals("111")) {
                                    JSONArray jsonArray = response.getJSONArray("ResponseData");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        PjpWorkingDayClass pjpWorkingDayClass = new PjpWorkingDayClass();
                                        pjpWorkingDayClass.setWeekDays(jsonObject.getString("WeekDays"));
                                        // getInt throws on a value that is not numeric. Parsing
                                        // then stops, and the popup is built from the rows added
                                        // before that row.
                                        pjpWorkingDayClass.setMonday(jsonObject.getInt("Monday"));
                                        pjpWorkingDayClass.setTuesday(jsonObject.getInt("Tuesday"));
                                        pjpWorkingDayClass.setWednesday(jsonObject.getInt("Wednesday"));
                                        pjpWorkingDayClass.setThursday(jsonObject.getInt("Thursday"));
                                        pjpWorkingDayClass.setFriday(jsonObject.getInt("Friday"));
                                        pjpWorkingDayClass.setSaturday(jsonObject.getInt("Saturday"));
                                        pjpWorkingDayClass.setSunday(jsonObject.getInt("Sunday"));

                                        pjpWorkingDayClassArrayList.add(pjpWorkingDayClass);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                                // Placed in finally so that a failed parse still opens the popup,
                                // with whatever rows were parsed.
                                popupPjpDay(pjpWorkingDayClassArrayList);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                    volleyError.printStackTrace();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("Content-Length", "0");
                    // SrId comes from the stored user id and is sent as "0" when no id has been
                    // saved.
                    params.put("SrId", "" + pref.getInt(getResources().getString(R.string.key_user_id), 0));

                    return params;
                }
            };
            // 30-second timeout with zero retries, so a slow or failed request is reported once
            // and never sent again.
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            // Volley delivers both callbacks on the main thread, so they can touch the dialogs and
            // views directly.
            AppController.getInstance().addToRequestQueue(jsonObjectUTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the retailer rows for the chosen day and week and rebinds the recycler. Every reply
     * replaces the full list, so a non-"111" code or a parse error shows an empty list. A network
     * error leaves the earlier list on screen.
     */
    private void callPJPRetailerReportService() {
        try {
            final Dialog dialog = CustomProgressDialog.show(this);
            dialog.show();
            String url = getResources().getString(R.string.url) + "PJP_Retailer_Report";

            JsonObjectUTF8 jsonObjectUTF8 = new JsonObjectUTF8(
                    Request.Method.POST, url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Made fresh before parsing so rows from an earlier day never mix with
                            // this reply. The list is already assigned even if parsing throws.
                            pjpRetailerReportClassArrayList = new ArrayList<>();
                            try {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();

                                String responseCode = response.getString("ResponseCode");
                                response.getString("ResponseStatus");

                                if (responseCode.equals("111")) {
                                    JSONArray jsonArray = response.getJSONArray("ResponseData");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                                        PjpRetailerReportClass pjpRetailerReportClass = new PjpRetailerReportClass();
                                        pjpRetailerReportClass.setSrName(jsonObject.getString("SrName"));
                                        pjpRetailerReportClass.setSrNo(jsonObject.getInt("SrNo"));
                                        pjpRetailerReportClass.setDistJewelerName(jsonObject.getString("Dist_Jeweler_Name"));
                                        pjpRetailerReportClass.setDistributorCode(jsonObject.getString("Distributor_Code"));
                                        pjpRetailerReportClass.setMobileNo(jsonObject.getString("MobileNo"));
                                        pjpRetailerReportClass.setASMName(jsonObject.getString("ASMName"));
                                        pjpRetailerReportClass.setRetJewelerName(jsonObject.getString("Ret_Jeweler_Name"));
                                        pjpRetailerReportClass.setRetContactName(jsonObject.getString("Ret_ContactName"));
                                        pjpRetailerReportClass.setCity(jsonObject.getString("City"));
                                        pjpRetailerReportClass.setFollow(jsonObject.getBoolean("IsFollow"));
                                        // As with the other fields, a row missing any key or
                                        // holding the wrong type throws. Parsing then stops, and
                                        // the earlier rows are kept.
                                        pjpRetailerReportClass.setNoOfVisit(jsonObject.getInt("NoOfVisit"));

                                        pjpRetailerReportClassArrayList.add(pjpRetailerReportClass);
                                    }
                                } else {
                                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                }
                            } catch (Exception e) {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                e.printStackTrace();
                            } finally {
                                // The shown list is set to the whole new list without applying any
                                // text already in the search box. The rows stay unfiltered until
                                // the search text changes again.
                                tempPjpRetailerReportClassArrayList = pjpRetailerReportClassArrayList;
                                setPjpReportRecycler();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Only the progress dialog is closed; both lists and the adapter keep what
                    // they last held.
                    if (dialog != null && dialog.isShowing()) dialog.dismiss();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/json; charset=utf-8");
                    params.put("Content-Length", "0");
                    // Read when Volley builds the request, so the values are the ones set by the
                    // latest onCheckedChanged.
                    params.put("PjpDay", pjpDay);
                    params.put("IsFirstWeek", "" + isFirstWeek);
                    params.put("SrId", "" + pref.getInt(getResources().getString(R.string.key_user_id), 0));

                    return params;
                }
            };
            jsonObjectUTF8.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
            ));
            AppController.getInstance().addToRequestQueue(jsonObjectUTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The filter icon fetches the counts again, which reopens the day popup with the last pick
     * checked. The option icon opens the navigation menu.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgFilterActPjpDayReport:
                    callPJPReportService();
                    break;
                case R.id.imgOptionActPjpDayReport:
                    openOptionMenu();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for any touch, key or trackball event on this screen; each one sets clickEffect back
     * to true.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        clickEffect = true;
    }

    /**
     * Nothing is done before or during a text edit; all filtering happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after every edit of the search box. Empty text shows the full list again by pointing
     * the shown list at it; any other text rebuilds a filtered list.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.toString().isEmpty()) {
            tempPjpRetailerReportClassArrayList = pjpRetailerReportClassArrayList;
            setPjpReportRecycler();
        } else {
            searchFilterTotalList(editable.toString());
        }
    }

    /**
     * Keeps every row where any listed field contains the text, ignoring case. For example, "pun"
     * keeps a row whose City is "Pune". A null field throws, the catch swallows the error, and the
     * recycler keeps showing its previous list.
     */
    private void searchFilterTotalList(String s) {
        try {
            // A new list, so filtering never changes the full list, and a later empty search can
            // show every row again.
            tempPjpRetailerReportClassArrayList = new ArrayList<>();

            for (int i = 0; i < pjpRetailerReportClassArrayList.size(); i++) {
                if (pjpRetailerReportClassArrayList.get(i).getDistributorCode().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getSrName().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getCity().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getASMName().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getSrName().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getRetJewelerName().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getMobileNo().toLowerCase().contains(s.toLowerCase())
                        || pjpRetailerReportClassArrayList.get(i).getRetContactName().toLowerCase().contains(s.toLowerCase())) {
                    tempPjpRetailerReportClassArrayList.add(pjpRetailerReportClassArrayList.get(i));
                }
            }
            setPjpReportRecycler();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
