/*
 * One click handler shared by several views of a "my essay" header. It dispatches on the clicked
 * view's id to delete, open help, open the detail page, or toggle deletion selection. When the
 * essay is marked checked, a toast blocks the later actions.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.preview.DeleteEssayEvent;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import de.greenrobot.event.EventBus;

public class EssayItemClickListener
    implements View.OnClickListener {
  public static ChangeQuickRedirect patchRedirect;
  final MyEssayHeaderItem.MyEssayHeaderHolder listener;
  final FeedItem essay;

  EssayItemClickListener(MyEssayHeaderItem.MyEssayHeaderHolder holder, FeedItem essay) {
    this.listener = holder;
    this.essay = essay;
  }

  @Override
  public void onClick(View view) {
    if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 1620, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 1620, new Class[]{View.class}, Void.TYPE);
      return;
    }
    // This branch does not return, so after posting the delete event the checked test below still
    // runs and may show the toast.
    if (view.getId() == R.id.delete_essay) {
      EventBus.getDefault().post(new DeleteEssayEvent(this.essay));
    }
    // Checked essays stop here, so help, detail and the selector toggle never run for them.
    if (essay.checked) {
      ToastManager.showStickyResource(listener.context, 2, R.string.fake_post_click);
      return;
    }
    if (view.getId()== R.id.post_layout) {
      this.listener.openHelp();
      return;
    }
    if (view.getId() == R.id.list_item_top_bar) {
      this.listener.openDetail(this.essay);
      return;
    }
    // Ids matching none of the branches fall through with no effect.
    if (view.getId() == R.id.btn_selector) {
      this.listener.toggleDelete(this.essay);
    }
  }
}
