/*
 * Fragment base whose lifecycle callbacks hand off to three abstract hooks: initVariables from
 * onCreate, initViews from onCreateView to build and return the root view, then loadData from
 * onViewCreated. Subclasses can rely on fields set in initVariables existing before the view is
 * built, and on that view existing before loadData runs.
 */
package com.torvatec.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * initVariables runs in onCreate, initViews makes the view, and loadData runs once it is made.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariables();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    protected abstract void initVariables();

    protected abstract View initViews(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void loadData();
}
