/*
 * Base activity setup: onCreate sets a transparent top bar and dark status-bar mode, inflates the
 * layout the subclass names, binds its views with ButterKnife and then calls initView; onDestroy
 * clears mAct and releases the binding.
 */
package com.dalberio.doctor.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalberio.doctor.utils.CommonUtils;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

/**
 * @describe 基Activity 处理注册ButterKnife
 */
public abstract class BaseActivity extends RxFragmentActivity {

    protected Unbinder unBinder;
    protected RxFragmentActivity mAct;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CommonUtils.setTransparentTopBar(this);
        super.onCreate(savedInstanceState);
        CommonUtils.setStatusBarDarkMode(this,true);
        mAct=this;
        setContentView(getContentViewId());
        // Binding has to follow setContentView, because the views it looks up exist only once the
        // layout is inflated. initView runs after binding, so the bound fields are already set
        // when it runs.
        unBinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAct = null;
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

}
