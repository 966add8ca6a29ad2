/*
 * Supplies the five tabs of the music screen to a ViewPager. Each position gets a new fragment
 * from getItem and its title from the string resource at the same index in TAB_TITLES. getCount
 * returns the array length, so the pager asks only for positions 0 to 4. The Context is kept only
 * to resolve those title strings.
 */
package com.valrira.mp3player.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valrira.mp3player.R;
import com.valrira.mp3player.fragment.FragmentAlbumAudio;
import com.valrira.mp3player.fragment.FragmentArtistsAudio;
import com.valrira.mp3player.fragment.FragmentFolderAudio;
import com.valrira.mp3player.fragment.FragmentGenresAudio;
import com.valrira.mp3player.fragment.FragmentTracks;

public class FragmentMusicPagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    /**
     * The order here must match the cases in getItem: 0 tracks, 1 folders, 2 albums, 3 artists,
     * 4 genres.
     */
    private final int[] TAB_TITLES = new int[]{
            R.string.fm_audio_song_title,
            R.string.fm_audio_folder_song_title,
            R.string.fm_audio_album_title,
            R.string.fm_audio_artists_title,
            R.string.fm_audio_genres_title};


    public FragmentMusicPagerAdapter(@NonNull FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // A position outside 0–4 returns this empty Fragment. getCount keeps positions within the
        // five titles.
        Fragment fragment = new Fragment();

        // FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
        // that position yet, so each case builds a fresh instance.
        switch (position) {
            case 0:
                fragment = new FragmentTracks();
                break;
            case 1:
                fragment = new FragmentFolderAudio();
                break;
            case 2:
                fragment = new FragmentAlbumAudio();
                break;
            case 3:
                fragment = new FragmentArtistsAudio();
                break;
            case 4:
                fragment = new FragmentGenresAudio();
                break;
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The position indexes TAB_TITLES directly, so position 2 resolves
        // R.string.fm_audio_album_title.
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // The tab count is tied to the title array, so adding a title adds a tab, and getItem then
        // needs a matching case.
        return TAB_TITLES.length;
    }
}
