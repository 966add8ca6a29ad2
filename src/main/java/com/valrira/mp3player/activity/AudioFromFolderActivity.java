/*
 * Shows the audio tracks of one folder whose path and name arrive as extras on the launching
 * intent. onCreate reads the extras, builds the presenter and adapter, switches to the progress
 * bar and asks the presenter for the folder's tracks; the presenter answers through
 * getTracksSuccess, which refills the adapter and swaps the progress bar for the list. While
 * alive, the activity listens on EventBus for the "playCombination" tag to redraw its rows. Back
 * handling first hides an expanded play-queue sheet before closing.
 */
package com.valrira.mp3player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.AudioAdapter;
import com.valrira.mp3player.base.BaseActivity;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.presenter.ActivityTracksFromFolderPresenter;
import com.valrira.mp3player.presenterImpl.ActivityTracksFromFolderPresenterImpl;
import com.valrira.mp3player.view.ActivityTracksFromFolderView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AudioFromFolderActivity extends BaseActivity implements ActivityTracksFromFolderView {

    @BindView(R.id.btnMore)
    ImageView btnMore;
    @BindView(R.id.tvToolbar)
    TextView titleToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.bottomSheetPlayQueue)
    CardView bottomSheetPlayQueue;
    private String folderPath;
    private PrefersUtil prefersUtil;
    private ActivityTracksFromFolderPresenter presenter;
    private AudioAdapter musicAdapter;
    private BottomSheetBehavior sheetPlayQueue;
    private String folderName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Utils.setupColorStatusAndNavigationBar(this);
        EventBus.getDefault().register(this);
        getIntents();
        init();
        initAds();
        updateUI();
        initRecyclerView();
        getTracks();
        showProgress();
    }

    private void getIntents() {
        Intent intent = getIntent();
        // A missing extra leaves these null; String.format then renders a null folderName as the
        // literal text "null" in the toolbar.
        folderPath = intent.getStringExtra("folderPath");
        folderName = intent.getStringExtra("folderName");
    }

    /**
     * Every listener callback is empty, so ad events never change this screen; showAdFull is
     * requested straight after init.
     */
    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(this, new AdsListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoaded(String typeAd) {

            }

            @Override
            public void onAdImpression() {

            }
        });
        adsUtil.showAdFull();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_tracks_from_folder;
    }

    @Override
    public void initUiWithTheme() {

    }

    private void updateUI() {
        titleToolbar.setText(String.format("%s", folderName));
    }

    private void init() {
        prefersUtil = PrefersUtil.getInstance();
        // The activity serves as both context and view callback, and the loader manager is scoped
        // to this activity.
        presenter = new ActivityTracksFromFolderPresenterImpl(this, this, LoaderManager.getInstance(this));
        // BottomSheetBehavior.from throws if the card is not a child of a CoordinatorLayout
        // carrying a bottom-sheet behavior, so the layout must provide one.
        sheetPlayQueue = BottomSheetBehavior.from(bottomSheetPlayQueue);
    }

    private void initRecyclerView() {
        // Declares that adapter changes never resize the RecyclerView itself, letting it skip
        // relayout of its parent.
        recyclerView.setHasFixedSize(true);
        musicAdapter = new AudioAdapter(this, this, getSupportFragmentManager());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
    }


    private void getTracks() {
        showProgress();
        presenter.getTracks(folderPath, "folder");
    }

    @Override
    public void getTracksSuccess(Collection<Combination> tracks) {
        musicAdapter.clear();
        musicAdapter.addAll(tracks);
        musicAdapter.notifyDataSetChanged();
        hideProgress();
        hideProgress();
    }

    @Override
    public void getTracksError() {

    }

    /**
     * showProgress and hideProgress toggle the same two views in opposite directions, so only one
     * of list and spinner is visible at a time.
     */
    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }


    @OnClick(R.id.btnBack)
    void backPress() {
        finish();
        // Called after finish so this transition, not the default, animates the exit.
        overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
    }

    @Override
    public void onBackPressed() {
        // An expanded play-queue sheet absorbs the first back press: it is hidden and the activity
        // stays open.
        if (sheetPlayQueue.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            finish();
            overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the event bus stops delivering to, and
        // holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any boolean posted under this tag makes every visible row rebind; the value itself is
     * ignored.
     */
    @Subscriber(tag = "playCombination")
    private void playSong(boolean event) {
        musicAdapter.notifyDataSetChanged();
    }

}
