/*
 * Shows a list of retailers in a RecyclerView, each row with an initial, name, contact person,
 * visit due date and number, plus an options strip that a tap on the name opens or closes. The
 * strip's buttons open the edit-retailer or visit-detail screen, or one of three dialogs: record a
 * sale on the last visit, postpone the visit, or pick a number to dial. The sale and postpone
 * dialogs write to the local database through DBHelper, reload the list from it and, when
 * NetworkUtil reports a non-zero status, run FollowUpSyncTask to upload pending follow-ups in the
 * background. The adapter's own JSON builders and upload methods write pending visits to two text
 * files and post them. On a positive count they pull the first page of follow-ups back into the
 * local table. dbHelper and pref are set only when a ViewHolder is built, so the dialogs and sync
 * methods rely on at least one row having been created first.
 */
package com.talvazo.barikicrm.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.activities.NewRetailerActivity;
import com.talvazo.barikicrm.activities.VisitDetailActivity;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.FileUploader;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.interfaces.ItemTypeCallBack;
import com.talvazo.barikicrm.pojo.RetailerClass;
import com.talvazo.barikicrm.pojo.VisitClass;
import com.google.android.material.textfield.TextInputEditText;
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

public class AdapterRecyclerRetailerList extends RecyclerView.Adapter<AdapterRecyclerRetailerList.ViewHolder> {

    Context context;
    /**
     * The list the rows are bound from. filterList and both dialog submits replace this reference
     * rather than editing it. Each row's open-strip flag lives on its RetailerClass item.
     */
    ArrayList<RetailerClass> retailerClassArrayList;
    /**
     * Index of the row whose strip was toggled last, or -1 for none. The field is static, so every
     * instance of this adapter shares it. The constructor, and each change of the list, resets it
     * to -1.
     */
    private static int pos = -1;
    private DBHelper dbHelper;
    private SharedPreferences pref;
    /**
     * Stamp format for dates stored in the database and sent to the server, such as visit and
     * next-visit dates. Parsing with it expects the full 14-digit form.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    /**
     * Day/month/year form used for every date shown in rows and dialogs.
     */
    SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    /**
     * Display form with the weekday. The postpone submit formats a date with it and parses it
     * back, which keeps only the day, so the stored next-visit time becomes midnight.
     */
    SimpleDateFormat showdf = new SimpleDateFormat("dd/MM/yyyy , EEEE", Locale.getDefault());
    /**
     * Guard against opening more than one dialog. At 1 a strip button may open a dialog and sets
     * it to 0; each dialog's dismiss listener or submit handler sets it back to 1.
     */
    int isButtonClick = 1;
    /**
     * Receives the row index after a postpone is submitted.
     */
    ItemTypeCallBack itemTypeCallBack;

    /**
     * Clears the shared open-row index as well as storing the arguments, so an index left over
     * from another instance cannot open a strip in this one.
     */
    public AdapterRecyclerRetailerList(Context context, ArrayList<RetailerClass> retailerClassArrayList, ItemTypeCallBack itemTypeCallBack) {
        this.context = context;
        this.retailerClassArrayList = retailerClassArrayList;
        this.itemTypeCallBack = itemTypeCallBack;
        pos = -1;
    }

