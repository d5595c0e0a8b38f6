/*
 * Handles taps on the multi-image grid as a whole. A checked feed item shows a sticky toast from a
 * string resource instead of navigating. Any other item goes to the holder's openDetail, which
 * logs the event and asks the adapter to open the detail page.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class MultiImageClickListener implements View.OnClickListener
{
    public static ChangeQuickRedirect patchRedirect;
    final MultiImageViewHolder owner;

    MultiImageClickListener(MultiImageViewHolder owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        if (PatchProxy.isSupport(new Object[] { v }, this, patchRedirect, false, 1705, new Class[] { View.class }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] { v }, this, patchRedirect, false, 1705, new Class[] { View.class }, Void.TYPE);
            return;
        }

        // The holder's feedItem is read at tap time, so a holder that was bound again acts on its
        // newest item.
        if (owner.feedItem.checked)
        {
            ToastManager.showStickyResource(owner.context, 2, R.string.fake_post_click);
            return;
        }
        else
        {
            owner.openDetail(this.owner.feedItem);
        }
    }
}
