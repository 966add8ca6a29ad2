/*
 * Base fragment that fixes a set order of calls for its subclasses. onCreate stores the host
 * activity in mContext and then calls initVariables. onViewCreated marks the instance as retained
 * and binds ButterKnife fields to the view. It then calls initUiWithTheme and loadData, so both
 * can use the bound views.
 */
package com.valrira.mp3player.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mParent;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initVariables();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setRetainInstance(true);
        // Must come before the two hooks below, since they may read the bound view fields.
        ButterKnife.bind(this, view);
        initUiWithTheme();
        loadData();
    }

    public abstract void initVariables();

    public abstract void initUiWithTheme();

    public abstract void loadData();
}
