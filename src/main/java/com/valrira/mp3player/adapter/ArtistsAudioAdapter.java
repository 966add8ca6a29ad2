/*
 * Shows artist entries as list rows and turns a row's overflow menu into actions on all of that
 * artist's songs. Each bind writes the artist name and the album and song counts, forwards row
 * taps to the supplied listener and wires the more button to a bottom sheet. Sheet actions call
 * handler, which runs loader 100 with the artist id. On the result, it dispatches by type key to
 * shuffle play, queue append, the playlist picker or share before destroying the loader.
 * prefersUtil is filled in by the VideoHolder constructor.
 */
package com.valrira.mp3player.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.RowsOnScreen;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.loader.MusicFromOtherLoader;
import com.valrira.mp3player.model.ArtistsAudioContent;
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


public class ArtistsAudioAdapter extends BaseRecyclerViewAdapter<ArtistsAudioContent, ArtistsAudioAdapter.VideoHolder> {
    /**
     * Loader id 100 on this manager serves every sheet action, so a later action replaces one
     * still loading.
     */
    private final LoaderManager loaderManager;
    private final OnItemListener onItemClickListener;
    private ProgressDialog progressDialog;
    private CombinationRealmRepository combinationRealmRepository;
    /**
     * Stays null until a VideoHolder is constructed, since only that constructor assigns it.
     */
    private PrefersUtil prefersUtil;

    public ArtistsAudioAdapter(Activity activity, Context context, FragmentManager fragmentManager, LoaderManager loaderManager, OnItemListener onItemListener) {
        super(activity, context, fragmentManager);
        this.loaderManager = loaderManager;
        this.onItemClickListener = onItemListener;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for its layout params but not attached, leaving the attach
        // to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_artists, viewGroup, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder videoHolder, int position) {
        ArtistsAudioContent item = getItem(position);
        // The artist name is set as given, with no placeholder for an empty value.
        videoHolder.tvFolderName.setText(item.getArtist());
        // An artist with 3 albums and 8 songs gets "3 albums" in tvCount and " | 8 " plus the
        // fm_audio_count_label text in tvCountSong.
        videoHolder.tvCountSong.setText(" | " + item.getNumberOfSongs() + " " + getContext().getResources().getString(R.string.fm_audio_count_label));
        videoHolder.tvCount.setText(item.getNumberOfAlbum() + " albums");

        // The position seen here is captured at bind time and is the one passed to the listener on
        // tap.
        videoHolder.viewItem.setOnClickListener(v -> onItemClickListener.onItemClicked(position, v));

        videoHolder.btnMore.setOnClickListener(v -> showBottomSheetMore(position));

        // Reapplied on each bind so recycled rows follow the current theme id.
        initUiTheme(videoHolder);
    }

    private void initUiTheme(VideoHolder videoHolder) {
        videoHolder.tvFolderName.setTextColor(ResourceManager.getColor(getContext(),
                ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));

        videoHolder.tvCount.setTextColor(ResourceManager.getColor(getContext(),
                ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));

        videoHolder.tvCountSong.setTextColor(ResourceManager.getColor(getContext(),
                ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));

        videoHolder.imgMore.setImageResource(ResourceManager.
                getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
    }

    /**
     * Inflates a fresh bottom_aritists sheet per tap, titled with the artist name. Each action
     * button passes its type key to handler and then cancels the dialog, while the load carries on
     * through the adapter's LoaderManager.
     */
    private void showBottomSheetMore(int position) {
        View bottomSheet = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_aritists, null);
        TextView tvArtistName = bottomSheet.findViewById(R.id.tvArtistName);
        LinearLayout btnPlayShuffle = bottomSheet.findViewById(R.id.btnPlayShuffle);
        LinearLayout btnAddToPlayQueue = bottomSheet.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = bottomSheet.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = bottomSheet.findViewById(R.id.btnDelete);
        LinearLayout btnShare = bottomSheet.findViewById(R.id.btnShare);

        tvArtistName.setText(getItem(position).getArtist());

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

    /**
     * Starts loading the artist's songs and defers the action to onLoadFinished, where type picks
     * shuffle, queue, playlist or share. A type matching none of these only destroys the loader.
     */
    private void handler(int position, String type) {
        final LoaderManager.LoaderCallbacks<Collection<Combination>> loaderItems = new LoaderManager.LoaderCallbacks<Collection<Combination>>() {
            @Override
            public Loader<Collection<Combination>> onCreateLoader(int id, Bundle bundle) {
                if (id == 100) {
                    String path = bundle.getString("path");
                    // The "path" entry holds the artist id, and the "artists" mode tells
                    // MusicFromOtherLoader to treat it as such.
                    return new MusicFromOtherLoader(getContext(), path, "artists");
                }
                return null;
            }

            @Override
            public void onLoadFinished(Loader<Collection<Combination>> loader, Collection<Combination> collection) {
                switch (type) {
                    case "shuffle":
                        // The result must be an ArrayList for these casts to succeed.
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
                // The loader is removed once its result is used, so a later action never receives
                // this stale result.
                loaderManager.destroyLoader(100);
            }

            @Override
            public void onLoaderReset(Loader<Collection<Combination>> loader) {
            }
        };
        Bundle bundle = new Bundle();
        bundle.putString("path", getItem(position).getArtistsId());
        // When loader 100 already exists, restartLoader is needed so the new artist id and the new
        // type-bound callbacks are used.
        if (loaderManager.getLoader(100) == null) {
            loaderManager.initLoader(100, bundle, loaderItems);
        } else {
            loaderManager.restartLoader(100, bundle, loaderItems);
        }
    }

    /**
     * An empty list is ignored. Otherwise rand is in [0, size), e.g. 0 to 9 for 10 songs. The
     * audio service is stopped, then playback starts from rand over the full list, and the
     * preferences store that index, shuffle on, repeat and order off, and the chosen song.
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
     * The queue is extended only if there are songs and PlayerAudioService is already running.
     */
    private void addToQueue(Collection<Combination> collection) {
        if (collection.size() > 0 && Utils.checkServiceRunning(PlayerAudioService.class, getContext())) {
            PlayerAudioService.addToPlayQueue(getContext(), collection.toArray(new Combination[0]));
        }
    }

    /**
     * Builds one share intent for the artist's songs, turning each existing file into a
     * FileProvider content URI. Songs whose file is gone are left out.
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
        // Without the read grant the receiving app could not open these content URIs; setFlags
        // overwrites any earlier flags.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }

    class VideoHolder extends RecyclerView.ViewHolder {
        /**
         * Assigned by ArtistsAudioAdapter$VideoHolder_ViewBinding during ButterKnife.bind and
         * cleared by its unbind.
         */
        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.viewItem)
        RelativeLayout viewItem;
        @BindView(R.id.tvFolderName)
        TextView tvFolderName;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.tvCountSong)
        TextView tvCountSong;
        @BindView(R.id.btnMore)
        RelativeLayout btnMore;
        @BindView(R.id.imgMore)
        ImageView imgMore;

        /**
         * Besides binding the views, every new holder is on EventBus while on screen, and replaces
         * the adapter's repository and prefersUtil.
         */
        VideoHolder(View itemView) {
            super(itemView);
            // The bound fields stay null until this call, so it precedes everything else in the
            // constructor.
            ButterKnife.bind(this, itemView);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);
            combinationRealmRepository = new CombinationRealmRepository(getContext());
            prefersUtil = PrefersUtil.getInstance();
        }

    }

}
