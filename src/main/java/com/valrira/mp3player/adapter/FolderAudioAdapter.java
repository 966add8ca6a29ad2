/*
 * Shows one row per audio folder in a RecyclerView and carries out every action offered from a
 * row's menu. onBindViewHolder fills a row and sends row taps to the supplied OnItemListener. The
 * more button opens showBottomSheetMore. Shuffle, queue and playlist all go through handler, which
 * loads the folder's tracks under loader id 100 and picks the action when loading finishes. Delete
 * removes the row, then deleteFolderAsyncTask clears the tracks from the media store, the player
 * queue and Realm. Share collects the files off the UI thread and opens a chooser.
 */
package com.valrira.mp3player.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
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
import com.valrira.mp3player.dialog.DialogDeleteFolder;
import com.valrira.mp3player.loader.MusicFormFolderLoader;
import com.valrira.mp3player.model.FolderAudioContent;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.widget.BottomSheetAddToPlaylist;
import com.valrira.mp3player.widget.Media.MediaFacer;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.simple.eventbus.EventBus;

public class FolderAudioAdapter extends BaseRecyclerViewAdapter<FolderAudioContent, FolderAudioAdapter.VideoHolder> {

    /**
     * Called with the position bound at the time and the tapped view.
     */
    private final OnItemListener onItemClickListener;
    /**
     * Supplied by the host; handler reuses it for every menu action under the fixed loader id 100.
     */
    private final LoaderManager loaderManager;

    /**
     * Assigned only in the VideoHolder constructor, so it stays null until the first row is
     * created; deleteFolderAsyncTask.onPostExecute uses it.
     */
    private CombinationRealmRepository combinationRealmRepository;
    private ProgressDialog progressDialog;
    /**
     * Also assigned in the VideoHolder constructor; playShuffle writes the new queue index and
     * player modes to it.
     */
    private PrefersUtil prefersUtil;

    public FolderAudioAdapter(Activity mActivity, Context context, FragmentManager fragmentManager, LoaderManager loaderManager, OnItemListener onItemClickListener) {
        super(mActivity, context, fragmentManager);
        this.loaderManager = loaderManager;
        this.onItemClickListener = onItemClickListener;
    }


    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        FolderAudioContent object = getItem(position);
        // Paths containing "emulated" get the grey folder icon and any other path gets the
        // memory-card icon; the same test decides whether delete is allowed.
        if (object.getFolderPath().contains("emulated")) {
            holder.imgFolder.setImageResource(R.drawable.icon_folder_grey);
        } else holder.imgFolder.setImageResource(R.drawable.icon_folder_memory_card);
        holder.tvFolderName.setText(object.getFolderName());
        // The count text is whatever getSizeFolder returns for this folder path, turned into a
        // string by %s.
        holder.tvCount.setText(String.format("%s", MediaFacer.withAudioContext(getContext()).getSizeFolder(getItem(position).getFolderPath())));
        // Listeners are replaced on every bind, so a recycled view acts only for the row it now
        // shows.
        holder.viewItem.setOnClickListener(v -> onItemClickListener.onItemClicked(position, v));
        holder.btnMore.setOnClickListener(v -> showBottomSheetMore(position));

