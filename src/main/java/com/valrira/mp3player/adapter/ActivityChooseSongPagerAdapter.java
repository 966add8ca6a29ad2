/*
 * Supplies the pages for the choose-song screen, which has a single Music tab backed by
 * FragmentChooseTracks. getCount and getPageTitle both come from TAB_TITLES, so adding a tab means
 * adding a title and a matching case in getItem.
 */
package com.valrira.mp3player.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrira.mp3player.R;
import com.valrira.mp3player.fragment.FragmentChooseTracks;

public class ActivityChooseSongPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final int[] TAB_TITLES = new int[]{R.string.action_music};

    public ActivityChooseSongPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Fragment fragment = new Fragment();
        // Only position 0 has a case; any other position would get the blank Fragment made above.
        switch (position) {
            case 0:
                fragment = FragmentChooseTracks.newInstance("", "");
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position beyond TAB_TITLES throws ArrayIndexOutOfBoundsException; the pager never asks
        // for one because getCount caps it.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
