/*
 * One flag tells the first resume after the view is built apart from later resumes. onCreateView
 * sets the flag, and onResume reads it and then clears it. Only a resume that finds the flag clear
 * calls webView.reload.
 */
package com.ss.android.essay.base.channel.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.web.LoadFailedBrowserFragment;

/**
 * 再次回到前台时重新加载网页的浏览器页面
 */
public class ChannelListFragment extends LoadFailedBrowserFragment {
    public static ChangeQuickRedirect changeRedirect;

    /**
     * True from view creation until the end of the next onResume. Because onCreateView sets it
     * again, a rebuilt view also skips one reload.
     */
    private boolean categoryLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 523, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 523, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        this.categoryLoaded = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 524, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // 视图刚创建时不刷新，之后每次恢复都重新加载
        if (!this.categoryLoaded) {
            this.webView.reload();
        }
        // Cleared on every resume. Trace: create, resume (no reload), pause, resume (reload).
        this.categoryLoaded = false;
    }
}
