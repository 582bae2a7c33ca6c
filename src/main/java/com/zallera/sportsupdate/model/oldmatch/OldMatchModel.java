package com.zallera.sportsupdate.model.oldmatch;

import java.util.List;

/**
 * The answer of the "cricket" endpoint.
 */
public class OldMatchModel {
    /**
     * Null, not empty, when the answer has no "data" key.
     */
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }
}
