/*
 * Robolectric tests of BottomSheetAddToPlaylist, opened from a track row's more dialog in the
 * Tracks tab. FragmentPlaylistTest supplies the app start with tracks, the row lookup and the
 * seeded playlists. Results are checked in the Realm repositories by playlist id, in toasts and in
 * EventBus's subscriber list. Each test stores its activity in main before calling openSheet,
 * which reads it.
 */
package com.valrira.mp3player.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.fragment.FragmentPlaylistTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Job 20: adding a track to a playlist from its more sheet (BottomSheetAddToPlaylist), and
 * creating a playlist from that sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BottomSheetAddToPlaylistTest {

    /**
     * Set at the start of each test; openSheet reads the Tracks list from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void tappingAPlaylistAddsTheTrackAndATrackAlreadyThereShowsAToast() throws Exception {
        main = FragmentPlaylistTest.startWithTracks();
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);

        ViewGroup playlists = openSheet("Dew").findViewById(R.id.recyclerView);
        // The sheet lists the two playlists that startWithTracks provides.
        assertEquals(2, playlists.getChildCount());
        FragmentPlaylistTest.row(playlists, "My favourites").findViewById(R.id.viewPlaylist).performClick();
        // Playlist id 1 is "My favourites": its stored tracks are read under that id.
        AppHost.settleUntil(() -> combinations.getSize(1) == 1);
        assertEquals("Dew", combinations.getByPlaylistID(1).get(0).getTitle());
        // A successful add shows no toast.
        assertNull(ShadowToast.getLatestToast());
        // After the add, no add-to-playlist sheet is still registered on the bus.
        assertFalse(sheetOnTheBus());

        // A second sheet for the same track and playlist must be refused.
        playlists = openSheet("Dew").findViewById(R.id.recyclerView);
        FragmentPlaylistTest.row(playlists, "My favourites").findViewById(R.id.viewPlaylist).performClick();
        AppHost.settle();
        // The duplicate gets the already-exists toast and the count stays at 1.
        assertEquals(main.getString(R.string.already_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, combinations.getSize(1));
    }

    @Test
    public void createFromTheSheetNeedsANameAndSavesTheTrackUnderTheNextId() throws Exception {
        main = FragmentPlaylistTest.startWithTracks();
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        PlaylistRealmRepository playlists = new PlaylistRealmRepository(main);
        // With a playlist already stored under id 7, the next id to expect is 8.
        FragmentPlaylistTest.seed(main, 7, "Old");

        openSheet("Lanterns").findViewById(R.id.btnCreatePlayList).performClick();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.inputPlaylistName);
        View yes = dialog.findViewById(R.id.btnYes);
        // Yes stays disabled while the name is empty and follows each text change, on again and
        // off again.
        assertFalse(yes.isEnabled());
        name.setText("Road");
        assertTrue(yes.isEnabled());
        name.setText("");
        assertFalse(yes.isEnabled());
        name.setText("Road");
        yes.performClick();

        // Both the new playlist and its first track are waited for under id 8.
        AppHost.settleUntil(() -> playlists.getById(8) != null && combinations.getSize(8) == 1);
        Combination track = combinations.getByPlaylistID(8).get(0);
        assertEquals("Lanterns", track.getTitle());
        assertEquals("Road", playlists.getById(8).getPlayListName());
        // The new playlist takes its art from the track it was created with.
        assertEquals(track.getArt_uri(), playlists.getById(8).getArt_uri());
    }

    @Test
    public void sheetRebuiltAfterARotationStillAddsItsTrack() throws Exception {
        main = FragmentPlaylistTest.startWithTracks();
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        Dialog shown = openSheet("Dew");
        // recreate rebuilds the activity, and with it the shown sheet, as a rotation does.
        main.recreate();
        AppHost.settle();
        Dialog rebuilt = ShadowDialog.getLatestDialog();
        // The sheet is a new instance, yet it still adds Dew, so the track survives the rebuild.
        assertNotSame(shown, rebuilt);
        FragmentPlaylistTest.row(rebuilt.findViewById(R.id.recyclerView), "My favourites").findViewById(R.id.viewPlaylist).performClick();
        AppHost.settleUntil(() -> combinations.getSize(1) == 1);
        assertEquals("Dew", combinations.getByPlaylistID(1).get(0).getTitle());
    }

    /**
     * Whether an add-to-playlist sheet still listens on the event bus.
     */
    private static boolean sheetOnTheBus() throws ReflectiveOperationException {
        // subscribers is EventBus's private field, read by reflection on the default bus.
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        for (Object subscriber : (List<?>) subscribers.get(EventBus.getDefault())) {
            if (subscriber instanceof BottomSheetAddToPlaylist) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Tracks tab's row with this title: more, then Add to playlist.
     */
    private Dialog openSheet(String title) {
        // AppHost.row finds the Tracks row with this title; its btnMore opens the track's more
        // dialog.
        AppHost.row(main.findViewById(R.id.rcvTracks), R.id.tvTracksName, title).findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        // The more dialog's add button opens the add sheet, which is then the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAddToPlayList).performClick();
        AppHost.settle();
        return ShadowDialog.getLatestDialog();
    }
}
