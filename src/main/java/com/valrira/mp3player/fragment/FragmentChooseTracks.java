/*
 * Lists all tracks with a checkbox each so the user can pick some, and reports every pick to the
 * hosting activity through CallBackListener. When the view is created, the presenter's load
 * starts, and onLoadFinished then swaps the adapter's items. A "search" event filters the list
 * through a MusicFilter and hides the select-all row while a keyword is set. Tapping a row toggles
 * its checkbox and item and sends a single select or unSelect. The select-all row flips every item
 * the adapter holds and sends them together as a multi event.
 */
package com.valrira.mp3player.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.ChooseTracksAdapter;
import com.valrira.mp3player.adapter.EmptyViewObserver;
import com.valrira.mp3player.base.BaseFragment;
import com.valrira.mp3player.common.Callback.CallBackListener;
import com.valrira.mp3player.common.Callback.OnItemListener;
import com.valrira.mp3player.database.model.Combination;
import com.valrira.mp3player.presenter.FragmentTracksPresenter;
import com.valrira.mp3player.presenterImpl.FragmentTracksPresenterImpl;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;
import com.valrira.mp3player.view.FragmentTracksView;
import com.valrira.mp3player.widget.MusicFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class FragmentChooseTracks extends BaseFragment implements FragmentTracksView {
    @BindView(R.id.rcvTracks)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    View emptyView;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.viewCheckAll)
    RelativeLayout viewCheckAll;
    @BindView(R.id.checkboxAll)
    CheckBox checkboxAll;
    @BindView(R.id.tvLabelSelect)
    TextView tvLabelSelect;
    private FragmentTracksPresenter tracksPresenter;
    private ChooseTracksAdapter adapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * A reused buffer for selectAll and unSelectAll: it is cleared and refilled on each call, and
     * that same list object is what the callback receives.
     */
    private final ArrayList<Combination> tempCombination = new ArrayList<>();

    private String mParam1;
    private String mParam2;

    public FragmentChooseTracks() {
    }

    private CallBackListener callBackListener;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity is the listener. If it does not implement CallBackListener, the field
        // stays null and sendInfoCombination dereferences it on the first pick.
        if (getActivity() instanceof CallBackListener) {
            callBackListener = (CallBackListener) getActivity();
        }
    }

    @Override
    public void initUiWithTheme() {
        // Both the checkbox tint and the label colour come from the theme id currently held by
        // PrefersThemeUtil.
        ColorStateList colorStateList = ColorManager.getColorStateList(mContext, ColorManager.getColorCheckBox(PrefersThemeUtil.getInstance().getThemeId()));
        checkboxAll.setButtonTintList(colorStateList);
        int color = ResourceManager.getColor(mContext, ColorManager.getColorPrimaryText(PrefersThemeUtil.getInstance().getThemeId()));
        tvLabelSelect.setTextColor(color);
    }

    public static FragmentChooseTracks newInstance(String param1, String param2) {
        FragmentChooseTracks fragment = new FragmentChooseTracks();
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
        // Uses the activity's LoaderManager rather than the fragment's, so getActivity() must be
        // non-null at this point. Results arrive through onLoadFinished.
        tracksPresenter = new FragmentTracksPresenterImpl(getActivity(), this, getActivity().getSupportLoaderManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mParent is inherited from BaseFragment. Binding must precede handleEvent and
        // initRecyclerView, which touch the bound views, and the adapter must exist before
        // getTracks so that onLoadFinished can fill it.
        mParent = inflater.inflate(R.layout.fm_choose_tracks, container, false);
        ButterKnife.bind(this, mParent);
        EventBus.getDefault().register(this);
        handleEvent();
        initRecyclerView();
        getTracks();
        return mParent;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void loadData() {

    }

    @Subscriber(tag = "search")
    void search(String keyword) {
        // TextUtils.isEmpty treats null and "" alike, so either one shows the select-all row
        // again. The keyword is passed to the filter in both cases.
        if (!TextUtils.isEmpty(keyword)) {
            viewCheckAll.setVisibility(View.GONE);
        } else {
            viewCheckAll.setVisibility(View.VISIBLE);
        }
        adapter.getFilter().filter(keyword);
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ChooseTracksAdapter(getActivity(), getContext(), getFragmentManager());
        // The checkbox inside the tapped row view is toggled first, and its new state is then
        // copied into the item at that position. Example: tapping an unchecked row checks the box,
        // sets the item's checked flag to true and calls handleCheckbox(true, item).
        adapter.setOnItemActionListener(new OnItemListener() {
            @Override
            public void onItemClicked(int position, View view) {
                CheckBox checkboxTracks = view.findViewById(R.id.checkboxTracks);
                checkboxTracks.setChecked(!checkboxTracks.isChecked());
                boolean check = checkboxTracks.isChecked();
                Combination combination = adapter.getItem(position);
                if (check) {
                    adapter.getItem(position).setChecked(true);
                   handleCheckbox(true, combination);
                } else {
                    adapter.getItem(position).setChecked(false);
                    handleCheckbox(false, combination);
                }
            }

            @Override
            public void onItemLongClicked(int position, View view) {

            }
        });
        recyclerView.setAdapter(adapter);
        new EmptyViewObserver(emptyView).bind(recyclerView);
        // requireNonNull throws NullPointerException at once if there is no context. The accent
        // colour is what the MusicFilter is constructed with.
        int accentColor = ContextCompat.getColor(Objects.requireNonNull(getContext()), R.color.colorAccent);
        MusicFilter filter = new MusicFilter(accentColor);
        adapter.withFilter(filter);
    }

    private void handleCheckbox(boolean check, Combination combination) {
        if (check) {
            sendInfoCombination("single", "select", combination,null);
        } else {
            sendInfoCombination("single", "unSelect", combination, null);
        }
    }

    private void handleEvent(){
        // The checkbox state decides the action: if it is checked, everything is cleared,
        // otherwise everything is selected. The checkbox is flipped before the callback runs, and
        // notifyDataSetChanged then rebinds the rows after the flags have changed.
        viewCheckAll.setOnClickListener(v -> {
            if (checkboxAll.isChecked()) {
                checkboxAll.setChecked(false);
                unSelectAll();
            } else {
                checkboxAll.setChecked(true);
                selectAll();
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void selectAll() {
        // With no items nothing is sent, although the click handler has still flipped the
        // select-all checkbox.
        if (adapter.getAllItem().size() > 0) {
            tempCombination.clear();
            for (Combination combination : adapter.getAllItem()) {
                combination.setChecked(true);
                tempCombination.add(combination);
            }
            sendInfoCombination("multi", "select", null, tempCombination);
        }
    }

    private void unSelectAll() {
        if (adapter.getAllItem().size() > 0) {
            tempCombination.clear();
            for (Combination combination : adapter.getAllItem()) {
                combination.setChecked(false);
                tempCombination.add(combination);
            }
            sendInfoCombination("multi", "unSelect", null, tempCombination);
        }
    }

    /**
     * typeMode picks which argument is forwarded: "multi" sends the list with a null item, and
     * "single" sends the item with a null list. Any other mode sends nothing. Example: tapping an
     * unchecked row arrives here as ("single", "select", item, null).
     */
    private void sendInfoCombination(String typeMode, String typeAction, Combination combination, ArrayList<Combination> combinations) {
        if (typeMode.equals("multi")) {
            callBackListener.onCallBackChooseCombination(combinations,null, typeAction, typeMode);
        } else if(typeMode.equals("single")) {
            callBackListener.onCallBackChooseCombination(null,combination, typeAction, typeMode);
        }
    }

    private void getTracks() {
        // Asks the presenter to load, then shows the spinner; onLoadFinished hides it again.
        tracksPresenter.getTracks();
        showProgress();
    }

    @Override
    public void onLoadFinished(Collection<Combination> combinations) {
        hideProgress();
        adapter.clear();
        adapter.addAll(combinations);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset() {

    }

    private void showProgress() {
        recyclerView.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        recyclerView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView, so the search subscriber stops receiving
        // keywords once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
