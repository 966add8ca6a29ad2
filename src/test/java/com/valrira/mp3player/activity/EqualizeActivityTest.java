/*
 * Tests that both entries to the equalizer, the main menu and the full player's more sheet, send
 * the same effect-panel request, and that the manifest routes it to EqualizeActivity. A track is
 * played first so that the player has an audio session. The two shadows stand in for the device's
 * audio effects. DeviceAudioEffect records the session each effect is set up on in a static field,
 * and DeviceEqualizer answers the parameter queries the equalizer screen makes. The test then
 * builds EqualizeActivity from the sheet's request and compares the recorded session with the
 * player's.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.service.PlayerAudioService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * Job 24, equalizer: the main menu's and the full player sheet's entry open EqualizeActivity on
 * the player's audio session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizeActivityTest.DeviceAudioEffect.class, EqualizeActivityTest.DeviceEqualizer.class})
public class EqualizeActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        // The static session carries over between tests, so it is set to -1 to make the final
        // comparison prove that an effect was set up in this test.
        DeviceAudioEffect.session = -1;
    }

    @Test
    public void menuAndPlayerSheetOpenTheEqualizerOnThePlayersSession() throws Exception {
        MainActivity main = AppHost.startMain();
        // The entries need a live MediaPlayer, whose audio session the request should carry.
        playFirstTrack(main);

        main.btnMore.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calling the popup's listener directly stands in for tapping the menu item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_main_equalizer));
        Intent fromMenu = equalizerRequest(main);

        main.findViewById(R.id.controlBottomAudio).performClick();
        Activity player = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.settle();
        player.findViewById(R.id.btnMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnEqualizer).performClick();
        Intent fromSheet = equalizerRequest(player);
        // Both entries must produce the same action, so either request opens the same screen.
        assertEquals(fromMenu.getAction(), fromSheet.getAction());

        EqualizeActivity equalizer = Robolectric.buildActivity(EqualizeActivity.class, fromSheet).setup().get();
        AppHost.settle();
        // The frame must have children, showing that the equalizer screen built its band controls
        // from the shadow's answers.
        assertTrue(((ViewGroup) equalizer.findViewById(R.id.eqFrame)).getChildCount() > 0);
        // The session recorded during effect setup must be the player's, so the equalizer acts on
        // the audio actually playing.
        assertEquals(PlayerAudioService.mediaPlayer.getAudioSessionId(), DeviceAudioEffect.session);
    }

    private static void playFirstTrack(MainActivity main) {
        AppHost.playTrack(main, 0);
        AppHost.settleUntil(() -> PlayerAudioService.mediaPlayer != null && PlayerAudioService.mediaPlayer.isPlaying());
    }

    /** The request for the system's effect panel, which the manifest gives to EqualizeActivity. */
    private static Intent equalizerRequest(Activity activity) {
        // The request is started for a result, so it is read from the result queue, not from the
        // plain started-activity queue.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        // The test expects this request code from both entries.
        assertEquals(666, request.requestCode);
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, request.intent.getAction());
        // Resolving through the package manager checks the manifest's intent filter rather than
        // trusting the intent's component.
        ResolveInfo handler = activity.getPackageManager().resolveActivity(request.intent, 0);
        assertEquals(EqualizeActivity.class.getName(), handler.activityInfo.name);
        return request.intent;
    }

    /**
     * The device's audio effect: remembers the audio session it was opened on (Robolectric's own
     * shadow does not see it on SDK 35).
     */
    @Implements(AudioEffect.class)
    public static class DeviceAudioEffect extends ShadowAudioEffect {
        /**
         * Shared across every effect instance and every test.
         */
        static int session;

        @Implementation
        protected int native_setup(Object effect, String type, String uuid, int priority, int audioSession,
                                   int deviceType, String deviceAddress, int[] id, Object[] desc,
                                   Parcel attributionSource, boolean probe) {
            // Records the session on every setup, including the equalizer's, since DeviceEqualizer
            // inherits this method.
            session = audioSession;
            return AudioEffect.SUCCESS;
        }
    }

    /**
     * The device's equalizer: five bands, levels from -15 to +15 dB, all flat, no presets.
     * Robolectric's own equalizer knows only the band count, so reading a band level fails there.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends DeviceAudioEffect {
        /**
         * Centre frequencies, one per band, so the band count is the length of this array.
         */
        private static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            ByteBuffer in = parameter.duplicate().order(ByteOrder.nativeOrder());
            ByteBuffer out = ByteBuffer.allocate(4).order(ByteOrder.nativeOrder());
            switch (in.getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS:
                    out.putShort((short) CENTRES.length);
                    break;
                case Equalizer.PARAM_LEVEL_RANGE:
                    // Level range in millibels, minimum then maximum, matching the class comment's
                    // -15 to +15 dB.
                    out.putShort((short) -1500).putShort((short) 1500);
                    break;
                case Equalizer.PARAM_BAND_LEVEL:
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    // A band level of 0 means flat, and a preset count of 0 means no presets.
                    out.putShort((short) 0);
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    // A band index outside 0 to 4 would throw ArrayIndexOutOfBoundsException.
                    out.putInt(CENTRES[in.getInt(4)]);
                    break;
                default:
                    // Any parameter not listed here gets no answer from this shadow.
                    return Optional.empty();
            }
            // flip sets the limit to the bytes written, so readers see only the answer.
            out.flip();
            return Optional.of(out);
        }
    }
}
