/*
 * Mutable row for a visit report in which every column is text except visitRating. Each field has
 * one getter and one setter, and no values are derived. All fields are private, unlike VisitClass,
 * and each starts at a non-null default. SaleId and SaleValue are strings here, so no arithmetic
 * or numeric formatting is applied, and their text is exactly what the filler supplied.
 */
package com.talvazo.barikicrm.pojo;

public class VisitReportClass {
    private String VisitDate = "";
    private String DistJewelerName = "";
    private String DistCode = "";
    private String State = "";
    private String City = "";
    private String ASMName = "";
    private String SrName = "";
    private String VisitBy = "";
    /**
     * Visit and VisitBy are two separate text columns, and nothing here derives one from the
     * other.
     */
    private String Visit = "";
    private String Retailer = "";
    private String ContactPerson = "";
    /**
     * SaleId is a string here while YearlySaleReportClass holds SaleId as an int, so moving a
     * value between them needs a conversion by the caller.
     */
    private String SaleId = "";
    private String SaleValue = "";
    private String Comment = "";
    private String PJPDay = "";
    /**
     * visitRating is a boxed Double defaulting to 1.0, the same default as VisitClass Rating. It
     * accepts null through the setter, and getVisitRating then returns null.
     */
    private Double visitRating = 1.0;

    public String getCity() {
        return City;
    }

    public void setCity(String value) {
        City = value;
    }

    public String getPJPDay() {
        return PJPDay;
    }

    public void setPJPDay(String value) {
        PJPDay = value;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String value) {
        VisitDate = value;
    }

    public String getDistCode() {
        return DistCode;
    }

    public void setDistCode(String value) {
        DistCode = value;
    }

    public String getDistJewelerName() {
        return DistJewelerName;
    }

    public void setDistJewelerName(String value) {
        DistJewelerName = value;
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

    public String getVisitBy() {
        return VisitBy;
    }

    public void setVisitBy(String value) {
        VisitBy = value;
    }

    public String getVisit() {
        return Visit;
    }

    public void setVisit(String value) {
        Visit = value;
    }

    public String getRetailer() {
        return Retailer;
    }

    public void setRetailer(String value) {
        Retailer = value;
    }

    public String getContactPerson() {
        return ContactPerson;
    }

    public void setContactPerson(String value) {
        ContactPerson = value;
    }

    public String getSaleId() {
        return SaleId;
    }

    public void setSaleId(String value) {
        SaleId = value;
    }

    public String getSaleValue() {
        return SaleValue;
    }

    public void setSaleValue(String value) {
        SaleValue = value;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String value) {
        Comment = value;
    }

    public Double getVisitRating() {
        return visitRating;
    }

    /**
     * Unlike the other setters, this one names its parameter after the field. The this qualifier
     * is therefore needed to assign the field instead of the parameter.
     */
    public void setVisitRating(Double visitRating) {
        this.visitRating = visitRating;
    }
}
