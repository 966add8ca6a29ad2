package com.valrira.mp3player.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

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
        flush();
        PlaylistContent favourites = new PlaylistContent();
        favourites.setPlayListID(1L);
        favourites.setPlayListName("Loved");
        playlists.updateAsync(favourites);
        flush();

        AppHost.app().onCreate();
        flush();

        assertEquals(2L, playlists.getCount());
        assertEquals("Loved", playlists.getById(1).getPlayListName());
        assertEquals("Recents", playlists.getById(2).getPlayListName());
    }

    /**
     * Waits until the async writes queued so far have run and reported on the main looper (a
     * marker transaction queued last finishes last).
     */
    private static void flush() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        Realm.getDefaultInstance().executeTransactionAsync(realm -> { }, () -> done.set(true), error -> done.set(true));
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.get() && System.currentTimeMillis() < deadline) {
            Thread.sleep(2);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue("async writes did not finish", done.get());
    }
}
