package com.zallera.sportsupdate;

import android.support.v7.widget.RecyclerView;

import com.zallera.sportsupdate.fragments.NewMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cricapi.CricketApiServer;

/**
 * README's start command: launches MainActivity in Robolectric against the stubs/ cricket server,
 * serving stubs/cricapi/sample.json or the file named by -Dcricapi.data, and prints the first
 * screen once it has loaded. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        CricketApiServer server = AppRun.serve(new File(System.getProperty("cricapi.data", "stubs/cricapi/sample.json")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = AppRun.fragment(activity, NewMatchFragment.class).getView().findViewById(R.id.recyclerViewMatchList);
            AppRun.idleUntil(() -> list.getChildCount() > 0);
            System.out.println("== " + activity.getString(R.string.new_match) + " ==");
            for (String row : AppRun.rows(list)) {
                System.out.println(row);
            }
        } finally {
            server.stop();
        }
    }
}
