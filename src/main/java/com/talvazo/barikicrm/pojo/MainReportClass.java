/*
 * Mutable report row combining distributor code and names, ASMName, SrName, city and state with
 * visit and retailer counts, a SalesId, and two sale amounts. Every field starts at the empty
 * string, 0 or 0.0, and each accessor only stores or returns its field. Nothing here derives one
 * figure from another, so PrimarySale and SaleValue are set independently.
 */
package com.talvazo.barikicrm.pojo;

public class MainReportClass {
    /**
     * All seven text fields default to the empty string, so their getters never return null unless
     * a caller sets null.
     */
    String DistrCode = "";
    String DistrName = "";
    String DistJewelerName = "";
    String ASMName = "";
    String SrName = "";
    String City = "";
    String State = "";

    /**
     * Counts and SalesId are ints starting at 0, so 0 is also what an unset count reads as.
     */
    int Visits = 0;
    int BarikiRetailers = 0;
    int SalesId = 0;

    /**
     * Sale amounts are doubles starting at 0.0, and fractional amounts are kept.
     */
    double PrimarySale = 0.0;
    double SaleValue = 0.0;

    public String getDistrCode() {
        return DistrCode;
    }

    public void setDistrCode(String distrCode) {
        DistrCode = distrCode;
    }

    public String getDistrName() {
        return DistrName;
    }

    public void setDistrName(String distrName) {
        DistrName = distrName;
    }

    public String getDistJewelerName() {
        return DistJewelerName;
    }

    public void setDistJewelerName(String distJewelerName) {
        DistJewelerName = distJewelerName;
    }

    public String getASMName() {
        return ASMName;
    }

    /**
     * Uses this. because the parameter has the same name as the field and would otherwise hide it.
     */
    public void setASMName(String ASMName) {
        this.ASMName = ASMName;
    }

    public String getSrName() {
        return SrName;
    }

    public void setSrName(String srName) {
        SrName = srName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getVisits() {
        return Visits;
    }

    public void setVisits(int visits) {
        Visits = visits;
    }

    public int getBarikiRetailers() {
        return BarikiRetailers;
    }

    public void setBarikiRetailers(int barikiRetailers) {
        BarikiRetailers = barikiRetailers;
    }

    public double getPrimarySale() {
        return PrimarySale;
    }

    public void setPrimarySale(double primarySale) {
        PrimarySale = primarySale;
    }

    public int getSalesId() {
        return SalesId;
    }

    public void setSalesId(int salesId) {
        SalesId = salesId;
    }
    public double getSaleValue() {
        return SaleValue;
    }

    public void setSaleValue(double saleValue) {
        SaleValue = saleValue;
    }

}
