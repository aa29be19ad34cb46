/*
 * Mutable retailer record gathering a boxed Id, a flag and a click state, numeric SrId, retailer
 * and distributor ids, jeweler and contact names, address, country and state ids, PJPDay and
 * IsFirstWeek, phone, email and fax, string-typed dates, a classification, status flags, audit
 * fields, three image strings and a unique id. Every field has a non-null default: 0, false, the
 * empty string, or "0" for LastUpdateId. Getters return those defaults until a setter runs.
 * Accessors only store and return values and none validates, trims or converts, so any format
 * rules for phones, dates or images are left to the code that fills the record.
 */
package com.talvazo.barikicrm.pojo;

public class RetailerClass {
    /**
     * A boxed Integer, unlike the other ids, so setId can store null. A caller that then unboxes
     * getId into an int gets a NullPointerException.
     */
    Integer Id = 0;
    /**
     * Plain int starting at 0; nothing here restricts which values it may take.
     */
    int flag = 0;
    /**
     * Starts false. The field and its accessor share the name isClicked, and setClicked writes it.
     */
    boolean isClicked = false;
    /**
     * The three numeric ids default to 0, which is what their getters return until set.
     */
    private int SrId = 0, RetailerId = 0, DistributorId = 0;
    /**
     * Address parts and PinCode are strings defaulting to the empty string, so a pin code keeps
     * any leading zeros.
     */
    private String Jeweler_Name = "", Contact_Name = "", Address1 = "", Address2 = "", City = "", PinCode = "";
    /**
     * CountryId and StateId are plain ints defaulting to 0, and no check ties them to one another.
     */
    private int CountryId = 0, StateId=0;
    /**
     * JavaBeans-style introspection sees isFirstWeek and setFirstWeek as the property "firstWeek".
     */
    private boolean IsFirstWeek = false;
    /**
     * Stored as free text, so any day naming or format is whatever the caller writes.
     */
    private String PJPDay = "";
    private String MobileNo = "";
    /**
     * Kept beside MobileNo as a separate field; setMobileNo does not copy the old value here, so
     * the caller must set both.
     */
    private String OldMobileNo = "";
    private String LandlineNo = "";
    private String Email = "";
    private String Fax = "";
    /**
     * BirthDate and AnniversaryDate are plain strings with no parsing, so their format is whatever
     * the caller supplies.
     */
    private String BirthDate = "";
    private String AnniversaryDate = "";
    private String Classification = "";
    private boolean IsFollow = false;
    private boolean IsBarikiRetailer = false;
    /**
     * Audit fields are strings, including the date-time ones, so no date handling happens in this
     * class.
     */
    private String CreatedBy = "";
    private String CreatedDateTime = "";
    private String UpdateBy = "";
    private String UpdateDateTime = "";
    /**
     * JavaBeans-style introspection sees isDelete and setDelete as the property "delete".
     */
    private boolean IsDelete = false;
    /**
     * Defaults to the string "0", unlike the other text fields, which default to "", so an unset
     * id reads as "0".
     */
    private String LastUpdateId = "0";
    /**
     * Stored as a string like the other dates, with no parsing.
     */
    private String VisitDate="";
    /**
     * Each image field is a string declared next to its own accessors, and all three start as the
     * empty string.
     */
    private String RetailerImageOne="";
    public String getRetailerImageOne()
    {
        return this.RetailerImageOne;
    }

    public void setRetailerImageOne(String RetailerImageOne)
    {
        this.RetailerImageOne = RetailerImageOne;
    }
    private String RetailerImageTwo="";
    public String getRetailerImageTwo()
    {
        return this.RetailerImageTwo;
    }

    public void setRetailerImageTwo(String RetailerImageTwo)
    {
        this.RetailerImageTwo = RetailerImageTwo;
    }
    private String RetailerImageThree="";
    public String getRetailerImageThree()
    {
        return this.RetailerImageThree;
    }
    public void setRetailerImageThree(String RetailerImageThree)
    {
        this.RetailerImageThree = RetailerImageThree;
    }
    /**
     * A string id kept separate from the numeric RetailerId and the boxed Id; nothing here keeps
     * them consistent.
     */
    private String RetailerUniqueId="";

