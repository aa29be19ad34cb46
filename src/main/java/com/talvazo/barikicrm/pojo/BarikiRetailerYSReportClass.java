/*
 * Mutable report row holding text identifiers for an SrName, a distributor and a retailer, plus
 * twelve per-month counts and a total count, all doubles. Each field has a plain getter and
 * setter, and every field starts at the empty string or 0.0. The total is a separate field that
 * nothing in the class derives from the month values.
 */
package com.talvazo.barikicrm.pojo;

public class BarikiRetailerYSReportClass {
    /**
     * Text fields default to the empty string, so their getters return "" rather than null until a
     * setter runs.
     */
    String SrName = "";
    String DistrCode = "";
    String DistJewelerName = "";
    String DistrName = "";
    String RetailerName = "";
    /**
     * The twelve month counts run from January to December and each starts at 0.0. As plain
     * doubles they keep fractional values, such as 2.5.
     */
    double JanCnt = 0.0;
    double FebCnt = 0.0;
    double MarchCnt = 0.0;
    double AprCnt = 0.0;
    double MayCnt = 0.0;
    double JunCnt = 0.0;
    double JulyCnt = 0.0;
    double AugCnt = 0.0;
    double SeptCnt = 0.0;
    double OctCnt = 0.0;
    double NovCnt = 0.0;
    double DecCnt = 0.0;
    /**
     * Kept independently of the month fields, and nothing here recomputes it from them. A caller
     * that changes a month count must update this total itself if the two are to agree.
     */
    double totalCnt = 0.0;

    public String getSrName() {
        return SrName;
    }

    public void setSrName(String srName) {
        SrName = srName;
    }

    public String getDistrName() {
        return DistrName;
    }

    public void setDistrName(String distrName) {
        DistrName = distrName;
    }

    public String getDistrCode() {
        return DistrCode;
    }

    public void setDistrCode(String distrCode) {
        DistrCode = distrCode;
    }

    public String getDistJewelerName() {
        return DistJewelerName;
    }

    public void setDistJewelerName(String distJewelerName) {
        DistJewelerName = distJewelerName;
    }

    public String getRetailerName() {
        return RetailerName;
    }

    public void setRetailerName(String retailerName) {
        RetailerName = retailerName;
    }

    public double getJanCnt() {
        return JanCnt;
    }

    public void setJanCnt(double janCnt) {
        JanCnt = janCnt;
    }

    public double getFebCnt() {
        return FebCnt;
    }

    public void setFebCnt(double febCnt) {
        FebCnt = febCnt;
    }

    public double getMarchCnt() {
        return MarchCnt;
    }

    public void setMarchCnt(double marchCnt) {
        MarchCnt = marchCnt;
    }

    public double getAprCnt() {
        return AprCnt;
    }

    public void setAprCnt(double aprCnt) {
        AprCnt = aprCnt;
    }

    public double getMayCnt() {
        return MayCnt;
    }

    public void setMayCnt(double mayCnt) {
        MayCnt = mayCnt;
    }

    public double getJunCnt() {
        return JunCnt;
    }

    public void setJunCnt(double junCnt) {
        JunCnt = junCnt;
    }

    public double getJulyCnt() {
        return JulyCnt;
    }

    public void setJulyCnt(double julyCnt) {
        JulyCnt = julyCnt;
    }

    public double getAugCnt() {
        return AugCnt;
    }

    public void setAugCnt(double augCnt) {
        AugCnt = augCnt;
    }

    public double getSeptCnt() {
        return SeptCnt;
    }

    public void setSeptCnt(double septCnt) {
        SeptCnt = septCnt;
    }

    public double getOctCnt() {
        return OctCnt;
    }

    public void setOctCnt(double octCnt) {
        OctCnt = octCnt;
    }

    public double getNovCnt() {
        return NovCnt;
    }

    public void setNovCnt(double novCnt) {
        NovCnt = novCnt;
    }

    public double getDecCnt() {
        return DecCnt;
    }

    public void setDecCnt(double decCnt) {
        DecCnt = decCnt;
    }

    public double getTotalCnt() {
        return totalCnt;
    }

    /**
     * Stores the given total as is and does not check it against the month counts. For example,
     * after setJanCnt(2.0) and setFebCnt(3.0) the total still reads 0.0 until this method is
     * called with 5.0.
     */
    public void setTotalCnt(double totalCnt) {
        this.totalCnt = totalCnt;
    }

}
