/*
 * Fetches one match's score by its id and fills a panel with both team names, the match status,
 * the score and a description. onViewCreated finds the views, builds the Retrofit client if this
 * instance has none yet, reads the id from the arguments and calls newScore. newScore hides the
 * panel behind a loading spinner and sends an asynchronous request. A response with a body fills
 * and reveals the panel, while a network failure schedules another newScore. The close button
 * leaves through the activity's back handling.
 */
package com.zallera.sportsupdate.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallera.sportsupdate.R;
import com.zallera.sportsupdate.model.score.ScoreModel;
import com.zallera.sportsupdate.networking.RetrofitInterface;
import com.zallera.sportsupdate.utils.AllApi;
import com.zallera.sportsupdate.utils.KeyItems;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shows the score for one match. The match id comes from the "unique_id" argument, and the
 * fragment keeps polling, every three seconds while it is open, until a response arrives.
 */
public class CricketScoreFragment extends Fragment implements View.OnClickListener {
    /**
     * Stays INVISIBLE until a response body has been written into its text views, so the panel
     * only appears once filled.
     */
    LinearLayout linearLayoutScore;
    TextView textViewTeamOne, textViewTeamTwo, textViewStat, textViewScore, textViewDescription;
    AVLoadingIndicatorView avi;
    ImageButton imageButtonClose;
    /**
     * Root view from onCreateView; failure retries are posted on it.
     */
    View view;
    /**
     * Built once per fragment instance, then reused if the view is created again, because of the
     * null check below.
     */
    Retrofit retrofit;
    /**
     * The match id from the arguments, kept in a field so a retry asks for the same match.
     */
    String value;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cricket_score,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linearLayoutScore = (LinearLayout)view.findViewById(R.id.linearLayoutScore);

        textViewTeamOne = (TextView)view.findViewById(R.id.textViewTeamOne);
        textViewTeamTwo = (TextView)view.findViewById(R.id.textViewTeamTwo);
        textViewStat = (TextView)view.findViewById(R.id.textViewStat);
        textViewScore = (TextView)view.findViewById(R.id.textViewScore);
        textViewDescription = (TextView)view.findViewById(R.id.textViewDescription);

        avi = (AVLoadingIndicatorView)view.findViewById(R.id.avi);

        imageButtonClose = (ImageButton)view.findViewById(R.id.imageButtonClose);
        imageButtonClose.setOnClickListener(this);

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AllApi.BASE_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        // getArguments must be non-null and hold the id under KeyItems.UNIQUE_ID. NewMatchFragment
        // supplies it when it opens this screen.
        value = getArguments().getString(KeyItems.UNIQUE_ID);

        newScore(value);
    }

    /**
     * Every call, including each retry, hides the panel and shows the spinner again before the
     * request goes out.
     */
    private void newScore(String value) {
        linearLayoutScore.setVisibility(View.INVISIBLE);
        avi.smoothToShow();
        avi.animate();

        // enqueue runs the request in the background, and on Android Retrofit delivers both
        // callbacks on the main thread, so they may touch views directly.
        RetrofitInterface anInterface = retrofit.create(RetrofitInterface.class);
        Call<ScoreModel> call = anInterface.getScoreModel(value);

        call.enqueue(new Callback<ScoreModel>() {
            @Override
            public void onResponse(Call<ScoreModel> call, Response<ScoreModel> response) {
                // A non-2xx response has a null body: the spinner stops and the panel stays hidden.
                if (response.body() == null) {
                    avi.smoothToHide();
                    return;
                }
                Log.d("ttt 7", "onResponse: " + response.body().getTeam1());
                // Team names and status are set without null checks, unlike the score and
                // description below.
                textViewTeamOne.setText(response.body().getTeam1());
                textViewTeamTwo.setText(response.body().getTeam2());
                textViewStat.setText(response.body().getStat());
                // Score and description may be null, so they are only set when present. "amp;" is
                // stripped from both, turning "&amp;" into "&".
                if (response.body().getScore() != null)
                textViewScore.setText(response.body().getScore().replaceAll("amp;", ""));
                if (response.body().getDescription() != null)
                textViewDescription.setText(response.body().getDescription().replaceAll("amp;", ""));

                avi.smoothToHide();

                linearLayoutScore.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ScoreModel> call, Throwable t) {
                // onFailure means no HTTP response arrived at all, for example with no network.
                // Error statuses come through onResponse with a null body instead.
                Log.d("ttt 0", "onFailure: " + t.getMessage());
                avi.smoothToHide();
                // retry every three seconds until the score loads, while the screen is open
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Each failure schedules one retry. Once the fragment is removed, isAdded
                        // is false, so a late retry does nothing and the chain stops.
                        if (isAdded()) newScore(CricketScoreFragment.this.value);
                    }
                }, 3000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, in onViewCreated.
        switch (v.getId()){
            case R.id.imageButtonClose:
                // Back handling pops this fragment when it was added to the back stack, as
                // NewMatchFragment does, and that plays its zoom-out exit animation.
                getActivity().onBackPressed();
                break;
        }
    }
}
