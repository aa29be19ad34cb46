/*
 * Keeps the CRM's working data in one SQLite file and maps table rows to the pojo classes and
 * back. Bulk insert methods append lists of objects, delete methods empty a whole table or only
 * the rows a flag marks, and read methods walk a cursor into a new list, swallowing errors so a
 * failure gives an empty list, zero, false or null. Visits pass through visitEntryExists, which
 * sends an exact repeat to VisitMstCallFrom instead of VisitMstTable. The Flag, SyncFlag,
 * UpdateFlag and VisitFlag columns decide which retailer and visit rows the sync readers return
 * and which visit counts as a retailer's current one. onCreate and onUpgrade build the tables, and
 * newDatabaseRelatedChanges must run afterwards to add columns that several inserts and queries
 * name.
 */
package com.talvazo.barikicrm.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvazo.barikicrm.common.CommonClass;
import com.talvazo.barikicrm.pojo.AsmWiseSrClass;
import com.talvazo.barikicrm.pojo.CountryClass;
import com.talvazo.barikicrm.pojo.DistributorDetailsClass;
import com.talvazo.barikicrm.pojo.PjpWorkingDayClass;
import com.talvazo.barikicrm.pojo.RetailerClass;
import com.talvazo.barikicrm.pojo.SRDetailClass;
import com.talvazo.barikicrm.pojo.SrWiseDistrClass;
import com.talvazo.barikicrm.pojo.StateClass;
import com.talvazo.barikicrm.pojo.VisitClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * SQLiteOpenHelper for the local tables of countries, states, SR, distributor, retailer, visit,
 * PJP and error-log data. Each public method that takes no SQLiteDatabase gets the helper's
 * database itself, and most close it before returning. Those that take one use the caller's
 * handle and leave it open, so they run inside any transaction the caller has begun.
 */
@SuppressWarnings("All")
public class DBHelper extends SQLiteOpenHelper {

    /*****************************
     * Database configuration
     ******************************/

    private static String DB_NAME = "bcrm.db";
    /**
     * Passed to the constructor; raising it makes SQLiteOpenHelper call onUpgrade on an existing
     * file, while a new file goes straight to onCreate and is stamped with this value.
     */
    private static int DB_VERSION = 3;

    /**
     * Log tag for the three query strings that getSearchedFollowedRetailerList prints as it builds
     * its SQL.
     */
    private static final String TAG = "DBHelper";

    /**
     * ************************** TABLE -- COUNTRY <br>
     * Table Column Names
     *******************************/

    //Table Name
    private String Table_Country = "CountryTable";

    /**
     * The column-name strings below build the CREATE and SELECT text, serve as ContentValues keys
     * and are the names getColumnIndex looks up. Changing one therefore renames the column only in
     * newly created files, and lookups on files made earlier would then fail to find it.
     */
    private String CT_CountryId = "CountryId";
    private String CT_CountryName = "CountryName";

    /**
     * ************************** TABLE -- STATE <br>
     * Table Column Names
     *******************************/

    //Table Name
    private String Table_State = "StateTable";

    /**
     * StateTable's CountryId uses the same column name as CountryTable to tie each state to its
     * country; nothing in the schema enforces that link.
     */
    private String ST_StateId = "StateId";
    private String ST_CountryId = "CountryId";
    private String ST_StateName = "StateName";

    /********************************************
     * TABLE -- ASM-WISE-SR <br>
     * Table Column Names
     **********************************************/
    //Table Name
    private String Table_AsmWiseSr = "AsmWiseSrTable";
    /**
     * Receives a copy of every visit submission that matches a stored visit exactly, together with
     * its CallFrom value, through insertIntoVisitMstCallFromTable.
     */
    private String Table_VisitMstCallFrom = "VisitMstCallFrom";

    private String AWS_SrId = "SrId";
    private String AWS_SrName = "SrName";
    private String AWS_UserCode = "UserCode";
    private String AWS_WorkArea = "WorkArea";
    private String AWS_NoOfVisit = "NoOfVisit";
    private String AWS_Pcs = "Pcs";
    private String AWS_Amount = "Amount";
    /**
     * PrimarySales is not in AsmWiseSrTable's CREATE statement; newDatabaseRelatedChanges adds it
     * with default 0.0, and both insertIntoAsmWiseSr and getAsmWiseSrArrayList name it.
     */
    private String AWS_PrimarySales = "PrimarySales";

    /********************************************
     * TABLE -- SR-WISE-DISTR <br>
     * Table Column Names
     **********************************************/
    //Table Name
    private String Table_SrWiseDistr = "SrWiseDistrTable";

    /**
     * SrWiseDistrTable maps SRs to distributors in pairs; getSrWiseDistrIds joins one SR's DistrId
     * values into the IN list that getAllDistributorDetail filters on.
     */
    private String SWD_DistrId = "DistrId";
    private String SWD_SrId = "SrId";

    /********************************************
     * TABLE -- SR-DETAILS <br>
     * Table Column Names
     ********************************************/
    //Table Name
    private String Table_SrDetail = "SrDetailTable";

    /**
     * SrDetailTable has no key, so loading the same users twice without deleteSrDetailTable in
     * between leaves duplicate rows.
     */
    private String SD_UserId = "UserId";
    private String SD_UserType = "UserType";
    private String SD_UserCode = "UserCode";
    private String SD_Name = "Name";

    /********************************************
     * TABLE -- DISTRIBUTOR-DETAILS <br>
     * Table Column Names
     ********************************************/
    //Table Name
    private String Table_DistributorDetails = "DistributorDetailsTable";

    /**
     * DistributorId is the value the comma-separated list from getSrWiseDistrIds is matched
     * against in getAllDistributorDetail.
     */
    private String DD_DistributorId = "DistributorId";
    private String DD_DistributorCode = "DistributorCode";
    private String DD_JewelerName = "JewelerName";
    /********************************************
     * TABLE -- Error-Log <br>
     * Table Column Names
     ********************************************/
    //Table Name
    private String Table_ErrorLog = "ErrorLog";

    /**
     * ErrorMethod, ErrorException and ErrorClass come from onCreate and updateErrorLog; ErrorDate
     * and ErrorDevice exist only after newDatabaseRelatedChanges has added them.
     */
    private String ErrorMethod = "ErrorMethod";
    private String ErrorException = "ErrorException";
    private String ErrorClass = "ErrorClass";
    private String ErrorDate = "ErrorDate";
    private String ErrorDevice = "ErrorDevice";


    /********************************************
     * TABLE -- RETAILER-DETAIL <br>
     * Table Column Names
     ********************************************/
    //Table Name
    private String Table_RetailerDetail = "RetailerDetailTable";

    /**
     * RetailerDetailTable's SrId and RetailerId are joined to VisitMstTable's SrId and RetailerId
     * in getSearchedFollowedRetailerList, getNoOfVisits and the pending count of
     * getAsmWiseSrArrayList.
     */
    private String RD_SrId = "SrId";
    private String RD_RetailerId = "RetailerId";
    private String RD_DistributorId = "DistributorId";
    private String RD_JewelerName = "JewelerName";
    private String RD_ContactName = "ContactName";
    /**
     * UniqueId is the match key for updateRetailerDetailTable and for updateRetailerDetail when it
     * is not empty; insertIntoVisitMstTable stores the retailer's unique id in the visit's
     * UniqueId column.
     */
    private String RD_UniqueId = "UniqueId";

    private String RD_Address1 = "Address1";
    private String RD_Address2 = "Address2";
    private String RD_City = "City";
    private String RD_PinCode = "Pincode";
    private String RD_CountryId = "CountryId";
    private String RD_StateId = "StateId";

    /**
     * IsFirstWeek decides which of the two objects getPjpDayReport adds a day count to; a true
     * Boolean is stored as 1.
     */
    private String RD_IsFirstWeek = "IsFirstWeek";
    /**
     * getPjpDayReport counts PJPDay only when it holds an English day name with a capital first
     * letter, such as Monday.
     */
    private String RD_PJPDay = "PJPDay";

    private String RD_MobileNo = "MobileNo";
    private String RD_OldMobileNo = "OldMobileNo";
    private String RD_LandlineNo = "LandlineNo";
    private String RD_Email = "Email";
    private String RD_Fax = "Fax";
    private String RD_BirthDate = "BirthDate";
    private String RD_AnniversaryDate = "AnniversaryDate";
    private String RD_Classification = "Classification";
    /**
     * Only rows with IsFollow 1 take part in getSearchedFollowedRetailerList, getNoOfVisits and
     * the pending count of getAsmWiseSrArrayList.
     */
    private String RD_IsFollow = "IsFollow";
    private String RD_IsBarikiRetailer = "IsBarikiRetailer";
    private String RD_CreatedBy = "CreatedBy";
    private String RD_CreatedDateTime = "CreatedDateTime";
    private String RD_UpdateBy = "UpdateBy";
    private String RD_UpdateDateTime = "UpdateDateTime";
    /**
     * Rows with IsDelete 1 stay in the table; most retailer readers filter them out with IsDelete
     * = 0, but getPjpDayReport, getMaxRetailerid and deleteSyncRetailerDetailTable do not test it.
     */
    private String RD_IsDelete = "IsDelete";
    /**
     * LastUpdateId is declared INTEGER but read back as a string; getMaxLastUpdatedId casts it so
     * its maximum is taken numerically.
     */
    private String RD_LastUpdateId = "LastUpdateId";
    /**
     * Id is the table's only key, an AUTOINCREMENT row number SQLite assigns on insert; the
     * methods here match rows by UniqueId or MobileNo instead.
     */
    private String RD_Id = "Id";
    /**
     * Flag 0 marks the rows picked by getRetailerListForSynch, getAllSyncRetailerImages and
     * getIsRetailerListForSync and removed by deleteSyncRetailerDetailTable;
     * setFlagRetailerDetailMst sets it to 1.
     */
    private String RD_Flag = "Flag";
    /**
     * The retailer's own NextVisitDate is filled from RetailerClass.getVisitDate; the follow-up
     * queries read the column of the same name in VisitMstTable instead.
     */
    private String RD_NextVisitDate = "NextVisitDate";
    private String RD_Retailer_Image_One = "Retailer_Image_One";
    private String RD_Retailer_Image_Two = "Retailer_Image_Two";
    private String RD_Retailer_Image_Three = "Retailer_Image_Three";

    /********************************************
     * TABLE -- VISIT-MST <br>
     * Table Column Names
     ********************************************/
    //Table Name
    private String Table_VisitMst = "VisitMstTable";

    /**
     * getMaxFollowUpid returns the largest FollowUpId, and resetVisitFlag uses the highest
     * FollowUpId per retailer to choose which visit gets VisitFlag 1.
     */
    private String VM_FollowUpId = "FollowUpId";
    private String VM_SrId = "SrId";
    private String VM_RetailerId = "RetailerId";
    private String VM_MobileNo = "MobileNo";
    /**
     * VisitDate and NextVisitDate are text that the queries CAST to INTEGER for ordering and
     * comparison, so those orderings hold only for values made of digits in a fixed
     * most-significant-first layout.
     */
    private String VM_VisitDate = "VisitDate";
    private String VM_NextVisitDate = "NextVisitDate";
    private String VM_Pcs = "Pcs";
    /**
     * Amount is declared TEXT, so a double put through ContentValues is kept as text; SUM and
     * getDouble convert it back to a number when read.
     */
    private String VM_Amount = "Amount";
    private String VM_Comments = "Comments";
    private String VM_EntryBy = "EntryBy";
    private String VM_EntryDateTime = "EntryDateTime";
    private String VM_UpdateBy = "UpdateBy";
    private String VM_UpdateDateTime = "UpdateDateTime";
    private String VM_Jeweler_Name = "Jeweler_Name";
    private String VM_Contact_Name = "ContactName";
    private String VM_Address1 = "Address1";
    private String VM_Address2 = "Address2";
    private String VM_Distributor_Code = "Distributor_Code";
    private String VM_City = "City";
    private String VM_DeviceType = "DeviceType";
    /**
     * SyncFlag 0 selects rows for getAllVisitsForSync, getIsAllUpdatedVisitsSync and
     * deleteVisitMstBySyncFlag.
     */
    private String VM_SyncFlag = "SyncFlag";
    /**
     * UpdateFlag 0 selects rows for getAllUpdatedVisitsForSync; setUpdateVisitFlag sets it to 1 on
     * every row and updateLastVisit copies it from the VisitClass.
     */
    private String VM_UpdateFlag = "UpdateFlag";
    /**
     * VisitFlag 1 marks a retailer's current visit for the follow-up joins; setVisitFlag clears it
     * for a mobile number and resetVisitFlag sets it on one row per retailer.
     */
    private String VM_VisitFlag = "VisitFlag";
    private String VM_UniqueId = "UniqueId";
    private String VM_Rating = "Rating";
    /**
     * CallFrom is a column of VisitMstCallFrom only; VisitMstTable has no such column.
     */
    private String VM_CallFrom = "CallFrom";
    /**
     * LatLoc, LngLoc and FollowUpUniqueId are not in VisitMstTable's CREATE statement;
     * newDatabaseRelatedChanges adds all three as TEXT.
     */
    private String VM_Lat_Loc = "LatLoc";
    private String VM_Lng_Loc = "LngLoc";
    private String VM_FollowUpUniqueId = "FollowUpUniqueId";


    /********************************************
     * TABLE -- PJP-WORKINGDAY <br>
     * Table Column Names
     ********************************************/
    //Table Name
    private String Table_PjpWorkingDay = "PjpWorkingDayTable";

    /**
     * PjpWorkingDayTable columns: a WeekDays label and one integer count per weekday;
     * getPjpDayReport builds its PjpWorkingDayClass objects from RetailerDetailTable rather than
     * from this table.
     */
    private String PWD_WeekDays = "WeekDays";
    private String PWD_Monday = "Monday";
    private String PWD_Tuesday = "Tuesday";
    private String PWD_Wednesday = "Wednesday";
    private String PWD_Thursday = "Thursday";
    private String PWD_Friday = "Friday";
    private String PWD_Saturday = "Saturday";
    private String PWD_Sunday = "Sunday";

    /********************************************
     * TABLE -- PJP-RETAILER-REPORT <br>
     * Table Column Names
     ********************************************/

    private String Table_PjpRetailerReport = "PjpRetailerReportTable";

    private String PRR_SrNo = "SrNo";
    private String PRR_SrName = "SrName";
    private String PRR_DistributorCode = "DistributorCode";
    private String PRR_ASMName = "ASMName";
    private String PRR_RetContactName = "RetContactName";
    private String PRR_retJeweler_Name = "retJeweler_Name";
    private String PRR_City = "City";
    private String PRR_MobileNo = "MobileNo";
    private String PRR_IsFollow = "IsFollow";
    private String PRR_NoOfVisit = "NoOfVisit";




    /*****************************
     * Constructor to create/ open a
     * database
     *****************************/

    public DBHelper(Context context) {
        // Passing a full path as the name makes SQLiteOpenHelper open that file instead of one in
        // the app's default database folder, so the file is bcrm.db in a BarikiCRM subfolder of
        // the external files folder, and getDatabaseName later returns this path.
        super(context, context.getExternalFilesDir(null) + File.separator
                + "BarikiCRM" + File.separator + DB_NAME, null, DB_VERSION);

    }

    /*****************************
     * Database creation
     ******************************/

