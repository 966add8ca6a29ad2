/*
 * Shows the audio player screen using one of four player layouts, picked from the saved player
 * theme id. onCreate binds views, registers with the event bus, colors the navigation bar, reads
 * the launch intent (which places the first layout) and requests a full-screen ad. When a
 * "SelectedPlayerTheme" event arrives, the saved id is read again and changeFragment swaps in the
 * matching fragment, hiding the one on screen. isFirstLayout tells changeFragment whether a
 * fragment may already be showing.
 */
package com.valrira.mp3player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.fragment.audioplayer.PlayerThemeFragment;
import com.valrira.mp3player.theme.PrefersThemeUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PlayAudioActivity extends AppCompatActivity {
    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;

    private String playTrackOpen;
    /**
     * Stays true until the first theme-change event; while true, changeFragment does not try to
     * hide a current fragment.
     */
    private Boolean isFirstLayout = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        ButterKnife.bind(this);

        // Paired with unregister in onDestroy, so the activity stops getting bus events once it is
        // destroyed.
        EventBus.getDefault().register(this);

        setupTheme();

        getIntents();

        initAds();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setupTheme(){
        Utils.showOnlyNavigationBar(this);
        Utils.setupOnlyColorNavigationBar(this, getResources().getColor(R.color.colorBlack1));
    }

    /**
     * The posted position is ignored. handleIntent reads the id from preferences, which
     * SkinPlayerActivity saves before it posts.
     */
    @Subscriber(tag = "SelectedPlayerTheme")
    private void onSelectedTheme(int position){
        isFirstLayout = false;
        handleIntent();
    }

    private void getIntents(){
        Intent intent = getIntent();
        if(intent != null){
            playTrackOpen = intent.getStringExtra("playTrackOpen");

            handleIntent();
        }
    }

    private void handleIntent(){
        // Ids 1 to 4 map to PlayerThemeFragment.newInstance(id) with a matching tag. Any other id
        // leaves the container unchanged.
        switch (PrefersThemeUtil.getInstance().getThemePlayerId()){
            case 1:
                changeFragment(PlayerThemeFragment.newInstance(1), "PlayerTheme1Fragment");
                break;

            case 2:
                changeFragment(PlayerThemeFragment.newInstance(2), "PlayerTheme2Fragment");
                break;
            case 3:
                changeFragment(PlayerThemeFragment.newInstance(3), "PlayerTheme3Fragment");
                break;
            case 4:
                changeFragment(PlayerThemeFragment.newInstance(4), "PlayerTheme4Fragment");
                break;
        }
    }

    private void changeFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment made primary by the previous call is the one on screen, so it is hidden
        // before the new one is shown.
        if (!isFirstLayout) {
            Fragment currentFragment = fragmentManager.getPrimaryNavigationFragment();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
        }
        // Fragments are reused by tag. Picking theme 2, then 3, then 2 again shows the existing
        // theme 2 fragment instead of adding a second copy.
        Fragment preFragment = fragmentManager.findFragmentByTag(tag);
        if (preFragment == null) {
            transaction.add(R.id.fragment_container, fragment, tag);
        } else {
            fragment = preFragment;
            transaction.show(fragment);
        }
        transaction.addToBackStack(tag);
        // Marking it primary lets the next call find it through getPrimaryNavigationFragment and
        // hide it.
        transaction.setPrimaryNavigationFragment(fragment);
        transaction.setReorderingAllowed(true);
        // Unlike commit(), this does not throw if the activity state is already saved, but the
        // change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Closes the whole screen with a top-to-bottom exit animation. It does not pop the back
        // stack entries that changeFragment added.
        finish();
        overridePendingTransition(R.anim.activity_none, R.anim.activity_top_to_bottom);
    }

    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(this, new AdsListener() {
            @Override
            public void onAdLoaded(String title) {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        // Requests a full-screen ad right after init. Every listener callback is empty.
        adsUtil.showAdFull();
    }
}
