/*
 * Base Activity for video call screens that builds its presenter by reflection. A concrete
 * activity must extend this class directly and give a concrete presenter class as the type
 * argument, such as XAct extends VideoCallBaseAct<XPresenter>. That presenter needs an accessible
 * no-argument constructor.
 */
package com.dalberio.doctor.videocall.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import java.lang.reflect.ParameterizedType;

/**
 * 视频通话Activity基类: sets the layout, binds the views, then creates the presenter from the
 * subclass's type argument and attaches it before initView.
 *
 * @param <P> 中间层
 */
public abstract class VideoCallBaseAct<P extends VideoCallBasePresenter> extends RxFragmentActivity implements IVideoCallBase {

    protected P mPresenter;
    protected RxFragmentActivity mAct;
    private Unbinder unBinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAct = this;
        setContentView(getContentViewId());
        // Binding must come after setContentView, because ButterKnife looks up the views in the
        // layout that was just set.
        unBinder = ButterKnife.bind(this);
        try {
            Class<P> clazz = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            mPresenter = clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            // Failing loudly keeps the activity from running with a null presenter.
            throw new IllegalStateException(e);
        }
        mPresenter.attachView(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (unBinder != null) {
            unBinder.unbind();
        }
    }

    protected abstract int getContentViewId();

    protected abstract void initView();
}
