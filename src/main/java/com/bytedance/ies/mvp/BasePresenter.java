/*
 * Keeps the attached view; getView returns null until attachView has been called.
 */
package com.bytedance.ies.mvp;

/** Holds the view that a presenter drives, once attached. */
public class BasePresenter<V extends BaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
