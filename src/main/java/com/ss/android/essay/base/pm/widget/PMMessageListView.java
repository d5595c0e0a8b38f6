/*
 * A ListView that reports each size change to one optional listener after the list has handled the
 * change itself. The listener is kept in a single field that setOnSizeChangedListener sets, and
 * onSizeChanged forwards the new and old width and height to it.
 */
package com.ss.android.essay.base.pm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PMMessageListView extends ListView {
    /**
     * When this redirect supports a method, the method passes its arguments to PatchProxy and
     * returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 监听尺寸变化
     */
    public interface OnSizeChangedListener {
        public void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    /**
     * 尺寸变化监听器
     */
    private OnSizeChangedListener onSizeChangedListener;

    public PMMessageListView(Context context) {
        super(context);
    }

    public PMMessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PMMessageListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // When a patch takes this call, neither the superclass handler nor the listener runs.
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 3439, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 3439, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The superclass runs first, so the list's own response to the new size comes before the
        // listener's.
        super.onSizeChanged(w, h, oldw, oldh);
        // 调用监听方法
        if (this.onSizeChangedListener != null) {
            this.onSizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks, because onSizeChanged
     * checks for null.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

}
