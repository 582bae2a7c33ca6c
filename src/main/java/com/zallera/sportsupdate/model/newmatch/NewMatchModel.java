package com.zallera.sportsupdate.model.newmatch;

import java.util.List;

/**
 * The answer of the "matches" endpoint.
 */
public class NewMatchModel {
    /**
     * Null, not empty, when the answer has no "matches" key.
     */
    private List<Match> matches;

    public List<Match> getMatches() {
        return matches;
    }
}
