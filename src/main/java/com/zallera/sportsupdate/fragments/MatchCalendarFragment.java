/*
 * Shows the match calendar as a pull-to-refresh vertical list. onViewCreated wires up the refresh
 * layout, builds the Retrofit client and the adapter, and queues the first load.
 * fetchMatchCalenderData empties the shared datumList, requests the calendar, and refills the list
 * from the response. The adapter reads datumList directly, so each change to it is followed by
 * notifyDataSetChanged. A failed request posts the retry Runnable three seconds later on the
 * refresh layout, and any new fetch first removes a pending retry.
 */
package com.zallera.sportsupdate.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallera.sportsupdate.R;
import com.zallera.sportsupdate.adapter.RecyclerViewCalendarListAdapter;
import com.zallera.sportsupdate.model.matchcalendar.Datum;
import com.zallera.sportsupdate.model.matchcalendar.MatchCalendarModel;
import com.zallera.sportsupdate.networking.RetrofitInterface;
import com.zallera.sportsupdate.utils.AllApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MatchCalendarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    View view;
    SwipeRefreshLayout swipeRefreshLayoutCalender;
    RecyclerView recyclerViewCalender;
    RecyclerViewCalendarListAdapter recyclerViewCalendarListAdapter;
    /**
     * Owned here and shared with the adapter by reference; only fetchMatchCalenderData and its
     * callback change it.
     */
    List<Datum> datumList = new ArrayList<>();
    Datum datum = new Datum();
    // Fetches again after a failure, while this screen is still added.
    Runnable retry = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) fetchMatchCalenderData();
        }
    };

    /**
     * Built once per fragment instance and reused for every fetch.
     */
    Retrofit retrofit;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public MatchCalendarFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_match_calendar,container,false);
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerViewCalender =(RecyclerView)view.findViewById(R.id.recyclerViewCalender);

        swipeRefreshLayoutCalender = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayoutCalender);
          swipeRefreshLayoutCalender.setOnRefreshListener(this);
          // Posting defers the first fetch until after onViewCreated returns. By then retrofit and
          // the adapter below have been assigned; a direct call here would use them while they are
          // still null.
          swipeRefreshLayoutCalender.post(new Runnable() {
                @Override
                public void run() {
                    fetchMatchCalenderData();
                }
        });
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AllApi.BASE_API)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        recyclerViewCalendarListAdapter = new RecyclerViewCalendarListAdapter(getActivity(), datumList);

        recyclerViewCalender.setHasFixedSize(true);
        // A one-column grid lays the rows out like a plain vertical list.
        recyclerViewCalender.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerViewCalender.setItemAnimator(new DefaultItemAnimator());

        recyclerViewCalender.setAdapter(recyclerViewCalendarListAdapter);

    }

    @Override
    public void onRefresh() {
        fetchMatchCalenderData();
    }

    /**
     * Runs for the first posted load, for each swipe refresh and for each retry.
     */
    private void fetchMatchCalenderData() {
        swipeRefreshLayoutCalender.setRefreshing(true);
        // The retry must be removed from the same view it was posted to. Removing it here means a
        // manual refresh cancels a pending retry instead of letting it start another request
        // later.
        swipeRefreshLayoutCalender.removeCallbacks(retry);
        // Clearing and notifying before the request empties the visible list at once, and a
        // failure leaves it empty.
        datumList.clear();
        recyclerViewCalendarListAdapter.notifyDataSetChanged();
        RetrofitInterface anInterface = retrofit.create(RetrofitInterface.class);
        Call<MatchCalendarModel> call = anInterface.getMatchCalendarModel();

        call.enqueue(new Callback<MatchCalendarModel>() {
            @Override
            public void onResponse(Call<MatchCalendarModel> call, Response<MatchCalendarModel> response) {
                swipeRefreshLayoutCalender.setRefreshing(false);
                // A null body, such as an error status, or a null data list leaves the list empty.
                if (response.body() != null && response.body().getData() != null)
                datumList.addAll(response.body().getData());
                // Called on every response, so the spinner and the list settle even when nothing
                // was added.
                recyclerViewCalendarListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<MatchCalendarModel> call, Throwable t) {
                swipeRefreshLayoutCalender.setRefreshing(false);
                Log.d("error: ", "onFailure: "+t.getMessage());
                // Retries after three seconds, with no limit.
                swipeRefreshLayoutCalender.postDelayed(retry, 3000);
            }
        });
    }

}
