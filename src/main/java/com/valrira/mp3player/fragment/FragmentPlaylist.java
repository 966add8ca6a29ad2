/*
 * Lists the user's playlists with a count above them, loading through a presenter that answers via
 * getPlaylistSuccess. The list reloads when playlist, favorite, recent or file-deletion events
 * arrive on the shared EventBus. getData is the one load path: it may hide the list behind a
 * progress bar, asks the presenter for playlists, and reads the count from the Realm repository at
 * once. A tap opens CombinationFromPlaylistActivity for that playlist, and the create button opens
 * a name dialog that leads to ChooseCombinationActivity.
 */
package com.valrira.mp3player.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;
import com.valrira.mp3player.activity.ChooseCombinationActivity;
import com.valrira.mp3player.activity.CombinationFromPlaylistActivity;
import com.valrira.mp3player.adapter.PlaylistAdapter;
import com.valrira.mp3player.base.BaseFragment;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.repository.CombinationRealmRepository;
import com.valrira.mp3player.database.repository.PlaylistRealmRepository;
import com.valrira.mp3player.model.PlaylistContent;
import com.valrira.mp3player.presenter.FragmentPlaylistPresenter;
import com.valrira.mp3player.presenterImpl.FragmentPlaylistPresenterImpl;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.tracking.EventTracking;
import com.valrira.mp3player.view.FragmentPlaylistView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentPlaylist extends BaseFragment implements FragmentPlaylistView {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    @BindView(R.id.rcvPlaylist)
    RecyclerView recyclerView;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.viewOption)
    RelativeLayout viewMore;

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;

    @BindView(R.id.countPlaylist)
    TextView countPlaylist;

    private FragmentPlaylistPresenter presenter;

    private PlaylistAdapter adapter;

    /**
     * Created in init; getData reads the count from it, so init must run before the first getData.
     */
    private PlaylistRealmRepository playlistRealmRepository;

    private CombinationRealmRepository combinationRealmRepository;

    /**
     * Rebuilt each time the create dialog opens; its button handlers close the newest one.
     */
    private AlertDialog alertDialogCreatePlaylist;

    private CallBackListener callBackListener;

    /**
     * Starts true so the first load shows the progress bar; only the "addToRecent" subscriber
     * clears it and only pull-to-refresh sets it back.
     */
    private boolean showProgressOnLoad = true;

    public FragmentPlaylist() {
        // Required empty public constructor
    }

    public static FragmentPlaylist newInstance(String param1, String param2) {
        FragmentPlaylist fragment = new FragmentPlaylist();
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
        presenter = new FragmentPlaylistPresenterImpl(getContext(), this, getLoaderManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept in mParent, a field inherited from BaseFragment, and not in a
        // local.
        mParent = inflater.inflate(R.layout.fm_playlist, container, false);
        ButterKnife.bind(this, mParent);
        EventBus.getDefault().register(this);
        // init must come before getData, which reads playlistRealmRepository and writes the bound
        // count view.
        init();
        initRecyclerView();
        // Loaded at once, with no delay; this class has no onResume reload, so later loads come
        // only from pull-to-refresh and the subscribers.
        getData();
        return mParent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof CallBackListener) {
            callBackListener = (CallBackListener) getActivity();
        }
    }

    @Override
    public void initUiWithTheme() {
        // The primary text color is chosen for the theme id held by PrefersThemeUtil.
        countPlaylist.setTextColor(ResourceManager.getColor(getContext(), ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
    }

    @Override
    public void initVariables() {
    }

    @Override
    public void loadData() {
    }

    private void init() {
        playlistRealmRepository = new PlaylistRealmRepository(getContext());
        combinationRealmRepository = new CombinationRealmRepository(getContext());
        pullToRefresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        pullToRefresh.setOnRefreshListener(() -> {
            // Turns the progress bar back on after a quiet reload left the flag false.
            showProgressOnLoad = true;
            getData();
            pullToRefresh.setRefreshing(false);
        });
    }


    private void initRecyclerView() {
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // relayout of its parent.
        recyclerView.setHasFixedSize(true);
        adapter = new PlaylistAdapter(getActivity(), getContext(), getFragmentManager(), new OnItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                String playlistName = "";
                // Playlist ids 1 and 2 take their titles from the my_favorite and audio_recent
                // string resources; any other id shows its stored name.
                if (adapter.getItem(position).getPlayListID() == 1) {
                    playlistName = getResources().getString(R.string.my_favorite);
                } else if (adapter.getItem(position).getPlayListID() == 2) {
                    playlistName = getResources().getString(R.string.audio_recent);
                } else {
                    playlistName = adapter.getItem(position).getPlayListName();
                }
                // The opened activity gets the art URI, the resolved title and the id as the
                // extras "artUri", "playlistName" and "playlistID".
                Intent intent = new Intent(getContext(), CombinationFromPlaylistActivity.class);
                intent.putExtra("artUri", adapter.getItem(position).getArt_uri());
                intent.putExtra("playlistName", playlistName);
                intent.putExtra("playlistID", adapter.getItem(position).getPlayListID());
                startActivity(intent);
                // requireNonNull throws a NullPointerException if the fragment has already left
                // its activity.
                Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_none);
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // When false, the current list stays visible while the presenter reloads.
        if (showProgressOnLoad == true) {
            showProgress();
        }
        presenter.getPlaylist();
        // The count is read straight from the repository, apart from the presenter's result; a
        // count of 5 is passed as the string "5" into the format.
        countPlaylist.setText(getResources().getString(R.string.count_playlist, playlistRealmRepository.getCount() + ""));
    }

    @Override
    public void getPlaylistSuccess(Collection<PlaylistContent> playlists) {
        // The adapter's items are replaced wholesale and the whole list redrawn.
        adapter.clear();
        adapter.addAll(playlists);
        adapter.notifyDataSetChanged();
        // Hides whatever the flag is now, since it can be cleared after getData has shown the bar.
        hideProgress();
    }

    @Override
    public void getPlaylistError() {

    }

    @OnClick(R.id.btnCreatePlayList)
    void createPlaylist() {
        EventTracking.startTracking(getContext(), "playlist_create");
        showDialogCreateNewPlayList();
    }

    private void showDialogCreateNewPlayList() {
        // Inflated without a parent because the dialog supplies its own window.
        View viewInflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_new_playlist, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),
                R.style.dialogTimer);
        builder.setView(viewInflate);
        alertDialogCreatePlaylist = builder.create();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialogCreatePlaylist.getWindow().getAttributes());

        // The dialog takes 90% of the screen width, e.g. 972 px on a 1080 px wide display.
        layoutParams.width = (int) (width * 0.9f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button btnNo = viewInflate.findViewById(R.id.btnNo);
        Button btnYes = viewInflate.findViewById(R.id.btnYes);
        EditText inputPlaylistName = viewInflate.findViewById(R.id.inputPlaylistName);
        inputPlaylistName.requestFocus();
        // The keyboard opens with focus in the name field; the cancel listener hides it, and both
        // buttons close the dialog through cancel so every close path hides it.
        Utils.showKeyboard(getContext());
        alertDialogCreatePlaylist.setOnCancelListener(dialogInterface -> Utils.hideKeyboard(getContext()));
        btnNo.setOnClickListener(v -> alertDialogCreatePlaylist.cancel());
        btnYes.setOnClickListener(v -> {
            // The typed text is passed on as-is, empty or not.
            create(inputPlaylistName);
            alertDialogCreatePlaylist.cancel();
        });
        alertDialogCreatePlaylist.show();
        // Applied after show so the dialog's window is in place; the height wraps its content.
        alertDialogCreatePlaylist.getWindow().setLayout(layoutParams.width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    private void create(EditText inputPlaylistName) {
        Intent intent = new Intent(getContext(), ChooseCombinationActivity.class);
        intent.putExtra("playlistName", inputPlaylistName.getText().toString());
        // Only the name and the type "outPlaylist" are sent; nothing is saved in this method.
        intent.putExtra("type", "outPlaylist");
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_none);
    }

    /**
     * showProgress and hideProgress switch the list and progress bar as a pair.
     */
    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Subscriber(tag = "addTracksToPlaylistSuccess")
    private void savedPlaylist(boolean saved) {
        getData();
    }

    @Subscriber(tag = "addToRecent")
    private void addToPlayList(boolean saved) {
        // Cleared before getData so adding to recent refreshes the list in place; it stays false
        // until pull-to-refresh sets it.
        showProgressOnLoad = false;
        getData();
    }

    @Subscriber(tag = "favoriteTracks")
    private void favoriteAudio(boolean saved) {
        getData();
    }

    @Subscriber(tag = "removeTracksPlaylistSuccess")
    private void removedTracks(boolean update) {
        getData();
    }

    @Subscriber(tag = "delete_playlist")
    private void removedPlaylist(boolean update) {
        // A playlist deletion refreshes only the count; the rows are not reloaded here.
        countPlaylist.setText(getResources().getString(R.string.count_playlist, playlistRealmRepository.getCount() + ""));
    }

    @Subscriber(tag = "delete_audio_file")
    private void deleteAudio(String s) {
        getData();
    }

    @Subscriber(tag = "delete_folder_audio")
    private void deleteFolderAudio(ArrayList<Long> combiIds){
        getData();
    }

    @Subscriber(tag = "delete_folder_video")
    private void deleteFolderVideo(ArrayList<Long> combiIds){
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
