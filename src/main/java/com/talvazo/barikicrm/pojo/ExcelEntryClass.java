/*
 * Wraps a single list of column strings.
 */
package com.talvazo.barikicrm.pojo;

import java.util.ArrayList;

public class ExcelEntryClass {
    /**
     * Starts as null until setColArrayList is called. The setter stores the given reference rather
     * than a copy, so later changes to that list show through the getter.
     */
    private ArrayList<String> colArrayList;

    public ArrayList<String> getColArrayList() {
        return colArrayList;
    }

    public void setColArrayList(ArrayList<String> colArrayList) {
        this.colArrayList = colArrayList;
    }
}
