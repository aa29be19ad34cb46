/*
 * Mutable record of a distributor's numeric id and code, jeweler name, city, and an SrId. Every
 * field defaults to 0 or the empty string, and each accessor only stores or returns its field
 * without validation.
 */
package com.talvazo.barikicrm.pojo;

public class DistributorDetailsClass {
    int  DistributorId = 0;
    String Distributor_Code="";
    String  Jeweler_Name="";
    String  City="";
    /**
     * Holds only the numeric SrId and no name, so 0 is what the getter returns when none was set.
     */
    int  SrId = 0;
    public int getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(int distributorId) {
        DistributorId = distributorId;
    }
    public String getDistributor_Code() {
        return Distributor_Code;
    }

    public void setDistributor_Code(String distributor_Code) {
        this.Distributor_Code = distributor_Code;
    }

    public int getSrId() {
        return SrId;
    }

    public void setSrId(int srId) {
        SrId = srId;
    }
    public String getJeweler_Name() {
        return Jeweler_Name;
    }

    public void setJeweler_Name(String jeweler_Name) {
        Jeweler_Name = jeweler_Name;
    }
    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }
}
