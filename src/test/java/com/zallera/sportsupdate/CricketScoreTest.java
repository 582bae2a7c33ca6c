/*
 * Checks the match score screen end to end: each test serves JSON through AppRun, opens
 * MainActivity in Robolectric, taps a list row and waits on the score fragment's views.
 * tapAndReadScore and closeScore hold the shared steps and need activity set first. Score records
 * are found by unique_id, so a match whose id no record holds gets an error answer. The tests also
 * cover &amp; decoding, a missing score field and retries stopping once the screen closes.
 */
package com.zallera.sportsupdate;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zallera.sportsupdate.fragments.CricketScoreFragment;
import com.zallera.sportsupdate.fragments.NewMatchFragment;
import com.zallera.sportsupdate.fragments.OldMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CricketScoreTest {
    /**
     * Ids 1, 3 and 8 have records, the Kenya v Nepal record has no score, and the texts hold &amp;
     * so the tests can check that the screen shows a plain ampersand.
     */
    private static final String SCORES = "'cricketScore': ["
            + "{'unique_id': '1', 'team-1': 'India', 'team-2': 'Australia', 'stat': 'India won', 'score': 'India 287 &amp; Australia 250', 'description': 'India 287 v Australia 250'},"
            + "{'unique_id': '3', 'team-1': 'England', 'team-2': 'Ireland', 'stat': 'Stumps', 'score': 'England 320 &amp; 45/1', 'description': 'England lead by 85 &amp; counting'},"
            + "{'unique_id': '8', 'team-1': 'Kenya', 'team-2': 'Nepal', 'stat': 'Match starts soon', 'description': 'Kenya v Nepal &amp; more'}]";
    private MainActivity activity;

    /** Taps the row, waits for the score screen to show its answer and returns its texts. */
    private String tapAndReadScore(RecyclerView list, int row) throws Exception {
        // The row must be laid out before it can be clicked; a list with too few rows fails here
        // instead of throwing on getChildAt.
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() > row));
        list.getChildAt(row).performClick();
        // The score panel turning visible marks a loaded answer, and the spinner (avi) must be
        // gone by then.
        assertTrue(AppRun.idleUntil(() -> {
            CricketScoreFragment score = AppRun.fragment(activity, CricketScoreFragment.class);
            return score != null && score.getView().findViewById(R.id.linearLayoutScore).getVisibility() == View.VISIBLE;
        }));
        View screen = AppRun.fragment(activity, CricketScoreFragment.class).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.avi).getVisibility());
        StringBuilder texts = new StringBuilder();
        // Reads the five fields in screen order, each followed by '|', so an empty field shows as
        // '||', as in the Kenya v Nepal expectation.
        for (int id : new int[]{R.id.textViewTeamOne, R.id.textViewTeamTwo, R.id.textViewStat, R.id.textViewScore, R.id.textViewDescription}) {
            texts.append(((TextView) screen.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private void closeScore(RecyclerView list) throws Exception {
        AppRun.fragment(activity, CricketScoreFragment.class).getView().findViewById(R.id.imageButtonClose).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.fragment(activity, CricketScoreFragment.class) == null));
        // Closing must pop the score fragment off the back stack, leaving it empty and the list on
        // screen again.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(list.isShown());
    }

    @Test
    public void tapOnNewMatchShowsItsScoreAndCloseReturnsToList() throws Exception {
        AppRun.serve("{'matchCalendar': [], 'matches': ["
                + "{'unique_id': '1', 'team-1': 'India', 'team-2': 'Australia', 'type': 'ODI', 'matchStarted': true},"
                + "{'unique_id': '3', 'team-1': 'England', 'team-2': 'Ireland', 'type': 'Test', 'matchStarted': true}], " + SCORES + "}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = AppRun.fragment(activity, NewMatchFragment.class).getView().findViewById(R.id.recyclerViewMatchList);

        // Row 1 is England v Ireland, and its record's &amp; texts must come back as '&'.
        assertEquals("England|Ireland|Stumps|England 320 & 45/1|England lead by 85 & counting|", tapAndReadScore(list, 1));
        // Opening the score pushes exactly one back-stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        closeScore(list);
    }

    @Test
    public void tapOnOldMatchWithoutScoreShowsTheRest() throws Exception {
        AppRun.serve("{'matches': [], 'matchCalendar': [], 'cricket': ["
                + "{'unique_id': '1', 'title': 'India v Australia'}, {'unique_id': '8', 'title': 'Kenya v Nepal'}], " + SCORES + "}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView list = AppRun.fragment(activity, OldMatchFragment.class).getView().findViewById(R.id.recyclerViewMatchList);

        // Row 1 is Kenya v Nepal, whose record has no score, so the fourth field is empty while
        // the others still show.
        assertEquals("Kenya|Nepal|Match starts soon||Kenya v Nepal & more|", tapAndReadScore(list, 1));
        closeScore(list);
    }

    /** Opens the new-match list with one match, whose id no score record holds. */
    private RecyclerView openMatchWithoutScoreRecord() throws Exception {
        // Id 5 is absent from SCORES, so the score call gets a not-found answer.
        AppRun.serve("{'matchCalendar': [], 'matches': ["
                + "{'unique_id': '5', 'team-1': 'Kenya', 'team-2': 'Oman', 'type': 'ODI', 'matchStarted': true}], " + SCORES + "}");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = AppRun.fragment(activity, NewMatchFragment.class).getView().findViewById(R.id.recyclerViewMatchList);
        assertTrue(AppRun.idleUntil(() -> list.getChildCount() == 1));
        return list;
    }

    @Test
    public void scoreErrorAnswerStopsSpinnerAndKeepsPanelHidden() throws Exception {
        RecyclerView list = openMatchWithoutScoreRecord();
        list.getChildAt(0).performClick();
        assertTrue(AppRun.idleUntil(() -> {
            CricketScoreFragment score = AppRun.fragment(activity, CricketScoreFragment.class);
            return score != null && score.getView().findViewById(R.id.avi).getVisibility() == View.GONE;
        }));
        // After an error answer the panel stays INVISIBLE, not GONE, while the spinner is hidden.
        assertEquals(View.INVISIBLE, AppRun.fragment(activity, CricketScoreFragment.class).getView().findViewById(R.id.linearLayoutScore).getVisibility());
        closeScore(list);
    }

    @Test
    public void offlineScoreRetriesStopOnceClosed() throws Exception {
        RecyclerView list = openMatchWithoutScoreRecord();
        // Going offline after the list has loaded makes only the score call fail.
        AppRun.offline();
        list.getChildAt(0).performClick();
        // Waits for the first failure to be logged under the tag 'ttt 0'.
        assertTrue(AppRun.idleUntil(() -> !ShadowLog.getLogsForTag("ttt 0").isEmpty()));
        closeScore(list);
        // Advances ten seconds of looper time, then pauses for any call still under way; a retry
        // still running after the close would log again, so a single entry means closing stopped
        // the retries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("ttt 0").size());
    }
}
