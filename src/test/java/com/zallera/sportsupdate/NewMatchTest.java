/*
 * Tests the new-match page, which MainActivity opens on. It checks that only matches whose
 * matchStarted is true are listed, that a pull to refresh shows each match once, and that an error
 * answer leaves the list empty with the spinner stopped.
 */
package com.zallera.sportsupdate;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallera.sportsupdate.fragments.NewMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewMatchTest {

    @Test
    public void listsStartedMatchesOnlyAndRefreshShowsEachOnce() throws Exception {
        // Kenya v Nepal has matchStarted false, so only two of the three matches should show as
        // rows.
        AppRun.serve("{'matches': ["
                + "{'unique_id': '1', 'team-1': 'India', 'team-2': 'Australia', 'type': 'ODI', 'matchStarted': true},"
                + "{'unique_id': '2', 'team-1': 'Kenya', 'team-2': 'Nepal', 'type': 'Test', 'matchStarted': false},"
                + "{'unique_id': '3', 'team-1': 'England', 'team-2': 'Ireland', 'type': 'Twenty20', 'matchStarted': true}]}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = AppRun.fragment(activity, NewMatchFragment.class).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerViewMatchList);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayout);
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 2 && !refresh.isRefreshing()));
        // Each row joins team 1, team 2 and the type with ' | ', in the order the answer gives.
        assertEquals(Arrays.asList("India | Australia | ODI", "England | Ireland | Twenty20"), AppRun.rows(list));

        AppRun.pullToRefresh(refresh);
        // The pulled listener must turn the spinner on at once, before any answer arrives.
        assertTrue(refresh.isRefreshing());
        assertTrue(AppRun.idleUntil(() -> !refresh.isRefreshing() && !list.isLayoutRequested()));
        // The same two rows appear after the refresh, so the list was replaced and not appended
        // to.
        assertEquals(Arrays.asList("India | Australia | ODI", "England | Ireland | Twenty20"), AppRun.rows(list));
    }

    @Test
    public void errorAnswerLeavesListEmptyAndSpinnerStopped() throws Exception {
        // The file has no matches key, so the matches call gets a 404.
        AppRun.serve("{'matchCalendar': []}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeRefreshLayout refresh = AppRun.fragment(activity, NewMatchFragment.class).getView().findViewById(R.id.swipeRefreshLayout);
        AppRun.pullToRefresh(refresh);
        assertTrue(AppRun.idleUntil(() -> !refresh.isRefreshing()));
        assertEquals(0, ((RecyclerView) refresh.findViewById(R.id.recyclerViewMatchList)).getAdapter().getItemCount());
    }
}
