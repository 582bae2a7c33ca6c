/*
 * Holds one upcoming match from the JSON answer; the SerializedName annotations map the hyphenated
 * and snake-case keys onto these fields.
 */
package com.zallera.sportsupdate.model.newmatch;

import com.google.gson.annotations.SerializedName;

public class Match {
    @SerializedName("unique_id")
    private String uniqueId;
    @SerializedName("team-1")
    private String team1;
    @SerializedName("team-2")
    private String team2;
    private String type;
    /**
     * A boxed Boolean, so it stays null when the answer omits the key.
     */
    private Boolean matchStarted;

    public String getUniqueId() {
        return uniqueId;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getType() {
        return type;
    }

    public Boolean getMatchStarted() {
        return matchStarted;
    }
}
