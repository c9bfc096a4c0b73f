/*
 * Base fragment that pairs a layout with a presenter. onCreate creates the presenter and attaches
 * this fragment as its view, and onCreateView inflates and binds the layout. onViewCreated then
 * hands over to initView, and onDestroy detaches the presenter and unbinds. Subclasses must
 * implement V, because the cast in onCreate is unchecked.
 */
package com.dalberio.doctor.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * @describe 基Fragment,使用ButterKnife
 */
public abstract class BaseFragment<V, T extends BasePresenter<V>> extends RxFragment {
    protected View rootView;
    protected Unbinder unBinder;
    protected Activity activity;
    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // createPresenter is used here without a null check, so it must return a presenter.
        presenter = createPresenter();
        presenter.attachView((V) this);
        if (activity == null) {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the view is not added to container here and the fragment
        // manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unBinder = ButterKnife.bind(this, rootView);
        // If the inflated view already has a parent, it is removed first, because a view that has
        // a parent cannot be added to another container.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract T createPresenter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

}
