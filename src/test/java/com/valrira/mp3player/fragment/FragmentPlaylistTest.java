/*
 * Tests the Playlist screen reached from the bottom bar: its rows with song counts, opening a
 * playlist, and each row's sheet (rename, delete, shuffle, queue, copy into another playlist).
 * seed stores playlists through the app's Realm repositories, and it takes tracks from the Tracks
 * list, so startWithTracks must run first. Ids 1 and 2 belong to My favourites and Recently
 * played, while the seeded playlists use 3 and 4. The tall screen qualifier gives room for every
 * row, which openPlaylistTab waits for.
 */
package com.valrira.mp3player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.CombinationFromPlaylistActivity;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.adapter.AudioAdapter;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.service.PlayerAudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;

/**
 * Jobs 18 and 22: the Playlists tab (Favourites, Recents, own playlists with counts, opening
 * one), and a playlist's sheet (rename, delete, shuffle, add to queue, add to another playlist).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FragmentPlaylistTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so every test begins with AppHost.reset.
        AppHost.reset();
    }

    @Test
    public void playlistsTabListsFavouritesRecentsAndOwnPlaylistsWithCountsAndOpensOne() throws Exception {
        MainActivity main = startWithTracks();
        // With name null, no PlaylistContent is saved: playlist 1 only gains Sunrise.
        seed(main, 1, null, "Sunrise");
        // Road gets id 3 and the tracks Dew and Ember.
        seed(main, 3, "Road", "Dew", "Ember");

        View tab = openPlaylistTab(main);
        // Three playlists: the two built-ins plus Road.
        assertEquals("3 playlists", ((TextView) tab.findViewById(R.id.countPlaylist)).getText().toString());
        // Recently played shows 0 songs because nothing has played yet.
        assertEquals("[My favourites, 1 songs, Recently played, 0 songs, Road, 2 songs]",
                AppHost.visibleTexts(tab.findViewById(R.id.rcvPlaylist)).toString());

        // A tap on the row's ViewItem starts CombinationFromPlaylistActivity with the playlist's
        // id and name as extras.
        row(tab, "Road").findViewById(R.id.ViewItem).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CombinationFromPlaylistActivity.class.getName(), open.getComponent().getClassName());
        // The default of 0 would show here if the id extra were missing.
        assertEquals(3L, open.getLongExtra("playlistID", 0));
        assertEquals("Road", open.getStringExtra("playlistName"));
    }

    @Test
    public void ownPlaylistRenamesAndDeletesButFavouritesAndRecentsHideBoth() throws Exception {
        MainActivity main = startWithTracks();
        seed(main, 3, "Road", "Dew");
        PlaylistRealmRepository playlists = new PlaylistRealmRepository(main);
        View tab = openPlaylistTab(main);

        // Both built-in sheets hide rename and delete; cancel closes each sheet before the next
        // one opens.
        for (String builtIn : new String[]{"My favourites", "Recently played"}) {
            Dialog sheet = openSheet(tab, builtIn);
            assertFalse(sheet.findViewById(R.id.btnRename).isShown());
            assertFalse(sheet.findViewById(R.id.btnDelete).isShown());
            sheet.cancel();
        }

        openSheet(tab, "Road").findViewById(R.id.btnRename).performClick();
        AppHost.settle();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.inputPlaylistName);
        // The rename dialog starts filled with the current name.
        assertEquals("Road", name.getText().toString());
        name.setText("Trip");
        rename.findViewById(R.id.btnYes).performClick();
        // Waits until the stored playlist 3 carries the new name before checking that the tab
        // shows it.
        AppHost.settleUntil(() -> "Trip".equals(playlists.getById(3).getPlayListName()));
        assertTrue(AppHost.visibleTexts(tab).contains("Trip"));

        openSheet(tab, "Trip").findViewById(R.id.btnDelete).performClick();
        AppHost.settle();
        // This btnDelete belongs to the confirm dialog, not to the sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnDelete).performClick();
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        // Deleting removes both the playlist and every track stored under id 3.
        AppHost.settleUntil(() -> playlists.getById(3) == null && combinations.getSize(3) == 0);
        assertFalse(AppHost.visibleTexts(tab).contains("Trip"));
        // Two are left, the built-ins.
        assertEquals("2 playlists", ((TextView) tab.findViewById(R.id.countPlaylist)).getText().toString());
    }

    @Test
    public void playlistSheetShufflesQueuesWhilePlayingAndCopiesIntoAnotherPlaylist() throws Exception {
        MainActivity main = startWithTracks();
        seed(main, 3, "Road", "Dew", "Ember");
        seed(main, 4, "Trip", "Lanterns");
        View tab = openPlaylistTab(main);

        // Nothing plays yet: add to queue starts nothing.
        openSheet(tab, "Trip").findViewById(R.id.btnAddToPlayQueue).performClick();
        AppHost.settle();
        assertNull(AppHost.service(PlayerAudioService.class));

        openSheet(tab, "Road").findViewById(R.id.btnPlayShuffle).performClick();
        // Shuffling Road queues its two tracks, and Dew must still be at index 0 even in shuffle
        // mode.
        AppHost.settleUntil(() -> PlayerAudioService.trackList.size() == 2);
        assertEquals("Dew", PlayerAudioService.trackList.get(0).getTitle());
        assertTrue(PrefersUtil.getInstance().getPlayerShuffle());

        openSheet(tab, "Trip").findViewById(R.id.btnAddToPlayQueue).performClick();
        AppHost.settleUntil(() -> PlayerAudioService.trackList.size() == 3);
        // Now that a player runs, Trip's one track, Lanterns, is added at index 2.
        assertEquals("Lanterns", PlayerAudioService.trackList.get(2).getTitle());

        openSheet(tab, "Road").findViewById(R.id.btnAddToPlayList).performClick();
        AppHost.settle();
        ViewGroup sheetList = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The Trip row is found by name in the add-to-playlist sheet's own list.
        row(sheetList, "Trip").findViewById(R.id.viewPlaylist).performClick();
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        // Trip grows from one track to three with Road's two, and Road still holds its two.
        AppHost.settleUntil(() -> combinations.getSize(4) == 3);
        assertEquals(2, combinations.getSize(3));
    }

    /** The app started on the Library tab, with the Tracks list loaded. */
    public static MainActivity startWithTracks() throws Exception {
        MainActivity main = AppHost.startMain();
        // Waits until all six sample tracks are rows of the Tracks list, which seed reads its
        // tracks from.
        AppHost.settleUntil(() -> ((RecyclerView) main.findViewById(R.id.rcvTracks)).getChildCount() == 6);
        return main;
    }

    /**
     * Stores a playlist (no name: keeps playlist 1 or 2) holding the Tracks tab's tracks with
     * these titles, through the app's repositories.
     */
    public static void seed(MainActivity main, long id, String name, String... titles) {
        PlaylistRealmRepository playlists = new PlaylistRealmRepository(main);
        // The listener is a proxy whose handler returns null for every call, so the repository's
        // callbacks do nothing here.
        CombinationRealmRepository combinations = new CombinationRealmRepository(main, (RealmOperationListener)
                Proxy.newProxyInstance(FragmentPlaylistTest.class.getClassLoader(), new Class<?>[]{RealmOperationListener.class}, (p, m, a) -> null));
        if (name != null) {
            PlaylistContent playlist = new PlaylistContent();
            playlist.setPlayListID(id);
            playlist.setPlayListName(name);
            playlists.saveAsync(playlist);
        }
        // New ids continue from the highest stored id, or from 0 when none is stored: with a
        // maximum of 5, two titles get ids 6 and 7.
        Number max = combinations.currentIdNum();
        long next = max == null ? 0 : max.longValue();
        // The expected count is the playlist's current size plus one per title, so seeding an
        // existing playlist such as 1 adds to what is already there.
        long size = combinations.getSize(id) + titles.length;
        for (String title : titles) {
            for (Combination item : ((AudioAdapter) ((RecyclerView) main.findViewById(R.id.rcvTracks)).getAdapter()).getAllItem()) {
                if (item.getTitle().equals(title)) {
                    // A fresh Combination copies the track's combi id, path, type and title, then
                    // gets its own row id and this playlist's id.
                    Combination track = new Combination(item.getCombiID(), item.getFilePath());
                    track.setType(item.getType());
                    track.setTitle(title);
                    track.setId(++next);
                    track.setPlayListID(id);
                    combinations.saveAsync(track);
                }
            }
        }
        // Waits until the playlist exists (ids 1 and 2 already do) and holds the expected count,
        // since each save finishes only later.
        AppHost.settleUntil(() -> playlists.getById(id) != null && combinations.getSize(id) == size);
    }

    /**
     * Presses the bottom bar's Playlist tab and returns the tab's screen once its rows show.
     */
    public static View openPlaylistTab(MainActivity main) {
        // The bottom bar's first child holds the item views, and index 1 among them is the
        // Playlist tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        AppHost.settle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(FragmentPlaylist.class.getSimpleName()).getView();
        RecyclerView list = tab.findViewById(R.id.rcvPlaylist);
        // Waits until every adapter item has a laid-out row, not just the first one.
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() == list.getAdapter().getItemCount());
        return tab;
    }

    public static View row(View list, String name) {
        // Accepts either a RecyclerView, such as the add-to-playlist sheet's list, or the whole
        // tab, whose list is rcvPlaylist.
        ViewGroup rows = list instanceof RecyclerView ? (ViewGroup) list : list.findViewById(R.id.rcvPlaylist);
        return AppHost.row(rows, R.id.tvPlaylistName, name);
    }

    private static Dialog openSheet(View tab, String name) {
        // The sheet is returned as the latest dialog after btnMore is pressed.
        row(tab, name).findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        return ShadowDialog.getLatestDialog();
    }
}
