/*
 * Tests an opened playlist's screen: a header row at index 0 holding the track count and shuffle
 * control, then one row per track. The tests reach the screen the same way a user does, by tapping
 * the playlist on the Playlist tab and building the activity the tap asked for. They then read the
 * rows, the player service's static queue, the shared preferences and the Realm repository. The
 * last test drives the controller through pause, stop and destroy to check that the screen's
 * receivers are unregistered.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.fragment.FragmentPlaylistTest;
import com.valrira.mp3player.service.PlayerAudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Jobs 18 and 21: an opened playlist (shuffle header with the count, rows that play the
 * playlist), and removing tracks from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CombinationFromPlaylistActivityTest {

    /**
     * The opened screen's RecyclerView. Index 0 is always the header, so track rows start at index
     * 1.
     */
    private ViewGroup list;
    /**
     * Kept so that a test can drive the screen's lifecycle after open returns it.
     */
    private ActivityController<CombinationFromPlaylistActivity> controller;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void openedPlaylistShowsShuffleHeaderWithCountAndRowsPlayThePlaylist() throws Exception {
        MainActivity main = FragmentPlaylistTest.startWithTracks();
        FragmentPlaylistTest.seed(main, 3, "Road", "Dew", "Ember");
        // Three rows are expected: the header plus the two seeded tracks.
        open(main, "Road", 3);

        assertEquals("2", text(list.getChildAt(0), R.id.tvCount));
        // The rows list Ember before Dew, the reverse of the order in which they were seeded.
        assertEquals("Ember", text(list.getChildAt(1), R.id.tvTracksName));
        assertEquals("Dew", text(list.getChildAt(2), R.id.tvTracksName));

        // Tapping the second track row loads the whole playlist into the player's queue, with
        // position pointing at the tapped track.
        list.getChildAt(2).findViewById(R.id.viewTracks).performClick();
        AppHost.settleUntil(() -> PlayerAudioService.trackList.size() == 2);
        assertEquals("Ember", PlayerAudioService.trackList.get(0).getTitle());
        assertEquals("Dew", PlayerAudioService.trackList.get(PlayerAudioService.position).getTitle());

        // Shuffle starts off, so the check after the tap shows that the header set it, and the
        // queue keeps both tracks.
        assertFalse(PrefersUtil.getInstance().getPlayerShuffle());
        list.getChildAt(0).findViewById(R.id.viewShuffle).performClick();
        AppHost.settle();
        assertTrue(PrefersUtil.getInstance().getPlayerShuffle());
        assertEquals(2, PlayerAudioService.trackList.size());
    }

    @Test
    public void removingTracksUpdatesTheRowsCountsAndFinallyShowsTheEmptyView() throws Exception {
        MainActivity main = FragmentPlaylistTest.startWithTracks();
        FragmentPlaylistTest.seed(main, 3, "Road", "Dew", "Ember");
        // Ember is also put in playlist 1, to show that removing it from Road leaves the other
        // playlist and the file untouched.
        FragmentPlaylistTest.seed(main, 1, null, "Ember");
        View tab = FragmentPlaylistTest.openPlaylistTab(main);
        CombinationFromPlaylistActivity screen = open(main, "Road", 3);
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        String emberPath = combinations.getByPlaylistID(3).get(0).getFilePath();

        // Row 1 is the first track row, Ember, since index 0 is the header.
        remove(1);
        AppHost.settleUntil(() -> combinations.getSize(3) == 1 && list.getChildCount() == 2);
        assertEquals("1", text(list.getChildAt(0), R.id.tvCount));
        assertEquals("Dew", text(list.getChildAt(1), R.id.tvTracksName));
        assertFalse(screen.findViewById(R.id.viewEmpty).isShown());
        assertEquals(1, combinations.getSize(1));
        // Removing a track from a playlist deletes only the membership, not the audio file on
        // disk.
        assertTrue(new File(emberPath).exists());

        remove(1);
        // After the last track goes, only the header row remains and its count reads 0.
        AppHost.settleUntil(() -> combinations.getSize(3) == 0 && list.getChildCount() == 1);
        assertEquals("0", text(list.getChildAt(0), R.id.tvCount));
        assertTrue(screen.findViewById(R.id.viewEmpty).isShown());
        AppHost.settleUntil(() -> "0 songs".equals(text(FragmentPlaylistTest.row(tab, "Road"), R.id.tvSize)));

        // Opened again, the empty playlist shows the header and the empty view.
        screen.findViewById(R.id.btnBack).performClick();
        // The reopened screen is expected to hold one row: the header alone.
        assertTrue(open(main, "Road", 1).findViewById(R.id.viewEmpty).isShown());
    }

    @Test
    public void closedScreenStopsHearingThePlayerStatus() throws Exception {
        MainActivity main = FragmentPlaylistTest.startWithTracks();
        FragmentPlaylistTest.seed(main, 3, "Road", "Dew");
        open(main, "Road", 2);
        controller.pause().stop().destroy();
        // getEnclosingClass matches receivers declared as inner or anonymous classes of the
        // screen, and none may stay registered after destroy.
        assertEquals(0, shadowOf(AppHost.app()).getRegisteredReceivers().stream().filter(wrapper ->
                wrapper.broadcastReceiver.getClass().getEnclosingClass() == CombinationFromPlaylistActivity.class).count());
    }

    /**
     * Taps the playlist on the Playlist tab and opens the screen the tap asks for.
     */
    private CombinationFromPlaylistActivity open(MainActivity main, String name, int rows) {
        View tab = FragmentPlaylistTest.openPlaylistTab(main);
        FragmentPlaylistTest.row(tab, name).findViewById(R.id.ViewItem).performClick();
        controller = Robolectric.buildActivity(CombinationFromPlaylistActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CombinationFromPlaylistActivity screen = controller.get();
        list = screen.findViewById(R.id.recyclerView);
        // The row count includes the header, so callers pass the number of tracks plus one.
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() == rows);
        return screen;
    }

    /**
     * The row's more, then the sheet's delete.
     */
    private void remove(int row) {
        // Each settle lets the bottom sheet appear, and then its delete take effect, before the
        // next step reads it.
        list.getChildAt(row).findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        AppHost.settle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
