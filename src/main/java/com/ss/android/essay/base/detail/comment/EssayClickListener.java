/*
 * Click listener that captures one essay when created and hands that same essay to the outer image
 * holder's getGifInfo on every click.
 */
package com.ss.android.essay.base.detail.comment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

public class EssayClickListener implements View.OnClickListener {

    final ImagePartViewHolder outer;

    /**
     * Fixed at construction, so this listener keeps passing this essay even if the holder later
     * shows another one.
     */
    final Essay essay;

    EssayClickListener(ImagePartViewHolder outer, Essay essay) {
        this.outer = outer;
        this.essay = essay;
    }


    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 761, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 761, new Class[]{View.class}, Void.TYPE);
        } else {
            outer.getGifInfo(essay);
        }
    }
}
