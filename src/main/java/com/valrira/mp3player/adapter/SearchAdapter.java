/*
 * Shows search results as track rows and runs the per-track actions reached from each row's more
 * button. Binding fills title and artist through the base adapter's filter, loads cover art,
 * applies theme colours and wires taps to the ItemListener. The more button also opens a bottom
 * sheet whose entries queue the track, open the add-to-playlist sheet, share the file or show its
 * details. Every action works on the list position captured when the row was bound. Deleting
 * touches the file on disk, the media scan, the repository, this list and the playback service, in
 * that order.
 */
package com.valrira.mp3player.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseRecyclerViewAdapter;
import com.valrira.mp3player.common.GlideUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.widget.BottomSheetAddToPlaylist;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;


/**
 * Items are Combination objects read through getItem; the item list, the filter and the context,
 * activity and fragment-manager getters come from BaseRecyclerViewAdapter.
 */
public class SearchAdapter extends BaseRecyclerViewAdapter<Combination, SearchAdapter.MusicViewHolder> {
    /**
     * Called on every row tap and more-button tap with no null check, so the constructor must be
     * given a non-null listener.
     */
    private final ItemListener onItemClickListener;
    /**
     * Assigned in each MusicViewHolder constructor rather than here, so it is set once the first
     * row exists, which is before any row click can reach deleteFileTracks; every new holder
     * replaces it with a fresh repository.
     */
    private CombinationRealmRepository realmRepository;

