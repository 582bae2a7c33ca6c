/*
 * Tests the calendar page: each test serves JSON through AppRun, moves MainActivity's pager to
 * page 2, then reads the calendar list and its SwipeRefreshLayout. It covers rows and refresh, an
 * error answer, and an offline start that recovers after the retry delay.
 */
package com.zallera.sportsupdate;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zallera.sportsupdate.fragments.MatchCalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchCalendarTest {
    /**
     * Two entries, each rendered as 'name | date' by AppRun.rows.
     */
    private static final String CALENDAR = "{'matches': [], 'matchCalendar': ["
            + "{'name': 'India v Australia, 1st ODI', 'date': '14 December'},"
            + "{'name': 'Kenya v Nepal, 2nd Test', 'date': '3 January'}]}";

    @Test
    public void listsNameAndDateAndRefreshShowsEachOnce() throws Exception {
        AppRun.serve(CALENDAR);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        View screen = AppRun.fragment(activity, MatchCalendarFragment.class).getView();
        RecyclerView list = screen.findViewById(R.id.recyclerViewCalender);
        SwipeRefreshLayout refresh = screen.findViewById(R.id.swipeRefreshLayoutCalender);
        List<String> rows = Arrays.asList("India v Australia, 1st ODI | 14 December", "Kenya v Nepal, 2nd Test | 3 January");
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 2 && !refresh.isRefreshing()));
        assertEquals(rows, AppRun.rows(list));

        // A refresh must replace the rows rather than append to them, so the same two rows are
        // expected afterwards.
        AppRun.pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        // isLayoutRequested turns false once the list has laid out the new data, so the rows are
        // read after the redraw.
        assertTrue(AppRun.idleUntil(() -> !refresh.isRefreshing() && !list.isLayoutRequested()));
        assertEquals(rows, AppRun.rows(list));
    }

    @Test
    public void errorAnswerLeavesListEmptyAndSpinnerStopped() throws Exception {
        // The file lacks matchCalendar, so the calendar call gets a 404 answer.
        AppRun.serve("{'matches': []}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        SwipeRefreshLayout refresh = AppRun.fragment(activity, MatchCalendarFragment.class).getView().findViewById(R.id.swipeRefreshLayoutCalender);
        AppRun.pullToRefresh(refresh);
        assertTrue(AppRun.idleUntil(() -> !refresh.isRefreshing()));
        // An error answer must still stop the spinner and leave no items.
        assertEquals(0, ((RecyclerView) refresh.findViewById(R.id.recyclerViewCalender)).getAdapter().getItemCount());
    }

    @Test
    public void offlineRetriesAfterThreeSecondsAndLoadsOnceOnline() throws Exception {
        AppRun.serve(CALENDAR);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Going offline before page 2 opens makes the calendar's load fail.
        AppRun.offline();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        RecyclerView list = AppRun.fragment(activity, MatchCalendarFragment.class).getView().findViewById(R.id.recyclerViewCalender);
        assertTrue(AppRun.idleUntil(() -> !ShadowLog.getLogsForTag("error: ").isEmpty()));
        // A real pause plus idle, with no looper time advanced, must not bring a second attempt
        // before the retry delay, so the log still holds one entry.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("error: ").size());

        // Serving again points the proxy port at a live server; three seconds of looper time then
        // let the scheduled retry run and load both rows.
        AppRun.serve(CALENDAR);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 2));
    }
}