    public String getRetailerUniqueId() {
        return RetailerUniqueId;
    }

    public void setRetailerUniqueId(String retailerUniqueId) {
        this.RetailerUniqueId = retailerUniqueId;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    /**
     * Can return null once setId(null) has been called, despite the default of 0.
     */
    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSrId() {
        return SrId;
    }

    public void setSrId(int SrId) {
        this.SrId = SrId;
    }

    public int getRetailerId() {
        return RetailerId;
    }

    public void setRetailerId(int RetailerId) {
        this.RetailerId = RetailerId;
    }

    public int getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(int DistributorId) {
        this.DistributorId = DistributorId;
    }

    public String getJeweler_Name() {
        return Jeweler_Name;
    }

    public void setJeweler_Name(String Jeweler_Name) {
        this.Jeweler_Name = Jeweler_Name;
    }

    public String getContact_Name() {
        return Contact_Name;
    }

    public void setContact_Name(String Contact_Name) {
        this.Contact_Name = Contact_Name;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String Address1) {
        this.Address1 = Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String Address2) {
        this.Address2 = Address2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String PinCode) {
        this.PinCode = PinCode;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int CountryId) {
        this.CountryId = CountryId;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int StateId) {
        this.StateId = StateId;
    }

    public boolean isFirstWeek() {
        return IsFirstWeek;
    }

    public void setFirstWeek(boolean firstWeek) {
        IsFirstWeek = firstWeek;
    }

    public String getPJPDay() {
        return PJPDay;
    }

    public void setPJPDay(String PJPDay) {
        this.PJPDay = PJPDay;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String MobileNo) {
        this.MobileNo = MobileNo;
    }
    public String getOldMobileNo() {
        return OldMobileNo;
    }

    public void setOldMobileNo(String OldMobileNo) {
        this.OldMobileNo = OldMobileNo;
    }

    public String getLandlineNo() {
        return LandlineNo;
    }

    public void setLandlineNo(String LandlineNo) {
        this.LandlineNo = LandlineNo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String Fax) {
        this.Fax = Fax;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String BirthDate) {
        this.BirthDate = BirthDate;
    }

    public String getAnniversaryDate() {
        return AnniversaryDate;
    }

    public void setAnniversaryDate(String AnniversaryDate) {
        this.AnniversaryDate = AnniversaryDate;
    }

    public String getClassification() {
        return Classification;
    }

    public void setClassification(String Classification) {
        this.Classification = Classification;
    }

    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean follow) {
        IsFollow = follow;
    }

    public boolean isBarikiRetailer() {
        return IsBarikiRetailer;
    }

    public void setBarikiRetailer(boolean barikiRetailer) {
        IsBarikiRetailer = barikiRetailer;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedDateTime() {
        return CreatedDateTime;
    }

    public void setCreatedDateTime(String CreatedDateTime) {
        this.CreatedDateTime = CreatedDateTime;
    }

    public String getUpdateBy() {
        return UpdateBy;
    }

    public void setUpdateBy(String UpdateBy) {
        this.UpdateBy = UpdateBy;
    }

    public String getUpdateDateTime() {
        return UpdateDateTime;
    }

    public void setUpdateDateTime(String UpdateDateTime) {
        this.UpdateDateTime = UpdateDateTime;
    }

    public boolean isDelete() {
        return IsDelete;
    }

    public void setDelete(boolean delete) {
        IsDelete = delete;
    }

    /**
     * Returns "0" until set, since that is the field's initial value.
     */
    public String getLastUpdateId() {
        return LastUpdateId;
    }

    public void setLastUpdateId(String LastUpdateId) {
        this.LastUpdateId = LastUpdateId;
    }
    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }
}
