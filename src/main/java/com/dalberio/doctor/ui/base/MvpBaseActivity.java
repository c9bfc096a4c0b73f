/*
 * Adds a presenter to BaseActivity and attaches it before the base onCreate runs, so initView can
 * already reach it; the presenter is detached on destroy.
 */
package com.dalberio.doctor.ui.base;

import android.os.Bundle;

public abstract class MvpBaseActivity<V, T extends BasePresenter<V>> extends BaseActivity {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            // This cast is unchecked, so the subclass must implement V.
            presenter.attachView((V) this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
