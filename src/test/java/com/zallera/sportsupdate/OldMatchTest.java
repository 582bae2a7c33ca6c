/*
 * Tests the old-match page, reached by moving the pager to page 1. It checks that titles show with
 * &amp; turned into &, and that an error answer leaves the list empty with the spinner stopped.
 */
package com.zallera.sportsupdate;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallera.sportsupdate.fragments.OldMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OldMatchTest {
    /**
     * Set by openOldMatches, which each test calls first.
     */
    private RecyclerView list;
    private SwipeRefreshLayout refresh;

    private void openOldMatches(String json) throws Exception {
        AppRun.serve(json);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        View screen = AppRun.fragment(activity, OldMatchFragment.class).getView();
        list = screen.findViewById(R.id.recyclerViewMatchList);
        refresh = screen.findViewById(R.id.swipeRefreshLayout);
    }

    @Test
    public void showsTitlesWithAmpRemoved() throws Exception {
        // The first title holds &amp;, which the row must show as a single &.
        openOldMatches("{'matches': [], 'matchCalendar': [], 'cricket': ["
                + "{'unique_id': '7', 'title': 'India 287/6 &amp; Australia 143/3 *'},"
                + "{'unique_id': '8', 'title': 'Kenya v Nepal'}]}");
        // Two rows, one per cricket entry, each showing only its title.
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 2));
        assertEquals(Arrays.asList("India 287/6 & Australia 143/3 *", "Kenya v Nepal"), AppRun.rows(list));
    }

    @Test
    public void errorAnswerLeavesListEmptyAndSpinnerStopped() throws Exception {
        // The file has no cricket key, so the old-match call gets a 404; no pull is needed,
        // because the page loads when it opens.
        openOldMatches("{'matches': [], 'matchCalendar': []}");
        assertTrue(AppRun.idleUntil(() -> !refresh.isRefreshing()));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
