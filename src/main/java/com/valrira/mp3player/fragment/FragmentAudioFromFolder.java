/*
 * Lists the tracks for one folder path, asking ActivityTracksFromFolderPresenter through getTracks
 * and filling AudioAdapter when getTracksSuccess returns. The path, name and source type are given
 * to newInstance, which stores them as arguments and also in static fields. onCreate copies the
 * arguments back into the same static fields, so every instance reads whichever values were
 * written last. The presenter is built in onCreateView, so loads need the view to exist;
 * onCreateView and setUserVisibleHint are the load triggers. A playCombination event redraws every
 * row.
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
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.AudioAdapter;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.presenter.ActivityTracksFromFolderPresenter;
import com.valrira.mp3player.presenterImpl.ActivityTracksFromFolderPresenterImpl;
import com.valrira.mp3player.view.ActivityTracksFromFolderView;

import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentAudioFromFolder extends Fragment implements ActivityTracksFromFolderView {

    private static final String ARG_PATH = "folderPath";
    private static final String ARG_NAME = "folderName";
    private static final String ARG_TYPE_FROM = "typeFrom";
    /**
     * Static, so shared by every instance: opening two folders leaves both fragments reading the
     * second folder's path until one of them runs onCreate again.
     */
    private static String folderPath;
    private static String folderName;
    private static String typeFrom;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ActivityTracksFromFolderPresenter presenter;
    private AudioAdapter musicAdapter;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment; the values
     * then come back from the arguments in onCreate.
     */
    public FragmentAudioFromFolder() {
    }

    public static FragmentAudioFromFolder newInstance(String path, String name, String typeFrom) {
        FragmentAudioFromFolder.folderPath = path;
        FragmentAudioFromFolder.folderName = name;
        FragmentAudioFromFolder.typeFrom = typeFrom;
        FragmentAudioFromFolder fragment = new FragmentAudioFromFolder();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_NAME, name);
        args.putString(ARG_TYPE_FROM, typeFrom);
        // Arguments survive recreation of the fragment; the static fields above do not.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example after a bare constructor call, the static fields keep
        // their earlier values.
        if (getArguments() != null) {
            folderPath = getArguments().getString(ARG_PATH);
            folderName = getArguments().getString(ARG_NAME);
            typeFrom = getArguments().getString(ARG_TYPE_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_audio_form_folder, container, false);
        ButterKnife.bind(this, view);
        // Registered while the view is built and unregistered in onDestroy, which keeps playSong
        // active between the two.
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        getTracks();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager may set the hint before the view and presenter exist; onCreateView loads then.
        if (getView() != null)
            getTracks();
    }

    private void init() {
        // LoaderManager.getInstance(this) gives the presenter this fragment's loader manager.
        presenter = new ActivityTracksFromFolderPresenterImpl(getContext(), this, LoaderManager.getInstance(this));
    }

    private void initRecyclerView() {
        musicAdapter = new AudioAdapter(getActivity(), getContext(), getFragmentManager());
        // Tells RecyclerView that changes to the list contents do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
    }

    private void getTracks() {
        showProgress();
        // Passes the static folderPath, not the fragment's own arguments, so it follows the last
        // value written by any instance.
        presenter.getTracks(FragmentAudioFromFolder.folderPath, typeFrom);
    }

    @Override
    public void getTracksSuccess(Collection<Combination> tracks) {
        // No empty state here: a result with zero tracks leaves an empty list visible once
        // hideProgress runs.
        musicAdapter.clear();
        musicAdapter.addAll(tracks);
        musicAdapter.notifyDataSetChanged();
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
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "playCombination")
    private void playSong(boolean isPlaying) {
        musicAdapter.notifyDataSetChanged();
    }
}
