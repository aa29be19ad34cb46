/*
 * Shows a searchable list of AsmWiseSrClass rows loaded from DBHelper, with totals for visits and
 * sales, and opens RetailerListActivity for the row the user taps. onResume drives each refresh:
 * when online it may push follow-up visits, then resets the stored key_user_id to the parent id,
 * reloads the list and reapplies the search text. The option popup can relaunch this screen, run a
 * full sync through syncAll, whose progress arrives in onProgressUpdate, or log out. The
 * key_user_id preference is the shared state: itemTypeCallBack sets it to the chosen SR before
 * leaving, and onResume restores it on return.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.adapter.AdapterRecyclerAsmWiseSr;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressBarDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.interfaces.ItemTypeCallBack;
import com.talvazo.barikicrm.interfaces.OnProgressUpdateListener;
import com.talvazo.barikicrm.pojo.AsmWiseSrClass;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AsmWiseSrActivity extends AppCompatActivity implements View.OnClickListener, TextWatcher , ItemTypeCallBack, OnProgressUpdateListener
{
	private Context context;
	private TextView txtAvgVisit, txtDueVisit, txtTotalVisit, txtPrimarySale, txtSecSale, txtNoOfVisit;
	private AppCompatEditText edtRetailerSearch;
	private DBHelper dbHelper;
	private ImageView imgOption,imgAddRetailer;
	private SharedPreferences pref;
	SharedPreferences.Editor editor;
	SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	/**
	 * Digits are not pattern letters, so the six zeros are literal and a formatted time always
	 * reads as midnight of its day; fillSrList uses it for a start-of-today stamp.
	 */
	SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMdd000000", Locale.getDefault());

	private Handler mHandler;
	private Runnable mStatusChecker;
	private long mInterval = 30 * 1000; // 30 seconds in milliseconds
	RecyclerView srRecyclerView;

	private AdapterRecyclerAsmWiseSr adapterRecyclerAsmWiseSr;
	ArrayList<AsmWiseSrClass> asmWiseSrArrayList;
	/**
	 * Created by syncAll before each sync and read by onProgressUpdate; it stays null until the
	 * first sync starts, which onProgressUpdate and onPostExecute check for.
	 */
	CustomProgressBarDialog customProgressBarDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asm_wise_sr);
		context = this.getApplicationContext();
		initValues();
		// Runs after initValues because dbHelper is only created there.
		dbHelper.backUpDataBase(getApplicationContext());
	}


	/**
	 * Binds preferences, the database helper and views; everything sits in one try, so an
	 * exception leaves the fields after the failing line null.
	 */
	private void initValues()
	{
		try {
			pref = PreferenceManager.getDefaultSharedPreferences(this);
			editor = pref.edit();
			dbHelper = new DBHelper(this);
			imgOption = (ImageView) findViewById(R.id.imgOptionActAsmWiseSr);
			edtRetailerSearch = (AppCompatEditText) findViewById(R.id.edtSearchActAsmWiseSr);
			edtRetailerSearch.addTextChangedListener(this);
			srRecyclerView = findViewById(R.id.recyclerRetailerActAsmWiseSr);
			txtDueVisit = (TextView) findViewById(R.id.txtDueVisitActAsmWiseSr);
			txtTotalVisit = (TextView) findViewById(R.id.txtTotalVisitActAsmWiseSr);
			txtAvgVisit = (TextView) findViewById(R.id.txtAvgVisitActAsmWiseSr);
			txtPrimarySale = (TextView) findViewById(R.id.txtPrimarySaleActAsmWiseSr);
			txtSecSale = (TextView) findViewById(R.id.txtSecSaleActAsmWiseSr);
			imgOption.setOnClickListener(this);
		}catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Builds a fresh popup on each tap, pinned to the top-right corner with a transparent
	 * background, and wires one listener per menu row before showing it.
	 */
	private void openOptionMenu() {
		try {
			LayoutInflater factory = LayoutInflater.from(this);
			final View dialogView = factory.inflate(R.layout.popup_option, null);
			final Dialog dialog = new Dialog(this, R.style.NewDialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(dialogView);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
			wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
			wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			int[] location = new int[2];
			imgOption.getLocationOnScreen(location);
			wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
			wmlp.copyFrom(dialog.getWindow().getAttributes());
			// location[1] is the icon's top edge on screen, so the popup starts 35 pixels below
			// that edge.
			wmlp.y = (location[1]) + 35;
			wmlp.x = location[1] - 35;
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


			TextView txtSrName;
			LinearLayout llHome, llPjp, llReport, llDistrStock, llSync, llLogout;
			txtSrName =  dialog.findViewById(R.id.txtSrNamePopupOption);
			llHome =  dialog.findViewById(R.id.llHomePopupOption);
			llPjp =  dialog.findViewById(R.id.llPjpPopupOption);
			llReport =  dialog.findViewById(R.id.llReportPopupOption);
			llDistrStock = dialog.findViewById(R.id.llDistrStockPopupOption);
			llSync =  dialog.findViewById(R.id.llSyncPopupOption);
			llLogout =  dialog.findViewById(R.id.llLogoutPopupOption);
			// Only Home, Sync and Logout are shown; the hidden rows keep their listeners below but
			// cannot be tapped while gone.
			llPjp.setVisibility(View.GONE);
			llReport.setVisibility(View.GONE);
			llDistrStock.setVisibility(View.GONE);
			llSync.setVisibility(View.VISIBLE);
			txtSrName.setText(pref.getString(getResources().getString(R.string.key_user_name), ""));

			// Home reloads this screen: it finishes and relaunches the same intent with
			// transitions set to zero, so onCreate and onResume run again without animation.
			llHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					AsmWiseSrActivity.this.finish();
					overridePendingTransition(0, 0);
					startActivity(getIntent());
					overridePendingTransition(0, 0);
				}
			});
			llPjp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					if(NetworkUtil.getConnectivityStatus(AsmWiseSrActivity.this) != 0) {
						Intent intent = new Intent(AsmWiseSrActivity.this, PjpDayActivity.class);
						startActivity(intent);
					}else{
						CustomToast.show(AsmWiseSrActivity.this,"Please check your Internet Connection");
					}
				}
			});

			llReport.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					if(NetworkUtil.getConnectivityStatus(AsmWiseSrActivity.this) != 0) {
						startActivity(new Intent(AsmWiseSrActivity.this, ReportActivity.class));
					}else{
						CustomToast.show(AsmWiseSrActivity.this,"Please check your Internet Connection");
					}
				}
			});
			llDistrStock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					if(NetworkUtil.getConnectivityStatus(AsmWiseSrActivity.this) != 0) {
						startActivity(new Intent(AsmWiseSrActivity.this, DistributorStockRecordActivity.class));
					}else{
						CustomToast.show(AsmWiseSrActivity.this,"Please check your Internet Connection");
					}

				}
			});
			llSync.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					if(NetworkUtil.getConnectivityStatus(AsmWiseSrActivity.this) != 0) {
						// Registers this activity before the sync starts so progress reported by
						// SyncDataIntentService reaches onProgressUpdate and the dialog that
						// syncAll creates.
						SyncDataIntentService.setOnProgressChangedListener(AsmWiseSrActivity.this);
						new syncAll().execute();
					}else{
						CustomToast.show(AsmWiseSrActivity.this,"Please check your Internet Connection");
					}

				}
			});
			llLogout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					// Logout is refused while retailers or updated visits still wait for sync;
					// otherwise the session is reset and LoginActivity starts in a cleared task,
					// so Back cannot return here.
					if(dbHelper.getIsRetailerListForSync() || dbHelper.getIsAllUpdatedVisitsSync()){
						CustomToast.show(AsmWiseSrActivity.this,"Please Sync first and then Logout");
					}else{
						CommonClass.CommonClass().resetAllOnLogOut(AsmWiseSrActivity.this);
						Intent intent = new Intent(AsmWiseSrActivity.this, LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				}
			});

			if (!dialog.isShowing()) {
				dialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Stamps the SR table with the start of today, reads the rows matching search, and rebuilds
	 * the adapter only when rows exist; with none, the recycler keeps whatever adapter it had.
	 * setSummary runs in both cases, so an empty list shows zero totals.
	 */
	private void fillSrList(String search) {
		try {
			Calendar c = Calendar.getInstance();
			dbHelper.updateTable_AsmWiseSr(df1.format(c.getTime()));
			asmWiseSrArrayList = dbHelper.getAsmWiseSrArrayList(search);
			if (asmWiseSrArrayList.size() > 0) {
				adapterRecyclerAsmWiseSr = new AdapterRecyclerAsmWiseSr(AsmWiseSrActivity.this, asmWiseSrArrayList,this);
				srRecyclerView.setAdapter(adapterRecyclerAsmWiseSr);
			}
			setSummary();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sums visits, due visits and both sales over the unfiltered list, so searching never changes
	 * the totals. Example: two rows with 10 and 5 visits and primary sales 12.5 and 7.5 give a
	 * total of 15 and a primary sale of 20.0.
	 */
	private void setSummary(){
		try {
			int sumOfTotalVisit = 0, sumOfDueVisit = 0;
			BigDecimal sumOfPriSale = new BigDecimal(0);
			BigDecimal sumOfSecSale = new BigDecimal(0);
			for (int i = 0; i < asmWiseSrArrayList.size(); i++) {
				sumOfTotalVisit = sumOfTotalVisit + asmWiseSrArrayList.get(i).getNoOfVisit();
				sumOfDueVisit = sumOfDueVisit + asmWiseSrArrayList.get(i).getPendingVisitCount();
				sumOfPriSale = sumOfPriSale.add((BigDecimal.valueOf(  asmWiseSrArrayList.get(i).getPriSales().doubleValue())));
				sumOfSecSale = sumOfSecSale.add((BigDecimal.valueOf( asmWiseSrArrayList.get(i).getAmount())));
			}
			txtTotalVisit.setText("" + sumOfTotalVisit);
			txtDueVisit.setText("" + sumOfDueVisit);
			txtPrimarySale.setText("" + sumOfPriSale);
			txtSecSale.setText("" + sumOfSecSale);

			Calendar cal = Calendar.getInstance();
			int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
			// Integer division by the day of the month, which is never below 1: 15 visits on the
			// 4th day shows 3, dropping the remainder.
			txtAvgVisit.setText("" + sumOfTotalVisit / dayOfMonth);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.imgOptionActAsmWiseSr) {
				openOptionMenu();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Filters through the adapter, skipped when the list is empty because the adapter is only
	 * created for a non-empty list; the filtered rows are what itemTypeCallBack indexes.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		try {
			if(!asmWiseSrArrayList.isEmpty()) {
				adapterRecyclerAsmWiseSr.getFilter().filter(s.toString());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		//start repeat visit sync
		if(NetworkUtil.getConnectivityStatus(this) != 0) {
			if(dbHelper.getAllVisitsByFollowUpId().size() > 0) {
				try {
					SyncDataIntentService syncDataIntentService = new SyncDataIntentService();
					syncDataIntentService.callSetVeriables(this);
					String requestJson = syncDataIntentService.createGetAllFollowUpSyncJson();
					String requestUpdateJson = syncDataIntentService.createGetAllUpdateFollowUpSyncJson();
					syncDataIntentService.callGetAllFollowUpSyncService( requestJson,requestUpdateJson, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		try {
			// Restores key_user_id to the parent id, or 0 when that is unset, undoing the SR id
			// that itemTypeCallBack stored before opening RetailerListActivity.
			editor.putInt(getResources().getString(R.string.key_user_id), pref.getInt(getResources().getString(R.string.key_parent_asmid), 0));
			editor.apply();
			// The whole list is reloaded and the current search text reapplied to it, so the list
			// matches the box after returning and later edits filter every SR.
			fillSrList("");
			afterTextChanged(edtRetailerSearch.getText());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void itemTypeCallBack(int position) {
		try {
			// position indexes the adapter's filtered list, so after a search the tapped row's SR
			// is used, not the row at that index in the full list.
			editor.putInt(getResources().getString(R.string.key_user_id), adapterRecyclerAsmWiseSr.filterAsmWiseSrArrayList.get(position).getSrId());
			editor.apply();
			startActivity(new Intent(this,RetailerListActivity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the full sync off the UI thread while the progress dialog is shown; connectivity is
	 * checked again in doInBackground since it can drop between the tap and the run.
	 */
	private class syncAll extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			customProgressBarDialog = new CustomProgressBarDialog(AsmWiseSrActivity.this);
			customProgressBarDialog.processDialogStart();

		}
		@Override
		protected Void doInBackground(Void... voids) {
			if (NetworkUtil.getConnectivityStatus(AsmWiseSrActivity.this) != 0) {
				SyncDataIntentService syncDataIntentService = new SyncDataIntentService();
				syncDataIntentService.callAllSyncService(AsmWiseSrActivity.this);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (customProgressBarDialog != null) {
				customProgressBarDialog.processDialogStop();
			}
			// Reloads with an empty search after the sync, so the full list is shown and the
			// totals reflect the synced data.
			fillSrList("");
		}
	}

	@Override
	public void onProgressUpdate(int progressCurrent) {
		if(customProgressBarDialog != null) {
			customProgressBarDialog.setProgress(progressCurrent);
		}
	}
	}
