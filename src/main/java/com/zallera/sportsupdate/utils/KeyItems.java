/*
 * One key name for a match id, used both as a bundle key and as a query name.
 */
package com.zallera.sportsupdate.utils;

public class KeyItems {
    public static final String UNIQUE_ID = "unique_id";
}
