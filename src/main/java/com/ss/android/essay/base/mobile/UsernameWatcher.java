/*
 * Text watcher on the name field that keeps the finish button enabled only while the field holds
 * at least one character. The two earlier callbacks are empty; all the work happens after each
 * edit.
 */
package com.ss.android.essay.base.mobile;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UsernameWatcher implements TextWatcher {
   public static ChangeQuickRedirect changeQuickRedirect;
   final EditProfileActivity activity;

   UsernameWatcher(EditProfileActivity activity) {
      this.activity = activity;
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public void afterTextChanged(Editable editable) {
      if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, false, 2991, new Class[]{Editable.class}, void.class)) {
         PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, false, 2991, new Class[]{Editable.class}, void.class);
      } else if (this.activity.usernameInput != null && !TextUtils.isEmpty(this.activity.usernameInput.getText())) {
         this.activity.finishButton.setEnabled(true);
      } else {
         this.activity.finishButton.setEnabled(false);
      }
   }
}
