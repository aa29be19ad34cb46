/*
 * Pairs one SrId with one DistrId as a mutable link record; both ids default to zero until set.
 */
package com.talvazo.barikicrm.pojo;

public class SrWiseDistrClass {
    int SrId = 0;
    int DistrId = 0;

    public int getSrId() {
        return SrId;
    }

    public void setSrId(int value) {
        SrId = value;
    }

    public int getDistrId() {
        return DistrId;
    }

    public void setDistrId(int value) {
        DistrId = value;
    }
}
