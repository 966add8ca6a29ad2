/*
 * Shows the tracks of one playlist in a vertical list, with a progress bar while they load.
 * newInstance stores the playlist id, name and art URL both in static fields and in the argument
 * bundle, and onCreate reads the bundle back into those statics. After the view is inflated and
 * its fields are bound, the presenter is created and the adapter is built over the combinations
 * list. The presenter is then asked for the tracks, and its getTracksSuccess callback refills that
 * list and notifies the adapter. The same reload runs on each visibility change, and a
 * "playCombination" event only redraws the rows.
 */
package com.valrira.mp3player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.CombinationPlaylistAdapter;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.presenter.ActivityTracksFromPlaylistPresenter;
import com.valrira.mp3player.presenterImpl.ActivityTracksFromPlaylistPresenterImpl;
import com.valrira.mp3player.view.ActivityTracksFromPlaylistView;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentAudioFromPlaylist extends Fragment implements ActivityTracksFromPlaylistView {
    private static final String  ARG_ID = "playlistID";
    private static final String  ARG_NAME = "playlistName";
    private static final String  ARG_ART = "artUrl";
    /**
     * These three are static, so they belong to the class rather than to one fragment. The latest
     * newInstance or onCreate call sets them for every instance, and the adapter and the presenter
     * call read them when they run.
     */
    private static Long playlistID;
    private static String playlistName;
    private static String artUrl;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private CombinationPlaylistAdapter musicAdapter;
    /**
     * The same list object is handed to each new adapter in initRecyclerView. getTracksSuccess
     * fills it in place instead of replacing it, so an adapter built later still sees the current
     * rows.
     */
    private ArrayList<Combination> combinations = new ArrayList<>();
    private ActivityTracksFromPlaylistPresenter presenter;

    /**
     * Writes the statics first and then copies them into the bundle. putLong unboxes the Long id,
     * so a null id throws NullPointerException here.
     */
    public static FragmentAudioFromPlaylist newInstance(Long id, String name, String arturl) {
        FragmentAudioFromPlaylist fragment = new FragmentAudioFromPlaylist();
        playlistID = id;
        playlistName = name;
        artUrl = arturl;
        Bundle args = new Bundle();
        args.putLong(ARG_ID, playlistID);
        args.putString(ARG_NAME, playlistName);
        args.putString(ARG_ART, artUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle values take over from the statics, which restores them when the fragment is
        // recreated from its saved arguments. getLong gives 0 if the key is absent.
        if (getArguments() != null) {
            playlistID = getArguments().getLong(ARG_ID);
            playlistName = getArguments().getString(ARG_NAME);
            artUrl = getArguments().getString(ARG_ART);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before init, initRecyclerView and getTracks, because they use
        // recyclerView and progressBar. Registering here keeps the playCombination subscriber
        // active until onDestroy.
        View view = inflater.inflate(R.layout.fm_audio_form_folder, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        getTracks();
        return view;
    }

    /**
     * This reloads on every visibility change, whether the fragment is being shown or hidden, once
     * the view exists. The adapter is built again, as a reused fragment may show another playlist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            initRecyclerView();
            getTracks();
        }
    }

    private void init() {
        // The presenter gets this fragment as its view, so its results come back through
        // getTracksSuccess or getTracksError.
        presenter = new ActivityTracksFromPlaylistPresenterImpl(getContext(), this, getLoaderManager());
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // A fresh adapter is built on each call, with the current playlistID and playlistName,
        // over the shared combinations list.
        musicAdapter = new CombinationPlaylistAdapter(getActivity(), combinations, getFragmentManager(), playlistID, playlistName);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
    }

    /**
     * Hides the list and shows the spinner before asking for the tracks, so the list stays hidden
     * until the presenter answers.
     */
    private void getTracks(){
        showProgress();
        presenter.getTracks(playlistID);
    }

    @Override
    public void getTracksSuccess(Collection<Combination> tracks) {
        // Clearing before adding makes a repeated load replace the rows instead of appending to
        // them. The collection from the presenter must not be null, since addAll would throw.
        combinations.clear();
        combinations.addAll(tracks);
        musicAdapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public void getTracksError() {

    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the default bus, pairing with the register call in onCreateView, so
        // playSong stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "playCombination")
    private void playSong(boolean check) {
        // The posted boolean is not read. Any playCombination event simply makes the adapter
        // rebind every row.
        musicAdapter.notifyDataSetChanged();
    }

}
