/*
 * Holds the base URL and each endpoint path, with the API key already appended as a query string,
 * so calls never add it themselves.
 */
package com.zallera.sportsupdate.utils;

public class AllApi {

    public static final String API_KEY = "YOUR_API_KEY";
    public static final String BASE_API = "https://cricapi.com/api/";
    public static final String MATCHES_API = "matches?apikey=" + API_KEY;
    public static final String OLD_MATCH_API = "cricket?apikey=" + API_KEY;
    public static final String SCORE_API = "cricketScore?apikey=" + API_KEY;
    public static final String MATCH_CALENDAR_API = "matchCalendar?apikey=" + API_KEY;

}
