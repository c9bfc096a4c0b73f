/*
 * Holds the presenter's view through a weak reference, so the presenter never keeps a screen
 * alive; getView returns null before attachView, after detachView, or once the view has been
 * collected.
 */
package com.dalberio.doctor.ui.base;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<T> {
    private Reference<T> viewReference;

    public void attachView(T view) {
        viewReference = new WeakReference<T>(view);
    }

    public T getView() {
        if (viewReference == null)
            return null;
        return viewReference.get();
    }

    public void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }
}
