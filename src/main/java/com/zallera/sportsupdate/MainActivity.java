/*
 * Sets up a three-page swipe pager whose adapter builds the new-match, old-match and calendar
 * fragments by position and titles each page from the TITLES string resources.
 */
package com.zallera.sportsupdate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zallera.sportsupdate.fragments.MatchCalendarFragment;
import com.zallera.sportsupdate.fragments.NewMatchFragment;
import com.zallera.sportsupdate.fragments.OldMatchFragment;

/**
 * Pages through the three lists: new matches first, then old matches and the match calendar.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Page titles in page order; its length is also the page count, so a new page needs both an
     * entry here and a case in getItem.
     */
    private static final int[] TITLES = {R.string.new_match, R.string.old_match, R.string.match_calendar};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 map to their own lists, and every other position, here only 2,
                // gets the calendar fragment.
                switch (position) {
                    case 0:
                        return new NewMatchFragment();
                    case 1:
                        return new OldMatchFragment();
                    default:
                        return new MatchCalendarFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // position indexes TITLES directly, so it must stay below getCount().
                return getString(TITLES[position]);
            }
        });
    }
}
