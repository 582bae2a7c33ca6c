/*
 * Holds one match's score record; fields map by name, with SerializedName for the hyphenated team
 * keys.
 */
package com.zallera.sportsupdate.model.score;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the "cricketScore" endpoint for one match.
 */
public class ScoreModel {
    @SerializedName("team-1")
    private String team1;
    @SerializedName("team-2")
    private String team2;
    private String stat;
    /**
     * Stays null when the record lacks a score key, as the Kenya v Nepal record in
     * CricketScoreTest does.
     */
    private String score;
    private String description;

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getStat() {
        return stat;
    }

    public String getScore() {
        return score;
    }

    public String getDescription() {
        return description;
    }
}
