/*
 * Shows album entries as list rows and turns a row's overflow menu into actions on the whole
 * album. onBindViewHolder fills each AlbumAudioContent row with title, artist, song count and
 * album art, forwards row taps to the supplied listener and opens a bottom sheet from the more
 * button. A sheet action calls handler, which runs loader 100 with the album id. When the songs
 * arrive, it dispatches on a type key to shuffle play, queue append, the playlist picker or share,
 * and then destroys the loader. The prefersUtil field is shared with VideoHolder, whose
 * constructor assigns it.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.base.BaseRecyclerViewAdapter;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.GlideUtil;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.loader.MusicFromOtherLoader;
import com.valrira.mp3player.model.AlbumAudioContent;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.widget.BottomSheetAddToPlaylist;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;


public class AlbumAudioAdapter extends BaseRecyclerViewAdapter<AlbumAudioContent, AlbumAudioAdapter.VideoHolder> {
    /**
     * Every sheet action uses this manager under the single id 100, so starting a new action
     * replaces a load that is still pending.
     */
    private final LoaderManager loaderManager;
    private final OnItemListener onItemClickListener;
    /**
     * Assigned only in the VideoHolder constructor, so it stays null until the first row holder is
     * created; playShuffle reads it.
     */
    private PrefersUtil prefersUtil;

    public AlbumAudioAdapter(Activity activity, Context context, FragmentManager fragmentManager, LoaderManager loaderManager, OnItemListener onItemListener) {
        super(activity, context, fragmentManager);
        this.loaderManager = loaderManager;
        this.onItemClickListener = onItemListener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent keeps
        // the layout params declared in item_album.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_album, viewGroup, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder videoHolder, int position) {
        AlbumAudioContent item = getItem(position);
        // TextUtils.isEmpty is true for both null and "", so either case shows Unknown.
        if (!TextUtils.isEmpty(item.getTitle())) {
            videoHolder.tvFolderName.setText(item.getTitle());
        } else {
            videoHolder.tvFolderName.setText("Unknown");
        }
        if (!TextUtils.isEmpty(item.getArtist())) {
            videoHolder.tvArtist.setText(item.getArtist());
        } else {
            videoHolder.tvArtist.setText("Unknown");
        }
        // For an album with 12 songs this reads "12 " followed by the fm_audio_count_label string.
        videoHolder.tvCount.setText(item.getNumberOfSongs() + " " + getContext().getResources().getString(R.string.fm_audio_count_label));
        // The album id is held as a String and parsed here; a non-numeric id throws
        // NumberFormatException during binding.
        GlideUtil.loadImageFromUri(getContext(), AlbumAudioAdapter.getAlbumArtUri(Long.parseLong(getItem(position).getAlbumId())), videoHolder.imgFolder);

        // The lambda keeps the position from bind time, and the listener receives that value
        // together with the tapped view.
        videoHolder.viewItem.setOnClickListener(v -> onItemClickListener.onItemClicked(position, v));

        videoHolder.btnMore.setOnClickListener(v -> showBottomSheetMore(position));

        // Runs on every bind, so a recycled row takes the text colours and more icon of whatever
        // theme id is current.
        initUiTheme(videoHolder);
    }

    private void initUiTheme(VideoHolder videoHolder) {
        videoHolder.tvFolderName.setTextColor(ResourceManager.getColor(getContext(),
                ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
        videoHolder.tvArtist.setTextColor(ResourceManager.getColor(getContext(),
                ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));

        videoHolder.tvCount.setTextColor(ResourceManager.getColor(getContext(),
                ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));

        videoHolder.imgMore.setImageResource(ResourceManager.
                getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
    }

    /**
     * Builds a new sheet from bottom_album on each tap, showing the tapped album's art and title.
     * The shuffle, queue, playlist and share buttons each start handler with their type key and
     * then cancel the dialog. The load continues after the sheet closes, because it runs on the
     * adapter's LoaderManager.
     */
    private void showBottomSheetMore(int position) {
        View bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_album, null);
        TextView tvFolderName = bottomSheet.findViewById(R.id.folderName);
        ImageView imgAlbum = bottomSheet.findViewById(R.id.imgAlbum);
        LinearLayout btnPlayShuffle = bottomSheet.findViewById(R.id.btnPlayShuffle);
        LinearLayout btnAddToPlayQueue = bottomSheet.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = bottomSheet.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = bottomSheet.findViewById(R.id.btnDelete);
        LinearLayout btnShare = bottomSheet.findViewById(R.id.btnShare);

        GlideUtil.loadImageFromUri(getContext(), getAlbumArtUri(Long.parseLong(getItem(position).getAlbumId())), imgAlbum);
        tvFolderName.setText(getItem(position).getTitle());

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        btnPlayShuffle.setOnClickListener(v -> {
            handler(position, "shuffle");
            dialog.cancel();
        });

        btnAddToPlayQueue.setOnClickListener(v -> {
            handler(position, "queue");
            dialog.cancel();
        });

        btnAddToPlayList.setOnClickListener(v -> {
            handler(position, "playlist");
            dialog.cancel();
        });

        btnDelete.setOnClickListener(v -> {
            dialog.cancel();
        });

        btnShare.setOnClickListener(v -> {
            handler(position, "share");
            dialog.cancel();
        });

        dialog.setContentView(bottomSheet);
        dialog.show();
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Loads the songs of the item at position and acts on them according to type, which the
     * callbacks compare against "shuffle", "queue", "playlist" and "share". Any other value
     * matches no case, so the only effect is that the loader is destroyed. The work happens later
     * in onLoadFinished, not within this call.
     */
    private void handler(int position, String type) {
        final LoaderManager.LoaderCallbacks<Collection<Combination>> loaderItems = new LoaderManager.LoaderCallbacks<Collection<Combination>>() {
            @Override
            public Loader<Collection<Combination>> onCreateLoader(int id, Bundle bundle) {
                if (id == 100) {
                    String path = bundle.getString("path");
                    // The bundle's "path" entry carries the album id that handler stored, and
                    // "album" tells MusicFromOtherLoader how to use it.
                    return new MusicFromOtherLoader(getContext(), path, "album");
                }
                return null;
            }

            @Override
            public void onLoadFinished(Loader<Collection<Combination>> loader, Collection<Combination> collection) {
                switch (type) {
                    case "shuffle":
                        // These casts require the loader to deliver an ArrayList; any other
                        // Collection type would throw ClassCastException.
                        playShuffle((ArrayList<Combination>) collection);
                        break;
                    case "queue":
                        addToQueue(collection);
                        break;
                    case "playlist":
                        new BottomSheetAddToPlaylist(getActivity(), null,
                                (ArrayList<Combination>) collection).show(getFragmentManager(), "addToPlaylist");
                        break;
                    case "share":
                        sendingFile((ArrayList<Combination>) collection);
                        break;
                }
                // Destroying the loader after each result lets the next action find no loader 100,
                // instead of initLoader handing the retained old result to the new callbacks.
                loaderManager.destroyLoader(100);
            }

            @Override
            public void onLoaderReset(Loader<Collection<Combination>> loader) {
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("path", getItem(position).getAlbumId());
        // restartLoader discards the existing loader so the new bundle and callbacks take effect;
        // initLoader on an existing id would keep the old loader and its arguments.
        if (loaderManager.getLoader(100) == null) {
            loaderManager.initLoader(100, bundle, loaderItems);
        } else {
            loaderManager.restartLoader(100, bundle, loaderItems);
        }
    }

    /**
     * Does nothing for an empty list. With 5 songs, rand is one of 0 through 4 and becomes the
     * start index. The audio service is stopped first, then the whole list is handed over. The
     * preferences then record that index, shuffle on, repeat and order off, and the starting song.
     */
    private void playShuffle(ArrayList<Combination> listSong) {
        if (listSong.size() > 0) {
            int rand = new Random().nextInt(listSong.size());
            Utils.optionStopService("audio", getContext());
            PlayerAudioService.playTracks(getContext(), listSong.toArray(new Combination[0]), rand, 0);
            prefersUtil.setCurrentPlayerQueue(rand);
            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);
            prefersUtil.saveCombination(listSong.get(rand));
        }
    }

    /**
     * Songs are appended only when the list is non-empty and PlayerAudioService is running;
     * otherwise the request is dropped without notice.
     */
    private void addToQueue(Collection<Combination> collection) {
        if (collection.size() > 0 && Utils.checkServiceRunning(PlayerAudioService.class, getContext())) {
            PlayerAudioService.addToPlayQueue(getContext(), collection.toArray(new Combination[0]));
        }
    }

    /**
     * Shares each song whose file still exists, as a content URI from the app's FileProvider
     * authority. Missing files are skipped, so the chooser may open with fewer files than songs,
     * or with none.
     */
    private void sendingFile(ArrayList<Combination> combinations) {
        ArrayList<Uri> files = new ArrayList<>();
        for (Combination item : combinations) {

            File newFile = new File(item.getFilePath());
            if (newFile.exists()) {
                Uri uri = FileProvider.getUriForFile(
                        getActivity(),
                        "com.valrira.mp3player.provider", newFile);
                //File Uri to add to list
                files.add(uri);
            }
        }
        //SEND_MULTIPLE is to share multiple files
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("audio/*");
        // The read grant lets the chosen app open the content URIs; setFlags replaces any flags
        // already on the intent.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }

    /**
     * Row holder for item_album. It is on the default EventBus while on screen, and fills the
     * adapter's prefersUtil.
     */
    class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by AlbumAudioAdapter$VideoHolder_ViewBinding when
         * ButterKnife.bind runs, and set back to null by its unbind.
         */
        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.viewItem)
        RelativeLayout viewItem;
        @BindView(R.id.tvFolderName)
        TextView tvFolderName;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.btnMore)
        RelativeLayout btnMore;
        @BindView(R.id.imgMore)
        ImageView imgMore;
        @BindView(R.id.tvArtist)
        TextView tvArtist;

        VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);
            // Every new holder reassigns the adapter-wide prefersUtil from
            // PrefersUtil.getInstance(), and playShuffle relies on this having happened at least
            // once.
            prefersUtil = PrefersUtil.getInstance();
        }

    }

}
