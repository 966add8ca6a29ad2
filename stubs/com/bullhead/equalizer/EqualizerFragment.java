/*
 * Stand-in for the equalizer library (com.bullhead.equalizer). The artifact is not served by the
 * Maven registry used for this build, so this fragment is written from what the app's
 * EqualizeActivity calls: newBuilder().setAccentColor(int).setAudioSessionId(int).build(). It
 * uses the platform equalizer (android.media.audiofx.Equalizer) and builds its views in code.
 */
package com.bullhead.equalizer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Opens an Equalizer on the given audio session and shows one SeekBar per band, labelled with the
 * band's centre frequency. Each bar spans the band level range and starts at the band's current
 * level; moving a bar sets that band's level. Bars are tinted with the accent colour. The
 * equalizer is released when the view is destroyed.
 */
public class EqualizerFragment extends Fragment {

    private static final String ARG_ACCENT_COLOR = "accent_color";
    private static final String ARG_AUDIO_SESSION_ID = "audio_session_id";

    private Equalizer equalizer;

    public EqualizerFragment() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = requireArguments();
        int accentColor = args.getInt(ARG_ACCENT_COLOR);
        int audioSessionId = args.getInt(ARG_AUDIO_SESSION_ID);

        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);

        short[] levelRange = equalizer.getBandLevelRange();
        final short minLevel = levelRange[0];
        short maxLevel = levelRange[1];
        ColorStateList tint = ColorStateList.valueOf(accentColor);
        int padding = dpToPx(context, 16);

        LinearLayout bandsLayout = new LinearLayout(context);
        bandsLayout.setOrientation(LinearLayout.VERTICAL);
        bandsLayout.setPadding(padding, padding, padding, padding);

        short numberOfBands = equalizer.getNumberOfBands();
        for (short i = 0; i < numberOfBands; i++) {
            final short band = i;

            TextView label = new TextView(context);
            label.setText(formatFrequency(equalizer.getCenterFreq(band)));
            label.setTextColor(accentColor);
            bandsLayout.addView(label);

            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(maxLevel - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setProgressTintList(tint);
            seekBar.setThumbTintList(tint);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(band, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = padding;
            bandsLayout.addView(seekBar, params);
        }

        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(bandsLayout);
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }

    /**
     * The equalizer reports centre frequencies in milliHertz.
     */
    private static String formatFrequency(int milliHertz) {
        int hertz = milliHertz / 1000;
        if (hertz >= 1000) {
            return (hertz / 1000) + " kHz";
        }
        return hertz + " Hz";
    }

    private static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Collects the accent colour and audio session, and puts them in the new fragment's arguments
     * so they survive its re-creation.
     */
    public static class Builder {
        private int accentColor = Color.BLACK;
        private int audioSessionId = 0;

        public Builder setAccentColor(int accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            this.audioSessionId = audioSessionId;
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_ACCENT_COLOR, accentColor);
            args.putInt(ARG_AUDIO_SESSION_ID, audioSessionId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
