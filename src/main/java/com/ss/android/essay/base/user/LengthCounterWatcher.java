/*
 * Text watcher that rewrites the owning ChangeTextFragment's remaining-count label after every
 * edit, as maxLength minus the current length.
 */
package com.ss.android.essay.base.user;

import android.text.Editable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.baseview.feed.text.SimpleTextWatcher;

public class LengthCounterWatcher extends SimpleTextWatcher {
  public static ChangeQuickRedirect patchRedirect;


    final ChangeTextFragment owner;

    LengthCounterWatcher(ChangeTextFragment changeTextFragment) {
        this.owner = changeTextFragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
      if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 4214, new Class[]{Editable.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 4214, new Class[]{Editable.class}, void.class);
        return;
      }
        // With maxLength 100 and 37 characters the label shows 63. maxLength is read from the
        // fragment, where bindViews sets it before adding this watcher.
        owner.leftCountView.setText(String.valueOf(owner.maxLength - s.length()));
    }
}
