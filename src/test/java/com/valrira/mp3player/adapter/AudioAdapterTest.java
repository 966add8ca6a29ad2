/*
 * Drives the main screen's track list under Robolectric. Each test starts the main activity and
 * waits for the track RecyclerView to have rows, then either taps a row or opens its "more"
 * dialog. It then asserts on the static state PlayerAudioService exposes (mediaPlayer, trackList,
 * position), on playlist rows read back through CombinationRealmRepository, and on toasts, dialogs
 * and started intents. The helpers build on each other: tracks finds the list, row picks a row by
 * its title text, play and moreSheet click inside that row, and delete goes through the sheet and
 * then a confirmation dialog.
 */
package com.valrira.mp3player.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.service.PlayerAudioService;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.media.MediaLibraryProvider;

/**
 * Jobs 4, 8 (track sheet), 10 and 11: a track row's tap and its "more" sheet (queue, info, share,
 * delete).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AudioAdapterTest {

    /**
     * Looks up stored rows by track id and playlist id: playlist 2 holds recents and playlist 1
     * holds favourites.
     */
    private CombinationRealmRepository recents;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // Built only after AppHost.reset, on whatever application AppHost.app returns at that
        // point.
        recents = new CombinationRealmRepository(AppHost.app());
    }

    @Test
    public void tappingATrackPlaysTheListFromItAndAddsItToRecents() throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView list = tracks(main);
        // Tapping one row queues the whole list, six tracks, with position pointing at the tapped
        // title rather than at the start.
        play(list, "blue hour");

        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        assertEquals(6, PlayerAudioService.trackList.size());
        assertEquals("blue hour", PlayerAudioService.trackList.get(PlayerAudioService.position).getTitle());
        // The tapped row's singer field is replaced by the now-playing string, which is how the
        // list marks the current track.
        assertEquals(main.getString(R.string.now_playing), text(row(list, "blue hour"), R.id.tvSinger));
        // Index 0 is the track that was tapped, as the queue order asserted in the next test
        // shows; its recents row is awaited through settleUntil instead of asserted at once.
        long id = PlayerAudioService.trackList.get(0).getCombiID();
        AppHost.settleUntil(() -> recents.isExists(id, 2));
    }

    @Test
    public void tappingATrackWhoseFileIsGoneOnlyShowsAToast() throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView list = tracks(main);
        // The file goes after the list has loaded, so the row is still shown; assertTrue makes
        // sure the delete really happened, or the toast check would prove nothing.
        assertTrue(new File(MediaLibraryProvider.getFolder(), "Evening/ember.wav").delete());
        play(list, "Ember");

        assertEquals(main.getString(R.string.play_file_noti), ShadowToast.getTextOfLatestToast());
        // A missing file must not start the player service at all.
        assertNull(AppHost.service(PlayerAudioService.class));
    }

    @Test
    public void addToPlayQueueAppendsATrackOnlyWhenItIsNotQueued() throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView list = tracks(main);
        play(list, "blue hour");
        // Sunrise leaves the queue through the queue sheet.
        main.findViewById(R.id.btnPlayQueueAudio).performClick();
        AppHost.settle();
        AppHost.row(main.findViewById(R.id.rcvPlayerQueue), R.id.title, "Sunrise").findViewById(R.id.btnRemoveTracks).performClick();
        AppHost.settle();
        // Six minus the removed Sunrise leaves five.
        assertEquals(5, PlayerAudioService.trackList.size());

        // Sunrise is no longer queued, so it is appended at the end.
        moreSheet(list, "Sunrise").findViewById(R.id.btnAddToPlayQueue).performClick();
        AppHost.settle();
        // Dew is already queued, so this click must leave the queue unchanged.
        moreSheet(list, "Dew").findViewById(R.id.btnAddToPlayQueue).performClick();
        AppHost.settle();
        // The five remaining titles keep their order, and the re-added Sunrise comes last.
        assertEquals(Arrays.asList("blue hour", "Dew", "Ember", "Lanterns", "Last Tram", "Sunrise"), titles(PlayerAudioService.trackList));
    }

    @Test
    public void infoShowsTheFileDetailsAndShareSendsItThroughTheFileProvider() throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView list = tracks(main);
        File file = new File(MediaLibraryProvider.getFolder(), "Morning/blue_hour.wav");
        assertTrue(file.setLastModified(1591012800000L)); // 2020-06-01 12:00 UTC

        moreSheet(list, "blue hour").findViewById(R.id.btnInfo).performClick();
        AppHost.settle();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("blue_hour.wav", text(info, R.id.tvTrackPath));
        // The info dialog splits the path: tvTrackPath shows only the file name, and tvPosition
        // shows the parent folder with a trailing slash.
        assertEquals(file.getParentFile().getAbsolutePath() + "/", text(info, R.id.tvPosition));
        assertEquals("First Light", text(info, R.id.tvAlbum));
        assertEquals("Anna Vale", text(info, R.id.tvArtist));
        assertEquals("15.7 KB", text(info, R.id.tvSize));
        assertEquals("wav", text(info, R.id.tvFormat));
        assertEquals("0:02", text(info, R.id.tvLength));
        // Formatted from the last-modified time set above, not from any value stored in the media
        // index.
        assertEquals("Monday, 01 June, 2020", text(info, R.id.tvDate));
        // The info dialog is closed before the sheet is opened again, so the share click is
        // checked on its own.
        info.dismiss();

        moreSheet(list, "blue hour").findViewById(R.id.btnShare).performClick();
        AppHost.settle();
        // Share starts a chooser that wraps an ACTION_SEND intent.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, not a file path; its
        // path still ends in folder and file name.
        assertEquals("content", uri.getScheme());
        assertEquals("com.valrira.mp3player.provider", uri.getAuthority());
        // The path is passed as the failure message so a mismatch shows what was sent.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Morning/blue_hour.wav"));
    }

    @Test
    public void deletingThePlayingTrackRemovesItEverywhereAndSkipsToTheNext() throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView list = tracks(main);
        play(list, "blue hour");
        Combination track = PlayerAudioService.trackList.get(0);
        long id = track.getCombiID();
        Combination favourite = new Combination();
        // 100 is this row's own key; the track id is set separately, and playlist 1 makes it a
        // favourite.
        favourite.setId(100);
        favourite.setCombiID(id);
        favourite.setPlayListId(1);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(favourite);
        realm.commitTransaction();
        // Both the recents and the favourites row must exist first, or their absence after the
        // delete would prove nothing.
        AppHost.settleUntil(() -> recents.isExists(id, 2) && recents.isExists(id, 1));

        delete(list, "blue hour");

        // The delete removes the file from disk, its MediaStore row and both playlist rows.
        assertFalse(new File(track.getFilePath()).exists());
        assertEquals(0, mediaRows(main, id));
        AppHost.settleUntil(() -> !recents.isExists(id, 2) && !recents.isExists(id, 1));
        assertEquals(Arrays.asList("Dew", "Ember", "Lanterns", "Last Tram", "Sunrise"), AppHost.rowTexts(list, R.id.tvTracksName));
        assertEquals(Arrays.asList("Dew", "Ember", "Lanterns", "Last Tram", "Sunrise"), titles(PlayerAudioService.trackList));
        // The deleted track was current, so playback moves on to the next title, Dew, and keeps
        // going.
        assertEquals("Dew", PlayerAudioService.trackList.get(PlayerAudioService.position).getTitle());
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
    }

    @Test
    public void deletingTheOnlyQueuedTrackStopsThePlayer() throws Exception {
        // A folder holding a single copied file, so the queue has exactly one track; its row is
        // found by the title "blue_hour".
        File music = Files.createTempDirectory("one").toFile();
        Files.copy(new File(AppHost.SAMPLE, "music/Morning/blue_hour.wav").toPath(), new File(music, "blue_hour.wav").toPath());
        Activity main = AppHost.startMain(music);
        RecyclerView list = tracks(main);
        play(list, "blue_hour");
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());

        delete(list, "blue_hour");

        // With nothing left to skip to, the service is gone, the static player is cleared and the
        // bottom player sheet is hidden.
        assertNull(AppHost.service(PlayerAudioService.class));
        assertNull(PlayerAudioService.mediaPlayer);
        assertFalse(main.findViewById(R.id.playerBottomSheetAudio).isShown());
    }

    private static void play(RecyclerView list, String title) {
        // The click goes to the row's viewTracks child, not the row view itself.
        row(list, title).findViewById(R.id.viewTracks).performClick();
        AppHost.settle();
    }

    private static void delete(RecyclerView list, String title) {
        // Two dialogs are involved: the sheet's delete button opens a confirmation dialog, which
        // shows the track name and has its own btnDelete.
        moreSheet(list, title).findViewById(R.id.btnDelete).performClick();
        AppHost.settle();
        // Taken after the first click, so this is the confirmation dialog rather than the sheet.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(title, text(confirm, R.id.tracksName));
        confirm.findViewById(R.id.btnDelete).performClick();
        AppHost.settle();
    }

    private static int mediaRows(Activity main, long id) {
        // Selects by _ID built from the long id; try-with-resources closes the cursor after the
        // count is read.
        try (Cursor cursor = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Media._ID + "=" + id, null, null)) {
            return cursor.getCount();
        }
    }

    private static RecyclerView tracks(Activity main) {
        RecyclerView list = main.findViewById(R.id.rcvTracks);
        // Rows are looked up by text, so this waits until the list is shown and has at least one
        // child view.
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    private static Dialog moreSheet(RecyclerView list, String title) {
        row(list, title).findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        // The sheet is whichever dialog opened last after the btnMore click.
        return ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, String title) {
        return AppHost.row(list, R.id.tvTracksName, title);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Separate from the View overload because Dialog is not a View.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<String> titles(List<Combination> tracks) {
        List<String> titles = new ArrayList<>();
        for (Combination track : tracks) {
            titles.add(track.getTitle());
        }
        return titles;
    }
}
