/*
 * Mutable row pairing a Month label with a SaleId and a SaleVale amount. Month is free text, and
 * SaleVale is a primitive double that defaults to 0.0 and cannot be null.
 */
package com.talvazo.barikicrm.pojo;

public class YearlySaleReportClass {
    String Month = "";
    int SaleId = 0;
    double SaleVale = 0.0;

    public String getMonth() {
        return Month;
    }

    public void setMonth(String value) {
        Month = value;
    }

    public int getSaleId() {
        return SaleId;
    }

    public void setSaleId(int value) {
        SaleId = value;
    }

    public double getSaleVale() {
        return SaleVale;
    }

    public void setSaleVale(double value) {
        SaleVale = value;
    }
}
