package com.zallera.sportsupdate.model.matchcalendar;

import java.util.List;

/**
 * The answer of the "matchCalendar" endpoint.
 */
public class MatchCalendarModel {
    /**
     * Null, not empty, when the answer has no "data" key.
     */
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
