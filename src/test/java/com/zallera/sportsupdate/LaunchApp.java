package com.zallera.sportsupdate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallera.sportsupdate.fragments.NewMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * README's start command: launches MainActivity in Robolectric against the stubs/ cricket server,
 * serving stubs/cricapi/sample.json or the file named by -Dcricapi.data, and prints the first
 * screen once it has loaded. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // A relative path resolves against the working directory, so the default works only when
        // run from the folder that holds stubs/.
        AppRun.serve(new File(System.getProperty("cricapi.data", "stubs/cricapi/sample.json")));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = AppRun.fragment(activity, NewMatchFragment.class).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerViewMatchList);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        // The result is ignored: after ten seconds the screen is printed as it stands, even if
        // still loading.
        AppRun.idleUntil(() -> !refresh.isRefreshing() && !list.isLayoutRequested());
        System.out.println("== " + activity.getString(R.string.new_match) + " ==");
        for (String row : AppRun.rows(list)) {
            System.out.println(row);
        }
    }
}
