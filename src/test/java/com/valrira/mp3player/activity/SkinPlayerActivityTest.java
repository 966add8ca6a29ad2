/*
 * Robolectric tests open the player layout picker from inside the full player and click its rows
 * while the player stays open. The layout on screen is found as the player's primary navigation
 * fragment, tagged PlayerTheme<n>Fragment, and layouts are told apart by their queue list's
 * orientation. After each choice the chosen fragment must be the only visible one, while earlier
 * ones stay in the fragment manager hidden. A new player instance must then start with the stored
 * choice.
 */
package com.valrira.mp3player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.AppHost;
import com.valrira.mp3player.R;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.PrefersThemeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 26, player skin: the 4 player layouts; choosing one swaps the open player's layout and is
 * kept for the next time the player opens; every layout builds, and one shown before comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPlayerActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
    }

    @Test
    public void choosingAPlayerSkinSwapsTheOpenPlayersLayoutAndIsKept() throws Exception {
        MainActivity main = AppHost.startMain();
        AppHost.playTrack(main, 0);
        // Waits until the track is really playing before the player is opened.
        AppHost.settleUntil(() -> PlayerAudioService.mediaPlayer != null && PlayerAudioService.mediaPlayer.isPlaying());
        main.findViewById(R.id.controlBottomAudio).performClick();
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppHost.settle();
        // Player 2 until one is chosen: its queue runs across the screen.
        assertEquals(RecyclerView.HORIZONTAL, queueOrientation(shown(player)));

        // The picker is opened from a button inside the shown layout fragment, not from the
        // activity's own views.
        shown(player).getView().findViewById(R.id.btnThemePlayer).performClick();
        SkinPlayerActivity skins = Robolectric.buildActivity(SkinPlayerActivity.class,
                shadowOf(player).getNextStartedActivity()).setup().get();
        AppHost.advance(100);
        RecyclerView list = skins.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());

        // Row 3 is layout id 4.
        SkinActivityTest.clickRow(list, 3);

        assertEquals(4, PrefersThemeUtil.getInstance().getThemePlayerId());
        assertEquals("PlayerTheme4Fragment", shown(player).getTag());
        // The layout replaced by the choice is kept, but hidden.
        assertTrue(player.getSupportFragmentManager().findFragmentByTag("PlayerTheme2Fragment").isHidden());
        assertEquals(RecyclerView.VERTICAL, queueOrientation(shown(player)));

        // Every layout builds its player; choosing a layout shown before brings it back alone.
        for (int position : new int[] {0, 2, 1}) {
            SkinActivityTest.clickRow(list, position);
            String tag = "PlayerTheme" + (position + 1) + "Fragment";
            assertEquals(tag, shown(player).getTag());
            for (Fragment fragment : player.getSupportFragmentManager().getFragments()) {
                // Each fragment is visible exactly when its tag is the chosen one, and the tag is
                // used as the failure message.
                assertEquals(fragment.getTag(), tag.equals(fragment.getTag()), fragment.isVisible());
            }
        }
        // Stores layout 4 again so the new player below must pick it up.
        SkinActivityTest.clickRow(list, 3);

        // Built without an intent, so the layout can only come from the stored id.
        PlayAudioActivity reopened = Robolectric.buildActivity(PlayAudioActivity.class).setup().get();
        assertEquals("PlayerTheme4Fragment", shown(reopened).getTag());
    }

    private static Fragment shown(PlayAudioActivity player) {
        return player.getSupportFragmentManager().getPrimaryNavigationFragment();
    }

    private static int queueOrientation(Fragment fragment) {
        RecyclerView queue = fragment.getView().findViewById(R.id.rcvPlayerQueue);
        return ((LinearLayoutManager) queue.getLayoutManager()).getOrientation();
    }
}
