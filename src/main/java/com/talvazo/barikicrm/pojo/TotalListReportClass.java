/*
 * Flat, mutable row for a list report: fifteen text columns, an integer SrNo and two boolean
 * flags. Each field is exposed through a plain getter and setter, with no validation and no
 * derived values. Text fields start as empty strings, SrNo as zero and both flags as false, so a
 * freshly built row has no null fields. Callers fill a row field by field and read it back the
 * same way; no method here touches more than one field.
 */
package com.talvazo.barikicrm.pojo;

public class TotalListReportClass {
    String DistrCode = "";
    /**
     * DistJewelerName and DistName are separate fields with separate accessors, so setting one
     * leaves the other unchanged.
     */
    String DistJewelerName = "";
    String DistName = "";
    String City = "";
    String State = "";
    String ASMName = "";
    String SrName = "";
    String EmailId = "";
    String JewellersName = "";
    /**
     * MobileNo, WorkDays and PinCode are held as free text, so no format, length or range is
     * checked when they are set.
     */
    String MobileNo = "";
    String WorkDays = "";
    String ContactPerson = "";
    String Classification = "";
    String PinCode = "";
    String Address = "";
    /**
     * SrNo is a plain int that only the caller sets; nothing in this class assigns or increments
     * it.
     */
    int SrNo = 0;
    boolean BRetailer = false;
    boolean IsFollow = false;

    public String getDistrCode() {
        return DistrCode;
    }

    public void setDistrCode(String value) {
        DistrCode = value;
    }

    public String getDistName() {
        return DistName;
    }

    public void setDistName(String value) {
        DistName = value;
    }

    public String getDistJewelerName() {
        return DistJewelerName;
    }

    public void setDistJewelerName(String value) {
        DistJewelerName = value;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        City = value;
    }

    public String getState() {
        return State;
    }

    public void setState(String value) {
        State = value;
    }

    public String getASMName() {
        return ASMName;
    }

    public void setASMName(String value) {
        ASMName = value;
    }

    public String getSrName() {
        return SrName;
    }

    public void setSrName(String value) {
        SrName = value;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String value) {
        EmailId = value;
    }

    public String getJewellersName() {
        return JewellersName;
    }

    public void setJewellersName(String value) {
        JewellersName = value;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String value) {
        MobileNo = value;
    }

    public String getWorkDays() {
        return WorkDays;
    }

    public void setWorkDays(String value) {
        WorkDays = value;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String value) {
        ContactPerson = value;
    }

    public String getClassification() {
        return Classification;
    }

    public void setClassification(String value) {
        Classification = value;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String value) {
        PinCode = value;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String value) {
        Address = value;
    }

    public int getSrNo() {
        return SrNo;
    }

    public void setSrNo(int value) {
        SrNo = value;
    }

    /**
     * Under bean naming rules isBRetailer exposes a property named BRetailer, because both leading
     * letters are capitals and decapitalizing leaves the name as it is.
     */
    public boolean isBRetailer() {
        return BRetailer;
    }

    public void setBRetailer(boolean value) {
        BRetailer = value;
    }

    /**
     * The getter and setter drop the Is of the IsFollow field, so under bean naming rules the
     * property is called follow, not IsFollow.
     */
    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean value) {
        IsFollow = value;
    }

}
