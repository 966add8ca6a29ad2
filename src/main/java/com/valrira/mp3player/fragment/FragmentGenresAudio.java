/*
 * Shows the device's audio grouped by genre as a vertical list, filled by a presenter that answers
 * through the getGenresTracksSuccess and getTracksError callbacks. Every load goes through
 * getGenresTracks, which first swaps the list for a progress bar; one of the two callbacks must
 * then run to bring the list back. Loads start after the view is created, on each resume, on
 * pull-to-refresh and on the delete events posted on the shared EventBus. Tapping a genre hands
 * its id and name to the host activity with the type "genres".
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
import com.valrira.mp3player.adapter.GenresAudioAdapter;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.EqualSpacingItemDecoration;
import com.valrira.mp3player.common.LogUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.model.GenresAudioContent;
import com.valrira.mp3player.presenter.FragmentGenresTracksPresenter;
import com.valrira.mp3player.presenterImpl.FragmentGenresTracksPresenterImpl;
import com.valrira.mp3player.view.FragmentGenresTracksView;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentGenresAudio extends Fragment implements FragmentGenresTracksView {

    /**
     * Created in onCreate, so it exists before onCreateView schedules the first load.
     */
    private FragmentGenresTracksPresenter presenter;

    private GenresAudioAdapter adapter;

    /**
     * Set only when the host activity implements CallBackListener; item taps call through it.
     */
    private CallBackListener callBackListener;

    @BindView(R.id.rcvTracksFolder)
    RecyclerView recyclerView;

    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The type check comes before the cast, so a host of another type does not throw a
        // ClassCastException here.
        if (getActivity() instanceof CallBackListener) {
            callBackListener = (CallBackListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's own LoaderManager is handed to the presenter, with this fragment as the
        // view that receives the results.
        presenter = new FragmentGenresTracksPresenterImpl(getContext(), this, getLoaderManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.fm_genres_tracks, container, false);
        // Binding has to come before init and initRecyclerView, because both touch the bound
        // views.
        ButterKnife.bind(this, parent);
        // Registration lets the @Subscriber methods below receive delete events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        // The first load is posted to run 50 ms later on this thread's looper rather than inline.
        new Handler().postDelayed(this::getGenresTracks, 50);
        return parent;
    }

    private void init() {
        pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The swipe spinner is cleared at once because loading is shown by the fragment's own
        // progress bar instead.
        pullToRefresh.setOnRefreshListener(() -> {
            getGenresTracks();
            pullToRefresh.setRefreshing(false);
        });
    }


    private void initRecyclerView() {
        // Click positions are looked up in the adapter's current items, so they match only the
        // list last passed to addAll.
        adapter = new GenresAudioAdapter(getActivity(), getContext(), getFragmentManager(), getLoaderManager(), new OnItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                callBackListener.onCallBackAudioFolder(
                        adapter.getItem(position).getGenresId(),
                        adapter.getItem(position).getName(),
                        "genres");
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 10 dp is converted to pixels for the screen density, e.g. 30 px at density 3.0, then
        // passed with 3 to the spacing decoration.
        int spacingInPixels = Utils.convertDPToPixels(getContext(), 10);
        recyclerView.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels, 3));
        recyclerView.setAdapter(adapter);
    }

    private void getGenresTracks() {
        showProgress();
        presenter.getGenresAudio();
    }


    @Override
    public void getGenresTracksSuccess(Collection<GenresAudioContent> genresTracks) {
        LogUtil.log("nampv_genre", genresTracks);
        hideProgress();
        // Items are replaced only when at least one genre came back; an empty result leaves the
        // old items in the adapter but hides the list behind the empty view.
        if (genresTracks.size() > 0) {
            hideViewEmpty();
            adapter.clear();
            adapter.addAll(genresTracks);
            adapter.notifyDataSetChanged();
        } else {
            showViewEmpty();
        }
    }

    @Override
    public void getTracksError() {
        hideProgress();
    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * showViewEmpty and hideViewEmpty set all three views, while the progress pair leaves
     * viewEmpty untouched.
     */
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
    private void deleteFolderAudio(ArrayList<Long> combiIds){
        getGenresTracks();
    }

    @Subscriber(tag = "delete_audio_file")
    private void refreshAdapter(String path){
        getGenresTracks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made while another screen was in front.
        getGenresTracks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
