/*
 * Robolectric tests of PlayerAudioService, reached through MainActivity's rows and mini player,
 * PlayAudioActivity's buttons, the posted notification, the media session callback, broadcasts and
 * audio focus. Assertions read the service's static state (mediaPlayer, position, trackList) while
 * AppHost.advance moves the clock, and nextTracks turns those position changes into a list.
 * ShadowSeekingMediaPlayer replaces MediaPlayer's shadow for every test here, so a track that
 * completes and is restarted by a seek plays from the seek's target.
 */
package com.valrira.mp3player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.activity.PlayAudioActivity;
import com.valrira.mp3player.database.model.Combination;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 7 (what plays on completion in each mode, next/previous wrapping), job 27 (media
 * notification and media buttons) and job 28 (pausing on unplug, noisy output, a call and focus
 * loss; resuming on focus gain).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = PlayerAudioServiceTest.ShadowSeekingMediaPlayer.class)
public class PlayerAudioServiceTest {

    /**
     * A device's player started while a seek is pending plays from where the seek lands;
     * ShadowMediaPlayer instead plays on from the old position (after a completion: completes
     * again at once). Here playback waits for the seek, which then starts it.
     */
    @Implements(MediaPlayer.class)
    public static class ShadowSeekingMediaPlayer extends ShadowMediaPlayer {
        @Implementation
        @Override
        protected void start() {
            // A negative pending seek means none is queued; in IDLE or ERROR the base start runs,
            // with its own state handling.
            if (getPendingSeek() >= 0 && getState() != State.IDLE && getState() != State.ERROR) {
                setState(State.STARTED);
            } else {
                // No seek pending: plain shadow behaviour, playing on from the current position.
                super.start();
            }
        }
    }

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // A 60 Hz display: the title marquee redraws each frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Starts the app and plays the given row of the Tracks list; rows are in title order.
     */
    private static MainActivity playRow(int row) throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.playTrack(main, row);
        return main;
    }

    private static boolean playing() {
        return PlayerAudioService.mediaPlayer.isPlaying();
    }

    /**
     * The next tracks played as the clock runs on (at most 20 s).
     */
    private static List<Integer> nextTracks(int count) {
        // Only changes of position are recorded, so a track that repeats itself adds nothing.
        List<Integer> played = new ArrayList<>();
        int last = PlayerAudioService.position;
        // Steps of 100 ms, at most 200 of them, so a missing transition ends the loop instead of
        // hanging.
        for (long t = 0; played.size() < count && t < 20000; t += 100) {
            AppHost.advance(100);
            if (PlayerAudioService.position != last) {
                last = PlayerAudioService.position;
                played.add(last);
            }
        }
        return played;
    }

    @Test
    public void completionRepeatsShufflesOrPlaysNextWrappingAround() throws Exception {
        // Tracks A-Z: blue hour 2 s, Dew 1.5 s, Ember 1 s, Lanterns 2 s, Last Tram 1.5 s, Sunrise 1 s.
        MainActivity main = playRow(5);
        main.findViewById(R.id.controlBottomAudio).performClick();
        // The full player is built from the intent the mini player's click started.
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.settle();

        player.findViewById(R.id.btnRepeat).performClick();
        AppHost.settle();
        // 2.5 s covers more than two runs of the 1 s Sunrise, yet position stays 5, so with repeat
        // on the track plays again.
        AppHost.advance(2500);
        assertEquals(5, PlayerAudioService.position);
        assertTrue(playing());

        // Repeat off: the order goes on, from the last track to the first.
        player.findViewById(R.id.btnRepeat).performClick();
        AppHost.settle();
        // From row 5 the order wraps to 0 (blue hour, 2 s) and then to 1 (Dew).
        assertEquals("[0, 1]", nextTracks(2).toString());
        // The player's title follows the service, showing the new track.
        assertEquals("Dew", ((TextView) player.findViewById(R.id.tvTrackTitle)).getText().toString());

        player.findViewById(R.id.btnShuffle).performClick();
        AppHost.settle();
        // Six further tracks are collected once shuffle is on.
        List<Integer> shuffled = nextTracks(6);
        // Dew, the track playing when shuffle was turned on, is put first so the first step is
        // compared too.
        shuffled.add(0, 1);
        boolean outOfOrder = false;
        for (int i = 1; i < shuffled.size(); i++) {
            // A step is in order when it equals the previous plus one modulo 6, e.g. 5 to 0; any
            // other step marks the list as shuffled.
            outOfOrder |= shuffled.get(i) != (shuffled.get(i - 1) + 1) % 6;
        }
        // The collected order is the failure message, so a failing run shows what played.
        assertTrue(shuffled.toString(), outOfOrder);
        assertTrue(playing());
    }

    @Test
    public void notificationShowsTrackAndButtonsAndHeadsetDoublePressSkips() throws Exception {
        playRow(0);
        NotificationManager manager = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read under the id the service posts it with, both now and after each
        // action.
        Notification shown = shadowOf(manager).getNotification(101);
        assertEquals("blue hour", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Anna Vale", shown.extras.getString(Notification.EXTRA_TEXT));
        // A channel importance other than NONE means the notification can be seen.
        assertNotEquals(NotificationManager.IMPORTANCE_NONE,
                manager.getNotificationChannel(shown.getChannelId()).getImportance());
        // The three actions, as the sends below show, are previous (0), play/pause (1) and next
        // (2).
        assertEquals(3, shown.actions.length);

        // Next moves blue hour to Dew, and the refreshed notification shows the new title.
        shown.actions[2].actionIntent.send();
        AppHost.advance(300);
        shown = shadowOf(manager).getNotification(101);
        assertEquals("Dew", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.actions[1].actionIntent.send();
        AppHost.advance(300);
        assertFalse(playing());
        shown = shadowOf(manager).getNotification(101);
        // Once paused, the middle action's icon switches to the play icon.
        assertEquals(R.drawable.icon_notification_play, shown.actions[1].getIcon().getResId());
        // Previous goes back to blue hour and playback resumes, so previous also starts a paused
        // player.
        shown.actions[0].actionIntent.send();
        AppHost.advance(300);
        assertEquals("blue hour", shadowOf(manager).getNotification(101).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(playing());

        // Headset hook: one press toggles, a second within 800 ms skips to the next track.
        pressHeadsetHook(0);
        assertFalse(playing());
        // 2000 ms after the last press is outside the 800 ms window, so this press only toggles
        // back to playing.
        pressHeadsetHook(2000);
        assertTrue(playing());
        // 500 ms after the last press is inside the window, so the pair counts as a double press
        // and skips to row 1.
        pressHeadsetHook(500);
        AppHost.advance(300);
        assertEquals(1, PlayerAudioService.position);
        assertTrue(playing());
    }

    /**
     * After the given pause, the headset's hook key reaches the app's media session callback as
     * the system delivers it (Robolectric's sessions do not route media keys).
     */
    private static void pressHeadsetHook(long after) throws Exception {
        AppHost.advance(after);
        // mMediaSessionCallback is the service's private callback field, read from the running
        // service instance.
        Field field = PlayerAudioService.class.getDeclaredField("mMediaSessionCallback");
        field.setAccessible(true);
        MediaSessionCompat.Callback session = (MediaSessionCompat.Callback) field.get(AppHost.service(PlayerAudioService.class));
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN key event is sent, with its times taken from SystemClock at the
        // moment of the press.
        session.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
                new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 0)));
        AppHost.settle();
    }

    @Test
    public void unplugNoisyCallAndFocusLossPauseAndFocusGainResumes() throws Exception {
        Context app = AppHost.app();
        // The plug broadcast is sticky and sent before playback, so a receiver registered
        // afterwards is handed the plugged state at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        MainActivity main = playRow(0);
        assertTrue(playing());

        // Unplugging (state 0) pauses, and plugging back in (state 1) resumes on its own.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        AppHost.settle();
        assertFalse(playing());
        app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        AppHost.settle();
        assertTrue(playing());

        // Noisy output pauses, but unlike the replug it does not resume, so resume presses play.
        app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        AppHost.settle();
        assertFalse(playing());
        resume(main);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call is enough to pause; the number is only a value for the shadow.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        AppHost.settle();
        assertFalse(playing());
        resume(main);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the service's latest focus request is called directly with each
        // change.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(audio).getLastAudioFocusRequest();
        // A transient loss pauses, and the later gain resumes without a tap.
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        AppHost.settle();
        assertFalse(playing());
        focus.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        AppHost.settle();
        assertTrue(playing());
    }

    @Test
    public void resumeOffsetAppliesOnlyToTheTrackItWasGivenFor() throws Exception {
        MainActivity main = playRow(0);
        // The same list is played again from row 0, this time with a 1500 ms start offset.
        PlayerAudioService.playTracks(main, PlayerAudioService.trackList.toArray(new Combination[0]), 0, 1500L);
        AppHost.advance(300);
        // After 300 ms the position is at least 1500, so playback began at the offset.
        assertTrue(PlayerAudioService.mediaPlayer.getCurrentPosition() >= 1500);
        main.findViewById(R.id.btnNextAudio).performClick();
        AppHost.advance(300);
        assertEquals(1, PlayerAudioService.position);
        // Below 1000 on row 1 shows the offset was not carried over to the next track.
        assertTrue(PlayerAudioService.mediaPlayer.getCurrentPosition() < 1000);
    }

    /**
     * The user presses play on the mini player.
     */
    private static void resume(MainActivity main) {
        // Pressing play on the mini player must bring playback back, or the assertion fails here.
        main.findViewById(R.id.btnPlayAudio).performClick();
        AppHost.settle();
        assertTrue(playing());
    }
}
