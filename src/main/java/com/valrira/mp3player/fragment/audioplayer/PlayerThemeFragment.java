package com.valrira.mp3player.fragment.audioplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.widget.AudioPlayer.AudioPlayer;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PlayerThemeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PlayerThemeFragment extends BasePlayerFragment {
    /**
     * Key under which newInstance stores the theme number that onCreate reads back.
     */
    private static final String ARG_THEME_PLAYER_ID = "param1";
    @BindView(R.id.appbarLayout)
    RelativeLayout appbarLayout;

    /**
     * Theme number that picks the layout (1 to 4). It stays 0 when the fragment was created
     * without arguments.
     */
    private int themePlayerId;

    AudioPlayer player;

    /**
     * Static, so it is shared by every instance. It is true from onStart until onDestroy.
     */
    public static boolean isRunning = false;

    public PlayerThemeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param themePlayerId Player theme number.
     * @return A new instance of fragment PlayerThemeFragment.
     */
    public static PlayerThemeFragment newInstance(int themePlayerId) {
        PlayerThemeFragment fragment = new PlayerThemeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_THEME_PLAYER_ID, themePlayerId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            themePlayerId = getArguments().getInt(ARG_THEME_PLAYER_ID);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mParent = inflater.inflate(R.layout.fragment_player_theme1, container, false);
        // For any value outside 1 to 4, including 0 when no arguments were given, the theme1
        // layout inflated just above stays in place.
        switch (themePlayerId) {
            case 1:
                mParent = inflater.inflate(R.layout.fragment_player_theme1, container, false);
                break;
            case 2:
                mParent = inflater.inflate(R.layout.fragment_player_theme2, container, false);
                break;
            case 3:
                mParent = inflater.inflate(R.layout.fragment_player_theme3, container, false);
                break;
            case 4:
                mParent = inflater.inflate(R.layout.fragment_player_theme4, container, false);
                break;
            default:
                break;
        }
        // Binding must follow the final inflate so that appbarLayout points into the view that is
        // actually returned.
        ButterKnife.bind(this, mParent);
        // Needs appbarLayout, so it must come after the bind call.
        setupTheme();
        // The player is built on the inflated root with the same theme number and is started
        // before the view is returned.
        player = new AudioPlayer(mParent, themePlayerId);
        player.init(getActivity());
        player.start();


        return mParent;
    }

    private void setupTheme() {
        // The first margin argument gets the status bar height, and the other three are set to 0.
        Utils.setMarginView(appbarLayout, Utils.getStatusBarHeight(getActivity()), 0, 0, 0);
    }


    @Override
    public void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the player that was created and started in onCreateView. The fragment is
        // retained, so a turned screen builds a new view and player without onDestroy.
        player.onDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isRunning = false;
    }

    @Override
    public void initUiWithTheme() {

    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }
}
