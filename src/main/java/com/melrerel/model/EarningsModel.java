/*
 * A holder with getters only. Each value stays the string it was received as, with no parsing into
 * numbers, and a key missing from the reply leaves its getter returning null.
 */
package com.melrerel.model;

/**
 * The driver's earnings as the my-earning call answers them; Gson fills the fields by name, so
 * "thusday" keeps the server's spelling.
 */
public class EarningsModel {
    /**
     * One value per weekday; the getter names follow the field names.
     */
    private String monday, tuesday, wednesday, thusday, friday, saturday, sunday;
    /**
     * Each of these is read from the reply as a separate value and is not added up from the
     * weekdays.
     */
    private String today, week, month, total;

    public String getMonday() {
        return monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public String getThusday() {
        return thusday;
    }

    public String getFriday() {
        return friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public String getToday() {
        return today;
    }

    public String getWeek() {
        return week;
    }

    public String getMonth() {
        return month;
    }

    public String getTotal() {
        return total;
    }
}
