/*
 * Drives a full-screen audio player screen whose controls talk to PlayerAudioService: it binds the
 * views of one of four layout themes, mirrors the service's static state (media player, track
 * list, position, duration) onto them, and sends start-service intents for play, next and
 * previous. The host must call the constructor with its root view, then init, then start, and
 * finally onDestroy; init creates the helpers and registers the receivers that later calls rely
 * on. Two global broadcast receivers and one local one refresh the title, artwork, favourite icon
 * and play button as the service changes tracks or state. A handler-driven runnable polls the
 * player to move the progress widget and time labels, and is paused while the user drags.
 * Listening modes (order, shuffle, repeat) live in PrefersUtil, and switching one on from here
 * clears the other two.
 */
package com.valrira.mp3player.widget.AudioPlayer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.SkinPlayerActivity;
import com.valrira.mp3player.adapter.TracksQueueAdapter;
import com.valrira.mp3player.adapter.TracksQueueTheme2Adapter;
import com.valrira.mp3player.adapter.TracksQueueTheme3Adapter;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.LogUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.tracking.EventTracking;
import com.valrira.mp3player.widget.BottomSheetAddToPlaylist;
import com.valrira.mp3player.widget.Timer;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcels;
import org.simple.eventbus.EventBus;

/**
 * The class itself takes clicks, SeekBar drags (themes 1 and 3) and SeekArc drags (themes 2 and
 * 4); both seek widgets follow the same pattern of stopping the refresh, seeking, then restarting
 * the refresh.
 */
public class AudioPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, SeekArc.OnSeekArcChangeListener {

    /**
     * Set only by init; every method that uses resources, receivers or dialogs needs init to have
     * run first, otherwise this is null.
     */
    private Activity mActivity;
    @BindView(R.id.btnFavorite)
    ImageButton btnFavorite;
    @BindView(R.id.btnShuffle)
    ImageButton btnShuffle;
    @BindView(R.id.btnRepeat)
    ImageButton btnRepeat;

    /**
     * Looked up by hand in the constructor because its type depends on the theme: themes 1 and 3
     * get a SeekBar here, while themes 2 and 4 leave it null and use songProgressBarTheme2.
     */
    SeekBar songProgressBar;
    /**
     * SeekArc variant for themes 2 and 4, found under the same view id as songProgressBar;
     * whichever of the two the theme does not use stays null, so every access sits behind a theme
     * switch.
     */
    SeekArc songProgressBarTheme2;

    @BindView(R.id.tvTrackCurrentDuration)
    TextView tvTrackCurrentDuration;
    @BindView(R.id.tvTrackTotalDuration)
    TextView tvTrackTotalDuration;

    /**
     * Play/pause toggle whose icon follows the player state at setup and the status broadcasts
     * afterwards.
     */
    @BindView(R.id.btnPlay)
    ImageView btnPlayer;
    /**
     * Shown in place of btnPlayer while loading; dismissProgressBar swaps them back.
     */
    @BindView(R.id.progressBottomPlayer)
    ProgressBar progressBarPlayer;

    @BindView(R.id.btnNext)
    ImageButton imgBtNext;
    @BindView(R.id.btnPrevious)
    ImageButton btnPrevious;

    @BindView(R.id.bgPlayer)
    ImageView bgPlayer;
    /**
     * Square artwork view for themes 1 and 3; themes 2 and 4 use the round artworkUrlTheme2
     * instead.
     */
    ImageView artworkUrl;
    CircleImageView artworkUrlTheme2;

