/*
 * Mutable pair of a numeric country id and its name, defaulting to 0 and the empty string until
 * set.
 */
package com.talvazo.barikicrm.pojo;

public class CountryClass {
    int CountryId=0;
    String CountryName = "";
    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }
}
