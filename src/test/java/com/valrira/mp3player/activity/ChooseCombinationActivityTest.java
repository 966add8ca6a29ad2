/*
 * Tests the create-playlist flow from the Playlist tab through the track picker, and the picker
 * opened from a playlist's header. Each test starts from AppHost.reset(), seeds playlists through
 * FragmentPlaylistTest, then drives the picker with open, tap and click, reading the toolbar
 * counter after each step. Every test then checks the saved rows through the Realm repositories.
 * The picker is expected to show six library tracks, so select-all counts reach 6.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.fragment.FragmentPlaylistTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 19: creating a playlist (name dialog, then the track picker: select one, select all,
 * search) and the picker's selection and id rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class ChooseCombinationActivityTest {

    /**
     * Set by open and read by the helpers, so open must run before tap, title or titles.
     */
    private ChooseCombinationActivity picker;
    private ViewGroup rows;

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    /**
     * Playlist 7 is seeded first, so the new playlist must take id 8, one above the highest
     * existing id.
     */
    @Test
    public void createdPlaylistGetsTheNextIdAndThePickedTracks() throws Exception {
        MainActivity main = FragmentPlaylistTest.startWithTracks();
        FragmentPlaylistTest.seed(main, 7, "Old", "Sunrise");
        View tab = FragmentPlaylistTest.openPlaylistTab(main);

        tab.findViewById(R.id.btnCreatePlayList).performClick();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputPlaylistName)).setText("Road");
        dialog.findViewById(R.id.btnYes).performClick();
        // The name dialog's confirm starts the picker, so the next started activity is the intent
        // to build it from.
        open(shadowOf(main).getNextStartedActivity());

        View checkAll = picker.findViewById(R.id.viewCheckAll);
        tap("Dew");
        assertEquals("1 selected", title());
        // Select-all checks all six rows, and a second click clears all of them, including the row
        // tapped earlier.
        click(checkAll);
        assertEquals("6 selected", title());
        click(checkAll);
        assertEquals("0 selected", title());
        tap("Dew");
        picker.findViewById(R.id.btnSearch).performClick();
        ((EditText) picker.findViewById(R.id.edtSearch)).setText("tom");
        AppHost.settleUntil(() -> titles().toString().equals("[Ember, Lanterns, Last Tram]"));
        // While a search is open the select-all control is hidden, so only single taps can change
        // the selection.
        assertFalse(checkAll.isShown());
        tap("Lanterns");
        // The count reaches 2 because Dew, picked before the search, stays selected while its row
        // is filtered out.
        assertEquals("2 selected", title());

        picker.findViewById(R.id.btnAddToPlayList).performClick();
        assertTrue(picker.isFinishing());
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        PlaylistRealmRepository playlists = new PlaylistRealmRepository(main);
        // Saving runs asynchronously, so the test waits until playlist 8 exists and holds both
        // tracks before reading it.
        AppHost.settleUntil(() -> playlists.getById(8) != null && combinations.getSize(8) == 2);
        assertEquals("Road", playlists.getById(8).getPlayListName());
        List<String> saved = new ArrayList<>();
        for (Combination track : combinations.getByPlaylistID(8)) {
            saved.add(track.getId() + " " + track.getTitle());
        }
        // Each entry is the track id and title, and the expected order puts the later pick,
        // Lanterns, first.
        assertEquals("[3 Lanterns, 2 Dew]", saved.toString());
        // Playlist 7 still has its single seeded track, so the save touched only the new playlist.
        assertEquals(1, combinations.getSize(7));
        AppHost.settleUntil(() -> AppHost.visibleTexts(tab).contains("Road"));
        assertEquals("2 songs", ((TextView) FragmentPlaylistTest.row(tab, "Road").findViewById(R.id.tvSize)).getText().toString());
    }

    @Test
    public void unselectingCountsAndTracksAlreadyInThePlaylistAreSkipped() throws Exception {
        MainActivity main = FragmentPlaylistTest.startWithTracks();
        // Playlist 3 already holds Dew, so selecting all six tracks should add only the five
        // missing ones.
        FragmentPlaylistTest.seed(main, 3, "Road", "Dew");
        // As the opened playlist's header "+" starts the picker.
        open(new Intent(main, ChooseCombinationActivity.class).putExtra("playlistName", "Road")
                .putExtra("type", "inPlaylist").putExtra("playlistID", 3L));
        tap("Ember");
        // A second tap on the same row unselects it, so the counter drops back to 0.
        tap("Ember");
        assertEquals("0 selected", title());
        click(picker.findViewById(R.id.viewCheckAll));
        assertTrue(((CheckBox) rows.getChildAt(5).findViewById(R.id.checkboxTracks)).isChecked());

        picker.findViewById(R.id.btnAddToPlayList).performClick();
        CombinationRealmRepository combinations = new CombinationRealmRepository(main);
        AppHost.settleUntil(() -> combinations.getSize(3) == 6);
        // The extra 500 ms and the second check show that no late write pushes the count past 6.
        AppHost.advance(500);
        assertEquals(6, combinations.getSize(3));
    }

    /**
     * Checks that the intent targets the picker, builds it through create, start and resume, and
     * waits for all six rows to bind.
     */
    private void open(Intent intent) {
        assertEquals(ChooseCombinationActivity.class.getName(), intent.getComponent().getClassName());
        picker = Robolectric.buildActivity(ChooseCombinationActivity.class, intent).setup().get();
        rows = picker.findViewById(R.id.rcvTracks);
        AppHost.settleUntil(() -> rows.getChildCount() == 6);
    }

    private void tap(String title) {
        click(AppHost.row(rows, R.id.tvTracksName, title));
    }

    /**
     * Advancing 100 ms lets posted work, such as the toolbar counter update, run before the next
     * assertion.
     */
    private static void click(View view) {
        view.performClick();
        AppHost.advance(100);
    }

    private String title() {
        return ((TextView) picker.findViewById(R.id.titleToolbar)).getText().toString();
    }

    private List<String> titles() {
        return AppHost.rowTexts(rows, R.id.tvTracksName);
    }
}