    @BindView(R.id.tvTrackTitle)
    TextView tvTrackTitle;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.layoutAdView)
    LinearLayout layoutAdView;

    /**
     * Index written by the play-tracks and track-info broadcasts from their "position" extra,
     * defaulting to 0 when the extra is missing.
     */
    private int position;

    /**
     * Local copies of the repeat and shuffle preferences, rewritten by
     * setupPlayerButtonRepeat/Shuffle and by the toggles; the stored preferences, not these
     * fields, decide what the next toggle does.
     */
    private boolean isRepeat = false;
    private boolean isShuffle = false;

    /**
     * Public static flag; within this class it is only ever cleared, in onDestroy.
     */
    public static boolean isRunning = false;
    /**
     * Created in initWidget on the thread that calls init, which needs a Looper; it schedules
     * updateTime, and removeCallbacks on it is how the refresh loop is paused or ended.
     */
    private Handler handler;
    private Timer mTimer;
    private int themePlayerId;

    private PrefersUtil prefersUtil;
    private CombinationRealmRepository combinationRealmRepository;

    private Intent playService;

    private PlayAudioReceiver playAudioReceiver;
    private PlayerStatusReceiver playerStatusReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private final ArrayList<Combination> tracksList = new ArrayList<>();
    /**
     * Backing list handed to whichever queue adapter is built; it is final and refilled in place,
     * and a new adapter is set on each rebuild, so the list shows a snapshot of the service list
     * at that moment.
     */
    private final ArrayList<Combination> tracksQueue = new ArrayList<>();

    @BindView(R.id.btnMore)
    RelativeLayout btnMore;

    @BindView(R.id.rcvPlayerQueue)
    RecyclerView rcvPlayerQueue;
    @BindView(R.id.btnPlayerQueue)
    LinearLayout btnPlayerQueue;

    /**
     * Theme 1-only queue views; in other themes they stay null, and every use is inside a theme 1
     * branch or behind a themePlayerId == 1 check.
     */
    ImageButton btnCloseQueue;

    TextView tvListenOption;
    TextView tvCountTracks;

    ImageView imgListenOption;

    LinearLayout btnListenOption;
    LinearLayout bottomSheetPlayQueue;
    ImageView bgBottomPlayerQueue;
    /**
     * Behaviour of the theme 1 queue sheet, created in initBottomSheetQueue and moved between
     * expanded and hidden by handleBottomSheetQueue.
     */
    private BottomSheetBehavior sheetPlayQueue;

    public AudioPlayer(View view, int themePlayerId) {
        ButterKnife.bind(this, view);
        this.themePlayerId = themePlayerId;
        switch (themePlayerId) {
            case 1:
                songProgressBar = view.findViewById(R.id.songProgressBar);
                artworkUrl = view.findViewById(R.id.artwork_url);

                btnCloseQueue = view.findViewById(R.id.btnCloseQueue);

                tvListenOption = view.findViewById(R.id.tvListenOption);
                tvCountTracks = view.findViewById(R.id.tvCountTracks);

                imgListenOption = view.findViewById(R.id.imgListenOption);

                btnListenOption = view.findViewById(R.id.btnListenOption);
                bottomSheetPlayQueue = view.findViewById(R.id.bottomSheetPlayQueue);

                bgBottomPlayerQueue = view.findViewById(R.id.bgBottomPlayerQueue);
                break;
            case 2:
                songProgressBarTheme2 = view.findViewById(R.id.songProgressBar);
                artworkUrlTheme2 = view.findViewById(R.id.artwork_url);
                break;
            case 3:
                songProgressBar = view.findViewById(R.id.songProgressBar);
                artworkUrl = view.findViewById(R.id.artwork_url);
                break;
            case 4:
                songProgressBarTheme2 = view.findViewById(R.id.songProgressBar);
                artworkUrlTheme2 = view.findViewById(R.id.artwork_url);
                break;
        }
    }

    /**
     * Must run before start: it stores the activity and, through initWidget, creates the
     * preference helper, repository, handler, timer and receivers that the rest of the class
     * dereferences.
     */
    public void init(Activity activity) {
        this.mActivity = activity;
        initWidget();
    }

    private void initWidget() {
        Utils.showSystemUIOne(mActivity);

        setupStatusAndNavigationBar();
        initPrefersUtil();
        initCombinationRealmRepository();

        handlerEvent();

        // Must exist before the receivers are registered below, because a playing-status broadcast
        // calls updateProgressBar, which posts to this handler.
        handler = new Handler();

        mTimer = new Timer(mActivity);

        // All these buttons route to onClick, which dispatches on the view id.
        btnPlayer.setOnClickListener(this);
        imgBtNext.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        btnShuffle.setOnClickListener(this);
        btnFavorite.setOnClickListener(this);
        btnPlayerQueue.setOnClickListener(this);
        btnMore.setOnClickListener(this);

        // Registered after the handler and repository exist, because their callbacks post to the
        // handler and query favourites.
        registerPlayAudio();
        registerPlayerStatusReceiver();
        registerPlayerInfoTrackReceiver();

        // Theme 1 gets the SeekBar listener plus the collapsible queue sheet with its close button
        // and fills its list only when the queue button is pressed; themes 2 and 4 style the
        // SeekArc and fill the queue list at once; theme 3 uses the SeekBar and also fills the
        // list at once.
        switch (themePlayerId) {
            case 1:
                songProgressBar.setOnSeekBarChangeListener(this);
                initBottomSheetQueue();

                btnCloseQueue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing goes through the same toggle as opening; with the sheet
                        // expanded, the toggle hides it.
                        handleBottomSheetQueue(PlayerAudioService.trackList);
                    }
                });

                break;
            case 2:
                songProgressBarTheme2.setOnSeekArcChangeListener(this);

                // The arc width is 2 dp converted to pixels for the screen density, and the arc's
                // touch-inside option is switched off.
                this.songProgressBarTheme2.setArcWidth(Utils.convertDPToPixels(mActivity, 2f));
                this.songProgressBarTheme2.setArcColor(ResourceManager.getColor(mActivity, R.color.primaryTextColorTheme1));
                this.songProgressBarTheme2.setProgressColor(ResourceManager.getColor(mActivity, R.color.primaryColorTheme1));
                this.songProgressBarTheme2.setTouchInSide(false);

                // PlayerAudioService.trackList must be non-null here, since getThePlayerQueue
                // copies it with addAll.
                getThePlayerQueue(PlayerAudioService.trackList);
                break;
            case 3:
                songProgressBar.setOnSeekBarChangeListener(this);

                getThePlayerQueue(PlayerAudioService.trackList);
                break;
            case 4:
                songProgressBarTheme2.setOnSeekArcChangeListener(this);

                this.songProgressBarTheme2.setArcWidth(Utils.convertDPToPixels(mActivity, 2f));
                this.songProgressBarTheme2.setArcColor(ResourceManager.getColor(mActivity, R.color.primaryTextColorTheme1));
                this.songProgressBarTheme2.setProgressColor(ResourceManager.getColor(mActivity, R.color.primaryColorTheme1));
                this.songProgressBarTheme2.setTouchInSide(false);

                getThePlayerQueue(PlayerAudioService.trackList);
                break;
        }
    }

    private void initPrefersUtil() {
        prefersUtil = PrefersUtil.getInstance();
    }

    /**
     * Repository used for favourite lookups and writes under playlist id 1.
     */
    private void initCombinationRealmRepository() {
        combinationRealmRepository = new CombinationRealmRepository(mActivity, new RealmOperationListener() {
            @Override
            public void onSaveCompleted(long resultId) {

            }

            @Override
            public void onSaveFailed(String message) {

            }

            @Override
            public void onUpdateCompleted() {

            }

            @Override
            public void onUpdateFailed(String message) {

            }

            @Override
            public void onDeleteCompleted() {

            }

            @Override
            public void onDeleteFailed(String message) {

            }
        });
    }

    private void initAdsView() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(mActivity, new AdsListener() {

            @Override
            public void onAdClosed() {
                switch (themePlayerId) {
                    case 1:
                        artworkUrl.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        artworkUrlTheme2.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        artworkUrl.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        artworkUrlTheme2.setVisibility(View.VISIBLE);
                        break;
                }

                layoutAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(String bannerName) {
                layoutAdView.setVisibility(View.VISIBLE);

                switch (themePlayerId) {
                    case 1:
                        artworkUrl.setVisibility(View.GONE);
                        break;
                    case 2:
                        artworkUrlTheme2.setVisibility(View.GONE);
                        break;
                    case 3:
                        artworkUrl.setVisibility(View.GONE);
                        break;
                    case 4:
                        artworkUrlTheme2.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onAdImpression() {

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
            public void onAdFailedToLoad() {

            }
        });

        adsUtil.showAdsBannerMusic(layoutAdView);
        adsUtil.showAdFull();
    }

    /**
     * Public entry point called after init: reads the current track from preferences and refreshes
     * title, artwork, buttons and progress.
     */
    public void start() {
        handleIntent();
    }

    /**
     * All displayed track data comes from prefersUtil.getCombination(), not from the service list,
     * so this shows whatever track was last saved there.
     */
    private void handleIntent() {
        setupTracksTitle(prefersUtil.getCombination().getTitle(), prefersUtil.getCombination().getArtist());
        setupTracksArtworkUrl(prefersUtil.getCombination().getArt_uri());
        playTrack();
    }

    /**
     * Marquee scrolling needs single-line text with MARQUEE ellipsize and the view in the selected
     * state; without setSelected(true) a long title would be cut and never scroll. The repeat
     * limit makes it scroll five times and stop. An empty or null artist falls back to the unknown
     * string.
     */
    private void setupTracksTitle(String title, String author) {
        tvTrackTitle.setText(title);
        tvTrackTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTrackTitle.setSingleLine(true);
        tvTrackTitle.setMarqueeRepeatLimit(5);
        tvTrackTitle.setSelected(true);

        if (!TextUtils.isEmpty(author)) {
            tvAuthor.setText(author);
        } else {
            tvAuthor.setText(mActivity.getResources().getString(R.string.unknown));
        }
    }

    /**
     * Parses the artwork URI once for the blurred backgrounds, then passes the raw string to the
     * theme's artwork view.
     */
    private void setupTracksArtworkUrl(String artUri) {
        Uri images = Uri.parse(artUri);

        setupBgPlayerAndPlayerQueue(images);

        switch (themePlayerId) {
            case 1:
                Utils.setImageUsingPicasso(mActivity, artUri, artworkUrl);
                break;
            case 2:
                Utils.setImageUsingPicasso(mActivity, artUri, artworkUrlTheme2);
                break;
            case 3:
                Utils.setImageUsingPicasso(mActivity, artUri, artworkUrl);
                break;
            case 4:
                Utils.setImageUsingPicasso(mActivity, artUri, artworkUrlTheme2);
                break;
        }
    }

    /**
     * The sheet is fixed to half the screen height; being hideable with the collapsed state
     * skipped means it only moves between expanded and hidden, which handleBottomSheetQueue relies
     * on. It starts hidden.
     */
    private void initBottomSheetQueue() {
        sheetPlayQueue = BottomSheetBehavior.from(bottomSheetPlayQueue);

        int height = Utils.getHeightScreen(mActivity) / 2;

        ViewGroup.LayoutParams layoutParams = bottomSheetPlayQueue.getLayoutParams();
        layoutParams.height = height;

        bottomSheetPlayQueue.setLayoutParams(layoutParams);
        sheetPlayQueue.setHideable(true);
        sheetPlayQueue.setDraggable(true);
        sheetPlayQueue.setSkipCollapsed(true);
        sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Any state other than expanded (hidden, dragging, settling) counts as closed, so a tap opens
     * it. Before opening it refreshes the listening-mode label and the track count. Modes are
     * checked as order, then shuffle, then repeat, so if more than one preference were true the
     * first wins, and with none true it shows order. Example: shuffle true and order false shows
     * the shuffle icon and label.
     */
    private void handleBottomSheetQueue(ArrayList<Combination> trackList) {
        if (sheetPlayQueue.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            if (prefersUtil.getPlayerOrder()) {
                tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_order));
                imgListenOption.setImageResource(R.drawable.ic_reorder);
            } else if (prefersUtil.getPlayerShuffle()) {
                imgListenOption.setImageResource(R.drawable.icon_player_shuffle);
                tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_shuffle_all));
            } else if (prefersUtil.getPlayerRepeat()) {
                imgListenOption.setImageResource(R.drawable.icon_player_repeat);
                tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_repeat_current));
            } else {
                tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_order));
                imgListenOption.setImageResource(R.drawable.ic_reorder);
            }

            sheetPlayQueue.setState(BottomSheetBehavior.STATE_EXPANDED);

            // The count is the size of the passed list, so 12 tracks show "12"; a null list would
            // throw here.
            tvCountTracks.setText(String.format("%s", trackList.size()));
        } else {
            sheetPlayQueue.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Both blurs decode the bitmap from the same URI string separately; the queue sheet background
     * exists only in theme 1.
     */
    private void setupBgPlayerAndPlayerQueue(Uri images) {
        Utils.setBlurBgWithBitmap(mActivity, Utils.getBitmapAudio(images.toString()), bgPlayer);

        if (themePlayerId == 1) {
            Utils.setBlurBgWithBitmap(mActivity, Utils.getBitmapAudio(images.toString()), bgBottomPlayerQueue);
        }
    }

    /**
     * Global, not local, receiver for the play-tracks broadcast; unregistered in onDestroy.
     */
    private void registerPlayAudio() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dx.mixplay.action.play.tracks");

        playAudioReceiver = new PlayAudioReceiver();
        mActivity.registerReceiver(playAudioReceiver, intentFilter);
    }

    private void registerPlayerStatusReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dx.mixplay.action.status");

        playerStatusReceiver = new PlayerStatusReceiver();
        mActivity.registerReceiver(playerStatusReceiver, filter);
    }

    /**
     * Track-info updates come over LocalBroadcastManager, so only senders in this process reach
     * infoTrack.
     */
    private void registerPlayerInfoTrackReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dx.mixplay.action.sendtitle");
        localBroadcastManager.registerReceiver(infoTrack, filter);
    }

    /**
     * Reacts only when the "type" extra is "audio". Reading the extras needs the intent to carry a
     * bundle, since getExtras returns null when it has none. It stores the position, then
     * refreshes artwork, title and favourite icon from the current track saved in preferences.
     */
    private final BroadcastReceiver infoTrack = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.sendtitle")) {
                Bundle bundle = intent.getExtras();
                String type = bundle.getString("type");
                position = bundle.getInt("position", 0);
                if (type != null && type.equals("audio")) {
                    setupTracksArtworkUrl(prefersUtil.getCombination().getArt_uri());
                    setupTracksTitle(prefersUtil.getCombination().getTitle(), prefersUtil.getCombination().getArtist());
                    setupPlayerFavorite(prefersUtil.getCombination().getCombiID());
                }
            }
        }
    };

    /**
     * On the play-tracks broadcast, stores the position extra (0 if absent) and redraws the whole
     * screen through handleIntent, including restarting the progress loop when a player exists.
     */
    private class PlayAudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.play.tracks")) {
                position = intent.getIntExtra("position", 0);
                handleIntent();
            }
        }
    }

    /**
     * Needs both "status" and "type" extras, with type "audio"; other types are ignored. Pause
     * only swaps the icon and leaves the refresh loop running, so the times keep being read while
     * paused. Playing sets up the progress widget, restarts the loop and shows the pause icon. The
     * destroy status closes the activity.
     */
    private class PlayerStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.dx.mixplay.action.status")) {
                String action = intent.getExtras().getString("status");
                String type = intent.getExtras().getString("type");
                if (action != null && type != null && type.equals("audio")) {
                    switch (action) {
                        case "com.dx.mixplay.action.pause":
                            btnPlayer.setImageResource(R.drawable.icon_play);
                            break;
                        case "com.dx.mixplay.action.playing":
                            switch (themePlayerId) {
                                case 1:
                                    // The touch listener returns false, so it does not consume
                                    // events and the widget still handles drags normally.
                                    songProgressBar.setMax(100);

                                    songProgressBar.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return false;
                                        }
                                    });
                                    break;
                                case 2:
                                    songProgressBarTheme2.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return false;
                                        }
                                    });
                                    break;
                                case 3:
                                    songProgressBar.setMax(100);
                                    songProgressBar.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return false;
                                        }
                                    });
                                    break;
                                case 4:
                                    songProgressBarTheme2.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View view, MotionEvent motionEvent) {
                                            return false;
                                        }
                                    });
                                    break;
                            }
                            // updateProgressBar clears any pending refresh before posting, so
                            // repeated playing broadcasts do not stack loops.
                            updateProgressBar();
                            dismissProgressBar();
                            btnPlayer.setImageResource(R.drawable.icon_pause);
                            break;
                        case "com.dx.mixplay.action.destroy.activity":
                            mActivity.finish();
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * Stops the refresh loop so updateTime does not move the thumb under the user's finger during
     * the drag.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        handler.removeCallbacks(updateTime);
    }

    /**
     * Converts the released thumb position back to milliseconds with Utils.progressToTimer against
     * the service's duration, seeks, and restarts the loop that onStartTrackingTouch stopped.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int totalDuration = PlayerAudioService.duration;
        int progress = seekBar.getProgress();
        int currentPosition = Utils.progressToTimer(progress, totalDuration);
        // Without a media player there is nothing to seek.
        if (PlayerAudioService.mediaPlayer != null) {
            PlayerAudioService.mediaPlayer.seekTo(currentPosition);
        }
        updateProgressBar();
    }

    private void updateProgressBar() {
        // The first refresh runs after 50 ms; updateTime then reposts itself every 100 ms. A
        // pending refresh is dropped first, so the screen keeps a single refresh loop.
        handler.removeCallbacks(updateTime);
        handler.postDelayed(updateTime, 50);
    }

    private void startPlayer() {
        playService = new Intent(mActivity, PlayerAudioService.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("tracksList", Parcels.wrap(tracksList));
        playService.putExtras(bundle);
        playService.setAction("com.dx.mixplay.action.startforeground");
        mActivity.startService(playService);
        playTrack();
    }

    /**
     * Refreshes the state that does not depend on the track text: play icon and progress loop,
     * repeat and shuffle icons from preferences, and the favourite icon for the current track id.
     */
    private void playTrack() {
        setupPlayer();
        setupPlayerButtonRepeat();
        setupPlayerButtonShuffle();

        setupPlayerFavorite(prefersUtil.getCombination().getCombiID());
    }

    /**
     * The icon follows isPlaying at this moment; later changes arrive through
     * PlayerStatusReceiver. With no player the icon shows play and no refresh loop starts. Only
     * theme 1 resets the SeekBar max here; theme 3 gets it from the playing-status broadcast.
     */
    private void setupPlayer() {
        if (PlayerAudioService.mediaPlayer != null) {
            if (PlayerAudioService.mediaPlayer.isPlaying()) {
                btnPlayer.setImageResource(R.drawable.icon_pause);
            } else {
                btnPlayer.setImageResource(R.drawable.icon_play);
            }

            if (themePlayerId == 1) {
                songProgressBar.setMax(100);
            }

            updateProgressBar();
        } else {
            btnPlayer.setImageResource(R.drawable.icon_play);
        }
    }

    /**
     * Icons and fields follow the stored preference; nothing is written back.
     */
    private void setupPlayerButtonRepeat() {
        if (prefersUtil.getPlayerRepeat()) {
            isRepeat = true;
            btnRepeat.setImageResource(R.drawable.icon_player_repeat_them);
        } else {
            isRepeat = false;
            btnRepeat.setImageResource(R.drawable.icon_player_repeat);
        }
    }

    private void setupPlayerButtonShuffle() {
        if (prefersUtil.getPlayerShuffle()) {
            isShuffle = true;
            btnShuffle.setImageResource(R.drawable.icon_player_shuffle_them);
        } else {
            isShuffle = false;
            btnShuffle.setImageResource(R.drawable.icon_player_shuffle);
        }
    }

    private void setUpProgressBarPlayer() {
        if (PlayerAudioService.isStreaming) {
            btnPlayer.setVisibility(View.VISIBLE);
            progressBarPlayer.setVisibility(View.GONE);
        } else {
            btnPlayer.setVisibility(View.GONE);
            progressBarPlayer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Polls the service's media player and duration, updates both time labels and the theme's
     * progress widget, then reposts itself every 100 ms. A null player ends the loop without
     * reposting. If getCurrentPosition throws IllegalStateException because the player is not in a
     * valid state, the stack trace is printed and the loop is not reposted, so it stays stopped
     * until updateProgressBar is called again.
     */
    private final Runnable updateTime = new Runnable() {
        public void run() {
            if (PlayerAudioService.mediaPlayer == null)
                return;

            try {
                long totalDuration = PlayerAudioService.duration;
                long currentDuration = PlayerAudioService.mediaPlayer.getCurrentPosition();

                // Displaying Total Duration time
                tvTrackTotalDuration.setText(Utils.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                tvTrackCurrentDuration.setText(Utils.milliSecondsToTimer(currentDuration));

                int progress;

                // The value comes from Utils.getProgressPercentage of current and total
                // milliseconds; themes 1 and 3 feed it to a SeekBar whose max is set to 100
                // elsewhere.
                progress = Utils.getProgressPercentage(currentDuration, totalDuration);

                switch (themePlayerId) {
                    case 1:
                        songProgressBar.setProgress(progress);
                        break;
                    case 2:
                        songProgressBarTheme2.setProgress(progress);
                        break;
                    case 3:
                        songProgressBar.setProgress(progress);
                        break;
                    case 4:
                        songProgressBarTheme2.setProgress(progress);
                        break;
                }
                // Run again after 100 milliseconds
                handler.postDelayed(this, 100);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A track counts as favourite when the repository holds its id under playlist id 1.
     */
    private void setupPlayerFavorite(long itemId) {
        if (combinationRealmRepository.isExists(itemId, 1L)) {
            btnFavorite.setImageResource(R.drawable.icon_favorite_accent);
        } else {
            btnFavorite.setImageResource(R.drawable.icon_favorite);
        }
    }

    /**
     * Only theme 1 has the listening-mode button; other themes leave btnListenOption null, so the
     * listener is attached only there.
     */
    private void handlerEvent() {
        if (themePlayerId == 1) {
            btnListenOption.setOnClickListener(view -> {
                listenOption();
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShuffle:
                shuffleSong();
                break;
            case R.id.btnPlay:
                playing();
                break;
            case R.id.btnRepeat:
                repeatSong();
                break;
            case R.id.btnNext:
                nextSong();
                break;
            case R.id.btnPrevious:
                previousSong();
                break;
            case R.id.btnFavorite:
                favoriteTracks();
                break;
            case R.id.btnPlayerQueue:
                // Toggles the sheet (theme 1 only has one), then rebuilds the queue adapter from the
                // service's current list.
                if (themePlayerId == 1) {
                    handleBottomSheetQueue(PlayerAudioService.trackList);
                }
                getThePlayerQueue(PlayerAudioService.trackList);
                break;
            case R.id.btnMore:
                // The sheet uses the service's current list and index at the time of the tap.
                showBottomSheetMore(PlayerAudioService.trackList, PlayerAudioService.position);
                break;
        }
    }

    /**
     * Cycles the listening mode on each tap: order goes to shuffle, shuffle to repeat, repeat to
     * order, and with no mode set it goes to shuffle. Each branch writes all three preferences so
     * exactly one is true, and syncs the main shuffle and repeat buttons to match. Example:
     * starting from repeat, a tap stores order and turns both main buttons to their plain icons.
     * The isShuffle and isRepeat fields are not touched here.
     */
    private void listenOption() {
        if (prefersUtil.getPlayerOrder()) {
            tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_shuffle_all));
            imgListenOption.setImageResource(R.drawable.icon_player_shuffle);

            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);

            btnShuffle.setImageResource(R.drawable.icon_player_shuffle_them);
            btnRepeat.setImageResource(R.drawable.icon_player_repeat);
        } else if (prefersUtil.getPlayerShuffle()) {
            imgListenOption.setImageResource(R.drawable.icon_player_repeat);
            tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_repeat_current));

            prefersUtil.setPlayerRepeat(true);
            prefersUtil.setPlayerShuffle(false);
            prefersUtil.setPlayerOrder(false);

            btnShuffle.setImageResource(R.drawable.icon_player_shuffle);
            btnRepeat.setImageResource(R.drawable.icon_player_repeat_them);
        } else if (prefersUtil.getPlayerRepeat()) {
            imgListenOption.setImageResource(R.drawable.ic_reorder);
            tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_order));

            prefersUtil.setPlayerOrder(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerShuffle(false);

            btnRepeat.setImageResource(R.drawable.icon_player_repeat);
            btnShuffle.setImageResource(R.drawable.icon_player_shuffle);
        } else {
            tvListenOption.setText(mActivity.getResources().getString(R.string.listening_mode_shuffle_all));
            imgListenOption.setImageResource(R.drawable.icon_player_shuffle);

            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);

            btnShuffle.setImageResource(R.drawable.icon_player_shuffle_them);
            btnRepeat.setImageResource(R.drawable.icon_player_repeat);
        }
    }

    /**
     * Sends the toggle action to the service; the play/pause icon is updated later by
     * PlayerStatusReceiver, not here.
     */
    private void playing() {
        playService = new Intent(mActivity, PlayerAudioService.class);
        playService.setAction("com.dx.mixplay.action.content_player");
        mActivity.startService(playService);
    }

    private void nextSong() {
        handlerNextAndPrev("next");
    }

    private void previousSong() {
        handlerNextAndPrev("prev");
    }

    /**
     * Calls Utils.optionStopService with "audio" first, then starts the service with the next or
     * previous action. Only "next" and "prev" are passed in; any other value would start the
     * service with no action set.
     */
    private void handlerNextAndPrev(String type) {
        Utils.optionStopService("audio", mActivity);
        playService = new Intent(mActivity, PlayerAudioService.class);
        if (type.equals("next")) {
            playService.setAction("com.dx.mixplay.action.next");
        } else if (type.equals("prev")) {
            playService.setAction("com.dx.mixplay.action.previous");
        }
        mActivity.startService(playService);
    }

    /**
     * Toggles repeat from the stored preference. Turning it on also clears order and shuffle and
     * shows the plain shuffle icon; turning it off leaves the others as they are, so all three can
     * end up false, which the queue sheet shows as order.
     */
    private void repeatSong() {
        if (prefersUtil.getPlayerRepeat()) {
            isRepeat = false;
            btnRepeat.setImageResource(R.drawable.icon_player_repeat);
        } else {
            isRepeat = true;
            btnRepeat.setImageResource(R.drawable.icon_player_repeat_them);
            prefersUtil.setPlayerOrder(false);
            prefersUtil.setPlayerShuffle(false);
            btnShuffle.setImageResource(R.drawable.icon_player_shuffle);
        }
        prefersUtil.setPlayerRepeat(isRepeat);
    }

    /**
     * Mirror of repeatSong for shuffle: switching on clears order and repeat, switching off only
     * clears shuffle.
     */
    private void shuffleSong() {
        if (prefersUtil.getPlayerShuffle()) {
            isShuffle = false;
            btnShuffle.setImageResource(R.drawable.icon_player_shuffle);
        } else {
            isShuffle = true;
            btnShuffle.setImageResource(R.drawable.icon_player_shuffle_them);
            prefersUtil.setPlayerOrder(false);
            prefersUtil.setPlayerRepeat(false);
            btnRepeat.setImageResource(R.drawable.icon_player_repeat);
        }
        prefersUtil.setPlayerShuffle(isShuffle);
    }

    /**
     * Uses the service's list and position, not the position field, so the service list must be
     * non-null and the index in range. Adds the current track to playlist 1 when absent, else
     * deletes it by id; the icon is switched before the async write completes. A tracking event
     * and an EventBus post tagged "favoriteTracks" with value true follow in both cases.
     */
    private void favoriteTracks() {
        if (!combinationRealmRepository.isExists(
                PlayerAudioService.trackList.get(PlayerAudioService.position).getCombiID(), 1L)) {
            btnFavorite.setImageResource(R.drawable.icon_favorite_accent);
            combinationRealmRepository.saveAsync(getTracksItem(1L));
            LogUtil.log("devlog_favorite", getTracksItem(1L));
        } else {
            btnFavorite.setImageResource(R.drawable.icon_favorite);
            combinationRealmRepository.deleteAsync(
                    PlayerAudioService.trackList.get(PlayerAudioService.position).getCombiID(), 1L);
        }
        EventTracking.startTracking(mActivity, "player_music_favorite");
        EventBus.getDefault().post(true, "favoriteTracks");
    }

    /**
     * Copies every field of the service's current track into a new Combination for the given
     * playlist. The id is one more than the number returned by currentIdNum, or 1 when it returns
     * null: a current value of 41 yields 42.
     */
    private Combination getTracksItem(long playListId) {
        Number number = combinationRealmRepository.currentIdNum();
        int id;
        if (number == null) {
            id = 1;
        } else {
            id = number.intValue() + 1;
        }

        Combination item = new Combination();
        item.setType(PlayerAudioService.trackList.get(PlayerAudioService.position).getType());
        item.setId(id);
        item.setPlayListID(playListId);
        item.setCombiID(PlayerAudioService.trackList.get(PlayerAudioService.position).getCombiID());
        item.setComniName(PlayerAudioService.trackList.get(PlayerAudioService.position).getComniName());
        item.setTitle(PlayerAudioService.trackList.get(PlayerAudioService.position).getTitle());
        item.setFilePath(PlayerAudioService.trackList.get(PlayerAudioService.position).getFilePath());
        item.setArtist(PlayerAudioService.trackList.get(PlayerAudioService.position).getArtist());
        item.setAlbum(PlayerAudioService.trackList.get(PlayerAudioService.position).getAlbum());
        // String.valueOf turns a null art URI into the text "null" rather than null.
        item.setArt_uri(String.valueOf(PlayerAudioService.trackList.get(PlayerAudioService.position).getArt_uri()));
        item.setCombiSize(PlayerAudioService.trackList.get(PlayerAudioService.position).getCombiSize());
        item.setCombiDuration(PlayerAudioService.trackList.get(PlayerAudioService.position).getCombiDuration());
        item.setAssetFileStringUri(PlayerAudioService.trackList.get(PlayerAudioService.position).getAssetFileStringUri());
        item.setDate_added(PlayerAudioService.trackList.get(PlayerAudioService.position).getDate_added());
        item.setDate_modified(PlayerAudioService.trackList.get(PlayerAudioService.position).getDate_modified());
        item.setDate_taken(PlayerAudioService.trackList.get(PlayerAudioService.position).getDate_taken());
        return item;
    }

    /**
     * Copies the given list into tracksQueue and installs a fresh layout manager and adapter for
     * the theme: vertical lists for themes 1, 3 and 4, a horizontal strip for theme 2, with theme
     * 4 reusing the theme 3 adapter. It then scrolls to the index saved in preferences.
     * setHasFixedSize tells the RecyclerView that its own size does not depend on the adapter's
     * content.
     */
    private void getThePlayerQueue(ArrayList<Combination> tracksList) {
        rcvPlayerQueue.setHasFixedSize(true);

        tracksQueue.clear();
        tracksQueue.addAll(tracksList);

        switch (themePlayerId) {
            case 1:
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                rcvPlayerQueue.setLayoutManager(layoutManager1);
                TracksQueueAdapter queueAdapter = new TracksQueueAdapter(tracksQueue, mActivity);
                rcvPlayerQueue.setAdapter(queueAdapter);
                break;
            case 2:
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
                rcvPlayerQueue.setLayoutManager(layoutManager2);
                TracksQueueTheme2Adapter queueAdapter2 = new TracksQueueTheme2Adapter(tracksQueue, mActivity);
                rcvPlayerQueue.setAdapter(queueAdapter2);
                break;
            case 3:
                LinearLayoutManager layoutManager3 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                rcvPlayerQueue.setLayoutManager(layoutManager3);
                TracksQueueTheme3Adapter queueAdapter3 = new TracksQueueTheme3Adapter(tracksQueue, mActivity);
                rcvPlayerQueue.setAdapter(queueAdapter3);
                break;
            case 4:
                LinearLayoutManager layoutManager4 = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
                rcvPlayerQueue.setLayoutManager(layoutManager4);
                TracksQueueTheme3Adapter queueAdapter4 = new TracksQueueTheme3Adapter(tracksQueue, mActivity);
                rcvPlayerQueue.setAdapter(queueAdapter4);
                break;
        }

        rcvPlayerQueue.scrollToPosition(prefersUtil.getCurrentPlayerQueue());
    }

    /**
     * Builds the "more" sheet for the track at the given index of the given list. The timer row is
     * highlighted when the timer preference is on. Each action closes the sheet after starting its
     * work.
     */
    private void showBottomSheetMore(ArrayList<Combination> tracksList, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.bottom_player_more, null);

        ImageView imgTimer = view.findViewById(R.id.imgTimer);
        TextView tvTimer = view.findViewById(R.id.tvTimer);
        ImageView imgTracks = view.findViewById(R.id.imgTracks);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUser = view.findViewById(R.id.tv_user);

        LinearLayout btnAddToPlayList = view.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnTimer = view.findViewById(R.id.btnTimer);
        LinearLayout btnEqualizer = view.findViewById(R.id.btnEqualizer);
        LinearLayout btnDelete = view.findViewById(R.id.btnDelete);
        LinearLayout btnShare = view.findViewById(R.id.btnShare);
        LinearLayout btnInfo = view.findViewById(R.id.btnInfo);

        if (prefersUtil.getIsTimer()) {
            imgTimer.setImageDrawable(mActivity.getDrawable(R.drawable.icon_timer_accent));
            tvTimer.setTextColor(mActivity.getResources().getColor(R.color.colorAccent));
        }

        // These index lookups need position to be within tracksList, or get throws.
        tvTitle.setText(tracksList.get(position).getTitle());

        if (!TextUtils.isEmpty(tracksList.get(position).getArtist())) {
            tvUser.setText(tracksList.get(position).getArtist());
        } else {
            tvUser.setText("Unknown");
        }

        // Glide shows the default art both while loading and when the URI fails, with corners
        // rounded by 20 px.
        Glide.with(mActivity).load(tracksList.get(position).getArt_uri())
                .apply(new RequestOptions().transform(new RoundedCorners(20)))
                .placeholder(R.drawable.default_art_tracks)
                .error(R.drawable.default_art_tracks)
                .into(imgTracks);

        BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(mActivity, R.style.BottomSheetDialogTheme);

        btnTimer.setOnClickListener(v -> {
            mTimer.showDialogTimer();
            mBottomSheetDialog.cancel();
        });

        // Opens the system audio-effect panel with request code 666; when no app handles it the
        // start throws, and the catch shows a toast instead.
        btnEqualizer.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
                mActivity.startActivityForResult(intent, 666);
            } catch (Exception e) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.equalizer_noti), Toast.LENGTH_SHORT).show();
            }
            mBottomSheetDialog.cancel();
        });

        btnAddToPlayList.setOnClickListener(v -> {
            addToPlaylist(tracksList, position);
            mBottomSheetDialog.cancel();
        });

        btnDelete.setOnClickListener(v -> {
            mBottomSheetDialog.cancel();
        });

        btnShare.setOnClickListener(v -> {
            sendingFile(tracksList, position);
            mBottomSheetDialog.cancel();
        });

        btnInfo.setOnClickListener(v -> {
            showDialogInfo(tracksList, position);
            mBottomSheetDialog.cancel();
        });

        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.show();
    }

    /**
     * Copies the track's fields, without an id or playlist id, and hands the copy to
     * BottomSheetAddToPlaylist; mActivity must be a FragmentActivity for the cast to succeed.
     */
    private void addToPlaylist(ArrayList<Combination> tracksList, int position) {
        Combination item = new Combination();
        item.setType(tracksList.get(position).getType());
        item.setCombiID(tracksList.get(position).getCombiID());
        item.setComniName(tracksList.get(position).getComniName());
        item.setTitle(tracksList.get(position).getTitle());
        item.setFilePath(tracksList.get(position).getFilePath());
        item.setArtist(tracksList.get(position).getArtist());
        item.setAlbum(tracksList.get(position).getAlbum());
        item.setArt_uri(String.valueOf(tracksList.get(position).getArt_uri()));
        item.setCombiSize(tracksList.get(position).getCombiSize());
        item.setCombiDuration(tracksList.get(position).getCombiDuration());
        item.setAssetFileStringUri(tracksList.get(position).getAssetFileStringUri());
        item.setDate_added(tracksList.get(position).getDate_added());
        item.setDate_modified(tracksList.get(position).getDate_modified());
        item.setDate_taken(tracksList.get(position).getDate_taken());

        BottomSheetAddToPlaylist bottomSheet = new BottomSheetAddToPlaylist(mActivity, item, null);
        bottomSheet.show(((FragmentActivity) mActivity).getSupportFragmentManager(), "addToPlaylist");
    }

    /**
     * The file path becomes a content URI through FileProvider with the app's authority;
     * getUriForFile throws if the path lies outside the provider's configured roots. The
     * read-permission flag lets the chosen app open the URI.
     */
    private void sendingFile(ArrayList<Combination> tracksList, int position) {
        File fileShare = new File(tracksList.get(position).getFilePath());

        Uri fileUri = FileProvider.getUriForFile(mActivity, "com.valrira.mp3player.provider", fileShare);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        mActivity.startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }

    /**
     * Derives the display fields from the path string and the file on disk. Example with
     * "/storage/music/song.mp3": splitting on "/" gives "", "storage", "music", "song.mp3", so the
     * name is "song.mp3" and the folder rebuilt from all but the last part is "/storage/music/";
     * splitting on a dot gives format "mp3". A path with no dot shows the whole path as the
     * format.
     */
    private void showDialogInfo(ArrayList<Combination> tracksList, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_info_audio, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(mActivity, R.style.dialogTimer);
        alert.setView(view);

        TextView tvTrackPath = view.findViewById(R.id.tvTrackPath);
        TextView tvAlbum = view.findViewById(R.id.tvAlbum);
        TextView tvArtist = view.findViewById(R.id.tvArtist);
        TextView tvPosition = view.findViewById(R.id.tvPosition);
        TextView tvSize = view.findViewById(R.id.tvSize);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvFormat = view.findViewById(R.id.tvFormat);
        TextView tvLength = view.findViewById(R.id.tvLength);

        String path = tracksList.get(position).getFilePath();
        String[] result = path.split("/");
        String fileName = result[result.length - 1];
        tvTrackPath.setText(fileName);

        if (!TextUtils.isEmpty(tracksList.get(position).getAlbum())) {
            tvAlbum.setText(tracksList.get(position).getAlbum());
        } else {
            tvAlbum.setText(mActivity.getResources().getString(R.string.unknown));
        }

        tvArtist.setText(tracksList.get(position).getArtist());

        String[] stringPath = path.split("/");
        String folderPath = "";
        for (int i = 0; i < stringPath.length - 1; i++) {
            folderPath += stringPath[i] + "/";
        }
        tvPosition.setText(folderPath);

        File trackFile = new File(tracksList.get(position).getFilePath());
        // A missing file reports length 0.
        long size = trackFile.length();
        tvSize.setText(Utils.readableFileSize(size));

        // The localized date pattern must yield at least four "/"-separated parts (day, date,
        // month, year), or the array reads below throw. A missing file has lastModified 0, which
        // shows as the epoch date.
        String datetime = DateFormat.format(mActivity.getResources().getString(R.string.date_time_format_full),
                new Date(trackFile.lastModified())).toString();
        String[] dateList = datetime.split("/");
        String day = dateList[0];
        String date = dateList[1];
        String month = dateList[2];
        String year = dateList[3];

        String renamedDate = "";
        String currentLanguage = Locale.getDefault().getLanguage();
        // Vietnamese adds its own words around the date; English and every other language share
        // the "day, date month, year" form.
        if (currentLanguage.equals("vi")) {
            renamedDate = day + ", " + "ngày" + " " + date + " " + month + " năm " + year;
        } else if (currentLanguage.equals("en")) {
            renamedDate = day + ", " + date + " " + month + ", " + year;
        } else {
            renamedDate = day + ", " + date + " " + month + ", " + year;
        }

        tvDate.setText(renamedDate);

        String[] parts = path.split("\\.");
        tvFormat.setText(parts[parts.length - 1]);

        // The length comes from the stored track duration, not from the file.
        tvLength.setText(String.format("%s", Utils.milliSecondsToTimer(tracksList.get(position).getCombiDuration())));

        alert.show();
    }

    private void showProgressBar() {
        progressBarPlayer.setVisibility(View.VISIBLE);
        btnPlayer.setVisibility(View.GONE);
    }

    /**
     * Runs on every playing status, so once playback is reported the button is visible with the
     * pause icon.
     */
    private void dismissProgressBar() {
        progressBarPlayer.setVisibility(View.GONE);
        btnPlayer.setVisibility(View.VISIBLE);
        btnPlayer.setImageResource(R.drawable.icon_pause);
    }

    /**
     * Finishing first and then overriding the transition gives the closing screen a top-to-bottom
     * slide.
     */
    @OnClick({R.id.btnBack})
    void onBackPress() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.activity_none, R.anim.activity_top_to_bottom);
    }

    /**
     * Opens the skin picker on top of this screen, which stays in the back stack.
     */
    @OnClick(R.id.btnTheme)
    void onThemePlayer() {
        Intent intent = new Intent(mActivity, SkinPlayerActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * On API 23 and above the navigation bar is set to black.
     */
    private void setupStatusAndNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mActivity.getWindow().setNavigationBarColor(mActivity.getResources().getColor(R.color.colorBlack));
        }
    }

    /**
     * Must be called by the host when it is destroyed: it removes any pending refresh and
     * unregisters the two global receivers and the local one registered in init. The null checks
     * let it run even if init never completed.
     */
    public void onDestroy() {
        isRunning = false;
        EventBus.getDefault().unregister(this);
        // Ends the progress refresh loop, which would otherwise keep this closed screen's views.
        if (handler != null) {
            handler.removeCallbacks(updateTime);
        }

        if (playAudioReceiver != null) {
            mActivity.unregisterReceiver(this.playAudioReceiver);
        }

        if (playerStatusReceiver != null) {
            mActivity.unregisterReceiver(this.playerStatusReceiver);
        }

        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(this.infoTrack);
        }
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {
        // As for the SeekBar: the refresh loop stops while the user drags the arc.
        handler.removeCallbacks(updateTime);
    }

    /**
     * Same seek logic as for the SeekBar, reading the arc's progress instead.
     */
    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {
        int totalDuration = PlayerAudioService.duration;
        int progress = seekArc.getProgress();
        int currentPosition = Utils.progressToTimer(progress, totalDuration);
        if (PlayerAudioService.mediaPlayer != null) {
            PlayerAudioService.mediaPlayer.seekTo(currentPosition);
        }
        updateProgressBar();
    }
}
