/*
 * Shows albums as a two-column grid, getting them from FragmentAlbumTracksPresenter and receiving
 * them back through getAlbumTracksSuccess. Every load goes through getAlbumTracks, which first
 * swaps the grid for the progress bar. A load is started by a short delayed post after the view is
 * built, by onResume, by pull-to-refresh and by two EventBus tags. The presenter is created in
 * onCreate, which runs before onCreateView, so it exists before any load. Tapping an album sends
 * its id and title, with the type "album", to the host activity.
 */
package com.valrira.mp3player.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.AlbumAudioAdapter;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.EqualSpacingItemDecoration;
import com.valrira.mp3player.common.LogUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.model.AlbumAudioContent;
import com.valrira.mp3player.presenter.FragmentAlbumTracksPresenter;
import com.valrira.mp3player.presenterImpl.FragmentAlbumTracksPresenterImpl;
import com.valrira.mp3player.view.FragmentAlbumTracksView;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentAlbumAudio extends Fragment implements FragmentAlbumTracksView {

    @BindView(R.id.rcvTracksFolder)
    RecyclerView recyclerView;

    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Holds the albums on screen; each successful non-empty load clears it and refills it.
     */
    private AlbumAudioAdapter adapter;
    private FragmentAlbumTracksPresenter presenter;
    /**
     * Set only when the host activity implements CallBackListener; item taps call it without a
     * null check.
     */
    private CallBackListener callBackListener;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof CallBackListener) {
            callBackListener = (CallBackListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the presenter this fragment's LoaderManager.
        presenter = new FragmentAlbumTracksPresenterImpl(getContext(), this, getLoaderManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_album_tracks, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy, so the Subscriber methods below receive
        // events only between those two points.
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        // Defers the first load by 50 ms on the current thread's looper, so it runs after
        // onCreateView returns; onResume also requests a load, so a newly shown fragment loads
        // twice.
        new Handler().postDelayed(this::getAlbumTracks, 50);
        return view;
    }

    private void init() {
        pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        pullToRefresh.setOnRefreshListener(() -> {
            getAlbumTracks();
            // Hides the swipe indicator at once, while the progress bar from showProgress shows
            // that the load is still running.
            pullToRefresh.setRefreshing(false);
        });

    }

    private void initRecyclerView() {
        adapter = new AlbumAudioAdapter(getActivity(), getContext(), getFragmentManager(), getLoaderManager(), new OnItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Sends the tapped album's id and title with the type string "album"; both are
                // read from the adapter at the tapped position.
                callBackListener.onCallBackAudioFolder(adapter.getItem(position).getAlbumId(), adapter.getItem(position).getTitle(), "album");
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Spacing is 15 dp converted to pixels; the second argument is 2, the same value as the
        // grid's span count.
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(Utils.convertDPToPixels(getContext(), 15), 2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Single path for every load: it shows the spinner first, then the presenter reports back
     * through getAlbumTracksSuccess.
     */
    private void getAlbumTracks() {
        showProgress();
        presenter.getAlbumAudio();
    }

    @Override
    public void getAlbumTracksSuccess(Collection<AlbumAudioContent> audios) {
        LogUtil.log("nampv_album", audios);
        hideProgress();
        // An empty result shows the empty view but does not clear the adapter, so the previous
        // albums stay in it, hidden.
        if (audios.size() > 0) {
            hideViewEmpty();
            // Replaces the contents instead of appending, so repeated loads from the several
            // triggers never duplicate albums.
            adapter.clear();
            adapter.addAll(audios);
            adapter.notifyDataSetChanged();
        } else {
            showViewEmpty();
        }
    }

    @Override
    public void getTracksError() {

    }

    private void showProgress() {
        // Leaves viewEmpty as it is, so after an empty result the empty view stays visible next to
        // the spinner until the next result arrives.
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    private void showViewEmpty() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.VISIBLE);
    }

    private void hideViewEmpty() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
    }

    @Subscriber(tag = "delete_folder_audio")
    private void deleteFolderAudio(ArrayList<Long> idAudios) {
        getAlbumTracks();
    }

    @Subscriber(tag = "delete_audio_file")
    private void refreshAdapter(String path) {
        getAlbumTracks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, including the first time it is shown.
        getAlbumTracks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
