/*
 * Holds one calendar entry's name and date as read from the JSON answer.
 */
package com.zallera.sportsupdate.model.matchcalendar;

public class Datum {
    private String name;
    private String date;

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