    public SearchAdapter(Activity activity, Context context, FragmentManager fragmentManager, ItemListener listener) {
        super(activity, context, fragmentManager);
        this.onItemClickListener = listener;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's own params apply.
        View view = getInflater().inflate(R.layout.item_track, parent, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        // position is the adapter position at bind time; the click lambdas below capture it, so
        // after a removal the later rows must be rebound to keep their positions current.
        Combination music = getItem(position);

        holder.title.setText(getFilter().highlightFilteredSubstring(music.getTitle()));
        holder.artist.setText(getFilter().highlightFilteredSubstring(music.getArtist()));

        //load image using Glide
        GlideUtil.loadImageFromUrl(getContext(), music.getArt_uri(), holder.imgTracks);

        // A new listener is set on every bind so a recycled holder never keeps the lambda, and the
        // position, of the row it showed before.
        holder.viewTracks.setOnClickListener(v -> {
            onItemClickListener.onItemClicked(position, v);
        });

        // The listener is told first, then this adapter opens its own action sheet for the same
        // position.
        holder.bntMore.setOnClickListener(view -> {
            onItemClickListener.onItemClickedMore(position, view);
            showBottomSheetMore(position);
        });

        // The theme is read on every bind, so rows recycled after a theme change pick up the new
        // colours and icon.
        initUiTheme(holder);

    }

    /**
     * Reads the current theme id three times and maps it through ColorManager and ResourceManager
     * to the title colour, the artist colour and the more-icon drawable.
     */
    private void initUiTheme(MusicViewHolder holder) {
        holder.title.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextTitleSong(PrefersThemeUtil
                .getInstance()
                .getThemeId())));
        holder.artist.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextArtistSong(PrefersThemeUtil
                .getInstance()
                .getThemeId())));
        holder.bntMore.setImageResource(ResourceManager.getDrawableIconMoreSelect(PrefersThemeUtil
                .getInstance()
                .getThemeId()));
    }

    /**
     * Builds a new sheet for one track on each call: fills the header with title, artist and art,
     * wires every entry to its action, and closes the sheet once that action has started.
     */
    private void showBottomSheetMore(int position) {
        // A null parent is fine here because the view only becomes the dialog's content at
        // setContentView below.
        View viewBottomDialog = LayoutInflater.from(getContext()).inflate(R.layout.bottom_tracks, null);
        //Khoi tao view
        ImageView imgTracks = viewBottomDialog.findViewById(R.id.imgTracks);
        TextView tvTitle = viewBottomDialog.findViewById(R.id.tv_title);
        TextView tv_user = viewBottomDialog.findViewById(R.id.tv_user);
        LinearLayout btnAddTrack = viewBottomDialog.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = viewBottomDialog.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = viewBottomDialog.findViewById(R.id.btnDelete);
        LinearLayout btnShare = viewBottomDialog.findViewById(R.id.btnShare);
        LinearLayout btnInfo = viewBottomDialog.findViewById(R.id.btnInfo);

        // The delete entry is hidden in this sheet; its listener below is still set.
        btnDelete.setVisibility(View.GONE);

        //Set lại name và singer cho dialog bottom
        tvTitle.setText(getItem(position).getTitle());

        // TextUtils.isEmpty is true for both null and zero-length text, so either case shows the
        // fixed label.
        if (!TextUtils.isEmpty(getItem(position).getArtist())) {
            tv_user.setText(getItem(position).getArtist());
        } else {
            tv_user.setText("Unknown");
        }

        //Load anh cho dialog bottom
        Glide.with(getContext())
                .load(getItem(position).getArt_uri())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .placeholder(R.drawable.default_art_tracks)
                .error(R.drawable.default_art_tracks)
                .into(imgTracks);

        // Created before the listeners so each lambda can close this same dialog; the view is
        // attached only at the end, just before show.
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        //Sự kiện click cho các item bottom
        btnAddTrack.setOnClickListener(view -> {
            //Add to play queue

            List<Combination> add = new ArrayList<>();
            // Wrapped in a one-item list and turned into an array because addToPlayQueue is called
            // with a Combination array.
            add.add(getItem(position));

            boolean isServiceRunning = Utils.checkServiceRunning(PlayerAudioService.class, getContext());
            // When the player service isn't running the track is not queued, yet the sheet still
            // closes with no message.
            if (isServiceRunning) {
                PlayerAudioService.addToPlayQueue(getContext(), add.toArray(new Combination[0]));
            }

            bottomSheetDialog.cancel();
        });

        btnAddToPlayList.setOnClickListener(view -> {
            addToPlaylist(position);
            bottomSheetDialog.cancel();
        });

        btnDelete.setOnClickListener(view -> {
            //Xoa 1 bai hat
            showDialogDeleteTracks(position);
            bottomSheetDialog.cancel();
        });

        btnShare.setOnClickListener(view -> {
            sendingFile(position);
            bottomSheetDialog.cancel();
        });

        btnInfo.setOnClickListener(view -> {
            showDialogInfo(position);
            bottomSheetDialog.cancel();
        });

        bottomSheetDialog.setContentView(viewBottomDialog);
        bottomSheetDialog.show();
    }

    /**
     * Add To Playlist
     * */
    private void addToPlaylist(int position) {
        // Copies each listed field into a new Combination, so the playlist sheet gets its own
        // object rather than the adapter's list item.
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
        // The third argument is passed as null; the sheet is shown through the fragment manager
        // under the tag addToPlaylist.
        BottomSheetAddToPlaylist bottomSheet = new BottomSheetAddToPlaylist(getContext(), combination, null);
        bottomSheet.show(getFragmentManager(), "addToPlaylist");
    }

    /**
     * Delete Tracks
     * */
    private void showDialogDeleteTracks(int position) {
        // Confirmation step before deleteFileTracks: Delete runs the deletion and then closes, No
        // only closes.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //Tạo view cho dialog
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_delete_file_tracks, null);

        //Khởi tạo view cho dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
        builder.setView(dialogView);

        //Tạo dialog
        AlertDialog alertDialog = builder.create();

        //Khỏi tạo chiều rộng, chiều cao cho dialog
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size in pixels from the activity's display, used for the dialog sizes below.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        // Example: a 1080 px wide screen gives (int)(1080 * 0.90f) = 972 px.
        int dialogWidth = (int) (screenWidth * 0.90f);
        int dialogHeight = (int) (screenHeight * 0.50f);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;

        Button btnDelete = dialogView.findViewById(R.id.btnDelete);
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        TextView tracksName = dialogView.findViewById(R.id.tracksName);
        tracksName.setText(getItem(position).getTitle());

        btnDelete.setOnClickListener(view -> {
            deleteFileTracks(position);
            alertDialog.cancel();
        });

        btnNo.setOnClickListener(view -> alertDialog.cancel());
        alertDialog.show();
        // Runs after show and sets the window to 90% of screen width, with height wrapping its
        // content.
        alertDialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Deletes the track's file unless the service has a player whose position equals this row's
     * position; on success it also drops the repository record, removes the row and tells the
     * service which position went away.
     */
    private void deleteFileTracks(int position){
        boolean isPlaying = false;
        // Compares the service's static position with this list's row position; when they match,
        // only a toast is shown and nothing is deleted.
        if(PlayerAudioService.mediaPlayer != null && PlayerAudioService.position == position){
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.file_delete_notification), Toast.LENGTH_SHORT).show();
            isPlaying = true;
        }
        if(!isPlaying){
            File filePath = new File(getItem(position).getFilePath());
            // Success is judged below by exists() on a new File for the same path rather than by
            // the result of this call.
            filePath.delete();

            File file = new File(getItem(position).getFilePath());
            // Asks the media scanner to rescan this path so the system's media index can catch up
            // with the change; no completion callback is given.
            MediaScannerConnection.scanFile(
                    getContext(),
                    new String[]{file.toString()},
                    new String[]{file.getName()},
                    null
            );

            // If the file is still there, only a long toast is shown and the list and repository
            // stay as they were.
            if(file.exists()){
                Toast.makeText(getContext(),
                        getContext().getResources().getString(R.string.folder_delete_notification),
                        Toast.LENGTH_LONG).show();
            }else {
                //Lay du lieu bai hat tai vi tri can xoa
                if(realmRepository.isExistsByID(getItem(position).getCombiID())){
                    // The stored record, if any, is removed by the same combination id as the list
                    // item.
                    realmRepository.deleteMultiByID(getItem(position).getCombiID());
                }

                //Xoa bai hat
                removeItemNotify(position);
                // Rows from position on are rebound after the removal so their click lambdas
                // capture their new positions: deleting row 2 of 5 moves old rows 3 and 4 to 2 and
                // 3.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount());

                // Sent only when a player exists, after the list has changed, carrying the removed
                // position under positionDelete.
                if(PlayerAudioService.mediaPlayer != null){
                    Intent intent = new Intent(getContext(), PlayerAudioService.class);
                    intent.setAction("com.dx.mixplay.action.delete.file");
                    intent.putExtra("positionDelete", position);
                    getContext().startService(intent);
                }

                Toast.makeText(getContext(), getContext().getResources().getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Share Sound
     */
    private void sendingFile(int position){
        // Shares the file through the FileProvider authority so the receiving app gets a content
        // URI instead of a file path; getUriForFile throws IllegalArgumentException when the path
        // lies outside the provider's configured paths.
        File file = new File(getItem(position).getFilePath());
        Uri phoneUri = FileProvider.getUriForFile(getContext(), "com.valrira.mp3player.provider", file);

        //Tạo 1 intent cho phép chia sẻ file
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read the content URI without holding
        // storage permission.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, phoneUri);
        getActivity().startActivity(Intent.createChooser(intent, "Share Sound File"));
    }

    /**
     * Show Dialog Info
     */
    private void showDialogInfo(int position){
        // Fills the details dialog from the item's path and metadata and from the file on disk;
        // builder.show creates and shows the dialog in one step.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        //Tạo view cho dialog
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.dialog_info_audio, null);

        //Khởi tạo view cho dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
        builder.setView(dialogView);

        //Khởi tạo các component
        TextView tvTrackPath = dialogView.findViewById(R.id.tvTrackPath);
        TextView tvAlbum = dialogView.findViewById(R.id.tvAlbum);
        TextView tvArtist = dialogView.findViewById(R.id.tvArtist);
        TextView tvPosition = dialogView.findViewById(R.id.tvPosition);
        TextView tvSize = dialogView.findViewById(R.id.tvSize);
        TextView tvDate = dialogView.findViewById(R.id.tvDate);
        TextView tvFormat = dialogView.findViewById(R.id.tvFormat);
        TextView tvLength = dialogView.findViewById(R.id.tvLength);

        String trackPath = getItem(position).getFilePath();

        //Set Name Tracks
        String[] pathArray = trackPath.split("/");
        int count = pathArray.length;
        // Example: /sdcard/Music/song.mp3 splits into "", sdcard, Music and song.mp3, and the last
        // piece is shown as the name.
        tvTrackPath.setText(pathArray[count - 1]);

        //hien thi album
        if(TextUtils.isEmpty(getItem(position).getAlbum())){
            tvAlbum.setText(getContext().getResources().getString(R.string.unknown));
        }else {
            tvAlbum.setText(getItem(position).getAlbum());
        }

        //hien thi artist
        if(TextUtils.isEmpty(getItem(position).getArtist())){
            tvArtist.setText(getContext().getResources().getString(R.string.unknown));
        }else {
            tvArtist.setText(getItem(position).getArtist());
        }

        //hiển thị vị trí file tracks
        String[] pathPosition = trackPath.split("/");
        String folder = "";
        int length = pathPosition.length;
        // Joins every piece but the last, each followed by a slash, so /sdcard/Music/song.mp3
        // gives /sdcard/Music/.
        for(int i = 0; i < length - 1; i++){
            folder += pathPosition[i] + "/";
        }
        tvPosition.setText(folder);

        //Size Tracks
        File file = new File(getItem(position).getFilePath());
        // File.length returns 0 when the file doesn't exist, so a missing file shows a zero size.
        long sizeBytes = file.length(); // Kích thước tính bằng Bytes
        String size = Utils.readableFileSize(sizeBytes);

        //hiển thị Size
        tvSize.setText(size);

        // hiển thị định dạng file
        String[] splitFormat = trackPath.split("\\.");
        // The extension is whatever follows the last dot anywhere in the path, e.g. mp3; a path
        // with no dot shows the whole path.
        tvFormat.setText(splitFormat[splitFormat.length - 1]);

        //hiển thị Length
        tvLength.setText(Utils.milliSecondsToTimer(getItem(position).getCombiDuration()));

        //hiển thị date
        String dateST = DateFormat.format("EEEE/dd/MM/yyyy", new Date(file.lastModified())).toString();
        String[] dateArr = dateST.split("/");
        tvDate.setText(dateArr[0] + ", ngày " + dateArr[1] + " tháng " + dateArr[2] + " năm " + dateArr[3]);
        builder.show();
    }

    /**
     * Row callbacks; the position passed is the one captured when the row was bound.
     */
    public interface ItemListener {
        void onItemClicked(int position, View view);

        void onItemLongClicked(int position, View view);

        void onItemClickedMore(int position, View view);
    }

    /**
     * Not static, because its constructor writes the adapter's realmRepository and calls the
     * adapter's getContext.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        TextView title, artist;
        ImageView bntMore, imgDevice, imgTracks;
        RelativeLayout viewTracks;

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

            realmRepository = new CombinationRealmRepository(getContext());
        }
    }
}
