/*
 * Shows music genres in a RecyclerView, one row per genre with its name and song count, and a
 * bottom sheet of actions for each row. Tapping a row goes to the listener passed to the
 * constructor. The shuffle, queue and playlist actions load the genre's songs through loader id
 * 100 on the supplied LoaderManager and act on the result when it arrives. Shuffle restarts the
 * audio service at a random track and writes the player preferences, queue adds to a service that
 * is already running, and playlist opens a picker sheet. The preference and repository fields are
 * set when a row holder is created, before any sheet can be opened.
 */
package com.valrira.mp3player.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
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
import com.valrira.mp3player.model.GenresAudioContent;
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


public class GenresAudioAdapter extends BaseRecyclerViewAdapter<GenresAudioContent, GenresAudioAdapter.VideoHolder> {
    /**
     * Player preference store, assigned by every new VideoHolder. playShuffle needs it, and its
     * button is only reachable from a row whose holder already exists.
     */
    private PrefersUtil prefersUtil;
    private CombinationRealmRepository combinationRealmRepository;
    private final OnItemListener onItemClickListener;
    private ProgressDialog progressDialog;
    /**
     * Runs the single song loader, id 100, for all rows, so an action on any row reuses or
     * restarts that one loader.
     */
    private final LoaderManager loaderManager;

    public GenresAudioAdapter(Activity activity, Context context, FragmentManager fragmentManager,
                              LoaderManager loaderManager, OnItemListener onItemClickListener) {
        super(activity, context, fragmentManager);
        this.loaderManager = loaderManager;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genres, parent, false);
        return new VideoHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        GenresAudioContent genre = getItem(position);

        holder.tvFolderName.setText(genre.getName());
        // For a genre with 12 songs this reads "12 " followed by the count label string.
        holder.tvCount.setText(genre.getNumberOfSong() + " " + getContext().getResources().getString(R.string.fm_audio_count_label));
        // position is captured when the row is bound and passed to the listener together with the
        // tapped view.
        holder.viewItem.setOnClickListener(v -> onItemClickListener.onItemClicked(position, v));
        holder.btnMore.setOnClickListener(v -> showBottomSheetMore(position));

