/*
 * Runs a search screen over a list of Combination items, filtered on the device as the user types.
 * The presenter loads the items using an empty query and the search type, and calls back
 * onLoadFinished, which replaces the adapter's contents. Every text edit goes to the adapter's
 * MusicFilter, and the list and clear button show only while the box holds text. Tapping an
 * "audio" item saves it and its position in PrefersUtil, then starts PlayerAudioService with the
 * filtered list. The host must implement FragmentSearchListener, which onAttach enforces, and is
 * told when back is pressed.
 */
package com.valrira.mp3player.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.EmptyViewObserver;
import com.valrira.mp3player.adapter.SearchAdapter;
import com.valrira.mp3player.base.BaseFragment;
import com.valrira.mp3player.common.PrefersUtil;
import com.valrira.mp3player.common.Utils;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.presenter.FragmentSearchPresenter;
import com.valrira.mp3player.presenterImpl.FragmentSearchPresenterImpl;
import com.valrira.mp3player.service.PlayerAudioService;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.view.FragmentTrackSearchView;
import com.valrira.mp3player.widget.MusicFilter;

import java.util.Collection;
import java.util.Objects;

public class FragmentSearch extends BaseFragment implements FragmentTrackSearchView {

    /**
     * Bundle key under which newInstance stores the search type and onCreate reads it back.
     */
    private static final String ARG_FRAGMENT_TYPE = "param1";
    @BindView(R.id.edtSearch)
    EditText edtSearch;

    @BindView(R.id.btnCleanSearch)
    ImageButton btnCleanSearch;

    private SearchAdapter musicAdapter;
    private FragmentSearchPresenter searchPresenter;
    @BindView(R.id.recyclerSearch)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.btnBack)
    ImageView btnBack;
    private PrefersUtil prefersUtil;
    /**
     * Static, so one value is shared by every FragmentSearch. newInstance writes it at once and
     * onCreate overwrites it from the arguments, so searchCombination uses whichever value was
     * written last.
     */
    private static int typeSearch;

    public FragmentSearch() {
    }

    public static FragmentSearch newInstance(int type) {
        FragmentSearch fragment = new FragmentSearch();
        typeSearch = type;
        Bundle args = new Bundle();
        // The type also goes into the arguments so that a recreated fragment can read it back in
        // onCreate.
        args.putInt(ARG_FRAGMENT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the fragment is shown again once its view exists. Each call hides the list and
     * clear button, asks for the keyboard and reloads with an empty query.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            setupUI();
            showKeyBoard();
            searchCombination();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            typeSearch = getArguments().getInt(ARG_FRAGMENT_TYPE);

        }
        Context context = getContext();
        LoaderManager loaderManager = Objects.requireNonNull(getActivity()).getSupportLoaderManager();
        // Built in onCreate because onCreateView calls searchCombination, which needs the
        // presenter. It loads through the hosting activity's support LoaderManager, and
        // requireNonNull throws if the fragment has no activity yet.
        searchPresenter = new FragmentSearchPresenterImpl(context, this, loaderManager);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initUiWithTheme() {
        edtSearch.setTextColor(ResourceManager.getColor(mContext, ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
        edtSearch.setHintTextColor(ResourceManager.getColor(mContext, ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId())));
        btnBack.setImageResource(ResourceManager.getDrawableIconToolbarBack(PrefersThemeUtil.getInstance().getThemeId()));
    }

    @Override
    public void loadData() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The order below matters. Butter Knife must bind before any method touches a view.
        // initRecyclerView must create musicAdapter before handleSearch's watcher filters through
        // it. setupUI runs after initRecyclerView so the list it made visible starts hidden.
        mParent = inflater.inflate(R.layout.fm_search, container, false);
        ButterKnife.bind(this, mParent);
        init();
        initRecyclerView();
        setupUI();
        showKeyBoard();
        handleSearch();
        searchCombination();
        return mParent;
    }


    private void setupUI() {
        btnCleanSearch.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        // Formatting with "%s" returns the resource string unchanged.
        edtSearch.setHint(String.format("%s", getResources().getString(R.string.fm_search_song)));
    }

    private void init() {
        prefersUtil = PrefersUtil.getInstance();
    }

    private void initRecyclerView() {
        SearchAdapter.ItemListener itemListener = new SearchAdapter.ItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                hideKeyBoard();
                // Position indexes the filtered items, the same list passed to playTracks, so the
                // saved queue position matches the queue. Items of any other type only hide the
                // keyboard.
                if (musicAdapter.getFilter().getItem(position).getType().equals("audio")) {
                    Utils.optionStopService("audio", getContext());
                    prefersUtil.saveCombination(musicAdapter.getFilter().getItem(position));
                    prefersUtil.setCurrentPlayerQueue(position);
                    // The queue is the whole filtered list as an array, with playback starting at
                    // the tapped index. For example, tapping row 2 of 5 matches plays from the
                    // third match.
                    PlayerAudioService.playTracks(getContext(),musicAdapter.getFilter().getItemSearched().toArray(new Combination[0]),position, 0L);
                }
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }

            @Override
            public void onItemClickedMore(int position, View view) {
                hideKeyBoard();
            }

        };

        musicAdapter = new SearchAdapter(getActivity(), getContext(), getFragmentManager(), itemListener);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(musicAdapter);
        // Links emptyView to the recycler so it can react to the adapter's contents.
        new EmptyViewObserver(emptyView).bind(recyclerView);

        // The accent colour is handed to MusicFilter for highlighting. requireNonNull throws if
        // the fragment is detached.
        @ColorInt int highlightAccentColor = ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorAccent);
        MusicFilter filter = new MusicFilter(highlightAccentColor);

        musicAdapter.withFilter(filter);
    }

    private void searchCombination() {
        // The query is always empty here. Narrowing by text is done afterwards by the adapter's
        // filter, not by the presenter.
        searchPresenter.searchCombination("", typeSearch);
    }

    private FragmentSearchListener mListener;

    public interface FragmentSearchListener {
        void onBackPressFragmentSearch();
    }

    private void handleSearch() {
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit re-runs the filter with the full current text, not just the changed
                // characters.
                musicAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing "a" shows the list and clear button. Deleting back to "" hides both
                // again.
                if (editable.toString().length() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    btnCleanSearch.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    btnCleanSearch.setVisibility(View.GONE);
                }
            }

        });
        // Setting empty text fires the watcher above, which filters with "" and hides the list,
        // before the keyboard is requested again.
        btnCleanSearch.setOnClickListener(view -> {
            edtSearch.setText("");
            btnCleanSearch.setVisibility(View.GONE);
            showKeyBoard();
        });
    }


    @Override
    public void onLoadFinished(Collection<Combination> itemSearchEntities) {
        // Clears first so each load replaces the list rather than appending to it.
        musicAdapter.clear();
        musicAdapter.addAll(itemSearchEntities);
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset() {

    }

    @OnClick(R.id.btnBack)
    void backPress() {
        // Clearing the text first makes the watcher hide the list and reset the filter before the
        // host handles back.
        edtSearch.setText("");
        hideKeyBoard();
        mListener.onBackPressFragmentSearch();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws RuntimeException if the host lacks the interface. Once this passes, mListener is
        // non-null for backPress.
        if (context instanceof FragmentSearch.FragmentSearchListener) {
            mListener = (FragmentSearch.FragmentSearchListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    private void showKeyBoard() {
        edtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyBoard() {
        edtSearch.clearFocus();
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides using edtSearch's window token, so it only works while edtSearch is attached to a
        // window.
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
    }
}
