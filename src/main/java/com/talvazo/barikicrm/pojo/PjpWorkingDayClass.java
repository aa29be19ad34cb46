/*
 * Mutable row holding a WeekDays label and one int for each day from Monday through Sunday. Every
 * day starts at 0 and WeekDays starts as the empty string.
 */
package com.talvazo.barikicrm.pojo;

public class PjpWorkingDayClass {
    String WeekDays = "";
    /**
     * Day values are plain ints with no range check, so whatever a caller stores is returned
     * unchanged, including negatives.
     */
    int Monday = 0;
    int Tuesday = 0;
    int Wednesday = 0;
    int Thursday = 0;
    int Friday = 0;
    int Saturday = 0;
    int Sunday = 0;

    /**
     * WeekDays is a separate string that nothing here derives from or checks against the seven day
     * values.
     */
    public String getWeekDays() {
        return WeekDays;
    }

    public void setWeekDays(String weekDays) {
        WeekDays = weekDays;
    }

    public int getMonday() {
        return Monday;
    }

    public void setMonday(int monday) {
        Monday = monday;
    }

    public int getTuesday() {
        return Tuesday;
    }

    public void setTuesday(int tuesday) {
        Tuesday = tuesday;
    }

    public int getWednesday() {
        return Wednesday;
    }

    public void setWednesday(int wednesday) {
        Wednesday = wednesday;
    }

    public int getThursday() {
        return Thursday;
    }

    public void setThursday(int thursday) {
        Thursday = thursday;
    }

    public int getFriday() {
        return Friday;
    }

    public void setFriday(int friday) {
        Friday = friday;
    }

    public int getSaturday() {
        return Saturday;
    }

    public void setSaturday(int saturday) {
        Saturday = saturday;
    }

    public int getSunday() {
        return Sunday;
    }

    public void setSunday(int sunday) {
        Sunday = sunday;
    }
}
