/*
 * Hosts the report screen: a left drawer lists report kinds, and picking one highlights its row,
 * closes the drawer, sets the title text and swaps the matching report fragment into the frame
 * layout. Each swap adds a back-stack entry named after the report, and the back handler reads
 * those names to restore the title of the report it reveals. A toolbar icon opens a popup dialog
 * that jumps to other screens or logs out. The view fields set in initValues are shared by every
 * other method, so it must run before the toolbar and drawer setup in onCreate.
 */
package com.talvazo.barikicrm.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.fragments.BarikiRetailerYSReportFragment;
import com.talvazo.barikicrm.fragments.MainReportFragment;
import com.talvazo.barikicrm.fragments.TotalListReportFragment;
import com.talvazo.barikicrm.fragments.VisitReportFragment;
import com.talvazo.barikicrm.fragments.YearlySalesReportFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * One onClick implementation serves the toolbar option icon and the four clickable drawer rows,
 * telling them apart by view id.
 */
public class ReportActivity extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    /**
     * Default shared preferences; the popup reads the user name and user type from it.
     */
    SharedPreferences pref;
    private NavigationView navViewLeft;
    private FrameLayout frameLayout;
    private Toolbar toolBar;
    /**
     * Each drawer report has a row container, an arrow icon and a label; the arrow and label are
     * the parts recoloured to show the selection.
     */
    private TextView txtTitle, txtVisitReport, txtYearlySalesReport, txtBarikiRetailerYearlySalesReport, txtBarikiRetailerReport, txtListingReport;
    private ImageView imgOption, imgArrowVisitReport, imgArrowYearlySalesReport, imgArrowBarikiRetailerYearlySalesReport, imgArrowBarikiRetailerReport, imgArrowListingReport;
    private LinearLayout llVisitReport, llYearlySalesReport, llBarikiRetailerYearlySalesReport, llBarikiRetailerReport, llListingReport;
    /**
     * Built in setNavigationAndToolBar and registered as a drawer listener so the toolbar icon
     * follows the drawer's open state.
     */
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Must come before setNavigationAndToolBar, which reads the toolBar and drawerLayout
        // fields that initValues fills in.
        initValues();
        setNavigationAndToolBar();

        // This runs on the first creation only, so the main report is the first entry of the
        // back stack; a recreated activity keeps the reports the fragment manager restores.
        if (savedInstanceState == null) {
            openDefaultFragment();
        }
    }

    /**
     * Installs the custom toolbar as the action bar and ties a drawer toggle to it. The toggle's
     * overridden item handler opens or closes the left drawer on the home item and returns false.
     */
    private void setNavigationAndToolBar() {
        try {
            setSupportActionBar(toolBar);
            toggle = new ActionBarDrawerToggle(
                    this, drawerLayout, toolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public boolean onOptionsItemSelected(MenuItem item) {
                    if (item != null && item.getItemId() == android.R.id.home) {
                        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            drawerLayout.openDrawer(Gravity.LEFT);
                        }
                    }
                    return false;
                }
            };
            drawerLayout.addDrawerListener(toggle);
            // Aligns the toggle's icon with the drawer's current open or closed state.
            toggle.syncState();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds every view the activity uses and registers this activity as click listener for the
     * option icon and four drawer rows. Any exception is logged, and fields not yet assigned stay
     * null; later methods wrapped in try/catch then only log.
     */
    private void initValues() {
        try{
            pref = PreferenceManager.getDefaultSharedPreferences(this);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            navViewLeft = (NavigationView) findViewById(R.id.navViewLeftActReport);
            toolBar = (Toolbar) findViewById(R.id.toolbar);
            frameLayout = (FrameLayout) findViewById(R.id.frameLayoutActReport);
            imgOption = (ImageView) findViewById(R.id.imgOptionActReport);
            txtTitle = (TextView) findViewById(R.id.txtTitleActReport);

            llVisitReport = findViewById(R.id.llVisitReportActReport);
            imgArrowVisitReport = findViewById(R.id.imgArrowVisitReportActReport);
            txtVisitReport = findViewById(R.id.txtVisitReportActReport);
            llYearlySalesReport = findViewById(R.id.llYearlySalesReportActReport);
            imgArrowYearlySalesReport = findViewById(R.id.imgArrowYearlySalesReportActReport);
            txtYearlySalesReport = findViewById(R.id.txtYearlySalesReportActReport);
            llBarikiRetailerYearlySalesReport = findViewById(R.id.llBarikiRetailerYearlySalesReportActReport);
            imgArrowBarikiRetailerYearlySalesReport = findViewById(R.id.imgArrowBarikiRetailerYearlySalesReportActReport);
            txtBarikiRetailerYearlySalesReport = findViewById(R.id.txtBarikiRetailerYearlySalesReportActReport);
            llBarikiRetailerReport = findViewById(R.id.llBarikiRetailerReportActReport);
            imgArrowBarikiRetailerReport = findViewById(R.id.imgArrowBarikiRetailerReportActReport);
            txtBarikiRetailerReport = findViewById(R.id.txtBarikiRetailerReportActReport);
            // The Bariki retailer report row is hidden and never gets a click listener, and
            // setColorOnSelectedDrawerItem has no case for it.
            llBarikiRetailerReport.setVisibility(View.GONE);
            llListingReport = findViewById(R.id.llListingReportActReport);
            imgArrowListingReport = findViewById(R.id.imgArrowListingReportActReport);
            txtListingReport = findViewById(R.id.txtListingReportActReport);

            imgOption.setOnClickListener(this);

            llVisitReport.setOnClickListener(this);
            llListingReport.setOnClickListener(this);
            llBarikiRetailerYearlySalesReport.setOnClickListener(this);
            llYearlySalesReport.setOnClickListener(this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Writes to the custom title TextView, not the action bar. Calls with a string literal resolve
     * to this String overload rather than Activity.setTitle(CharSequence).
     */
    public void setTitle(String title) {
        try {
            txtTitle.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each open method follows the same pattern: pop any existing entry with this name, including
     * everything above it, then replace the frame content and push a new entry with the same name.
     * The pop is queued before the commit, so it runs first. On first launch the stack is empty,
     * the pop does nothing and the stack becomes [Main].
     */
    public void openDefaultFragment() {
        setTitle("Report");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        MainReportFragment fragment = new MainReportFragment();
        fragmentManager.
                popBackStack("MainReportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.replace(R.id.frameLayoutActReport, fragment);
        fragmentTransaction.addToBackStack("MainReportFragment");
        fragmentTransaction.commit();
    }

    /**
     * Example of the pop: with stack [Main, Visit, YearlySales], this pops Visit and YearlySales,
     * leaving [Main], then pushes Visit, giving [Main, Visit]. A report is never on the stack
     * twice.
     */
    public void openVisitReportFragment() {
        setTitle("Visit Report");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        VisitReportFragment fragment = new VisitReportFragment();
        fragmentManager.
                popBackStack("VisitReportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.replace(R.id.frameLayoutActReport, fragment);
        fragmentTransaction.addToBackStack("VisitReportFragment");
        fragmentTransaction.commit();
    }

    /**
     * The name here and the title must match case 2 in onBackPressed, or going back to this report
     * leaves the title unchanged.
     */
    public void openTotalListReportFragment() {
        setTitle("Total List Report");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        TotalListReportFragment fragment = new TotalListReportFragment();
        fragmentManager.
                popBackStack("TotalListReportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.replace(R.id.frameLayoutActReport, fragment);
        fragmentTransaction.addToBackStack("TotalListReportFragment");
        fragmentTransaction.commit();
    }

    /**
     * The name and title pair with case 3 in onBackPressed; a change to one needs the same change
     * to the other.
     */
    public void openBarikiRetailerYSReportFragment() {
        setTitle("Bariki Retailer Yearly Sales Report");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BarikiRetailerYSReportFragment fragment = new BarikiRetailerYSReportFragment();
        fragmentManager.
                popBackStack("BarikiRetailerYSReportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.replace(R.id.frameLayoutActReport, fragment);
        fragmentTransaction.addToBackStack("BarikiRetailerYSReportFragment");
        fragmentTransaction.commit();
    }

    /**
     * The name and title pair with case 4 in onBackPressed.
     */
    public void openYearlySalesReportFragment() {
        setTitle("Yearly Sales Report");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        YearlySalesReportFragment fragment = new YearlySalesReportFragment();
        fragmentManager.
                popBackStack("YearlySalesReportFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.replace(R.id.frameLayoutActReport, fragment);
        fragmentTransaction.addToBackStack("YearlySalesReportFragment");
        fragmentTransaction.commit();
    }

    /**
     * Resets the four selectable rows to the inactive arrow and black text, then marks only the
     * clicked row with the active arrow and theme colour. A view id with no case leaves every row
     * inactive.
     */
    private void setColorOnSelectedDrawerItem(View v) {
        try {
            imgArrowVisitReport.setImageResource(R.drawable.arrow_drawer_icon);
            txtVisitReport.setTextColor(getResources().getColor(R.color.color_txt_black));
            imgArrowYearlySalesReport.setImageResource(R.drawable.arrow_drawer_icon);
            txtYearlySalesReport.setTextColor(getResources().getColor(R.color.color_txt_black));
            imgArrowBarikiRetailerYearlySalesReport.setImageResource(R.drawable.arrow_drawer_icon);
            txtBarikiRetailerYearlySalesReport.setTextColor(getResources().getColor(R.color.color_txt_black));
            imgArrowListingReport.setImageResource(R.drawable.arrow_drawer_icon);
            txtListingReport.setTextColor(getResources().getColor(R.color.color_txt_black));

            switch (v.getId()) {
                case R.id.llBarikiRetailerYearlySalesReportActReport:
                    imgArrowBarikiRetailerYearlySalesReport.setImageResource(R.drawable.arrow_drawer_icon_active);
                    txtBarikiRetailerYearlySalesReport.setTextColor(getResources().getColor(R.color.color_theme));
                    break;
                case R.id.llListingReportActReport:
                    imgArrowListingReport.setImageResource(R.drawable.arrow_drawer_icon_active);
                    txtListingReport.setTextColor(getResources().getColor(R.color.color_theme));
                    break;
                case R.id.llVisitReportActReport:
                    imgArrowVisitReport.setImageResource(R.drawable.arrow_drawer_icon_active);
                    txtVisitReport.setTextColor(getResources().getColor(R.color.color_theme));
                    break;
                case R.id.llYearlySalesReportActReport:
                    imgArrowYearlySalesReport.setImageResource(R.drawable.arrow_drawer_icon_active);
                    txtYearlySalesReport.setTextColor(getResources().getColor(R.color.color_theme));
                    break;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog from popup_option on every call and wires its rows. Each row handler
     * dismisses the dialog first, then navigates or shows a toast.
     */
    private void openOptionMenu() {
        try {
            final Dialog dialog;
            LayoutInflater inflater = (LayoutInflater) ReportActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_option, null);
            dialog = new Dialog(ReportActivity.this, R.style.NewDialog);
            // The no-title feature is requested before setContentView, since Dialog only accepts
            // window features before content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // getLocationOnScreen fills index 0 with the icon's screen x and index 1 with its
            // screen y.
            int[] location = new int[2];
            imgOption.getLocationOnScreen(location);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.x = location[1] - 35;
            lp.y = location[1] + 35;
            // A transparent window background leaves only the inflated popup layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            TextView txtSrName = dialog.findViewById(R.id.txtSrNamePopupOption);
            LinearLayout llHome = dialog.findViewById(R.id.llHomePopupOption);
            LinearLayout llPjp = dialog.findViewById(R.id.llPjpPopupOption);
            LinearLayout llReport = dialog.findViewById(R.id.llReportPopupOption);
            LinearLayout llDistrStock = dialog.findViewById(R.id.llDistrStockPopupOption);

            // Shows the saved user name, or an empty label when the key was never stored.
            txtSrName.setText(pref.getString(getResources().getString(R.string.key_user_name), ""));
            llHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    Intent in;
                    // User type 1 goes to AsmWiseSrActivity; any other value, including the
                    // default 0 when the key is missing, goes to RetailerListActivity.
                    int userType = pref.getInt(getResources().getString(R.string.key_user_type), 0);
                    if (userType == 1)
                        in = new Intent(ReportActivity.this, AsmWiseSrActivity.class);
                    else
                        in = new Intent(ReportActivity.this, RetailerListActivity.class);
                    // CLEAR_TASK with CLEAR_TOP clears the activities above the home screen, and
                    // finish() then ends this one as well.
                    in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                    finish();
                }
            });
            llPjp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    // A connectivity status of 0 counts as offline and shows a toast. Any other
                    // value opens the PJP screen and finishes this activity.
                    if (NetworkUtil.getConnectivityStatus(ReportActivity.this) != 0) {
                        Intent in = new Intent(ReportActivity.this, PjpDayActivity.class);
                        startActivity(in);
                        finish();
                    } else {
                        CustomToast.show(ReportActivity.this, "Please check your Internet Connection");
                    }
                }
            });
            llReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (NetworkUtil.getConnectivityStatus(ReportActivity.this) != 0) {
                        // Starts a fresh copy of this activity and finishes the current one, so
                        // the new copy begins with only the main report on its back stack.
                        Intent in = new Intent(ReportActivity.this, ReportActivity.class);
                        startActivity(in);
                        finish();
                    } else {
                        CustomToast.show(ReportActivity.this, "Please check your Internet Connection");
                    }
                }
            });
            llDistrStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    if (NetworkUtil.getConnectivityStatus(ReportActivity.this) != 0) {
                        Intent in = new Intent(ReportActivity.this, DistributorStockRecordActivity.class);
                        startActivity(in);
                        finish();
                    } else {
                        CustomToast.show(ReportActivity.this, "Please check your Internet Connection");
                    }
                }
            });
            LinearLayout llLogout = dialog.findViewById(R.id.llLogoutPopupOption);
            llLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    DBHelper dbHelper = new DBHelper(ReportActivity.this);
                    // Logout goes ahead only when both sync checks return false; if either is
                    // true, the toast asks the user to sync and nothing is reset.
                    if (dbHelper.getIsRetailerListForSync() == false && dbHelper.getIsAllUpdatedVisitsSync() == false) {
                        CommonClass.CommonClass().resetAllOnLogOut(ReportActivity.this);
                        //Go to login page
                        Intent in = new Intent(ReportActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK starts login in a fresh task, and
                        // finishAffinity then finishes the activities that share this one's
                        // affinity.
                        in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                        finishAffinity();
                    } else {
                        CustomToast.show(ReportActivity.this, "Please Sync first and then Logout");
                    }
                }
            });
            // Shows the dialog built in this call only if it is not already showing.
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * For each drawer row: highlight the row, close the drawer if it is open, then open that row's
     * report. The option icon only opens the popup. Ids without a case are ignored, and exceptions
     * are logged.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.imgOptionActReport:
                    openOptionMenu();
                    break;
                case R.id.llBarikiRetailerYearlySalesReportActReport:
                    setColorOnSelectedDrawerItem(v);
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    openBarikiRetailerYSReportFragment();
                    break;
                case R.id.llListingReportActReport:
                    setColorOnSelectedDrawerItem(v);
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    openTotalListReportFragment();
                    break;
                case R.id.llVisitReportActReport:
                    setColorOnSelectedDrawerItem(v);
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    openVisitReportFragment();
                    break;
                case R.id.llYearlySalesReportActReport:
                    setColorOnSelectedDrawerItem(v);
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    openYearlySalesReportFragment();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // An open drawer takes the back press first; the stack is left untouched until the drawer
        // is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }else if (fragmentManager.getBackStackEntryCount() > 1) {
            // Restore the title of the entry that becomes visible after popping
            String fragmentTag =
                    fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2).getName();
            // The entry at count - 2 is the one revealed by the pop. Example: with stack [Main,
            // Visit], the count is 2 and index 0 is "MainReportFragment", so the title becomes
            // "Report" before Visit is popped.
            int visibleReport = -1;
            // These tag strings must stay identical to the names passed to addToBackStack in the
            // open*Fragment methods. Any other name leaves visibleReport at -1, so neither a
            // title is set nor a pop is made.
            switch (fragmentTag) {
                case "MainReportFragment":
                    visibleReport = 0;
                    break;
                case "VisitReportFragment":
                    visibleReport = 1;
                    break;
                case "TotalListReportFragment":
                    visibleReport = 2;
                    break;
                case "BarikiRetailerYSReportFragment":
                    visibleReport = 3;
                    break;
                case "YearlySalesReportFragment":
                    visibleReport = 4;
                    break;
            }
            // Each code maps to the title its open method sets; the title is set before the
            // asynchronous pop, so it changes ahead of the fragment swap.
            switch (visibleReport) {
                case 0:
                    setTitle("Report");
                    fragmentManager.popBackStack();
                    break;
                case 1:
                    setTitle("Visit Report");
                    fragmentManager.popBackStack();
                    break;
                case 2:
                    setTitle("Total List Report");
                    fragmentManager.popBackStack();
                    break;
                case 3:
                    setTitle("Bariki Retailer Yearly Sales Report");
                    fragmentManager.popBackStack();
                    break;
                case 4:
                    setTitle("Yearly Sales Report");
                    fragmentManager.popBackStack();
                    break;
            }
        } else {
            // Reached with one entry or none, for example [Main] alone. finish() follows so the
            // activity closes even if the fragment manager handles the back press by popping the
            // remaining entry.
            super.onBackPressed();
            finish();
        }
    }
}
