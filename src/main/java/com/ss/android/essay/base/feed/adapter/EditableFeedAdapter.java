/*
 * Base list adapter for feed items with an edit mode. It holds the FeedItem list and builds two
 * zero-length slide animations, offset by 54 dp, for subclasses to apply to rows. On every
 * edit-mode change it clears each item's delete flag, posts a DeleteEssayEvent and redraws the
 * list.
 */
package com.ss.android.essay.base.feed.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.DeleteEssayEvent;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class EditableFeedAdapter extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;

    protected boolean editMode = false;

    protected List<FeedItem> feedItems = new ArrayList<>();

    protected TranslateAnimation slideIn;
    protected TranslateAnimation slideOut;

    protected int offsetPx;

    public EditableFeedAdapter(Context context) {
        // Slide distance in pixels; at a density of 3, 54 dp gives 162 px.
        offsetPx = (int) UIUtils.dip2Px(context, 54);
        slideIn = new SlideAnimation(0, offsetPx, 0, 0);
        slideOut = new SlideAnimation(offsetPx, 0, 0, 0);
        // A zero duration plus fill-after makes each animation jump straight to its end state and
        // hold it, so a row shifts at once instead of sliding.
        slideIn.setDuration(0);
        slideOut.setDuration(0);
        slideIn.setFillAfter(true);
        slideOut.setFillAfter(true);
    }

    public void setEditMode(boolean editMode) {
        // When PatchProxy reports a redirect for this method, the call is handed over and the body
        // is skipped; the same guard opens the other guarded methods below.
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (editMode ? 1 : 0))}, this, patchRedirect, false, 1353, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (editMode ? 1 : 0))}, this, patchRedirect, false, 1353, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.editMode = editMode;

        int count = feedItems.size();
        for (int i = 0; i < count; i++) {
            FeedItem item = feedItems.get(i);
            // Entering or leaving edit mode drops any pending delete marks; every item must have a
            // non-null essay or this throws NullPointerException.
            item.essay.mDeleteFlag = 0;
        }
        EventBus.getDefault().post(new DeleteEssayEvent());

        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Keeps the end deltas given to TranslateAnimation (toX in dx, toY in dy) so
     * applyTransformation can apply them directly.
     */
    private static class SlideAnimation extends TranslateAnimation {
        public static ChangeQuickRedirect patchRedirect;
        private int dx;
        private int dy;

        public SlideAnimation(int x, int dx, int y, int dy) {
            super(x, dx, y, dy);
            this.dx = dx;
            this.dy = dy;
        }

        /**
         * Ignores interpolatedTime and always post-translates by the end offset, so every frame
         * shows the final position: slideIn shifts the view right by offsetPx, while slideOut,
         * whose end is 0, leaves it unshifted.
         */
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            if (PatchProxy.isSupport(new Object[]{new Float(interpolatedTime), t}, this, patchRedirect, false, 1352, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(interpolatedTime), t}, this, patchRedirect, false, 1352, new Class[]{Float.TYPE, Transformation.class}, Void.TYPE);
                return;
            }
            final Matrix matrix = t.getMatrix();
            matrix.postTranslate(dx, dy);
        }
    }
}
