/*
 * Robolectric tests drive the full player screen through its controls and check the results on the
 * static PlayerAudioService.mediaPlayer, the stored preferences and the visible views. Most tests
 * reset the app, start the main screen and use openPlayer to play a Tracks row and open
 * PlayAudioActivity from the mini player. After each action they advance the looper so posted work
 * runs before anything is asserted. Seeks are raw DOWN/UP MotionEvents sent at computed points on
 * the progress widget. One test recreates and then destroys the player to check its receiver count
 * and that the time label stops changing, and another walks the shuffle, repeat and order modes
 * through the buttons and the queue sheet row.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;
import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.widget.AudioPlayer.AudioPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Job 6 (the full player's controls) and job 7 (the shuffle / repeat buttons and the queue
 * sheet's listen-option row).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PlayAudioActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from AppHost's reset state instead of the
        // playback and preferences the previous test left behind.
        AppHost.reset();
        // A 60 Hz display: the title marquee redraws each frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Starts the app, plays the Tracks tab's row and opens the full player from the mini player.
     */
    static PlayAudioActivity openPlayer(MainActivity main, int row) {
        // A track must play first so the mini player has something to open; its click only records
        // an intent, which is then built into a live activity with setup (create, start, resume).
        AppHost.playTrack(main, row);
        main.findViewById(R.id.controlBottomAudio).performClick();
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the player's posted UI work, such as filling the title and the queue, run before
        // callers assert.
        AppHost.advance(200);
        return player;
    }

    /**
     * Waits 300 ms after the click so icon swaps and track changes posted by the handler are
     * applied before the caller checks them.
     */
    static void click(PlayAudioActivity player, int id) {
        player.findViewById(id).performClick();
        AppHost.advance(300);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the button's drawable was inflated from, so the test can compare it
     * with R.drawable constants.
     */
    private static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fullPlayerPausesSeeksWrapsAroundAndCloses() throws Exception {
        PlayAudioActivity player = openPlayer(AppHost.startMain(), 0);
        View screen = player.getWindow().getDecorView();
        assertEquals("blue hour", text(screen, R.id.tvTrackTitle));
        assertEquals("Anna Vale", text(screen, R.id.tvAuthor));
        // The first sample track lasts 2 s, so its total shows as 0:02.
        assertEquals("0:02", text(screen, R.id.tvTrackTotalDuration));
        List<String> queue = AppHost.visibleTexts(player.findViewById(R.id.rcvPlayerQueue));
        // visibleTexts only sees rows that are laid out, so this checks a subset, and the failure
        // message prints the whole list.
        assertTrue(queue.toString(), queue.containsAll(Arrays.asList("blue hour", "Dew", "Ember")));

        // playTrack already started playback, so this first click pauses it.
        click(player, R.id.btnPlay);
        assertFalse(PlayerAudioService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_play, icon(screen, R.id.btnPlay));

        // The user drags the arc to its bottom: half of the 2 s track.
        SeekArc arc = player.findViewById(R.id.songProgressBar);
        // The touch lands at the horizontal centre, 2 px above the arc's bottom edge, with the UP
        // event 50 ms after the DOWN.
        long now = SystemClock.uptimeMillis();
        float x = arc.getWidth() / 2f;
        float y = arc.getHeight() - 2;
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.advance(300);
        // The bottom of the arc is half of the 2000 ms track, so the position is 1000 ms and the
        // label reads 0:01.
        assertEquals(1000, PlayerAudioService.mediaPlayer.getCurrentPosition());
        assertEquals("0:01", text(screen, R.id.tvTrackCurrentDuration));

        // A second click on the same button resumes, and the icon returns to pause.
        click(player, R.id.btnPlay);
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        assertEquals(R.drawable.icon_pause, icon(screen, R.id.btnPlay));

        // Previous on the first track wraps to the last, next on the last back to the first.
        click(player, R.id.btnPrevious);
        assertEquals("Sunrise", text(screen, R.id.tvTrackTitle));
        // Skipping while playing keeps the new track playing.
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        click(player, R.id.btnNext);
        assertEquals("blue hour", text(screen, R.id.tvTrackTitle));
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());

        // The back button finishes the activity rather than hiding it.
        click(player, R.id.backPlayer);
        assertTrue(player.isFinishing());
    }

    /**
     * Opens the player, rotates it, then closes and destroys it, checking receiver counts and that
     * the time label stops updating.
     */
    @Test
    public void turnedPlayerKeepsOnePlayerAndClosedPlayerLetsGoOfItsRowsReceiversAndTimeRefresh() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.playTrack(main, 0);
        // Taken before the player opens, so after the player is gone the listener count can be
        // compared with the state the main screen alone produced.
        String before = AppHost.listeners("com.dx.mixplay.action.sendtitle");
        main.findViewById(R.id.controlBottomAudio).performClick();
        ActivityController<PlayAudioActivity> player = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppHost.advance(200);
        // This baseline is the number of AudioPlayer receivers after a single player instance is
        // set up.
        long listening = playerReceivers();

        // recreate destroys this instance and builds a new one, as on rotation, so an equal
        // receiver count shows the old instance's receivers were released and the new ones
        // registered once.
        player.recreate();
        AppHost.advance(200);
        assertEquals("blue hour", text(player.get().getWindow().getDecorView(), R.id.tvTrackTitle));
        assertEquals(listening, playerReceivers());
        assertTrue(((ViewGroup) player.get().findViewById(R.id.rcvPlayerQueue)).getChildCount() > 0);
        // Keeps the recreated instance's time view so it can still be read after the activity is
        // destroyed.
        TextView time = player.get().findViewById(R.id.tvTrackCurrentDuration);

        click(player.get(), R.id.backPlayer);
        // finish only marks the activity, so the controller must run pause, stop and destroy for
        // the teardown code to execute.
        player.pause().stop().destroy();
        AppHost.settle();
        assertEquals(before, AppHost.listeners("com.dx.mixplay.action.sendtitle"));
        String shown = time.getText().toString();
        // 1500 ms is more than one second of playback, so a label that still matches shows the
        // periodic time refresh has stopped.
        AppHost.advance(1500);
        assertEquals(shown, time.getText().toString());
    }

    /**
     * Matches receivers by enclosing class, so anonymous or inner receivers declared in
     * AudioPlayer count, while top-level receiver classes, whose enclosing class is null, do not.
     */
    private static long playerReceivers() {
        return shadowOf(AppHost.app()).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.broadcastReceiver.getClass().getEnclosingClass() == AudioPlayer.class).count();
    }

    @Test
    public void draggingTheArcAfterTheServiceStoppedIsIgnored() throws Exception {
        PlayAudioActivity player = openPlayer(AppHost.startMain(), 0);
        // As at the end of the sleep timer: the player service stops while the screen is open.
        AppHost.app().stopService(new Intent(AppHost.app(), PlayerAudioService.class));
        // Lets the service's teardown run before the drag.
        AppHost.settle();
        SeekArc arc = player.findViewById(R.id.songProgressBar);
        long now = SystemClock.uptimeMillis();
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f, arc.getHeight() - 2, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, arc.getWidth() / 2f, arc.getHeight() - 2, 0));
        AppHost.advance(300);
        // The drag did not throw and did not build a new player.
        assertNull(PlayerAudioService.mediaPlayer);
    }

    @Test
    public void playerOneSeekBarMovesPlayback() throws Exception {
        MainActivity main = AppHost.startMain();
        // Set before opening, so the player comes up with the layout whose songProgressBar is a
        // SeekBar instead of the arc.
        PrefersThemeUtil.getInstance().setThemePlayerId(1);
        PlayAudioActivity player = openPlayer(main, 0);
        // Pausing keeps the position from moving between the seek and the checks.
        click(player, R.id.btnPlay);

        SeekBar bar = player.findViewById(R.id.songProgressBar);
        long now = SystemClock.uptimeMillis();
        // Three quarters of the width, at half height.
        float x = bar.getWidth() * 3 / 4f;
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.advance(300);
        // Checked as above 60 instead of an exact value, leaving room for the bar's padding.
        assertTrue(String.valueOf(bar.getProgress()), bar.getProgress() > 60);
        // With the 2 s track each progress step is 20 ms; a progress of 75, for example, gives
        // 1500 ms, which the label truncates to 0:01.
        assertEquals(bar.getProgress() * 20, PlayerAudioService.mediaPlayer.getCurrentPosition());
        assertEquals("0:01", text(player.getWindow().getDecorView(), R.id.tvTrackCurrentDuration));
    }

    @Test
    public void shuffleAndRepeatButtonsAndListenOptionRowSetOneMode() throws Exception {
        MainActivity main = AppHost.startMain();
        PlayAudioActivity player = openPlayer(main, 0);
        View screen = player.getWindow().getDecorView();
        PrefersUtil prefs = PrefersUtil.getInstance();

        // Shuffle on lights up its themed icon.
        click(player, R.id.btnShuffle);
        assertTrue(prefs.getPlayerShuffle());
        assertEquals(R.drawable.icon_player_shuffle_them, icon(screen, R.id.btnShuffle));
        // Turning repeat on also turns shuffle off and restores shuffle's plain icon.
        click(player, R.id.btnRepeat);
        assertTrue(prefs.getPlayerRepeat());
        assertFalse(prefs.getPlayerShuffle());
        assertEquals(R.drawable.icon_player_repeat_them, icon(screen, R.id.btnRepeat));
        assertEquals(R.drawable.icon_player_shuffle, icon(screen, R.id.btnShuffle));
        // A second repeat click clears all three modes, so the queue row below starts from none
        // set.
        click(player, R.id.btnRepeat);
        assertFalse(prefs.getPlayerRepeat() || prefs.getPlayerShuffle() || prefs.getPlayerOrder());
        assertEquals(R.drawable.icon_player_repeat, icon(screen, R.id.btnRepeat));
        // The player is closed so the queue sheet can be opened on the main screen.
        click(player, R.id.backPlayer);

        // The queue sheet's row cycles shuffle -> repeat -> order -> shuffle.
        main.findViewById(R.id.btnPlayQueueAudio).performClick();
        AppHost.settle();
        View row = main.findViewById(R.id.btnListenOption);
        // labels[i] and modes[i] are the expected state after i + 1 clicks; the fourth click wraps
        // back to shuffle, and each mode row is {shuffle, repeat, order}.
        String[] labels = {"Shuffle all", "Repeat current song", "Play in order", "Shuffle all"};
        boolean[][] modes = {{true, false, false}, {false, true, false}, {false, false, true},
                {true, false, false}};
        for (int i = 0; i < labels.length; i++) {
            row.performClick();
            AppHost.settle();
            assertEquals(labels[i], text(main.getWindow().getDecorView(), R.id.tvListenOption));
            // The arrays are compared as strings so a failure shows the step and both mode
            // triples.
            assertEquals("step " + i, Arrays.toString(modes[i]), Arrays.toString(new boolean[]{
                    prefs.getPlayerShuffle(), prefs.getPlayerRepeat(), prefs.getPlayerOrder()}));
        }
    }
}