        // Colours come from the current theme id on each bind, so a theme change appears as rows
        // are rebound.
        initUiTheme(holder);
    }

    /**
     * Its fields are filled by FolderAudioAdapter$VideoHolder_ViewBinding through
     * ButterKnife.bind.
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
            // Each new holder overwrites these adapter-wide fields. The menu actions read them, so
            // they are non-null only once a row exists.
            combinationRealmRepository = new CombinationRealmRepository(getContext());
            prefersUtil = PrefersUtil.getInstance();
        }
    }


    private void initUiTheme(VideoHolder holder) {
        holder.tvFolderName.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
        holder.tvCount.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorTextArtistSong(PrefersThemeUtil.getInstance().getThemeId())));
        holder.btnMore.setImageResource(ResourceManager.getDrawableIconMoreSelect(PrefersThemeUtil.getInstance().getThemeId()));
    }


    // MoreBottomFolder
    private void showBottomSheetMore(int position) {
        // Each action below closes the sheet right after starting its work, and that work goes on
        // after the sheet is gone.
        View viewList = LayoutInflater.from(getActivity()).inflate(R.layout.bottom_folder, null);
        TextView folderName = viewList.findViewById(R.id.folderName);
        LinearLayout btnPlayShuffle = viewList.findViewById(R.id.btnPlayShuffle);
        LinearLayout btnAddToPlayQueue = viewList.findViewById(R.id.btnAddToPlayQueue);
        LinearLayout btnAddToPlayList = viewList.findViewById(R.id.btnAddToPlayList);
        LinearLayout btnDelete = viewList.findViewById(R.id.btnDelete);
        LinearLayout btnShare = viewList.findViewById(R.id.btnShare);
        folderName.setText(getItem(position).getFolderName());

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), R.style.BottomSheetDialogTheme);
        btnPlayShuffle.setOnClickListener(v -> {
            // The three list actions share handler; the type string selects the branch in
            // onLoadFinished.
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
            // Only "emulated" paths reach the confirm dialog; any other folder just gets a toast.
            if (getItem(position).getFolderPath().contains("emulated"))
                showDialogDeleteTracks(position);
            else
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.folder_delete_notification), Toast.LENGTH_SHORT).show();
            dialog.cancel();
        });
        btnShare.setOnClickListener(v -> {
            // The folder's tracks are read off the UI thread; the chooser opens from
            // onPostExecute.
            new sendingFileAsyncTask().execute(position);
            dialog.cancel();
        });
        dialog.setContentView(viewList);
        dialog.show();
    }


    @SuppressLint("SetTextI18n")
    private void showDialogDeleteTracks(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_folder, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialogTimer);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());

        // Width is 90% of the screen, so a 1080 px wide display gives a 972 px dialog.
        int dialogWidth = (int) (deviceWidth * 0.9f);
        layoutParams.width = dialogWidth;
        layoutParams.height = (int) (deviceHeight * 0.5f);

        Button btn_Delete = view.findViewById(R.id.btnDelete);
        Button btn_Cancel = view.findViewById(R.id.btnNo);
        TextView tvRemind = view.findViewById(R.id.tvRemind);
        TextView tvMRemind = view.findViewById(R.id.tvContent);

        // The folder name is HTML-encoded before it goes inside the font tag, so a name containing
        // < or & is shown as text and not parsed by Html.fromHtml.
        String folder_name = "<font color='#FF9800'>" + TextUtils.htmlEncode(String.valueOf(getItem(position).getFolderName())) + "</font>";
        tvRemind.setText(Html.fromHtml(getContext().getResources().getString(R.string.folder_delete_remind, folder_name)));
        tvMRemind.setText(getContext().getResources().getString(R.string.folder_audio_delete_summary));

        btn_Delete.setOnClickListener(v -> {
            if (getItem(position).getFolderPath().contains("emulated")) {
                // The path is read before removeItem, because after removal this position refers
                // to the next folder or lies past the end.
                String source = getItem(position).getFolderPath() + "/";
                removeItem(position);
                notifyDataSetChanged();
                // The progress dialog opened here stays up until
                // deleteFolderAsyncTask.onPostExecute dismisses it.
                DialogDeleteFolder.show(getActivity());
                new deleteFolderAsyncTask().execute(source);
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.folder_delete_notification), Toast.LENGTH_SHORT).show();
            }
            alertDialog.cancel();
        });

        btn_Cancel.setOnClickListener(v -> alertDialog.cancel());
        alertDialog.show();
        // Set after show so the size applies to the created window: width is the 90% value and
        // height follows the content.
        alertDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // Deletes the given track ids from the media store
    public void deleteTracks(long[] trackIds) {
        final String[] projection = {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID
        };
        // Ids {12, 15, 40} give the selection "_id IN (12,15,40)": a comma goes after every id
        // except the last.
        StringBuilder selection = new StringBuilder();
        selection.append(MediaStore.Audio.Media._ID + " IN (");
        for (int i = 0; i < trackIds.length; i++) {
            selection.append(trackIds[i]);
            if (i < trackIds.length - 1) {
                selection.append(",");
            }
        }
        selection.append(")");
        final Cursor c = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection.toString(), null, null);
        // The delete runs only when the query returns a cursor, and the same selection string is
        // reused for it.
        if (c != null) {
            getActivity().getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection.toString(), null);
            c.close();
        }
        getActivity().getContentResolver().notifyChange(Uri.parse("content://media"), null);
    }

    /**
     * Takes a row position and reads that folder's tracks from external audio in the background.
     * It hands the list to sendingFile on the UI thread.
     */
    private class sendingFileAsyncTask extends AsyncTask<Integer, Integer, ArrayList<Combination>> {
        @Override
        protected ArrayList<Combination> doInBackground(Integer... integers) {
            int position = integers[0];
            return MediaFacer.withAudioContext(getContext()).getAudioFromFolder(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, getItem(position).getFolderPath());
        }

        @Override
        protected void onPostExecute(ArrayList<Combination> combinations) {
            sendingFile(combinations);
        }
    }

    /**
     * Receives the folder path with a trailing slash. In the background it deletes the folder's
     * tracks and returns their ids, and onPostExecute finishes the cleanup on the UI thread.
     */
    private class deleteFolderAsyncTask extends AsyncTask<String, Integer, ArrayList<Long>> {
        @Override
        protected ArrayList<Long> doInBackground(String... strings) {
            String folderPath = strings[0];
            ArrayList<Combination> combinationArrayList = MediaFacer.withAudioContext(getContext()).getAudioFromFolder(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, folderPath);
            ArrayList<Long> combiIdList = new ArrayList<>();
            // Each track is deleted with its own one-id call, and its id is also collected for the
            // queue, Realm and event steps.
            for (Combination combination : combinationArrayList) {
                combiIdList.add(combination.getCombiID());
                long[] ids = {combination.getCombiID()};
                deleteTracks(ids);
            }
            // Queue removal is sent only while PlayerAudioService is running.
            if (Utils.checkServiceRunning(PlayerAudioService.class, getContext())) {
                PlayerAudioService.deleteAudioQueue(getContext(), combiIdList.toArray(new Long[0]));
            }
            return combiIdList;
        }

        /**
         * Closes the progress dialog, removes the ids from Realm, then posts them under the tag
         * "delete_folder_audio" for subscribers.
         */
        protected void onPostExecute(ArrayList<Long> combiIdList) {
            DialogDeleteFolder.dismissDialog(getActivity());
            combinationRealmRepository.deleteCombinations(combiIdList);
            EventBus.getDefault().post(combiIdList, "delete_folder_audio");
        }
    }


    private void sendingFile(ArrayList<Combination> combinationArrayList) {
        ArrayList<Uri> filesUri = new ArrayList<>();
        // Only files that still exist on disk get a content URI. If none exist, the chooser still
        // opens with an empty stream list.
        for (Combination combination : combinationArrayList) {
            File file = new File(combination.getFilePath());
            if (file.exists()) {
                Uri uri = FileProvider.getUriForFile(getActivity(), "com.valrira.mp3player.provider", file);
                filesUri.add(uri);
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("audio/*");
        // The read grant lets the receiving app open the FileProvider URIs.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesUri);
        getActivity().startActivity(Intent.createChooser(shareIntent, "Share Sound File"));
    }


    /**
     * Loads the folder's tracks through a MusicFormFolderLoader, then runs the action named by
     * type on the result. The callbacks capture both position and type, so each call brings its
     * own action.
     */
    private void handler(int position, String type) {

        LoaderManager.LoaderCallbacks<Collection<Combination>> loaderCallbacks = new LoaderManager.LoaderCallbacks<Collection<Combination>>() {
            @NonNull
            @Override
            public Loader<Collection<Combination>> onCreateLoader(int id, @Nullable Bundle args) {
                if (id == 100) {
                    // A trailing slash is added to the folder path before it goes to the loader.
                    String path = args.getString("path") + "/";
                    return new MusicFormFolderLoader(getContext(), path);
                }
                return null;
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Collection<Combination>> loader, Collection<Combination> data) {
                switch (type) {
                    case "shuffle":
                        playShuffle((ArrayList<Combination>) data);
                        break;
                    case "queue":
                        addToQueue(data);
                        break;
                    case "playlist":
                        BottomSheetAddToPlaylist bottomSheetAddToPlaylist = new BottomSheetAddToPlaylist(getActivity(), null, (ArrayList<Combination>) data);
                        bottomSheetAddToPlaylist.show(getFragmentManager(), "addToPlaylist");
                        break;
                }
                // Destroying loader 100 after use means the next menu action starts a new load and
                // does not receive this cached result again.
                loaderManager.destroyLoader(100);
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Collection<Combination>> loader) {

            }
        };

        Bundle bundle = new Bundle();
        bundle.putString("path", getItem(position).getFolderPath());

        // initLoader would reuse an existing loader and ignore the new bundle, so an existing
        // loader is restarted to load the newly chosen folder.
        Loader loader = loaderManager.getLoader(100);
        if (loader == null) {
            loaderManager.initLoader(100, bundle, loaderCallbacks);
        } else {
            loaderManager.restartLoader(100, bundle, loaderCallbacks);
        }
    }

    /**
     * Starts playback at a random index. For 5 tracks, nextInt(5) gives 0 to 4, and that index is
     * also saved as the queue position and saved track. Shuffle is turned on and repeat and order
     * off. An empty list does nothing.
     */
    private void playShuffle(ArrayList<Combination> data) {
        if (data.size() > 0) {
            Random random = new Random();
            int randomPos = random.nextInt(data.size());
            // The "audio" service is stopped through Utils.optionStopService before the new track
            // list is started.
            Utils.optionStopService("audio", getContext());
            PlayerAudioService.playTracks(getContext(), data.toArray(new Combination[0]), randomPos, 0L);
            prefersUtil.setCurrentPlayerQueue(randomPos);
            prefersUtil.setPlayerShuffle(true);
            prefersUtil.setPlayerRepeat(false);
            prefersUtil.setPlayerOrder(false);
            prefersUtil.saveCombination(data.get(randomPos));
        }
    }

    /**
     * Appends the tracks only when the list is non-empty and PlayerAudioService is running;
     * otherwise nothing happens.
     */
    private void addToQueue(Collection<Combination> data) {
        if (data.size() > 0) {
            if (Utils.checkServiceRunning(PlayerAudioService.class, getContext())) {
                PlayerAudioService.addToPlayQueue(getContext(), data.toArray(new Combination[0]));
            }
        }
    }
}
