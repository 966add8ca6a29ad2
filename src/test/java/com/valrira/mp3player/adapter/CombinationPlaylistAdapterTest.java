/*
 * Sets up state through FragmentFolderAudioTest's static helpers on the folder tab: Evening's
 * three tracks go into favourites, and Morning is shuffled into the queue. It then opens the
 * Playlist tab and the favourites playlist, building the playlist activity itself from the intent
 * MainActivity started. From there the test checks that adding the same playlist track to the
 * queue twice appends it once; addToQueue also checks that each sheet closes.
 */
package com.valrira.mp3player.adapter;

import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertAddedToFavourites;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertPlaying;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.assertQueue;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.openTab;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.row;
import static com.valrira.mp3player.fragment.FragmentFolderAudioTest.sheetAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.CombinationFromPlaylistActivity;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.fragment.FragmentFolderAudio;
import com.valrira.mp3player.service.PlayerAudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8's playlist part: a playlist track's sheet adds the track to the play queue while the
 * player runs.
 */
@RunWith(RobolectricTestRunner.class)
public class CombinationPlaylistAdapterTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void playlistTrackSheetAppendsTheTrackToTheRunningQueueOnce() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView folders = openTab(main, 1, FragmentFolderAudio.class);
        // Favourites get the three Evening tracks.
        sheetAction(row(folders, "Evening"), R.id.btnAddToPlayList);
        assertAddedToFavourites("[Ember, Lanterns, Last Tram]");
        // The queue then holds Morning's three tracks.
        sheetAction(row(folders, "Morning"), R.id.btnPlayShuffle);
        assertPlaying("[Dew, Sunrise, blue hour]");

        // The Playlist tab, then My favourites.
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(0)).getChildAt(1).performClick();
        AppHost.settle();
        RecyclerView playlists = main.findViewById(R.id.rcvPlaylist);
        AppHost.settleUntil(() -> playlists.getChildCount() > 0);
        AppHost.row(playlists, R.id.tvPlaylistName, "My favourites").performClick();
        // Tapping a playlist row only records a started intent, so the activity is built from that
        // intent with Robolectric.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CombinationFromPlaylistActivity.class.getName(), open.getComponent().getClassName());
        CombinationFromPlaylistActivity playlist = Robolectric.buildActivity(CombinationFromPlaylistActivity.class, open).setup().get();
        RecyclerView tracks = playlist.findViewById(R.id.recyclerView);
        // Waits for exactly four child views before looking rows up by title.
        AppHost.settleUntil(() -> tracks.getChildCount() == 4);

        addToQueue(AppHost.row(tracks, R.id.tvTracksName, "Lanterns"));
        // The expected string is alphabetical and does not follow queue order, so the index check
        // below is what pins Lanterns to the end, index 3 after the three queued tracks.
        assertQueue("[Dew, Lanterns, Sunrise, blue hour]");
        assertEquals("Lanterns", PlayerAudioService.trackList.get(3).getTitle());
        // Lanterns is already queued, so the second add leaves the same four tracks.
        addToQueue(AppHost.row(tracks, R.id.tvTracksName, "Lanterns"));
        assertQueue("[Dew, Lanterns, Sunrise, blue hour]");
    }

    private static void addToQueue(View row) {
        row.findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnAddToPlayQueue).performClick();
        // Time is advanced by 300, and by then the sheet must have closed itself.
        AppHost.advance(300);
        assertFalse(sheet.isShowing());
    }
}
