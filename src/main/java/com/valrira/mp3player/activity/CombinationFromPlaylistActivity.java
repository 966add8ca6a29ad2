/*
 * Shows the tracks of one combination playlist under a collapsing toolbar, with the playlist's
 * artwork as the header image. onCreate runs its steps in a fixed order: init binds views,
 * registers with EventBus and the status receiver, and builds the presenter; getIntents reads the
 * extras; then artwork, toolbar and list are set up, and getData asks the presenter for tracks.
 * The presenter answers through getTracksSuccess, which refills listTracks, the list the adapter
 * was given. EventBus subscribers and the status receiver later trigger reloads, row redraws or
 * margin changes. The list's margin follows whether PlayerAudioService is running.
 */
package com.valrira.mp3player.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.CombinationPlaylistAdapter;
import com.valrira.mp3player.base.BaseActivity;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.presenter.ActivityTracksFromPlaylistPresenter;
import com.valrira.mp3player.presenterImpl.ActivityTracksFromPlaylistPresenterImpl;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.view.ActivityTracksFromPlaylistView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CombinationFromPlaylistActivity extends BaseActivity implements ActivityTracksFromPlaylistView {
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.viewContainer)
    CoordinatorLayout viewContainer;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.crossbar)
    View crossbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.artPlaylist)
    ImageView artPlaylist;
    @BindView(R.id.bottomSheetPlayQueue)
    LinearLayout bottomSheetPlayQueue;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    /**
     * Filled from the launching intent in getIntents and read by the artwork, toolbar and list
     * setup, so getIntents must run before those steps.
     */
    private String artUri;
    private long playlistID;
    private String playlistName;
    private PlayerStatusReceiver playerStatusReceiver;
    private BottomSheetBehavior sheetPlayQueue;

    private CombinationRealmRepository combinationRealmRepository;

    /**
     * The same instance is handed to the adapter in initRecyclerView and is cleared and refilled
     * in place rather than replaced.
     */
    private final ArrayList<Combination> listTracks = new ArrayList<>();
    private CombinationPlaylistAdapter adapter;
    private ActivityTracksFromPlaylistPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init must come first because it binds the views every later step touches. getIntents
        // must come before loadArtPlaylist, initCollapsingToolbarLayout and initRecyclerView,
        // which read the extras it stores.
        init();
        getIntents();
        loadArtPlaylist();
        initCollapsingToolbarLayout();
        initRecyclerView();
        getData();
    }

    @Override
    public void initUiWithTheme() {
        // Both the container background and the navigation bar colour are looked up from the
        // current theme id.
        viewContainer.setBackgroundResource(ResourceManager.getDrawableViewContainer(PrefersThemeUtil.getInstance().getThemeId()));
        Utils.setupOnlyColorNavigationBar(this, ColorManager.getColorBottomPlayerColor(PrefersThemeUtil.getInstance().getThemeId()));
    }

    private void getIntents() {
        Intent intent = getIntent();
        artUri = intent.getStringExtra("artUri");
        playlistName = intent.getStringExtra("playlistName");
        // A missing extra leaves playlistID at 0, and that value is passed as is to the adapter,
        // the presenter and the repository.
        playlistID = intent.getLongExtra("playlistID", 0L);
    }

    private void init() {
        Utils.showSystemUIOne(this);
        // Binding has to happen before setupUI, which sets the margin on recyclerView.
        ButterKnife.bind(this);

        // Registering here lets the @Subscriber methods at the bottom of the class receive their
        // tagged events for as long as the activity lives.
        EventBus.getDefault().register(this);
        setupUI();
        initAds();
        registerPlayerStatusReceiver();
        // Needs bottomSheetPlayQueue to be bound already; onBackPressed reads this behaviour's
        // state.
        sheetPlayQueue = BottomSheetBehavior.from(bottomSheetPlayQueue);

        combinationRealmRepository = new CombinationRealmRepository(this);
        // The activity is passed both as a context and as the view, so results come back through
        // getTracksSuccess or getTracksError.
        presenter = new ActivityTracksFromPlaylistPresenterImpl(
                this,
                this,
                getSupportLoaderManager()
        );
    }

    private void setupUI() {
        // Gives the list a 55 dp margin while the player service runs and none otherwise; onResume
        // repeats the same check.
        if (Utils.checkServiceRunning(PlayerAudioService.class, this)) {
            Utils.setMarginView(recyclerView, 0, Utils.convertDPToPixels(this, 55.0F), 0, 0);
        } else {
            Utils.setMarginView(recyclerView, 0, 0, 0, 0);
        }
    }

    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(this, new AdsListener() {
            @Override
            public void onAdLoaded(String adSize) {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        // Asks the same AdsUtil instance for a full-screen ad right after initialising it.
        adsUtil.showAdFull();
    }

    private void initCollapsingToolbarLayout() {
        setSupportActionBar(toolbar);
        collapsingToolbarLayout.setTitle(playlistName);
        collapsingToolbarLayout.setStatusBarScrimResource(ColorManager.getColorCollapsingStatusBar(PrefersThemeUtil.getInstance().getThemeId()));
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        // When the visible height falls below three times the minimum height, the theme's content
        // scrim colour is applied and the crossbar is shown. Above that height, the crossbar is
        // hidden.
        appbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // verticalOffset is 0 when fully expanded, negative while collapsing. With a
            // height of 600 px and a minimum height of 56 px, the threshold is 168 px, so the
            // scrim and crossbar appear once verticalOffset drops below -432.
            if (collapsingToolbarLayout.getHeight() + verticalOffset < ViewCompat.getMinimumHeight(collapsingToolbarLayout) * 3) {
                btnBack.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                collapsingToolbarLayout.setContentScrimColor(ColorManager.getColorCollapsingToolbar(PrefersThemeUtil.getInstance().getThemeId()));
                crossbar.setVisibility(View.VISIBLE);
            } else {
                btnBack.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
                crossbar.setVisibility(View.GONE);
            }
        });
    }

    private void initRecyclerView() {
        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Receives playlistID and playlistName, so the extras must already be read.
        adapter = new CombinationPlaylistAdapter(this, listTracks, getSupportFragmentManager(), playlistID, playlistName);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // The spinner stays visible and the list stays hidden until getTracksSuccess swaps them.
        // The bus subscribers that reload data call this again.
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        presenter.getTracks(playlistID);
    }

    @Override
    public void getTracksSuccess(Collection<Combination> songs) {
        // Replaces the whole list on each load. A playlist with no tracks leaves the list (its
        // header row) visible but shows viewEmpty.
        listTracks.clear();
        listTracks.addAll(songs);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // check kích thước: the first row is the shuffle header, not a track
        if (songs.size() > 1) {
            hideViewEmpty();
        } else {
            showViewEmpty();
        }
    }

    @Override
    public void getTracksError() {

    }

    private void showViewEmpty() {
        progressBar.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.VISIBLE);
    }

    private void hideViewEmpty() {
        progressBar.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
    }

    private void loadArtPlaylist() {
        // If artUri fails to load, bg_playlist is shown instead, so the header always shows an
        // image.
        Glide.with(this)
                .load(artUri)
                .placeholder(R.drawable.bg_playlist)
                .error(R.drawable.bg_playlist)
                .into(artPlaylist);
    }

    private void registerPlayerStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only reacts to broadcasts sent with this exact action string.
        intentFilter.addAction("com.dx.mixplay.action.status");
        playerStatusReceiver = new PlayerStatusReceiver();
        // Registered once per activity instance and unregistered in onDestroy.
        registerReceiver(playerStatusReceiver, intentFilter);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_combination_playlist;
    }

    @OnClick(R.id.btnBack)
    void backPress() {
        // The same exit animation is used here and in onBackPressed, so both ways of leaving look
        // alike.
        finish();
        overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on every resume because the service may have started or stopped while this
        // screen was in the background.
        if (Utils.checkServiceRunning(PlayerAudioService.class, this)) {
            Utils.setMarginView(recyclerView, 0, Utils.convertDPToPixels(this, 55.0F), 0, 0);
        } else {
            Utils.setMarginView(recyclerView, 0, 0, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // BaseActivity unregisters its own receiver and the bus; this screen's receiver is its own.
        unregisterReceiver(playerStatusReceiver);
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses an expanded play queue; only a press with the queue not
        // expanded closes the screen.
        if (sheetPlayQueue.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
        } else {
            finish();
            overridePendingTransition(R.anim.activity_none, R.anim.activity_open_exit);
        }
    }

    private class PlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.status")) {
                // Any status broadcast that carries both a status and a type applies the 55 dp
                // margin. Only the destroy event below sets it back to 0.
                String status = intent.getExtras().getString("status");
                String type = intent.getExtras().getString("type");
                if ((status != null) && (type != null)) {
                    Utils.setMarginView(recyclerView, 0, Utils.convertDPToPixels(CombinationFromPlaylistActivity.this, 55.0F), 0, 0);
                }
            }
        }
    }

    @Subscriber(tag = "playCombination")
    private void playSong(boolean isRefresh) {
        adapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "addTracksToPlaylistSuccess")
    private void addToPlayList(boolean isRefresh) {
        // Reloads the playlist through the presenter, showing the spinner again.
        getData();
    }

    @Subscriber(tag = "com.dx.mixplay.action.destroy.activity")
    private void destroyActivity(Boolean isDestroy) {
        Utils.setMarginView(recyclerView, 0, 0, 0, 0);
    }

    @Subscriber(tag = "removeTracksPlaylistSuccess")
    private void removeTracks(boolean isRemove) {
        // Uses the repository's track count instead of reloading the list: a count of 0 shows the
        // empty view.
        if (combinationRealmRepository.getSize(playlistID) > 0L) {
            hideViewEmpty();
        } else {
            showViewEmpty();
        }
    }

    @Subscriber(tag = "favoriteTracks")
    private void favoriteAudio(boolean isFavorite) {
        // A change in favourites reloads the whole playlist.
        getData();
    }
}