    @Override
    public void onCreate(SQLiteDatabase db) {

        // SQLiteOpenHelper runs onCreate inside a transaction and stores DB_VERSION once it
        // returns; because of the catch, a failing statement skips every CREATE after it and the
        // version is still stored.
        try {
            // AsmWiseSrTable is built here without PrimarySales; newDatabaseRelatedChanges adds
            // that column afterwards with ALTER TABLE.
            db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + Table_AsmWiseSr + "("
                    + AWS_SrId + " INTEGER," + AWS_SrName + " TEXT,"
                    + AWS_UserCode + " TEXT," + AWS_WorkArea + " TEXT,"
                    + AWS_NoOfVisit + " INTEGER," + AWS_Pcs + " INTEGER,"
                    + AWS_Amount + " INTEGER)");

            // A new install starts at DB_VERSION, so the table onUpgrade adds is made here too.
            onUpgrade(db, 0, DB_VERSION);

            // No key or unique constraint, so each SrId and DistrId pair inserted is kept even
            // when it repeats.
            db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + Table_SrWiseDistr + "("
                    + SWD_SrId + " INTEGER," + SWD_DistrId + " INTEGER)");


            // A plain CREATE without IF NOT EXISTS: if this table already existed the statement
            // would throw, and the catch would skip every table after it.
            db.execSQL("CREATE TABLE " + Table_Country + "("
                    + CT_CountryId + " INTEGER," + CT_CountryName
                    + " TEXT)");

            // Inserts into StateTable name their columns, so the column order here, with CountryId
            // last, does not affect them.
            db.execSQL("CREATE TABLE " + Table_State + "("
                    + ST_StateId + " INTEGER," + ST_StateName
                    + " TEXT," + ST_CountryId + " INTEGER)");

            // UserId and UserType are integers; insertIntoSrDetailTable writes those two straight
            // into its SQL text and binds the other two.
            db.execSQL("CREATE TABLE " + Table_SrDetail + "("
                    + SD_UserId + " INTEGER," + SD_UserType
                    + " INTEGER," + SD_UserCode + " TEXT," + SD_Name + " TEXT)");

            db.execSQL("CREATE TABLE " + Table_DistributorDetails + "("
                    + DD_DistributorId + " INTEGER," + DD_DistributorCode
                    + " TEXT," + DD_JewelerName + " TEXT)");

            //Error log table
            db.execSQL("CREATE TABLE " + Table_ErrorLog + "("
                    + ErrorMethod + " TEXT," + ErrorException
                    + " TEXT," + ErrorClass + " TEXT)");

            // Only Id is a key, so RetailerId, MobileNo and UniqueId may repeat. The BIT columns
            // have no special type in SQLite and hold the 1 or 0 that ContentValues stores for a
            // Boolean.
            db.execSQL("CREATE TABLE " + Table_RetailerDetail + "("
                    + RD_Id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + RD_RetailerId + " INTEGER," + RD_SrId + " INTEGER,"
                    + RD_DistributorId + " INTEGER," + RD_JewelerName + " TEXT,"
                    + RD_ContactName + " TEXT," + RD_Address1 + " TEXT,"
                    + RD_Address2 + " TEXT," + RD_City + " TEXT," + RD_PinCode + " TEXT,"
                    + RD_CountryId + " INTEGER," + RD_StateId + " INTEGER,"
                    + RD_IsFirstWeek + " BIT," + RD_PJPDay + " TEXT,"
                    + RD_MobileNo + " TEXT," + RD_OldMobileNo + " TEXT,"
                    + RD_LandlineNo + " TEXT," + RD_Email + " TEXT,"
                    + RD_Fax + " TEXT," + RD_BirthDate + " TEXT,"
                    + RD_AnniversaryDate + " TEXT," + RD_Classification + " TEXT,"
                    + RD_IsFollow + " BIT," + RD_IsBarikiRetailer + " BIT,"
                    + RD_CreatedBy + " TEXT," + RD_CreatedDateTime + " TEXT,"
                    + RD_UpdateBy + " TEXT," + RD_UpdateDateTime + " TEXT,"
                    + RD_IsDelete + " BIT," + RD_LastUpdateId + " INTEGER,"
                    + RD_NextVisitDate + " TEXT,"
                    + RD_Retailer_Image_One + " TEXT,"
                    + RD_Retailer_Image_Two + " TEXT,"
                    + RD_Retailer_Image_Three + " TEXT,"
                    + RD_UniqueId + " TEXT,"
                    + RD_Flag + " INTEGER"
                    + ")");

            // VisitMstTable has no key or unique constraint; Rating defaults to 1.0 when an insert
            // leaves it out.
            db.execSQL("CREATE TABLE " + Table_VisitMst + "("
                    + VM_FollowUpId + " INTEGER," + VM_SrId + " INTEGER,"
                    + VM_RetailerId + " INTEGER," + VM_MobileNo + " TEXT,"
                    + VM_VisitDate + " TEXT," + VM_NextVisitDate + " TEXT,"
                    + VM_Pcs + " INTEGER," + VM_Amount + " TEXT,"
                    + VM_Comments + " TEXT," + VM_EntryBy + " TEXT,"
                    + VM_EntryDateTime + " TEXT," + VM_UpdateBy + " TEXT,"
                    + VM_UpdateDateTime + " TEXT," + VM_DeviceType + " TEXT,"
                    + VM_Jeweler_Name + " TEXT," + VM_Contact_Name + " TEXT,"
                    + VM_Address1 + " TEXT,"
                    + VM_Rating + " DOUBLE DEFAULT 1.0,"
                    + VM_Address2 + " TEXT," + VM_Distributor_Code + " TEXT,"
                    + VM_SyncFlag + " INTEGER," + VM_UpdateFlag + " INTEGER,"
                    + VM_VisitFlag + " BIT," + VM_UniqueId + " TEXT,"
                    + VM_City + " TEXT)");

            // One row per week label with an integer count for each weekday.
            db.execSQL("CREATE TABLE " + Table_PjpWorkingDay + "("
                    + PWD_WeekDays + " TEXT," + PWD_Monday + " INTEGER,"
                    + PWD_Tuesday + " INTEGER," + PWD_Wednesday + " INTEGER,"
                    + PWD_Thursday + " INTEGER," + PWD_Friday + " INTEGER,"
                    + PWD_Saturday + " INTEGER," + PWD_Sunday + " INTEGER)");

