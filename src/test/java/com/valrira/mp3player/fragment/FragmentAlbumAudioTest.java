/*
 * Opens the Albums tab, at index 2, and drives each album row through FragmentFolderAudioTest's
 * helpers: the sheet's shuffle, queue, playlist and share actions, then a tap that opens one
 * album. texts flattens each row's fields in order: name, artist and song count.
 */
package com.valrira.mp3player.fragment;

import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertAddedToFavourites;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertOpensWith;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertPlaying;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertQueue;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertShared;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.openTab;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.row;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.sheetAction;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 14 (Albums tab: albums with counts, open one, its sheet) and job 8's album part.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentAlbumAudioTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void albumsShowCountsTheirSheetShufflesQueuesAddsToPlaylistSharesAndOneOpens() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView albums = openTab(main, 2, FragmentAlbumAudio.class);
        assertEquals("[First Light, Anna Vale, 3 songs, Night Walk, Tom Reed, 3 songs]",
                texts(albums));

        sheetAction(row(albums, "First Light"), R.id.btnPlayShuffle);
        assertPlaying("[Dew, Sunrise, blue hour]");
        // Night Walk's three tracks join First Light's three, and First Light is already queued,
        // so the queue stays at six.
        sheetAction(row(albums, "Night Walk"), R.id.btnAddToPlayQueue);
        sheetAction(row(albums, "First Light"), R.id.btnAddToPlayQueue);
        assertQueue("[Dew, Ember, Lanterns, Last Tram, Sunrise, blue hour]");

        sheetAction(row(albums, "Night Walk"), R.id.btnAddToPlayList);
        // Favourites receive exactly Night Walk's three tracks.
        assertAddedToFavourites("[Ember, Lanterns, Last Tram]");
        sheetAction(row(albums, "Night Walk"), R.id.btnShare);
        // Sharing an album sends one ACTION_SEND_MULTIPLE intent carrying three streams.
        assertShared(main, Intent.ACTION_SEND_MULTIPLE, 3);

        row(albums, "First Light").performClick();
        // The opened album lists its tracks in the order blue hour, Dew, Sunrise, which is not the
        // sorted order the assert strings above use.
        assertOpensWith(main, "First Light", "[blue hour, Dew, Sunrise]");
    }
}
