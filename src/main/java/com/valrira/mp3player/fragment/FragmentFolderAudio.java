/*
 * Lists the folders that hold audio, with pull-to-refresh, a progress bar and an empty-state view;
 * tapping a folder reports it to the activity through CallBackListener. Every load goes through
 * getFolderTracks, which shows the spinner and asks the presenter. The presenter answers through
 * getFolderTracksSuccess or getTracksError. A load starts 50 ms after the view is created, and
 * again on each onResume, on a pull-to-refresh and when a "delete_audio_file" event arrives.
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
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.FolderAudioAdapter;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.model.FolderAudioContent;
import com.valrira.mp3player.presenter.FragmentFolderTracksPresenter;
import com.valrira.mp3player.presenterImpl.FragmentFolderTracksPresenterImpl;
import com.valrira.mp3player.view.FragmentFolderTracksView;

import java.util.ArrayList;
import java.util.Collection;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentFolderAudio extends Fragment implements FragmentFolderTracksView {

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;
    @BindView(R.id.rcvTracksFolder)
    RecyclerView recyclerView;
    @BindView(R.id.viewEmpty)
    LinearLayout viewEmpty;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private FolderAudioAdapter folderAdapter;

    private FragmentFolderTracksPresenter presenter;
    /**
     * Set in onViewCreated only if the activity implements CallBackListener. Row taps use it
     * without a null check.
     */
    private CallBackListener callBackListener;

    public FragmentFolderAudio() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getActivity() instanceof CallBackListener) {
            callBackListener = (CallBackListener) getActivity() ;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, which runs before onCreateView, so the delayed getFolderTracks call
        // always has a presenter.
        presenter  = new FragmentFolderTracksPresenterImpl(getContext(), this, getLoaderManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fm_folder_tracks, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        init();
        initRecyclerView();
        // Posted through a Handler rather than run directly, so the first load starts 50 ms after
        // the view is returned.
        new Handler().postDelayed(this::getFolderTracks, 50);
        return view;
    }

    private void init(){
        pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        pullToRefresh.setOnRefreshListener(() -> {
            getFolderTracks();
            // The swipe spinner stops right after the load starts. From then on, progress is shown
            // by progressBar through getFolderTracks.
            pullToRefresh.setRefreshing(false);
        });
    }

    private void initRecyclerView(){
        // LoaderManager.getInstance(this) gives the adapter a loader manager scoped to this
        // fragment rather than to the activity.
        folderAdapter = new FolderAudioAdapter(getActivity(), getContext(), getFragmentManager(), LoaderManager.getInstance(this), new OnItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                // Sends the tapped item's folder path and folder name to the activity, tagged with
                // the type "folder".
                callBackListener.onCallBackAudioFolder(folderAdapter.getItem(position).getFolderPath(), folderAdapter.getItem(position).getFolderName(), "folder");
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(folderAdapter);
    }

    private void getFolderTracks(){
        showProgress();
        presenter.getFolderAudio();
    }

    @Override
    public void getFolderTracksSuccess(Collection<FolderAudioContent> folderAudios) {
        hideProgress();
        // An empty result shows viewEmpty and leaves the adapter's old items in place but hidden.
        // A non-empty result replaces them, clearing first so a reload does not append. Example:
        // if the reload after a deleted file returns no folders, only the empty view remains
        // visible.
        if (folderAudios.size() > 0) {
            hideViewEmpty();
            folderAdapter.clear();
            folderAdapter.addAll(folderAudios);
            folderAdapter.notifyDataSetChanged();
        } else {
            showViewEmpty();
        }
    }

    @Override
    public void getTracksError() {
        // On error only the spinner is hidden, and the list is shown again with whatever it held
        // before.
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
     * Each of the four visibility helpers sets recyclerView and progressBar, but only
     * showViewEmpty and hideViewEmpty touch viewEmpty. hideProgress alone therefore leaves an
     * empty view showing.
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

    //Event call back delete success
    @Subscriber(tag = "delete_audio_file")
    private void refreshAdapter(String result) {
        // The posted string is ignored; any delete_audio_file event triggers a full reload.
        getFolderTracks();
    }

    @Subscriber(tag = "delete_folder_audio")
    private void deleteFolderAudio(ArrayList<Long> listIds) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes. On first display this runs in addition to the
        // delayed load posted from onCreateView.
        getFolderTracks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so delete events stop triggering reloads
        // after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