    /**
     * Inflates one row from cell_retailer_list without attaching it to the parent, since
     * RecyclerView attaches rows itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_retailer_list, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills one row and wires its listeners. Each clickable layout gets the bound position as its
     * tag, and the listeners read the tag back rather than capturing position. The whole body sits
     * in one try, so a failure part way, such as a visit date df cannot parse, leaves the later
     * fields and listeners unset or as the row's previous binding left them.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        try {
            final RetailerClass rc = retailerClassArrayList.get(position);
            // The initial is the name's first character, or empty text when the name is empty.
            final String initial = !rc.getJeweler_Name().isEmpty() ? String.valueOf(rc.getJeweler_Name().charAt(0)) : "";
            holder.txtInitialAlphabetCust.setText(initial);
            // The initial is drawn in the theme color when the retailer flag is set, and in black
            // otherwise.
            if (rc.isBarikiRetailer()) {
                holder.txtInitialAlphabetCust.setTextColor(context.getResources().getColor(R.color.color_theme));
            } else {
                holder.txtInitialAlphabetCust.setTextColor(context.getResources().getColor(R.color.color_txt_black));
            }
            // The strip is open only on the row whose index equals the shared pos and whose item
            // is still flagged clicked. Both checks are needed, since a second tap on the same row
            // keeps pos but clears the flag.
            if (position == pos && rc.isClicked()) {
                holder.llOption.setVisibility(View.VISIBLE);
            } else {
                holder.llOption.setVisibility(View.GONE);
            }
            holder.txtNameRetailer.setText(rc.getJeweler_Name());
            holder.txtContactPersonName.setText(rc.getContact_Name());
            // The literal text "null" is handled like an empty date, so neither case reaches
            // df.parse.
            if (!rc.getVisitDate().isEmpty() && !rc.getVisitDate().equalsIgnoreCase("null")) {
                holder.txtVisitDueDate.setText(df1.format(df.parse(rc.getVisitDate())));
            } else {
                holder.txtVisitDueDate.setText("");
            }
            holder.txtNumberRetailer.setText(rc.getMobileNo());
            holder.llCustName.setTag(position);
            holder.llCustName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row other than the last one first clears the last one's flag, so
                    // at most one item stays flagged. Example: with row 3 open, tapping row 5
                    // clears row 3, flags row 5 and sets pos to 5. Tapping row 5 again finds it
                    // flagged, clears it and keeps pos at 5, so its strip closes.
                    if (pos != -1 && pos != (Integer) view.getTag()) {
                        retailerClassArrayList.get(pos).setClicked(false);
                    }
                    if (!retailerClassArrayList.get((Integer) view.getTag()).isClicked()) {
                        holder.llOption.setVisibility(View.VISIBLE);
                        retailerClassArrayList.get((Integer) view.getTag()).setClicked(true);
                    } else {
                        holder.llOption.setVisibility(View.GONE);
                        retailerClassArrayList.get((Integer) view.getTag()).setClicked(false);
                    }
                    pos = (Integer) view.getTag();
                    // The full refresh rebinds every visible row, which closes the strip on the
                    // previously open row. The direct visibility changes above are then redone by
                    // onBindViewHolder.
                    notifyDataSetChanged();
                }
            });
            holder.llUpdateRetailerCell.setTag(position);
            holder.llUpdateRetailerCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The edit screen gets the row's mobile number as its only extra, under the
                    // key "MobileNo".
                    Intent intent = new Intent(context, NewRetailerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("MobileNo", retailerClassArrayList.get((Integer) view.getTag()).getMobileNo());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.llVisitCell.setTag(position);
            holder.llVisitCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The visit-detail screen gets the mobile number and the retailer flag of the
                    // tapped row.
                    Intent intent = new Intent(context, VisitDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("MobileNo", retailerClassArrayList.get((Integer) view.getTag()).getMobileNo());
                    bundle.putBoolean("IsBarikiRetailer", retailerClassArrayList.get((Integer) view.getTag()).isBarikiRetailer());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            holder.llSalesCell.setTag(position);
            holder.llSalesCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The sale, postpone and contact buttons share isButtonClick, so while one
                    // dialog is open a tap on any of them does nothing.
                    if (isButtonClick == 1) {
                        isButtonClick = 0;
                        openUpdateFollowUpSalePopup((Integer) view.getTag(), retailerClassArrayList.get((Integer) view.getTag()).getMobileNo(), retailerClassArrayList.get((Integer) view.getTag()).isBarikiRetailer());
                    }
                }
            });
            holder.llPostponeCell.setTag(position);
            holder.llPostponeCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isButtonClick == 1) {
                        isButtonClick = 0;
                        openPostponePopup((Integer) view.getTag(), retailerClassArrayList.get((Integer) view.getTag()).getMobileNo(), retailerClassArrayList.get((Integer) view.getTag()).isBarikiRetailer());
                    }
                }
            });
            holder.llContactCell.setTag(position);
            holder.llContactCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isButtonClick == 1) {
                        isButtonClick = 0;
                        openCallPopup(retailerClassArrayList.get((Integer) view.getTag()).getLandlineNo(), retailerClassArrayList.get((Integer) view.getTag()).getMobileNo(), retailerClassArrayList.get((Integer) view.getTag()).isBarikiRetailer());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return retailerClassArrayList != null ? retailerClassArrayList.size() : 0;
    }

    /**
     * Holds one row's views. Its constructor also assigns the adapter's dbHelper and pref, so
     * those outer fields are set again on every new holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llCustName;
        private final LinearLayout llOption;
        private final LinearLayout llUpdateRetailerCell;
        private final LinearLayout llVisitCell;
        private final LinearLayout llSalesCell;
        private final LinearLayout llPostponeCell;
        private final LinearLayout llContactCell;
        private final TextView txtInitialAlphabetCust;
        private final TextView txtNameRetailer;
        private final TextView txtContactPersonName;
        private final TextView txtVisitDueDate;
        private final TextView txtNumberRetailer;

        public ViewHolder(View itemView) {
            super(itemView);
            llCustName = itemView.findViewById(R.id.llCustNameCellRetailerList);
            llOption = itemView.findViewById(R.id.llOptionCellRetailerList);
            llUpdateRetailerCell = itemView.findViewById(R.id.llUpdateRetailerCellRetailerList);
            llVisitCell = itemView.findViewById(R.id.llVisitCellRetailerList);
            llSalesCell = itemView.findViewById(R.id.llSalesCellRetailerList);
            llPostponeCell = itemView.findViewById(R.id.llPostponeCellRetailerList);
            llContactCell = itemView.findViewById(R.id.llContactCellRetailerList);
            txtInitialAlphabetCust = itemView.findViewById(R.id.txtInitialAlphabetRetailerList);
            txtNameRetailer = itemView.findViewById(R.id.txtNameRetailerList);
            txtContactPersonName = itemView.findViewById(R.id.txtContactPersonNameRetailerList);
            txtVisitDueDate = itemView.findViewById(R.id.txtDueDateRetailerList);
            txtNumberRetailer = itemView.findViewById(R.id.txtNumberRetailerList);
            // These assign adapter fields, not holder fields; the dialogs and sync methods depend
            // on this having run at least once.
            dbHelper = new DBHelper(context);
            pref = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * The callback after submit receives this row index.
     */
    private void openPostponePopup(int position, String mobileNo, boolean isBarikiRetailer) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popup_layout = inflater.inflate(R.layout.popup_postpone_layout, null);
            final Dialog dialog = new Dialog(context, R.style.MyTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(popup_layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            // The width is the stored screen width less 20 per cent, done in integers. For a width
            // of 1080, 1080/100 is 10, times 20 is 200, so the dialog is 880 wide; the integer
            // division makes the cut 200 rather than 216.
            wlp.width = CommonClass.width - ((CommonClass.width / 100) * 20);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final TextView txtSubmit = (TextView) dialog.findViewById(R.id.txtSubmitPopupPostpone);
            AppCompatEditText edtComment = (AppCompatEditText) dialog.findViewById(R.id.edtVisitCommentPopupPostpone);
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClosePopupPostpone);
            TextView txtUserName = (TextView) dialog.findViewById(R.id.txtUserNamePopupPostpone);
            TextView txtRetailerName = (TextView) dialog.findViewById(R.id.txtRetailerNamePopupPostpone);
            TextView txtNxtVisitDay = dialog.findViewById(R.id.txtNxtVisitDayPopupPostpone);
            TextView txtContactPerson = (TextView) dialog.findViewById(R.id.txtContactPersonPopupPostpone);
            ImageView imgIsBarikiRetailer = dialog.findViewById(R.id.imgIsBarikiRetailerPopupPostpone);
            RadioGroup rgPostponeType = dialog.findViewById(R.id.rgPostponeTypePopupPoston);
            AppCompatRadioButton rbNxtDay = dialog.findViewById(R.id.rbNxtDayPopupPostpone);
            AppCompatRadioButton rbNxtPjpDay = dialog.findViewById(R.id.rbNxtPjpDayPopupPostpone);
            // Both records are looked up by mobile number. The visit record's next-visit date must
            // be a df stamp, or the parse below throws into the outer catch and the dialog is not
            // shown.
            final VisitClass vc = dbHelper.getVisitDataByMobileNo(mobileNo);
            RetailerClass retailerDetail = dbHelper.getRetailerDetail(mobileNo);
            txtUserName.setText(pref.getString(context.getResources().getString(R.string.key_user_name), ""));
            txtRetailerName.setText(vc.getJeweler_Name());
            Calendar calendar = Calendar.getInstance();
            // Preview for the next-day option. When the stored next visit is already past, it is
            // the day after today, keeping the current time of day; otherwise it is the day after
            // the stored next visit.
            if (df.parse(vc.getNextVisitDate()).before(calendar.getTime())) {
                calendar.add(Calendar.DATE, 1);
            } else {
                calendar.setTime(df.parse(vc.getNextVisitDate()));
                calendar.add(Calendar.DATE, 1);
            }
            txtNxtVisitDay.setText(df1.format(calendar.getTime()));
            txtContactPerson.setText(vc.getContact_Name());
            if (!isBarikiRetailer) {
                imgIsBarikiRetailer.setImageResource(R.drawable.bariki_header_disable_icon);
            } else {
                imgIsBarikiRetailer.setImageResource(R.drawable.bariki_header_icon);
            }
            // The user name and the comment field are hidden in this dialog; the comment saved on
            // submit is fixed text.
            txtUserName.setVisibility(View.GONE);
            edtComment.setVisibility(View.GONE);
            txtSubmit.setText("Postpone");
            txtSubmit.setTag(position);
            int pjpWeekVal;
            // The week value is 1 when the retailer is marked first-week and 2 otherwise. The
            // resulting nextPjpDate is fixed when the dialog opens and is reused by both the
            // preview and the submit.
            if (retailerDetail.isFirstWeek()) {
                pjpWeekVal = 1;
            } else {
                pjpWeekVal = 2;
            }
            final Calendar nextPjpDate = CommonClass.getPjpDayDate(pjpWeekVal, retailerDetail.getPJPDay(), df.parse(vc.getNextVisitDate()));
            // Switching options only changes the preview. The date that is saved is worked out
            // again on submit from whichever option is checked then.
            rgPostponeType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (radioGroup.getCheckedRadioButtonId() == R.id.rbNxtDayPopupPostpone) {
                        txtNxtVisitDay.setText(df1.format(calendar.getTime()));
                    } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbNxtPjpDayPopupPostpone) {
                        txtNxtVisitDay.setText(df1.format(nextPjpDate.getTime()));
                    }
                }
            });
            rbNxtDay.setSelected(true);
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The dismiss listener also sets isButtonClick back to 1, as the finally
                        // below does.
                        dialog.dismiss();
                        // setVisitFlag runs on the retailer's stored visit data before a new visit
                        // row built from vc is inserted.
                        dbHelper.setVisitFlag(mobileNo);
                        Calendar c = Calendar.getInstance();
                        vc.setEntryBy(pref.getString(context.getResources().getString(R.string.key_sr_name), ""));
                        // Both the entry time and the visit time take this moment as a df stamp.
                        vc.setEntryDateTime(df.format(c.getTime()));
                        vc.setVisitDate(df.format(c.getTime()));
                        // The next-day date is recomputed here with the current time, by the same
                        // rule as the preview. When neither option is checked, neither branch runs
                        // and vc keeps the next-visit date read when the dialog opened.
                        if (rgPostponeType.getCheckedRadioButtonId() == R.id.rbNxtDayPopupPostpone) {
                            Calendar calendar = Calendar.getInstance();
                            if (df.parse(vc.getNextVisitDate()).before(calendar.getTime())) {
                                calendar.add(Calendar.DATE, 1);
                            } else {
                                calendar.setTime(df.parse(vc.getNextVisitDate()));
                                calendar.add(Calendar.DATE, 1);
                            }
                            String nextDate = showdf.format(calendar.getTime());
                            // Formatting with showdf and parsing back drops the time of day, so
                            // the stored stamp ends in 000000, midnight of the chosen day.
                            vc.setNextVisitDate(df.format(showdf.parse(nextDate)));
                        } else if (rgPostponeType.getCheckedRadioButtonId() == R.id.rbNxtPjpDayPopupPostpone) {
                            String nextDate = showdf.format(nextPjpDate.getTime());
                            vc.setNextVisitDate(df.format(showdf.parse(nextDate)));
                        }
                        // A postpone records no sale, so the amount and pieces are zero. It gets
                        // sync flag 0, while rows pulled from the server in
                        // callGetAllFollowUpSyncPagingService get 1, and a fresh follow-up unique
                        // id.
                        vc.setAmount(0);
                        vc.setPcs(0);
                        vc.setComments("Last visit has Postponed");
                        vc.setDeviceType("A");
                        vc.setLocLat(pref.getString(context.getResources().getString(R.string.key_lat_location), ""));
                        vc.setLocLng(pref.getString(context.getResources().getString(R.string.key_lng_location), ""));
                        vc.setSyncFlag(0);
                        vc.setUpdateFlag(1);
                        vc.setVisitFlag(true);
                        vc.setFollowUpUniqueId(CommonClass.generateString());
                        ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();
                        visitClassArrayList.add(vc);
                        dbHelper.insertIntoVisitMstTable(visitClassArrayList, "RETAILERLISTCLICKLISTENER");
                        // Upload is attempted only when the connectivity status is non-zero. It
                        // runs off the UI thread through FollowUpSyncTask, as after a sale update.
                        if (NetworkUtil.getConnectivityStatus(context) != 0) {
                            new FollowUpSyncTask().execute();
                        }
                        CustomToast.show(context, "Last Visit has Postponed");
                        // The list is reloaded with an empty search term and the user id from
                        // preferences. The open-row index is cleared because indexes now refer to
                        // the new list.
                        retailerClassArrayList = dbHelper.getSearchedFollowedRetailerList("", pref.getInt(context.getResources().getString(R.string.key_user_id), 0));
                        pos = -1;
                        notifyDataSetChanged();
                        // The index passed here is the tapped row's position in the list as it was
                        // before the reload.
                        itemTypeCallBack.itemTypeCallBack(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Reset in finally, so a failure inside the handler still lets another
                        // dialog open.
                        isButtonClick = 1;
                    }
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
            // Set after show; it runs for every way of closing the dialog (close icon, back key, a
            // touch outside, submit) and each of them must reset isButtonClick.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isButtonClick = 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a JSON array with one object per visit from dbHelper.getAllVisitsForSync, where
     * "UniqueId" carries the retailer's unique id. It returns "[]" when there are no visits and an
     * empty string if anything throws.
     */
    public String createGetAllFollowUpSyncJson() {
        String jsonString = "";
        try {
            ArrayList<VisitClass> visitClassArrayList = dbHelper.getAllVisitsForSync();

            JSONArray jsonArray = new JSONArray();
            for (VisitClass vc : visitClassArrayList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UniqueId", vc.getRetailerUniqueId());
                jsonObject.put("SrId", vc.getSrId());
                jsonObject.put("TempVisitDate", vc.getVisitDate());
                jsonObject.put("TempNextVisitDate", vc.getNextVisitDate());
                jsonObject.put("Pcs", vc.getPcs());
                jsonObject.put("Amount", vc.getAmount());
                jsonObject.put("Comments", vc.getComments());
                jsonObject.put("EntryBy", vc.getEntryBy());
                jsonObject.put("TempEntryDateTime", vc.getEntryDateTime());
                jsonObject.put("MobileNo", vc.getMobileNo());
                jsonObject.put("DeviceType", vc.getDeviceType());
                jsonObject.put("VisitFlag", vc.getVisitFlag());
                jsonObject.put("VisitRating", vc.getRating());
                jsonObject.put("Latitude", vc.getLocLat());
                jsonObject.put("Longitude", vc.getLocLng());
                jsonArray.put(jsonObject);
            }
            jsonString = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Same shape for the visits from getAllUpdatedVisitsForSync, with only ids, visit date,
     * pieces, amount and location. The same "[]" and empty-string rules apply.
     */
    public String createGetAllUpdateFollowUpSyncJson() {
        String jsonString = "";
        try {
            ArrayList<VisitClass> visitClassArrayList = dbHelper.getAllUpdatedVisitsForSync();

            JSONArray jsonArray = new JSONArray();
            for (VisitClass vc : visitClassArrayList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UniqueId", vc.getRetailerUniqueId());
                jsonObject.put("RetailerId", vc.getRetailerId());
                jsonObject.put("TempVisitDate", vc.getVisitDate());
                jsonObject.put("Pcs", vc.getPcs());
                jsonObject.put("Amount", vc.getAmount());
                jsonObject.put("Latitude", vc.getLocLat());
                jsonObject.put("Longitude", vc.getLocLng());
                jsonArray.put(jsonObject);
            }
            jsonString = jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Writes both JSON strings to text files and posts them in one multipart request to the
     * getAllFollowUp_Sync_WithTxtFile path. The request also carries the highest local follow-up
     * id and the login user id. Failures are printed and written to the error-log table with the
     * method name, class, time and device name.
     */
    public void callGetAllFollowUpSyncService(String getAllFollowUpSyncJsonString, String getAllUpdateFollowUpSyncJsonString) {
        File fileOrder;
        File fileUpdateOrder;
        try {
            Calendar calendar = Calendar.getInstance();
            HashMap<String, String> textMap = new HashMap<>();
            // FollowUpId is the largest follow-up id stored locally, as returned by
            // dbHelper.getMaxFollowUpid.
            textMap.put("FollowUpId", "" + dbHelper.getMaxFollowUpid());
            textMap.put("SrId", "" + pref.getInt(context.getResources().getString(R.string.key_login_user_id), 0));
            // Both file names use one df stamp taken from the same Calendar, so a pair written
            // together shares its suffix.
            fileOrder = new File(CommonClass.CommonClass().checkFollowUpSyncTxtFolder(), "SyncFollow" + df.format(calendar.getTime()) + ".txt");
            FileWriter writer = new FileWriter(fileOrder);
            writer.append(getAllFollowUpSyncJsonString);
            writer.flush();
            writer.close();
            fileUpdateOrder = new File(CommonClass.CommonClass().checkFollowUpSyncTxtFolder(), "SyncFollowUpdate" + df.format(calendar.getTime()) + ".txt");
            FileWriter writer1 = new FileWriter(fileUpdateOrder);
            writer1.append(getAllUpdateFollowUpSyncJsonString);
            writer1.flush();
            writer1.close();
            fileOrder = new File(File.separator + fileOrder.getAbsolutePath());
            fileUpdateOrder = new File(File.separator + fileUpdateOrder.getAbsolutePath());
            // The upload is made only when both files exist; otherwise nothing is sent.
            if (fileOrder.exists() && fileUpdateOrder.exists()) {
                String url = context.getResources().getString(R.string.url) + "getAllFollowUp_Sync_WithTxtFile";
                try {
                    FileUploader multipart = new FileUploader(url, "UTF-8", textMap);
                    multipart.addFilePart("SyncFollowUpData", fileOrder);
                    multipart.addFilePart("SyncFollowUpUpdateData", fileUpdateOrder);

                    List<String> response = multipart.finish();

                    // The response lines are joined without separators and parsed as one JSON
                    // object.
                    StringBuilder sb = new StringBuilder();
                    for (String line : response) {
                        sb.append(line);
                    }
                    String strResp = sb.toString();
                    JSONObject jObjResp = new JSONObject(strResp);
                    try {
                        String strRespCode = jObjResp.getString("ResponseCode");
                        String strRespStatus = jObjResp.getString("ResponseStatus");
                        // Code "111" counts as success. A FollowUpCount above zero then pulls
                        // follow-ups through the paging call; a count of zero, or any other code,
                        // does nothing further.
                        if (strRespCode.equals("111")) {
                            JSONObject jObjResponseData = jObjResp.getJSONObject("ResponseData");
                            int iFollowUpCount = jObjResponseData.getInt("FollowUpCount");

                            if (iFollowUpCount > 0) {
                                callGetAllFollowUpSyncPagingService();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", ex.getMessage(), this.getClass().getSimpleName(), df.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
                    } finally {
                        // The two text files are deleted once the response object has been read,
                        // whether handling it succeeded or threw.
                        if (fileOrder.exists()) {
                            if (fileOrder.isFile())
                                fileOrder.delete();
                        }
                        if (fileUpdateOrder.exists()) {
                            if (fileUpdateOrder.isFile())
                                fileUpdateOrder.delete();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", e.getMessage(), this.getClass().getSimpleName(), df.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
        }
    }

    /**
     * Asks for page 1 of up to 1000 follow-ups, sending the local maximum follow-up id and the
     * login user id, and writes what comes back into the local visit table. Failures at any step
     * are printed and logged to the error-log table.
     */
    public void callGetAllFollowUpSyncPagingService() {
        try {
            String url = context.getResources().getString(R.string.url) + "getAllFollowUp_Sync_WithPaging";
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("PageIndex", "1");
            params.put("PageSize", "1000");
            params.put("FollowUpId", "" + dbHelper.getMaxFollowUpid());
            params.put("SrId", "" + pref.getInt(context.getResources().getString(R.string.key_login_user_id), 0));

            String response = FileUploader.CallService(url, params, "POST");
            JSONObject jsonObject = new JSONObject(response);
            try {
                String strRespCode = jsonObject.getString("ResponseCode");
                String strRespStatus = jsonObject.getString("ResponseStatus");
                if (strRespCode.equals("111")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("ResponseData");
                    ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();

                    // Every field is read with a strict getter, so a missing or mistyped key
                    // throws and ends the loop before any database write, leaving the table as it
                    // was.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObjResponseDataRes = jsonArray.getJSONObject(i);

                        VisitClass vc = new VisitClass();
                        vc.setRetailerUniqueId(jObjResponseDataRes.getString("UniqueId"));
                        vc.setFollowUpId(jObjResponseDataRes.getInt("FollowUpId"));
                        vc.setRetailerId(jObjResponseDataRes.getInt("RetailerId"));
                        vc.setSrId(jObjResponseDataRes.getInt("SrId"));
                        vc.setVisitDate(jObjResponseDataRes.getString("VisitDate"));
                        vc.setNextVisitDate(jObjResponseDataRes.getString("NextVisitDate"));
                        vc.setPcs(jObjResponseDataRes.getInt("Pcs"));
                        vc.setAmount(jObjResponseDataRes.getDouble("Amount"));
                        vc.setComments(jObjResponseDataRes.getString("Comments"));

                        vc.setJeweler_Name(jObjResponseDataRes.getString("Ret_Jeweler_Name"));
                        vc.setDistributor_Code(jObjResponseDataRes.getString("Distributor_Code"));
                        vc.setContact_Name(jObjResponseDataRes.getString("Contact_Name"));
                        vc.setCity(jObjResponseDataRes.getString("City"));
                        vc.setMobileNo(jObjResponseDataRes.getString("MobileNo"));
                        vc.setVisitFlag(jObjResponseDataRes.getBoolean("visitFlag"));
                        vc.setRating(jObjResponseDataRes.getDouble("VisitRating"));
                        vc.setLocLat(jObjResponseDataRes.getString("Latitude"));
                        vc.setLocLng(jObjResponseDataRes.getString("Longitude"));

                        // Rows from the server get sync flag 1 and update flag 1, unlike the sync
                        // flag 0 a local postpone writes.
                        vc.setSyncFlag(1);
                        vc.setUpdateFlag(1);
                        visitClassArrayList.add(vc);
                    }

                    // The writes run in this order: the visit flag for each returned mobile
                    // number, then deleteVisitMstBySyncFlag, then the insert, then
                    // setUpdateVisitFlag.
                    for (VisitClass visitClass : visitClassArrayList) {
                        dbHelper.setVisitFlag(visitClass.getMobileNo());
                    }
                    dbHelper.deleteVisitMstBySyncFlag();
                    dbHelper.insertIntoVisitMstTable(visitClassArrayList, "RETAILERLISTSYNCPAGING");
                    dbHelper.setUpdateVisitFlag();

                } else if (strRespCode.equals("000") && strRespStatus.equals("No Data")) {
                    dbHelper.setUpdateVisitFlag();
                    dbHelper.deleteVisitMstBySyncFlag();
                } else {
                    dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", strRespStatus, this.getClass().getSimpleName(), df.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", ex.getMessage(), this.getClass().getSimpleName(), df.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            dbHelper.insertIntoErrorLogTable("callGetAllFollowUpSyncService", e.getMessage(), this.getClass().getSimpleName(), df.format(Calendar.getInstance().getTime()), DeviceName.getDeviceName());
        }
    }

    /**
     * Lets the user choose between the mobile and landline numbers and opens the dialer with the
     * choice. The dialog's header shows the retailer's stored visit data.
     */
    private void openCallPopup(String landLineNo, String mobileNo, boolean isBarikiRetailer) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popup_layout = inflater.inflate(R.layout.popup_contact, null);
            final Dialog callDialog = new Dialog(context);
            callDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            callDialog.setContentView(popup_layout);
            callDialog.setCancelable(true);
            callDialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wlp = callDialog.getWindow().getAttributes();
            wlp.width = CommonClass.width - ((CommonClass.width / 100) * 20);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            callDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A one-element array, so the anonymous listener can change the chosen number; it
            // starts as the mobile number.
            final String[] ContactNo = {""};
            TextView txtSubmit = (TextView) callDialog.findViewById(R.id.txtSubmitPopupContact);
            ImageView imgClose = (ImageView) callDialog.findViewById(R.id.imgClosePopupContact);
            TextView txtUserName = (TextView) callDialog.findViewById(R.id.txtUserNamePopupContact);
            TextView txtRetailerName = (TextView) callDialog.findViewById(R.id.txtRetailerNamePopupContact);
            TextView txtNxtVisitDay = callDialog.findViewById(R.id.txtNxtVisitDayPopupContact);
            TextView txtContactPerson = (TextView) callDialog.findViewById(R.id.txtContactPersonPopupContact);
            ImageView imgIsBarikiRetailer = callDialog.findViewById(R.id.imgIsBarikiRetailerPopupContact);
            LinearLayout llMobileNo = callDialog.findViewById(R.id.llMobileNoPopupContact);
            RadioGroup rgContactNo = callDialog.findViewById(R.id.rgContactNoPopupContact);
            RadioButton rbMobileNo = callDialog.findViewById(R.id.rbMobileNoPopupContact);
            RadioButton rbLandLineNo = callDialog.findViewById(R.id.rbLandLineNoPopupContact);
            rbMobileNo.setText(mobileNo);
            // The landline option appears only when there is a landline number.
            if (!landLineNo.isEmpty()) {
                rbLandLineNo.setVisibility(View.VISIBLE);
                rbLandLineNo.setText(landLineNo);
            } else {
                rbLandLineNo.setVisibility(View.GONE);
            }
            // The mobile option is checked before the listener is attached, so the listener does
            // not fire for it and ContactNo is set by hand on the next line.
            rgContactNo.check(R.id.rbMobileNoPopupContact);
            ContactNo[0] = mobileNo;
            rgContactNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    if (i == R.id.rbMobileNoPopupContact) {
                        ContactNo[0] = mobileNo;
                    } else if (i == R.id.rbLandLineNoPopupContact) {
                        ContactNo[0] = landLineNo;
                    }
                }
            });
            VisitClass vc = dbHelper.getVisitDataByMobileNo(mobileNo);
            txtUserName.setText(pref.getString(context.getResources().getString(R.string.key_user_name), ""));
            txtRetailerName.setText(vc.getJeweler_Name());
            // The date shown is the record's visit date, which must be a df stamp or the parse
            // throws and the dialog is not shown.
            txtNxtVisitDay.setText(df1.format(df.parse(vc.getVisitDate())));
            txtContactPerson.setText(vc.getContact_Name());
            if (!isBarikiRetailer) {
                imgIsBarikiRetailer.setImageResource(R.drawable.bariki_header_disable_icon);
            } else {
                imgIsBarikiRetailer.setImageResource(R.drawable.bariki_header_icon);
            }
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (callDialog.isShowing()) {
                            callDialog.dismiss();
                        }
                        // 12-digit numbers carry a two-digit prefix that is dropped before dialing
                        String number = ContactNo[0].length() == 12 ? ContactNo[0].substring(2) : ContactNo[0];
                        // ACTION_DIAL opens the dialer with the number filled in; the user still
                        // places the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + number));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isButtonClick = 1;
                    }
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callDialog.isShowing()) {
                        callDialog.dismiss();
                    }
                }
            });
            if (!callDialog.isShowing()) {
                callDialog.show();
            }
            callDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isButtonClick = 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the amount and pieces sold on the retailer's last visit, then reloads the list and
     * starts a sync. The row index is kept only as the submit button's tag.
     */
    private void openUpdateFollowUpSalePopup(int position, String mobileNo, boolean isBarikiRetailer) {
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popup_layout = inflater.inflate(R.layout.popup_update_followup, null);
            final Dialog dialog = new Dialog(context, R.style.MyTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(popup_layout);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
            wlp.width = CommonClass.width - ((CommonClass.width / 100) * 20);
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final TextView txtSubmit = (TextView) dialog.findViewById(R.id.txtSubmitPopupUpdateFollowUp);
            ImageView imgClose = (ImageView) dialog.findViewById(R.id.imgClosePopupUpdateFollowUp);
            TextView txtUserName = (TextView) dialog.findViewById(R.id.txtUserNamePopupUpdateFollowUp);
            TextView txtRetailerName = (TextView) dialog.findViewById(R.id.txtRetailerNamePopupUpdateFollowUp);
            TextView txtDistrNameDay = (TextView) dialog.findViewById(R.id.txtDistrNameDayPopupUpdateFollowUp);
            TextView txtContactPerson = (TextView) dialog.findViewById(R.id.txtContactPersonPopupUpdateFollowUp);
            ImageView imgIsBarikiRetailer = (ImageView) dialog.findViewById(R.id.imgIsBarikiRetailerPopupUpdateFollowUp);
            TextInputEditText edtPcs = (TextInputEditText) dialog.findViewById(R.id.edtPcsPopupUpdateFollowUp);
            final TextInputEditText edtSaleAmount = (TextInputEditText) dialog.findViewById(R.id.edtSaleAmountPopupUpdateFollowUp);
            // Focus starts in the amount field.
            edtSaleAmount.requestFocus();
            final VisitClass vc = dbHelper.getVisitDataByMobileNo(mobileNo);
            txtUserName.setText(pref.getString(context.getResources().getString(R.string.key_user_name), ""));
            txtRetailerName.setText(vc.getJeweler_Name());
            txtDistrNameDay.setText(vc.getDistributor_Code());
            txtContactPerson.setText(vc.getContact_Name());
            if (!isBarikiRetailer) {
                imgIsBarikiRetailer.setImageResource(R.drawable.bariki_header_disable_icon);
            } else {
                imgIsBarikiRetailer.setImageResource(R.drawable.bariki_header_icon);
            }
            txtSubmit.setText("Update");
            txtSubmit.setTag(position);
            txtSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Submit goes ahead when both fields have text. Otherwise the dialog stays
                        // open and a prompt is shown.
                        if (!edtSaleAmount.getText().toString().isEmpty() && !edtPcs.getText().toString().isEmpty()) {
                            dialog.dismiss();
                            // The visit record is read again at submit time rather than reusing
                            // the one loaded when the dialog opened.
                            VisitClass vc = dbHelper.getVisitDataByMobileNo(mobileNo);
                            // The amount is parsed as a double and the pieces as an int. Text that
                            // does not parse throws into the catch below after the dialog has
                            // already been dismissed, and nothing is saved.
                            vc.setAmount(Double.parseDouble(edtSaleAmount.getText().toString()));
                            vc.setPcs(Integer.parseInt(edtPcs.getText().toString()));
                            // Update flag 0 is set before writing, the opposite of the 1 given to
                            // postponed rows and to rows pulled from the server.
                            vc.setUpdateFlag(0);
                            dbHelper.updateLastVisit(vc);
                            // Reloaded the same way as after a postpone, clearing the open-row
                            // index, since the index referred to the old list.
                            retailerClassArrayList = dbHelper.getSearchedFollowedRetailerList("", pref.getInt(context.getResources().getString(R.string.key_user_id), 0));
                            pos = -1;
                            notifyDataSetChanged();
                            if (NetworkUtil.getConnectivityStatus(context) != 0) {
                                // The sync runs off the UI thread through FollowUpSyncTask, behind a
                                // progress dialog.
                                new FollowUpSyncTask().execute();
                            }
                            CustomToast.show(context, "Sale Detail Updated");
                        } else {
                            CustomToast.show(context, "Please enter proper value");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isButtonClick = 1;
                    }
                }
            });
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            if (!dialog.isShowing()) {
                dialog.show();
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    isButtonClick = 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps in a new list, such as a filtered one, and clears the open-row index because the old
     * index would point into the previous list. The items' own clicked flags are left as they are.
     */
    public void filterList(ArrayList<RetailerClass> retailerClassArrayList) {
        this.retailerClassArrayList = retailerClassArrayList;
        pos = -1;
        notifyDataSetChanged();
    }

    /**
     * Shows a progress dialog while a SyncDataIntentService instance uploads pending follow-ups
     * off the UI thread, then closes the dialog. onPreExecute and onPostExecute run on the UI
     * thread and doInBackground on a worker thread. Connectivity is checked again in the
     * background step as well as by the callers.
     */
    class FollowUpSyncTask extends AsyncTask<Void, Void, Void> {
        Dialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = CustomProgressDialog.show(context);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (NetworkUtil.getConnectivityStatus(context) != 0) {
                SyncDataIntentService ss = new SyncDataIntentService();
                // The instance gets the context through callSetVeriables before its JSON builders
                // and its upload are called; the final true is passed to the upload as is.
                ss.callSetVeriables(context);
                ss.callGetAllFollowUpSyncService(ss.createGetAllFollowUpSyncJson(), ss.createGetAllUpdateFollowUpSyncJson(), true);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            // The progress dialog is dismissed only if it is still showing.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
