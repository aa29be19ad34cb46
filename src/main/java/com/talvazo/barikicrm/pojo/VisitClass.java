/*
 * Mutable record of one visit, keyed by SrId, RetailerId and FollowUpId, with dates, an amount, a
 * piece count, a rating, a location and comments. It also holds contact and address text for the
 * same visit, along with entry and update audit strings. Every field has a plain getter and setter
 * with no checks, and every field starts at a non-null default. SyncFlag and UpdateFlag are plain
 * ints, and no logic here reads or changes them.
 */
package com.talvazo.barikicrm.pojo;

public class VisitClass {
    /**
     * SyncFlag and UpdateFlag start at zero, and this class attaches no meaning to their values.
     */
    int SyncFlag = 0;
    int UpdateFlag = 0;
    int FollowUpId = 0;
    int SrId = 0;
    int RetailerId = 0;
    int Pcs = 0;
    boolean VisitFlag = false;
    /**
     * Amount is a primitive double defaulting to 0.0, so unlike Rating it can never hold null.
     */
    double Amount = 0.0;
    /**
     * Rating is a boxed Double defaulting to 1.0, so setRating(null) is accepted and getRating
     * then returns null. Unboxing that result to a double would throw NullPointerException.
     */
    private Double Rating = 1.0;
    /**
     * Coordinates are stored as strings, not numbers, so no parsing and no latitude or longitude
     * range check happens here.
     */
    private String LocLat = "";
    private String LocLng = "";
    String MobileNo = "";
    /**
     * Dates and timestamps are free-form strings that nothing here parses or compares, so
     * NextVisitDate is not checked to fall after VisitDate.
     */
    String VisitDate = "";
    String NextVisitDate = "";
    String Comments = "";
    String EntryBy = "";
    String EntryDateTime = "";
    String UpdateBy = "";
    String UpdateDateTime = "";
    String DeviceType = "";
    String Jeweler_Name = "";
    String Contact_Name = "";
    String Address1 = "";
    String Address2 = "";
    String Distributor_Code = "";
    String City = "";
    /**
     * RetailerUniqueId and FollowUpUniqueId sit beside the numeric RetailerId and FollowUpId as
     * independent fields, so setting one never updates its counterpart.
     */
    String RetailerUniqueId = "";
    String FollowUpUniqueId = "";

    public int getSyncFlag() {
        return SyncFlag;
    }

    public void setSyncFlag(int value) {
        SyncFlag = value;
    }

    public int getUpdateFlag() {
        return UpdateFlag;
    }

    public void setUpdateFlag(int value) {
        UpdateFlag = value;
    }

    /**
     * Both getVisitFlag and isVisitFlag further down return the same VisitFlag field, so either
     * name reads identical state.
     */
    public boolean getVisitFlag() {
        return VisitFlag;
    }

    public void setVisitFlag(boolean value) {
        VisitFlag = value;
    }

    public int getFollowUpId() {
        return FollowUpId;
    }

    public void setFollowUpId(int value) {
        FollowUpId = value;
    }

    public int getSrId() {
        return SrId;
    }

    public void setSrId(int value) {
        SrId = value;
    }

    public int getRetailerId() {
        return RetailerId;
    }

    public void setRetailerId(int value) {
        RetailerId = value;
    }

    public int getPcs() {
        return Pcs;
    }

    public void setPcs(int value) {
        Pcs = value;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String value) {
        MobileNo = value;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String value) {
        VisitDate = value;
    }

    public String getNextVisitDate() {
        return NextVisitDate;
    }

    public void setNextVisitDate(String value) {
        NextVisitDate = value;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double value) {
        Amount = value;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String value) {
        Comments = value;
    }

    public String getEntryBy() {
        return EntryBy;
    }

    public void setEntryBy(String value) {
        EntryBy = value;
    }

    public String getEntryDateTime() {
        return EntryDateTime;
    }

    public void setEntryDateTime(String value) {
        EntryDateTime = value;
    }

    public String getUpdateBy() {
        return UpdateBy;
    }

    public void setUpdateBy(String value) {
        UpdateBy = value;
    }

    public String getUpdateDateTime() {
        return UpdateDateTime;
    }

    public void setUpdateDateTime(String value) {
        UpdateDateTime = value;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public String getJeweler_Name() {
        return Jeweler_Name;
    }

    public void setJeweler_Name(String value) {
        Jeweler_Name = value;
    }

    public String getContact_Name() {
        return Contact_Name;
    }

    public void setContact_Name(String value) {
        Contact_Name = value;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String value) {
        Address1 = value;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String value) {
        Address2 = value;
    }

    public String getDistributor_Code() {
        return Distributor_Code;
    }

    public void setDistributor_Code(String value) {
        Distributor_Code = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        City = value;
    }

    /**
     * This is the setter for DeviceType, whose getter sits earlier among the text accessors.
     */
    public void setDeviceType(String value) {
        DeviceType = value;
    }

    public String getRetailerUniqueId() {
        return RetailerUniqueId;
    }

    public void setRetailerUniqueId(String value) {
        RetailerUniqueId = value;
    }

    public Double getRating() {
        return Rating;
    }

    public void setRating(Double value) {
        Rating = value;
    }

    public boolean isVisitFlag() {
        return VisitFlag;
    }

    public String getLocLat() {
        return LocLat;
    }

    public void setLocLat(String value) {
        LocLat = value;
    }

    public String getLocLng() {
        return LocLng;
    }

    public void setLocLng(String value) {
        LocLng = value;
    }

    public String getFollowUpUniqueId() {
        return FollowUpUniqueId;
    }

    public void setFollowUpUniqueId(String value) {
        FollowUpUniqueId = value;
    }

}
