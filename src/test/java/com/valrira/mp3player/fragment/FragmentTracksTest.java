/*
 * Robolectric tests of the Library's Tracks tab in MainActivity, run on a tall screen so all six
 * rows of the sample library are laid out at once. The first test waits until the list holds all
 * rows, checks titles and artists row by row, deletes one audio file on disk and pulls to refresh
 * through the helper, then expects one row fewer. The second starts the app on an empty folder and
 * expects the empty view in place of the list.
 */
package com.valrira.mp3player.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import host.media.MediaLibraryProvider;

/**
 * Job 3: the Library's Tracks tab (sorted list, artists, pull to refresh, empty view).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FragmentTracksTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void tracksTabListsTitlesCaseInsensitivelyAndRefreshDropsAFileDeletedBehindTheApp() throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView list = main.findViewById(R.id.rcvTracks);
        // A RecyclerView's child count covers only laid-out rows, so waiting for 6 needs the tall
        // screen and means every track is bound.
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() == 6);
        // "blue hour" comes first despite its lower-case letter, which shows the sort ignores
        // case.
        assertEquals(Arrays.asList("blue hour", "Dew", "Ember", "Lanterns", "Last Tram", "Sunrise"), AppHost.rowTexts(list, R.id.tvTracksName));
        assertEquals(Arrays.asList("Anna Vale", "Anna Vale", "Tom Reed", "Tom Reed", "Tom Reed", "Anna Vale"), AppHost.rowTexts(list, R.id.tvSinger));

        // The file is removed straight from disk, without the app being told.
        assertTrue(new File(MediaLibraryProvider.getFolder(), "Morning/dew.wav").delete());
        pullToRefresh(main.findViewById(R.id.pullToRefresh));
        // The five rows are Dew's absence: the refresh rereads the files instead of keeping the
        // old list.
        AppHost.settleUntil(() -> list.isShown() && list.getChildCount() == 5);
        assertEquals(Arrays.asList("blue hour", "Ember", "Lanterns", "Last Tram", "Sunrise"), AppHost.rowTexts(list, R.id.tvTracksName));
    }

    @Test
    public void deviceWithoutTracksShowsTheEmptyView() throws Exception {
        // A fresh, empty temporary directory serves as the music folder.
        Activity main = AppHost.startMain(Files.createTempDirectory("empty").toFile());
        // The empty view is looked up inside the Tracks page, the parent of pullToRefresh, so the
        // one found belongs to this tab.
        View tracksPage = (View) main.findViewById(R.id.pullToRefresh).getParent();
        View empty = tracksPage.findViewById(R.id.viewEmpty);
        AppHost.settleUntil(empty::isShown);
        assertFalse(main.findViewById(R.id.rcvTracks).isShown());
        assertTrue(AppHost.visibleTexts(empty).contains(main.getString(R.string.layout_empty_tracks)));
    }

    /**
     * The user's pull-down gesture on the list. Robolectric does not run the spinner's animation,
     * whose end hands the gesture to the listener, so the listener is called as that end does.
     */
    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // mListener is SwipeRefreshLayout's private field holding the listener the app set.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Settling lets the reload that the listener starts run through.
        AppHost.settle();
    }
}
