/*
 * Holds one past match from the JSON answer: its unique_id, read through SerializedName, and its
 * title text.
 */
package com.zallera.sportsupdate.model.oldmatch;

import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("unique_id")
    private String uniqueId;
    private String title;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTitle() {
        return title;
    }
}
