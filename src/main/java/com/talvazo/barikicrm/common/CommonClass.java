/*
 * Collects helpers shared across the app: a storage folder tree for retailer images, sync text
 * files and reports; saving, loading and deleting retailer images and fetching them over HTTP;
 * bitmap resizing; location updates saved to default shared preferences; a repeating alarm and a
 * delayed job; a logout reset of database tables and preferences; plan-date arithmetic; and small
 * file and ID utilities. The static appContext is shared state: on API 29 and above,
 * checkForExistingFoldersAndCreate or setupLocation must set it before any folder method runs,
 * since those read it to find the root. Below API 29 the root is the shared external storage
 * directory itself, so the subfolders sit directly in it rather than inside BarikiCRM_Data. Each
 * folder-returning method builds its path from that root in the same way, creating missing levels
 * in order. Many methods catch every exception and only print it, so failures show up as null,
 * empty or unchanged results.
 */
package com.talvazo.barikicrm.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.preference.PreferenceManager;

import com.talvazo.barikicrm.AlarmReceiver;
import com.talvazo.barikicrm.R;
import com.talvazo.barikicrm.SyncJobService;
import com.talvazo.barikicrm.custom.CustomToast;
import com.talvazo.barikicrm.database.DBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class CommonClass {

    /**
     * Folder names joined under the storage root; AllReportFolder holds the four report
     * subfolders. These are public, static and not final, so reassigning one changes the paths
     * used by every later call.
     */
    public static String BarikiCRMFolder = "BarikiCRM_Data";
    public static String RetailerImageFolder = "RetailerImages";
    public static String AllReportFolder = "AllReports";
    public static String VisitReportFolder = "Visit_Report";
    public static String YSReportFolder = "Yearly_Sales_Report";
    public static String BYSReportFolder = "Bariki_Retailer_Yearly_Sales_Report";
    public static String TotalListReportFolder = "Total_List_Report";
    public static String FollowUpSyncFolder = "FollowUpSync";
    public static String RetailerSyncFolder = "RetailerSync";
    public static String TempRetailerImageFolder = ".TempRetailerImages";
    public static int ResData;
    public static int DisCount;

    /**
     * Screen size in pixels, filled by setScreenSize; zero until it has run.
     */
    public static int width;
    public static int height;

    /**
     * Index matches Calendar.MONTH, so index 0 is January and index 11 is December.
     */
    public static String[] monthList = {
            "January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    Context context;
    /**
     * dbHelper and pref are set only by resetAllOnLogOut.
     */
    DBHelper dbHelper;
    SharedPreferences pref;

    /**
     * Read by every folder method on API 29 and above and by the location listener; set by
     * checkForExistingFoldersAndCreate and setupLocation, so it holds whichever context was passed
     * last.
     */
    static Context appContext;

    /**
     * Holds the listener built by the most recent setupLocation call.
     */
    static LocationListener locationListener;

    /**
     * Returns a new instance on every call, so instance fields are never shared between callers,
     * while static fields such as appContext are.
     */
    public static CommonClass CommonClass() {
        return new CommonClass();
    }

    /**
     * True only for a read-only mount; a read-write mount gives false here and true from
     * isExternalStorageAvailable.
     */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState);
    }

    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(extStorageState);
    }

    /**
     * On API 29 and above this must run before the other folder methods, since it stores context
     * in appContext. It creates root/RetailerImages, root/FollowUpSync, root/RetailerSync, and
     * root/AllReports with Visit_Report, Yearly_Sales_Report, Bariki_Retailer_Yearly_Sales_Report
     * and Total_List_Report under it; existing folders are left alone, and the temp image folder
     * is not made here.
     */
    public void checkForExistingFoldersAndCreate(Context context) {
        appContext = context;
        try {
            File externalFilesDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalFilesDir = appContext.getExternalFilesDir(BarikiCRMFolder);
            } else {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
            // If the storage directory comes back null this throws, and the catch leaves every
            // folder uncreated.
            File rootFolder = new File(externalFilesDir.toString());
            File retailerImageFolder = new File(rootFolder + File.separator + RetailerImageFolder);
            File allReportFolder = new File(rootFolder + File.separator + AllReportFolder);
            File visitReportFolder = new File(allReportFolder + File.separator + VisitReportFolder);
            File yearlySalesReportFolder = new File(allReportFolder + File.separator + YSReportFolder);
            File bysReportFolder = new File(allReportFolder + File.separator + BYSReportFolder);
            File totalListReportFolder = new File(allReportFolder + File.separator + TotalListReportFolder);
            File followUpSyncFolder = new File(rootFolder + File.separator + FollowUpSyncFolder);
            File retailerSyncFolder = new File(rootFolder + File.separator + RetailerSyncFolder);

            if (rootFolder.exists() && rootFolder.isDirectory()) {
                if (retailerImageFolder.exists() && retailerImageFolder.isDirectory()) {

                } else {
                    retailerImageFolder.mkdirs();
                }
                if (followUpSyncFolder.exists() && followUpSyncFolder.isDirectory()) {

                } else {
                    followUpSyncFolder.mkdirs();
                }
                if (retailerSyncFolder.exists() && retailerSyncFolder.isDirectory()) {

                } else {
                    retailerSyncFolder.mkdirs();
                }
                if (allReportFolder.exists() && allReportFolder.isDirectory()) {
                    if (visitReportFolder.exists() && visitReportFolder.isDirectory()) {

                    } else {
                        visitReportFolder.mkdirs();
                    }
                    if (yearlySalesReportFolder.exists() && yearlySalesReportFolder.isDirectory()) {

                    } else {
                        yearlySalesReportFolder.mkdirs();
                    }
                    if (bysReportFolder.exists() && bysReportFolder.isDirectory()) {

                    } else {
                        bysReportFolder.mkdirs();
                    }
                    if (totalListReportFolder.exists() && totalListReportFolder.isDirectory()) {

                    } else {
                        totalListReportFolder.mkdirs();
                    }
                } else {
                    // The four report folders are tried only when AllReports was just created; if
                    // that mkdirs fails, none of them is attempted.
                    if (allReportFolder.mkdirs()) {
                        visitReportFolder.mkdirs();
                        yearlySalesReportFolder.mkdirs();
                        bysReportFolder.mkdirs();
                        totalListReportFolder.mkdirs();
                    }
                }
            } else {
                // A failed root mkdirs, such as when a plain file already has that path, skips
                // every subfolder.
                if (rootFolder.mkdirs()) {
                    retailerImageFolder.mkdirs();
                    followUpSyncFolder.mkdirs();
                    retailerSyncFolder.mkdirs();
                    if (allReportFolder.mkdirs()) {
                        visitReportFolder.mkdirs();
                        yearlySalesReportFolder.mkdirs();
                        bysReportFolder.mkdirs();
                        totalListReportFolder.mkdirs();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns AllReports/folderName under the root, making any missing level; for example,
     * folderName VisitReportFolder gives root/AllReports/Visit_Report. The File is returned even
     * if creation failed, so callers must check that it exists. Null comes back only when the root
     * lookup throws, as when appContext is unset on API 29 and above.
     */
    public File checkReportFolder(String folderName) {
        File reportFolder = null;
        try {
            File externalFilesDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalFilesDir = appContext.getExternalFilesDir(BarikiCRMFolder);
            } else {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
            File rootFolder = new File(externalFilesDir.toString());
            File allReportFolder = new File(rootFolder + File.separator + AllReportFolder);
            reportFolder = new File(allReportFolder + File.separator + folderName);
            if (rootFolder.exists() && rootFolder.isDirectory()) {
                if (allReportFolder.exists() && allReportFolder.isDirectory()) {
                    // mkdirs on a folder that already exists just returns false, so no existence
                    // check is needed here.
                    reportFolder.mkdirs();
                } else {
                    if (allReportFolder.mkdirs()) {
                        if (reportFolder.exists() && reportFolder.isDirectory()) {

                        } else {
                            reportFolder.mkdirs();
                        }
                    }
                }
            } else {
                if (rootFolder.mkdirs() && allReportFolder.mkdirs()) {
                    reportFolder.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportFolder;
    }

    /**
     * Returns root/RetailerImages, creating it and the root if missing; the image save, load and
     * delete methods all locate files through this call.
     */
    public File checkRetailerImageFolder() {
        File retailerImageFolder = null;
        try {
            File externalFilesDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalFilesDir = appContext.getExternalFilesDir(BarikiCRMFolder);
            } else {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
            // Logs the root path at error level on every call.
            Log.e("LogOfRootValue", externalFilesDir.toString());
            File rootFolder = new File(externalFilesDir.toString());
            retailerImageFolder = new File(rootFolder + File.separator + RetailerImageFolder);
            if (rootFolder.exists() && rootFolder.isDirectory()) {
                if (retailerImageFolder.exists() && retailerImageFolder.isDirectory()) {

                } else {
                    retailerImageFolder.mkdirs();
                }
            } else {
                if (rootFolder.mkdirs()) {
                    retailerImageFolder.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retailerImageFolder;
    }

    /**
     * Returns root/.TempRetailerImages after creating it if needed and deleting every entry it
     * holds, so files put there last only until the next call.
     */
    public File checkTempRetailerImageFolder() {
        File tempRetailerImageFolder = null;
        try {
            File externalFilesDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalFilesDir = appContext.getExternalFilesDir(BarikiCRMFolder);
            } else {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
            File rootFolder = new File(externalFilesDir.toString());
            tempRetailerImageFolder = new File(rootFolder + File.separator + TempRetailerImageFolder);
            if (rootFolder.exists() && rootFolder.isDirectory()) {
                if (tempRetailerImageFolder.exists() && tempRetailerImageFolder.isDirectory()) {

                } else {
                    tempRetailerImageFolder.mkdirs();
                }
            } else {
                if (rootFolder.mkdirs()) {
                    tempRetailerImageFolder.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The null check covers the case where the root lookup threw before the path was built.
        if (tempRetailerImageFolder != null && tempRetailerImageFolder.isDirectory()) {
            File dir = new File(tempRetailerImageFolder.getAbsolutePath());
            File[] files = dir.listFiles();
            for (File file : files) {
                file.delete();
            }
        }
        return tempRetailerImageFolder;
    }

    /**
     * Deletes the file named exactly imageName and the files whose names start with imageName and "_",
     * so a srId_mobileNo stem removes that retailer's srId_mobileNo_n.jpg images and no other's.
     */
    public void deleteRetailerImages(String imageName) {
        try {
            // A null folder from checkRetailerImageFolder throws on the next line and is caught,
            // so nothing is deleted.
            File retailerImageFolder = checkRetailerImageFolder();
            File dir = new File(retailerImageFolder.getAbsolutePath());
            File[] files = dir.listFiles();
            for (File file : files) {
                if (file.getName().equals(imageName) || file.getName().startsWith(imageName + "_")) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as a PNG named exactly imageName in the retailer image folder, replacing any
     * file of that name. PNG is lossless, so the quality value 100 has no effect.
     */
    public void checkRetailerImagesFolderAndUpload(String imageName, Bitmap bitmap) {
        try {
            // Replaces the calling thread's StrictMode policy with one that detects all violations
            // but only logs them, so disk writes on the main thread are reported, not fatal; the
            // policy stays set after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
            File retailerImageFolder = checkRetailerImageFolder();
            File dir = new File(retailerImageFolder.getAbsolutePath());
            try {
                File file = new File(dir, imageName);
                dir.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes every file whose name begins with retailerId, with no "_" check, in listFiles order,
     * which is unspecified. Files that BitmapFactory cannot decode add null entries, and any
     * failure returns whatever was collected so far, possibly an empty list.
     */
    public ArrayList<Bitmap> loadAllRetailerImagesFromStorage(String retailerId) {
        ArrayList<Bitmap> imageList = new ArrayList<>();
        try {
            File retailerImageFolder = checkRetailerImageFolder();
            if (retailerImageFolder.isDirectory()) {
                File[] listFiles = retailerImageFolder.listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) {
                        if (file.getName().startsWith(retailerId)) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            imageList.add(bitmap);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageList;
    }

    /**
     * Each of the three names that is not empty is downloaded on the calling thread and stored
     * under the same name in the retailer image folder. For example, "a.jpg", "", "c.jpg" fetches
     * two images and skips the middle one.
     */
    public void saveImagesFromService(String img1, String img2, String img3, Context context) {
        try {
            // Uses the same logging-only StrictMode policy as checkRetailerImagesFolderAndUpload,
            // so the network reads here are logged, not rejected.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
            StrictMode.setThreadPolicy(policy);
            ArrayList<String> imageNameList = new ArrayList<>();
            imageNameList.add(img1);
            imageNameList.add(img2);
            imageNameList.add(img3);
            Log.e("ImageOne", img1);
            Log.e("imgTwo", img2);
            Log.e("imgThree", img3);
            for (int i = 0; i < imageNameList.size(); i++) {
                String imageName = imageNameList.get(i);
                if (!imageName.isEmpty()) {
                    // The resource base URL and the file name are joined as-is. A failed download
                    // keeps the stored copy and goes on with the next image in the list.
                    try (InputStream imgStream = new URL(context.getResources().getString(R.string.img_url) + imageName).openConnection().getInputStream()) {
                        Bitmap bitmapImg = BitmapFactory.decodeStream(imgStream);
                        // decodeStream returns null for data that is not an image, and then the
                        // stored copy is left as it is.
                        if (bitmapImg != null) {
                            // The old copy is removed only once the new one has downloaded.
                            deleteRetailerImages(imageName);
                            checkRetailerImagesFolderAndUpload(imageName, bitmapImg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the same Bitmap object when it fits within 720x1024 both ways; for example, 700x1000
     * comes back unscaled. A larger image is scaled with filtering to fit inside that box and
     * keeps its aspect ratio. The locals width and height below shadow the static screen-size
     * fields.
     */
    public Bitmap resize(Bitmap image) {
        int maxWidth = 720;
        int maxHeight = 1024;
        if (image.getWidth() > maxWidth || image.getHeight() > maxHeight) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // An image whose width/height ratio is below 720/1024 ≈ 0.70 takes the height of 1024
            // and its width from that; any other takes the width of 720. For example, 1440x1080
            // has a ratio of 1.333 and becomes 720x540, and 720x2048 becomes 360x1024.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float) maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float) maxWidth / ratioBitmap);
            }
            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        } else {
            return image;
        }
    }

    /**
     * Returns root/FollowUpSync, creating it and the root if missing, by the same steps as
     * checkRetailerImageFolder.
     */
    public File checkFollowUpSyncTxtFolder() {
        File followupTxtFolder = null;
        try {
            File externalFilesDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalFilesDir = appContext.getExternalFilesDir(BarikiCRMFolder);
            } else {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
            File rootFolder = new File(externalFilesDir.toString());
            followupTxtFolder = new File(rootFolder + File.separator + FollowUpSyncFolder);
            if (rootFolder.exists() && rootFolder.isDirectory()) {
                if (followupTxtFolder.exists() && followupTxtFolder.isDirectory()) {

                } else {
                    followupTxtFolder.mkdirs();
                }
            } else {
                if (rootFolder.mkdirs()) {
                    followupTxtFolder.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return followupTxtFolder;
    }

    /**
     * Returns root/RetailerSync, creating it and the root if missing, by the same steps as
     * checkRetailerImageFolder.
     */
    public File checkRetailerSyncTxtFolder() {
        File retailerTxtFolder = null;
        try {
            File externalFilesDir = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                externalFilesDir = appContext.getExternalFilesDir(BarikiCRMFolder);
            } else {
                externalFilesDir = Environment.getExternalStorageDirectory();
            }
            File rootFolder = new File(externalFilesDir.toString());
            retailerTxtFolder = new File(rootFolder + File.separator + RetailerSyncFolder);
            if (rootFolder.exists() && rootFolder.isDirectory()) {
                if (retailerTxtFolder.exists() && retailerTxtFolder.isDirectory()) {

                } else {
                    retailerTxtFolder.mkdirs();
                }
            } else {
                if (rootFolder.mkdirs()) {
                    retailerTxtFolder.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retailerTxtFolder;
    }

    /**
     * Stores context in appContext, which also lets the folder methods work on API 29 and above.
     * Each location fix is written as text, so latitude 12.5 becomes "12.5", under the resource
     * keys in default shared preferences; apply() writes asynchronously.
     */
    public static void setupLocation(Context context) {
        try {
            appContext = context;
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    try {
                        SharedPreferences sharedPreferences =
                                PreferenceManager.getDefaultSharedPreferences(appContext);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(appContext.getResources().getString(R.string.key_lat_location),
                                "" + location.getLatitude());
                        editor.putString(appContext.getResources().getString(R.string.key_lng_location),
                                "" + location.getLongitude());
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };

            // Both fine and coarse location permissions must be granted; if either is missing,
            // only a toast is shown and no listener is registered.
            if (ActivityCompat.checkSelfPermission(appContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(appContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Network-provider updates with a minimum interval of 10000 ms (10 s) and a
                // minimum distance of 100 m; callbacks arrive on the calling thread's Looper, so
                // this must be called on a thread that has one.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        10000,
                        100, locationListener);
            } else {
                CustomToast.show(appContext,"Please provide the location permission !!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules AlarmReceiver with extra AlarmId=1 every 5 * 60 * 1000 = 300000 ms (5 minutes),
     * first due now, waking the device. Request code 1 with the same intent yields an equal
     * PendingIntent, so calling again replaces the earlier alarm instead of adding a second one.
     * Since API 19 repeating alarms are inexact.
     */
    public static void setAlarm(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            Intent myIntent = new Intent(context, AlarmReceiver.class);
            myIntent.putExtra("AlarmId", 1);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    5 * 60 * 1000, pendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and above, schedules SyncJobService as job 0 with both minimum latency and
     * deadline at 10 * 60 * 1000 = 600000 ms, so it runs once about ten minutes later; scheduling
     * again with id 0 replaces the pending job. Below API 23 nothing is scheduled.
     */
    public static void scheduleJob(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ComponentName componentName = new ComponentName(context, SyncJobService.class);
                JobInfo info = new JobInfo.Builder(0, componentName)
                        .setMinimumLatency(10 * 60 * 1000)
                        .setOverrideDeadline(10 * 60 * 1000)
                        .build();
                JobScheduler scheduler = context.getSystemService(JobScheduler.class);
                scheduler.schedule(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the listed DBHelper tables, then resets the login preferences: ids, type and state to
     * 0, text values to "", both flags to false and the commitment month to -1. All calls run in
     * order inside one try, so if one delete throws, the later deletes and the whole preference
     * reset are skipped.
     */
    public void resetAllOnLogOut(Context context) {
        try {
            dbHelper = new DBHelper(context);
            pref = PreferenceManager.getDefaultSharedPreferences(context);
            dbHelper.deleteCountryTable();
            dbHelper.deleteStateTable();
            dbHelper.deleteSrDetailTable();
            dbHelper.deleteDistributorDetailTable();
            dbHelper.deleteAsmWiseSrTable();
            dbHelper.deleteSrWiseDistrTable();
            dbHelper.deleteVisitMst();
            dbHelper.deleteRetailerDetailTable();
            dbHelper.deleteTableAsmWiseSr();

            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(context.getResources().getString(R.string.key_user_id), 0);
            editor.putInt(context.getResources().getString(R.string.key_user_type), 0);
            editor.putString(context.getResources().getString(R.string.key_user_code), "");
            editor.putString(context.getResources().getString(R.string.key_user_name), "");
            editor.putString(context.getResources().getString(R.string.key_user_emailid), "");
            editor.putInt(context.getResources().getString(R.string.key_parent_asmid), 0);
            editor.putString(context.getResources().getString(R.string.key_sr_name), "");
            editor.putInt(context.getResources().getString(R.string.key_user_stateid), 0);
            editor.putString(context.getResources().getString(R.string.key_user_workarea), "");
            editor.putBoolean(context.getResources().getString(R.string.key_is_login), false);
            editor.putInt(context.getResources().getString(R.string.key_commitment_month), -1);
            editor.putBoolean(context.getResources().getString(R.string.key_is_commitment), false);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a Calendar set to a weekday occurrence in the current or next month, keeping the
     * current time of day. day is an English weekday name matched case-insensitively; any other
     * value keeps today's weekday. wk is the occurrence number passed to DAY_OF_WEEK_IN_MONTH,
     * which may be raised by 2 below.
     */
    public static Calendar getPjpDayDate(int wk, String day, Date selectedDate) {
        Calendar target = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        int curr_week = today.get(Calendar.WEEK_OF_MONTH);
        Calendar selected = Calendar.getInstance();
        selected.setTime(selectedDate);
        int chosen_week = selected.get(Calendar.WEEK_OF_MONTH);
        // When the selected date's month (with its year) is not after the current one, the chosen
        // week counts as the current week.
        if (selected.get(Calendar.YEAR) * 12 + selected.get(Calendar.MONTH) <= today.get(Calendar.YEAR) * 12 + today.get(Calendar.MONTH)) {
            chosen_week = curr_week;
        }
        if (day.equalsIgnoreCase("Monday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        } else if (day.equalsIgnoreCase("Tuesday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        } else if (day.equalsIgnoreCase("Wednesday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        } else if (day.equalsIgnoreCase("Thursday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        } else if (day.equalsIgnoreCase("Friday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        } else if (day.equalsIgnoreCase("Saturday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        } else if (day.equalsIgnoreCase("Sunday")) {
            target.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        }
        // When the chosen week equals a current week below 3, wk rises by 2 once today has reached
        // the wk-th such weekday of this month; for example, wk 1 with "Monday" on or after the
        // first Monday gives the third Monday. When the current week is 3 or later, the result
        // always moves to next month with wk unchanged. When the current week is below 3, a later
        // chosen week of 3 or more also moves to next month, and any other differing chosen week
        // adds 2 to wk in this month.
        if (chosen_week == curr_week && curr_week < 3) {
            Calendar nthDay = nthWeekdayOfMonth(target.get(Calendar.DAY_OF_WEEK), today.get(Calendar.MONTH), today.get(Calendar.YEAR), wk);
            if (today.get(Calendar.DAY_OF_MONTH) >= nthDay.get(Calendar.DAY_OF_MONTH)) {
                wk = wk + 2;
            }
        } else if (chosen_week >= curr_week || curr_week >= 3) {
            if (chosen_week < curr_week && curr_week >= 3) {
                target.add(Calendar.MONTH, 1);
            } else if (chosen_week == curr_week && curr_week >= 3) {
                target.add(Calendar.MONTH, 1);
            } else if (chosen_week > curr_week && chosen_week >= 3) {
                target.add(Calendar.MONTH, 1);
            } else if (chosen_week > curr_week && chosen_week < 3) {
                wk = wk + 2;
            }
        } else {
            wk = wk + 2;
        }
        // Calendar is lenient by default, so a wk past the month's last such weekday rolls into
        // the following month; for example, wk 3 raised to 5 in a month with four Mondays lands on
        // a Monday of the next month.
        target.set(Calendar.DAY_OF_WEEK_IN_MONTH, wk);
        return target;
    }

    /**
     * Returns the n-th dayOfWeek (a Calendar constant) of month (0-based, as in Calendar.MONTH) in
     * year, keeping today's time of day. n = 2 with Calendar.MONDAY gives the second Monday, and n
     * = -1 gives the last one, as Calendar defines.
     */
    public static Calendar nthWeekdayOfMonth(int dayOfWeek, int month, int year, int n) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        cal.set(Calendar.DAY_OF_WEEK_IN_MONTH, n);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        return cal;
    }

    /**
     * Stores the default display's pixel size in the static width and height; a failure leaves
     * their previous values.
     */
    public static void setScreenSize(Activity activity) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            height = metrics.heightPixels;
            width = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a file from the app's internal files directory in the platform default charset. Each
     * line is prefixed with "\n", so lines "a" and "b" give "\na\nb"; a missing or unreadable file
     * gives "", the same as an empty file.
     */
    public static String readFromFile(Context context, String fileName) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput(fileName);
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append("\n").append(receiveString);
                }
                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (IOException e) {
        }

        return ret;
    }

    public static byte[] fileToByteArray(File file) {

        // The buffer is sized to file.length(), which is 0 for a missing file; if opening fails,
        // the buffer is returned zero-filled.
        byte[] byteArray = new byte[(int) file.length()];
        try {
            FileInputStream fs = new FileInputStream(file);
            fs.read(byteArray);
            fs.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }

    /**
     * Returns the 32 hexadecimal digits of a random UUID with its four hyphens removed.
     */
    public static String generateString() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }

}
