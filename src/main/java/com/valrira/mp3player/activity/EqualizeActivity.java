/*
 * Hosts an equalizer fragment tied to PlayerAudioService's audio session id, as read once when the
 * screen is created.
 */
package com.valrira.mp3player.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bullhead.equalizer.EqualizerFragment;
import com.valrira.mp3player.R;
import com.valrira.mp3player.service.PlayerAudioService;

public class EqualizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalize);
        final EqualizerFragment equalizerFragment = EqualizerFragment.newBuilder()
                .setAccentColor(Color.parseColor("#4caf50"))
                .setAudioSessionId(PlayerAudioService.sessionId)
                .build();

        // replace swaps out whatever fragment already sits in eqFrame.
        getSupportFragmentManager().beginTransaction().replace(R.id.eqFrame, equalizerFragment).commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling so the bottom-to-top animation applies to the
        // closing screen.
        overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_none);
    }
}
