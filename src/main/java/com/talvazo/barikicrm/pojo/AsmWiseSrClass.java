/*
 * Mutable record of visit counts, piece and sales figures, and identity strings, read and written
 * only through plain getters and setters. Every field starts at 0, 0.0 or the empty string, so an
 * unset field reads as that default rather than null.
 */
package com.talvazo.barikicrm.pojo;

public class AsmWiseSrClass {

    int SrId = 0;
    int  NoOfVisit=0;
    int PendingVisitCount=0;
    int  Pcs=0;
    int AvgVisit=0;
    /**
     * Held as an int, unlike PriSales, which is a double, so secondary sales stored here cannot
     * carry a fractional part.
     */
    int SecSales=0;
    String  SrName="";
    String  User_Code="";
    String  User_WorkArea="";
    /**
     * Stored as a primitive double, although its getter and setter use the boxed Double type.
     */
    double PriSales=0.0;
    double Amount=0.0;
    public int getSrId() {
        return SrId;
    }

    public void setSrId(int srId) {
        SrId = srId;
    }

    public int getNoOfVisit() {
        return NoOfVisit;
    }

    public void setNoOfVisit(int noOfVisit) {
        NoOfVisit = noOfVisit;
    }
    public int getAvgVisit() {
        return AvgVisit;
    }

    public void setAvgVisit(int avgVisit) {
        AvgVisit = avgVisit;
    }
    /**
     * Returns the primitive field autoboxed as a Double, so the result is never null.
     */
    public Double getPriSales() {
        return PriSales;
    }

    /**
     * The argument is auto-unboxed into the primitive field, so passing null throws a
     * NullPointerException instead of clearing the value.
     */
    public void setPriSales(Double priSales) {
        PriSales = priSales;
    }
    public int getSecSales() {
        return SecSales;
    }

    public void setSecSales(int secSales) {
        SecSales = secSales;
    }

    public int getPendingVisitCount() {
        return PendingVisitCount;
    }

    public void setPendingVisitCount(int pendingVisitCount) {
        PendingVisitCount = pendingVisitCount;
    }

    public int getPcs() {
        return Pcs;
    }

    public void setPcs(int pcs) {
        Pcs = pcs;
    }
    public String getSrName() {
        return SrName;
    }

    public void setSrName(String srName) {
        SrName = srName;
    }
    public String getUser_Code() {
        return User_Code;
    }

    public void setUser_Code(String user_Code) {
        User_Code = user_Code;
    }
    public String getUser_WorkArea() {
        return User_WorkArea;
    }

    public void setUser_WorkArea(String user_WorkArea) {
        User_WorkArea = user_WorkArea;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

}
