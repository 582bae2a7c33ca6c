/*
 * Declares the GET endpoints, each relative to the base URL. Each returns a Call whose JSON the
 * builder's Gson converter reads into a model class. Only the score request takes an argument, the
 * match id, which is sent as an extra query parameter.
 */
package com.zallera.sportsupdate.networking;

import com.zallera.sportsupdate.model.matchcalendar.MatchCalendarModel;
import com.zallera.sportsupdate.model.newmatch.NewMatchModel;
import com.zallera.sportsupdate.model.oldmatch.OldMatchModel;
import com.zallera.sportsupdate.model.score.ScoreModel;
import com.zallera.sportsupdate.utils.AllApi;
import com.zallera.sportsupdate.utils.KeyItems;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RetrofitInterface {
    @GET(AllApi.MATCHES_API)
    Call<NewMatchModel> getNewMatchModel();

    @GET(AllApi.OLD_MATCH_API)
    Call<OldMatchModel> getOldMatchModel();

    @GET(AllApi.SCORE_API)
    Call<ScoreModel> getScoreModel(@Query(KeyItems.UNIQUE_ID) String uniqueId);

    @GET(AllApi.MATCH_CALENDAR_API)
    Call<MatchCalendarModel> getMatchCalendarModel();
}
