/*
 * A ThreadPlus that, when run, writes the stats of the essay given at construction through the
 * owning DetailFeedController's dbHelper. This keeps the database write off the caller's thread.
 * It does nothing else and reports nothing back.
 */
package com.ss.android.essay.base.detail.ui;

import com.bytedance.common.utility.concurrent.ThreadPlus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

public class EssayLoadThread extends ThreadPlus {
  public static ChangeQuickRedirect patchRedirect;
  final Essay essay;
  final DetailFeedController owner;

  EssayLoadThread(DetailFeedController paramDetailFeedController, Essay paramEssay)
  {
    this.owner = paramDetailFeedController;
    this.essay = paramEssay;
  }

  @Override
  public void run()
  {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1017, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1017, new Class[0], Void.TYPE);
      return;
    }
    this.owner.dbHelper.updateEssayStats(this.essay);
  }
}
