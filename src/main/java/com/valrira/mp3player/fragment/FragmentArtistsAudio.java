/*
 * Shows artists as a single-column vertical list, getting them from FragmentArtistsTracksPresenter
 * and receiving them through getArtistsTracksSuccess. All loads go through getArtistsTracks, which
 * puts up the progress bar before calling the presenter. It is triggered by a 50 ms delayed post
 * after the view is inflated, by onResume, by pull-to-refresh and by the EventBus tags
 * "delete_folder_audio" and "delete_audio_file". The presenter is made in onCreate, before the
 * view exists. Tapping a row sends the artist's id and name, with the type "artists", to the host
 * activity.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.ArtistsAudioAdapter;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.EqualSpacingItemDecoration;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.model.ArtistsAudioContent;
import com.valrira.mp3player.presenter.FragmentArtistsTracksPresenter;
import com.valrira.mp3player.presenterImpl.FragmentArtistsTracksPresenterImpl;
import com.valrira.mp3player.view.FragmentArtistsTracksView;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentArtistsAudio extends Fragment implements FragmentArtistsTracksView {

    @BindView(R.id.rcvTracksFolder)
    RecyclerView recyclerView;

    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Holds the artists on screen; a non-empty result clears it and fills it again.
     */
    private ArtistsAudioAdapter adapter;
    private FragmentArtistsTracksPresenter presenter;
    /**
     * Non-null only if the host activity implements CallBackListener; the click handler calls it
     * directly.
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
        // The presenter gets this fragment's LoaderManager and this fragment as its view callback.
        presenter = new FragmentArtistsTracksPresenterImpl(getContext(), this, getLoaderManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the fm_folder_tracks layout, which supplies the four ids bound above.
        View view = inflater.inflate(R.layout.fm_folder_tracks, container, false);
        ButterKnife.bind(this, view);
        // Paired with unregister in onDestroy; the Subscriber methods are active between the two.
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        // The first load runs 50 ms later on the current thread's looper, after this method
        // returns; onResume asks for another load, so the first display loads twice.
        new Handler().postDelayed(this::getArtistsTracks, 50);
        return view;
    }

    private void init() {
        pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        pullToRefresh.setOnRefreshListener(() -> {
            getArtistsTracks();
            // Stops the swipe indicator right away; showProgress has already put up the progress
            // bar.
            pullToRefresh.setRefreshing(false);
        });

    }

    private void initRecyclerView() {
        adapter = new ArtistsAudioAdapter(getActivity(), getContext(), getFragmentManager(), getLoaderManager(), new OnItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Passes the tapped artist's id and name with the type string "artists" to the
                // host activity.
                callBackListener.onCallBackAudioFolder(adapter.getItem(position).getArtistsId(), adapter.getItem(position).getArtist(), "artists");
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Spacing is 15 dp in pixels; the second argument here is 1, while the album grid passes
        // 2.
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(Utils.convertDPToPixels(getContext(), 15), 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The only way loads start: the spinner comes first, and the result comes back later through
     * getArtistsTracksSuccess.
     */
    private void getArtistsTracks() {
        showProgress();
        presenter.getArtistsAudio();
    }

    @Override
    public void getArtistsTracksSuccess(Collection<ArtistsAudioContent> audios) {
        hideProgress();
        // With zero artists only the empty view is shown; the adapter is not cleared, so older
        // rows remain in it but are hidden.
        if (audios.size() > 0) {
            hideViewEmpty();
            // Clearing before adding stops repeated loads from stacking duplicate rows.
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
        // viewEmpty is not hidden here, so an earlier empty state stays visible while the spinner
        // runs.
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
        getArtistsTracks();
    }

    @Subscriber(tag = "delete_audio_file")
    private void refreshAdapter(String path) {
        getArtistsTracks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes every time the fragment becomes active again.
        getArtistsTracks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
