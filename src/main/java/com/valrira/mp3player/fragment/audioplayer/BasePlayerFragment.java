/*
 * Base for player fragments that fixes when subclass hooks run: initVariables once the fragment is
 * created, then initUiWithTheme and loadData, in that order, after each new view. Each new view
 * also asks for the fragment to be retained.
 */
package com.valrira.mp3player.fragment.audioplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

public abstract class BasePlayerFragment extends Fragment {

    protected View mParent;
    protected Context mContext;
    private Unbinder unbinder;

    public BasePlayerFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initVariables runs, so that hook can already read mContext.
        mContext = getActivity();
        initVariables();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRetainInstance(true);

        initUiWithTheme();

        loadData();

    }



    public abstract void initVariables();

    public abstract void initUiWithTheme();

    public abstract void loadData();
}
