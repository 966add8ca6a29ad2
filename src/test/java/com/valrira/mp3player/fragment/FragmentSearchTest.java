/*
 * Tests the search screen opened from the toolbar. Typing filters the six tracks by title, artist
 * or album, ignoring case and outer spaces; the matched part is coloured, an empty view shows when
 * nothing matches, and a tap plays the filtered list. openSearch stores the screen, its EditText
 * and its list in fields, and type and titles read those fields. type waits until the shown titles
 * equal the expected string.
 */
package com.valrira.mp3player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.adapter.SearchAdapter;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.service.PlayerAudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

import host.media.MediaLibraryProvider;

/**
 * Job 17: searching tracks from the toolbar's search button, and the filter rules it rests on
 * (MusicFilter, BaseFilter, BaseRecyclerViewAdapter).
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentSearchTest {

    /**
     * These three fields are set by openSearch, which each test must call first.
     */
    private View screen;
    private EditText edtSearch;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // JUnit runs this before each test, so every test begins with AppHost.reset.
        AppHost.reset();
    }

    @Test
    public void typingFiltersHighlightsShowsEmptyViewAndTapPlaysTheFilteredList() throws Exception {
        openSearch();

        // LA matches the titles Lanterns and Last Tram, with case ignored.
        type("LA", "[Lanterns, Last Tram]");
        CharSequence title = ((TextView) list.getChildAt(0).findViewById(R.id.tvTracksName)).getText();
        // A single colour span covers characters 0 to 2, the matched La.
        ForegroundColorSpan[] spans = ((Spanned) title).getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, ((Spanned) title).getSpanStart(spans[0]));
        assertEquals(2, ((Spanned) title).getSpanEnd(spans[0]));

        type("zzz", "[]");
        assertEquals(0, list.getAdapter().getItemCount());
        // With no match, the adapter is empty and the empty view shows.
        assertTrue(screen.findViewById(R.id.emptyView).isShown());

        type("la", "[Lanterns, Last Tram]");
        assertFalse(screen.findViewById(R.id.emptyView).isShown());
        // Tapping the second row queues only the two filtered tracks, and position points at the
        // tapped Last Tram.
        list.getChildAt(1).findViewById(R.id.viewTracks).performClick();
        AppHost.settleUntil(() -> AppHost.service(PlayerAudioService.class) != null
                && PlayerAudioService.trackList.size() == 2);
        assertEquals("Lanterns", PlayerAudioService.trackList.get(0).getTitle());
        assertEquals("Last Tram", PlayerAudioService.trackList.get(PlayerAudioService.position).getTitle());
    }

    @Test
    public void filterMatchesEachFieldIgnoringCaseAndAnEmptyQueryShowsAll() throws Exception {
        openSearch();
        // Artist only, album only, title with spaces around the query.
        type("anna VALE", "[blue hour, Dew, Sunrise]");
        type("night walk", "[Ember, Lanterns, Last Tram]");
        // The outer spaces are trimmed, so BLUE matches blue hour.
        type("  BLUE  ", "[blue hour]");

        // A blank query drops the filter: every track shows, unhighlighted.
        type("   ", "[blue hour, Dew, Ember, Lanterns, Last Tram, Sunrise]");
        // Row 2 (Ember) holds plain text, not Spanned, once the filter is dropped.
        assertFalse(((TextView) list.getChildAt(2).findViewById(R.id.tvTracksName)).getText() instanceof Spanned);
        // Clearing the text hides the list and drops the filter too.
        type("tom", "[Ember, Lanterns, Last Tram]");
        edtSearch.setText("");
        AppHost.settleUntil(() -> list.getAdapter().getItemCount() == 6);
        // Emptying the field brings back all six items but hides the list.
        assertFalse(list.isShown());
    }

    @Test
    public void infoShowsTheSizeOfAFileOfTwoGigabytesOrMore() throws Exception {
        openSearch();
        // Made 3 GB long without writing it (a sparse file).
        File ember = new File(MediaLibraryProvider.getFolder(), "Evening/ember.wav");
        try (RandomAccessFile file = new RandomAccessFile(ember, "rw")) {
            // 3L << 30 is 3,221,225,472 bytes, which is beyond the int range; the info sheet must
            // still show 3 GB.
            file.setLength(3L << 30);
        }
        type("ember", "[Ember]");
        list.getChildAt(0).findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnInfo).performClick();
        AppHost.settle();
        TextView size = ShadowDialog.getLatestDialog().findViewById(R.id.tvSize);
        assertEquals("3 GB", size.getText().toString());
    }

    /**
     * The app on the Library tab, its toolbar's search pressed, with every track loaded.
     */
    private void openSearch() throws Exception {
        MainActivity main = AppHost.startMain();
        main.findViewById(R.id.btnSearch).performClick();
        AppHost.settle();
        screen = main.getSupportFragmentManager().findFragmentByTag(FragmentSearch.class.getSimpleName()).getView();
        edtSearch = screen.findViewById(R.id.edtSearch);
        list = screen.findViewById(R.id.recyclerSearch);
        // Waits until the adapter's full list, which the filter draws from, holds all six tracks.
        AppHost.settleUntil(() -> ((SearchAdapter) list.getAdapter()).getAllItem().size() == 6);
    }

    /**
     * Types the query as the user does and waits until the list shows the expected titles.
     */
    private void type(String text, String expected) {
        edtSearch.setText(text);
        // The titles are compared as one string, so both their order and their count must match.
        AppHost.settleUntil(() -> titles().toString().equals(expected));
    }

    private List<String> titles() {
        return AppHost.rowTexts(list, R.id.tvTracksName);
    }
}
