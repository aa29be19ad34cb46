/*
 * Mutable record pairing an SRId and a distributor with two int commitment counts and several
 * groups of double figures: LOIValue, a previous primary figure, target and figure pairs for
 * primary sales, secondary sales and retailers, matching value fields, an order value, and a
 * free-text comment. The target and figure fields start at 0.0, while LOIValue, the three value
 * fields and OrderValue start at -1. Until their setters run, those five therefore read -1 instead
 * of 0.0. Every accessor only stores or returns its field, with no validation or derived
 * calculation between the targets, figures and values.
 */
package com.talvazo.barikicrm.pojo;

public class CommitmentClass {
    /**
     * Both ids start at 0, which is what their getters return until a setter runs.
     */
    private int SRId = 0, DistributorId = 0;
    /**
     * Commitment counts are ints starting at 0, so fractional commitments cannot be stored.
     */
    private int Distributor_Commitment=0,Call_Commitment=0;
    /**
     * LOIValue and PrimarySale_Value start at -1, unlike the 0.0 defaults around them. A caller
     * can compare against -1 to tell a value that was never set from one explicitly set to 0.0.
     */
    private double LOIValue = -1,PrevPriFigure=0.0, PrimarySale_Target = 0.0, PrimarySale_Figure = 0.0, PrimarySale_Value = -1;
    /**
     * The same split applies here: target and figure start at 0.0, and SecondarySale_Value starts
     * at -1.
     */
    private double SecondarySale_Target=0.0,SecondarySale_Figure=0.0,SecondarySale_Value = -1;
    /**
     * Retailer_Target and Retailer_Figure start at 0.0, while Retailer_Value starts at -1.
     */
    private double Retailer_Target=0.0,Retailer_Figure=0.0,Retailer_Value = -1;
    /**
     * Starts at -1 like the other value fields, not at 0.0.
     */
    private double OrderValue=-1;
    /**
     * SrName and Comment have package access, unlike the private fields around them, so classes in
     * this package can also read them directly.
     */
    String SrName="";
    String Comment = "";
    public String getSrName() {
        return SrName;
    }

    public void setSrName(String srName) {
        SrName = srName;
    }


    /**
     * Declared after some accessors but initialized with the other fields on construction, so both
     * names start as the empty string.
     */
    private String DistributorName = "", DistributorCode = "";

    public int getSRId() {
        return SRId;
    }

    public void setSRId(int SRId) {
        this.SRId = SRId;
    }


    public int getDistributorId() {
        return DistributorId;
    }

    public void setDistributorId(int DistributorId) {
        this.DistributorId = DistributorId;
    }

    /**
     * Starts at 0.0, not -1, so an unset previous figure cannot be told apart from a real zero.
     */
    public double getPrevPriFigure() {
        return PrevPriFigure;
    }

    public void setPrevPriFigure(double prevPriFigure) {
        PrevPriFigure = prevPriFigure;
    }
    public double getPrimarySale_Target() {
        return PrimarySale_Target;
    }

    public void setPrimarySale_Target(double primarySale_Target) {
        PrimarySale_Target = primarySale_Target;
    }

    public double getPrimarySale_Figure() {
        return PrimarySale_Figure;
    }

    public void setPrimarySale_Figure(double primarySale_Figure) {
        PrimarySale_Figure = primarySale_Figure;
    }

    public double getSecondarySale_Target() {
        return SecondarySale_Target;
    }

    public void setSecondarySale_Target(double secondarySale_Target) {
        SecondarySale_Target = secondarySale_Target;
    }

    public double getSecondarySale_Figure() {
        return SecondarySale_Figure;
    }

    public void setSecondarySale_Figure(double secondarySale_Figure) {
        SecondarySale_Figure = secondarySale_Figure;

    }
    public double getRetailer_Target() {
        return Retailer_Target;
    }

    public void setRetailer_Target(double retailer_Target) {
        Retailer_Target = retailer_Target;
    }

    public double getRetailer_Figure() {
        return Retailer_Figure;
    }

    public void setRetailer_Figure(double retailer_Figure) {
        Retailer_Figure = retailer_Figure;
    }

    public String getDistributorName() {
        return DistributorName;
    }

    public void setDistributorName(String DistributorName) {
        this.DistributorName = DistributorName;
    }

    public String getDistributorCode() {
        return DistributorCode;
    }

    public void setDistributorCode(String DistributorCode) {
        this.DistributorCode = DistributorCode;
    }

    /**
     * Returns -1 until setLOIValue is called, because that is the field's initial value.
     */
    public double getLOIValue() {
        return LOIValue;
    }

    public void setLOIValue(double LOIValue) {
        this.LOIValue = LOIValue;
    }

    /**
     * Returns -1 until set, unlike getPrimarySale_Target and getPrimarySale_Figure, which return
     * 0.0.
     */
    public double getPrimarySale_Value() {
        return PrimarySale_Value;
    }

    public void setPrimarySale_Value(double primarySale_Value) {
        PrimarySale_Value = primarySale_Value;
    }

    /**
     * Returns -1 until setSecondarySale_Value is called.
     */
    public double getSecondarySale_Value() {
        return SecondarySale_Value;
    }

    public void setSecondarySale_Value(double secondarySale_Value) {
        SecondarySale_Value = secondarySale_Value;

    }
    /**
     * Returns -1 until setRetailer_Value is called.
     */
    public double getRetailer_Value() {
        return Retailer_Value;
    }

    public void setRetailer_Value(double retailer_Value) {
        Retailer_Value = retailer_Value;
    }
    /**
     * Returns -1 until setOrderValue is called.
     */
    public double getOrderValue() {
        return OrderValue;
    }

    public void setOrderValue(double orderValue) {
        OrderValue = orderValue;
    }
    public String getComment() {
        return Comment;
    }
    public void setComment(String comment) {
        Comment = comment;
    }
    public int getDistributor_Commitment() {
        return Distributor_Commitment;
    }

    public void setDistributor_Commitment(int distributor_Commitment) {
        Distributor_Commitment = distributor_Commitment;
    }
    public int getCall_Commitment() {
        return Call_Commitment;
    }

    public void setCall_Commitment(int call_Commitment) {
        Call_Commitment = call_Commitment;
    }
}
