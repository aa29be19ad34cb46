/*
 * Mutable stock row holding a category name, its piece count and amount, and a deleted flag.
 */
package com.talvazo.barikicrm.pojo;

public class DistrStockReportClass {
    /**
     * Pcs and Amount are held as strings, so a caller must parse them for arithmetic, and an unset
     * value is the empty string, not 0.
     */
    String Pcs="";
    String Amount="";
    String CategoryName="";
    boolean isDeleted=false;

    public String getPcs() {
        return Pcs;
    }

    public void setPcs(String pcs) {
        Pcs = pcs;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    /**
     * JavaBeans-style introspection sees this accessor pair as the property "deleted".
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }
}
