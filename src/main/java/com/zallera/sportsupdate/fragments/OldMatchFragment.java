/*
 * Shows a single-column, swipe-to-refresh list of past matches fetched with Retrofit, and opens a
 * score screen when a match is tapped. A fetch starts once the view is laid out and again on each
 * swipe. Each fetch clears datumList, queues the request, and the callback refills the list and
 * notifies the adapter built over it. A failed request posts the retry runnable on the refresh
 * layout three seconds later, and each new fetch first cancels any pending retry. Tapping a row
 * passes that row's unique id to a CricketScoreFragment stacked on top with a back-stack entry.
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
import com.zallera.sportsupdate.adapter.RecyclerViewOldMatchListAdapter;
import com.zallera.sportsupdate.model.oldmatch.Datum;
import com.zallera.sportsupdate.model.oldmatch.OldMatchModel;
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

public class OldMatchFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerViewOldMatchListAdapter.ItemClickListener {

    View view;
    RecyclerView recyclerViewMatchList;
    SwipeRefreshLayout swipeRefreshLayout;
    Retrofit retrofit;
    RecyclerViewOldMatchListAdapter recyclerViewOldMatchListAdapter;
    /**
     * Handed to the adapter at creation, then only cleared and refilled in place, never
     * reassigned, so the positions passed to onItemClick index straight into it.
     */
    List<Datum> datumList = new ArrayList<>();
    // Fetches again after a failure, while this screen is still added.
    Runnable retry = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) oldMatchDataFetch();
        }
    };

    public OldMatchFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_old_match, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewMatchList = (RecyclerView) view.findViewById(R.id.recyclerViewMatchList);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Posting delays the first fetch until after this method returns, so the Retrofit instance
        // and adapter set up below exist by then; a direct call here would find both still null on
        // first creation.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                oldMatchDataFetch();
            }
        });

        // As a field the Retrofit instance outlives view recreation, so it is built only once per
        // fragment instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AllApi.BASE_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        recyclerViewOldMatchListAdapter = new RecyclerViewOldMatchListAdapter(getActivity(), datumList);
        recyclerViewMatchList.setHasFixedSize(true);
        recyclerViewMatchList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerViewMatchList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMatchList.setAdapter(recyclerViewOldMatchListAdapter);
        recyclerViewOldMatchListAdapter.setClickListener(this);
    }

    @Override
    public void onRefresh() {
        oldMatchDataFetch();
    }

    @Override
    public void onItemClick(View view, int position) {

        Bundle bundle = new Bundle();
        // The id is stored under KeyItems.UNIQUE_ID, the same name RetrofitInterface uses for the
        // score request's query parameter.
        bundle.putString(KeyItems.UNIQUE_ID, datumList.get(position).getUniqueId().toString());

        Fragment newFragment = new CricketScoreFragment();
        newFragment.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.zoom_in, R.anim.zoom_out, R.anim.zoom_in, R.anim.zoom_out);
        ft.addToBackStack("CricketScoreFragment");
        // Adding rather than replacing keeps this list under the score screen; pressing back pops
        // the transaction and plays the pop animations.
        ft.add(R.id.frameLayoutOldScore, newFragment).commit();


    }

    private void oldMatchDataFetch() {
        swipeRefreshLayout.setRefreshing(true);
        // Removing a pending retry first stops a manual refresh and a scheduled retry from both
        // sending a request.
        swipeRefreshLayout.removeCallbacks(retry);
        // The list is emptied on screen before the request, so while it loads, and after a
        // failure, no stale rows show.
        datumList.clear();
        recyclerViewOldMatchListAdapter.notifyDataSetChanged();
        RetrofitInterface retrofitInterface = retrofit.create(RetrofitInterface.class);
        Call<OldMatchModel> call = retrofitInterface.getOldMatchModel();
        call.enqueue(new Callback<OldMatchModel>() {
            @Override
            public void onResponse(Call<OldMatchModel> call, Response<OldMatchModel> response) {

                OldMatchModel body = response.body();
                // A null body (Retrofit gives one for a non-2xx response) or null data still stops
                // the spinner but leaves the list empty and schedules no retry.
                boolean hasData = body != null && body.getData() != null;
                if (hasData && !body.getData().isEmpty()) {
                    Log.v("ttt" + body.getData().get(0).getTitle(), "oo");
                }
                swipeRefreshLayout.setRefreshing(false);
                if (hasData) {
                    datumList.addAll(body.getData());
                }
                recyclerViewOldMatchListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<OldMatchModel> call, Throwable t) {
                // Only failures of the call itself, such as network errors, arrive here. The retry
                // is posted on the layout so it runs on the main thread and a later fetch can
                // cancel it with removeCallbacks.
                swipeRefreshLayout.setRefreshing(false);
                Log.d("ttt 2", "onFailure: " + t.getMessage());
                // Retry the request three seconds after a failure
                swipeRefreshLayout.postDelayed(retry, 3000);
            }
        });
    }
}
