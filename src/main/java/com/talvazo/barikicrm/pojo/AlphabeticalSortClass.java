/*
 * Mutable holder pairing a letter string with an int position, read and written only through its
 * getter and setter.
 */
package com.talvazo.barikicrm.pojo;

public class AlphabeticalSortClass {
    String strAlphabet="";
    /**
     * Defaults to -1 rather than 0, so a holder whose position was never set does not read as
     * position 0.
     */
    int pos=-1;
    public String getStrAlphabet() {
        return strAlphabet;
    }

    public void setStrAlphabet(String strAlphabet) {
        this.strAlphabet = strAlphabet;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }



}
