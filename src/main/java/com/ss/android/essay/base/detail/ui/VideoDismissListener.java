/*
 * When a dialog over an essay on the detail page is dismissed, this posts a ResumeVideoEvent on
 * the default EventBus if the essay is a video. For any other essay, dismissal triggers nothing
 * here. The activity reference is stored but not read.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.preview.ResumeVideoEvent;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

import de.greenrobot.event.EventBus;

public class VideoDismissListener implements DialogInterface.OnDismissListener {
  public static ChangeQuickRedirect patchRedirect;
  final DetailActivity activity;
  final Essay essay;

  VideoDismissListener(DetailActivity paramDetailActivity, Essay paramEssay)
  {
    this.activity = paramDetailActivity;
    this.essay = paramEssay;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (PatchProxy.isSupport(new Object[]{dialog}, this, patchRedirect, false, 944, new Class[]{DialogInterface.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{dialog}, this, patchRedirect, false, 944, new Class[]{DialogInterface.class}, Void.TYPE);
      return;
    }
    // mIsVideo is read when the dialog is dismissed, not when the listener is built.
    if (this.essay.mIsVideo)
      EventBus.getDefault().post(new ResumeVideoEvent());
  }
}
