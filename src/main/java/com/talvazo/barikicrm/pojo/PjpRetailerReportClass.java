/*
 * Mutable report row linking an SrNo, a visit count and an SrName with distributor and ASM names
 * and a retailer's contact, jeweler name, city and mobile number, plus a follow flag. Fields start
 * at 0, the empty string or false, and every accessor only stores or returns its value.
 */
package com.talvazo.barikicrm.pojo;

public class PjpRetailerReportClass {
    /**
     * SrNo and NoOfVisit are ints defaulting to 0, so an unset count and a real zero read the
     * same.
     */
    int SrNo = 0;
    int NoOfVisit = 0;
    String SrName = "";
    String DistributorCode = "";
    String DistJewelerName = "";
    String ASMName = "";
    String RetContactName = "";
    String RetJewelerName = "";
    String City = "";
    /**
     * Kept as a String, so leading zeros or a plus sign survive, which an int field would drop.
     */
    String MobileNo = "";
    /**
     * Starts false, so a row reads as not followed until setFollow(true) is called.
     */
    boolean IsFollow = false;

    public int getSrNo() {
        return SrNo;
    }

    public void setSrNo(int srNo) {
        SrNo = srNo;
    }

    public int getNoOfVisit() {
        return NoOfVisit;
    }

    public void setNoOfVisit(int noOfVisit) {
        NoOfVisit = noOfVisit;
    }

    public String getSrName() {
        return SrName;
    }

    public void setSrName(String srName) {
        SrName = srName;
    }

    public String getDistJewelerName() {
        return DistJewelerName;
    }

    public void setDistJewelerName(String distJewelerName) {
        DistJewelerName = distJewelerName;
    }

    public String getDistributorCode() {
        return DistributorCode;
    }

    public void setDistributorCode(String distributorCode) {
        DistributorCode = distributorCode;
    }

    public String getASMName() {
        return ASMName;
    }

    /**
     * Uses this. because the parameter name matches the field and would otherwise hide it.
     */
    public void setASMName(String ASMName) {
        this.ASMName = ASMName;
    }

    public String getRetContactName() {
        return RetContactName;
    }

    public void setRetContactName(String retContactName) {
        RetContactName = retContactName;
    }

    public String getRetJewelerName() {
        return RetJewelerName;
    }

    public void setRetJewelerName(String retJewelerName) {
        RetJewelerName = retJewelerName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    /**
     * JavaBeans-style introspection sees the isFollow and setFollow pair as the property "follow",
     * not "IsFollow".
     */
    public boolean isFollow() {
        return IsFollow;
    }

    public void setFollow(boolean follow) {
        IsFollow = follow;
    }

}
