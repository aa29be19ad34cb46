/*
 * Drives a form that either creates a retailer or edits one stored under a mobile number passed as
 * the "MobileNo" extra. onCreate binds the views, loads and pre-fills the stored record in edit
 * mode, then fills the spinners, which preselect the saved values when editing. The listeners
 * write each choice into activity fields such as srId, distributorId, countryId, stateId, pjpDay,
 * isFirstWeek, classification, isFollow and isRetailer. validation checks those fields, and
 * SaveRetailerTask reads them to insert or update the record, its visit rows and its images.
 * Photos from the camera or gallery are kept in two parallel lists, shown as up to three
 * thumbnails and written to storage on save.
 */
package com.talvazo.barikicrm.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.common.NetworkUtil;
import com.talvazo.barikicrm.common.SyncDataIntentService;
import com.talvazo.barikicrm.custom.CustomProgressDialog;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.custom.SquareImageView;
import com.talvazo.barikicrm.database.DBHelper;
import com.talvazo.barikicrm.pojo.CountryClass;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.pojo.PjpWorkingDayClass;
import com.talvazo.barikicrm.pojo.RetailerClass;
import com.talvazo.barikicrm.pojo.SRDetailClass;
import com.talvazo.barikicrm.pojo.StateClass;
import com.talvazo.barikicrm.pojo.VisitClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One instance serves as the listener for three kinds of events: view clicks, the two toggle
 * buttons, and radio-group changes for both the classification group and the two week groups of
 * the PJP popup. Each handler branches on the id of the view or group that fired.
 */
public class NewRetailerActivity extends AppCompatActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

//    List declaration
    ArrayList<RetailerClass> retailerClassArrayList;
    /**
     * Bitmaps picked so far, in display order. Index i fills thumbnail slot i, matches
     * close-button tag i and becomes file suffix _i.jpg on save. Every add and remove also touches
     * strImagePathArrayList at the same index, so the two lists stay the same length.
     */
    private ArrayList<Bitmap> bitmapArrayList;
    /**
     * File names that run parallel to bitmapArrayList. In edit mode they come from the stored
     * record; for new picks they are built from selectedPath plus ".jpg".
     */
    ArrayList<String> strImagePathArrayList;

//    ImageView and Text View declaration
    private ImageView imgOption, imgBrowse;
    /**
     * The three close icons carry the tags 0, 1 and 2, set in initValues. onClick uses the tag as
     * the list index to remove.
     */
    private ImageView imgCloseOne, imgCloseTwo, imgCloseThree;
    private TextView txtTitle;
    private SquareImageView imgRetailerImageOne, imgRetailerImageTwo, imgRetailerImageThree;
    private AppCompatTextView txtBtnSave;

//    Radio Group and Check Box declaration
    private RadioGroup rgClassification, rgWeek1PopupPjpDay, rgWeek2PopupPjpDay;
    /**
     * Toggle state is copied into isFollow and isRetailer by onCheckedChanged(CompoundButton,
     * boolean). SaveRetailerTask reads those booleans, not the views.
     */
    private ToggleButton chkFollow, chkRetailer;

//    Edit Text declaration
    private TextInputEditText edtSrName, edtDistributorName, edtJewelersName, edtContactPerson, edtStreetOne, edtStreetTwo;
    private TextInputEditText edtCity, edtPincode, edtMobileNo, edtLandlineNo, edtEmailid, edtFax, edtPjpDay;
    /**
     * These are static so the static DatePickerFragment can write the chosen date into them
     * without a reference to the activity. initValues reassigns them, so they always point at the
     * views of the most recently created instance.
     */
    private static TextInputEditText edtBirthDate, edtAnnDate;

