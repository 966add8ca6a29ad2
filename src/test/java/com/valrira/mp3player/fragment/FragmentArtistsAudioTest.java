/*
 * Drives the Library's Artists page (tab index 3) with the helpers of FragmentFolderAudioTest. It
 * reads each row's texts, then uses each artist's more sheet to shuffle-play, queue, add to the
 * first playlist and share, and last taps a row to open it. The steps share one test because they
 * depend on their order: the queue checks need the player that the shuffle step started, so the
 * later additions merge into that player's queue.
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
 * Job 15 (Artists tab: artists with album and song counts, open one, its sheet) and job 8's artist part.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentArtistsAudioTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so every test begins with AppHost.reset.
        AppHost.reset();
    }

    @Test
    public void artistsShowAlbumAndSongCountsTheirSheetShufflesQueuesAddsToPlaylistSharesAndOneOpens() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView artists = openTab(main, 3, FragmentArtistsAudio.class);
        // The songs text of each row starts with " | ", which is why a double space follows the
        // comma that joins the list entries; rows come as Anna Vale, then Tom Reed.
        assertEquals("[Anna Vale, 1 albums,  | 3 songs, Tom Reed, 1 albums,  | 3 songs]",
                texts(artists));

        sheetAction(row(artists, "Anna Vale"), R.id.btnPlayShuffle);
        // Shuffling Anna Vale starts the player on her three tracks; assertPlaying compares sorted
        // titles, so the shuffled order does not matter.
        assertPlaying("[Dew, Sunrise, blue hour]");
        sheetAction(row(artists, "Tom Reed"), R.id.btnAddToPlayQueue);
        sheetAction(row(artists, "Anna Vale"), R.id.btnAddToPlayQueue);
        // Queueing Tom Reed adds his three tracks, and queueing Anna Vale again adds none because
        // hers are already there, leaving six distinct titles.
        assertQueue("[Dew, Ember, Lanterns, Last Tram, Sunrise, blue hour]");

        sheetAction(row(artists, "Tom Reed"), R.id.btnAddToPlayList);
        // The add-to-playlist button leaves a second sheet up; the helper picks its first row and
        // reads playlist 1 back.
        assertAddedToFavourites("[Ember, Lanterns, Last Tram]");
        sheetAction(row(artists, "Tom Reed"), R.id.btnShare);
        // Tom Reed's three tracks give three content URIs in one ACTION_SEND_MULTIPLE wrapped in a
        // chooser.
        assertShared(main, Intent.ACTION_SEND_MULTIPLE, 3);

        row(artists, "Anna Vale").performClick();
        // The opened list orders blue hour first, ignoring case, while the sorted queue strings
        // put it last because TreeSet sorts uppercase before lowercase.
        assertOpensWith(main, "Anna Vale", "[blue hour, Dew, Sunrise]");
    }
}
