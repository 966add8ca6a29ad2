/*
 * Exercises CombinationRealmRepository, PlaylistRealmRepository and TempRealmRepository directly.
 * Writes go through their async methods, and each batch is followed by AppHost.flushStorage before
 * the synchronous getters read back. RecordingListener appends one word per callback into the
 * shared reports list, so the tests can count and check completion reports. Unlike the other
 * classes here, setUp does not call AppHost.reset.
 */
package com.valrira.mp3player.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.database.repository.TempRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The playlist storage rules, through the repositories as the app calls them. The application
 * (BaseApplication) has configured the default Realm and queued playlists 1 and 2.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistStorageTest {

    private Context context;
    private CombinationRealmRepository combinations;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        context = RuntimeEnvironment.getApplication();
        combinations = new CombinationRealmRepository(context, new RecordingListener(reports));
        // Flushed up front so the application's queued playlists are stored before any count is
        // read.
        AppHost.flushStorage();
    }

    @Test
    public void saveAsyncUpsertsByIdAndReportsEachSave() throws InterruptedException {
        // With no rows, currentIdNum gives null rather than 0.
        assertNull(combinations.currentIdNum());
        assertFalse(combinations.isExists(100, 5));

        combinations.saveAsync(track(1, 100, 5, 0));
        combinations.saveAsync(track(2, 101, 5, 0));
        AppHost.flushStorage();
        // One report per save; a save is reported as an update rather than a save.
        assertEquals(2, reports.size());
        assertEquals("updateCompleted", reports.get(0));
        // currentIdNum is the highest row id saved, here 2.
        assertEquals(2L, combinations.currentIdNum().longValue());
        assertEquals(2, combinations.getSize(5));
        assertTrue(combinations.isExists(100, 5));

        // Same id: the row is replaced, not added.
        combinations.saveAsync(track(1, 102, 5, 0));
        AppHost.flushStorage();
        assertEquals(3, reports.size());
        assertEquals(2, combinations.getSize(5));
        assertFalse(combinations.isExists(100, 5));
        assertTrue(combinations.isExists(102, 5));
        // Playlist 6 got nothing, so its size is 0.
        assertEquals(0, combinations.getSize(6));
    }

    @Test
    public void recentsAreNewestFirstOtherPlaylistsByIdDescending() throws InterruptedException {
        combinations.saveAsync(track(10, 200, 2, 300));
        combinations.saveAsync(track(11, 201, 2, 100));
        combinations.saveAsync(track(12, 202, 2, 200));
        combinations.saveAsync(track(20, 200, 7, 900));
        combinations.saveAsync(track(22, 201, 7, 100));
        combinations.saveAsync(track(21, 202, 7, 500));
        AppHost.flushStorage();

        // Playlist 2 sorts by date added, newest first: 10 (300), 12 (200), 11 (100).
        assertEquals("[10, 12, 11]", ids(combinations.getByPlaylistID(2)));
        // Other playlists sort by row id descending; the dates here run the other way (20 has 900,
        // 22 has 100), so a date sort would give the reverse order.
        assertEquals("[22, 21, 20]", ids(combinations.getByPlaylistID(7)));
        // An unknown playlist gives an empty list, not null.
        assertEquals("[]", ids(combinations.getByPlaylistID(8)));
    }

    @Test
    public void deleteAsyncRemovesOnlyThatPlaylistsRow() throws InterruptedException {
        combinations.saveAsync(track(1, 100, 5, 0));
        combinations.saveAsync(track(2, 100, 6, 0));
        combinations.saveAsync(track(3, 101, 5, 0));
        AppHost.flushStorage();

        // Deletes by track id and playlist id together, so the row with track 100 in playlist 6
        // survives.
        combinations.deleteAsync(100, 5);
        // No such row: the transaction fails and nothing is deleted.
        combinations.deleteAsync(999, 5);
        AppHost.flushStorage();
        assertFalse(combinations.isExists(100, 5));
        assertTrue(combinations.isExists(100, 6));
        assertTrue(combinations.isExists(101, 5));
        // Of playlist 5's two rows, only track 101 remains.
        assertEquals(1, combinations.getSize(5));
    }

    @Test
    public void playlistCreateRenameAndDeleteWithItsTracks() throws InterruptedException {
        PlaylistRealmRepository playlists = new PlaylistRealmRepository(context);
        // Playlists 1 (favourites) and 2 (Recents) come from the application's start.
        assertEquals(2L, playlists.getCount());
        assertEquals("Recents", playlists.getById(2).getPlayListName());

        // One past the highest playlist id; with playlists 1 and 2 stored this is 3.
        long id = playlists.currentIdNum().longValue() + 1;
        playlists.saveAsync(playlist(id, "Road"));
        combinations.saveAsync(track(1, 100, id, 0));
        combinations.saveAsync(track(2, 101, id, 0));
        combinations.saveAsync(track(3, 100, 1, 0));
        AppHost.flushStorage();
        assertEquals(3L, playlists.getCount());
        assertEquals("Road", playlists.getById(id).getPlayListName());
        // getAll puts the new playlist third, after 1 and 2.
        assertEquals(id, playlists.getAll().get(2).getPlayListID());

        // updateAsync on an existing id renames it in place; the count stays 3.
        playlists.updateAsync(playlist(id, "Trip"));
        AppHost.flushStorage();
        assertEquals(3L, playlists.getCount());
        assertEquals("Trip", playlists.getById(id).getPlayListName());

        // As the playlist screen deletes: the playlist row, then all of its tracks.
        playlists.deleteByPlaylistID(id);
        combinations.deleteMultiByPlaylistID(id);
        AppHost.flushStorage();
        assertNull(playlists.getById(id));
        assertEquals(2L, playlists.getCount());
        assertEquals(0, combinations.getSize(id));
        // Track 100's row in favourites is untouched by deleting the other playlist's tracks.
        assertTrue(combinations.isExists(100, 1));
    }

    @Test
    public void tempRepositoryBuiltWithAListenerKeepsRowsApartFromTheDefaultRealm() throws InterruptedException {
        TempRealmRepository temp = new TempRealmRepository(context, new RecordingListener(reports));
        ArrayList<Combination> rows = new ArrayList<>();
        rows.add(track(1, 100, 5, 0));
        temp.saveAsync(rows);
        AppHost.flushStorage();
        assertTrue(temp.isExistsByID(100));
        // The temp repository's row is not visible through the default-Realm repository.
        assertFalse(combinations.isExistsByID(100));
    }

    /**
     * id is the row key, combiID the track, playListId the owning playlist, dateAdded the Recents
     * sort key.
     */
    private static Combination track(long id, long combiID, long playListId, long dateAdded) {
        Combination combination = new Combination();
        combination.setId(id);
        combination.setCombiID(combiID);
        combination.setPlayListId(playListId);
        combination.setDate_added(dateAdded);
        return combination;
    }

    private static PlaylistContent playlist(long id, String name) {
        PlaylistContent playlist = new PlaylistContent();
        playlist.setPlayListID(id);
        playlist.setPlayListName(name);
        return playlist;
    }

    private static String ids(List<Combination> rows) {
        List<Long> ids = new ArrayList<>();
        for (Combination row : rows) {
            ids.add(row.getId());
        }
        return ids.toString();
    }

    /**
     * Records only which callback ran; error messages are dropped.
     */
    private static final class RecordingListener implements RealmOperationListener {
        private final List<String> reports;

        RecordingListener(List<String> reports) {
            this.reports = reports;
        }

        @Override public void onSaveCompleted(long id) { reports.add("saveCompleted"); }
        @Override public void onSaveFailed(String errorMessage) { reports.add("saveFailed"); }
        @Override public void onUpdateCompleted() { reports.add("updateCompleted"); }
        @Override public void onUpdateFailed(String errorMessage) { reports.add("updateFailed"); }
        @Override public void onDeleteCompleted() { reports.add("deleteCompleted"); }
        @Override public void onDeleteFailed(String errorMessage) { reports.add("deleteFailed"); }
    }
}