            db.execSQL("CREATE TABLE " + Table_PjpRetailerReport + "("
                    + PRR_SrNo + " INTEGER," + PRR_SrName + " TEXT,"
                    + PRR_DistributorCode + " TEXT," + PRR_ASMName + " TEXT,"
                    + PRR_RetContactName + " TEXT," + PRR_retJeweler_Name + " TEXT,"
                    + PRR_City + " TEXT," + PRR_MobileNo + " TEXT,"
                    + PRR_IsFollow + " BIT," + PRR_NoOfVisit + " INTEGER)");


        } catch (Exception e) {
            // The exception is only printed, so onCreate returns normally and the transaction
            // commits whatever tables were made.
            e.printStackTrace();
        }

    }


    /**
     * Runs for every version increase regardless of oldVersion and newVersion. IF NOT EXISTS keeps
     * a repeat run harmless. There is no try, so a failure here during an upgrade makes
     * getWritableDatabase throw; onCreate's catch holds it on a new install.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // onCreate also calls this, so a new install has VisitMstCallFrom too.
        db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + Table_VisitMstCallFrom + "("
                + VM_SrId + " INTEGER,"
                + VM_RetailerId + " INTEGER," + VM_MobileNo + " TEXT,"
                + VM_VisitDate + " TEXT," + VM_NextVisitDate + " TEXT,"
                + VM_Pcs + " INTEGER," + VM_Amount + " TEXT,"
                + VM_Rating + " DOUBLE DEFAULT 1.0,"
                + VM_CallFrom + " TEXT,"
                + VM_Comments + " TEXT)");

    }

    /**
     * Adds the columns the rest of the class names but onCreate does not create: FollowUpUniqueId,
     * LatLoc, LngLoc, PrimarySales, ErrorDate and ErrorDevice. Each ALTER runs only when
     * existsColumnInTable reports the column missing, so calling this on every start is harmless.
     * Until it has run, insertIntoVisitMstTable throws and rolls back its list, and plain inserts
     * naming these columns return -1 inside SQLiteDatabase.insert and store nothing.
     */
    public void newDatabaseRelatedChanges() {
        try {
            // The ALTER statements run outside any transaction, so if one throws, the columns
            // added before it stay and the steps after it are skipped.
            SQLiteDatabase db = this.getWritableDatabase();

            boolean isFollowUpUniqueIdExists = existsColumnInTable(db, Table_VisitMst, VM_FollowUpUniqueId);
            if (!isFollowUpUniqueIdExists) {

                // ALTER TABLE ADD without a default leaves existing rows NULL in the new column,
                // which getString reads back as null.
                String query = "ALTER TABLE " + Table_VisitMst + " ADD " + VM_FollowUpUniqueId + " TEXT";
                db.execSQL(query);
            }

            boolean isLatLocExists = existsColumnInTable(db, Table_VisitMst, VM_Lat_Loc);
            if (!isLatLocExists) {

                String query = "ALTER TABLE " + Table_VisitMst + " ADD " + VM_Lat_Loc + " TEXT";
                db.execSQL(query);
            }

            boolean isLngLocExists = existsColumnInTable(db, Table_VisitMst, VM_Lng_Loc);
            if (!isLngLocExists) {

                String query = "ALTER TABLE " + Table_VisitMst + " ADD " + VM_Lng_Loc + " TEXT";
                db.execSQL(query);
            }

            boolean isPrimarySalesExists = existsColumnInTable(db, Table_AsmWiseSr, AWS_PrimarySales);
            if (!isPrimarySalesExists) {

                // With DEFAULT 0.0, rows already in the table read back 0.0 for PrimarySales
                // rather than null.
                String query = "ALTER TABLE " + Table_AsmWiseSr + " ADD " + AWS_PrimarySales + " DOUBLE DEFAULT 0.0";
                db.execSQL(query);
            }

            // ErrorLog must already exist, from onCreate or updateErrorLog; if it does not,
            // existsColumnInTable returns false and this ALTER throws, ending the method.
            boolean isErrorDateExists = existsColumnInTable(db, Table_ErrorLog, ErrorDate);
            if (!isErrorDateExists) {

                String query = "ALTER TABLE " + Table_ErrorLog + " ADD " + ErrorDate + " TEXT";
                db.execSQL(query);
            }

            boolean isErrorDeviceExists = existsColumnInTable(db, Table_ErrorLog, ErrorDevice);
            if (!isErrorDeviceExists) {

                String query = "ALTER TABLE " + Table_ErrorLog + " ADD " + ErrorDevice + " TEXT";
                db.execSQL(query);
            }

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the named column is among the table's result columns. LIMIT 0 returns no
     * rows, but the cursor still carries the column names. Example: before LatLoc is added,
     * getColumnIndex gives -1 and the result is false. A missing table makes rawQuery throw, which
     * the catch turns into false as well.
     */
    public boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column layout
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex() gives us the index (0 to ...) of the column - otherwise we get a -1
            if (mCursor.getColumnIndex(columnToCheck) != -1)
                return true;
            else
                return false;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            // The finally closes the cursor on every path, including both returns inside the try.
            if (mCursor != null) mCursor.close();
        }
    }


    /**
     * Creates ErrorLog with its three original columns only when the table is missing and does
     * nothing otherwise; ErrorDate and ErrorDevice come from newDatabaseRelatedChanges, which has
     * to run after this for insertIntoErrorLogTable to store rows.
     */
    public void updateErrorLog() {
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("CREATE TABLE " + "IF NOT EXISTS " + Table_ErrorLog + "("
                    + ErrorMethod + " TEXT," + ErrorException
                    + " TEXT," + ErrorClass + " TEXT)");

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /*****************************************
     * TABLE -- COUNTRY
     ****************************************/

    public void insertIntoCountryTable(ArrayList<CountryClass> countryClassArrayList) {

        // getWritableDatabase sits outside the try, so a failure to open the database reaches the
        // caller. Rows are inserted one by one without a transaction and appended to those already
        // present; deleteCountryTable is what clears them. An empty list inserts nothing and still
        // closes the database.
        SQLiteDatabase mydatabase = this.getWritableDatabase();

        try {
            for (int i = 0; i < countryClassArrayList.size(); i++) {

                ContentValues contentValues = new ContentValues();
                contentValues.put(CT_CountryId, countryClassArrayList.get(i).getCountryId());
                contentValues.put(CT_CountryName, countryClassArrayList.get(i).getCountryName());
                // insert catches SQL errors and returns -1, so one rejected row does not stop the
                // loop.
                mydatabase.insert(Table_Country, null, contentValues);
            }
            mydatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //getAllCountry() get country List....

    public ArrayList<CountryClass> getAllCountry() {

        // Returns the countries in table order, or an empty list if the query fails; this reader
        // does not close the database.
        ArrayList<CountryClass> countryClassArrayList = new ArrayList<>();
        CountryClass countryClass;
        Cursor cursor = null;

        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT " + CT_CountryId + "," + CT_CountryName + " FROM " + Table_Country;

            cursor = sqLiteDatabase.rawQuery(query, null);

            if (cursor != null) {

                countryClass = null;

                while (cursor.moveToNext()) {
                    countryClass = new CountryClass();
                    // Each getColumnIndex finds its name because the SELECT lists exactly these
                    // columns; a name left out of the SELECT would give -1 and the read would
                    // fail.
                    countryClass.setCountryId(cursor.getInt(cursor.getColumnIndex(CT_CountryId)));
                    countryClass.setCountryName(cursor.getString(cursor.getColumnIndex(CT_CountryName)));
                    countryClassArrayList.add(countryClass);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return countryClassArrayList;
    }


    /**
     * Empties CountryTable without dropping it, so the schema stays for the next
     * insertIntoCountryTable.
     */
    public void deleteCountryTable() {

        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String query = "DELETE FROM " + Table_Country;
            sqLiteDatabase.execSQL(query);
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *************************************
     * TABLE -- STATE
     *********************************************/

    //insert into state table...

    public void insertIntoStateTable(ArrayList<StateClass> stateClassArrayList) {

        // Same pattern as insertIntoCountryTable: rows are appended without a transaction, an open
        // failure reaches the caller, and a rejected row is skipped by insert returning -1.
        SQLiteDatabase mydatabase = this.getWritableDatabase();

        try {
            for (int i = 0; i < stateClassArrayList.size(); i++) {

                ContentValues contentValues = new ContentValues();
                contentValues.put(ST_StateId, stateClassArrayList.get(i).getStateId());
                contentValues.put(ST_StateName, stateClassArrayList.get(i).getStateName());
                contentValues.put(ST_CountryId, stateClassArrayList.get(i).getCountryId());
                mydatabase.insert(Table_State, null, contentValues);
            }
            mydatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //get state List....

    public ArrayList<StateClass> getAllState() {

        // Returns every state with its country id in table order, or an empty list on error; no
        // filtering by country happens here.
        ArrayList<StateClass> stateClassArrayList = new ArrayList<>();
        StateClass stateClass;
        Cursor cursor = null;

        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT " + ST_StateId + "," + ST_StateName + "," + ST_CountryId + " FROM " + Table_State;

            cursor = sqLiteDatabase.rawQuery(query, null);

            if (cursor != null) {

                stateClass = null;

                while (cursor.moveToNext()) {

                    stateClass = new StateClass();
                    stateClass.setStateId(cursor.getInt(cursor.getColumnIndex(ST_StateId)));
                    stateClass.setStateName(cursor.getString(cursor.getColumnIndex(ST_StateName)));
                    stateClass.setCountryId(cursor.getInt(cursor.getColumnIndex(ST_CountryId)));
                    stateClassArrayList.add(stateClass);
                }
                cursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stateClassArrayList;
    }

    /**
     * Empties StateTable and keeps its schema.
     */
    public void deleteStateTable() {
        try {
            SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
            String query = "DELETE FROM " + Table_State;
            sqLiteDatabase.execSQL(query);
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************************
     * TABLE -- SR-DETAIL
     ********************************************/

    public void insertIntoSrDetailTable(ArrayList<SRDetailClass> sRDetailClassArrayList) {

        // Appends one row per SRDetailClass without a transaction; the database is opened outside
        // the try, so an open failure reaches the caller.
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            for (SRDetailClass srdc : sRDetailClassArrayList) {

                // UserId and UserType are written into the SQL text as numbers, while code and
                // name are bound; String.valueOf turns a null code or name into the text null
                // rather than SQL NULL.
                String sqlStatement = "INSERT INTO " + Table_SrDetail + "(" + SD_UserId + ","
                        + SD_UserType + "," + SD_UserCode + "," + SD_Name
                        + ") VALUES ("
                        + srdc.getUser_Id() + ","
                        + srdc.getUser_Type() + ",?,?)";

                // execSQL, unlike insert, throws on a failed statement, so the first bad row ends
                // the loop with the earlier rows already stored.
                db.execSQL(sqlStatement, new Object[]{String.valueOf(srdc.getUser_Code()),
                        String.valueOf(srdc.getName())});
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns every SR detail row in table order and closes the database; on error it returns the
     * rows read before the failure.
     */
    public ArrayList<SRDetailClass> getAllSrDetail() {

        ArrayList<SRDetailClass> sRDetailClassArrayList = new ArrayList<>();
        SRDetailClass srdc;
        Cursor cur = null;

        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT " + SD_UserId + "," + SD_UserType + "," + SD_UserCode + "," + SD_Name + " FROM " + Table_SrDetail;

            cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {

                srdc = null;

                while (cur.moveToNext()) {

                    srdc = new SRDetailClass();

                    srdc.setUser_Id(cur.getInt(cur.getColumnIndex(SD_UserId)));
                    srdc.setUser_Type(cur.getInt(cur.getColumnIndex(SD_UserType)));
                    srdc.setUser_Code(cur.getString(cur.getColumnIndex(SD_UserCode)));
                    srdc.setName(cur.getString(cur.getColumnIndex(SD_Name)));
                    sRDetailClassArrayList.add(srdc);

                }
                cur.close();
            }
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sRDetailClassArrayList;
    }

    /**
     * Clears SrDetailTable; since insertIntoSrDetailTable only appends, clearing first is what
     * keeps a reload free of duplicates.
     */
    public void deleteSrDetailTable() {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DELETE FROM " + Table_SrDetail);

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ****************************************************
     * TABLE -- DISTRIBUTOR-DETAIL
     *******************************************************/

    public void insertIntoDistributorDetailTable(ArrayList<DistributorDetailsClass> distributorDetailsClassArrayList) {

        // Appends one distributor row per entry without a transaction; an execSQL failure ends the
        // loop with earlier rows kept.
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            for (DistributorDetailsClass ddc : distributorDetailsClassArrayList) {

                // Only DistributorId goes into the SQL text; code and name are bound, and
                // String.valueOf turns a null into the text null.
                String sqlStatement = "INSERT INTO " + Table_DistributorDetails + " ( "
                        + DD_DistributorId + ","
                        + DD_DistributorCode + ","
                        + DD_JewelerName + ") VALUES ("
                        + ddc.getDistributorId() + ",?,?)";

                db.execSQL(sqlStatement, new Object[]{String.valueOf(ddc.getDistributor_Code()),
                        String.valueOf(ddc.getJeweler_Name())});
            }

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * distributorIds is a comma-separated list of distributor ids placed inside IN (...), in the form
     * getSrWiseDistrIds returns. Example: "3,7,12" gives WHERE DistributorId IN (3,7,12). An
     * empty string returns every distributor; null throws inside the try and yields an empty list.
     */
    public ArrayList<DistributorDetailsClass> getAllDistributorDetail(String distributorIds) {

        ArrayList<DistributorDetailsClass> distributorDetailsClassArrayList = new ArrayList<>();
        DistributorDetailsClass ddc;
        Cursor cur = null;

        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT " + DD_DistributorId + "," + DD_DistributorCode + ","
                    + DD_JewelerName + " FROM " + Table_DistributorDetails;

            if (!distributorIds.isEmpty()) {
                query = query + " WHERE " + DD_DistributorId + " IN (" + distributorIds + ")";
            }

            // distributorIds is pasted into the SQL as it is, so it must be numbers separated by
            // single commas; a value such as 3,,7 makes rawQuery throw and the method return an
            // empty list.
            cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {

                ddc = null;

                while (cur.moveToNext()) {
                    ddc = new DistributorDetailsClass();
                    ddc.setDistributorId(cur.getInt(cur.getColumnIndex(DD_DistributorId)));
                    ddc.setDistributor_Code(cur.getString(cur.getColumnIndex(DD_DistributorCode)));
                    ddc.setJeweler_Name(cur.getString(cur.getColumnIndex(DD_JewelerName)));
                    distributorDetailsClassArrayList.add(ddc);
                }
                cur.close();
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return distributorDetailsClassArrayList;
    }

    /**
     * COUNT(*) always yields exactly one row, so the loop assigns once; the result is 0 for an
     * empty table or on error.
     */
    public int getCountDistributor() {

        int distCount = 0;
        Cursor cur = null;

        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT COUNT(*) as DISTCOUNT FROM " + Table_DistributorDetails;

            cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    distCount = cur.getInt(cur.getColumnIndex("DISTCOUNT"));
                }
                cur.close();
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return distCount;
    }


    /**
     * Empties DistributorDetailsTable and keeps its schema.
     */
    public void deleteDistributorDetailTable() {

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL("DELETE FROM " + Table_DistributorDetails);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*******************************************************
     * TABLE -- ASM-WISE-SR
     ******************************************************/

    //insert into ASM-WISE-SR table ....

    public void insertIntoAsmWiseSr(ArrayList<AsmWiseSrClass> asmWiseSrClassArrayList) {
        // Appends one AsmWiseSrTable row per entry without a transaction. A single ContentValues
        // is reused, and clear at each step stops a value from the previous entry carrying over.
        // PrimarySales is among the columns, so before newDatabaseRelatedChanges has added it
        // every insert returns -1 without throwing and nothing is stored.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            AsmWiseSrClass srClass;
            ContentValues resultValues = new ContentValues();

            for (int i = 0; i < asmWiseSrClassArrayList.size(); i++) {

                srClass = asmWiseSrClassArrayList.get(i);
                resultValues.clear();

                resultValues.put(AWS_SrId, srClass.getSrId());
                resultValues.put(AWS_SrName, srClass.getSrName());
                resultValues.put(AWS_UserCode, srClass.getUser_Code());
                resultValues.put(AWS_WorkArea, srClass.getUser_WorkArea());
                resultValues.put(AWS_NoOfVisit, srClass.getNoOfVisit());
                resultValues.put(AWS_Pcs, srClass.getPcs());
                resultValues.put(AWS_Amount, srClass.getAmount());
                resultValues.put(AWS_PrimarySales, srClass.getPriSales());
                sqLiteDatabase.insert(Table_AsmWiseSr, null, resultValues);
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes NoOfVisit, Pcs and Amount of each AsmWiseSrTable row from the visits of
     * strCurrentDate's month. strCurrentDate goes into the SQL unquoted, so it must be a numeric
     * literal. In SQLite substr(x,0,7) yields the first six characters, the yyyyMM part of a
     * yyyyMMdd value, and visits whose VisitDate starts with the same six digits are summed per
     * SRId.
     */
    public void updateTable_AsmWiseSr(String strCurrentDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cur = null;

        try {
            // The outer query lists each SRId that has any visit and the left join adds its month
            // totals; IfNull turns an SR with visits only in other months into 0 visits, 0 pieces
            // and 0 amount. An SR with no visit rows at all is not in the outer list, so its
            // AsmWiseSrTable row keeps its old figures.
            cur = db.rawQuery("Select VMT.SRId as SRId,"
                    + "IfNull(tempVMT.TotalVisit,0) as TotalVisit,"
                    + "IfNull(tempVMT.Pcs,0.0) as Pcs,"
                    + "IfNull(tempVMT.Amount,0.0) as Amount  "
                    + "From VisitMstTable as VMT "
                    + "left Join (Select SRId,sum(Pcs) as Pcs,sum(Amount) as Amount,Count(*) as TotalVisit"
                    + " from VisitMstTable Where cast(substr(VisitDate,0,7) as integer ) == cast(substr(" + strCurrentDate + ",0,7) as integer)"
                    + " group by SRId ) as tempVMT on tempVMT.SRId=VMT.SRId group by VMT.SRId", null);

            // getCount is 0 when VisitMstTable is empty, and then every AsmWiseSrTable row stays
            // as it was.
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    ContentValues cValues = new ContentValues();
                    cValues.put(AWS_SrId, cur.getInt(cur.getColumnIndex("SRId")));
                    cValues.put(AWS_NoOfVisit, cur.getInt(cur.getColumnIndex("TotalVisit")));
                    // Pcs is a SUM read with getInt; Amount is a SUM over text amounts that SQLite
                    // converts to numbers, read with getDouble.
                    cValues.put(AWS_Pcs, cur.getInt(cur.getColumnIndex("Pcs")));
                    cValues.put(AWS_Amount, cur.getDouble(cur.getColumnIndex("Amount")));
                    // The SRId is the only match key; an SRId that has visits but no
                    // AsmWiseSrTable row matches nothing and is skipped.
                    db.update(Table_AsmWiseSr, cValues, AWS_SrId + "= ?", new String[]{cur.getInt(cur.getColumnIndex("SRId")) + ""});

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cursor and database are closed after the catch, so both the success and the error path
        // release them.
        if (cur != null) {
            cur.close();
        }
        if (db != null) {
            db.close();
        }

    }

    /**
     * Lists AsmWiseSrTable rows whose SrName or UserCode contains searchData, each with a
     * PendingVisitCount built the same way as getNoOfVisits using the end of today. An empty
     * searchData makes both patterns %%, which match every non-null name or code; a null
     * searchData becomes the text null through String.valueOf and matches only values containing
     * that word.
     */
    public ArrayList<AsmWiseSrClass> getAsmWiseSrArrayList(String searchData) {

        ArrayList<AsmWiseSrClass> asmWiseSrClassArrayList = new ArrayList<>();
        AsmWiseSrClass asmWiseSrClass;
        Cursor cur = null;
        // Formats today as yyyyMMdd in the device's default time zone; the query appends 235959,
        // so the limit is the last second of today written as one number.
        SimpleDateFormat dateFormat_ymd = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {
            // The subquery is correlated on aws.SrId: per SR it counts mobile-number groups of
            // followed, non-deleted retailers whose VisitFlag-1 visit has NextVisitDate below the
            // limit. Its WHERE tests V's columns, so the LEFT JOIN acts as an inner join and
            // retailers without a current visit are not counted.
            String qry = "SELECT aws." + AWS_SrId + ",aws." + AWS_SrName + ",aws." + AWS_UserCode + ",aws." + AWS_NoOfVisit + ",aws." + AWS_WorkArea
                    + ",aws." + AWS_Pcs + ",aws." + AWS_Amount + ",aws." + AWS_PrimarySales + ","
                    + "(Select COUNT(*) AS DUEVISITS from (SELECT V." + RD_NextVisitDate + " as NV" +
                    " FROM " + Table_RetailerDetail + " as R left join " + Table_VisitMst + "  as V WHERE" +
                    " R." + RD_IsDelete + "=0 AND R." + RD_IsFollow + "=1" +
                    " AND R." + RD_RetailerId + " = V." + VM_RetailerId + " AND V." + VM_VisitFlag + " = 1" +
                    " AND R." + RD_SrId + "=aws." + AWS_SrId + " AND " +
                    "R." + RD_SrId + "=V." + VM_SrId + " AND " +
                    "CAST(NV AS INTEGER) < " + dateFormat_ymd.format(Calendar.getInstance().getTime()) + "235959 Group by R." + RD_MobileNo + "" +
                    "  Order By V." + VM_NextVisitDate + ")) as PendingVisitCount" +
                    " FROM " + Table_AsmWiseSr + " aws" +
                    " WHERE aws." + AWS_SrName + " LIKE '%' || ? || '%'" +
                    " OR aws." + AWS_UserCode + " LIKE '%' || ? || '%'";

            // The same value is bound twice, once for each LIKE placeholder.
            String searchArg = String.valueOf(searchData);
            cur = sqLiteDatabase.rawQuery(qry, new String[]{searchArg, searchArg});


            if (cur != null) {
                while (cur.moveToNext()) {
                    asmWiseSrClass = new AsmWiseSrClass();

                    asmWiseSrClass.setSrId(cur.getInt(cur.getColumnIndex(AWS_SrId)));
                    asmWiseSrClass.setSrName(cur.getString(cur.getColumnIndex(AWS_SrName)));
                    asmWiseSrClass.setUser_Code(cur.getString(cur.getColumnIndex(AWS_UserCode)));
                    asmWiseSrClass.setUser_WorkArea(cur.getString(cur.getColumnIndex(AWS_WorkArea)));
                    asmWiseSrClass.setNoOfVisit(cur.getInt(cur.getColumnIndex(AWS_NoOfVisit)));
                    asmWiseSrClass.setPendingVisitCount(cur.getInt(cur.getColumnIndex("PendingVisitCount")));
                    asmWiseSrClass.setPcs(cur.getInt(cur.getColumnIndex(AWS_Pcs)));
                    asmWiseSrClass.setAmount(cur.getDouble(cur.getColumnIndex(AWS_Amount)));
                    asmWiseSrClass.setPriSales(cur.getDouble(cur.getColumnIndex(AWS_PrimarySales)));
                    asmWiseSrClassArrayList.add(asmWiseSrClass);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally releases cursor and database on every path, so a failed query returns
            // the empty or partial list with nothing left open.
            if (cur != null) {
                cur.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return asmWiseSrClassArrayList;
    }

    /**
     * Empties AsmWiseSrTable; deleteTableAsmWiseSr runs the same statement.
     */
    public void deleteAsmWiseSrTable() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            String query = "DELETE FROM " + Table_AsmWiseSr;
            sqLiteDatabase.execSQL(query);

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Srwise distr

    public void insertIntoSrWiseDistr(ArrayList<SrWiseDistrClass> srWiseDistrClassArrayList) {

        // Each entry adds one SrId and DistrId pair. There is no key, so a repeated pair is stored
        // twice and its id appears twice in getSrWiseDistrIds's string.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            SrWiseDistrClass distrClass;

            ContentValues resultValues = new ContentValues();

            for (int i = 0; i < srWiseDistrClassArrayList.size(); i++) {

                distrClass = srWiseDistrClassArrayList.get(i);
                resultValues.clear();

                resultValues.put(SWD_SrId, distrClass.getSrId());
                resultValues.put(SWD_DistrId, distrClass.getDistrId());
                // insert returns -1 on a rejected row instead of throwing, so the loop goes on
                // with the next pair.
                sqLiteDatabase.insert(Table_SrWiseDistr, null, resultValues);
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the DistrId values mapped to srId into one comma-separated string in table order.
     * Example: rows with DistrId 3, 7 and 12 give 3,7,12. An SR with no mapping, or a failed
     * query, gives the empty string, which getAllDistributorDetail treats as every distributor.
     */
    public String getSrWiseDistrIds(int srId) {

        Cursor cur = null;
        String distrIds = "";

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {

            String query = "SELECT " + SWD_SrId + "," + SWD_DistrId
                    + " FROM " + Table_SrWiseDistr + " WHERE " + SWD_SrId + "=" + srId;
            cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    // The first id is added without a comma and each later one with a leading
                    // comma, so the string never starts or ends with one.
                    if (distrIds.isEmpty())
                        distrIds = distrIds
                                + cur.getInt(cur.getColumnIndex(SWD_DistrId));
                    else
                        distrIds = distrIds
                                + "," + cur.getInt(cur.getColumnIndex(SWD_DistrId));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return distrIds;
    }

    public void deleteSrWiseDistrTable() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            String query = "DELETE FROM " + Table_SrWiseDistr;
            sqLiteDatabase.execSQL(query);

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * *****************************************************
     * TABLE -- RETAILER-DETAIL
     ********************************************************/

    //insert into RetailerDetailTable......

    public void insertIntoRetailerDetailTable(ArrayList<RetailerClass> retailerClassArrayList) {

        // Appends every RetailerClass as a new row inside one transaction. SQLiteDatabase.insert
        // catches its own SQL errors and returns -1, so a single rejected row is skipped and the
        // rest still commit; an exception thrown in the loop, such as from a null list element,
        // rolls back the whole batch.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            Log.e("Nila insert Retailer Detail Table", "");
            sqLiteDatabase.beginTransaction();
            for (RetailerClass retailerClass : retailerClassArrayList) {
                ContentValues resultValues = new ContentValues();
                resultValues.put(RD_SrId, retailerClass.getSrId());
                resultValues.put(RD_RetailerId, retailerClass.getRetailerId());
                resultValues.put(RD_DistributorId, retailerClass.getDistributorId());
                resultValues.put(RD_JewelerName, retailerClass.getJeweler_Name());
                resultValues.put(RD_ContactName, retailerClass.getContact_Name());
                resultValues.put(RD_Address1, retailerClass.getAddress1());
                resultValues.put(RD_Address2, retailerClass.getAddress2());
                resultValues.put(RD_City, retailerClass.getCity());
                resultValues.put(RD_PinCode, retailerClass.getPinCode());
                resultValues.put(RD_CountryId, retailerClass.getCountryId());
                resultValues.put(RD_StateId, retailerClass.getStateId());
                // A Boolean put through ContentValues is stored as 1 or 0; the readers turn it
                // back with getInt > 0.
                resultValues.put(RD_IsFirstWeek, retailerClass.isFirstWeek());
                resultValues.put(RD_PJPDay, retailerClass.getPJPDay());
                resultValues.put(RD_MobileNo, retailerClass.getMobileNo());
                resultValues.put(RD_OldMobileNo, retailerClass.getOldMobileNo());
                resultValues.put(RD_LandlineNo, retailerClass.getLandlineNo());
                resultValues.put(RD_Email, retailerClass.getEmail());
                resultValues.put(RD_Fax, retailerClass.getFax());
                resultValues.put(RD_BirthDate, retailerClass.getBirthDate());
                resultValues.put(RD_AnniversaryDate, retailerClass.getAnniversaryDate());
                resultValues.put(RD_Classification, retailerClass.getClassification());
                resultValues.put(RD_IsFollow, retailerClass.isFollow());
                resultValues.put(RD_IsBarikiRetailer, retailerClass.isBarikiRetailer());
                resultValues.put(RD_IsDelete, retailerClass.isDelete());
                resultValues.put(RD_CreatedBy, retailerClass.getCreatedBy());
                resultValues.put(RD_CreatedDateTime, retailerClass.getCreatedDateTime());
                resultValues.put(RD_UpdateBy, retailerClass.getUpdateBy());
                resultValues.put(RD_UpdateDateTime, retailerClass.getUpdateDateTime());
                resultValues.put(RD_LastUpdateId, retailerClass.getLastUpdateId());
                resultValues.put(RD_Flag, retailerClass.getFlag());
                // getVisitDate fills the retailer's own NextVisitDate, which
                // getRetailerListForSynch and getRetailerDetail read back into setVisitDate.
                resultValues.put(RD_NextVisitDate, retailerClass.getVisitDate());
                resultValues.put(RD_Retailer_Image_One, retailerClass.getRetailerImageOne());
                resultValues.put(RD_Retailer_Image_Two, retailerClass.getRetailerImageTwo());
                resultValues.put(RD_Retailer_Image_Three, retailerClass.getRetailerImageThree());
                resultValues.put(RD_UniqueId, retailerClass.getRetailerUniqueId());
                sqLiteDatabase.insert(Table_RetailerDetail, null, resultValues);
            }
            // Marking success before the finally's endTransaction is what commits the inserts;
            // without it they would be rolled back.
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<17>>", "Table_RetailerDetail");
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    /**
     * Overwrites every column of the rows whose UniqueId equals each entry's unique id, all in one
     * transaction. An entry with no matching row changes nothing and is not inserted, and a null
     * unique id binds as NULL, which equals nothing, so that entry also changes no row.
     */
    public void updateRetailerDetailTable(ArrayList<RetailerClass> retailerClassArrayList) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.beginTransaction();
            Log.e("Nila Update Retailer Detail Table", "");
            for (RetailerClass retailerClass : retailerClassArrayList) {

                ContentValues resultValues = new ContentValues();
                resultValues.put(RD_SrId, retailerClass.getSrId());
                resultValues.put(RD_RetailerId, retailerClass.getRetailerId());
                resultValues.put(RD_DistributorId, retailerClass.getDistributorId());
                resultValues.put(RD_JewelerName, retailerClass.getJeweler_Name());
                resultValues.put(RD_ContactName, retailerClass.getContact_Name());
                resultValues.put(RD_Address1, retailerClass.getAddress1());
                resultValues.put(RD_Address2, retailerClass.getAddress2());
                resultValues.put(RD_City, retailerClass.getCity());
                resultValues.put(RD_PinCode, retailerClass.getPinCode());
                resultValues.put(RD_CountryId, retailerClass.getCountryId());
                resultValues.put(RD_StateId, retailerClass.getStateId());
                resultValues.put(RD_IsFirstWeek, retailerClass.isFirstWeek());
                resultValues.put(RD_PJPDay, retailerClass.getPJPDay());
                resultValues.put(RD_MobileNo, retailerClass.getMobileNo());
                resultValues.put(RD_OldMobileNo, retailerClass.getOldMobileNo());
                resultValues.put(RD_LandlineNo, retailerClass.getLandlineNo());
                resultValues.put(RD_Email, retailerClass.getEmail());
                resultValues.put(RD_Fax, retailerClass.getFax());
                resultValues.put(RD_BirthDate, retailerClass.getBirthDate());
                resultValues.put(RD_AnniversaryDate, retailerClass.getAnniversaryDate());
                resultValues.put(RD_Classification, retailerClass.getClassification());
                resultValues.put(RD_IsFollow, retailerClass.isFollow());
                resultValues.put(RD_IsBarikiRetailer, retailerClass.isBarikiRetailer());
                resultValues.put(RD_IsDelete, retailerClass.isDelete());
                resultValues.put(RD_CreatedBy, retailerClass.getCreatedBy());
                resultValues.put(RD_CreatedDateTime, retailerClass.getCreatedDateTime());
                resultValues.put(RD_UpdateBy, retailerClass.getUpdateBy());
                resultValues.put(RD_UpdateDateTime, retailerClass.getUpdateDateTime());
                resultValues.put(RD_LastUpdateId, retailerClass.getLastUpdateId());
                resultValues.put(RD_Flag, retailerClass.getFlag());
                resultValues.put(RD_NextVisitDate, retailerClass.getVisitDate());
                resultValues.put(RD_Retailer_Image_One, retailerClass.getRetailerImageOne());
                resultValues.put(RD_Retailer_Image_Two, retailerClass.getRetailerImageTwo());
                resultValues.put(RD_Retailer_Image_Three, retailerClass.getRetailerImageThree());
                resultValues.put(RD_UniqueId, retailerClass.getRetailerUniqueId());
                // update does not catch SQL errors the way insert does, so a failing update throws
                // and rolls back every entry of the list.
                sqLiteDatabase.update(Table_RetailerDetail, resultValues, RD_UniqueId + "=?", new String[]{retailerClass.getRetailerUniqueId()});
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }
    }

    // get retailer list according by searched text

    public ArrayList<RetailerClass> getSearchedFollowedRetailerList(String searchedText, int srId) {
        // Returns the followed, non-deleted retailers of srId that have a current visit (VisitFlag
        // 1) by the same SR, one per mobile number, ordered by that visit's NextVisitDate as a
        // number, earliest first. A non-empty searchedText keeps only retailers whose JewelerName
        // contains it; a null searchedText throws at isEmpty and yields an empty list.
        ArrayList<RetailerClass> retailerClassArrayList = new ArrayList<>();
        RetailerClass retailerClass;

        try {
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            // The WHERE tests V's columns, so the LEFT JOIN acts as an inner join and a retailer
            // without a matching current visit is left out. srId is concatenated as an int, while
            // the search text is bound.
            String query = "SELECT " +
                    "R." + RD_RetailerId + ",R." + RD_UniqueId + ",R." + RD_SrId + ",R." + RD_DistributorId + ",R." + RD_JewelerName + ",R." + RD_ContactName + "," +
                    "R." + RD_Address1 + ",R." + RD_Address2 + ",R." + RD_City + ",R." + RD_PinCode + ",R." + RD_CountryId + ",R." + RD_StateId + "," +
                    "R." + RD_IsFirstWeek + ",R." + RD_PJPDay + ",R." + RD_PinCode + ",R." + RD_MobileNo + ",R." + RD_OldMobileNo + "," +
                    "R." + RD_LandlineNo + ",R." + RD_Email + ",R." + RD_Fax + ",R." + RD_BirthDate + "," +
                    "R." + RD_AnniversaryDate + ",R." + RD_Classification + "," +
                    "R." + RD_IsFollow + ",R." + RD_IsBarikiRetailer + ",R." + RD_CreatedBy + "," +
                    "R." + RD_CreatedDateTime + ",R." + RD_UpdateBy + "," +
                    "R." + RD_UpdateDateTime + ",R." + RD_LastUpdateId + "," +
                    "R." + RD_IsDelete + "," +

                    "V." + VM_NextVisitDate + "," +
                    "R." + RD_Retailer_Image_One + "," +
                    "R." + RD_Retailer_Image_Two + "," +
                    "R." + RD_Retailer_Image_Three + " " +

                    "FROM " + Table_RetailerDetail + " AS R LEFT JOIN "
                    + Table_VisitMst + " AS V WHERE R." + RD_IsDelete + " = 0 "
                    + "AND R." + RD_IsFollow + "= 1 "
                    + "AND R." + RD_SrId + "=V." + VM_SrId + " AND R." + RD_RetailerId + "=V." + VM_RetailerId
                    + " AND V." + VM_VisitFlag + " = 1 "
                    + "AND R." + RD_SrId + "=" + srId;

            String[] queryArgs = null;
            Log.e(TAG, "qry1: " + query);
            if (!searchedText.isEmpty()) {
                // JewelerName is unqualified, but only RetailerDetailTable has that column; the
                // visit table's column is Jeweler_Name.
                query = query + " AND " + RD_JewelerName + " LIKE '%' || ? || '%'";
                queryArgs = new String[]{searchedText};
                Log.e(TAG, "qry2: " + query);
            }

            // GROUP BY MobileNo collapses rows sharing a number into one, and SQLite takes the
            // other selected columns from one row of each group.
            query = query + " GROUP BY R." + RD_MobileNo + " ORDER BY CAST(V." + VM_NextVisitDate + " AS INTEGER) ASC";

            Log.e(TAG, "qry3: " + query);
            // queryArgs stays null when there is no search text, which matches a query with no
            // placeholder.
            Cursor cur = sqLiteDatabase.rawQuery(query, queryArgs);
            if (cur != null) {
                while ((cur.moveToNext())) {
                    retailerClass = new RetailerClass();
                    retailerClass.setRetailerId(cur.getInt(cur.getColumnIndex(RD_RetailerId)));
                    retailerClass.setSrId(cur.getInt(cur.getColumnIndex(RD_SrId)));
                    retailerClass.setDistributorId(cur.getInt(cur.getColumnIndex(RD_DistributorId)));
                    retailerClass.setJeweler_Name(cur.getString(cur.getColumnIndex(RD_JewelerName)));
                    retailerClass.setContact_Name(cur.getString(cur.getColumnIndex(RD_ContactName)));
                    retailerClass.setAddress1(cur.getString(cur.getColumnIndex(RD_Address1)));
                    retailerClass.setAddress2(cur.getString(cur.getColumnIndex(RD_Address2)));
                    retailerClass.setCity(cur.getString(cur.getColumnIndex(RD_City)));
                    retailerClass.setCountryId(cur.getInt(cur.getColumnIndex(RD_CountryId)));
                    retailerClass.setStateId(cur.getInt(cur.getColumnIndex(RD_StateId)));

                    // BIT columns hold 1 or 0, so any positive value reads as true.
                    int tempBit = cur.getInt(cur.getColumnIndex(RD_IsFirstWeek));

                    retailerClass.setFirstWeek(tempBit > 0);
                    retailerClass.setPJPDay(cur.getString(cur.getColumnIndex(RD_PJPDay)));
                    retailerClass.setPinCode(cur.getString(cur.getColumnIndex(RD_PinCode)));
                    retailerClass.setMobileNo(cur.getString(cur.getColumnIndex(RD_MobileNo)));
                    retailerClass.setOldMobileNo(cur.getString(cur.getColumnIndex(RD_OldMobileNo)));
                    retailerClass.setLandlineNo(cur.getString(cur.getColumnIndex(RD_LandlineNo)));
                    retailerClass.setEmail(cur.getString(cur.getColumnIndex(RD_Email)));
                    retailerClass.setFax(cur.getString(cur.getColumnIndex(RD_Fax)));
                    retailerClass.setBirthDate(cur.getString(cur.getColumnIndex(RD_BirthDate)));
                    retailerClass.setAnniversaryDate(cur.getString(cur.getColumnIndex(RD_AnniversaryDate)));
                    retailerClass.setClassification(cur.getString(cur.getColumnIndex(RD_Classification)));

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsFollow));
                    retailerClass.setFollow(tempBit > 0);

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsBarikiRetailer));
                    retailerClass.setBarikiRetailer(tempBit > 0);

                    retailerClass.setCreatedBy(cur.getString(cur.getColumnIndex(RD_CreatedBy)));
                    retailerClass.setCreatedDateTime(cur.getString(cur.getColumnIndex(RD_CreatedDateTime)));
                    retailerClass.setUpdateBy(cur.getString(cur.getColumnIndex(RD_UpdateBy)));
                    retailerClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(RD_UpdateDateTime)));

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsDelete));
                    retailerClass.setDelete(tempBit > 0);

                    retailerClass.setLastUpdateId(cur.getString(cur.getColumnIndex(RD_LastUpdateId)));
                    // The visit's NextVisitDate, not the retailer's, fills setVisitDate here.
                    retailerClass.setVisitDate(cur.getString(cur.getColumnIndex(VM_NextVisitDate)));

                    retailerClass.setRetailerImageOne(cur.getString(cur.getColumnIndex(RD_Retailer_Image_One)));
                    retailerClass.setRetailerImageTwo(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Two)));
                    retailerClass.setRetailerImageThree(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Three)));

                    retailerClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(RD_UniqueId)));
                    retailerClassArrayList.add(retailerClass);
                }
                cur.close();
            }
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "retailerClassArrayList" + retailerClassArrayList);

        return retailerClassArrayList;
    }

    /**
     * Returns every non-deleted retailer row still at Flag 0, the rows setFlagRetailerDetailMst
     * has not marked. Flag and IsDelete are not selected, so the returned objects do not have them
     * set; VisitDate comes from the retailer's own NextVisitDate.
     */
    public ArrayList<RetailerClass> getRetailerListForSynch() {

        ArrayList<RetailerClass> retailerClassArrayList = new ArrayList<>();
        RetailerClass retailerClass;

        try {
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT " + RD_RetailerId + "," + RD_UniqueId + "," + RD_SrId + "," + RD_DistributorId + ","
                    + RD_JewelerName + "," + RD_ContactName + ","
                    + RD_Address1 + "," + RD_Address2 + "," + RD_City + "," + RD_PinCode + ","
                    + RD_CountryId + "," + RD_StateId + ","
                    + RD_IsFirstWeek + "," + RD_PJPDay + "," + RD_PinCode + "," + RD_MobileNo + ","
                    + RD_OldMobileNo
                    + "," + RD_LandlineNo + "," + RD_Email
                    + "," + RD_Fax + "," + RD_BirthDate + ","
                    + RD_AnniversaryDate + "," + RD_Classification + ","
                    + RD_IsFollow + "," + RD_IsBarikiRetailer + "," + RD_CreatedBy + ","
                    + RD_CreatedDateTime + "," + RD_UpdateBy + ","
                    + RD_UpdateDateTime + "," + RD_LastUpdateId + "," + RD_NextVisitDate + "," +

                    RD_Retailer_Image_One + "," +
                    RD_Retailer_Image_Two + "," +
                    RD_Retailer_Image_Three + " " +

                    "FROM " + Table_RetailerDetail
                    + " WHERE " + RD_IsDelete + " = 0 AND " + RD_Flag + "=0";

            Cursor cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {
                while ((cur.moveToNext())) {
                    retailerClass = new RetailerClass();

                    retailerClass.setRetailerId(cur.getInt(cur.getColumnIndex(RD_RetailerId)));
                    retailerClass.setSrId(cur.getInt(cur.getColumnIndex(RD_SrId)));
                    retailerClass.setDistributorId(cur.getInt(cur.getColumnIndex(RD_DistributorId)));
                    retailerClass.setJeweler_Name(cur.getString(cur.getColumnIndex(RD_JewelerName)));
                    retailerClass.setContact_Name(cur.getString(cur.getColumnIndex(RD_ContactName)));
                    retailerClass.setAddress1(cur.getString(cur.getColumnIndex(RD_Address1)));
                    retailerClass.setAddress2(cur.getString(cur.getColumnIndex(RD_Address2)));
                    retailerClass.setCity(cur.getString(cur.getColumnIndex(RD_City)));
                    retailerClass.setCountryId(cur.getInt(cur.getColumnIndex(RD_CountryId)));
                    retailerClass.setStateId(cur.getInt(cur.getColumnIndex(RD_StateId)));

                    int tempBit = cur.getInt(cur.getColumnIndex(RD_IsFirstWeek));

                    retailerClass.setFirstWeek(tempBit > 0);
                    retailerClass.setPJPDay(cur.getString(cur.getColumnIndex(RD_PJPDay)));
                    retailerClass.setPinCode(cur.getString(cur.getColumnIndex(RD_PinCode)));
                    retailerClass.setMobileNo(cur.getString(cur.getColumnIndex(RD_MobileNo)));
                    retailerClass.setOldMobileNo(cur.getString(cur.getColumnIndex(RD_OldMobileNo)));
                    retailerClass.setLandlineNo(cur.getString(cur.getColumnIndex(RD_LandlineNo)));
                    retailerClass.setEmail(cur.getString(cur.getColumnIndex(RD_Email)));
                    retailerClass.setFax(cur.getString(cur.getColumnIndex(RD_Fax)));
                    retailerClass.setBirthDate(cur.getString(cur.getColumnIndex(RD_BirthDate)));
                    retailerClass.setAnniversaryDate(cur.getString(cur.getColumnIndex(RD_AnniversaryDate)));
                    retailerClass.setClassification(cur.getString(cur.getColumnIndex(RD_Classification)));

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsFollow));
                    retailerClass.setFollow(tempBit > 0);

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsBarikiRetailer));
                    retailerClass.setBarikiRetailer(tempBit > 0);

                    retailerClass.setCreatedBy(cur.getString(cur.getColumnIndex(RD_CreatedBy)));
                    retailerClass.setCreatedDateTime(cur.getString(cur.getColumnIndex(RD_CreatedDateTime)));
                    retailerClass.setUpdateBy(cur.getString(cur.getColumnIndex(RD_UpdateBy)));
                    retailerClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(RD_UpdateDateTime)));
                    retailerClass.setLastUpdateId(cur.getString(cur.getColumnIndex(RD_LastUpdateId)));
                    retailerClass.setVisitDate(cur.getString(cur.getColumnIndex(RD_NextVisitDate)));

                    retailerClass.setRetailerImageOne(cur.getString(cur.getColumnIndex(RD_Retailer_Image_One)));
                    retailerClass.setRetailerImageTwo(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Two)));
                    retailerClass.setRetailerImageThree(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Three)));


                    retailerClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(RD_UniqueId)));
                    retailerClassArrayList.add(retailerClass);
                }

                cur.close();
            }
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retailerClassArrayList;
    }


    /**
     * Looks up a non-deleted retailer by mobile number. If several rows share the number the loop
     * builds a new object for each, so the last row read is returned; no match or an error returns
     * null. OldMobileNo and Flag are not selected and so are not set.
     */
    public RetailerClass getRetailerDetail(String mobileNo) {

        RetailerClass retailerClass = null;

        try {
            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            String query = "SELECT " + RD_RetailerId + "," + RD_UniqueId + "," + RD_SrId + "," + RD_DistributorId + "," + RD_JewelerName + "," + RD_ContactName + ","
                    + RD_Address1 + "," + RD_Address2 + "," + RD_City + "," + RD_PinCode + ","
                    + RD_CountryId + "," + RD_StateId + ","
                    + RD_IsFirstWeek + "," + RD_PJPDay + "," + RD_PinCode + "," + RD_MobileNo
                    + "," + RD_LandlineNo + "," + RD_Email
                    + ","
                    + RD_Fax + "," + RD_BirthDate
                    + ","

                    + RD_AnniversaryDate + ","
                    + RD_Classification + "," + RD_IsFollow + "," + RD_IsBarikiRetailer
                    + ","
                    + RD_Retailer_Image_One + ","
                    + RD_Retailer_Image_Two + ","
                    + RD_Retailer_Image_Three + ","
                    + RD_CreatedBy + ","
                    + RD_CreatedDateTime + "," + RD_UpdateBy + ","
                    + RD_UpdateDateTime + "," + RD_LastUpdateId + ","
                    + RD_NextVisitDate
                    + " FROM " + Table_RetailerDetail + " WHERE " + RD_IsDelete + " = 0 AND " + RD_MobileNo + " = ?";

            Cursor cur = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(mobileNo)});

            if (cur != null) {
                while ((cur.moveToNext())) {

                    retailerClass = new RetailerClass();

                    retailerClass.setRetailerId(cur.getInt(cur.getColumnIndex(RD_RetailerId)));
                    retailerClass.setSrId(cur.getInt(cur.getColumnIndex(RD_SrId)));
                    retailerClass.setDistributorId(cur.getInt(cur.getColumnIndex(RD_DistributorId)));
                    retailerClass.setJeweler_Name(cur.getString(cur.getColumnIndex(RD_JewelerName)));
                    retailerClass.setContact_Name(cur.getString(cur.getColumnIndex(RD_ContactName)));
                    retailerClass.setAddress1(cur.getString(cur.getColumnIndex(RD_Address1)));
                    retailerClass.setAddress2(cur.getString(cur.getColumnIndex(RD_Address2)));
                    retailerClass.setCity(cur.getString(cur.getColumnIndex(RD_City)));
                    retailerClass.setPinCode(cur.getString(cur.getColumnIndex(RD_PinCode)));
                    retailerClass.setCountryId(cur.getInt(cur.getColumnIndex(RD_CountryId)));
                    retailerClass.setStateId(cur.getInt(cur.getColumnIndex(RD_StateId)));

                    int tempBit = cur.getInt(cur.getColumnIndex(RD_IsFirstWeek));

                    retailerClass.setFirstWeek(tempBit > 0);

                    retailerClass.setPJPDay(cur.getString(cur.getColumnIndex(RD_PJPDay)));
                    retailerClass.setPinCode(cur.getString(cur.getColumnIndex(RD_PinCode)));
                    retailerClass.setMobileNo(cur.getString(cur.getColumnIndex(RD_MobileNo)));
                    retailerClass.setLandlineNo(cur.getString(cur.getColumnIndex(RD_LandlineNo)));
                    retailerClass.setEmail(cur.getString(cur.getColumnIndex(RD_Email)));
                    retailerClass.setFax(cur.getString(cur.getColumnIndex(RD_Fax)));
                    retailerClass.setBirthDate(cur.getString(cur.getColumnIndex(RD_BirthDate)));
                    retailerClass.setAnniversaryDate(cur.getString(cur.getColumnIndex(RD_AnniversaryDate)));
                    retailerClass.setClassification(cur.getString(cur.getColumnIndex(RD_Classification)));

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsFollow));
                    retailerClass.setFollow(tempBit > 0);

                    tempBit = cur.getInt(cur.getColumnIndex(RD_IsBarikiRetailer));
                    retailerClass.setBarikiRetailer(tempBit > 0);

                    retailerClass.setCreatedBy(cur.getString(cur.getColumnIndex(RD_CreatedBy)));
                    retailerClass.setCreatedDateTime(cur.getString(cur.getColumnIndex(RD_CreatedDateTime)));
                    retailerClass.setUpdateBy(cur.getString(cur.getColumnIndex(RD_UpdateBy)));
                    retailerClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(RD_UpdateDateTime)));
                    retailerClass.setLastUpdateId(cur.getString(cur.getColumnIndex(RD_LastUpdateId)));
                    retailerClass.setVisitDate(cur.getString(cur.getColumnIndex(RD_NextVisitDate)));

                    retailerClass.setRetailerImageOne(cur.getString(cur.getColumnIndex(RD_Retailer_Image_One)));
                    retailerClass.setRetailerImageTwo(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Two)));
                    retailerClass.setRetailerImageThree(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Three)));

                    retailerClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(RD_UniqueId)));

                }

                cur.close();
            }
            sqLiteDatabase.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retailerClass;
    }


    /**
     * Writes every field of retailerClass over the matching rows, choosing the match column by its
     * unique id. Example: with an empty unique id, old mobile number A and new number B, each row
     * whose MobileNo is A gets every field copied and its MobileNo becomes B. A null unique id
     * throws at isEmpty and nothing is written.
     */
    public void updateRetailerDetail(RetailerClass retailerClass) {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Log.e("UpdateQryCalling", "UpDatedone");

        try {


            ContentValues resultValues = new ContentValues();
            resultValues.put(RD_SrId, retailerClass.getSrId());
            resultValues.put(RD_RetailerId, retailerClass.getRetailerId());
            resultValues.put(RD_DistributorId, retailerClass.getDistributorId());
            resultValues.put(RD_JewelerName, retailerClass.getJeweler_Name());
            resultValues.put(RD_ContactName, retailerClass.getContact_Name());
            resultValues.put(RD_Address1, retailerClass.getAddress1());
            resultValues.put(RD_Address2, retailerClass.getAddress2());
            resultValues.put(RD_City, retailerClass.getCity());
            resultValues.put(RD_PinCode, retailerClass.getPinCode());
            resultValues.put(RD_CountryId, retailerClass.getCountryId());
            resultValues.put(RD_StateId, retailerClass.getStateId());
            resultValues.put(RD_IsFirstWeek, retailerClass.isFirstWeek());
            resultValues.put(RD_PJPDay, retailerClass.getPJPDay());
            resultValues.put(RD_MobileNo, retailerClass.getMobileNo());
            resultValues.put(RD_OldMobileNo, retailerClass.getOldMobileNo());
            resultValues.put(RD_LandlineNo, retailerClass.getLandlineNo());
            resultValues.put(RD_Email, retailerClass.getEmail());
            resultValues.put(RD_Fax, retailerClass.getFax());
            resultValues.put(RD_BirthDate, retailerClass.getBirthDate());
            resultValues.put(RD_AnniversaryDate, retailerClass.getAnniversaryDate());
            resultValues.put(RD_Classification, retailerClass.getClassification());
            resultValues.put(RD_IsFollow, retailerClass.isFollow());
            resultValues.put(RD_IsBarikiRetailer, retailerClass.isBarikiRetailer());
            resultValues.put(RD_IsDelete, retailerClass.isDelete());
            resultValues.put(RD_CreatedBy, retailerClass.getCreatedBy());
            resultValues.put(RD_CreatedDateTime, retailerClass.getCreatedDateTime());
            resultValues.put(RD_UpdateBy, retailerClass.getUpdateBy());
            resultValues.put(RD_UpdateDateTime, retailerClass.getUpdateDateTime());
            resultValues.put(RD_LastUpdateId, retailerClass.getLastUpdateId());
            resultValues.put(RD_Flag, retailerClass.getFlag());
            resultValues.put(RD_NextVisitDate, retailerClass.getVisitDate());

            resultValues.put(RD_Retailer_Image_One, retailerClass.getRetailerImageOne());
            resultValues.put(RD_Retailer_Image_Two, retailerClass.getRetailerImageTwo());
            resultValues.put(RD_Retailer_Image_Three, retailerClass.getRetailerImageThree());
            resultValues.put(RD_UniqueId, retailerClass.getRetailerUniqueId());

            // Records without a unique id are matched by their previous mobile number
            if (retailerClass.getRetailerUniqueId().isEmpty()) {
                // IsDelete is not part of this match, so deleted rows with the old number are
                // overwritten too; a null old number binds as NULL and matches no row.
                sqLiteDatabase.update(Table_RetailerDetail, resultValues, RD_MobileNo + "=?", new String[]{retailerClass.getOldMobileNo()});
            } else {
                sqLiteDatabase.update(Table_RetailerDetail, resultValues, RD_UniqueId + "=?", new String[]{retailerClass.getRetailerUniqueId()});
            }

            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<Error22>>", "Table_RetailerDetail");
        }

    }

    /**
     * True when at least one non-deleted retailer has exactly this mobile number; deleted rows do
     * not count, so a number held only by deleted rows reads as free.
     */
    public boolean checkMobileNoExistOrNot(String mobileNo) {

        boolean mobileNoExistFlag = false;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT " + RD_MobileNo + " FROM " + Table_RetailerDetail + " WHERE " + RD_MobileNo + "=? AND " + RD_IsDelete + "=0";
            Cursor cur = db.rawQuery(query, new String[]{String.valueOf(mobileNo)});

            if (cur != null) {

                while (cur.moveToNext()) {


                    if (mobileNo.equals(cur.getString(cur.getColumnIndex(RD_MobileNo)))) {
                        mobileNoExistFlag = true;
                    }
                }

                cur.close();

            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<22>>", "Table_RetailerDetail");
        }
        return mobileNoExistFlag;
    }

    /**
     * Collects the non-empty image names of non-deleted Flag-0 retailers, up to three per row in
     * the order one, two, three. A NULL image column makes isEmpty throw, and the catch then
     * returns the names gathered before that row.
     */
    public ArrayList<String> getAllSyncRetailerImages() {

        ArrayList<String> allImagesNameList = new ArrayList<>();

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        try {

            String query = "SELECT " + RD_Retailer_Image_One + "," + RD_Retailer_Image_Two + "," + RD_Retailer_Image_Three
                    + " FROM " + Table_RetailerDetail
                    + " WHERE " + RD_IsDelete + " = 0 AND " + RD_Flag + "=0";

            Log.e("Nila Query", query);

            Cursor cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {
                while ((cur.moveToNext())) {

                    if (!cur.getString(cur.getColumnIndex(RD_Retailer_Image_One)).isEmpty())
                        allImagesNameList.add(cur.getString(cur.getColumnIndex(RD_Retailer_Image_One)));

                    if (!cur.getString(cur.getColumnIndex(RD_Retailer_Image_Two)).isEmpty())
                        allImagesNameList.add(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Two)));

                    if (!cur.getString(cur.getColumnIndex(RD_Retailer_Image_Three)).isEmpty())
                        allImagesNameList.add(cur.getString(cur.getColumnIndex(RD_Retailer_Image_Three)));


                }
                cur.close();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Nila : <<23>>", "Table_RetailerDetail");
        } finally {
            // The database is closed in the finally on both the success and the error path.
            sqLiteDatabase.close();

        }
        Log.e("Nila ImgName : ", allImagesNameList.toString());
        return allImagesNameList;
    }

    /**
     * Sets Flag to 1 on every row with this mobile number, which takes those rows out of
     * getRetailerListForSynch, getAllSyncRetailerImages and getIsRetailerListForSync and keeps
     * them from deleteSyncRetailerDetailTable.
     */
    public void setFlagRetailerDetailMst(String flagMobileNo) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(RD_Flag, 1);
            db.update(Table_RetailerDetail, contentValues, RD_MobileNo + "=?", new String[]{flagMobileNo});

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<24>>", "Table_RetailerDetail");
        }

    }

    /**
     * Counts srId's retailers per PJPDay, split by IsFirstWeek, into two PjpWorkingDayClass
     * objects: index 0, labelled 1, holds the IsFirstWeek 1 counts and index 1, labelled 2, the
     * others. Example: two Monday retailers with IsFirstWeek 1 and one Friday retailer with 0 give
     * Monday 2 on the first object and Friday 1 on the second. IsDelete is not tested, so deleted
     * rows count too.
     */
    public ArrayList<PjpWorkingDayClass> getPjpDayReport(int SrId) {

        ArrayList<PjpWorkingDayClass> pjpWorkingDayClassList = new ArrayList<>();

        try {
            SQLiteDatabase readableDatabase = this.getReadableDatabase();

            // COUNT(PJPDay) leaves out NULL days; SrId is concatenated as an int.
            String query = "SELECT " + RD_PJPDay + ", COUNT(" + RD_PJPDay + ") as DayCount ,"
                    + RD_IsFirstWeek + " FROM " + Table_RetailerDetail
                    + " WHERE " + RD_SrId + "=" + SrId + " GROUP BY " + RD_PJPDay + "," + RD_IsFirstWeek + " ORDER BY " + RD_IsFirstWeek;

            Cursor cur = readableDatabase.rawQuery(query, null);

            PjpWorkingDayClass pjpWorkingDayClass_1 = new PjpWorkingDayClass();
            PjpWorkingDayClass pjpWorkingDayClass_2 = new PjpWorkingDayClass();

            if (cur != null) {
                while (cur.moveToNext()) {

                    // for first week
                    if (cur.getInt(cur.getColumnIndex(RD_IsFirstWeek)) == 1) {
                        // A NULL PJPDay makes the switch throw, and the catch then returns an
                        // empty list because the two objects are added only after the loop. A day
                        // name spelled any other way matches no case and is ignored.
                        switch (cur.getString(cur.getColumnIndex(RD_PJPDay))) {
                            case "Monday":
                                pjpWorkingDayClass_1.setMonday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Tuesday":
                                pjpWorkingDayClass_1.setTuesday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Wednesday":
                                pjpWorkingDayClass_1.setWednesday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Thursday":
                                pjpWorkingDayClass_1.setThursday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Friday":
                                pjpWorkingDayClass_1.setFriday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Saturday":
                                pjpWorkingDayClass_1.setSaturday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Sunday":
                                pjpWorkingDayClass_1.setSunday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                        }
                    } else if (cur.getInt(cur.getColumnIndex(RD_IsFirstWeek)) == 0) {
                        switch (cur.getString(cur.getColumnIndex(RD_PJPDay))) {
                            case "Monday":
                                pjpWorkingDayClass_2.setMonday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Tuesday":
                                pjpWorkingDayClass_2.setTuesday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Wednesday":
                                pjpWorkingDayClass_2.setWednesday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Thursday":
                                pjpWorkingDayClass_2.setThursday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Friday":
                                pjpWorkingDayClass_2.setFriday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Saturday":
                                pjpWorkingDayClass_2.setSaturday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                            case "Sunday":
                                pjpWorkingDayClass_2.setSunday(cur.getInt(cur.getColumnIndex("DayCount")));
                                break;
                        }
                    }
                }
                cur.close();
            }
            // The labels and adds run after the loop, so an SR with no retailers still gets both
            // objects, with no day set on either.
            pjpWorkingDayClass_1.setWeekDays("1");
            pjpWorkingDayClass_2.setWeekDays("2");
            pjpWorkingDayClassList.add(pjpWorkingDayClass_1);
            pjpWorkingDayClassList.add(pjpWorkingDayClass_2);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<25>>", "Table_RetailerDetail");
        }

        return pjpWorkingDayClassList;
    }

    /**
     * Counts due follow-ups for srId: the distinct mobile numbers of followed, non-deleted
     * retailers whose current visit has a next-visit date below dueBefore. dueBefore goes into the SQL
     * unquoted and must be a numeric literal, for example a yyyyMMdd date followed by 235959, as
     * getAsmWiseSrArrayList builds it.
     */
    public int getNoOfVisits(int srId, String dueBefore) {
        int followupVisits = 0;

        try {

            SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

            // Conditions on V's columns in the WHERE make the LEFT JOIN act as an inner join, so a
            // retailer with no VisitFlag-1 visit by srId is not counted; NV is the alias of
            // V.NextVisitDate that the CAST compares with dueBefore.
            String query = "Select COUNT(*) AS DUEVISITS from ("
                    + "SELECT V." + RD_NextVisitDate + " as NV "
                    + "FROM " + Table_RetailerDetail + " as R left join "
                    + Table_VisitMst + "  as V "
                    + "WHERE R." + RD_IsDelete + "=0 AND "
                    + "R." + RD_IsFollow + "=1 AND "
                    + "R." + RD_RetailerId + " = V." + VM_RetailerId + " AND "
                    + "V." + VM_VisitFlag + " = 1 AND "
                    + "R." + RD_SrId + "=" + srId + " AND "
                    + "R." + RD_SrId + "=V." + VM_SrId
                    + " AND CAST(NV AS INTEGER) < " + dueBefore +
                    " Group by R." + RD_MobileNo + " "
                    + " Order By V." + VM_NextVisitDate + ")";

            Cursor cur = sqLiteDatabase.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    // COUNT always returns one row, so followupVisits is set once; the initial 0
                    // stays on error.
                    followupVisits = cur.getInt(cur.getColumnIndex("DUEVISITS"));
                }
                cur.close();
            }
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<26>>", "Table_RetailerDetail");
        }
        return followupVisits;
    }

    //get max retailer id...

    public int getMaxRetailerid() {
        // Returns the largest RetailerId across all rows, deleted ones included; on an empty table
        // MAX gives NULL, which getInt reads as 0.
        int maxRetailerId = 0;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT MAX(" + RD_RetailerId + ") AS MaxRetailerId FROM " + Table_RetailerDetail;
            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {

                    maxRetailerId = cur.getInt(cur.getColumnIndex("MaxRetailerId"));
                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<26>>", "Table_RetailerDetail");
        }

        return maxRetailerId;
    }
    //get max LastUpdatedId ...

    public String getMaxLastUpdatedId() {
        // Returns the largest LastUpdateId as a string, compared as integers: with values 9 and 10
        // the CAST makes 10 the maximum, where a text comparison would give 9. An empty table
        // gives NULL, which becomes 0, and an error leaves the initial 0.
        String maxRetailerLastUpdatedId = "0";

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT MAX(CAST(" + RD_LastUpdateId + " AS INTEGER)) AS Max_LastUpdateId FROM " + Table_RetailerDetail;
            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {

                    maxRetailerLastUpdatedId = cur.getString(cur.getColumnIndex("Max_LastUpdateId"));
                    if (maxRetailerLastUpdatedId == null)
                        maxRetailerLastUpdatedId = "0";
                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxRetailerLastUpdatedId;
    }


    // delete RetailerDetail Table by Flag wise

    public void deleteSyncRetailerDetailTable() {

        // Deletes every retailer row with Flag 0, whether IsDelete is set or not, and keeps the
        // rows setFlagRetailerDetailMst marked with 1.
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            String query = "DELETE FROM " + Table_RetailerDetail + " WHERE "
                    + RD_Flag + " = 0";

            db.execSQL(query);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<27>>", "Table_RetailerDetail");
        }
    }


    // delete RetailerDetail Table

    public void deleteRetailerDetailTable() {

        // Removes every retailer row; with AUTOINCREMENT, SQLite keeps its counter, so Id values
        // after a reload continue past the highest one used before.
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            db.execSQL("DELETE FROM " + Table_RetailerDetail);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<28>>", "Table_RetailerDetail");
        }

    }

    // Check Retailer List For Sync Flag Wise..

    public boolean getIsRetailerListForSync() {

        // True when getRetailerListForSynch would return at least one row, since both use IsDelete
        // 0 and Flag 0; false on error.
        boolean isRetailerListForSync = false;
        int count;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT COUNT(*) AS RCount FROM " + Table_RetailerDetail
                    + " WHERE " + RD_IsDelete + " = 0 AND " + RD_Flag + "=0";
            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    count = cur.getInt(cur.getColumnIndex("RCount"));
                    if (count > 0) {
                        isRetailerListForSync = true;
                    }
                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<29>>", "Table_RetailerDetail");
        }

        return isRetailerListForSync;
    }

    /**
     * Runs on the caller's database and inside its transaction, so it also sees rows inserted
     * earlier in the same batch: of two identical entries in one list, the first goes to
     * VisitMstTable and the second to VisitMstCallFrom. callFrom takes no part in the match; it is
     * only copied to the call-from row.
     */
    public boolean visitEntryExists(SQLiteDatabase db, String nextVisitDate, String comments, int pcs, double amount,
                                    String mobileNo, int srId, int retailerId, String visitDate, Double rating, String callFrom) {
        boolean isExist;
        // Every argument is bound as text; SQLite converts it to a number when comparing with the
        // INTEGER Pcs, SrId and RetailerId columns and the DOUBLE Rating, and compares the amount
        // as text with the TEXT Amount column. A null text or rating becomes the word null, so it
        // never equals a stored NULL.
        Cursor cursor = db.rawQuery("SELECT " + VM_MobileNo + " FROM " + Table_VisitMst + " " +
                "WHERE " + VM_NextVisitDate + "= ? " +
                "AND " + VM_Comments + "= ? AND " + VM_Pcs + "= ? " +
                "AND " + VM_Amount + "= ? " +
                "AND " + VM_MobileNo + "= ? " +
                "AND " + VM_SrId + "= ? AND " + VM_RetailerId + "= ? " +
                "AND " + VM_VisitDate + "= ? AND " + VM_Rating + "= ?",
                new String[]{String.valueOf(nextVisitDate), String.valueOf(comments), String.valueOf(pcs),
                        String.valueOf(amount), String.valueOf(mobileNo), String.valueOf(srId),
                        String.valueOf(retailerId), String.valueOf(visitDate), String.valueOf(rating)});
        // Any matching row counts; the cursor's row count is only compared with zero.
        if (cursor.getCount() > 0) isExist = true;
        else isExist = false;

        // A duplicate visit is recorded in the call-from table instead
        if (isExist) {
            insertIntoVisitMstCallFromTable(db, nextVisitDate, comments, pcs, amount, mobileNo,
                    srId, retailerId, visitDate, rating, callFrom);
        }
        // The cursor is closed after the call-from insert, and the database is left open for the
        // caller.
        cursor.close();

        return isExist;
    }

    /**
     * Stores one repeated visit, with its callFrom value, in VisitMstCallFrom. The table has no
     * unique constraint, so CONFLICT_REPLACE never replaces anything and each call adds a row.
     * Exceptions are printed and not rethrown, so visitEntryExists still returns true and the
     * caller's transaction goes on.
     */
    public void insertIntoVisitMstCallFromTable(SQLiteDatabase db, String nextVisitDate, String comments, int pcs, double amount,
                                                String mobileNo, int srId, int retailerId, String visitDate, Double rating, String callFrom) {
        try {
            ContentValues values = new ContentValues();
            values.put(VM_SrId, srId);
            values.put(VM_MobileNo, mobileNo);
            values.put(VM_RetailerId, retailerId);
            values.put(VM_VisitDate, visitDate);
            values.put(VM_NextVisitDate, nextVisitDate);
            values.put(VM_Pcs, pcs);
            values.put(VM_Amount, amount);
            values.put(VM_Comments, comments);
            values.put(VM_Rating, rating);
            values.put(VM_CallFrom, callFrom);

            String SQL = "INSERT INTO " + Table_VisitMstCallFrom + "(" + VM_SrId + "," + VM_MobileNo
                    + "," + VM_RetailerId + "," + VM_VisitDate + "," + VM_NextVisitDate + "," + VM_Pcs
                    + "," + VM_Amount + "," + VM_Comments + "," + VM_Rating + "," + VM_CallFrom + ") "
                    + "VALUES (" + srId + ",'" + mobileNo + "',"
                    + retailerId + ", '" + visitDate + "', '" + nextVisitDate + "', "
                    + pcs + ", '" + amount + "','" + comments + "', " + rating + ", '" + callFrom + "')";
            db.insertWithOnConflict(Table_VisitMstCallFrom, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<29>>", "Table_RetailerDetail");
        }
    }


    /********************************************
     * TABLE -- VISIT-MASTER
     ******************************************/

    //insert into VisitMstTable.......

    public void insertIntoVisitMstTable(ArrayList<VisitClass> visitClassArrayList, String callFrom) {

        // Inserts each visit that visitEntryExists does not report as a repeat; callFrom is used
        // only for the repeats. The insert names FollowUpUniqueId, LatLoc and LngLoc, so until
        // newDatabaseRelatedChanges has added them insertWithOnConflict throws and the whole list
        // is rolled back.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            // All entries share one transaction. Any exception rolls back the whole list.
            sqLiteDatabase.beginTransaction();

            for (VisitClass vc : visitClassArrayList) {

                // These locals are the nine values the repeat check compares, read once per entry.
                String strNextVisitDate = vc.getNextVisitDate();
                String strComments = vc.getComments();
                int intPcs = vc.getPcs();
                double dAmount = vc.getAmount();
                String strMobileNo = vc.getMobileNo();
                int intSrId = vc.getSrId();
                int intRetailerId = vc.getRetailerId();
                String strVisitDate = vc.getVisitDate();
                Double dRating = vc.getRating();

                if (!visitEntryExists(sqLiteDatabase, strNextVisitDate, strComments, intPcs, dAmount,
                        strMobileNo, intSrId, intRetailerId, strVisitDate, dRating, callFrom)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(VM_FollowUpId, vc.getFollowUpId());
                    contentValues.put(VM_SrId, vc.getSrId());
                    contentValues.put(VM_MobileNo, vc.getMobileNo());
                    contentValues.put(VM_RetailerId, vc.getRetailerId());
                    contentValues.put(VM_VisitDate, vc.getVisitDate());
                    contentValues.put(VM_NextVisitDate, vc.getNextVisitDate());
                    contentValues.put(VM_Pcs, vc.getPcs());
                    contentValues.put(VM_Amount, vc.getAmount());
                    contentValues.put(VM_Comments, vc.getComments());
                    contentValues.put(VM_EntryBy, vc.getEntryBy());
                    contentValues.put(VM_EntryDateTime, vc.getEntryDateTime());
                    contentValues.put(VM_UpdateBy, vc.getUpdateBy());
                    contentValues.put(VM_UpdateDateTime, vc.getUpdateDateTime());
                    contentValues.put(VM_Jeweler_Name, vc.getJeweler_Name());
                    contentValues.put(VM_Contact_Name, vc.getContact_Name());
                    contentValues.put(VM_Address1, vc.getAddress1());
                    contentValues.put(VM_Address2, vc.getAddress2());
                    contentValues.put(VM_Distributor_Code, vc.getDistributor_Code());
                    contentValues.put(VM_City, vc.getCity());
                    contentValues.put(VM_SyncFlag, vc.getSyncFlag());
                    contentValues.put(VM_UpdateFlag, vc.getUpdateFlag());
                    // VisitFlag is a boolean and is stored as 1 or 0.
                    contentValues.put(VM_VisitFlag, vc.getVisitFlag());
                    contentValues.put(VM_DeviceType, vc.getDeviceType());
                    contentValues.put(VM_Rating, vc.getRating());
                    contentValues.put(VM_Lat_Loc, vc.getLocLat());
                    contentValues.put(VM_Lng_Loc, vc.getLocLng());
                    // The visit's UniqueId column takes the retailer's unique id, which
                    // getAllVisitsForSync and getAllUpdatedVisitsForSync return through
                    // setRetailerUniqueId.
                    contentValues.put(VM_UniqueId, vc.getRetailerUniqueId());
                    contentValues.put(VM_FollowUpUniqueId, vc.getFollowUpUniqueId());
                    int flag = (vc.getVisitFlag()) ? 1 : 0;
                    String comments = vc.getComments();
                    String Jeweler_Name = vc.getJeweler_Name();
                    String Address1 = vc.getAddress1();
                    String Contact_Name = vc.getContact_Name();
                    String EntryBy = vc.getEntryBy();
                    String sql = "INSERT INTO " + Table_VisitMst + "(" + VM_FollowUpId + "," + VM_SrId
                            + "," + VM_MobileNo + "," + VM_RetailerId + "," + VM_VisitDate + ","
                            + VM_NextVisitDate + "," + VM_Pcs + "," + VM_Amount + "," + VM_Comments + "," + VM_EntryBy + ","
                            + VM_EntryDateTime + "," + VM_UpdateBy + "," + VM_UpdateDateTime + ","
                            + VM_Jeweler_Name + "," + VM_Contact_Name + "," + VM_Address1 + ","
                            + VM_Address2 + "," + VM_Distributor_Code + "," + VM_City + "," + VM_SyncFlag + "," + VM_UpdateFlag
                            + "," + VM_VisitFlag + "," + VM_DeviceType + "," + VM_Rating + "," + VM_Lat_Loc + "," + VM_Lng_Loc
                            + "," + VM_UniqueId + "," + VM_FollowUpUniqueId + ") VALUES (" + vc.getFollowUpId() + ","
                            + vc.getSrId() + ",'" + vc.getMobileNo() + "'," + vc.getRetailerId()
                            + ",'" + vc.getVisitDate() + "','" + vc.getNextVisitDate() + "'," + vc.getPcs()
                            + ",'" + vc.getAmount() + "','" + comments + "','" + EntryBy + "','"
                            + vc.getEntryDateTime() + "','" + vc.getUpdateBy() + "','"
                            + vc.getUpdateDateTime() + "','" + Jeweler_Name + "','" + Contact_Name
                            + "','" + Address1 + "','" + vc.getAddress2() + "','"
                            + vc.getDistributor_Code() + "','" + vc.getCity() + "'," + vc.getSyncFlag()
                            + "," + vc.getUpdateFlag()
                            + "," + flag + ",'" + vc.getDeviceType() + "'," + vc.getRating()
                            + ",'" + vc.getLocLat() + "','" + vc.getLocLng() + "','" + vc.getRetailerUniqueId() + "','" + vc.getFollowUpUniqueId() + "')";

                    // VisitMstTable has no unique constraint, so CONFLICT_REPLACE has nothing to
                    // conflict with and every call adds a row; unlike insert, this call throws
                    // when SQLite rejects the row.
                    sqLiteDatabase.insertWithOnConflict(Table_VisitMst, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            // Reached only when every entry was handled, so the finally's endTransaction commits
            // instead of rolling back.
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sqLiteDatabase.endTransaction();
            sqLiteDatabase.close();
        }

    }

    //Error Log.........

    public void insertIntoErrorLogTable(String errorMethod, String errorException, String errorClass,
                                        String errortime, String deviceType) {

        // Appends one error row without a transaction; ErrorDate and ErrorDevice need
        // newDatabaseRelatedChanges, and without them insert returns -1 and nothing is logged.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            ContentValues resultValues = new ContentValues();

            resultValues.put(ErrorMethod, errorMethod);
            resultValues.put(ErrorException, errorException);
            resultValues.put(ErrorClass, errorClass);
            resultValues.put(ErrorDate, errortime);
            resultValues.put(ErrorDevice, deviceType);
            sqLiteDatabase.insert(Table_ErrorLog, null, resultValues);
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies SR, mobile number, retailer id, names, distributor code and rating onto every visit
     * stored under mobileNO. Example: a VisitClass with mobile B passed with mobileNO A moves all
     * of A's visits to B and gives each the same rating. A null mobileNO binds as NULL and matches
     * no row.
     */
    public void updateVisitsOnMobileNo(final VisitClass visitClassObject, final String mobileNO) {

        try {
            // SQLiteOpenHelper's getReadableDatabase returns the read-write database when it can
            // be opened for writing, so the update runs on this handle.
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues values = new ContentValues();
            values.put(VM_SrId, visitClassObject.getSrId());
            values.put(VM_MobileNo, visitClassObject.getMobileNo());
            values.put(VM_RetailerId, visitClassObject.getRetailerId());
            values.put(VM_Jeweler_Name, visitClassObject.getJeweler_Name());
            values.put(VM_Contact_Name, visitClassObject.getContact_Name());
            values.put(VM_Distributor_Code, visitClassObject.getDistributor_Code());
            values.put(VM_Rating, visitClassObject.getRating());

            db.update(Table_VisitMst, values, VM_MobileNo + "= ?", new String[]{mobileNO});

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("<<32>>", "Table_RetailerDetail");
        }
    }

    /**
     * Sets Amount, Pcs and UpdateFlag on the visits of this number that have VisitFlag 1; its
     * other visits keep their values. An UpdateFlag of 0 puts the row into
     * getAllUpdatedVisitsForSync.
     */
    public void updateLastVisit(VisitClass visitClass) {

        try {
            // As in updateVisitsOnMobileNo, getReadableDatabase hands back the writable database,
            // so the update below is applied.
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues values = new ContentValues();
            values.put(VM_Amount, visitClass.getAmount());
            values.put(VM_Pcs, visitClass.getPcs());
            values.put(VM_UpdateFlag, visitClass.getUpdateFlag());
            db.update(Table_VisitMst, values,
                    VM_MobileNo + "= ? AND " + VM_VisitFlag + " =1",
                    new String[]{visitClass.getMobileNo()});

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Return true or false after checking that the followUp unique id already exists or not
     *
     * @param followUpUniqueId string
     * @return true / false
     */
    public boolean ifExists(String followUpUniqueId) {

        SQLiteDatabase db = this.getWritableDatabase();

        boolean exist;
        // The id is bound as text; a null id becomes the word null and does not match rows whose
        // column is NULL. The database is left open.
        Cursor cursor = db.rawQuery("SELECT " + VM_FollowUpUniqueId + " FROM " + Table_VisitMst + " " +
                "WHERE " + VM_FollowUpUniqueId + "= ?", new String[]{String.valueOf(followUpUniqueId)});

        if (cursor.getCount() > 0) exist = true;
        else exist = false;

        cursor.close();

        return exist;
    }


    /**
     * Sets UpdateFlag to 1 on every visit row, so getAllUpdatedVisitsForSync returns nothing until
     * a later write stores 0 again.
     */
    public void setUpdateVisitFlag() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ContentValues values = new ContentValues();
            values.put(VM_UpdateFlag, 1);
            db.update(Table_VisitMst, values, null, null);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the visits with SyncFlag 0 with most of their columns. FollowUpUniqueId and
     * UpdateFlag are not selected, and SyncFlag is selected but not copied, so the objects lack
     * all three. On error the database is closed and the rows read so far are returned.
     */
    public ArrayList<VisitClass> getAllVisitsForSync() {

        ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            String query = "SELECT " + VM_UniqueId + ","
                    + VM_FollowUpId + "," + VM_SrId + "," + VM_RetailerId + ","
                    + VM_MobileNo + "," + VM_VisitDate + "," + VM_NextVisitDate + ","
                    + VM_Pcs + "," + VM_Amount + "," + VM_Comments + ","
                    + VM_EntryBy + "," + VM_EntryDateTime + "," + VM_UpdateBy
                    + "," + VM_UpdateDateTime
                    + "," + VM_DeviceType + "," + VM_Jeweler_Name + "," + VM_Contact_Name + ","
                    + VM_Address1 + "," + VM_Address2 + "," + VM_Distributor_Code + ","
                    + VM_City + "," + VM_SyncFlag + "," + VM_VisitFlag + "," + VM_Rating
                    + "," + VM_Lat_Loc + "," + VM_Lng_Loc + " FROM " + Table_VisitMst + " WHERE " + VM_SyncFlag + " = 0";

            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {

                while (cur.moveToNext()) {

                    VisitClass visitClass = new VisitClass();
                    visitClass.setFollowUpId(cur.getInt(cur.getColumnIndex(VM_FollowUpId)));
                    visitClass.setSrId(cur.getInt(cur.getColumnIndex(VM_SrId)));
                    visitClass.setRetailerId(cur.getInt(cur.getColumnIndex(VM_RetailerId)));
                    visitClass.setMobileNo(cur.getString(cur.getColumnIndex(VM_MobileNo)));
                    visitClass.setVisitDate(cur.getString(cur.getColumnIndex(VM_VisitDate)));
                    visitClass.setNextVisitDate(cur.getString(cur.getColumnIndex(VM_NextVisitDate)));
                    visitClass.setPcs(cur.getInt(cur.getColumnIndex(VM_Pcs)));
                    // Amount is stored as text and getDouble converts it; a text that is not a
                    // number reads as 0.
                    visitClass.setAmount(cur.getDouble(cur.getColumnIndex(VM_Amount)));
                    visitClass.setComments(cur.getString(cur.getColumnIndex(VM_Comments)));
                    visitClass.setEntryBy(cur.getString(cur.getColumnIndex(VM_EntryBy)));
                    visitClass.setEntryDateTime(cur.getString(cur.getColumnIndex(VM_EntryDateTime)));
                    visitClass.setUpdateBy(cur.getString(cur.getColumnIndex(VM_UpdateBy)));
                    visitClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(VM_UpdateDateTime)));
                    visitClass.setJeweler_Name(cur.getString(cur.getColumnIndex(VM_Jeweler_Name)));
                    visitClass.setContact_Name(cur.getString(cur.getColumnIndex(VM_Contact_Name)));
                    visitClass.setAddress1(cur.getString(cur.getColumnIndex(VM_Address1)));
                    visitClass.setAddress2(cur.getString(cur.getColumnIndex(VM_Address2)));
                    visitClass.setDistributor_Code(cur.getString(cur.getColumnIndex(VM_Distributor_Code)));
                    visitClass.setCity(cur.getString(cur.getColumnIndex(VM_City)));
                    visitClass.setDeviceType(cur.getString(cur.getColumnIndex(VM_DeviceType)));
                    visitClass.setVisitFlag(cur.getInt(cur.getColumnIndex(VM_VisitFlag)) > 0);
                    visitClass.setRating(cur.getDouble(cur.getColumnIndex(VM_Rating)));
                    visitClass.setLocLat(cur.getString(cur.getColumnIndex(VM_Lat_Loc)));
                    visitClass.setLocLng(cur.getString(cur.getColumnIndex(VM_Lng_Loc)));

                    visitClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(VM_UniqueId)));

                    visitClassArrayList.add(visitClass);
                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }

        return visitClassArrayList;
    }

    /**
     * Returns a reduced VisitClass for each visit with UpdateFlag 0: retailer id, visit date,
     * pieces, amount, location and the retailer's unique id from the visit's UniqueId column. On
     * error the database is closed and the rows read so far are returned.
     */
    public ArrayList<VisitClass> getAllUpdatedVisitsForSync() {

        ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        try {

            String query = "SELECT " + VM_UniqueId + ","
                    + VM_RetailerId + "," + VM_VisitDate + ","
                    + VM_Pcs + "," + VM_Amount + "," + VM_Lat_Loc + "," + VM_Lng_Loc
                    + " FROM " + Table_VisitMst + " WHERE " + VM_UpdateFlag + " = 0";

            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {

                while (cur.moveToNext()) {

                    VisitClass visitClass = new VisitClass();

                    visitClass.setRetailerId(cur.getInt(cur.getColumnIndex(VM_RetailerId)));
                    visitClass.setVisitDate(cur.getString(cur.getColumnIndex(VM_VisitDate)));
                    visitClass.setPcs(cur.getInt(cur.getColumnIndex(VM_Pcs)));
                    visitClass.setAmount(cur.getDouble(cur.getColumnIndex(VM_Amount)));
                    visitClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(VM_UniqueId)));
                    visitClass.setLocLat(cur.getString(cur.getColumnIndex(VM_Lat_Loc)));
                    visitClass.setLocLng(cur.getString(cur.getColumnIndex(VM_Lng_Loc)));

                    visitClassArrayList.add(visitClass);
                }

                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }

        return visitClassArrayList;
    }

    /**
     * Returns every visit of the number, newest first by VisitDate read as an integer; location
     * and follow-up unique id are not selected, so they are not set.
     */
    public ArrayList<VisitClass> getAllVisitsByMobileNo(String mobileNo) {

        ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT " + VM_UniqueId + "," + VM_FollowUpId + "," + VM_SrId + "," + VM_RetailerId + ","
                    + VM_MobileNo + "," + VM_VisitDate + "," + VM_NextVisitDate + ","
                    + VM_Pcs + "," + VM_Amount + "," + VM_Comments + ","
                    + VM_EntryBy + "," + VM_EntryDateTime + "," + VM_UpdateBy
                    + "," + VM_UpdateDateTime
                    + "," + VM_DeviceType + "," + VM_Jeweler_Name + "," + VM_Contact_Name + ","
                    + VM_Address1 + "," + VM_Address2 + "," + VM_Distributor_Code + "," + VM_City + "," + VM_SyncFlag + "," + VM_VisitFlag + " , " + VM_Rating
                    + " FROM " + Table_VisitMst + " WHERE " + VM_MobileNo + "= ?"
                    + " ORDER BY CAST(" + VM_VisitDate + " AS INTEGER) DESC";

            Cursor cur = db.rawQuery(query, new String[]{String.valueOf(mobileNo)});

            if (cur != null) {

                while (cur.moveToNext()) {

                    VisitClass visitClass = new VisitClass();
                    visitClass.setFollowUpId(cur.getInt(cur.getColumnIndex(VM_FollowUpId)));
                    visitClass.setSrId(cur.getInt(cur.getColumnIndex(VM_SrId)));
                    visitClass.setRetailerId(cur.getInt(cur.getColumnIndex(VM_RetailerId)));
                    visitClass.setMobileNo(cur.getString(cur.getColumnIndex(VM_MobileNo)));
                    visitClass.setVisitDate(cur.getString(cur.getColumnIndex(VM_VisitDate)));
                    visitClass.setNextVisitDate(cur.getString(cur.getColumnIndex(VM_NextVisitDate)));
                    visitClass.setPcs(cur.getInt(cur.getColumnIndex(VM_Pcs)));
                    visitClass.setAmount(cur.getDouble(cur.getColumnIndex(VM_Amount)));
                    visitClass.setComments(cur.getString(cur.getColumnIndex(VM_Comments)));
                    visitClass.setEntryBy(cur.getString(cur.getColumnIndex(VM_EntryBy)));
                    visitClass.setEntryDateTime(cur.getString(cur.getColumnIndex(VM_EntryDateTime)));
                    visitClass.setUpdateBy(cur.getString(cur.getColumnIndex(VM_UpdateBy)));
                    visitClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(VM_UpdateDateTime)));
                    visitClass.setJeweler_Name(cur.getString(cur.getColumnIndex(VM_Jeweler_Name)));
                    visitClass.setContact_Name(cur.getString(cur.getColumnIndex(VM_Contact_Name)));
                    visitClass.setAddress1(cur.getString(cur.getColumnIndex(VM_Address1)));
                    visitClass.setAddress2(cur.getString(cur.getColumnIndex(VM_Address2)));
                    visitClass.setDistributor_Code(cur.getString(cur.getColumnIndex(VM_Distributor_Code)));
                    visitClass.setCity(cur.getString(cur.getColumnIndex(VM_City)));
                    visitClass.setVisitFlag(cur.getInt(cur.getColumnIndex(VM_VisitFlag)) > 0);
                    visitClass.setDeviceType(cur.getString(cur.getColumnIndex(VM_DeviceType)));
                    visitClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(VM_UniqueId)));
                    visitClass.setRating(cur.getDouble(cur.getColumnIndex(VM_Rating)));
                    visitClassArrayList.add(visitClass);
                }

                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return visitClassArrayList;
    }


    /**
     * Returns the newest visit of the number, with contact name, addresses and city taken from the
     * retailer row of the same number. The object exists before the query, so no match or an error
     * gives an empty VisitClass, never null. A visit whose number has no retailer row is not
     * found, because the WHERE requires R.MobileNo to match.
     */
    public VisitClass getVisitDataByMobileNo(String mobileNo) {

        VisitClass visitClass = new VisitClass();

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // Distributor_Code and Jeweler_Name exist only in VisitMstTable, so the unqualified
            // Distributor_Code is unambiguous; RetailerDetailTable also has ContactName, Address1,
            // Address2 and City, which are taken from R.
            String query = "SELECT V." + VM_UniqueId + ",V." + VM_FollowUpId + ",V." + VM_SrId + ",V." + VM_RetailerId + ","
                    + "V." + VM_MobileNo + ",V." + VM_VisitDate + ",V." + VM_NextVisitDate + ","
                    + "V." + VM_Pcs + ",V." + VM_Amount + ",V." + VM_Comments + ","
                    + "V." + VM_EntryBy + ",V." + VM_EntryDateTime + ",V." + VM_UpdateBy
                    + "," + "V." + VM_UpdateDateTime
                    + ",V." + VM_DeviceType + ",V." + VM_Jeweler_Name + ",R." + VM_Contact_Name + ","
                    + "R." + VM_Address1 + ",R." + VM_Address2 + "," + VM_Distributor_Code + "," + "R." + VM_City + ",V." + VM_SyncFlag + ",V." + VM_VisitFlag + " ,V." + VM_Rating + " "
                    + "FROM " + Table_VisitMst + " V "
                    + "LEFT JOIN " + Table_RetailerDetail + " R "
                    + "WHERE V." + VM_MobileNo + "= ? "
                    + "AND V." + VM_MobileNo + "=R." + RD_MobileNo + " "
                    + "ORDER BY CAST(V." + VM_VisitDate + " AS INTEGER) DESC "
                    + "LIMIT 1";

            Cursor cur = db.rawQuery(query, new String[]{String.valueOf(mobileNo)});

            if (cur != null) {

                // LIMIT 1 leaves at most one row, so the loop fills the object once or not at all.
                while (cur.moveToNext()) {

                    visitClass.setFollowUpId(cur.getInt(cur.getColumnIndex(VM_FollowUpId)));
                    visitClass.setSrId(cur.getInt(cur.getColumnIndex(VM_SrId)));
                    visitClass.setRetailerId(cur.getInt(cur.getColumnIndex(VM_RetailerId)));
                    visitClass.setMobileNo(cur.getString(cur.getColumnIndex(VM_MobileNo)));
                    visitClass.setVisitDate(cur.getString(cur.getColumnIndex(VM_VisitDate)));
                    visitClass.setNextVisitDate(cur.getString(cur.getColumnIndex(VM_NextVisitDate)));
                    visitClass.setPcs(cur.getInt(cur.getColumnIndex(VM_Pcs)));
                    visitClass.setAmount(cur.getDouble(cur.getColumnIndex(VM_Amount)));
                    visitClass.setComments(cur.getString(cur.getColumnIndex(VM_Comments)));
                    visitClass.setEntryBy(cur.getString(cur.getColumnIndex(VM_EntryBy)));
                    visitClass.setEntryDateTime(cur.getString(cur.getColumnIndex(VM_EntryDateTime)));
                    visitClass.setUpdateBy(cur.getString(cur.getColumnIndex(VM_UpdateBy)));
                    visitClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(VM_UpdateDateTime)));
                    visitClass.setJeweler_Name(cur.getString(cur.getColumnIndex(VM_Jeweler_Name)));
                    visitClass.setContact_Name(cur.getString(cur.getColumnIndex(VM_Contact_Name)));
                    visitClass.setAddress1(cur.getString(cur.getColumnIndex(VM_Address1)));
                    visitClass.setAddress2(cur.getString(cur.getColumnIndex(VM_Address2)));
                    visitClass.setDistributor_Code(cur.getString(cur.getColumnIndex(VM_Distributor_Code)));
                    visitClass.setCity(cur.getString(cur.getColumnIndex(VM_City)));
                    visitClass.setVisitFlag(cur.getInt(cur.getColumnIndex(VM_VisitFlag)) > 0);
                    visitClass.setDeviceType(cur.getString(cur.getColumnIndex(VM_DeviceType)));
                    visitClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(VM_UniqueId)));
                    visitClass.setRating(cur.getDouble(cur.getColumnIndex(VM_Rating)));

                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return visitClass;
    }


    //get VisitList where followupId is 0

    public ArrayList<VisitClass> getAllVisitsByFollowUpId() {

        // The text 0 is compared with the INTEGER FollowUpId column, where SQLite converts it to
        // the number 0; rows with NULL FollowUpId are not returned. Results are newest first by
        // VisitDate.
        ArrayList<VisitClass> visitClassArrayList = new ArrayList<>();

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT " + VM_UniqueId + "," + VM_FollowUpId + "," + VM_SrId + ","
                    + VM_RetailerId + "," + VM_MobileNo + "," + VM_VisitDate + ","
                    + VM_NextVisitDate + "," + VM_Pcs + "," + VM_Amount + "," + VM_Comments + ","
                    + VM_EntryBy + "," + VM_EntryDateTime + "," + VM_UpdateBy + ","
                    + VM_UpdateDateTime + "," + VM_DeviceType + "," + VM_Jeweler_Name + ","
                    + VM_Contact_Name + "," + VM_Address1 + "," + VM_Address2 + ","
                    + VM_Distributor_Code + "," + VM_City + "," + VM_SyncFlag + "," + VM_VisitFlag + " , " + VM_Rating
                    + " FROM " + Table_VisitMst + " WHERE " + VM_FollowUpId + "= '0' "
                    + "ORDER BY CAST(" + VM_VisitDate + " AS INTEGER) DESC";

            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {

                while (cur.moveToNext()) {

                    VisitClass visitClass = new VisitClass();
                    visitClass.setFollowUpId(cur.getInt(cur.getColumnIndex(VM_FollowUpId)));
                    visitClass.setSrId(cur.getInt(cur.getColumnIndex(VM_SrId)));
                    visitClass.setRetailerId(cur.getInt(cur.getColumnIndex(VM_RetailerId)));
                    visitClass.setMobileNo(cur.getString(cur.getColumnIndex(VM_MobileNo)));
                    visitClass.setVisitDate(cur.getString(cur.getColumnIndex(VM_VisitDate)));
                    visitClass.setNextVisitDate(cur.getString(cur.getColumnIndex(VM_NextVisitDate)));
                    visitClass.setPcs(cur.getInt(cur.getColumnIndex(VM_Pcs)));
                    visitClass.setAmount(cur.getDouble(cur.getColumnIndex(VM_Amount)));
                    visitClass.setComments(cur.getString(cur.getColumnIndex(VM_Comments)));
                    visitClass.setEntryBy(cur.getString(cur.getColumnIndex(VM_EntryBy)));
                    visitClass.setEntryDateTime(cur.getString(cur.getColumnIndex(VM_EntryDateTime)));
                    visitClass.setUpdateBy(cur.getString(cur.getColumnIndex(VM_UpdateBy)));
                    visitClass.setUpdateDateTime(cur.getString(cur.getColumnIndex(VM_UpdateDateTime)));
                    visitClass.setJeweler_Name(cur.getString(cur.getColumnIndex(VM_Jeweler_Name)));
                    visitClass.setContact_Name(cur.getString(cur.getColumnIndex(VM_Contact_Name)));
                    visitClass.setAddress1(cur.getString(cur.getColumnIndex(VM_Address1)));
                    visitClass.setAddress2(cur.getString(cur.getColumnIndex(VM_Address2)));
                    visitClass.setDistributor_Code(cur.getString(cur.getColumnIndex(VM_Distributor_Code)));
                    visitClass.setCity(cur.getString(cur.getColumnIndex(VM_City)));
                    visitClass.setVisitFlag(cur.getInt(cur.getColumnIndex(VM_VisitFlag)) > 0);
                    visitClass.setDeviceType(cur.getString(cur.getColumnIndex(VM_DeviceType)));
                    visitClass.setRetailerUniqueId(cur.getString(cur.getColumnIndex(VM_UniqueId)));
                    visitClass.setRating(cur.getDouble(cur.getColumnIndex(VM_Rating)));
                    visitClassArrayList.add(visitClass);
                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return visitClassArrayList;
    }


    /**
     * Every visit of mobileNo gets VisitFlag 0, because false is stored as 0.
     */
    public void setVisitFlag(String mobileNo) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(VM_VisitFlag, false);
            // After this, the follow-up joins skip the retailer until a visit with VisitFlag 1 is
            // stored or resetVisitFlag flags one again.
            db.update(Table_VisitMst, contentValues, VM_MobileNo + "=?", new String[]{mobileNo});

            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetVisitFlag() {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // One row per retailer gets VisitFlag 1: among its rows with the highest FollowUpId,
            // the one inserted last. Rows that already have the flag keep it.
            String sql = "update VisitMstTable set VisitFlag = 1 where VisitMstTable.rowid in " +
                    "(select max(v.rowid) from VisitMstTable v inner join RetailerDetailTable  r on v.RetailerId = r.RetailerId" +
                    " where v.FollowUpId = (select max(m.FollowUpId) from VisitMstTable m where m.RetailerId = r.RetailerId) Group by r.RetailerId)";

            // The inner join with RetailerDetailTable means visits of a retailer with no retailer
            // row get no flag; if all of a retailer's FollowUpId values are NULL, the max is NULL,
            // the equality fails and no row is flagged.
            db.execSQL(sql);
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Largest FollowUpId across all visits; an empty table gives NULL, which getInt reads as 0,
     * and an error leaves 0.
     */
    public int getMaxFollowUpid() {
        int maxFollowUpId = 0;

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            String query = "SELECT MAX(" + VM_FollowUpId + ") AS Max_FollowUpId FROM " + Table_VisitMst;
            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {
                while (cur.moveToNext()) {
                    maxFollowUpId = cur.getInt(cur.getColumnIndex("Max_FollowUpId"));
                }
                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return maxFollowUpId;
    }

    /**
     * Deletes exactly the rows getAllVisitsForSync returns, those with SyncFlag 0; rows with any
     * other value stay.
     */
    public void deleteVisitMstBySyncFlag() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            String whereCondition = VM_SyncFlag + "= 0";
            sqLiteDatabase.execSQL("DELETE FROM " + Table_VisitMst + " WHERE " + whereCondition);
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one visit has SyncFlag 0, and false when none has or the query
     * fails. Example: three rows at 0 give true; an empty table gives false.
     */
    public boolean getIsAllUpdatedVisitsSync() {

        SQLiteDatabase db = this.getReadableDatabase();
        boolean isVisitSync = false;

        try {

            String query = "SELECT COUNT(*) AS VCount FROM " + Table_VisitMst
                    + " WHERE " + VM_SyncFlag + " = 0";
            Cursor cur = db.rawQuery(query, null);

            if (cur != null) {

                while (cur.moveToNext()) {
                    if (cur.getInt(cur.getColumnIndex("VCount")) <= 0) {
                        isVisitSync = false;
                    } else {
                        isVisitSync = true;
                    }
                }

                cur.close();
            }
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
            db.close();
        }

        return isVisitSync;
    }


    /**
     * Removes every visit whatever its flags; VisitMstCallFrom is left as it is.
     */
    public void deleteVisitMst() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            sqLiteDatabase.execSQL("DELETE FROM " + Table_VisitMst);
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the same statement as deleteAsmWiseSrTable and empties AsmWiseSrTable.
     */
    public void deleteTableAsmWiseSr() {

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        try {

            sqLiteDatabase.execSQL("DELETE FROM " + Table_AsmWiseSr);
            sqLiteDatabase.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the open database file to a file of the same name in the folder named by the
     * constant in CommonClass, 1 KB at a time. read returns -1 at end of file, which ends the
     * loop. Any IOException gives false, and errors while closing are ignored.
     */
    public boolean backUpDataBase(Context context) {
        // getDatabaseName returns the full path given to the constructor, so this copies the live
        // file, possibly while the helper still holds it open.
        String DataBasePath = getDatabaseName();
        Log.e("DataBasePathsam", DataBasePath);

        // getExternalFilesDir creates the folder when needed; if it returns null, getAbsolutePath
        // throws a NullPointerException, which the IOException catch does not hold, so it reaches
        // the caller.
        String DestinationBackupFilePath = context.getExternalFilesDir(CommonClass.BarikiCRMFolder)
                .getAbsolutePath() + File.separator + DB_NAME;

        InputStream in = null;
        OutputStream out = null;
        boolean isSuccess = false;

        try {
            in = new FileInputStream(DataBasePath);
            // FileOutputStream replaces any backup file already at that path.
            out = new FileOutputStream(DestinationBackupFilePath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }

            isSuccess = true;

        } catch (IOException e) {
            e.printStackTrace();
            isSuccess = false;
        } finally {
            try {
                if (out != null) {
                    // out is flushed and closed before in; a failure in either close is ignored
                    // and leaves isSuccess as the try set it.
                    out.flush();
                    out.close();
                }
                if (in != null)
                    in.close();

            } catch (IOException ex) {
            }
        }
        return isSuccess;
    }
}
