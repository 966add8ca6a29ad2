/*
 * Tests the Library's Folders page and holds the static helpers that the artist and genre tests
 * also use. openTab presses a tab, finds the Library fragment by its class's simple name as tag,
 * and waits for the page's RecyclerView to show rows. sheetAction opens a row's more sheet,
 * presses one button and waits until the page's loader 100 is gone. The assert helpers then read
 * PlayerAudioService's static trackList, position and mediaPlayer, the PrefersUtil settings, the
 * playlist repository or the started intents. Because that player state is static, each test
 * relies on setUp, and the queue checks need a player started by a shuffle first.
 */
package com.valrira.mp3player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.service.PlayerAudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import host.media.MediaLibraryProvider;

import org.simple.eventbus.EventBus;

/**
 * Jobs 12 (Folders tab, a folder's tracks, its sheet), 13 (delete a folder) and 8's folder part;
 * its helpers walk the Library's tabs and sheets for the album, artist and genre tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFolderAudioTest {

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so every test begins with AppHost.reset and not with
        // what the previous test left behind.
        AppHost.reset();
    }

    @Test
    public void foldersShowTheirCountsAndAFolderListsItsTracks() throws Exception {
        MainActivity main = AppHost.startMain();
        // Tab index 1 is Folders; each row reads as the folder name followed by its track count.
        RecyclerView folders = openTab(main, 1, FragmentFolderAudio.class);
        assertEquals("[Morning, 3, Evening, 3]", texts(folders));

        row(folders, "Evening").performClick();
        assertOpensWith(main, "Evening", "[Ember, Lanterns, Last Tram]");
    }

    @Test
    public void aFolderListsOnlyTheTracksDirectlyInIt() throws Exception {
        // Evening holds one track, its subfolder Late one, and Evenings, whose name begins with
        // Evening, one.
        Path music = Files.createTempDirectory("music");
        // Each pair is a source under the sample music and a target under the temp tree. The
        // second pair sends lanterns into the subfolder Evening/Late, and the third puts dew into
        // Evenings, so a match on the path prefix Evening would also count them.
        String[][] copies = {{"Evening/ember.wav", "Evening/ember.wav"},
                {"Evening/lanterns.wav", "Evening/Late/lanterns.wav"}, {"Morning/dew.wav", "Evenings/dew.wav"}};
        for (String[] copy : copies) {
            // Parents are made first because Files.copy does not create missing directories.
            Files.createDirectories(music.resolve(copy[1]).getParent());
            Files.copy(new File(AppHost.SAMPLE, "music/" + copy[0]).toPath(), music.resolve(copy[1]));
        }
        // The app starts on this temp tree instead of the default sample library.
        MainActivity main = AppHost.startMain(music.toFile());
        RecyclerView folders = openTab(main, 1, FragmentFolderAudio.class);
        // Three folders, each counting only the one track directly inside it; Late is listed on
        // its own and is not folded into Evening.
        assertEquals("[Evenings, 1, Evening, 1, Late, 1]", texts(folders));

        row(folders, "Evening").performClick();
        // Only ember is listed: neither lanterns from Late nor dew from Evenings.
        assertOpensWith(main, "Evening", "[ember]");
    }

    @Test
    public void folderAndGenrePagesStopReloadingOnceTheirScreenIsGone() throws Exception {
        AppHost.startMain();
        // A second MainActivity is built and torn down, and the two lists checked below belong to
        // its pages, not to main's.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView folders = openTab(app.get(), 1, FragmentFolderAudio.class);
        RecyclerView genres = openTab(app.get(), 4, FragmentGenresAudio.class);
        // Destroying the activity removes the screen that both pages were on.
        app.pause().stop().destroy();

        // Posts an empty payload under the tag delete_audio_file on the default bus and lets it
        // run; both lists of the gone screen must still be VISIBLE afterwards.
        EventBus.getDefault().post("", "delete_audio_file");
        AppHost.settle();
        assertEquals(View.VISIBLE, folders.getVisibility());
        assertEquals(View.VISIBLE, genres.getVisibility());
    }

    @Test
    public void folderSheetShufflesQueuesWithoutDuplicatesAddsToPlaylistAndShares() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView folders = openTab(main, 1, FragmentFolderAudio.class);
        // No player running: nothing is queued and no player starts.
        sheetAction(row(folders, "Evening"), R.id.btnAddToPlayQueue);
        assertNull(AppHost.service(PlayerAudioService.class));
        assertTrue(PlayerAudioService.trackList.isEmpty());

        sheetAction(row(folders, "Morning"), R.id.btnPlayShuffle);
        // Shuffling Morning starts the player on its three tracks.
        assertPlaying("[Dew, Sunrise, blue hour]");
        sheetAction(row(folders, "Evening"), R.id.btnAddToPlayQueue);
        sheetAction(row(folders, "Morning"), R.id.btnAddToPlayQueue);
        // Evening's three tracks are added and Morning's are not repeated, giving six distinct
        // titles, each once.
        assertQueue("[Dew, Ember, Lanterns, Last Tram, Sunrise, blue hour]");

        sheetAction(row(folders, "Evening"), R.id.btnAddToPlayList);
        // Playlist 1 ends with exactly Evening's three tracks.
        assertAddedToFavourites("[Ember, Lanterns, Last Tram]");

        sheetAction(row(folders, "Evening"), R.id.btnShare);
        // Sharing Evening sends its three files as content URIs in one ACTION_SEND_MULTIPLE.
        assertShared(main, Intent.ACTION_SEND_MULTIPLE, 3);
    }

    @Test
    public void deletingAnInternalFolderRemovesItsFilesAndRowsAndReloadsTheLists() throws Exception {
        // Here the files sit under storage/emulated/0, where folder deletion goes ahead; on the
        // default library the last test shows it is refused.
        MainActivity main = startMainOnInternalStorage();
        // The Evening folder under the provider's root, read after deletion to see what is left in
        // it.
        File evening = new File(MediaLibraryProvider.getFolder(), "storage/emulated/0/Evening");
        RecyclerView folders = openTab(main, 1, FragmentFolderAudio.class);
        sheetAction(row(folders, "Evening"), R.id.btnPlayShuffle);
        sheetAction(row(folders, "Morning"), R.id.btnAddToPlayQueue);
        // Evening was shuffled first and Morning queued after it, so the queue holds the three
        // Evening tracks and then the three Morning ones.
        assertPlaying("[Dew, Ember, Lanterns, Last Tram, Sunrise, blue hour]");
        // Repeat mode, on a Morning track: the Evening ones come before it in the queue.
        main.findViewById(R.id.btnListenOption).performClick();
        // Presses Next until position reaches 3, the first slot after Evening's three (0 to 2),
        // settling after each press so the next check sees the new position.
        while (PlayerAudioService.position < 3) {
            main.findViewById(R.id.btnNextAudio).performClick();
            AppHost.settle();
        }
        // The id of the playing Morning track, used later to prove that the same track still plays
        // after entries ahead of it are removed.
        long playing = PrefersUtil.getInstance().getCombination().getCombiID();

        sheetAction(row(folders, "Evening"), R.id.btnDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog names the folder in its tvRemind text.
        assertEquals("Delete the folder Evening?", ((TextView) confirm.findViewById(R.id.tvRemind)).getText().toString());
        confirm.findViewById(R.id.btnDelete).performClick();
        // Confirming swaps in a ProgressDialog while the deletion runs; the next step waits until
        // it closes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        AppHost.settleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The folder itself is kept, but it is empty.
        assertEquals(0, evening.listFiles().length);
        // The media provider keeps only Morning's three rows of the original six.
        assertEquals(3, count(main, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals("[Morning, 3]", texts(folders));
        // The running player keeps playing the rest of its queue.
        assertQueue("[Dew, Sunrise, blue hour]");
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        // With the Evening entries removed, the playing track's index must have moved with it, and
        // the saved queue position must match that index.
        assertEquals(playing, PlayerAudioService.trackList.get(PlayerAudioService.position).getCombiID());
        assertEquals(PlayerAudioService.position, PrefersUtil.getInstance().getCurrentPlayerQueue());
        RecyclerView tracks = openTab(main, 0, FragmentTracks.class);
        // Tracks is tab index 0; the wait lasts until its reload leaves exactly three rows.
        AppHost.settleUntil(() -> tracks.getChildCount() == 3);
        assertEquals("[blue hour, Dew, Sunrise]", titles(tracks).toString());
    }

    @Test
    public void deletingAFolderOnTheMemoryCardIsRefused() throws Exception {
        MainActivity main = AppHost.startMain();
        RecyclerView folders = openTab(main, 1, FragmentFolderAudio.class);

        sheetAction(row(folders, "Evening"), R.id.btnDelete);
        // The default library is not under storage/emulated/0, so delete only shows this toast:
        // all six media rows and both folders remain.
        assertEquals("Can't delete this folder", ShadowToast.getTextOfLatestToast());
        assertEquals(6, count(main, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI));
        assertEquals("[Morning, 3, Evening, 3]", texts(folders));
    }

    /**
     * As AppHost.startMain, with the sample music on the device's internal storage
     * (storage/emulated/0).
     */
    private static MainActivity startMainOnInternalStorage() throws Exception {
        // Copies each non-comment entry of the sample index.tsv under storage/emulated/0 inside a
        // temp device root, and writes a matching index.tsv there.
        Path device = Files.createTempDirectory("device");
        List<String> index = new ArrayList<>();
        for (String line : Files.readAllLines(new File(AppHost.SAMPLE, "music/index.tsv").toPath())) {
            // Lines starting with # are skipped; the first tab-separated field is the path under
            // music, so Evening/ember.wav becomes storage/emulated/0/Evening/ember.wav.
            String file = line.startsWith("#") ? null : "storage/emulated/0/" + line.split("\t")[0];
            if (file != null) {
                Files.createDirectories(device.resolve(file).getParent());
                Files.copy(new File(AppHost.SAMPLE, "music/" + line.split("\t")[0]).toPath(), device.resolve(file));
                // The whole line is kept with only its path prefixed, so the other columns carry
                // over unchanged.
                index.add("storage/emulated/0/" + line);
            }
        }
        Files.write(device.resolve("index.tsv"), index, StandardCharsets.UTF_8);
        return AppHost.startMain(device.toFile());
    }

    /**
     * Presses the Library tab at this index and waits for the page's list to fill.
     */
    public static RecyclerView openTab(MainActivity main, int index, Class<? extends Fragment> page) {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Clicking the tab's own view goes through the same path as a user's tap, instead of
        // selecting the tab from code.
        tabs.getTabAt(index).view.performClick();
        AppHost.settle();
        // The pages are child fragments of the Library fragment, so they are searched in its child
        // fragment manager.
        Fragment audio = main.getSupportFragmentManager().findFragmentByTag(FragmentAudio.class.getSimpleName());
        View view = null;
        // The page is matched by class; if no page matches, view stays null and the lookup below
        // throws.
        for (Fragment fragment : audio.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                view = fragment.getView();
            }
        }
        // Only the Tracks page uses rcvTracks; every other page passed here has its list under
        // rcvTracksFolder.
        RecyclerView list = view.findViewById(page == FragmentTracks.class ? R.id.rcvTracks : R.id.rcvTracksFolder);
        // Waits until the list is shown and has at least one row, so callers can read rows
        // straight away.
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    /**
     * The row of the list whose name (tvFolderName) is this.
     */
    public static View row(RecyclerView list, String name) {
        // Artist and genre rows also keep their names in tvFolderName, so this one lookup serves
        // every page.
        return AppHost.row(list, R.id.tvFolderName, name);
    }

    /**
     * Opens the row's "more" sheet, presses the sheet's button and lets the action run.
     */
    public static void sheetAction(View row, int button) {
        row.findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        // The latest dialog is the sheet that btnMore just opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        // The sheet's actions load the tracks with the page's loader 100, which goes once they
        // are handed over.
        LoaderManager loaders = LoaderManager.getInstance(FragmentManager.findFragment(row));
        AppHost.settleUntil(() -> loaders.getLoader(100) == null);
        // One more settle after the loader is gone lets the work queued by the hand-over run
        // before the sheet is checked.
        AppHost.settle();
        // Every sheet action closes the sheet.
        assertFalse(sheet.isShowing());
    }

    /**
     * The row's tap opened the track list under this title, listing these tracks.
     */
    static void assertOpensWith(MainActivity main, String title, String tracks) {
        AppHost.settle();
        // The toolbar title shows the name of the opened folder, artist or genre.
        assertEquals(title, ((TextView) main.findViewById(R.id.titleToolbar)).getText().toString());
        // All three kinds open the same FragmentAudioFromFolder, found by tag on the activity's
        // own fragment manager.
        RecyclerView list = main.getSupportFragmentManager()
                .findFragmentByTag(FragmentAudioFromFolder.class.getSimpleName()).getView().findViewById(R.id.recyclerView);
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() > 0);
        assertEquals(tracks, titles(list).toString());
    }

    /**
     * The player service plays one of these tracks, in shuffle mode, with these tracks queued.
     */
    public static void assertPlaying(String tracks) {
        // Waits for the service to exist and for its static mediaPlayer to be playing before the
        // static queue is read.
        AppHost.settleUntil(() -> AppHost.service(PlayerAudioService.class) != null
                && PlayerAudioService.mediaPlayer != null && PlayerAudioService.mediaPlayer.isPlaying());
        assertQueue(tracks);
        // The track at the service's position must be the one PrefersUtil saved as current, and
        // the saved shuffle flag must be on.
        Combination playing = PlayerAudioService.trackList.get(PlayerAudioService.position);
        assertEquals(playing.getCombiID(), PrefersUtil.getInstance().getCombination().getCombiID());
        assertTrue(PrefersUtil.getInstance().getPlayerShuffle());
    }

    /**
     * The play queue holds these titles (sorted), each once.
     */
    public static void assertQueue(String tracks) {
        AppHost.settle();
        // A TreeSet sorts the titles in String order (uppercase first, so blue hour comes last)
        // and drops duplicates; comparing its size with the list size proves that each title is
        // queued only once.
        TreeSet<String> titles = new TreeSet<>();
        for (Combination track : PlayerAudioService.trackList) {
            titles.add(track.getTitle());
        }
        assertEquals(tracks, titles.toString());
        assertEquals(titles.size(), PlayerAudioService.trackList.size());
    }

    /**
     * The add-to-playlist sheet is up: picking My favourites stores these tracks there.
     */
    public static void assertAddedToFavourites(String tracks) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView playlists = sheet.findViewById(R.id.recyclerView);
        // The first row must be My favourites, and its stored tracks are read back under playlist
        // id 1.
        assertEquals("My favourites", ((TextView) playlists.getChildAt(0).findViewById(R.id.tvPlaylistName)).getText().toString());
        playlists.getChildAt(0).findViewById(R.id.viewPlaylist).performClick();
        CombinationRealmRepository repository = new CombinationRealmRepository(AppHost.app());
        // Waits until playlist 1 holds any track, because the save finishes only after the click.
        AppHost.settleUntil(() -> repository.getSize(1) > 0);
        TreeSet<String> titles = new TreeSet<>();
        for (Combination track : repository.getByPlaylistID(1)) {
            titles.add(track.getTitle());
        }
        assertEquals(tracks, titles.toString());
    }

    /**
     * The share chooser was started with this action on that many of the app's content URIs.
     */
    static void assertShared(MainActivity main, String action, int files) {
        // A one-slot array lets the lambda keep the last intent it read across settleUntil's
        // repeated calls.
        Intent[] started = new Intent[1];
        AppHost.settleUntil(() -> {
            // Drains the started intents and skips any that is not a chooser; it returns false
            // when none is left, so settling goes on until a chooser appears.
            while (started[0] == null || !Intent.ACTION_CHOOSER.equals(started[0].getAction())) {
                if ((started[0] = shadowOf(main).getNextStartedActivity()) == null) {
                    return false;
                }
            }
            return true;
        });
        Intent chooser = started[0];
        // The real share intent is carried inside the chooser as EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, share.getAction());
        assertEquals("audio/*", share.getType());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(files, streams.size());
        // Only the first URI is checked: its authority must be the app's own provider.
        assertEquals("com.valrira.mp3player.provider", streams.get(0).getAuthority());
    }

    /**
     * The texts shown on the list's rows. (The pager's page is not drawn into place here, so
     * AppHost.visibleTexts does not see it.)
     */
    static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        // A shown, non-empty TextView adds its text; any other ViewGroup is walked depth-first, so
        // the texts come out in layout order, the name and then the count of each row.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static List<String> titles(RecyclerView list) {
        // The tvTracksName text of each row, in list order.
        return AppHost.rowTexts(list, R.id.tvTracksName);
    }

    private static int count(MainActivity main, Uri uri) {
        // Null projection and selection count every row under the URI, and try-with-resources
        // closes the cursor.
        try (Cursor cursor = main.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
