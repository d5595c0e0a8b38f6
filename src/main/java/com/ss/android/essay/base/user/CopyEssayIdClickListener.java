/*
 * Copies the profile subtitle held by the ProfileDataHolder singleton to the system clipboard and
 * confirms with a toast. It takes its context from the account fragment.
 */
package com.ss.android.essay.base.user;

import android.content.ClipboardManager;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.profile.data.ProfileDataHolder;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class CopyEssayIdClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final EssayAccountFragment accountFragment;

   CopyEssayIdClickListener(EssayAccountFragment accountFragment) {
      this.accountFragment = accountFragment;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4234, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4234, new Class[]{View.class}, Void.TYPE);
      } else {
         // The "clipboard" system service is fetched through the fragment's context, so the
         // fragment must be attached when clicked. The text-only setText API is used.
         ClipboardManager clipboardManager = (ClipboardManager)this.accountFragment.getContext().getSystemService("clipboard");
         // Whatever getSubtitle returns at the moment of the click is copied; the holder is not
         // reloaded here.
         clipboardManager.setText(ProfileDataHolder.getInstance().getSubtitle());
         ToastManager.showResource(this.accountFragment.getContext(), R.string.account_essay_id_copied);
      }
   }
}
