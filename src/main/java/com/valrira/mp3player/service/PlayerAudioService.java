/*
 * Runs background audio playback as a started Android service built around one shared MediaPlayer
 * and a static track list. Callers use the static helpers, which place their arguments in static
 * temp fields and send an action intent. onStartCommand then copies those fields into trackList,
 * the play queue or the id list, and dispatches to play, delete, queue or skip handlers. playSong
 * prepares an entry asynchronously, and each completion advances by repeat, shuffle or next order.
 * Headset, becoming-noisy, audio focus, phone call and media-button inputs feed into playMedia,
 * pauseMedia, the toggle or the skip methods, which also refresh the foreground notification and
 * media session. Status leaves as broadcasts and EventBus posts, and release tears down receivers,
 * player, session and saved preferences.
 */
package com.valrira.mp3player.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.palette.graphics.Palette;

import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.MainActivity;
import com.valrira.mp3player.common.ConstantsUtil;
import com.valrira.mp3player.common.FunctionUtil;
import com.valrira.mp3player.common.NotificationUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.listener.RealmOperationListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.simple.eventbus.EventBus;

public class PlayerAudioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "PlayerAudioService";
    public static final String CHANNEL_ID = "timber_channel_01";
    /**
     * Offset in milliseconds applied by a single seek after the next prepare, then zeroed; only
     * the startforeground path sets it to anything but 0.
     */
    private long currentPosition = 0;
    /**
     * Index into trackList of the current track. It is public and static so other classes can read
     * it, and every removal path moves it down when an earlier entry goes, so it keeps naming the
     * same track.
     */
    public static int position = 0;
    /**
     * Created in onCreate and reused for every track through reset. releaseMedia sets it to null,
     * which is why most entry points check it first.
     */
    public static MediaPlayer mediaPlayer;
    public int positionDelete = 0;
    /**
     * Playback order: replaced by the startforeground action, extended by addToPlayQueue and
     * shrunk by the three delete paths.
     */
    public static ArrayList<Combination> trackList = new ArrayList<>();
    /**
     * duration (ms), isStreaming and sessionId are written only by the prepared callback in
     * playSong; isStreaming is set false again at the start of each playSong.
     */
    public static int duration = 0;
    public static boolean isStreaming;
    public static int sessionId;

    /**
     * Staging list copied from tempTracksQueue, filtered and appended by the instance
     * addToPlayQueue.
     */
    private final ArrayList<Combination> trackPlayQueue = new ArrayList<>();

    private PrefersUtil prefersUtil;
    private NotificationManagerCompat mNotificationManager;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    /**
     * Window in milliseconds for a HEADSETHOOK double press, compared against KeyEvent event
     * times. mLastClickTime holds the last single-press time and is reset to 0 after a double
     * press.
     */
    private final static int DOUBLE_CLICK = 800;
    private static long mLastClickTime = 0;
    /**
     * Stores the tracks, start index and offset in static fields, then sends the startforeground
     * action. onStartCommand reads them later on the main thread, so only one pending set exists:
     * a second call before the first intent is handled overwrites the first call's values.
     */
    public static void playTracks(Context context, Combination[] tracks, int position, long currentPosition) {
        Intent intentSI = new Intent("com.dx.mixplay.action.startforeground",
                null, context, PlayerAudioService.class);
        PlayerAudioService.tempPosition = position;
        PlayerAudioService.tempCurrentPosition = currentPosition;
        PlayerAudioService.tempTracksList = tracks;
        context.startService(intentSI);
    }

    /**
     * Same handoff pattern. The service then drops every trackList entry whose combiID matches
     * this combination; in this class nothing beyond the list is touched.
     */
    public static void deleteFile(Context context, Combination combination) {
        Intent intentSI = new Intent("com.dx.mixplay.action.delete.audio.file",
                null, context, PlayerAudioService.class);
        PlayerAudioService.tempCombination = combination;
        context.startService(intentSI);
    }

    /**
     * Hands an array to the service, which appends the entries to trackList after filtering them
     * by combiID.
     */
    public static void addToPlayQueue(Context context, Combination[] combinations){
        Intent intentSI = new Intent("com.dx.mixplay.action.add.to.play.queue",
                null, context, PlayerAudioService.class);
        PlayerAudioService.tempTracksQueue = combinations;
        context.startService(intentSI);
    }

    /**
     * Hands combiIDs to the service. It removes matching entries and, if the saved current track
     * is among them, restarts from index 0 or stops.
     */
    public static void deleteAudioQueue(Context context, Long[] listID) {
        Intent intentSI = new Intent("com.dx.mixplay.action.add.delete.queues",
                null, context, PlayerAudioService.class);
        PlayerAudioService.tempListID = listID;
        context.startService(intentSI);
    }

    /**
     * init runs before initMediaPlayer, and notificationUtil is created last. Receiver and focus
     * callbacks arrive on the main thread only after onCreate returns, so they already find it
     * set.
     */
    @Override
    public void onCreate() {
        init();
        initMediaPlayer();
        EventBus.getDefault().register(this);
        notificationUtil = new NotificationUtil(this);
    }

    /**
     * initOnAudioFocusChange creates mediaSession. The session-state helpers and releaseMedia use
     * it, so init must run before any of them.
     */
    private void init() {
        prefersUtil = PrefersUtil.getInstance();
        mNotificationManager = NotificationManagerCompat.from(this);
        // Global ImageLoader setup; showNotification loads album art synchronously through this
        // instance.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        initNoisyReceiver();
        initOnAudioFocusChange();
        checkIncomingOutGoing();
        initCombinationRealmRepository();
    }

    private void initNoisyReceiver() {
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        registerReceiver(mNoisyReceiver, filter);
    }

    /**
     * Last headset transition seen by headsetReceiver: -1 before any, 0 unplugged, 1 plugged.
     */
    private int headsetSwitch = -1;
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        // Remembers the plug state so that only a change in the "state" extra (0 unplugged, 1
        // plugged) updates headsetSwitch.
        private boolean headsetConnected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (headsetConnected && intent.getIntExtra("state", 0) == 0) {
                    headsetConnected = false;
                    headsetSwitch = 0;
                } else if (!headsetConnected && intent.getIntExtra("state", 0) == 1) {
                    headsetConnected = true;
                    headsetSwitch = 1;
                }
            }
            // A broadcast that changes nothing re-runs the last decision. headsetSwitch starts at
            // -1, so the unplugged state delivered on registering does nothing. Case 1 falls
            // through to default, which does nothing.
            switch (headsetSwitch) {
                case 0:
                    headsetDisconnected();
                    break;
                case 1:
                    headsetCon();
                default:
                    break;
            }
        }
    };

    private void headsetCon() {
        playMedia();
    }

    private void headsetDisconnected() {
        pauseMedia();
    }

    AudioManager audioManager;

    /**
     * Builds the media session before any track plays, so media buttons reach
     * mMediaSessionCallback from the start. It reports paused at position 0, publishes blank
     * metadata, requests music focus once for the whole service life, then activates the session.
     */
    private void initOnAudioFocusChange() {
        mediaSession = new MediaSessionCompat(this, "PlayerService", null, null);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .build();
        mediaSession.setPlaybackState(state);

        updateMediaSessionData("", "", "");

        // Focus is requested here only; later gains and losses reach mOnAudioFocusChangeListener.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        mediaSession.setActive(true);
        mediaSession.setCallback(mMediaSessionCallback);
    }

    /**
     * Called from showNotification with the current track's strings; empty strings before the
     * first track.
     */
    private void updateMediaSessionData(String title, String album, String artist) {
        mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, album)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
                .build());
    }

    /**
     * Reports paused with speed 0 at position 0 and advertises only ACTION_PLAY.
     */
    private void mediaSessionPause(){
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PAUSED, 0, 0)
                .setActions(PlaybackStateCompat.ACTION_PLAY)
                .build();
        mediaSession.setPlaybackState(state);
    }

    private Notification.Builder builderChannel = null;
    private NotificationCompat.Builder builder  = null;

    /**
     * Speed 1 lets controllers treat the session as advancing; position is always reported as 0.
     */
    private void mediaSessionPlaying(){
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1)
                .setActions(PlaybackStateCompat.ACTION_PAUSE)
                .build();
        mediaSession.setPlaybackState(state);
    }

    /**
     * Shown between playSong's prepareAsync and the prepared callback.
     */
    private void mediaSessionPreparing(){
        PlaybackStateCompat state = new PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_BUFFERING, 0, 1)
                .setActions(PlaybackStateCompat.ACTION_PREPARE_FROM_URI)
                .build();
        mediaSession.setPlaybackState(state);
    }

    /**
     * A regained focus resumes playback and any loss pauses it.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.e("player_service", "AUDIOFOCUS_GAIN");
                    playMedia();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.e("player_service", "AUDIOFOCUS_GAIN_TRANSIENT");
                    playMedia();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.e("player_service", "AUDIOFOCUS_LOSS");
                    pauseMedia();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.e("player_service", "AUDIOFOCUS_LOSS_TRANSIENT");
                    pauseMedia();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.e("player_service", "AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                    playMedia();
                    break;
            }
        }
    };

    private MediaSessionCompat mediaSession;

    /**
     * Only onMediaButtonEvent and onStop act. The super call at the end may still route the key to
     * the transport callbacks below, which only call super, so each key is handled once here.
     */
    private final MediaSessionCompat.Callback mMediaSessionCallback =
            new MediaSessionCompat.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
                    String intentAction = mediaButtonEvent.getAction();
                    if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                        KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        if (event == null) {
                            return super.onMediaButtonEvent(mediaButtonEvent);
                        }

                        int keycode = event.getKeyCode();
                        int action = event.getAction();
                        long eventtime = event.getEventTime();

                        // Acts only on the first ACTION_DOWN of a press; key-up events and
                        // auto-repeats fall through to super.
                        if (event.getRepeatCount() == 0 && action == KeyEvent.ACTION_DOWN) {
                            switch (keycode) {
                                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                    Log.e("nampv_mediasesson", "pause");
                                    pauseMedia();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY:
                                    Log.e("nampv_mediasesson", "play");
                                    playMedia();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                    Log.e("nampv_mediasesson", "play_pause");
                                    playerService();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_NEXT:
                                    Log.e("nampv_mediasesson", "next");
                                    nextSong();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                    Log.e("nampv_mediasesson", "previous");
                                    previousSong();
                                    break;
                                case KeyEvent.KEYCODE_HEADSETHOOK:
                                    // Example: a press at 1000 ms toggles playback and stores
                                    // 1000. A press at 1500 ms is 500 < 800 apart, so it skips to
                                    // the next track and clears the time. The first press of a
                                    // double press has already toggled playback.
                                    if (eventtime - mLastClickTime < DOUBLE_CLICK) {
                                        // NEXT

                                        nextSong();

                                        mLastClickTime = 0;
                                    } else {
                                        // PLAY PAUSE

                                        playerService();

                                        mLastClickTime = eventtime;
                                    }
                                    break;
                            }
                        }
                    }

                    return super.onMediaButtonEvent(mediaButtonEvent);
                }

                @Override
                public void onPlay() {
                    super.onPlay();
                }

                @Override
                public void onPause() {
                    super.onPause();
                }

                @Override
                public void onSkipToNext() {
                    super.onSkipToNext();
                }

                @Override
                public void onSkipToPrevious() {
                    super.onSkipToPrevious();
                }

                @Override
                public void onSeekTo(long pos) {
                    super.onSeekTo(pos);
                }

                @Override
                public void onStop() {
                    super.onStop();
                    // stopSelf leads to onDestroy, which runs release.
                    stopSelf();
                }
            };

    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID,
                            "Timber",
                            NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Handoff slots filled by the static helpers. The array and object slots are nulled once
     * copied. tempPosition and tempCurrentPosition are not cleared, so each startforeground action
     * reuses the last values stored.
     */
    private static Combination[] tempTracksList;
    private static Combination[] tempTracksQueue;
    private static Long[] tempListID;
    private static Combination tempCombination;
    private static int tempPosition;
    private static long tempCurrentPosition;

    /**
     * Completion is routed to onCompletion; the prepared and error listeners are attached per
     * track in playSong.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * Every start intent is dispatched by action, and null intents are ignored. START_NOT_STICKY
     * means the system does not recreate the service after killing it unless start requests are
     * pending.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            switch (action) {
                // Copies the handed-over list and index, then plays trackList at position.
                case "com.dx.mixplay.action.startforeground":
                    updateCombination();
                    playSong(position);
                    break;
                // Both actions toggle play and pause; the notification's play button sends
                // playnotification.
                case "com.dx.mixplay.action.content_player":
                case "com.dx.mixplay.action.playnotification":
                    playerService();
                    break;
                case "com.dx.mixplay.action.delete.audio.file":
                    deleteCombinationFile();
                    break;
                // The copy must come first: the instance addToPlayQueue reads only trackPlayQueue.
                case "com.dx.mixplay.action.add.to.play.queue":
                    updateQueue();
                    addToPlayQueue();
                    break;
                case "com.dx.mixplay.action.add.delete.queue":
                    deleteQueue(intent);
                    break;
                case "com.dx.mixplay.action.previous":
                    previousSong();
                    break;
                case "com.dx.mixplay.action.next":
                    nextSong();
                    break;
                // Copies the handed-over ids into listID before deleteQueues reads it.
                case "com.dx.mixplay.action.add.delete.queues":
                    updateListID();
                    deleteQueues();
                    break;
            }
        }
        return START_NOT_STICKY;
    }

    /**
     * Pauses when a call rings or goes off-hook; nothing resumes playback when the call ends. The
     * listener is registered only on API 23 and above.
     */
    private void checkIncomingOutGoing() {
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (mediaPlayer != null) {
                            pauseMedia();
                        }
                        break;
                }
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * position and currentPosition are overwritten every time. trackList is replaced only when a
     * new array was handed over, so a repeated intent replays the existing list at the stored
     * index.
     */
    private void updateCombination() {
        position = tempPosition;
        currentPosition = tempCurrentPosition;
        if (tempTracksList != null) {
            trackList.clear();
            trackList.addAll(Arrays.asList(tempTracksList));
            tempTracksList = null;
        }
    }

    private void updateQueue() {
        if (tempTracksQueue != null) {
            trackPlayQueue.clear();
            trackPlayQueue.addAll(Arrays.asList(tempTracksQueue));
            tempTracksQueue = null;
        }
    }

    private CombinationRealmRepository combinationRealmRepository;

    /**
     * Builds a new row from the track at position, attached to playListId and stamped with the
     * current time. Its id is one more than currentIdNum's value (41 gives 42), or 1 when that is
     * null.
     */
    private Combination getTracksItem(long playListId) {
        int newId = 1;
        Number currentIdNum = combinationRealmRepository.currentIdNum();
        if (currentIdNum != null) {
            newId = currentIdNum.intValue() + 1;
        }
        Combination combination = new Combination();
        combination.setType(trackList.get(position).getType());
        combination.setId(newId);
        combination.setPlayListID(playListId);
        combination.setCombiID(trackList.get(position).getCombiID());
        combination.setComniName(trackList.get(position).getComniName());
        combination.setTitle(trackList.get(position).getTitle());
        combination.setFilePath(trackList.get(position).getFilePath());
        combination.setArtist(trackList.get(position).getArtist());
        combination.setAlbum(trackList.get(position).getAlbum());
        combination.setArt_uri(String.valueOf(trackList.get(position).getArt_uri()));
        combination.setCombiSize(trackList.get(position).getCombiSize());
        combination.setCombiDuration(trackList.get(position).getCombiDuration());
        combination.setAssetFileStringUri(trackList.get(position).getAssetFileStringUri());
        combination.setDate_added(Utils.getTimeStamp());
        combination.setDate_modified(trackList.get(position).getDate_modified());
        combination.setDate_taken(trackList.get(position).getDate_taken());

        return combination;
    }

    private void initCombinationRealmRepository() {
        combinationRealmRepository = new CombinationRealmRepository(this, new RealmOperationListener() {
            @Override
            public void onSaveCompleted(long id) {
            }

            @Override
            public void onSaveFailed(String errorMessage) {

            }

            @Override
            public void onUpdateCompleted() {

            }

            @Override
            public void onUpdateFailed(String errorMessage) {

            }

            @Override
            public void onDeleteFailed(String errorMessage) {

            }

            @Override
            public void onDeleteCompleted() {

            }
        });
    }

    /**
     * Existing rows only get a fresh date_added, so each track appears once in that playlist. The
     * "addToRecent" event is posted in both cases.
     */
    private void addRecentTrack() {
        // playlist id 2 holds the recently played tracks
        if (!combinationRealmRepository.isExists(trackList.get(position).getCombiID(), 2L)) {
            combinationRealmRepository.saveAsync(getTracksItem(2L));
        } else {
            Combination combination = combinationRealmRepository.getTrack(trackList.get(position).getCombiID(), 2L);
            combination.setDate_added(Utils.getTimeStamp());
            combinationRealmRepository.updateAsync(combination);
        }
        EventBus.getDefault().post(true, "addToRecent");
    }

    /**
     * Saves the track and queue index to preferences and notifies listeners before preparing. The
     * notification is built with cancel=false, so it shows the pause icon for a track that is
     * about to start. reset returns the player to its idle state, the only state in which
     * setDataSource is accepted.
     */
    private void playSong(int trackIndex) {
        prefersUtil.saveCombination(trackList.get(trackIndex));
        prefersUtil.setCurrentPlayerQueue(trackIndex);
        sendPlayerInfoTrack();
        EventBus.getDefault().post(true, "playCombination");
        if (mediaPlayer != null) {
            mediaSessionPreparing();
            sendPlayerStatus("com.dx.mixplay.action.streaming");
            showNotification(false, trackIndex);
            isStreaming = false;
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(trackList.get(trackIndex).getFilePath());
                // Runs once the asynchronous prepare finishes; until then isStreaming stays false
                // and the session reports buffering. Playback starts and then seeks to
                // currentPosition, in milliseconds, which resumes at the offset passed to
                // playTracks; later tracks start from 0.
                mediaPlayer.setOnPreparedListener(player -> {
                    addRecentTrack();

                    mediaSessionPlaying();

                    duration = player.getDuration();
                    isStreaming = true;
                    sendPlayerStatus("com.dx.mixplay.action.playing");
                    player.start();
                    player.seekTo((int) currentPosition);
                    currentPosition = 0;

                    sessionId = player.getAudioSessionId();
                });
                // prepareAsync returns at once; the prepared listener was attached above so the
                // callback is not missed.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnErrorListener(this);
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps around. With 5 tracks, position 4 becomes 0; otherwise it goes up by one.
     */
    private void nextSong() {
        if (position < getTrackSize() - 1) {
            position += 1;
        } else {
            position = 0;
        }
        handlerNextOrPrevious();
    }

    /**
     * Wraps the other way. With 5 tracks, position 0 becomes 4.
     */
    private void previousSong() {
        if (position > 0) {
            position -= 1;
        } else {
            position = getTrackSize() - 1;
        }
        handlerNextOrPrevious();
    }

    /**
     * position has already moved. Only entries of type "audio" are played, and any other type
     * leaves the player as it was.
     */
    private void handlerNextOrPrevious() {
        if (trackList.get(position).getType().equals("audio")) {
            playSong(position);
        }
    }

    /**
     * Restarts the current track from 0 without preparing again.
     */
    private void runRepeat() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            sendPlayerStatus("com.dx.mixplay.action.playing");
        }
    }

    /**
     * Last entry handed to deleteCombinationFile. It is kept, so a later delete intent without a
     * new tempCombination matches this one again.
     */
    private Combination combination;

    private void randomSong() {
        position = FunctionUtil.randomPosition(getTrackSize());
        handlerNextOrPrevious();
    }

    /**
     * Compares combiIDs across trackList and removes each match. position drops by one when the
     * removed index is below it: position 3 with index 1 removed becomes 2, still the same track.
     * Preferences and the UI are updated on every match.
     */
    private void deleteCombinationFile() {
        if (tempCombination != null) {
            combination = tempCombination;
            tempCombination = null;
        }
        for (int i = 0; i < trackList.size(); i++) {
            if (trackList.get(i).getCombiID() == combination.getCombiID()) {
                trackList.remove(trackList.get(i));
                if (i < position) {
                    position = position - 1;
                }
                prefersUtil.setCurrentPlayerQueue(position);
                sendPlayerInfoTrack();
            }
        }
    }

    /**
     * Queued entries are checked against trackList by combiID and removed from the queue when
     * matched, and the rest are appended to the end. The UI is told the position even when nothing
     * was queued.
     */
    private void addToPlayQueue() {
        if (trackPlayQueue.size() > 0) {
            for (Combination combination : trackList) {
                for (int i = 0; i < trackPlayQueue.size(); i++) {
                    if (combination.getCombiID() == trackPlayQueue.get(i).getCombiID()) {
                        trackPlayQueue.remove(i);
                    }
                }
            }
            trackList.addAll(trackPlayQueue);
        }
        sendPlayerInfoTrack();
    }

    /**
     * positionDelete comes from the intent extra and defaults to 0. Example: removing index 1
     * while position is 3 shifts position to 2.
     */
    private void deleteQueue(Intent intent) {
        positionDelete = intent.getIntExtra("positionDelete", 0);
        trackList.remove(positionDelete);
        if (positionDelete < position) {
            position = position - 1;
        }
        prefersUtil.setCurrentPlayerQueue(position);
        sendPlayerInfoTrack();
    }

    /**
     * combiIDs to drop, shared through a static list and refilled by updateListID.
     */
    private static ArrayList<Long> listID = new ArrayList<>();

    private void updateListID() {
        if (tempListID != null) {
            listID.clear();
            listID.addAll(Arrays.asList(tempListID));
            tempListID = null;
        }
    }

    /**
     * Loops over a copy so that removing from trackList does not disturb the iteration.
     * needPlayNext is set when the track saved in preferences as now playing is one of the ids.
     * Example: ids [10,20,30,40] at position 2 (30); removing 20 gives indexOf 1 < 2, so position
     * becomes 1, still 30.
     */
    private void deleteQueues() {
        ArrayList<Combination> tracksCopy = new ArrayList<>(trackList);
        long nowPlayingId = prefersUtil.getCombination().getCombiID();
        boolean needPlayNext = false;
        for (Combination cb : tracksCopy) {
            for (int i = 0; i < listID.size(); i++) {
                if (cb.getCombiID() == listID.get(i)) {
                    // Keeps position on the playing track when an earlier entry is removed.
                    if (trackList.indexOf(cb) < position) {
                        position = position - 1;
                    }
                    trackList.remove(cb);
                }
                if (nowPlayingId == listID.get(i)) {
                    needPlayNext = true;
                }
            }
        }
        // The adjusted index is saved before any restart. A restart then resets position to 0
        // without saving it again.
        prefersUtil.setCurrentPlayerQueue(position);
        if (needPlayNext) {
            // An empty list ends the service; otherwise playback restarts from the first entry.
            if (trackList.size() == 0) {
                stopForeground(true);
                stopSelf();
            } else {
                position = 0;
                handlerNextOrPrevious();
            }
        }
    }

    private int getTrackSize() {
        return trackList.size();
    }

    /**
     * Toggles on the player's real state, then rebuilds the notification so its icon follows that
     * state.
     */
    private void playerService() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                sendPlayerStatus("com.dx.mixplay.action.pause");
                mediaSessionPause();
            } else {
                mediaPlayer.start();
                sendPlayerStatus("com.dx.mixplay.action.playing");
                mediaSessionPlaying();
            }
        }
        showNotification(true, position);
    }

    /**
     * Pauses only when playing, but always rebuilds the notification, so repeated pause signals
     * from focus, calls or the headset are harmless to the state.
     */
    public void pauseMedia() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            sendPlayerStatus("com.dx.mixplay.action.pause");
            mediaSessionPause();
        }
        showNotification(true, position);
    }

    /**
     * Starts only when not already playing; the notification is rebuilt either way.
     */
    public void playMedia() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            sendPlayerStatus("com.dx.mixplay.action.playing");
            mediaSessionPlaying();
        }
        showNotification(true, position);
    }

    /**
     * App-wide broadcast whose "status" extra is one of the action strings used above.
     */
    private void sendPlayerStatus(String action) {
        Intent intent = new Intent();
        intent.setAction("com.dx.mixplay.action.status");
        intent.putExtra("type", "audio");
        intent.putExtra("status", action);
        sendBroadcast(intent);
    }

    /**
     * Local broadcast, seen only by receivers inside this app, carrying the current index.
     */
    private void sendPlayerInfoTrack() {
        Intent intent = new Intent();
        intent.setAction("com.dx.mixplay.action.sendtitle");
        intent.putExtra("type", "audio");
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Repeat takes precedence over shuffle, and shuffle over plain next. A completion reported at
     * position 0 is ignored.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp.getCurrentPosition() > 0) {
            sendPlayerStatus("com.dx.mixplay.action.pause");

            if (prefersUtil.getPlayerRepeat()) {
                runRepeat();
            } else if(prefersUtil.getPlayerShuffle()) {
                randomSong();
            } else {
                nextSong();
            }
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not then call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("nampv_error", what+"|"+extra);
        return true;
    }

    private void handlerPlayError() {
        Toast.makeText(this, getResources().getString(R.string.play_error_noti), Toast.LENGTH_SHORT).show();
        if (position < getTrackSize() - 1) {
            position += 1;
        } else {
            position = 0;
        }
        playSong(position);
    }

    private NotificationUtil notificationUtil;

    /**
     * Builds the media notification for trackIndex and posts it through startForeground.
     * cancel=true takes the play/pause icon from the player's state; false always shows pause.
     */
    private void showNotification(boolean cancel, int trackIndex) {
        if (mediaPlayer == null) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Tapping the notification opens MainActivity in a fresh task.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The three service intents share request code 0 but differ by action, so each gets its
        // own PendingIntent; FLAG_CANCEL_CURRENT replaces the one made on the previous call.
        Intent previousIntent = new Intent(this, PlayerAudioService.class);
        previousIntent.setAction("com.dx.mixplay.action.previous");
        PendingIntent prePendingIntent = PendingIntent.getService(this, 0,
                previousIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent playIntent = new Intent(this, PlayerAudioService.class);
        playIntent.setAction("com.dx.mixplay.action.playnotification");
        PendingIntent playPendingIntent = PendingIntent.getService(this, 0,
                playIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent nextIntent = new Intent(this, PlayerAudioService.class);
        nextIntent.setAction("com.dx.mixplay.action.next");
        PendingIntent nextPendingIntent = PendingIntent.getService(this, 0,
                nextIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        androidx.media.app.NotificationCompat.MediaStyle style = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Indices 0, 1 and 2 are the previous, play/pause and next actions, in the order they
            // are added below.
            style = new androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1, 2);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = notificationUtil.builder();
        }

        NotificationCompat.Action nextAction = notificationUtil.builderAction(R.drawable.icon_notification_next, "", nextPendingIntent);
        NotificationCompat.Action previousAction = notificationUtil.builderAction(R.drawable.icon_notification_previous, "", prePendingIntent);
        NotificationCompat.Action playPauseAction;
        if (cancel) {
            if (mediaPlayer.isPlaying()) {
                playPauseAction = notificationUtil.builderAction(R.drawable.icon_notification_pause, "", playPendingIntent);
            } else {
                playPauseAction = notificationUtil.builderAction(R.drawable.icon_notification_play, "", playPendingIntent);
            }
        } else {
            playPauseAction = notificationUtil.builderAction(R.drawable.icon_notification_pause, "", playPendingIntent);
        }

        // Art is loaded synchronously on the calling thread, with the default drawable as
        // fallback. Any exception leaves bitmap null, so there is no large icon and no palette
        // color.
        Bitmap bitmap = null;
        try {
            bitmap = ImageLoader.getInstance().loadImageSync(trackList.get(position).getArt_uri());
            if (bitmap == null) {
                bitmap = ImageLoader.getInstance().loadImageSync("drawable://" + R.drawable.default_art_tracks);
            }
        } catch (Exception e) {
        }

        String title = trackList.get(trackIndex).getTitle();
        String album = trackList.get(trackIndex).getAlbum();
        String artist = trackList.get(trackIndex).getArtist();
        // The artist is the second line, or "Unknown" when it is null or empty.
        String contentText = !TextUtils.isEmpty(artist) ? artist : "Unknown";

        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap)
                .setContentIntent(pIntent)
                .setContentTitle(title)
                .setContentText(contentText)
                .setStyle(style)
                .addAction(previousAction).addAction(playPauseAction).addAction(nextAction);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setShowWhen(false);
        }

        if (bitmap != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Tints the notification with the art's vibrant color, or a fixed fallback color when
            // the palette finds none.
            builder.setColor(Palette.from(bitmap).generate().getVibrantColor(Color.parseColor("#403f4d")));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setColorized(true);
        }

        doShowNotification();

        // Session metadata is updated after the notification, so both show the same track.
        updateMediaSessionData(title, album, artist);
    }

    private void doShowNotification(){
        // startForeground with a fixed id both updates the posted notification and keeps the
        // service in the foreground.
        startForeground(ConstantsUtil.NOTIFICATION_ID.FOREGROUND_SERVICE, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        release();
    }

    /**
     * Runs the same teardown as onDestroy.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        release();
        return super.onUnbind(intent);
    }

    /**
     * Removing the app's task also stops playback and the service.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        release();
    }

    /**
     * Teardown order: receivers, then session and player, then saved preferences and the timer
     * service, then the "destroy_service" event before unregistering from EventBus. stopSelf can
     * later bring onDestroy, which runs release again.
     */
    private void release() {
        unregisterReceivers();
        releaseMedia();
        releasePre();
        Utils.stopTimerService(this);
        EventBus.getDefault().post(true, "destroy_service");
        EventBus.getDefault().unregister(this);
        stopForeground(true);
        stopSelf();
    }

    private void unregisterReceivers() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // catch lets a second release pass continue.
        try {
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver);
            }
        } catch (Exception e) {
        }

        try {
            if (mNoisyReceiver != null) {
                unregisterReceiver(mNoisyReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Setting mediaPlayer to null is how the other methods see that the player is gone.
     */
    private void releaseMedia() {
        mediaSession.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Clears the timer flag and the saved current track.
     */
    private void releasePre() {
        prefersUtil.setIsTimer(false);
        prefersUtil.saveCombination(null);
    }

    /**
     * AUDIO_BECOMING_NOISY is sent when output is about to move to the speaker, for example when
     * headphones are unplugged; playback pauses only if it is playing.
     */
    private BroadcastReceiver mNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                pauseMedia();
        }
    };
}