//    Linear Layout declaration
    private LinearLayout llRetailerImages;

    //    Spinner Layout declaration
    private AppCompatSpinner spnSrCode, spnDistributorCode, spnPjpWeak, spnPjpDay, spnCountry, spnState, spnClassification;

    /**
     * Rebuilt on every popupPjpDay call. onCheckedChanged dismisses it once a day is picked, and
     * the close icon dismisses it as well.
     */
    private Dialog dialogPjpDay;
    ProgressDialog dialog;

    private DBHelper dbHelper;
    SharedPreferences pref;
    /**
     * The stored record loaded in edit mode. It is only assigned when the "MobileNo" extra is
     * present, and every read of it sits behind an isEditRetailer check or inside
     * fillEdtRetailerDetails, which runs only in edit mode.
     */
    RetailerClass edtRetailerDetail;

    /**
     * df is the stored form, 14 digits running from year down to seconds, and df1 is the
     * day/month/year form shown in the date fields. fillEdtRetailerDetails converts from df to
     * df1, and SaveRetailerTask converts back.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    SimpleDateFormat df1 = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    /**
     * Request codes that select the branch in onActivityResult. Code 1 means a full-size photo
     * written to a file, 2 means the camera's small bitmap in the result extras, and 3 means a
     * gallery pick.
     */
    private static final int PICK_USING_CAMERA  = 1;
    private static final int PICK_USING_CAMERA_THUMBNAIL  = 2;
    private static final int PICK_FROM_GALLERY  = 3;

    /**
     * For these ids, 0 means nothing has been chosen. The spinner placeholders reset them to 0,
     * and validation refuses to save while any of them is still 0.
     */
    private int countryId =0;
    private int stateId =0;
    private int srId =0;
    private int distributorId =0;
    private String distributorCode = "";
    /**
     * pjpDay is the committed visit day that validation and the save read. tempPjpDay holds the
     * day while onCheckedChanged works out the week. pjpWeak is the week label used as the prefix
     * of the edtPjpDay text.
     */
    String pjpDay = "", tempPjpDay = "", pjpWeak = "", classification = "";
    /**
     * isFirstWeek is true for the week 1/3 schedule and false for week 2/4. tempIsFirstWeek plays
     * the same scratch role as tempPjpDay.
     */
    private boolean isFirstWeek = false, tempIsFirstWeek = false, isFollow = false, isRetailer = false,
            isEditRetailer = false,isFirstVisit = false;
    /**
     * Id of the last radio button checked in the PJP popup, or 0 if none. popupPjpDay re-checks it
     * when the popup is rebuilt and shows the close icon only when it is non-zero.
     */
    private int chkId = 0;


    /**
     * The order of calls matters. initValues must run first because every later step uses the
     * bound views and dbHelper. isEditRetailer must be set before the fill methods, because they
     * read it to decide whether to preselect the stored values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_retailer);

            initValues();

            Bundle bundle =getIntent().getExtras();

            // A "MobileNo" extra switches the form to edit mode. If "From" also equals
            // "TotalList", ignoring case, makeOnline is set, which makes the save call the sync
            // service directly instead of enqueueing work.
            if(bundle!=null && bundle.containsKey("MobileNo")) {
                    isEditRetailer = true;
                    txtTitle.setText("Update Retailer Contact Details");
                    edtRetailerDetail = dbHelper.getRetailerDetail(bundle.getString("MobileNo"));

                    if(bundle.containsKey("From"))
                    {
                        if(bundle.getString("From").equalsIgnoreCase("TotalList"))
                        {
                            makeOnline = true;
                        }
                    }
                    // Runs after isEditRetailer is set, because the PJP text, the button label and
                    // the classification check inside it are all guarded by that flag.
                    fillEdtRetailerDetails();
            }
            else
            {
                // These are the new-record defaults. Checking chkFollow fires the listener
                // attached in initValues, so isFollow becomes true. Setting chkRetailer to false
                // on a toggle that is already off changes nothing, so isRetailer keeps its default
                // of false.
                txtTitle.setText("New Retailer");
                chkFollow.setChecked(true);
                chkRetailer.setChecked(false);
            }

        fillSrCodeSpn();
        fillDistributorCodeSpn();
        fillCountrySpn();
        fillStateSpn();
    }

    /**
     * Creates the database helper, preferences and lists, binds every view and attaches the
     * listeners. If any step throws, the exception is printed and the rest of the binding is
     * skipped, leaving later fields null.
     */
    private void initValues() {
        try {
            dbHelper = new DBHelper(NewRetailerActivity.this);
            pref  = PreferenceManager.getDefaultSharedPreferences(NewRetailerActivity.this);
            retailerClassArrayList = new ArrayList<>();
            bitmapArrayList = new ArrayList<>();
            strImagePathArrayList = new ArrayList<>();

            imgOption = findViewById(R.id.imgOptionActNewRetailer);
            txtTitle = findViewById(R.id.txtTitleActNewCust);
            spnSrCode = findViewById(R.id.spnSrCodeActNewCust);
            edtSrName = findViewById(R.id.edtSrNameActNewCust);
            spnDistributorCode = findViewById(R.id.spnDistributorCodeActNewCust);
            edtDistributorName = findViewById(R.id.edtDistributorNameActNewCust);
            edtJewelersName = findViewById(R.id.edtJewelersNameActNewCust);
            TextInputLayout tilJewelersNameActNewCust = findViewById(R.id.tilJewelersNameActNewCust);
            // Html.fromHtml turns the hint string into a styled CharSequence before it is set on
            // the TextInputLayout.
            tilJewelersNameActNewCust.setHint(Html.fromHtml("Jewelers Name *"));
            edtContactPerson = findViewById(R.id.edtContactPersonActNewCust);
            TextInputLayout tilContactPersonActNewCust = findViewById(R.id.tilContactPersonActNewCust);
            tilContactPersonActNewCust.setHint(Html.fromHtml("Contact Person *"));
            edtStreetOne = findViewById(R.id.edtStreetOneActNewCust);
            edtStreetTwo = findViewById(R.id.edtStreetTwoActNewCust);
            edtCity = findViewById(R.id.edtCityActNewCust);
            edtPincode = findViewById(R.id.edtPincodeActNewCust);
            spnCountry = findViewById(R.id.spnCountryActNewCust);
            spnState = findViewById(R.id.spnStateActNewCust);
            spnPjpWeak = findViewById(R.id.spnPjpWeakActNewCust);
            spnPjpDay = findViewById(R.id.spnPjpDayActNewCust);
            edtPjpDay = findViewById(R.id.edtPjpDayActNewCust);
            edtMobileNo = findViewById(R.id.edtMobileNoActNewCust);
            edtLandlineNo = findViewById(R.id.edtLandlineNoActNewCust);
            edtEmailid = findViewById(R.id.edtEmailidActNewCust);
            edtFax = findViewById(R.id.edtFaxActNewCust);
            edtBirthDate = findViewById(R.id.edtBirthDateActNewRetailer);
            edtAnnDate = findViewById(R.id.edtAnnDateActNewRetailer);
            spnClassification = findViewById(R.id.spnClassificationActNewCust);
            rgClassification = findViewById(R.id.rgClassificationActNewCust);
            chkFollow = findViewById(R.id.chkFollowActNewCust);
            chkRetailer = findViewById(R.id.chkRetailerActNewCust);
            imgBrowse = findViewById(R.id.imgBrowseActNewCust);
            txtBtnSave = findViewById(R.id.txtSaveActNewRetailer);
            llRetailerImages= findViewById(R.id.llRetailerImagesOneActNewCust);
            // The image strip stays hidden until showAllRetailerImages finds at least one bitmap.
            llRetailerImages.setVisibility(View.GONE);
            imgRetailerImageOne= findViewById(R.id.imgRetailerImageOneActNewCust);
            imgCloseOne= findViewById(R.id.imgCloseOneActNewCust);
            imgRetailerImageTwo= findViewById(R.id.imgRetailerImageTwoActNewCust);
            imgCloseTwo= findViewById(R.id.imgCloseTwoActNewCust);
            imgRetailerImageThree= findViewById(R.id.imgRetailerImageThreeActNewCust);
            imgCloseThree= findViewById(R.id.imgCloseThreeActNewCust);

            edtBirthDate.setOnClickListener(NewRetailerActivity.this);
            edtAnnDate.setOnClickListener(NewRetailerActivity.this);
            imgOption.setOnClickListener(NewRetailerActivity.this);
            txtBtnSave.setOnClickListener(NewRetailerActivity.this);
            edtPjpDay.setOnClickListener(NewRetailerActivity.this);
            // Each tag is the slot index of its thumbnail. onClick casts the tag to int and uses
            // it to remove the matching entry from both image lists.
            imgCloseOne.setTag(0);
            imgCloseOne.setOnClickListener(NewRetailerActivity.this);
            imgCloseTwo.setTag(1);
            imgCloseTwo.setOnClickListener(NewRetailerActivity.this);
            imgCloseThree.setTag(2);
            imgCloseThree.setOnClickListener(NewRetailerActivity.this);

            rgClassification.setOnCheckedChangeListener(NewRetailerActivity.this);
            chkFollow.setOnCheckedChangeListener(NewRetailerActivity.this);
            chkRetailer.setOnCheckedChangeListener(NewRetailerActivity.this);
            imgBrowse.setOnClickListener(NewRetailerActivity.this);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the stored record into the form. Calling setChecked and check on the controls fires
     * their listeners, so the backing fields such as isFollow, isRetailer and classification are
     * filled as a side effect. Any exception ends the whole method, so the steps after the failing
     * one are skipped.
     */
    private void fillEdtRetailerDetails() {
        try{
            edtJewelersName.setText(edtRetailerDetail.getJeweler_Name());
            edtContactPerson.setText(edtRetailerDetail.getContact_Name());
            edtStreetOne.setText(edtRetailerDetail.getAddress1());
            edtStreetTwo.setText(edtRetailerDetail.getAddress2());
            edtCity.setText(edtRetailerDetail.getCity());
            edtPincode.setText(edtRetailerDetail.getPinCode());
            edtMobileNo.setText(edtRetailerDetail.getMobileNo());
            edtLandlineNo.setText(edtRetailerDetail.getLandlineNo());
            edtEmailid.setText(edtRetailerDetail.getEmail());
            edtFax.setText(edtRetailerDetail.getFax());
            // The stored dates are in df form and are shown in df1 form. An empty string skips the
            // field. A value that df cannot parse throws ParseException, which jumps to the catch
            // and skips the toggles, PJP, classification and image steps that follow.
            if (!edtRetailerDetail.getBirthDate().isEmpty())
                edtBirthDate.setText(df1.format(df.parse(edtRetailerDetail.getBirthDate())));
            if (!edtRetailerDetail.getAnniversaryDate().isEmpty())
                edtAnnDate.setText(df1.format(df.parse(edtRetailerDetail.getAnniversaryDate())));
            // setChecked fires onCheckedChanged(CompoundButton, boolean), which copies the stored
            // follow and retailer flags into isFollow and isRetailer.
            if (edtRetailerDetail.isFollow())
                chkFollow.setChecked(true);
            else
                chkFollow.setChecked(false);
            if (edtRetailerDetail.isBarikiRetailer())
                chkRetailer.setChecked(true);
            else
                chkRetailer.setChecked(false);

            // pjpDay and isFirstWeek are copied from the record so that validation passes without
            // reopening the popup. For example, a first-week record with the day "Monday" shows
            // the text "PJP Week 1/3 (Monday)".
            if (isEditRetailer) {
                pjpDay = edtRetailerDetail.getPJPDay();
                if(edtRetailerDetail.isFirstWeek())
                {
                    isFirstWeek = true;
                    edtPjpDay.setText("PJP Week 1/3 ("+edtRetailerDetail.getPJPDay()+")");
                }
                else {
                    isFirstWeek = false;
                    edtPjpDay.setText("PJP Week 2/4 ("+edtRetailerDetail.getPJPDay()+")");
                }
            }

            if (isEditRetailer) {
                    txtBtnSave.setText("Update");
            }
            if (isEditRetailer) {
                // rgClassification.check fires onCheckedChanged(RadioGroup, int), which sets
                // classification. A stored code other than A1, A, B or C checks nothing and leaves
                // classification empty, and validation then blocks the save until one is picked.
                switch (edtRetailerDetail.getClassification()) {
                    case "A1":
                        rgClassification.check(R.id.rdAplusActNewCust);
                        break;
                    case "A":
                        rgClassification.check(R.id.rdAActNewCust);
                        break;
                    case "B":
                        rgClassification.check(R.id.rdBActNewCust);
                        break;
                    case "C":
                        rgClassification.check(R.id.rdCActNewCust);
                        break;
                }
            }

            // Stored images are looked up by the prefix srId_mobile_. For example, SR id 7 and
            // mobile 5550001111 give the prefix "7_5550001111_".
            bitmapArrayList = CommonClass.CommonClass().loadAllRetailerImagesFromStorage(edtRetailerDetail.getSrId()+"_"+edtRetailerDetail.getMobileNo()+"_");

            // The path list grows to match the number of loaded bitmaps, taking the record's image
            // names in order one, two, three. For example, two bitmaps add only the first two
            // names.
            if(bitmapArrayList.size()>0)
            {
                llRetailerImages.setVisibility(View.VISIBLE);
                strImagePathArrayList.add(edtRetailerDetail.getRetailerImageOne());
            }

            if(bitmapArrayList.size()>1)
                strImagePathArrayList.add(edtRetailerDetail.getRetailerImageTwo());

            if(bitmapArrayList.size()>2)
                strImagePathArrayList.add(edtRetailerDetail.getRetailerImageThree());

            showAllRetailerImages();
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Spinners Filling
     */
    private void fillSrCodeSpn() {
        // Builds one "code-name" entry per SR with no placeholder, so spinner position i is list
        // element i. position ends at the last SR whose user id equals the logged-in user id in
        // preferences, and stays 0 if none match.
        try {
            ArrayList<SRDetailClass> srDetailClassArrayList = dbHelper.getAllSrDetail();
            ArrayList<String> stringArrayList = new ArrayList<>();
            int position = 0;
            for (int i = 0; i < srDetailClassArrayList.size(); i++) {
                SRDetailClass srDetailClass = srDetailClassArrayList.get(i);
                stringArrayList.add(srDetailClass.getUser_Code() + "-" + srDetailClass.getName());
                if (pref.getInt(getResources().getString(R.string.key_user_id), 0) == srDetailClass.getUser_Id())
                    position = i;
            }
            ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, stringArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnSrCode.setAdapter(stringArrayAdapter);
            // Sets srId and the SR name from the selected entry, then disables the spinner. After
            // the first selection is delivered, the SR can no longer be changed from this screen.
            spnSrCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    srId = srDetailClassArrayList.get(position).getUser_Id();
                    edtSrName.setText(srDetailClassArrayList.get(position).getName());
                    spnSrCode.setEnabled(false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // In edit mode the SR matching the record's srId is selected. If none matches, the
            // spinner stays on its first entry.
            if (isEditRetailer) {
                for (int i = 0; i < srDetailClassArrayList.size(); i++) {
                    if (edtRetailerDetail.getSrId() == srDetailClassArrayList.get(i).getUser_Id()) {
                        spnSrCode.setSelection(i);
                    }
                }
            }else
                spnSrCode.setSelection(position);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a placeholder followed by one entry per distributor. Because of the placeholder,
     * spinner position p maps to list element p-1; for example, position 3 reads element 2.
     */
    private void fillDistributorCodeSpn() {
        try {
            String distributorIds="";

            // User type 1 limits distributors to the list from getSrWiseDistrIds for this
            // user. Other user types pass an empty string.
            if(pref.getInt(getResources().getString(R.string.key_user_type), 0) ==1)
                distributorIds=dbHelper.getSrWiseDistrIds(pref.getInt(getResources().getString(R.string.key_user_id), 0));

            // distributorIds is the filter string from the user-type check, or an empty string for
            // other user types.
            ArrayList<DistributorDetailsClass> distributorDetailsClassArrayList = dbHelper.getAllDistributorDetail(distributorIds);
            ArrayList<String> stringArrayList = new ArrayList<>();
            stringArrayList.add("Select Distributor *");
            for (int i = 0; i < distributorDetailsClassArrayList.size(); i++) {
                DistributorDetailsClass distributorDetailsClass = distributorDetailsClassArrayList.get(i);
                stringArrayList.add(distributorDetailsClass.getDistributor_Code() + " " + distributorDetailsClass.getJeweler_Name());
            }
            ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, stringArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnDistributorCode.setAdapter(stringArrayAdapter);
            spnDistributorCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only a real entry sets the id, the name text and distributorCode. The save
                    // passes distributorCode to the visit rows in edit mode.
                    if (position > 0) {
                        distributorId = distributorDetailsClassArrayList.get(position - 1).getDistributorId();
                        edtDistributorName.setText(distributorDetailsClassArrayList.get(position - 1).getJeweler_Name());
                        distributorCode=distributorDetailsClassArrayList.get(position - 1).getDistributor_Code();
                    } else {
                        // The placeholder resets only the id. validation checks distributorId, so
                        // choosing the placeholder blocks the save.
                        distributorId = 0;
                }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // i+1 skips the placeholder at position 0.
            if (isEditRetailer) {
                for (int i = 0; i < distributorDetailsClassArrayList.size(); i++) {
                    if (edtRetailerDetail.getDistributorId() == distributorDetailsClassArrayList.get(i).getDistributorId()) {
                        spnDistributorCode.setSelection(i+1);
                    }
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same placeholder scheme as the distributor spinner: position p is country p-1, and
     * position 0 resets countryId to 0.
     */
    public void fillCountrySpn()
    {
        final ArrayList<CountryClass> countryClassArrayList=dbHelper.getAllCountry();
        ArrayList<String> stringArrayList=new ArrayList<>();
        stringArrayList.add("Select Country *");
        for(int i=0;i<countryClassArrayList.size();i++){
            CountryClass countryClass=countryClassArrayList.get(i);
            stringArrayList.add(countryClass.getCountryName());
        }

        try {
            ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, stringArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnCountry.setAdapter(stringArrayAdapter);
            spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        countryId = countryClassArrayList.get(position - 1).getCountryId();
                    } else {
                        countryId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // i+1 accounts for the placeholder. If no country matches, the spinner stays on the
            // placeholder and countryId stays 0.
            if (isEditRetailer) {
                for (int i = 0; i < countryClassArrayList.size(); i++) {
                    if (edtRetailerDetail.getCountryId() == countryClassArrayList.get(i).getCountryId()) {
                        spnCountry.setSelection(i+1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every state from getAllState; the list does not depend on the chosen country. Position
     * p is state p-1, and the placeholder resets stateId to 0.
     */
    public void fillStateSpn()
    {
        final ArrayList<StateClass> stateClassArrayList=dbHelper.getAllState();
        ArrayList<String> stringArrayList=new ArrayList<>();
        stringArrayList.add("Select State *");
        for(int i=0;i<stateClassArrayList.size();i++){
            StateClass stateClass=stateClassArrayList.get(i);
            stringArrayList.add(stateClass.getStateName());
        }
        try {
            ArrayAdapter<String> stringArrayAdapter=new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, stringArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnState.setAdapter(stringArrayAdapter);
            spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        stateId = stateClassArrayList.get(position - 1).getStateId();
                    } else {
                        stateId = 0;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            if (isEditRetailer) {
                for (int i = 0; i < stateClassArrayList.size(); i++) {
                    if (edtRetailerDetail.getStateId() == stateClassArrayList.get(i).getStateId()) {
                        spnState.setSelection(i+1);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 1 sets isFirstWeek to true and position 2 sets it to false. The placeholder only
     * clears pjpWeak and leaves isFirstWeek unchanged.
     */
    public void fillPjpWeekSpn()
    {
        final ArrayList<String> spnPjpWeekArrayList=new ArrayList<>();
        spnPjpWeekArrayList.add("Select Pjp Week *");
        spnPjpWeekArrayList.add("WEEK 1/3");
        spnPjpWeekArrayList.add("WEEK 2/4");

        try {
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, spnPjpWeekArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnPjpWeak.setAdapter(stringArrayAdapter);

            spnPjpWeak.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        pjpWeak = spnPjpWeekArrayList.get(position);
                        if (position == 1) {
                            isFirstWeek = true;
                        } else if (position == 2) {
                            isFirstWeek = false;
                        }
                    } else {
                        pjpWeak = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            if (isEditRetailer) {
                if (edtRetailerDetail.isFirstWeek())
                    spnPjpWeak.setSelection(1);
                else
                    spnPjpWeak.setSelection(2);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The entry text is stored directly as pjpDay. In edit mode the index whose label equals the
     * stored day exactly, including case, is selected; a stored day that matches no label leaves
     * the placeholder selected.
     */
    public void fillPjpDaySpn()
    {
        final ArrayList<String> spnPjpDayArrayList=new ArrayList<>();
        spnPjpDayArrayList.add("Select Pjp Day *");
        spnPjpDayArrayList.add("Sunday");
        spnPjpDayArrayList.add("Monday");
        spnPjpDayArrayList.add("Tuesday");
        spnPjpDayArrayList.add("Wednesday");
        spnPjpDayArrayList.add("Thursday");
        spnPjpDayArrayList.add("Friday");
        spnPjpDayArrayList.add("Saturday");
        try {
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, spnPjpDayArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnPjpDay.setAdapter(stringArrayAdapter);
            spnPjpDay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        pjpDay = spnPjpDayArrayList.get(position);
                    } else {
                        pjpDay = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            if (isEditRetailer) {
                for (int i = 0; i < spnPjpDayArrayList.size(); i++) {
                    if (edtRetailerDetail.getPJPDay().equals(spnPjpDayArrayList.get(i))) {
                        spnPjpDay.setSelection(i);
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Works like the PJP day spinner: the label text becomes classification, and the placeholder
     * clears it.
     */
    public void fillClassificationSpn()
    {
        final ArrayList<String> spnClassificationArrayList=new ArrayList<>();
        spnClassificationArrayList.add("Select Classification *");
        spnClassificationArrayList.add("A1");
        spnClassificationArrayList.add("A");
        spnClassificationArrayList.add("B");
        spnClassificationArrayList.add("C");
        try {
            ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(NewRetailerActivity.this, R.layout.spinner_item_layout, spnClassificationArrayList);
            stringArrayAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
            spnClassification.setAdapter(stringArrayAdapter);
            spnClassification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        classification = spnClassificationArrayList.get(position);
                    } else {
                        classification = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            if (isEditRetailer) {
                for (int i = 0; i < spnClassificationArrayList.size(); i++) {
                    if (edtRetailerDetail.getClassification().equals(spnClassificationArrayList.get(i))) {
                        spnClassification.setSelection(i);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Button Click Event
     */
    @Override
    public void onClick(View view) {
        try{
            switch(view.getId()){
                case R.id.edtAnnDateActNewRetailer:
                    // isBirthDate is static and must be set before the fragment is shown, because
                    // onDateSet reads it to choose which field receives the date.
                    isBirthDate=false;
                    DialogFragment newFragment = new DatePickerFragment();

                    // Passes the current field text so the picker opens at that date, or at today
                    // when the field is empty.
                    DatePickerFragment.setDate(edtAnnDate.getText().toString());
                    newFragment.show(getSupportFragmentManager(), "annDate");
                    break;
                case R.id.edtBirthDateActNewRetailer:
                    isBirthDate=true;
                    DialogFragment newFragment2= new DatePickerFragment();
                    DatePickerFragment.setDate(edtBirthDate.getText().toString());
                    newFragment2.show(getSupportFragmentManager(), "birthDate");
                    break;
                case R.id.imgOptionActNewRetailer:
                    openOptionMenu();
                    break;
                case R.id.edtPjpDayActNewCust:
                    // Opens the PJP popup with the day report rows for the logged-in user id from
                    // preferences.
                    popupPjpDay(dbHelper.getPjpDayReport(pref.getInt(getResources().getString(R.string.key_user_id), 0)));
                    break;
                case R.id.imgBrowseActNewCust:
                    popupSelectionImages();
                    break;
                case R.id.imgCloseOneActNewCust:
                case R.id.imgCloseThreeActNewCust:
                case R.id.imgCloseTwoActNewCust:
                    // The tag is an Integer, and casting it to int selects remove(int index)
                    // rather than remove(Object). Both lists lose the same index, and the redraw
                    // shifts later images left; for example, removing slot 0 of three moves the
                    // second image into slot 0.
                    bitmapArrayList.remove((int) view.getTag());
                    strImagePathArrayList.remove((int) view.getTag());
                    showAllRetailerImages();
                    break;
                case R.id.txtSaveActNewRetailer:
                    validation();
                    break;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * PJP Day Report Popup
     */
    Dialog popupDialogPjpDay = null;
    /**
     * Builds a full-width, non-cancelable popup, so only the close icon or a day pick closes it.
     * Rows whose weekDays is "1" label the week-1 buttons and rows with "2" label the week-2
     * buttons; other rows are ignored.
     */
    private void popupPjpDay(final ArrayList<PjpWorkingDayClass> pjpWorkingDayClassArrayList) {
        try {
            final LayoutInflater inflaterPopup = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View inflatedView = inflaterPopup.inflate(R.layout.popup_pjp_report, null, false);
            dialogPjpDay = new Dialog(NewRetailerActivity.this, R.style.MyTheme);
            dialogPjpDay.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogPjpDay.setContentView(inflatedView);
            dialogPjpDay.setCancelable(false);
            dialogPjpDay.setCanceledOnTouchOutside(false);
            dialogPjpDay.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            LayoutParams windowLayoutParams = dialogPjpDay.getWindow().getAttributes();
            windowLayoutParams.width = LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = LayoutParams.WRAP_CONTENT;

            ImageView imgClosePopupPjpDay = inflatedView.findViewById(R.id.imgClosePopupPjpDay);

            rgWeek1PopupPjpDay = inflatedView.findViewById(R.id.rgWeek1PopupPjpDay);
            RadioButton rdWeek1MondayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1MondayPopupPjpDay);
            RadioButton rdWeek1TuesdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1TuesdayPopupPjpDay);
            RadioButton rdWeek1WednesdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1WednesdayPopupPjpDay);
            RadioButton rdWeek1ThursdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1ThursdayPopupPjpDay);
            RadioButton rdWeek1FridayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1FridayPopupPjpDay);
            RadioButton rdWeek1SaturdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1SaturdayPopupPjpDay);
            RadioButton rdWeek1SundayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek1SundayPopupPjpDay);

            rgWeek2PopupPjpDay = inflatedView.findViewById(R.id.rgWeek2PopupPjpDay);
            RadioButton rdWeek2MondayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2MondayPopupPjpDay);
            RadioButton rdWeek2TuesdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2TuesdayPopupPjpDay);
            RadioButton rdWeek2WednesdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2WednesdayPopupPjpDay);
            RadioButton rdWeek2ThursdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2ThursdayPopupPjpDay);
            RadioButton rdWeek2FridayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2FridayPopupPjpDay);
            RadioButton rdWeek2SaturdayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2SaturdayPopupPjpDay);
            RadioButton rdWeek2SundayPopupPjpDay = inflatedView.findViewById(R.id.rdWeek2SundayPopupPjpDay);

            for (int i = 0; i < pjpWorkingDayClassArrayList.size(); i++) {
                if (pjpWorkingDayClassArrayList.get(i).getWeekDays().equals("1")) {
                    // Each label shows the day followed by the row's value for that day in
                    // parentheses. For example, a getMonday value of 4 gives "Monday (4)".
                    rdWeek1MondayPopupPjpDay.setText("Monday (" + pjpWorkingDayClassArrayList.get(i).getMonday() + ")");
                    rdWeek1TuesdayPopupPjpDay.setText("Tuesday (" + pjpWorkingDayClassArrayList.get(i).getTuesday() + ")");
                    rdWeek1WednesdayPopupPjpDay.setText("Wednesday (" + pjpWorkingDayClassArrayList.get(i).getWednesday() + ")");
                    rdWeek1ThursdayPopupPjpDay.setText("Thursday (" + pjpWorkingDayClassArrayList.get(i).getThursday() + ")");
                    rdWeek1FridayPopupPjpDay.setText("Friday (" + pjpWorkingDayClassArrayList.get(i).getFriday() + ")");
                    rdWeek1SaturdayPopupPjpDay.setText("Saturday (" + pjpWorkingDayClassArrayList.get(i).getSaturday() + ")");
                    rdWeek1SundayPopupPjpDay.setText("Sunday (" + pjpWorkingDayClassArrayList.get(i).getSunday() + ")");
                } else if (pjpWorkingDayClassArrayList.get(i).getWeekDays().equals("2")) {
                    rdWeek2MondayPopupPjpDay.setText("Monday (" + pjpWorkingDayClassArrayList.get(i).getMonday() + ")");
                    rdWeek2TuesdayPopupPjpDay.setText("Tuesday (" + pjpWorkingDayClassArrayList.get(i).getTuesday() + ")");
                    rdWeek2WednesdayPopupPjpDay.setText("Wednesday (" + pjpWorkingDayClassArrayList.get(i).getWednesday() + ")");
                    rdWeek2ThursdayPopupPjpDay.setText("Thursday (" + pjpWorkingDayClassArrayList.get(i).getThursday() + ")");
                    rdWeek2FridayPopupPjpDay.setText("Friday (" + pjpWorkingDayClassArrayList.get(i).getFriday() + ")");
                    rdWeek2SaturdayPopupPjpDay.setText("Saturday (" + pjpWorkingDayClassArrayList.get(i).getSaturday() + ")");
                    rdWeek2SundayPopupPjpDay.setText("Sunday (" + pjpWorkingDayClassArrayList.get(i).getSunday() + ")");
                }
            }

            // The listeners are attached before the earlier choice is restored. Re-checking that
            // button therefore fires onCheckedChanged, which commits the same day and week again.
            // The dialog is not showing yet, so the dismiss there is skipped and the popup still
            // opens.
            rgWeek1PopupPjpDay.setOnCheckedChangeListener(NewRetailerActivity.this);
            rgWeek2PopupPjpDay.setOnCheckedChangeListener(NewRetailerActivity.this);

            if (chkId > 0) {
                RadioButton radioButton = dialogPjpDay.findViewById(chkId);
                radioButton.setChecked(true);
                // The close icon appears only once a day has been picked. On the first opening the
                // user has to choose a day to leave the popup.
                imgClosePopupPjpDay.setVisibility(View.VISIBLE);
            } else
                imgClosePopupPjpDay.setVisibility(View.GONE);

            imgClosePopupPjpDay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialogPjpDay != null && dialogPjpDay.isShowing())
                        dialogPjpDay.dismiss();
                }
            });

            if (!dialogPjpDay.isShowing())
                dialogPjpDay.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles two kinds of group. The classification group maps each button to A1, A, B or C.
     * Either week group maps the button to a day name, records it in chkId, sets the week from the
     * group id, updates the PJP field and closes the popup.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        try {
            if (group.getId() == R.id.rgClassificationActNewCust) {
                switch (checkId) {
                    case R.id.rdAplusActNewCust:
                        classification = "A1";
                        break;
                    case R.id.rdAActNewCust:
                        classification = "A";
                        break;
                    case R.id.rdBActNewCust:
                        classification = "B";
                        break;
                    case R.id.rdCActNewCust:
                        classification = "C";
                        break;
                }
            } else {
                switch (checkId) {
                    case R.id.rdWeek1MondayPopupPjpDay:
                    case R.id.rdWeek2MondayPopupPjpDay:
                        tempPjpDay = "Monday";
                    break;
                    case R.id.rdWeek1TuesdayPopupPjpDay:
                    case R.id.rdWeek2TuesdayPopupPjpDay:
                        tempPjpDay = "Tuesday";
                    break;
                    case R.id.rdWeek1WednesdayPopupPjpDay:
                    case R.id.rdWeek2WednesdayPopupPjpDay:
                        tempPjpDay = "Wednesday";
                    break;
                    case R.id.rdWeek1ThursdayPopupPjpDay:
                    case R.id.rdWeek2ThursdayPopupPjpDay:
                        tempPjpDay = "Thursday";
                    break;
                    case R.id.rdWeek1FridayPopupPjpDay:
                    case R.id.rdWeek2FridayPopupPjpDay:
                        tempPjpDay = "Friday";
                    break;
                    case R.id.rdWeek1SaturdayPopupPjpDay:
                    case R.id.rdWeek2SaturdayPopupPjpDay:
                        tempPjpDay = "Saturday";
                    break;
                    case R.id.rdWeek1SundayPopupPjpDay:
                    case R.id.rdWeek2SundayPopupPjpDay:
                        tempPjpDay = "Sunday";
                    break;
                }
                this.chkId = checkId;

                if (group.getId() == R.id.rgWeek1PopupPjpDay) {
                    tempIsFirstWeek = true;
                    pjpWeak = "PJP WEEK 1/3";
                    // The listener on the other week group is detached before clearCheck and
                    // reattached afterwards. clearCheck fires a change with id -1, and with the
                    // listener attached that event would re-enter this method for the other group
                    // and flip the week back.
                    rgWeek2PopupPjpDay.setOnCheckedChangeListener(null);
                    rgWeek2PopupPjpDay.clearCheck();
                    rgWeek2PopupPjpDay.setOnCheckedChangeListener(NewRetailerActivity.this);
                } else if (group.getId() == R.id.rgWeek2PopupPjpDay) {
                    tempIsFirstWeek = false;
                    pjpWeak = "PJP WEEK 2/4";
                    rgWeek1PopupPjpDay.setOnCheckedChangeListener(null);
                    rgWeek1PopupPjpDay.clearCheck();
                    rgWeek1PopupPjpDay.setOnCheckedChangeListener(NewRetailerActivity.this);
                }
                // Commits the scratch values. For example, Tuesday in the week-1 group gives the
                // field text "PJP WEEK 1/3(Tuesday)".
                pjpDay = tempPjpDay;
                isFirstWeek = tempIsFirstWeek;
                edtPjpDay.setText(pjpWeak+"("+pjpDay+")");
                if (dialogPjpDay != null && dialogPjpDay.isShowing())
                    dialogPjpDay.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the toggle state into isFollow or isRetailer depending on which button fired.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (buttonView.getId() == R.id.chkFollowActNewCust) {
                isFollow = isChecked;
            } else if (buttonView.getId() == R.id.chkRetailerActNewCust) {
                isRetailer=isChecked;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validation
     */
    private void validation()
    {
        // Checks run in order and stop at the first failure, showing one toast. Only a fully valid
        // form starts SaveRetailerTask. Street two, pincode, landline, email, fax and both dates are not
        // checked.
        try {
            if(srId == 0)
            {
                CustomToast.show(NewRetailerActivity.this,"Select Sr Code");
            }
            else if(distributorId == 0)
            {
                CustomToast.show(NewRetailerActivity.this,"Select Distributor Code");
            }
            else if(edtJewelersName.getText().toString().isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Enter Jewelers Name");
                edtJewelersName.setError("Enter Jewelers Name");
            }
            else if(edtContactPerson.getText().toString().isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Enter Contact Person");
                edtContactPerson.setError("Enter Contact Person");
            }
            else if(edtStreetOne.getText().toString().isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Enter Street");
                edtStreetOne.setError("Enter Street");
            }
            else if(edtCity.getText().toString().isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Enter City");
                edtCity.setError("Enter City");
            }
            else if(countryId==0)
            {
                CustomToast.show(NewRetailerActivity.this,"Select Country");
            }
            else if(stateId==0)
            {
                CustomToast.show(NewRetailerActivity.this,"Select State");
            }
            else if(edtPjpDay.getText().toString().isEmpty() || pjpDay.isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Select Pjp Day");
            }
            else if(edtMobileNo.getText().toString().isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Enter correct MobileNo.");
                edtMobileNo.setError("Enter correct MobileNo.");
            }
            else if(classification.isEmpty())
            {
                CustomToast.show(NewRetailerActivity.this,"Select classification");
            }
            else{
                // A new task is created on each valid tap. The task finishes the activity when it
                // is done.
                SaveRetailerTask saveRetailerTask=new SaveRetailerTask();
                saveRetailerTask.execute();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Get Date
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private int year;
        private int month;
        private int day;
        /**
         * Static and shared by all instances. onClick sets it through setDate just before showing
         * the fragment.
         */
        private static String date ;
        SimpleDateFormat showdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        public static void setDate(String fieldText) {
            try{
                date = fieldText;
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            try {
                // An empty string opens the picker at today's date. Otherwise the text is split on
                // "/" into day, month and year. If parsing throws, the exception is caught and
                // year, month and day keep their zero defaults.
                if (date != null && date.isEmpty()) {
                    final Calendar c = Calendar.getInstance();
                    year = c.get(Calendar.YEAR);
                    month = c.get(Calendar.MONTH);
                    day = c.get(Calendar.DAY_OF_MONTH);
                } else {
                    String[] strDate = date.split("/");
                    year = Integer.parseInt(strDate[2]);
                    // Displayed month is 1-based, the picker expects 0-based
                    month = Integer.parseInt(strDate[1]) - 1;
                    day = Integer.parseInt(strDate[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new DatePickerDialog(getActivity(),
                    this, year, month, day);
        }

        /**
         * The picker's month is 0-based and Calendar.set expects 0-based months too, so no offset
         * is needed here. The date is formatted back as dd/MM/yyyy into the field chosen by
         * isBirthDate.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            try{
                final Calendar c = Calendar.getInstance();
                c.set(year, month, day);

                if(isBirthDate)
                    edtBirthDate.setText(showdf.format(c.getTime()));
                else
                    edtAnnDate.setText(showdf.format(c.getTime()));
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only for non-empty text that fully matches Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Shows a small menu anchored at the top right. Its x and y offsets come from imgOption's
     * on-screen location with 35 pixels subtracted or added. The menu items navigate to other
     * screens or log out.
     */
    private void openOptionMenu() {
        try{
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sidebarMenuView = inflater.inflate(R.layout.popup_option, null);
        final Dialog menuDialog = new Dialog(NewRetailerActivity.this, R.style.NewDialog);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(sidebarMenuView);
        menuDialog.setCancelable(true);
        menuDialog.setCanceledOnTouchOutside(true);
        LayoutParams wmlp = menuDialog.getWindow().getAttributes();
        wmlp.width = LayoutParams.WRAP_CONTENT;
        wmlp.height = LayoutParams.WRAP_CONTENT;

        //get coordinates on screen
        int[] location = new int[2];
        imgOption.getLocationOnScreen(location);
        wmlp.gravity = Gravity.RIGHT | Gravity.TOP;
        wmlp.copyFrom(menuDialog.getWindow().getAttributes());
        wmlp.x = location[1] - 35;
        wmlp.y = location[1] + 35;

        menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //Click Event Of Menu
        TextView txtSrName = menuDialog.findViewById(R.id.txtSrNamePopupOption);
        LinearLayout llHomePopupOption = menuDialog.findViewById(R.id.llHomePopupOption);
        LinearLayout llPjpPopupOption = menuDialog.findViewById(R.id.llPjpPopupOption);
        LinearLayout llReportPopupOption = menuDialog.findViewById(R.id.llReportPopupOption);
        LinearLayout llDistrStockPopupOption = menuDialog.findViewById(R.id.llDistrStockPopupOption);

        txtSrName.setText(pref.getString(getResources().getString(R.string.key_user_name),""));

        llHomePopupOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // User type 1 goes to AsmWiseSrActivity and other types go to
                // RetailerListActivity. CLEAR_TASK together with CLEAR_TOP resets the back stack,
                // and finish closes this form.
                if(pref.getInt(getResources().getString(R.string.key_user_type),0) ==1)
                    intent=new Intent(NewRetailerActivity.this, AsmWiseSrActivity.class);
                else
                    intent=new Intent(NewRetailerActivity.this, RetailerListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        llPjpPopupOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(menuDialog.isShowing())
                    menuDialog.dismiss();
                // A connectivity status of 0 counts as offline. The PJP, report and stock screens
                // open only when the status is non-zero; otherwise a toast is shown.
                if (NetworkUtil.getConnectivityStatus(NewRetailerActivity.this) != 0) {
                    Intent pjpDayIntent = new Intent(NewRetailerActivity.this,PjpDayActivity.class);
                    startActivity(pjpDayIntent);
                    finish();
                }
                else {
                    CustomToast.show(NewRetailerActivity.this,"Please check your Internet Connection");
                }
            }
        });

        llReportPopupOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(menuDialog.isShowing())
                    menuDialog.dismiss();
                if (NetworkUtil.getConnectivityStatus(NewRetailerActivity.this) != 0) {
                    Intent pjpDayIntent = new Intent(NewRetailerActivity.this,ReportActivity.class);
                    startActivity(pjpDayIntent);
                    finish();
                }
                else {
                    CustomToast.show(NewRetailerActivity.this,"Please check your Internet Connection");
                }
            }
        });

        llDistrStockPopupOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(menuDialog.isShowing())
                    menuDialog.dismiss();
                if (NetworkUtil.getConnectivityStatus(NewRetailerActivity.this) != 0) {
                    Intent pjpDayIntent = new Intent(NewRetailerActivity.this,DistributorStockRecordActivity.class);
                    startActivity(pjpDayIntent);
                    finish();
                }
                else {
                    CustomToast.show(NewRetailerActivity.this,"Please check your Internet Connection");
                }
            }
        });

        LinearLayout llLogoutPopupOption = menuDialog.findViewById(R.id.llLogoutPopupOption);
        llLogoutPopupOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(menuDialog.isShowing())
                    menuDialog.dismiss();
                // Logout is refused while either sync check on dbHelper returns true. Otherwise
                // resetAllOnLogOut runs and LoginActivity starts in a new, cleared task.
                if(dbHelper.getIsRetailerListForSync() || dbHelper.getIsAllUpdatedVisitsSync()){
                    CustomToast.show(NewRetailerActivity.this,"Please Sync first and then Logout");
                }
                else
                {
                    CommonClass.CommonClass().resetAllOnLogOut(NewRetailerActivity.this);
                    Intent intent = new Intent(NewRetailerActivity.this,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });

        if(!menuDialog.isShowing())
            menuDialog.show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Saves the form off the main thread. onPreExecute copies the field text and shows a progress
     * dialog, doInBackground builds the record and writes the database rows and images, and
     * onPostExecute dismisses the dialog and finishes the activity whatever the outcome, including
     * after the duplicate-number toast.
     */
    private class SaveRetailerTask extends AsyncTask<Void,Void,Void> {
        Dialog dialog=null;
        String tempMobileNo = "",tempJewelersName="",tempContactPerson="",tempStreetOne="",tempStreetTwo="",
                tempCity="",tempPincode="",tempLandlineNo="",tempEmailid="",tempFax="",
                tempBirthDate="",tempAnnDate="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The view text is copied here, on the main thread, and doInBackground uses only these
            // copies. Plain fields such as srId, pjpDay and classification are still read directly
            // from the activity.
            tempMobileNo = edtMobileNo.getText().toString();
            tempJewelersName=edtJewelersName.getText().toString();
            tempContactPerson=edtContactPerson.getText().toString();
            tempStreetOne=edtStreetOne.getText().toString();
            tempStreetTwo=edtStreetTwo.getText().toString();
            tempCity=edtCity.getText().toString();
            tempPincode=edtPincode.getText().toString();
            tempLandlineNo=edtLandlineNo.getText().toString();
            tempEmailid=edtEmailid.getText().toString();
            tempFax=edtFax.getText().toString();
            tempBirthDate=edtBirthDate.getText().toString();
            tempAnnDate=edtAnnDate.getText().toString();

            dialog=CustomProgressDialog.show(NewRetailerActivity.this);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                Date date= Calendar.getInstance().getTime();
                // These local formatters shadow the activity's df and df1 inside this method and
                // use the same two patterns.
                SimpleDateFormat df=new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                SimpleDateFormat df1=new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

                retailerClassArrayList=new ArrayList<>();
                RetailerClass retailerClass=new RetailerClass();
                retailerClass.setSrId(srId);
                retailerClass.setDistributorId(distributorId);
                retailerClass.setJeweler_Name(tempJewelersName);
                retailerClass.setContact_Name(tempContactPerson);
                retailerClass.setAddress1(tempStreetOne);
                retailerClass.setAddress2(tempStreetTwo);
                retailerClass.setCity(tempCity);
                retailerClass.setPinCode(tempPincode);
                retailerClass.setCountryId(countryId);
                retailerClass.setStateId(stateId);
                retailerClass.setFirstWeek(isFirstWeek);
                retailerClass.setPJPDay(pjpDay);
                retailerClass.setLandlineNo(tempLandlineNo);
                retailerClass.setEmail(tempEmailid);
                retailerClass.setFax(tempFax);
                // Converts the display form back to the stored form. An empty date field leaves
                // the record's date unset.
                if(!tempBirthDate.isEmpty())
                    retailerClass.setBirthDate(df.format(df1.parse(tempBirthDate)));
                if(!tempAnnDate.isEmpty())
                    retailerClass.setAnniversaryDate(df.format(df1.parse(tempAnnDate)));
                retailerClass.setClassification(classification);
                retailerClass.setFollow(isFollow);
                retailerClass.setBarikiRetailer(isRetailer);
                retailerClass.setDelete(false);
                // Every save, new or updated, stores the record with the delete mark off and flag
                // 0.
                retailerClass.setFlag(0);

                if(isEditRetailer)
                {
                    // The duplicate check runs only when the number has changed. Keeping the same
                    // number, ignoring case, or switching to an unused number goes on to the
                    // update.
                    if(!tempMobileNo.equalsIgnoreCase(edtRetailerDetail.getMobileNo()) && dbHelper.checkMobileNoExistOrNot(tempMobileNo))
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.show(NewRetailerActivity.this," Retailer is exist with given mobile Number");
                            }
                        });
                    }
                    else
                    {
                        // Identity, creation and visit-date fields are copied from the loaded
                        // record. OldMobileNo keeps the previous number so the record update and
                        // updateVisitsOnMobileNo can look up the rows stored under it.
                        retailerClass.setRetailerUniqueId(edtRetailerDetail.getRetailerUniqueId());
                        retailerClass.setRetailerId(edtRetailerDetail.getRetailerId());
                        retailerClass.setOldMobileNo(edtRetailerDetail.getMobileNo());
                        retailerClass.setMobileNo(tempMobileNo);
                        retailerClass.setCreatedBy(edtRetailerDetail.getCreatedBy());
                        retailerClass.setCreatedDateTime(edtRetailerDetail.getCreatedDateTime());
                        retailerClass.setVisitDate(edtRetailerDetail.getVisitDate());
                        retailerClass.setUpdateBy(pref.getString(getResources().getString(R.string.key_sr_name),""));
                        retailerClass.setUpdateDateTime(df.format(date));
                        // Image names follow srId_mobile_index.jpg. For example, SR id 7, mobile
                        // 5550001111 and two images give "7_5550001111_0.jpg" and
                        // "7_5550001111_1.jpg", and image three is left unset.
                        if(bitmapArrayList.size()>0)
                            retailerClass.setRetailerImageOne(srId+"_"+tempMobileNo+"_"+"0.jpg");
                        if(bitmapArrayList.size()>1)
                            retailerClass.setRetailerImageTwo(srId+"_"+tempMobileNo+"_"+"1.jpg");
                        if(bitmapArrayList.size()>2)
                            retailerClass.setRetailerImageThree(srId+"_"+tempMobileNo+"_"+"2.jpg");
                        dbHelper.updateRetailerDetail(retailerClass);

                        VisitClass visitClass = new VisitClass();
                        visitClass.setSrId(retailerClass.getSrId());
                        visitClass.setMobileNo(retailerClass.getMobileNo());
                        visitClass.setRetailerId(retailerClass.getRetailerId());
                        visitClass.setJeweler_Name(retailerClass.getJeweler_Name());
                        visitClass.setContact_Name(retailerClass.getContact_Name());
                        visitClass.setDistributor_Code(distributorCode);
                        dbHelper.updateVisitsOnMobileNo(visitClass,retailerClass.getOldMobileNo());

                        // Images are written under the stem of the current number. With a
                        // connection, makeOnline calls the retailer sync directly with the list
                        // from getRetailerListForSynch; without makeOnline, work is enqueued with
                        // SyncDataIntentService.ACTION.
                        saveRetailerImages(retailerClass.getSrId()+"_"+retailerClass.getMobileNo());
                        if (NetworkUtil.getConnectivityStatus(NewRetailerActivity.this) != 0) {
                            if(makeOnline)
                            {
                                SyncDataIntentService syncDataIntentService=new SyncDataIntentService();
                                syncDataIntentService.callSetVeriables(NewRetailerActivity.this);
                                syncDataIntentService.callGetAllRetailerSyncService(syncDataIntentService.createGetAllRetailerSyncJson(dbHelper.getRetailerListForSynch()));
                            }
                            else {
                                Intent intent = new Intent(NewRetailerActivity.this, SyncDataIntentService.class);
                                intent.setAction(SyncDataIntentService.ACTION);
                                SyncDataIntentService.enqueueWork(NewRetailerActivity.this,intent);
                            }
                        }
                    }
                }
                else {
                    // A new record gets the same number as old and current mobile, uses the
                    // current time as both visit date and creation time, and has empty update
                    // fields.
                    retailerClass.setMobileNo(tempMobileNo);
                    retailerClass.setOldMobileNo(tempMobileNo);
                    retailerClass.setVisitDate(df.format(date));
                    retailerClass.setCreatedBy(pref.getString(getResources().getString(R.string.key_sr_name),""));
                    retailerClass.setCreatedDateTime(df.format(date));
                    retailerClass.setUpdateBy("");
                    retailerClass.setUpdateDateTime("");
                    if(bitmapArrayList.size()>0)
                        retailerClass.setRetailerImageOne(srId+"_"+tempMobileNo+"_"+"0.jpg");
                    if(bitmapArrayList.size()>1)
                        retailerClass.setRetailerImageTwo(srId+"_"+tempMobileNo+"_"+"1.jpg");
                    if(bitmapArrayList.size()>2)
                        retailerClass.setRetailerImageThree(srId+"_"+tempMobileNo+"_"+"2.jpg");

                    retailerClassArrayList.add(retailerClass);
                    // Inserts only when the number is not already stored. Otherwise the toast is
                    // posted to the UI thread, because doInBackground runs on a worker thread.
                    if (!dbHelper.checkMobileNoExistOrNot(tempMobileNo)) {
                        dbHelper.insertIntoRetailerDetailTable(retailerClassArrayList);

                        // For a followed retailer, one first-visit row is added. It has zero
                        // pieces and amount, device type "A", the location from preferences, sync
                        // flag 0 and update flag 1.
                        if (isFollow) {
                            Calendar calendar=Calendar.getInstance();

                            ArrayList<VisitClass> visitClassArrayList=new ArrayList<>();
                            VisitClass visitClass=new VisitClass();
                            visitClass.setSrId(srId);
                            visitClass.setVisitDate(df.format(date));
                            // The calendar was taken separately from date and advanced by 15 days,
                            // so the next visit is 15 days after the current time.
                            calendar.add(Calendar.DATE,15);
                            visitClass.setNextVisitDate(df.format(calendar.getTime()));
                            visitClass.setPcs(0);
                            visitClass.setAmount(0.0);
                            visitClass.setComments(tempJewelersName+" First Visit Has Been Created.");
                            visitClass.setMobileNo(tempMobileNo);
                            visitClass.setEntryBy(pref.getString(getResources().getString(R.string.key_sr_name),""));
                            visitClass.setEntryDateTime(df.format(date));
                            visitClass.setDeviceType("A");
                            visitClass.setJeweler_Name(tempJewelersName);
                            visitClass.setContact_Name(tempContactPerson);
                            visitClass.setLocLat(pref.getString(getResources().getString(R.string.key_lat_location),""));
                            visitClass.setLocLng(pref.getString(getResources().getString(R.string.key_lng_location),""));
                            visitClass.setSyncFlag(0);
                            visitClass.setUpdateFlag(1);
                            visitClass.setVisitFlag(true);
                            visitClass.setFollowUpUniqueId(CommonClass.generateString());
                            visitClassArrayList.add(visitClass);
                            dbHelper.insertIntoVisitMstTable(visitClassArrayList,"NEWRETAILER");
                        }

                        // Writes the images, then asks the sync service to upload retailer images
                        // when connectivity is non-zero.
                        saveRetailerImages(retailerClass.getSrId()+"_"+retailerClass.getMobileNo());
                        if (NetworkUtil.getConnectivityStatus(NewRetailerActivity.this) != 0) {
                            SyncDataIntentService syncDataIntentService=new SyncDataIntentService();
                            syncDataIntentService.callSetVeriables(NewRetailerActivity.this);
                            syncDataIntentService.uploadRetailerImages(true, NewRetailerActivity.this);
                        }
                    } else
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.show(NewRetailerActivity.this," Retailer is exist with given mobile Number");
                            }
                        });
                    }
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(dialog!=null && dialog.isShowing())
                dialog.dismiss();

            finish();
        }
    }

    //Retailer Images
    private void showAllRetailerImages() {
        try{
            imgRetailerImageOne.setVisibility(View.GONE);
            imgCloseOne.setVisibility(View.GONE);
            imgRetailerImageTwo.setVisibility(View.GONE);
            imgCloseTwo.setVisibility(View.GONE);
            imgRetailerImageThree.setVisibility(View.GONE);
            imgCloseThree.setVisibility(View.GONE);

            if(bitmapArrayList.size()>0)
            {
                llRetailerImages.setVisibility(View.VISIBLE);
                imgRetailerImageOne.setVisibility(View.VISIBLE);
                imgCloseOne.setVisibility(View.VISIBLE);
                imgRetailerImageOne.setImageBitmap(getThumbnails(bitmapArrayList.get(0)));
                Log.e("imgReatler",""+getThumbnails(bitmapArrayList.get(0)));
            }
            else
                llRetailerImages.setVisibility(View.GONE);

            if(bitmapArrayList.size()>1)
            {
                imgRetailerImageTwo.setVisibility(View.VISIBLE);
                imgCloseTwo.setVisibility(View.VISIBLE);
                imgRetailerImageTwo.setImageBitmap(getThumbnails(bitmapArrayList.get(1)));
            }

            if(bitmapArrayList.size()>2)
            {
                imgRetailerImageThree.setVisibility(View.VISIBLE);
                imgCloseThree.setVisibility(View.VISIBLE);
                imgRetailerImageThree.setImageBitmap(getThumbnails(bitmapArrayList.get(2)));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * ThumbnailUtils.extractThumbnail scales and centre-crops the bitmap to 120 by 120. If it
     * throws, null is returned and the slot is left without an image.
     */
    private Bitmap getThumbnails(Bitmap bm) {
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.extractThumbnail(bm, 120, 120);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Requires a mobile number first, because the image file name is built from it. selectedPath
     * is srId_mobile_count; for example, with two images already held the suffix is _2, and
     * onActivityResult appends ".jpg".
     */
    private void popupSelectionImages()
    {
        if(edtMobileNo.getText().toString().length()>0) {
            final Dialog dialog = new Dialog(this, android.R.style.Theme_Light);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_selection_layout);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_background_white)));
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.CustomAnimationCenterZoomInOut);
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            dialog.setCancelable(true);
            dialog.show();

            TextView txtCameraPopUp = dialog.findViewById(R.id.imgCameraPopUp);
            TextView txtGalleryPopUp = dialog.findViewById(R.id.imgGalleryPopUp);
            ImageView closePopUp = dialog.findViewById(R.id.closePopUp);

            closePopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            txtCameraPopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPath = srId+"_"+edtMobileNo.getText().toString()+"_"+bitmapArrayList.size();
                    dialog.dismiss();
                    openCamera();
                }
            });

            txtGalleryPopUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPath = srId+"_"+edtMobileNo.getText().toString()+"_"+bitmapArrayList.size();
                    dialog.dismiss();
                    openGallery();
                }
            });
        }
        else
            CustomToast.show(NewRetailerActivity.this,"Please enter mobile no.");
    }
    /**
     * Shows a toast instead of launching when the device reports no camera feature.
     */
    public void openCamera()
    {
        if(isDeviceSupportCamera()) {
            // Above KitKat, the full-size photo is written to a FileProvider file and returns as
            // PICK_USING_CAMERA. Older versions get only the small bitmap in the result's "data"
            // extra, as PICK_USING_CAMERA_THUMBNAIL.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                dispatchTakePictureIntent();
            }
            else
            {
                Intent camera_intent =
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if(camera_intent.resolveActivity(getPackageManager()) != null)
                    startActivityForResult(camera_intent, PICK_USING_CAMERA_THUMBNAIL);
            }
        }else
            CustomToast.show(NewRetailerActivity.this, "Sorry ! Your Device Doesn't Support Camera");
    }
    /**
     * Opens the system picker for external images. The result arrives as PICK_FROM_GALLERY with
     * the chosen content URI in getData.
     */
    public void openGallery()
    {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, PICK_FROM_GALLERY);
    }
    /**
     * Only RESULT_OK is handled, so a cancelled pick leaves both lists unchanged. Each branch
     * appends the path, then the resized bitmap, at the current end of the lists, which keeps
     * their indexes aligned.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK)
        {
            try {
                if (requestCode == PICK_USING_CAMERA) {
                    try {
                        // mCurrentPhotoPath is "content:" followed by an absolute path. Uri.parse
                        // treats it as a hierarchical URI whose path is that absolute path, so
                        // getPath returns the file's location.
                        Uri photoUri = Uri.parse(mCurrentPhotoPath);
                        File photoFile = new File(photoUri.getPath());

                        FileInputStream photoStream = new FileInputStream(photoFile);
                        ExifInterface exif;
                        BitmapFactory.Options option = new BitmapFactory.Options();
                        option.inJustDecodeBounds = false;
                        option.inPurgeable = true;
                        // From API 24 the EXIF data is read from the open stream; older versions
                        // read it from the file path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            exif = new ExifInterface(photoStream);
                        }
                        else
                            exif = new ExifInterface(photoUri.getPath());
                        // A missing orientation tag reads as normal, which maps to no rotation.
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                        photoStream.close();
                        // The orientation tag becomes a rotation angle. For example,
                        // ORIENTATION_ROTATE_90 gives 90 degrees, and the matrix rotates the
                        // decoded bitmap upright before it is resized.
                        float rotate = exifToDegrees(orientation);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotate);
                        Bitmap bitmap = BitmapFactory.decodeFile(photoUri.getPath());
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        strImagePathArrayList.add(bitmapArrayList.size(),selectedPath + ".jpg");
                        bitmapArrayList.add(bitmapArrayList.size(), CommonClass.CommonClass().resize(rotatedBitmap));
                        showAllRetailerImages();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (requestCode == PICK_USING_CAMERA_THUMBNAIL) {
                    // On this path the camera returns only a small bitmap in the "data" extra, and
                    // no file is written.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    strImagePathArrayList.add(bitmapArrayList.size(),selectedPath + ".jpg");
                    bitmapArrayList.add(bitmapArrayList.size(), CommonClass.CommonClass().resize(bitmap));
                    showAllRetailerImages();
                }

                if (requestCode == PICK_FROM_GALLERY) {
                    Uri selectedImage = data.getData();
                    // Loads the full bitmap behind the chosen URI through the content resolver
                    // before resizing it.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    strImagePathArrayList.add(bitmapArrayList.size(),selectedPath + ".jpg");
                    bitmapArrayList.add(bitmapArrayList.size(), CommonClass.CommonClass().resize(bitmap));
                    showAllRetailerImages();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * mCurrentPhotoPath is set by createImageFile and read by the PICK_USING_CAMERA branch.
     * selectedPath is set before the camera or gallery is launched.
     */
    private String mCurrentPhotoPath = "";
    private String selectedPath = "";
    /**
     * Static so the static DatePickerFragment can read which date field to fill.
     */
    private static boolean isBirthDate = false;
    /**
     * Set in onCreate when the form is opened from "TotalList". It selects the direct sync call
     * after an edit.
     */
    private boolean makeOnline = false;
    private boolean isDeviceSupportCamera() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * File.createTempFile inserts random characters between the prefix and ".jpg", so the camera
     * file name differs from the selectedPath + ".jpg" name kept in the list. An exception is
     * caught and null is returned, and the caller then skips the launch.
     */
    private File createImageFile() throws IOException {
        File image = null;
        try{
            File storageDir = CommonClass.CommonClass().checkTempRetailerImageFolder();
            image = File.createTempFile(selectedPath,".jpg", storageDir);
            mCurrentPhotoPath = "content:" + image.getAbsolutePath();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return image;
    }
    /**
     * Passes a FileProvider URI as EXTRA_OUTPUT so the camera writes the full-size photo to the
     * temp file. The authority string must match the provider declared for the app, or
     * getUriForFile throws and the exception is caught below.
     */
    private void dispatchTakePictureIntent() {
        try{
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    return;
                }
                if (photoFile != null) {
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.talvazo.barikicrm.provider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, PICK_USING_CAMERA);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Only the three pure rotation tags map to angles. Every other value, including the flip tags,
     * gives 0.
     */
    private static float exifToDegrees(float exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) { return 90; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) { return 180; }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) { return 270; }
        return 0;
    }
    /**
     * Deletes every stored image under the stem first, then writes the current list. For example,
     * removing one of three images leaves two files. The file names are built from srId and the
     * current mobile text, not from imageStem.
     */
    private void saveRetailerImages(String imageStem)
    {
        try {
            //Save Images
            CommonClass.CommonClass().deleteRetailerImages(imageStem);
            for (int i=0;i<bitmapArrayList.size();i++)
            {
                // Files are named by list position, so after a removal the remaining images are
                // written under consecutive indexes 0, 1, 2 again.
                CommonClass.CommonClass().checkRetailerImagesFolderAndUpload(srId+"_"+edtMobileNo.getText().toString()+"_"+ i + ".jpg", bitmapArrayList.get(i));
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
