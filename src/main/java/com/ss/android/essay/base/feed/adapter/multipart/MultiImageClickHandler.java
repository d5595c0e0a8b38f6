/*
 * Click handler for one image in a multi-image feed cell. It logs a click_image event tagged with
 * the owner's source tag and the essay's item id. It then posts an ImagePreviewPresenter on the
 * default EventBus with the feed item, the full image list, the tapped index and whether sharing
 * is allowed, for a subscriber to open the preview.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.ImagePreviewPresenter;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MultiImageClickHandler implements MultiImageGrid.OnImageItemClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MultiImageViewHolder owner;
    final Essay essay;
    final List images;

    MultiImageClickHandler(MultiImageViewHolder owner, Essay essay, List images) {
        this.owner = owner;
        this.essay = essay;
        this.images = images;
    }

    @Override
    public void onItemClick(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, patchRedirect, false, 1706, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, patchRedirect, false, 1706, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(this.owner.context, this.owner.sourceTag, "click_image", this.essay.mItemId, 0L);
        // index is the grid cell position, so it selects the starting image only if images is in
        // the same order as the cells.
        EventBus.getDefault().post(new ImagePreviewPresenter(this.owner.feedItem, this.images, index, this.owner.canShare(), null));
    }
}
