/*
 * Drives the Library's Genres page (tab index 4) with FragmentFolderAudioTest's helpers in one
 * ordered run. It reads each genre's count, shuffles Ambient to start the player, queues both
 * genres into it, adds Jazz to the first playlist and opens Jazz.
 */
package com.valrira.mp3player.fragment;

import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertAddedToFavourites;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertOpensWith;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertPlaying;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertQueue;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.openTab;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.row;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.sheetAction;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.texts;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 16 (Genres tab: genres with counts, open one, its sheet) and job 8's genre part.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentGenresAudioTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so the test begins with AppHost.reset.
        AppHost.reset();
    }

    @Test
    public void genresShowCountsTheirSheetShufflesQueuesAddsToPlaylistAndOneOpens() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView genres = openTab(main, 4, FragmentGenresAudio.class);
        // Each genre row shows its name and a songs count.
        assertEquals("[Ambient, 3 songs, Jazz, 3 songs]", texts(genres));

        sheetAction(row(genres, "Ambient"), R.id.btnPlayShuffle);
        // Ambient's three tracks, in TreeSet order, so the uppercase titles come first.
        assertPlaying("[Dew, Last Tram, Sunrise]");
        sheetAction(row(genres, "Jazz"), R.id.btnAddToPlayQueue);
        sheetAction(row(genres, "Ambient"), R.id.btnAddToPlayQueue);
        // Jazz adds three tracks and Ambient, queued again, adds none: six distinct titles.
        assertQueue("[Dew, Ember, Lanterns, Last Tram, Sunrise, blue hour]");

        sheetAction(row(genres, "Jazz"), R.id.btnAddToPlayList);
        // Playlist 1 ends with exactly Jazz's three tracks.
        assertAddedToFavourites("[Ember, Lanterns, blue hour]");

        row(genres, "Jazz").performClick();
        // The opened list puts blue hour first, ignoring case, unlike the sorted assertion
        // strings.
        assertOpensWith(main, "Jazz", "[blue hour, Ember, Lanterns]");
    }
}
