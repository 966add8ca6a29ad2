/*
 * Starts the main activity, plays a track from the Tracks tab, then works the mini player bar and
 * its queue sheet. It asserts on PlayerAudioService's static player, list and position, on the
 * playing flag stored in PrefersUtil and on the shown views. Every click helper ends with
 * AppHost.settle before anything is asserted.
 */
package com.valrira.mp3player.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.PlayAudioActivity;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Job 5: the mini player bar and its play-queue sheet (MainActivity through BaseActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class BaseActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void miniPlayerShowsTheTrackTogglesPlayPauseSkipsAndOpensThePlayer() throws Exception {
        Activity main = startPlaying("blue hour");
        assertTrue(main.findViewById(R.id.playerBottomSheetAudio).isShown());
        assertEquals("blue hour", text(main, R.id.tvAudioName));
        assertEquals("Anna Vale", text(main, R.id.tvSingerAudio));
        // The expected icons are looked up for the current theme id, so the checks hold whichever
        // theme is set.
        int theme = PrefersThemeUtil.getInstance().getThemeId();

        // Play/pause flips both the player and the stored playing flag; the icon is compared by
        // the resource id its drawable was created from.
        click(main, R.id.btnPlayAudio);
        assertFalse(PlayerAudioService.mediaPlayer.isPlaying());
        assertFalse(PrefersUtil.getInstance().getIsPlaying());
        assertEquals(ResourceManager.getDrawableIconPlayBottomPlayer(theme), playIcon(main));
        click(main, R.id.btnPlayAudio);
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        assertTrue(PrefersUtil.getInstance().getIsPlaying());
        assertEquals(ResourceManager.getDrawableIconPauseBottomPlayer(theme), playIcon(main));

        click(main, R.id.btnNextAudio);
        // From position 0 (blue hour), next gives position 1, which is Dew in the list order.
        assertEquals(1, PlayerAudioService.position);
        assertEquals("Dew", text(main, R.id.tvAudioName));

        // Tapping the bar body opens the full player screen.
        click(main, R.id.controlBottomAudio);
        assertEquals(PlayAudioActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void queueSheetListsTheTracksPlaysATappedRowAndRemovesAllButTheCurrentOne() throws Exception {
        Activity main = startPlaying("blue hour");
        click(main, R.id.btnPlayQueueAudio);
        RecyclerView queue = main.findViewById(R.id.rcvPlayerQueue);
        assertEquals(Arrays.asList("blue hour", "Dew", "Ember", "Lanterns", "Last Tram", "Sunrise"), AppHost.rowTexts(queue, R.id.title));
        assertEquals("6", text(main, R.id.tvCountTracks));

        // Tapping a row's background plays that track: Lanterns sits at index 3 of the six.
        AppHost.row(queue, R.id.title, "Lanterns").findViewById(R.id.backgroundQueue).performClick();
        AppHost.settle();
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        assertEquals(3, PlayerAudioService.position);
        assertEquals("Lanterns", text(main, R.id.tvAudioName));

        // Removing the track that is playing is refused with a toast, and all six tracks stay
        // queued.
        AppHost.row(queue, R.id.title, "Lanterns").findViewById(R.id.btnRemoveTracks).performClick();
        AppHost.settle();
        assertEquals(main.getString(R.string.queue_delete_notification), ShadowToast.getTextOfLatestToast());
        assertEquals(6, PlayerAudioService.trackList.size());

        // Dew sits before the current track, so removing it shifts Lanterns from position 3 to 2;
        // the check goes by title so it follows that shift.
        AppHost.row(queue, R.id.title, "Dew").findViewById(R.id.btnRemoveTracks).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("blue hour", "Ember", "Lanterns", "Last Tram", "Sunrise"), AppHost.rowTexts(queue, R.id.title));
        assertEquals(5, PlayerAudioService.trackList.size());
        assertEquals("Lanterns", PlayerAudioService.trackList.get(PlayerAudioService.position).getTitle());
    }

    /**
     * The app started, with the Tracks tab's row of this title tapped.
     */
    private static Activity startPlaying(String title) throws Exception {
        Activity main = AppHost.startMain();
        RecyclerView tracks = main.findViewById(R.id.rcvTracks);
        AppHost.settleUntil(() -> tracks.isShown() && tracks.getChildCount() > 0);
        AppHost.row(tracks, R.id.tvTracksName, title).findViewById(R.id.viewTracks).performClick();
        AppHost.settle();
        // Callers rely on the player already running when this returns.
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        return main;
    }

    private static void click(Activity main, int id) {
        main.findViewById(id).performClick();
        AppHost.settle();
    }

    private static int playIcon(Activity main) {
        // Reads the resource id Robolectric's shadow recorded when the drawable was created.
        return shadowOf(((ImageView) main.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
