/*
 * Shows the list of audio tracks, with each row giving the title, artist and art, and carries out
 * what the user does with a track. A tap on a row saves the track and its queue position to
 * preferences and hands the whole list to the player service. The row whose id matches the saved
 * track is drawn as now playing. The more button opens a bottom sheet that queues, adds to a
 * playlist, deletes, shares or describes the track. Deleting runs in order through the media store
 * and the file on disk, the local database, the adapter list, the player service and an event-bus
 * post.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseRecyclerViewAdapter;
import com.valrira.mp3player.common.Ads.AdsListener;
import com.valrira.mp3player.common.Ads.AdsUtil;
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
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class AudioAdapter extends BaseRecyclerViewAdapter<Combination, AudioAdapter.MusicViewHolder> {
    /**
     * Both fields are set in MusicViewHolder's constructor, not here, so they stay null until the
     * first holder exists. Binding and deleting rely on a holder having been created first. Each
     * new holder replaces them with a fresh repository and the preferences singleton.
     */
    private PrefersUtil prefersUtil;
    private CombinationRealmRepository realmRepository;

    public AudioAdapter(Activity mActivity, Context mContext, FragmentManager fragmentManager) {
        super(mActivity, mContext, fragmentManager);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed only for layout params and the view is not attached, as
        // RecyclerView requires of onCreateViewHolder.
        View view = getInflater().inflate(R.layout.item_track, viewGroup, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MusicViewHolder holder, int position) {
        // Theme colors are applied first. The now-playing branch below then sets the artist color
        // again, so the theme's artist color is always replaced during a bind.
        initUiTheme(holder);
        final Combination item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.artist.setText(item.getArtist());

        GlideUtil.loadImageFromUrl(getContext(), getItem(position).getArt_uri(), holder.imgTracks);

        // -1 is used when no track is saved. A row is marked as playing only when its id equals
        // the saved track's id.
        long idCombination = prefersUtil.getCombination() != null ? prefersUtil.getCombination().getCombiID() : -1;
        if (idCombination == item.getCombiID()) {
            holder.artist.setText(getContext().getResources().getString(R.string.now_playing));
            holder.artist.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
            holder.imgDevice.setColorFilter(getActivity().getResources().getColor(R.color.colorAccent));
        } else {
            // Rows are recycled, so the artist text and colors are restored here or a reused row
            // would keep the now-playing look.
            holder.artist.setText(item.getArtist());
            holder.artist.setTextColor(getActivity().getResources().getColor(R.color.secondaryTextColorTheme1));
            holder.imgDevice.setColorFilter(getActivity().getResources().getColor(R.color.secondaryTextColorTheme1));
        }

        holder.viewTracks.setOnClickListener(v -> {
            // The file is checked on disk at tap time, so a track whose file no longer exists only
            // shows a toast and is not played.
            if (new File(getItem(position).getFilePath()).exists()) {
                initAds();
                // Saving the track here is what makes the row with this id render as now playing
                // on later binds.
                prefersUtil.saveCombination(item);
                prefersUtil.setCurrentPlayerQueue(position);
                // The service receives an array holding every item in the adapter, with this row's
                // bind-time index as the start and 0L as the last argument.
                Combination[] listMusic = getAllItem().toArray(new Combination[0]);
                PlayerAudioService.playTracks(getContext(), listMusic, position, 0L);
                EventTracking.startTracking(getContext(), "player_music");
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.play_file_noti), Toast.LENGTH_SHORT).show();
            }
        });

        // position is the index captured at bind time, and the sheet reads the item at that index
        // when it opens.
        holder.bntMore.setOnClickListener(v -> showBottomSheetMore(position));
    }

    /**
     * A new AdsUtil is created and initialised on every play tap. All of its callbacks are empty,
     * so nothing here reacts to how the ad turns out, and showAdFull is called right after init.
     */
    private void initAds() {
        AdsUtil adsUtil = new AdsUtil();
        adsUtil.init(getContext(), new AdsListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad() {

            }

            @Override
            public void onAdLoaded(String ad) {

            }

            @Override
            public void onAdImpression() {

            }
        });
        adsUtil.showAdFull();
    }

    /**
     * Holds the row views looked up by id. Its constructor also sets the adapter's shared
     * prefersUtil and realmRepository fields.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout viewTracks;
        TextView title, artist;
        ImageView bntMore, imgTracks, imgDevice;

        public MusicViewHolder(View itemView) {
            super(itemView);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);
            viewTracks = itemView.findViewById(R.id.viewTracks);
            title = itemView.findViewById(R.id.tvTracksName);
            artist = itemView.findViewById(R.id.tvSinger);
            bntMore = itemView.findViewById(R.id.btnMore);
            imgDevice = itemView.findViewById(R.id.imgDevice);
            imgTracks = itemView.findViewById(R.id.imgTracks);
            // Runs once per created holder, so the adapter field is reassigned each time
            // RecyclerView makes a new row.
            realmRepository = new CombinationRealmRepository(getContext());
            prefersUtil = PrefersUtil.getInstance();
        }
    }

    /**
     * The theme id is read again on each bind, so a theme change shows on rows as they are
     * rebound.
     */
    private void initUiTheme(MusicViewHolder holder) {
        holder.title.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextTitleSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.artist.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.bntMore.setImageResource(ResourceManager.getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
    }

    /**
     * Builds a new bottom sheet on each press. Every action button runs its action and then
     * cancels the sheet.
     */
    private void showBottomSheetMore(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_tracks, null);
        ImageView imgTracks = view.findViewById(R.id.imgTracks);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUser = view.findViewById(R.id.tv_user);
        LinearLayout btnAddToPlayQueue = view.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = view.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = view.findViewById(R.id.btnDelete);
        LinearLayout btnShare = view.findViewById(R.id.btnShare);
        LinearLayout btnInfo = view.findViewById(R.id.btnInfo);

        tvTitle.setText(getItem(position).getTitle());
        // An empty or null artist falls back to the now-playing string as the subtitle.
        if (!TextUtils.isEmpty(getItem(position).getArtist())) {
            tvUser.setText(getItem(position).getArtist());
        } else {
            tvUser.setText(getContext().getResources().getString(R.string.now_playing));
        }

        GlideUtil.loadImageFromUrl(getContext(), getItem(position).getArt_uri(), imgTracks);
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        btnAddToPlayQueue.setOnClickListener(v -> {
            // Only this one track is queued, and only while the player service is running.
            // Otherwise the tap just closes the sheet.
            List<Combination> allSong = new ArrayList<>();
            allSong.add(getItem(position));
            if (Utils.checkServiceRunning(PlayerAudioService.class, getContext()))
                PlayerAudioService.addToPlayQueue(getContext(), allSong.toArray(new Combination[0]));
            dialog.cancel();
        });

        btnAddToPlayList.setOnClickListener(v -> {
            addToPlaylist(position);
            dialog.cancel();
        });

        btnDelete.setOnClickListener(v -> {
            showDialogDeleteTracks(position);
            dialog.cancel();
        });

        btnShare.setOnClickListener(v -> {
            sendingFile(position);
            dialog.cancel();
        });

        btnInfo.setOnClickListener(v -> {
            showDialogInfo(position);
            dialog.cancel();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void addToPlaylist(int position) {
        // The playlist sheet is given a new Combination copied field by field from the list item,
        // not the item itself. The art uri is passed through String.valueOf.
        Combination combination = new Combination();
        combination.setType(getItem(position).getType());
        combination.setCombiID(getItem(position).getCombiID());
        combination.setComniName(getItem(position).getComniName());
        combination.setTitle(getItem(position).getTitle());
        combination.setFilePath(getItem(position).getFilePath());
        combination.setArtist(getItem(position).getArtist());
        combination.setAlbum(getItem(position).getAlbum());
        combination.setArt_uri(String.valueOf(getItem(position).getArt_uri()));
        combination.setCombiSize(getItem(position).getCombiSize());
        combination.setCombiDuration(getItem(position).getCombiDuration());
        combination.setAssetFileStringUri(getItem(position).getAssetFileStringUri());
        combination.setDate_added(getItem(position).getDate_added());
        combination.setDate_modified(getItem(position).getDate_modified());
        combination.setDate_taken(getItem(position).getDate_taken());
        BottomSheetAddToPlaylist dialog = new BottomSheetAddToPlaylist(getContext(), combination, null);
        dialog.show(getFragmentManager(), "addToPlaylist");
    }

    /**
     * Shows a confirm dialog naming the track. Only the delete button calls delete, and both
     * buttons close the dialog.
     */
    private void showDialogDeleteTracks(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete_file_tracks, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        // Screen size in pixels. On a 1080-pixel-wide screen the dialog width is (int) (1080 *
        // 0.9f) = 972.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        int dialogWindowWidth = (int) (width * 0.9f);
        int dialogWindowHeight = (int) (height * 0.5f);

        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;

        Button btnDelete = view.findViewById(R.id.btnDelete);
        Button btnNo = view.findViewById(R.id.btnNo);
        TextView tracksName = view.findViewById(R.id.tracksName);

        tracksName.setText(getItem(position).getTitle());
        btnDelete.setOnClickListener(v -> {
            delete(position);
            dialog.cancel();
        });
        btnNo.setOnClickListener(v -> dialog.cancel());
        dialog.show();

        // Set after show(): the width is the 90 percent figure above and the height wraps the
        // content.
        dialog.getWindow().setLayout(dialogWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private void delete(int position) {
        // The item is read before removeItem shifts the list. The media row and file go first,
        // then the database copy, then the adapter row, and the service and listeners are told
        // last, using the removed item.
        Combination combination = getItem(position);
        deleteFileAudio(new long[]{combination.getCombiID()});
        // The database copy is removed only if one exists for this id.
        if (realmRepository.isExistsByID(combination.getCombiID())) {
            realmRepository.deleteMultiByID(combination.getCombiID());
        }
        removeItem(position);
        // When the deleted track is the saved current one, the whole list is redrawn. Otherwise
        // only the removed row animates out and the rows after it rebind.
        if (prefersUtil.getCombination() != null) {
            if (combination != null && combination.getCombiID() == prefersUtil.getCombination().getCombiID()) {
                notifyDataSetChanged();
            } else {
                notifyItemRemoved(position);
                // Rebinding the rows from position onward refreshes the positions their click
                // listeners captured.
                notifyItemRangeChanged(position, getAllItem().size());
            }
        } else {
            // With no saved track, the same remove-and-rebind path is used.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getAllItem().size());
        }
        // handlerService gets the item held from before the removal, because position no longer
        // points at it.
        handlerService(combination);
        // Posts an empty string under the delete_audio_file tag, so EventBus subscribers on that
        // tag can react.
        EventBus.getDefault().post("", "delete_audio_file");
    }

    /**
     * Acts only while the player service is running. Deleting the saved current track stops the
     * service when its track list holds exactly one entry; otherwise the next action is sent
     * before deleteFile. Any other track is just passed to deleteFile.
     */
    private void handlerService(Combination combination) {
        if (Utils.isMyServiceRunning(PlayerAudioService.class, getActivity())) {
            if (prefersUtil.getCombination() != null && combination != null) {
                if (combination.getCombiID() == prefersUtil.getCombination().getCombiID()) {
                    if (PlayerAudioService.trackList.size() == 1) {
                        Utils.stopAudioService(getContext());
                    } else {
                        Intent intent = new Intent(getContext(), PlayerAudioService.class);
                        intent.setAction("com.dx.mixplay.action.next");
                        getContext().startService(intent);
                        PlayerAudioService.deleteFile(getContext(), combination);
                    }
                } else {
                    PlayerAudioService.deleteFile(getContext(), combination);
                }
            } else {
                PlayerAudioService.deleteFile(getContext(), combination);
            }
        }
    }

    /**
     * Takes MediaStore ids and builds a selection such as _id IN (12,15) for ids 12 and 15. The
     * matching rows are queried with their file paths, the rows are deleted from the media store,
     * and then each path from the cursor is deleted from disk. A null cursor skips both deletes.
     */
    public void deleteFileAudio(long[] songIds) {
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID};

        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < songIds.length; i++) {
            selection.append(songIds[i]);
            // A comma goes between ids only, never after the last one.
            if (i < songIds.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");

        Cursor c = getActivity().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);
        if (c != null) {
            // The cursor is closed even when the delete throws, e.g. a SecurityException for a
            // file this app does not own.
            try {
                getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        selection.toString(), null);

                // On an empty cursor, moveToFirst leaves it after the last row, so the loop does
                // not run.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    // Column 1 is DATA, by the order of the projection above.
                    String name = c.getString(1); // file path
                    File f = new File(name);
                    // Each file has its own try, so a SecurityException on one file still moves
                    // the cursor on to the next. When delete returns false, the failure is logged
                    // and the loop goes on.
                    try {
                        if (!f.delete()) {
                            Log.e("MusicUtils", "Failed to delete file " + name);
                        }
                        c.moveToNext();
                    } catch (SecurityException ex) {
                        c.moveToNext();
                    }
                }
            } finally {
                c.close();
            }
        }
        getActivity().getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * Shares the track's file through a FileProvider content uri with a read grant, so the
     * receiving app can open it without file access of its own. The chooser lets the user pick
     * that app.
     */
    private void sendingFile(int position) {
        File fileAudio = new File(getItem(position).getFilePath());
        Uri uri = FileProvider.getUriForFile(getContext(), "com.valrira.mp3player.provider", fileAudio);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("audio/*");
        share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        getActivity().startActivity(Intent.createChooser(share, "Share Sound File"));
    }

    /**
     * Fills the info dialog from the item's path and from its file on disk. Size and date come
     * from the file, so a missing file shows length 0 and lastModified 0.
     */
    private void showDialogInfo(int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_info_audio, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
        dialog.setView(view);

        TextView tvTrackPath = view.findViewById(R.id.tvTrackPath);
        TextView tvAlbum = view.findViewById(R.id.tvAlbum);
        TextView tvArtist = view.findViewById(R.id.tvArtist);
        TextView tvPosition = view.findViewById(R.id.tvPosition);
        TextView tvSize = view.findViewById(R.id.tvSize);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvFormat = view.findViewById(R.id.tvFormat);
        TextView tvLength = view.findViewById(R.id.tvLength);

        // For /storage/Music/a.mp3, the last segment a.mp3 is the name shown.
        String[] trackName = getItem(position).getFilePath().split("/");
        tvTrackPath.setText(trackName[trackName.length - 1]);
        String album = TextUtils.isEmpty(getItem(position).getAlbum()) ? "Unknown" : getItem(position).getAlbum();
        tvAlbum.setText(album);
        tvArtist.setText(getItem(position).getArtist());
        String[] arrStr = getItem(position).getFilePath().split("/");

        // Rejoins every segment but the last. The split gives empty, storage, Music and a.mp3, so
        // folder becomes /storage/Music/ with a leading and a trailing slash.
        String folder = "";
        for (int i = 0; i < arrStr.length - 1; i++) {
            folder += arrStr[i] + "/";
        }
        tvPosition.setText(folder);

        File file = new File(getItem(position).getFilePath());
        tvSize.setText(Utils.readableFileSize(file.length()));

        // The extension is the text after the last dot, mp3 for a.mp3. A path with no dot is shown
        // whole.
        String[] format = getItem(position).getFilePath().split("\\.");
        tvFormat.setText(format[format.length - 1]);

        tvLength.setText(Utils.milliSecondsToTimer(getItem(position).getCombiDuration()));

        CharSequence dateCreate = DateFormat.format(getActivity().getResources().getString(R.string.date_time_format_full), new Date(file.lastModified()));
        // The date_time_format_full pattern must produce at least four slash-separated parts, read
        // as weekday, day, month and year. Fewer parts make arr[3] throw.
        String[] arr = dateCreate.toString().split("/");

        String dayofWeek = arr[0];
        String day = arr[1];
        String month = arr[2];
        String year = arr[3];

        String language = Locale.getDefault().getLanguage();
        String spec;

        // Vietnamese gets its own wording. English and every other language use the same pattern:
        // weekday, day month, year.
        if (language.equals("vi")) {
            spec = dayofWeek + ", ngày " + day + " " + month + " năm " + year;
        } else if (language.equals("en")) {
            spec = dayofWeek + ", " + day + " " + month + ", " + year;
        } else {
            spec = dayofWeek + ", " + day + " " + month + ", " + year;
        }
        tvDate.setText(spec);

        // Builder.show() creates and shows the dialog in one call.
        dialog.show();
    }
}
