/*
 * Writes playlist 1 under another name, runs the application's onCreate again, and checks that
 * there are still two playlists, that playlist 1 keeps the new name and that playlist 2 is
 * Recents. flushStorage is called after each write step and after onCreate, before anything is
 * read.
 */
package com.valrira.mp3player.base;

import static org.junit.Assert.assertEquals;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The application's start creates playlists 1 (favourites) and 2 (Recents) once: a later start
 * neither adds them again nor overwrites them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void nextStartKeepsPlaylistsOneAndTwoWithoutDuplicatesOrOverwrite() throws InterruptedException {
        PlaylistRealmRepository playlists = new PlaylistRealmRepository(AppHost.app());
        AppHost.flushStorage();
        PlaylistContent favourites = new PlaylistContent();
        favourites.setPlayListID(1L);
        favourites.setPlayListName("Loved");
        // Same id 1 as the favourites playlist, so this replaces its name with one the start would
        // not write.
        playlists.updateAsync(favourites);
        AppHost.flushStorage();

        // A second start on the same storage.
        AppHost.app().onCreate();
        AppHost.flushStorage();

        assertEquals(2L, playlists.getCount());
        assertEquals("Loved", playlists.getById(1).getPlayListName());
        assertEquals("Recents", playlists.getById(2).getPlayListName());
    }

}
