/*
 * Shows the audio list in a RecyclerView, asking a FragmentTracksPresenter for data and receiving
 * results through the FragmentTracksView callbacks onLoadFinished and onLoaderReset. onCreateView
 * binds the views, registers on the default EventBus, sets up pull-to-refresh and the adapter,
 * then requests tracks after a 50 ms delay. Tagged bus events drop deleted folders from the list
 * or redraw rows on playback changes, and onDestroy unregisters.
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
import com.valrira.mp3player.adapter.AudioAdapter;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.presenter.FragmentTracksPresenter;
import com.valrira.mp3player.presenterImpl.FragmentTracksPresenterImpl;
import com.valrira.mp3player.view.FragmentTracksView;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentTracks extends Fragment implements FragmentTracksView {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.rcvTracks)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;
    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;
    @BindView(R.id.progress)
    ProgressBar progress;


    private AudioAdapter musicAdapter;
    private String mParam1;
    private String mParam2;


    private FragmentTracksPresenter tracksPresenter;


    public static FragmentTracks newInstance(String param1, String param2) {
        FragmentTracks fragment = new FragmentTracks();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter is built once per fragment instance, with this fragment as its view and
        // the activity's support LoaderManager, so getActivity() must return the attached activity
        // at this point.
        tracksPresenter = new FragmentTracksPresenterImpl(getActivity(), this, getActivity().getSupportLoaderManager());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fm_tracks, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        // Delays the first load by 50 ms through a Handler on the main thread, so the request
        // starts only after onCreateView has returned the root view.
        new Handler().postDelayed(() -> {
            getTracks();
        }, 50);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // A swipe starts a new load and stops the refresh spinner at once; the progress bar shown
        // by getTracks is then the only loading indicator.
        pullToRefresh.setOnRefreshListener(() -> {
            getTracks();
            pullToRefresh.setRefreshing(false);
        });
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        musicAdapter = new AudioAdapter(getActivity(), getContext(), getFragmentManager());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
    }

    /**
     * Asks the presenter for data, then switches to the progress state that hides the list;
     * onLoadFinished switches back.
     */
    private void getTracks() {
        tracksPresenter.getTracks();
        showProgress();
    }

    @Override
    public void onLoadFinished(Collection<Combination> combinations) {
        hideProgress();
        // A non-empty result replaces the adapter contents wholesale and rebinds every row; an
        // empty result only shows the empty view, leaving the adapter's previous items behind the
        // hidden list.
        if (combinations.size() > 0) {
            hideViewEmpty();
            musicAdapter.clear();
            musicAdapter.addAll(combinations);
            musicAdapter.notifyDataSetChanged();
        } else {
            showViewEmpty();
        }
    }

    @Override
    public void onLoaderReset() {
        // The count is read before clear() because afterwards it would be 0; with 12 items this
        // reports positions 0 to 11 as removed.
        int size = musicAdapter.getItemCount();
        musicAdapter.clear();
        musicAdapter.notifyItemRangeRemoved(0, size);
    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    private void showViewEmpty() {
        recyclerView.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.VISIBLE);
    }

    private void hideViewEmpty() {
        recyclerView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
        viewEmpty.setVisibility(View.GONE);
    }

    @Subscriber(tag = "delete_audio_file")
    private void refreshAdapter(String path) {
    }

    @Subscriber(tag = "delete_folder_audio")
    private void removeFolder(ArrayList<Long> combiIds) {
        // Filters a copy while looping over the adapter's own list, so removal never disturbs the
        // iteration; any item whose combiID equals one of combiIds is dropped. With item ids 1, 2,
        // 3 and combiIds [2, 5], the list becomes 1, 3; a duplicate id finds nothing more to
        // remove.
        ArrayList<Combination> remaining = new ArrayList<>(musicAdapter.getAllItem());
        for (Combination combination : musicAdapter.getAllItem()) {
            for (int i = 0; i < combiIds.size(); i++) {
                if (combination.getCombiID() == combiIds.get(i).longValue()) {
                    remaining.remove(combination);
                }
            }
        }
        musicAdapter.clear();
        musicAdapter.addAll(remaining);
        musicAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "playCombination")
    private void playSong(boolean isPlay) {
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView; without it the bus would keep delivering
        // tagged events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
