/*
 * Base presenter that binds a video-call view through a weak reference. It also creates a state
 * record whose class is read by reflection from the subclass's second type argument. attachView
 * must run first: it stores the view, builds the record and only then calls onCreate, so subclass
 * overrides can use both.
 */
package com.dalberio.doctor.videocall.base;

import com.dalberio.doctor.videocall.model.VideoCallRecord;
import com.orhanobut.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

/**
 * 视频通话视图中间层基类
 *
 * @param <A> 视图
 * @param <R> 数据记录模型
 */
public class VideoCallBasePresenter<A extends IVideoCallBase, R extends VideoCallRecord> {

    private static final String TAG = "VideoCallBasePresenter";

    /**
     * view
     */
    protected Reference<A> mViewRef;
    protected A mActivity;
    /**
     * 用于记录各状态值
     */
    protected R mRecord;

    /**
     * 绑定view
     *
     * @param view view
     */
    public void attachView(A view) {
        mViewRef = new WeakReference<>(view);
        // Reads back through the weak reference just set, so mActivity holds the same view that
        // was passed in.
        mActivity = getView();
        // Created before onCreate so overrides of onCreate can read mRecord; it stays null if
        // instantiation failed.
        mRecord = createRecord();
        onCreate();
    }

    /**
     * @return view
     */
    public A getView() {
        // Returns null before attachView, after onDestroy, or once the view has been garbage
        // collected.
        return mViewRef == null ? null : mViewRef.get();
    }

    /**
     * 取消绑定view
     */
    private void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 通过子类声明的第二个泛型参数创建记录实例
     */
    @SuppressWarnings("unchecked")
    private R createRecord() {
        // Works only when the runtime class directly extends this one with concrete type
        // arguments, e.g. class X extends VideoCallBasePresenter<V, MyRecord>, where index 1
        // yields MyRecord.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        final Class<R> clazz = (Class<R>) parameterizedType.getActualTypeArguments()[1];
        try {
            // The record class needs an accessible no-argument constructor; otherwise the
            // exception message is logged and null is returned.
            return clazz.newInstance();
        } catch (InstantiationException e) {
            Logger.t(TAG).d(e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.t(TAG).d(e.getMessage());
        }
        return null;
    }

    public R getRecord() {
        return mRecord;
    }

    /**
     * 生命周期管理
     */
    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        detachView();
    }
}
