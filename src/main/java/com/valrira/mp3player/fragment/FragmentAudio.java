package com.valrira.mp3player.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.valrira.mp3player.R;
import com.valrira.mp3player.adapter.FragmentMusicPagerAdapter;
import com.valrira.mp3player.base.BaseFragment;
import com.valrira.mp3player.theme.ColorManager;
import com.valrira.mp3player.theme.PrefersThemeUtil;
import com.valrira.mp3player.theme.ResourceManager;

/**
 * The library ("Music") tab: a tab strip over a pager of tracks, folders, albums, artists and
 * genres.
 * The pages are child fragments; they take their CallBackListener from the host activity.
 */
public class FragmentAudio extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.tabLayout)
    TabLayout tabs;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private String mParam1;
    private String mParam2;

    public FragmentAudio() {
        // Required empty public constructor
    }

    public static FragmentAudio newInstance(String param1, String param2) {
        FragmentAudio fragment = new FragmentAudio();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.fm_audio, container, false);
        ButterKnife.bind(this, mParent);
        initTabLayout();
        return mParent;
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initUiWithTheme() {
        tabs.setSelectedTabIndicatorColor(ResourceManager.getColor(mContext, ColorManager.getColorTextTabSelected(PrefersThemeUtil.getInstance().getThemeId())));
        // As on the choose-tracks screen, unselected tab text uses the colour for theme id 1 and
        // only the selected colour follows the theme.
        tabs.setTabTextColors(
                ResourceManager.getColor(mContext, ColorManager.getColorTextTabDefault(ColorManager.THEME_1)),
                ResourceManager.getColor(mContext, ColorManager.getColorTextTabSelected(PrefersThemeUtil.getInstance().getThemeId())));
    }

    @Override
    public void loadData() {

    }

    private void initTabLayout() {
        // Keeps one page on each side of the visible tab alive.
        viewPager.setOffscreenPageLimit(1);
        // The pages are nested in this fragment, so they belong to its child fragment manager.
        viewPager.setAdapter(new FragmentMusicPagerAdapter(getChildFragmentManager(), getContext()));
        tabs.setupWithViewPager(viewPager);
    }
}
