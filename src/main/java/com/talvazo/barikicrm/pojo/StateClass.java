/*
 * Mutable record tying a StateId to its CountryId and a StateName. The ids start at zero and the
 * name at an empty string, so a fresh instance reads no nulls.
 */
package com.talvazo.barikicrm.pojo;

public class StateClass {
    int StateId = 0;
    int CountryId = 0;
    String StateName = "";

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int value) {
        StateId = value;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int value) {
        CountryId = value;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String value) {
        StateName = value;
    }
}