        // Colours and the more icon are reapplied on every bind, so recycled rows follow the theme
        // id currently held by PrefersThemeUtil.
        initUiTheme(holder);

    }

    private void initUiTheme(VideoHolder holder) {
        holder.tvFolderName.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
        holder.tvCount.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.btnMore.setImageResource(ResourceManager.getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
    }

    private void showBottomSheetMore(int index) {
        // Inflated without a parent because the bottom sheet takes it as its content further down.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_album, null);

        TextView folderName = dialogView.findViewById(R.id.folderName);

        LinearLayout btnPlayShuffle = dialogView.findViewById(R.id.btnPlayShuffle);
        LinearLayout btnAddToPlayQueue = dialogView.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = dialogView.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = dialogView.findViewById(R.id.btnDelete);
        LinearLayout btnShare = dialogView.findViewById(R.id.btnShare);

        folderName.setText(getItem(index).getName());

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);

        // Each action button only starts the song load and closes the sheet at once. The chosen
        // action runs later, when the loader delivers the songs.
        btnPlayShuffle.setOnClickListener(v ->
        {
            handler(index, "shuffle");
            bottomSheetDialog.cancel();
        });
        btnAddToPlayQueue.setOnClickListener(v ->
        {
            handler(index, "queue");
            bottomSheetDialog.cancel();
        });
        btnAddToPlayList.setOnClickListener(v ->
        {
            handler(index, "playlist");
            bottomSheetDialog.cancel();
        });
        btnDelete.setOnClickListener(v -> {

            bottomSheetDialog.cancel();
        });
        btnShare.setOnClickListener(v ->
        {

            bottomSheetDialog.cancel();
        });

        bottomSheetDialog.setContentView(dialogView);
        bottomSheetDialog.show();
    }

    private void sendingFile(ArrayList<Combination> listCombination) {
        // Content URIs of the files that still exist
        ArrayList<Uri> files = new ArrayList<>();
        for (Combination combination : listCombination) {
            File fileShare = new File(combination.getFilePath());
            if (fileShare.exists()) {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.dx.mixplayer.provider", fileShare);
                files.add(uri);
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("audio/*");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        getActivity().startActivity(Intent.createChooser(intent, "Share Sound File"));
    }

    /**
     * type selects what onLoadFinished does with the songs. Any other value loads them and then
     * does nothing with them.
     */
    private void handler(int index, String type) {

        LoaderManager.LoaderCallbacks<Collection<Combination>> callback = new LoaderManager.LoaderCallbacks<Collection<Combination>>() {
            @Override
            public Loader<Collection<Combination>> onCreateLoader(int id, Bundle args) {
                // Only id 100 is served. args must carry the genre id under "path", which this
                // method always puts there, and the loader is built in its "genres" mode.
                if (id == 100) {
                    String path = args.getString("path");
                    // Return the song loader
                    return new MusicFromOtherLoader(getContext(), path, "genres");
                }
                return null;
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Collection<Combination>> loader, Collection<Combination> combinations) {

                switch (type) {
                    case "shuffle":
                        // These casts require the loader to deliver an ArrayList.
                        playShuffle((ArrayList<Combination>) combinations);
                        break;
                    case "queue":
                        addToQueue(combinations);
                        break;
                    case "playlist":
                        BottomSheetAddToPlaylist addToPlaylist = new BottomSheetAddToPlaylist(getActivity(), null, (ArrayList<Combination>) combinations);
                        addToPlaylist.show(getFragmentManager(), "addToPlaylist");
                        break;
                    default:
                        break;
                }

                // Removing the loader after each delivery means the next action creates a fresh
                // one through initLoader instead of getting this result again.
                loaderManager.destroyLoader(100);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Collection<Combination>> loader) {

            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("path", getItem(index).getGenresId());

        // If a loader with id 100 still exists, for example while a load is unfinished,
        // restartLoader swaps in this row's genre and callback. Otherwise initLoader creates it.
        if (loaderManager.getLoader(100) == null) {
            loaderManager.initLoader(100, bundle, callback);
        } else {
            loaderManager.restartLoader(100, bundle, callback);
        }
    }

    /**
     * An empty list does nothing. With 5 songs, nextInt(5) picks a start from 0 to 4. The audio
     * service is stopped, the whole list is played from that index, and the same index is saved as
     * the queue position along with that track, with shuffle on and repeat and order off.
     */
    private void playShuffle(ArrayList<Combination> listAudio) {
        //Get the position in playlist
        if (listAudio.size() > 0) {
            int position = new Random().nextInt(listAudio.size());
            //Start service
            Utils.optionStopService("audio", getContext());
            PlayerAudioService.playTracks(getContext(), listAudio.toArray(new Combination[0]), position, 0L);
            //Update player preferences
            prefersUtil.setCurrentPlayerQueue(position);
            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);
            prefersUtil.saveCombination(listAudio.get(position));
        }
    }

    /**
     * Songs are dropped without notice when the player service is not running, so this never
     * starts playback itself.
     */
    private void addToQueue(Collection<Combination> listAudio) {
        //Only added when the player service is already running
        if (listAudio.size() > 0) {
            if (Utils.checkServiceRunning(PlayerAudioService.class, getContext()))
                PlayerAudioService.addToPlayQueue(getContext(), listAudio.toArray(new Combination[0]));
        }
    }

    /**
     * Each row's views are bound by ButterKnife. Building a holder also assigns the adapter's
     * repository and preference fields, so they exist once any row has been created.
     */
    class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.viewItem)
        RelativeLayout viewItem;
        @BindView(R.id.imgFolder)
        ImageView imgFolder;
        @BindView(R.id.tvFolderName)
        TextView tvFolderName;
        @BindView(R.id.tvCount)
        TextView tvCount;
        @BindView(R.id.btnMore)
        ImageView btnMore;

        VideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // On the bus only while the row is on screen, so the rows of a closed list are let go.
            new RowsOnScreen().watch(itemView, this);
            // Rebuilt for every new row and shared by the whole adapter, so the most recent
            // holder's instance is the one kept.
            combinationRealmRepository = new CombinationRealmRepository(getContext());
            prefersUtil = PrefersUtil.getInstance();
        }
    }
}
