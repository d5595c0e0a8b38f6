/*
 * A base view holder that stores itself as its root view's tag and binds in two steps: bindData
 * runs the parent's binding first, then the subclass's bindContent.
 */
package com.ss.android.essay.baseview.feed.holder;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class FeedHolder extends BaseHolder implements BindableHolder {
    public static ChangeQuickRedirect patchRedirect;

    public FeedHolder(View view){
        super(view);
        // The null check runs after super(view), so BaseHolder receives the null root before this
        // throws.
        if(view == null){
            throw new IllegalArgumentException("rootView is null!");
        }
        view.setTag(this);
    }

    @Override
    public void bindData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5271, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5271, new Class[0], Void.TYPE);
            return;
        }
        super.bindData();
        bindContent();
    }

    public abstract void bindContent();
}
