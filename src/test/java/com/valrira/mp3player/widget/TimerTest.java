/*
 * Robolectric tests of the sleep timer started from the full player's more dialog, plus plain
 * checks of the Utils time and progress maths. openTimer builds PlayAudioActivity from the mini
 * player's intent and opens the timer dialog. leave dismisses it and destroys the player, so each
 * reopening builds a fresh screen that must read the running timer back. wait moves the main
 * looper's clock and settles, which is how the countdown advances.
 */
package com.valrira.mp3player.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.activity.PlayAudioActivity;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.service.TimerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Job 23: the sleep timer from the player's more sheet, and the time maths it and the player
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // A 60 Hz display: the title marquee redraws each frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Opens the full player from the mini player and its sleep timer from the more sheet; the
     * sheet's timer icon is given back as well.
     */
    private static Dialog openTimer(MainActivity main, ActivityController<?>[] player) {
        // The player's controller goes back through a one-slot array, since the method's return
        // value is the dialog.
        main.findViewById(R.id.controlBottomAudio).performClick();
        player[0] = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AppHost.settle();
        player[0].get().findViewById(R.id.btnMore).performClick();
        AppHost.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnTimer).performClick();
        AppHost.settle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The user closes the dialog and leaves the player; the system destroys the screen.
     */
    private static void leave(Dialog timer, ActivityController<?>[] player) {
        // The dialog is dismissed before leaving, so only the timer itself keeps running
        // afterwards.
        timer.dismiss();
        player[0].get().findViewById(R.id.backPlayer).performClick();
        // The full destroy sequence shows the countdown does not depend on the player screen.
        player[0].pause().stop().destroy();
        AppHost.settle();
    }

    private static void wait(Duration time) {
        // idleFor moves the main looper's clock forward by the given time and runs every task that
        // comes due.
        shadowOf(getMainLooper()).idleFor(time);
        AppHost.settle();
    }

    @Test
    public void fifteenMinuteTimerCountsDownAndThenStopsPlayback() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.playTrack(main, 0);
        ActivityController<?>[] player = new ActivityController<?>[1];

        Dialog timer = openTimer(main, player);
        timer.findViewById(R.id.radio15).performClick();
        AppHost.settle();
        // Right after start the label already reads 14 minutes: 15 minutes less any time passed,
        // with seconds dropped.
        assertEquals("00:14'", ((TextView) timer.findViewById(R.id.tvTimer)).getText().toString());
        leave(timer, player);

        // Past one minute, so the reopened screen must show 00:13' and keep 15 as the checked
        // choice.
        wait(Duration.ofSeconds(61));
        timer = openTimer(main, player);
        assertEquals("00:13'", ((TextView) timer.findViewById(R.id.tvTimer)).getText().toString());
        assertTrue(((RadioButton) timer.findViewById(R.id.radio15)).isChecked());
        leave(timer, player);

        // About 14:01 in total has passed of 15 minutes, so playback still runs.
        wait(Duration.ofMinutes(13));
        assertTrue(PlayerAudioService.mediaPlayer.isPlaying());
        // Now at 15:01 the timer has run out.
        wait(Duration.ofSeconds(60));
        // When the timer ends, the player and the service are gone, the mini player is hidden and
        // the timer flag is off.
        assertNull(PlayerAudioService.mediaPlayer);
        assertNull(AppHost.service(PlayerAudioService.class));
        assertEquals(View.GONE, main.findViewById(R.id.playerBottomSheetAudio).getVisibility());
        assertFalse(PrefersUtil.getInstance().getIsTimer());
    }

    @Test
    public void enteredMinutesStartTheTimer() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.playTrack(main, 0);
        Dialog timer = openTimer(main, new ActivityController<?>[1]);
        // btnInputTimer opens a second dialog for a number of minutes typed by the user.
        timer.findViewById(R.id.btnInputTimer).performClick();
        AppHost.settle();
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.edInputTimer)).setText("20");
        // Yes closes the input dialog and starts the timer.
        input.findViewById(R.id.btnYes).performClick();
        AppHost.settle();
        assertFalse(input.isShowing());

        wait(Duration.ofSeconds(61));
        // 20 minutes less 61 s is 18:59, which shows as 00:18'.
        assertEquals("00:18'", Utils.convertToTimer(TimerService.countDown));
        assertTrue(PrefersUtil.getInstance().getIsTimer());
    }

    @Test
    public void timeTextsAndProgressPercentFollowTheirRules() {
        // Player clock: m:ss, h:mm:ss from an hour on.
        assertEquals("0:09", Utils.milliSecondsToTimer(9999));
        assertEquals("1:05", Utils.milliSecondsToTimer(65000));
        // 3725000 ms is 1 h 2 min 5 s, so the hour field appears.
        assertEquals("1:02:05", Utils.milliSecondsToTimer(3725000));
        // Sleep timer label: hh:mm' with the seconds dropped.
        assertEquals("00:14'", Utils.convertToTimer(899000));
        assertEquals("01:59'", Utils.convertToTimer(7199000));
        // Under a minute shows 00:00'.
        assertEquals("00:00'", Utils.convertToTimer(59000));
        // Seek scale 0..100 both ways, long tracks included, nothing prepared yet gives 0.
        assertEquals(25, Utils.getProgressPercentage(30000, 120000));
        // 35999999 of 36000000 gives 99, not 100: the percent is cut off, and ten-hour values must
        // not overflow.
        assertEquals(99, Utils.getProgressPercentage(35999999, 36000000));
        // A total of 0 gives 0 rather than a division by zero.
        assertEquals(0, Utils.getProgressPercentage(500, 0));
        // 25 % of 120000 ms is 30000 ms, the reverse of the first percent case.
        assertEquals(30000, Utils.progressToTimer(25, 120000));
        assertEquals(36000000, Utils.progressToTimer(100, 36000000));
    }
}
