/*
 * Shows one playlist as a RecyclerView list whose first entry is a shuffle header and whose
 * remaining entries are tracks. onBindViewHolder picks the row kind from each Combination's view
 * type, then fills in text, art and theme colours and wires the clicks. A track tap saves that
 * track as current and hands the list without its header to PlayerAudioService. The header tap
 * starts a random track with shuffle on. The more button opens a bottom sheet whose actions queue,
 * add to another playlist, delete, share or show details. The adapter keeps and edits the list
 * passed in, so a delete here changes the caller's list too.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.ChooseCombinationActivity;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
import com.valrira.mp3player.common.FunctionUtil;
import com.valrira.mp3player.common.GlideUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.tracking.EventTracking;
import com.valrira.mp3player.widget.BottomSheetAddToPlaylist;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class CombinationPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index 0 is expected to be the shuffle header: the queue-building code drops element 0, and
     * the header's count is size minus one.
     */
    private final ArrayList<Combination> combinations;
    private final Activity mContext;
    /**
     * Row kinds: 0 is a track row and 1 the shuffle header; getItemViewType maps any other stored
     * view type to 1.
     */
    public static final int ITEM_TYPE_ONE = 0;
    public static final int ITEM_TYPE_TWO = 1;
    /**
     * This field and prefersUtil are assigned only in the AudioHolder constructor, so they stay
     * null until at least one track row has been created.
     */
    private CombinationRealmRepository combinationRealmRepository;
    private PrefersUtil prefersUtil;

    private final FragmentManager fragmentManager;
    /**
     * Passed to the picker from the header, and compared with 2 to decide whether the header's add
     * button shows.
     */
    private final long playlistID;
    private final String playlistName;

    @Override
    public int getItemViewType(int position) {
        if (combinations.get(position).getViewType() == ITEM_TYPE_ONE) {
            return ITEM_TYPE_ONE;
        } else return ITEM_TYPE_TWO;
    }

    public CombinationPlaylistAdapter(Activity context,
                                      ArrayList<Combination> combinations,
                                      FragmentManager fragmentManager,
                                      long playlistID,
                                      String playlistName) {
        this.combinations = combinations;
        this.mContext = context;
        this.fragmentManager = fragmentManager;
        this.playlistID = playlistID;
        this.playlistName = playlistName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_track_playlist, parent, false);
            return new AudioHolder(view);
        } else if (viewType == ITEM_TYPE_TWO) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shuffle_playlist_item, parent, false);
            return new ShuffleHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        if (viewType == ITEM_TYPE_ONE) {
            AudioHolder audioHolder = (AudioHolder) holder;

            // Title and art are filled in only for entries of type "audio".
            if (combinations.get(position).getType().equals("audio")) {

                audioHolder.tvTracksName.setText(combinations.get(position).getTitle());
                GlideUtil.loadImageFromUrl(mContext, combinations.get(position).getArt_uri(), audioHolder.imgTracks);

            }

            if (!TextUtils.isEmpty(combinations.get(position).getArtist())) {
                audioHolder.tvSinger.setText(combinations.get(position).getArtist());
            } else {
                audioHolder.tvSinger.setText(mContext.getResources().getString(R.string.unknown));
            }

            // -1 means nothing is saved as current. The match is by combiID alone, so the saved
            // combination marks any row with the same ID as now playing.
            long currentID = -1;
            if (prefersUtil.getCombination() != null) {
                currentID = prefersUtil.getCombination().getCombiID();
            }

            // The now-playing branch replaces the singer text set just above. Both branches set
            // the colours because holders are recycled and would otherwise keep another row's
            // tint.
            if (currentID == combinations.get(position).getCombiID()) {
                audioHolder.tvSinger.setText(mContext.getResources().getString(R.string.now_playing));
                audioHolder.tvSinger.setTextColor(ResourceManager.getColor(mContext, ColorManager.getPrimaryColor(PrefersThemeUtil.getInstance().getThemeId())));
                audioHolder.imgDevice.setColorFilter(ResourceManager.getColor(mContext, ColorManager.getPrimaryColor(PrefersThemeUtil.getInstance().getThemeId())));
            } else {
                if (!TextUtils.isEmpty(combinations.get(position).getArtist())) {
                    audioHolder.tvSinger.setText(combinations.get(position).getArtist());
                }
                audioHolder.tvSinger.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
                audioHolder.imgDevice.setColorFilter(ResourceManager.getColor(mContext,ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
            }

            // The lambda captures position at bind time. deleteTracksFromPlaylist asks for the
            // following rows to be rebound, so that this index keeps up with a shrinking list.
            audioHolder.viewTracks.setOnClickListener(v -> {
                // A full-screen ad is requested on every track tap, before the current combination
                // and queue position are saved.
                initAds();
                prefersUtil.saveCombination(combinations.get(position));
                prefersUtil.setCurrentPlayerQueue(position);

                // The queue is a copy without the header, so adapter position p becomes queue
                // index p - 1. With a header plus four tracks, tapping position 3 starts the queue
                // of four at index 2.
                ArrayList<Combination> combinationArrayList = new ArrayList<>(combinations);
                combinationArrayList.remove(0);

                if (combinations.get(position).getType().equals("audio")) {
                    Utils.optionStopService("audio",mContext);
                    PlayerAudioService.playTracks(mContext, combinationArrayList.toArray(new Combination[]{}), position - 1, 0);
                    EventTracking.startTracking(mContext, "player_music");
                }

            });

            audioHolder.btnMore.setOnClickListener(view -> {
                showBottomSheetMore(position);
            });

            initUiTheme(audioHolder);
        } else if (viewType == ITEM_TYPE_TWO) {
            ShuffleHolder shuffleHolder = (ShuffleHolder) holder;

            initUiTheme(shuffleHolder);
            // Shows the number of tracks, not counting the header itself; a playlist holding only
            // the header shows 0.
            shuffleHolder.tvCount.setText(String.format("%s", combinations.size() - 1));

            shuffleHolder.viewShuffle.setOnClickListener(v -> {

                // With only the header present there is nothing to play, so the tap does nothing.
                if (combinations.size() > 1) {
                    // Random a position for shuffle
                    int randomPosition = FunctionUtil.randomPosition(combinations.size() - 1);

                    // Shuffle is turned on and repeat and ordered play are turned off in
                    // preferences before the service is started.
                    prefersUtil.setPlayerShuffle(true);
                    prefersUtil.setPlayerRepeat(false);
                    prefersUtil.setPlayerOrder(false);

                    // This is the same header-less copy a track tap builds. randomPosition is used
                    // directly as an index into it, and the track count (size - 1) is passed as
                    // the bound.
                    ArrayList<Combination> combinationArrayList = new ArrayList<>(combinations);
                    combinationArrayList.remove(0);

                    if (!TextUtils.isEmpty(prefersUtil.getCurrentVideo(String.valueOf(combinationArrayList.get(randomPosition).getCombiID())))) {
                        Long.parseLong(prefersUtil.getCurrentVideo(String.valueOf(combinationArrayList.get(randomPosition).getCombiID())));

                        int progressPercent = (int) Math.round(Double.parseDouble(prefersUtil.getCurrentVideo(String.valueOf(combinationArrayList.get(randomPosition).getCombiID()))) / combinationArrayList.get(randomPosition).getCombiDuration() * 100.0);
                    }

                    // Only an "audio" pick starts playback; for any other type the new shuffle
                    // settings stay saved but nothing plays.
                    if (combinationArrayList.get(randomPosition).getType().equals("audio")) {

                        Utils.optionStopService("audio",mContext);
                        PlayerAudioService.playTracks(mContext, combinationArrayList.toArray(new Combination[]{}), randomPosition, 0);
                    }

                }

            });

            shuffleHolder.btnAddToPlaylist.setOnClickListener(view -> {
                // Opens the picker in "inPlaylist" mode with this playlist's ID and name. The
                // custom transition replaces the default open animation.
                Intent intent = new Intent(mContext, ChooseCombinationActivity.class);
                intent.putExtra("playlistName", playlistName);
                intent.putExtra("type", "inPlaylist");
                intent.putExtra("playlistID", playlistID);
                mContext.startActivity(intent);
                mContext.overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_none);
            });

            // The button is made visible first because the holder may be recycled from a row where
            // it was hidden; playlist ID 2 then hides it again.
            shuffleHolder.btnAddToPlaylist.setVisibility(View.VISIBLE);

            if (playlistID == 2) {
                shuffleHolder.btnAddToPlaylist.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds a fresh AdsUtil on each call, with a listener that ignores every callback, then asks
     * it to show a full-screen ad.
     */
    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(mContext, new AdsListener() {
            @Override
            public void onAdLoaded(String isLoaded) {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }
        });
        adsUtil.showAdFull();
    }

    /**
     * Holds the shuffle header row. It is on the default EventBus while it is on screen.
     */
    static class ShuffleHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewShuffle)
        LinearLayout viewShuffle;

        @BindView(R.id.btnAddToPlaylist)
        ImageView btnAddToPlaylist;

        @BindView(R.id.tvCount)
        TextView tvCount;

        @BindView(R.id.tvLabelShuffle)
        TextView tvLabelShuffle;

        @BindView(R.id.imgShuffle)
        ImageView imgShuffle;

        public ShuffleHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);

        }
    }

    /**
     * Not static, unlike ShuffleHolder, because its constructor reads the adapter's mContext and
     * sets the adapter's repository and preferences fields.
     */
    class AudioHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewTracks)
        RelativeLayout viewTracks;

        @BindView(R.id.imgTracks)
        ImageView imgTracks;

        @BindView(R.id.tvTracksName)
        TextView tvTracksName;

        @BindView(R.id.tvSinger)
        TextView tvSinger;

        @BindView(R.id.btnMore)
        RelativeLayout btnMore;

        @BindView(R.id.imgMore)
        ImageView imgMore;

        @BindView(R.id.imgDevice)
        ImageView imgDevice;

        AudioHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);

            // Runs for every track row created, so the adapter-wide repository is replaced each
            // time a new row is made.
            combinationRealmRepository = new CombinationRealmRepository(mContext);
            prefersUtil = PrefersUtil.getInstance();

        }
    }

    /**
     * Applies the theme's title colour and more icon; the artist-line and device colours are set
     * in onBindViewHolder, where they depend on the now-playing state.
     */
    private void initUiTheme(AudioHolder holder) {
        holder.tvTracksName.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorTextTitleSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.imgMore.setImageResource(ResourceManager.getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
    }

    /**
     * Header colours follow the track rows: the label uses the title colour and the count uses the
     * artist colour.
     */
    private void initUiTheme(ShuffleHolder holder) {
        holder.tvLabelShuffle.setTextColor(ResourceManager.getColor(mContext,ColorManager.getColorTextTitleSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.tvCount.setTextColor(ResourceManager.getColor(mContext,ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.imgShuffle.setImageResource(ResourceManager.getDrawableIconShuffleLabel(PrefersThemeUtil.getInstance().getThemeId()));
    }

    /**
     * Builds the more-options sheet for one entry: header art and text first, then one click
     * handler per action, each of which closes the sheet after acting.
     */
    private void showBottomSheetMore(int position) {

        View viewBottom = LayoutInflater.from(mContext).inflate(R.layout.bottom_tracks, null);

        ImageView imgTracks = viewBottom.findViewById(R.id.imgTracks);
        TextView tvTitle = viewBottom.findViewById(R.id.tv_title);
        TextView tvUser = viewBottom.findViewById(R.id.tv_user);

        LinearLayout btnAddToPlayQueue = viewBottom.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = viewBottom.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = viewBottom.findViewById(R.id.btnDelete);
        LinearLayout btnShare = viewBottom.findViewById(R.id.btnShare);
        LinearLayout btnInfo = viewBottom.findViewById(R.id.btnInfo);

        if (!TextUtils.isEmpty(combinations.get(position).getArtist())) {
            tvUser.setText(combinations.get(position).getArtist());
        } else {
            tvUser.setText(mContext.getResources().getString(R.string.unknown));
        }

        // Audio art comes from the art URI through Glide, with the default image on failure. Video
        // gets a MediaStore micro thumbnail looked up by combiID at sample size 1. Other types
        // leave the image and title as inflated.
        if (combinations.get(position).getType().equals("audio")) {
            Glide.with(mContext)
                    .load(combinations.get(position).getArt_uri())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .placeholder(R.drawable.default_art_tracks)
                    .error(R.drawable.default_art_tracks)
                    .into(imgTracks);
            tvTitle.setText(combinations.get(position).getTitle());
        } else if (combinations.get(position).getType().equals("video")) {
            ContentResolver crThumb = mContext.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;

            Bitmap curThumb = MediaStore.Video.Thumbnails.getThumbnail(crThumb, combinations.get(position).getCombiID(), MediaStore.Video.Thumbnails.MICRO_KIND, options);
            imgTracks.setImageBitmap(curThumb);
            tvTitle.setText(combinations.get(position).getComniName());

        }

        // The dialog is created before the handlers so each lambda can cancel it; its content is
        // set only at the end.
        BottomSheetDialog dialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogTheme);

        btnAddToPlayQueue.setOnClickListener(v -> {

            ArrayList<Combination> combinationArrayList = new ArrayList();
            combinationArrayList.add(combinations.get(position));

            // Queued only while PlayerAudioService is running, as the other lists do.
            if (Utils.checkServiceRunning(PlayerAudioService.class, mContext))
                PlayerAudioService.addToPlayQueue(mContext, combinationArrayList.toArray(new Combination[0]));
            // The sheet closes even when the service is not running and nothing was queued.
            dialog.cancel();
        });

        btnAddToPlayList.setOnClickListener(v -> {

            // A new Combination is filled field by field from the entry, so the list's own object
            // is left unchanged; the playlist ID and view type are not set here.
            Combination combination = new Combination();

            combination.setType(combinations.get(position).getType());
            combination.setCombiID(combinations.get(position).getCombiID());
            combination.setComniName(combinations.get(position).getComniName());
            combination.setTitle(combinations.get(position).getTitle());
            combination.setFilePath(combinations.get(position).getFilePath());
            combination.setArtist(combinations.get(position).getArtist());
            combination.setAlbum(combinations.get(position).getAlbum());
            combination.setArt_uri(String.valueOf(combinations.get(position).getArt_uri()));
            combination.setCombiSize(combinations.get(position).getCombiSize());
            combination.setCombiDuration(combinations.get(position).getCombiDuration());
            combination.setAssetFileStringUri(combinations.get(position).getAssetFileStringUri());
            combination.setDate_added(combinations.get(position).getDate_added());
            combination.setDate_modified(combinations.get(position).getDate_modified());
            combination.setDate_taken(combinations.get(position).getDate_taken());

            BottomSheetAddToPlaylist addToPlaylist = new BottomSheetAddToPlaylist(mContext, combination, null);
            addToPlaylist.show(fragmentManager, "search_dialog");
            dialog.cancel();
        });

        btnDelete.setOnClickListener(view -> {
            deleteTracksFromPlaylist(position);
            dialog.cancel();
        });

        btnShare.setOnClickListener(view -> {
            sendingFile(position);
            dialog.cancel();
        });

        btnInfo.setOnClickListener(view -> {
            showDialogInfo(position);
            dialog.cancel();
        });

        dialog.setContentView(viewBottom);
        dialog.show();

    }

    /**
     * Removes an entry from storage and from the list, then refreshes the header and the rows
     * after it.
     */
    private void deleteTracksFromPlaylist(int position) {
        // The Realm delete runs only if a record with this combiID exists, and it is keyed by both
        // combiID and the entry's playlist ID. The list entry is removed either way.
        if (combinationRealmRepository.isExistsByID(combinations.get(position).getCombiID())) {
            combinationRealmRepository.deleteAsync(combinations.get(position).getCombiID(), combinations.get(position).getPlayListID());
        }

        combinations.remove(position);
        // Row 0 is the header; it is rebound so its track count drops by one.
        notifyItemChanged(0);
        notifyItemRemoved(position);
        // Rebinds the rows from the removed index on, so their click lambdas capture their new
        // positions. For example, after removing position 2, the old position 3 rebinds as 2.
        notifyItemRangeChanged(position, getItemCount());

        // Posts true on the default EventBus under the "removeTracksPlaylistSuccess" tag, for any
        // subscriber to that tag.
        EventBus.getDefault().post(true, "removeTracksPlaylistSuccess");
    }

    /**
     * Shares the entry's file through the app's FileProvider authority, so the receiver gets a
     * content URI with read permission granted instead of a raw path. getUriForFile throws if the
     * path lies outside the provider's configured paths.
     */
    private void sendingFile(int position) {
        File file = new File(combinations.get(position).getFilePath());

        Uri uri = FileProvider.getUriForFile(mContext, "com.valrira.mp3player.provider", file);

        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.setType("audio/*");
        intentShareFile.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(intentShareFile, "Share Sound File"));
    }

    /**
     * Fills an info dialog from the entry's path and the file on disk: name, folder, album,
     * artist, size, modified date, extension and duration.
     */
    private void showDialogInfo(int position) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_info_audio, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialogTimer);
        builder.setView(dialogView);

        TextView tvTrackPath = dialogView.findViewById(R.id.tvTrackPath);
        TextView tvAlbum = dialogView.findViewById(R.id.tvAlbum);
        TextView tvArtist = dialogView.findViewById(R.id.tvArtist);
        TextView tvPosition = dialogView.findViewById(R.id.tvPosition);
        TextView tvSize = dialogView.findViewById(R.id.tvSize);
        TextView tvDate = dialogView.findViewById(R.id.tvDate);
        TextView tvFormat = dialogView.findViewById(R.id.tvFormat);
        TextView tvLength = dialogView.findViewById(R.id.tvLength);

        String filePath = combinations.get(position).getFilePath();
        // The last path segment is the file name; for example, "/storage/music/a.mp3" shows
        // "a.mp3".
        String[] arrayTrackPath = filePath.split("/");
        tvTrackPath.setText(arrayTrackPath[arrayTrackPath.length - 1]);

        if (!TextUtils.isEmpty(combinations.get(position).getAlbum())) {
            tvAlbum.setText(combinations.get(position).getAlbum());
        } else {
            tvAlbum.setText("Unknown");
        }

        tvArtist.setText(combinations.get(position).getArtist());

        String[] split = filePath.split("/");
        String folder = "";

        // Rejoins every segment except the last, each with a trailing slash.
        // "/storage/music/a.mp3" splits into "", "storage", "music", "a.mp3" and gives
        // "/storage/music/".
        for (int j = 0; j < split.length - 1; j++) {
            folder = folder + split[j] + "/";
        }

        tvPosition.setText(folder);

        File file = new File(combinations.get(position).getFilePath());
        // A missing file has length 0.
        tvSize.setText(Utils.readableFileSize(file.length()));

        // The format resource must give at least four '/'-separated parts, which are then rejoined
        // by language; fewer parts throw ArrayIndexOutOfBoundsException. A missing file has
        // lastModified 0, so the epoch date is shown.
        String date = DateFormat.format(mContext.getResources().getString(R.string.date_time_format_full), new Date(file.lastModified())).toString();
        String[] splitDate = date.split("/");
        String thu = splitDate[0];
        String ngay = splitDate[1];
        String thang = splitDate[2];
        String nam = splitDate[3];

        // Only Vietnamese gets its own wording; English and every other language share the same
        // comma-separated layout.
        String languageSet = Locale.getDefault().getLanguage();

        if (languageSet.equals("vi")) {
            date = thu + ", ng\u00e0y " + ngay + " " + thang + " " + "n\u0103m" + " " + nam;
            tvDate.setText(date);
        } else if (languageSet.equals("en")) {
            date = thu + ", " + ngay + " " + thang + ", " + nam;
            tvDate.setText(date);
        } else {
            date = thu + ", " + ngay + " " + thang + ", " + nam;
            tvDate.setText(date);
        }

        // The text after the last dot anywhere in the path is shown as the format; a path with no
        // dot is shown in full.
        String[] splitFormat = filePath.split("\\.");
        String format = splitFormat[splitFormat.length - 1];
        tvFormat.setText(format);

        // The length comes from the stored combiDuration, not from the file itself.
        tvLength.setText("" + Utils.milliSecondsToTimer(combinations.get(position).getCombiDuration()));

        builder.show();
    }


    @Override
    public int getItemCount() {
        // Includes the header entry, so a playlist of n tracks gives n + 1 items.
        return combinations.size();
    }

}
