/*
 * Supplies a shared base for screens that host a themed mini player bar and a bottom sheet showing
 * the play queue of PlayerAudioService. onCreate applies the saved theme, inflates the subclass
 * layout, binds views and registers with EventBus, then init wires clicks, sets up the sheet and
 * queue list, fills in the last saved track and registers two receivers. Player status arrives as
 * a global broadcast and track changes as a local broadcast; both update the bar from the
 * service's static trackList and position. Theme changes and service shutdown arrive as EventBus
 * events, and onDestroy undoes every registration made in onCreate.
 */
package com.valrira.mp3player.base;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.PlayAudioActivity;
import com.valrira.mp3player.adapter.CombinationQueueAdapter;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.theme.ThemeManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Subclasses supply the layout through initLayout, and it must contain every view bound below,
 * because ButterKnife binds them by id in onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.controlBottomAudio)
    LinearLayout controlBottomAudio;

    @BindView(R.id.btnCloseQueue)
    ImageButton btnClose;

    @BindView(R.id.rcvPlayerQueue)
    RecyclerView rcvPlayerQueue;

    @BindView(R.id.bottomSheetPlayQueue)
    LinearLayout bottomSheetPlayQueue;

    @BindView(R.id.tvCountTracks)
    TextView tvCountTracks;

    @BindView(R.id.btnListenOption)
    LinearLayout btnListenOption;

    @BindView(R.id.tvListenOption)
    TextView tvListenOption;

    @BindView(R.id.imgListenOption)
    ImageView imgListenOption;

    @BindView(R.id.bgBottomPlayerQueue)
    ImageView bgBottomPlayerQueue;

    /**
     * Behavior for the queue sheet; it only moves between hidden and expanded, because collapsing
     * is skipped.
     */
    private BottomSheetBehavior sheetPlayQueue;

    private Unbinder unbinder;

    private CombinationQueueAdapter combinationQueueAdapter;

    /**
     * Backing list passed to the queue adapter; getThePlayerQueue refills it in place and then
     * notifies the adapter.
     */
    private final ArrayList<Combination> combinationQueue = new ArrayList<>();

    private LinearLayoutManager linearLayoutManagerQueue;

    @BindView(R.id.playerBottomSheetAudio)
    LinearLayout playerBottomSheetAudio;

    @BindView(R.id.viewPlayerBottom)
    RelativeLayout viewPlayerBottom;

    @BindView(R.id.tvAudioName)
    TextView tvAudioName;

    @BindView(R.id.tvSingerAudio)
    TextView tvSingerAudio;

    @BindView(R.id.btnPlayQueueAudio)
    RelativeLayout btnPlayQueueAudio;

    @BindView(R.id.imgPlayQueueAudio)
    ImageView imgPlayQueueAudio;

    @BindView(R.id.imgPlay)
    ImageView imgPlayAudio;

    @BindView(R.id.btnPlayAudio)
    RelativeLayout btnPlayAudio;

    @BindView(R.id.btnNextAudio)
    RelativeLayout btnNextAudio;

    @BindView(R.id.imgNext)
    ImageView imgNext;

    @BindView(R.id.progressBottomPlayer)
    ProgressBar progressAudio;

    @BindView(R.id.artworkUrlAudio)
    CircleImageView artworkUrlAudio;

    /**
     * Holds the most recent command intent sent to the service; each command method replaces it.
     */
    private Intent playService;
    private LocalBroadcastManager localBroadcastManager;
    private PlayerStatusReceiver playerStatusReceiver;

    private PrefersUtil prefersUtil;

    /**
     * The steps run in a fixed order: the theme is set before setContentView so inflated views
     * pick it up, binding happens after inflation so the ids resolve, and init runs last because
     * it uses the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ThemeManager.getThemeId(PrefersThemeUtil.getInstance().getThemeId()));
        setContentView(initLayout());
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        new ColorManager(this);
        initUiWithTheme();
        init();
    }

    /**
     * Runs when an EventBus event tagged "SelectedTheme" is posted, and recolors the mini player
     * for the newly saved theme.
     */
    @Subscriber(tag = "SelectedTheme")
    private void onSelectedTheme(int selectedId) {
        initTheme();
    }

    /**
     * Reads preferences before anything that depends on them, then the sheet and queue must exist
     * before the saved track info and receivers can update them.
     */
    private void init() {
        prefersUtil = PrefersUtil.getInstance();
        btnNextAudio.setOnClickListener(this);
        btnPlayQueueAudio.setOnClickListener(this);
        btnPlayAudio.setOnClickListener(this);
        playerBottomSheetAudio.setOnClickListener(this);
        controlBottomAudio.setOnClickListener(this);
        initBottomSheetQueue();
        initQueue();
        handleEvent();
        setupInfoCombinationDefault();
        registerPlayerStatusReceiver();
        registerPlayInfoReceiver();
        initTheme();
    }

    /**
     * Every color and icon is looked up from the theme id currently saved in PrefersThemeUtil, so
     * calling this again after a theme change restyles the bar in place.
     */
    private void initTheme() {
        viewPlayerBottom.setBackgroundColor(ColorManager.getColorBottomPlayerColor(PrefersThemeUtil.getInstance().getThemeId()));
        tvAudioName.setTextColor(ResourceManager.getColor(this, ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
        tvSingerAudio.setTextColor(ResourceManager.getColor(this, ColorManager.getColorSecondaryText(PrefersThemeUtil.getInstance().getThemeId())));
        imgPlayQueueAudio.setImageResource(ResourceManager.getDrawableIconPlaylistBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
        imgPlayAudio.setImageResource(ResourceManager.getDrawableIconPlayBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
        imgNext.setImageResource(ResourceManager.getDrawableIconNextBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
        Utils.setupOnlyColorNavigationBar(this, ColorManager.getColorBottomPlayerColor(PrefersThemeUtil.getInstance().getThemeId()));
    }

    private void handleEvent() {
        // The close button toggles the sheet, which hides it because it is open when the button
        // can be tapped.
        btnClose.setOnClickListener(view -> handleBottomSheetQueue());
        btnListenOption.setOnClickListener(view -> handlerListenOption());
    }

    /**
     * The sheet is sized to half the screen height; on a 1920 pixel screen, for example, it is 960
     * pixels tall. It starts hidden.
     */
    private void initBottomSheetQueue() {
        sheetPlayQueue = BottomSheetBehavior.from(bottomSheetPlayQueue);
        ViewGroup.LayoutParams newParams = bottomSheetPlayQueue.getLayoutParams();
        newParams.height = Utils.getHeightScreen(this) / 2;
        bottomSheetPlayQueue.setLayoutParams(newParams);
        sheetPlayQueue.setHideable(true);
        sheetPlayQueue.setDraggable(true);
        sheetPlayQueue.setSkipCollapsed(true);
        sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Toggles the queue sheet. Before expanding, it shows the saved listening mode, checked in the
     * order order, shuffle, repeat, with order as the label when no flag is set. The background
     * and track count are filled in only when the service is running, since they read its state.
     */
    private void handleBottomSheetQueue() {
        if (sheetPlayQueue.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (prefersUtil.getPlayerOrder()) {
                tvListenOption.setText(getResources().getString(R.string.listening_mode_order));
                imgListenOption.setImageResource(R.drawable.ic_reorder);
            } else if (prefersUtil.getPlayerShuffle()) {
                imgListenOption.setImageResource(R.drawable.icon_player_shuffle);
                tvListenOption.setText(getResources().getString(R.string.listening_mode_shuffle_all));
            } else if (prefersUtil.getPlayerRepeat()) {
                imgListenOption.setImageResource(R.drawable.icon_player_repeat);
                tvListenOption.setText(getResources().getString(R.string.listening_mode_repeat_current));
            } else {
                tvListenOption.setText(getResources().getString(R.string.listening_mode_order));
                imgListenOption.setImageResource(R.drawable.ic_reorder);
            }
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_EXPANDED);
            if (Utils.checkServiceRunning(PlayerAudioService.class, this)) {
                setBgTracksQueue(prefersUtil.getCombination().getArt_uri());
                tvCountTracks.setText(String.format("%s", PlayerAudioService.trackList.size()));
            }
        } else {
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Advances the listening mode in a cycle: order to shuffle, shuffle to repeat, repeat back to
     * order. If no flag is set, it moves to shuffle. Each branch sets exactly one of the three
     * flags and clears the other two.
     */
    private void handlerListenOption() {
        if (prefersUtil.getPlayerOrder()) {
            tvListenOption.setText(getResources().getString(R.string.listening_mode_shuffle_all));
            imgListenOption.setImageResource(R.drawable.icon_player_shuffle);
            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);
            return;
        }
        if (prefersUtil.getPlayerShuffle()) {
            imgListenOption.setImageResource(R.drawable.icon_player_repeat);
            tvListenOption.setText(getResources().getString(R.string.listening_mode_repeat_current));
            prefersUtil.setPlayerRepeat(true);
            prefersUtil.setPlayerShuffle(false);
            prefersUtil.setPlayerOrder(false);
            return;
        }
        if (prefersUtil.getPlayerRepeat()) {
            imgListenOption.setImageResource(R.drawable.ic_reorder);
            tvListenOption.setText(getResources().getString(R.string.listening_mode_order));
            prefersUtil.setPlayerOrder(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerShuffle(false);
        } else {
            tvListenOption.setText(getResources().getString(R.string.listening_mode_shuffle_all));
            imgListenOption.setImageResource(R.drawable.icon_player_shuffle);
            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);
        }
    }

    /**
     * Uses a vertical linear layout; the manager is kept so getThePlayerQueue can scroll it.
     */
    private void initQueue() {
        rcvPlayerQueue.setHasFixedSize(true);
        linearLayoutManagerQueue = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        rcvPlayerQueue.setLayoutManager(linearLayoutManagerQueue);
        combinationQueueAdapter = new CombinationQueueAdapter(combinationQueue, this);
        rcvPlayerQueue.setAdapter(combinationQueueAdapter);
    }

    /**
     * Opens or closes the sheet and then refreshes its contents. It scrolls so that the item two
     * places before the current queue position sits at the top, so if the current index is 5, item
     * 3 ends up at the top. The list is emptied first and refilled only while the service runs,
     * which leaves an empty queue when it is stopped.
     */
    private void getThePlayerQueue() {
        handleBottomSheetQueue();
        linearLayoutManagerQueue.scrollToPositionWithOffset(prefersUtil.getCurrentPlayerQueue() - 2, 0);
        combinationQueue.clear();
        if (Utils.checkServiceRunning(PlayerAudioService.class, this)) {
            this.combinationQueue.addAll(PlayerAudioService.trackList);
        }
        combinationQueueAdapter.notifyDataSetChanged();
    }

    /**
     * Blurs the artwork decoded from the given path and uses it as the sheet background.
     */
    private void setBgTracksQueue(String pathBg) {
        Utils.setBlurBgWithBitmap(this, Utils.getBitmapAudio(pathBg), bgBottomPlayerQueue);
    }

    /**
     * Loads the micro thumbnail for the video with this MediaStore id at a sample size of 1, so it
     * is decoded without downscaling, and blurs it into the sheet background.
     */
    private void setBgVideoQueue(long idBg) {
        Bitmap bitmap = null;
        ContentResolver resolver = this.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, idBg, MediaStore.Video.Thumbnails.MICRO_KIND, options);
        Utils.setBlurBgWithBitmap(this, bitmap, bgBottomPlayerQueue);
    }

    /**
     * Registered with the context, not with LocalBroadcastManager, so it receives status
     * broadcasts sent app-wide; onDestroy unregisters it.
     */
    private void registerPlayerStatusReceiver() {
        final IntentFilter filterStatus = new IntentFilter();
        filterStatus.addAction("com.dx.mixplay.action.status");
        playerStatusReceiver = new PlayerStatusReceiver();
        registerReceiver(playerStatusReceiver, filterStatus);
    }

    /**
     * Keeps the manager in a field, and onDestroy uses it as the sign that this registration
     * happened.
     */
    private void registerPlayInfoReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        final IntentFilter filterTitle = new IntentFilter();
        filterTitle.addAction("com.dx.mixplay.action.sendtitle");
        localBroadcastManager.registerReceiver(infoCombination, filterTitle);
    }

    /**
     * Only the "audio" type updates the bar, and other types leave the labels unchanged.
     */
    private void setupTracksTitle(String type, String title, String artist) {
        if (type.equals("audio")) {
            tvAudioName.setText(title);
            tvSingerAudio.setText(artist);
        }
    }

    /**
     * Empty or null URLs are skipped so the current image stays. Glide shows the default artwork
     * while loading and on failure.
     */
    private void setupArtWorkUrl(String type, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (type.equals("audio")) {
                Glide.with(this).load(url).placeholder(R.drawable.default_art_tracks).error(R.drawable.default_art_tracks).into(artworkUrlAudio);
            }
        }
    }

    /**
     * Handles the track-change broadcast by reading the current track from the service's static
     * trackList at the service's own position, then refreshing the bar, the sheet background and
     * the track count. The background is set only when the track has an artwork path.
     */
    private final BroadcastReceiver infoCombination = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.sendtitle")) {
                String type = intent.getStringExtra("type");
                int position = intent.getIntExtra("position", 0);
                if (type != null &&
                        type.equals("audio")) {
                    playerBottomSheetAudio.setVisibility(View.VISIBLE);
                    Combination combination = PlayerAudioService.trackList.get(PlayerAudioService.position);
                    if (combination.getArt_uri() != null) {
                        setBgTracksQueue(combination.getArt_uri());
                    }
                    setupTracksTitle(type, combination.getTitle(), combination.getArtist());
                    setupArtWorkUrl(type, String.valueOf(combination.getArt_uri()));
                    tvCountTracks.setText(String.format("%s", PlayerAudioService.trackList.size()));
                }
            }
        }
    };

    /**
     * Fills the bar from the track saved in preferences, so it shows the last track before any
     * broadcast arrives.
     */
    private void setupInfoCombinationDefault() {
        setupArtWorkUrlDefault();
        setupNameDefault();
    }

    /**
     * Uses Picasso here, while live updates use Glide, with the same placeholder and error image.
     */
    private void setupArtWorkUrlDefault() {
        if (prefersUtil.getCombination() != null) {
            if (prefersUtil.getCombination().getType().equals("audio")) {
                if (!TextUtils.isEmpty(prefersUtil.getCombination().getArt_uri())) {
                    Picasso.with(this).load(prefersUtil.getCombination().getArt_uri()).placeholder(R.drawable.default_art_tracks).error(R.drawable.default_art_tracks).into(artworkUrlAudio);
                }
            }
        }
    }

    /**
     * Name and artist are set only when the saved name is non-empty, so both labels keep their
     * layout defaults otherwise.
     */
    private void setupNameDefault() {
        if (prefersUtil.getCombination() != null) {
            if (prefersUtil.getCombination().getType().equals("audio")) {
                if (!TextUtils.isEmpty(prefersUtil.getCombination().getComniName())) {
                    tvAudioName.setText(prefersUtil.getCombination().getComniName());
                    tvSingerAudio.setText(prefersUtil.getCombination().getArtist());
                }
            }
        }
    }

    /**
     * Each command sends an action string to PlayerAudioService through startService, and the
     * service carries it out.
     */
    private void nextTrack() {
        playService = new Intent(this, PlayerAudioService.class);
        playService.setAction("com.dx.mixplay.action.next");
        startService(playService);
    }

    private void previousTracks() {
        playService = new Intent(this, PlayerAudioService.class);
        playService.setAction("com.dx.mixplay.action.previous");
        startService(playService);
    }

    private void playService() {
        playService = new Intent(this, PlayerAudioService.class);
        playService.setAction("com.dx.mixplay.action.content_player");
        startService(playService);
    }

    /**
     * The "no_new" extra is passed under "playTrackOpen" to PlayAudioActivity, and the player
     * slides up from the bottom over a still current screen.
     */
    private void showPlayerAudio() {
        Intent intent = new Intent(this, PlayAudioActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("playTrackOpen", "no_new");
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_bottom_to_top, R.anim.activity_none);
    }

    /**
     * Handles the four views registered in init. playerBottomSheetAudio is registered too but
     * matches no case, so taps on it do nothing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPlayAudio:
                playService();
                break;
            case R.id.btnNextAudio:
                nextTrack();
                break;
            case R.id.btnPlayQueueAudio:
                getThePlayerQueue();
                break;
            case R.id.controlBottomAudio:
                showPlayerAudio();
                break;
        }
    }

    /**
     * Runs on each resume. The bar shows only while the service's static mediaPlayer exists, and
     * the play button shows a pause icon when that player is playing.
     */
    private void setupBottomSheetDefault() {
        if (PlayerAudioService.mediaPlayer != null) {
            playerBottomSheetAudio.setVisibility(View.VISIBLE);
            if (PlayerAudioService.mediaPlayer.isPlaying()) {
                imgPlayAudio.setImageResource(ResourceManager.getDrawableIconPauseBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
            } else {
                imgPlayAudio.setImageResource(ResourceManager.getDrawableIconPlayBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
            }
        } else {
            playerBottomSheetAudio.setVisibility(View.GONE);
        }

    }

    /**
     * A press outside an expanded queue sheet closes it. The event is still passed to super, so
     * the view under the finger also gets the tap.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (sheetPlayQueue.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                Rect outRect = new Rect();
                bottomSheetPlayQueue.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY()))
                    sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Hides the mini player when an EventBus event tagged "destroy_service" is posted.
     */
    @Subscriber(tag = "destroy_service")
    private void destroyService(boolean isDestroy) {
        playerBottomSheetAudio.setVisibility(View.GONE);
    }

    /**
     * Reacts to status broadcasts that carry both "status" and "audio" type. Pause and playing
     * update the saved playing flag and switch the button icon. Streaming clears the flag but
     * keeps the icon.
     */
    private class PlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.status")) {
                String status = intent.getExtras().getString("status");
                String type = intent.getExtras().getString("type");
                if (status != null && type != null) {
                    if (type.equals("audio")) {
                        playerBottomSheetAudio.setVisibility(View.VISIBLE);
                        // Any status value other than these three is ignored.
                        switch (status) {
                            case "com.dx.mixplay.action.pause":
                                prefersUtil.setIsPlaying(false);
                                imgPlayAudio.setImageResource(ResourceManager.getDrawableIconPlayBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
                                break;
                            case "com.dx.mixplay.action.playing":
                                prefersUtil.setIsPlaying(true);
                                imgPlayAudio.setImageResource(ResourceManager.getDrawableIconPauseBottomPlayer(PrefersThemeUtil.getInstance().getThemeId()));
                                break;
                            case "com.dx.mixplay.action.streaming":
                                prefersUtil.setIsPlaying(false);
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupBottomSheetDefault();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Undoes what onCreate and init set up. Each receiver is unregistered only if its field was
     * set, so a partial init does not cause an unregister of something never registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        if (playerStatusReceiver != null) {
            unregisterReceiver(playerStatusReceiver);
        }
        if (localBroadcastManager != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(infoCombination);
        }
    }

    /**
     * Returns the layout resource passed to setContentView, and it must include the bound mini
     * player and queue views.
     */
    public abstract int initLayout();

    /**
     * Runs after binding and theme setup but before init, so subclasses can style their own views.
     */
    public abstract void initUiWithTheme();
}
