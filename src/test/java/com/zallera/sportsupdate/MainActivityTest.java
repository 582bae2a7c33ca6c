/*
 * Checks that MainActivity opens on the new-match page and that each of the three pages can be
 * reached, carries its title and shows a resumed, visible fragment.
 */
package com.zallera.sportsupdate;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.zallera.sportsupdate.fragments.MatchCalendarFragment;
import com.zallera.sportsupdate.fragments.NewMatchFragment;
import com.zallera.sportsupdate.fragments.OldMatchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnNewMatchesAndReachesEachList() throws Exception {
        // Serves empty lists, since this test checks only page navigation and not rows.
        AppRun.serve("{'matches': [], 'matchCalendar': []}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        String[] titles = {"New Matches", "Old Matches", "Match Calendar"};
        Class<?>[] screens = {NewMatchFragment.class, OldMatchFragment.class, MatchCalendarFragment.class};
        for (int page = 0; page < 3; page++) {
            // Page 0 must already be current without any call to setCurrentItem.
            if (page > 0) {
                pager.setCurrentItem(page, false);
            }
            assertEquals(page, pager.getCurrentItem());
            assertEquals(titles[page], pager.getAdapter().getPageTitle(page));
            Fragment shown = AppRun.fragment(activity, screens[page].asSubclass(Fragment.class));
            // getUserVisibleHint is true only for the pager's current page, so this also checks
            // that the pager moved the hint on each switch.
            assertTrue(shown.isResumed() && shown.getUserVisibleHint() && shown.getView().isShown());
        }
    }
}
