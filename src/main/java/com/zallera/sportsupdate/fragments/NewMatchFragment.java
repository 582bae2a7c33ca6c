/*
 * Lists matches that have started and opens a score screen for the one tapped. onViewCreated sets
 * up the refresh layout, the Retrofit client and the adapter; then the posted first load runs
 * newMatchDataFetch. That method clears matchList, requests all new matches and keeps only those
 * flagged as started. Tapping a row adds a CricketScoreFragment on top, in the frameLayoutScore
 * container, carrying the match's unique id, and records it on the back stack. Failures retry
 * every three seconds through the shared retry Runnable, which each new fetch removes first.
 */
package com.zallera.sportsupdate.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallera.sportsupdate.R;
import com.zallera.sportsupdate.adapter.RecyclerViewNewMatchListAdapter;
import com.zallera.sportsupdate.model.newmatch.Match;
import com.zallera.sportsupdate.model.newmatch.NewMatchModel;
import com.zallera.sportsupdate.networking.RetrofitInterface;
import com.zallera.sportsupdate.utils.AllApi;
import com.zallera.sportsupdate.utils.KeyItems;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewMatchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewNewMatchListAdapter.ItemClickListener {
    View view;
    Retrofit retrofit;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared with the adapter by reference; the positions passed to onItemClick index into it.
     */
    List<Match> matchList = new ArrayList<>();
    RecyclerView recyclerViewMatchList;
    RecyclerViewNewMatchListAdapter recyclerViewMatchListAdapter;
    /**
     * Scratch field for the filter loop; it is left holding the last match examined.
     */
    Match m;
    // Fetches again after a failure, while this screen is still added.
    Runnable retry = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) newMatchDataFetch();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_match,container,false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewMatchList = (RecyclerView) view.findViewById(R.id.recyclerViewMatchList);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so the fetch runs after this method has assigned retrofit and the adapter below.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                newMatchDataFetch();
            }
        });

        // Built only once per fragment instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AllApi.BASE_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        recyclerViewMatchListAdapter = new RecyclerViewNewMatchListAdapter(getActivity(), matchList);

        recyclerViewMatchList.setHasFixedSize(true);
        recyclerViewMatchList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerViewMatchList.setItemAnimator(new DefaultItemAnimator());

        recyclerViewMatchList.setAdapter(recyclerViewMatchListAdapter);
        // The adapter calls the listener only when one is set, so without this line, taps on rows
        // do nothing.
        recyclerViewMatchListAdapter.setClickListener(this);
    }

    @Override
    public void onRefresh() {
        newMatchDataFetch();
    }

    @Override
    public void onItemClick(View view, int position) {
        Bundle bundle = new Bundle();
        bundle.putString(KeyItems.UNIQUE_ID, matchList.get(position).getUniqueId().toString());

        Fragment newFragment = new CricketScoreFragment();
        newFragment.setArguments(bundle);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The four animations are for enter, exit, pop enter and pop exit. They are set before add
        // so that they apply to it.
        ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out);
        // The back stack entry lets the back key, or the score screen's close button, remove the
        // score fragment again.
        ft.addToBackStack("CricketScoreFragment");
        // add places the score fragment in frameLayoutScore without removing any fragment already
        // shown there.
        ft.add(R.id.frameLayoutScore, newFragment).commit();
    }
    private void newMatchDataFetch() {
        swipeRefreshLayout.setRefreshing(true);
        // Cancels a pending retry on the same view it was posted to, so a manual refresh does not
        // later trigger an extra request.
        swipeRefreshLayout.removeCallbacks(retry);
        // The old rows disappear at once; they come back only if the new request succeeds.
        matchList.clear();
        recyclerViewMatchListAdapter.notifyDataSetChanged();
        RetrofitInterface anInterface = retrofit.create(RetrofitInterface.class);
        Call<NewMatchModel> call = anInterface.getNewMatchModel();

        call.enqueue(new Callback<NewMatchModel>() {
            @Override
            public void onResponse(Call<NewMatchModel> call, Response<NewMatchModel> response) {
                swipeRefreshLayout.setRefreshing(false);
                // A null body, such as from an error response, or a missing match list leaves the
                // list empty.
                if (response.body() == null || response.body().getMatches() == null) return;
                // The isEmpty check keeps get(0) from throwing when the server returns no matches.
                if (!response.body().getMatches().isEmpty())
                Log.d("ttt", "onResponse: "+response.body().getMatches().get(0).getTeam1());


                // only matches that have already started are listed
                for (int i =0;i<response.body().getMatches().size();i++){
                    // Example: for three matches flagged started, not started and started, two
                    // rows are added, in the server's order.
                    m = response.body().getMatches().get(i);

                    if (m.getMatchStarted()){
                        matchList.add(m);
                    }
                }
                Log.d("aaa", "onResponse: "+matchList);

                // A single notify after the loop draws every row added above; if no match has
                // started, the list stays blank.
                recyclerViewMatchListAdapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(Call<NewMatchModel> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Log.d("ttt 2", "onFailure: "+t.getMessage());
                // Unbounded retry after three seconds; the spinner turns back on with each new attempt.
                swipeRefreshLayout.postDelayed(retry, 3000);
            }
        });
    }
}
