/*
 * Shared listener for the platform login buttons. It reads the platform name from the clicked
 * view's tag, which bindPlatformButton set, and starts that login only when the agreement checkbox
 * is ticked; otherwise it shows the need-agreement toast.
 */
package com.ss.android.essay.base.user;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.baseview.feed.toast.ToastManager;

public class PlatformLoginClickListener implements View.OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final LoginFragment fragment;

   PlatformLoginClickListener(LoginFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 4290, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 4290, new Class[]{View.class}, Void.TYPE);
      } else if(this.fragment.agreeCheckBox.isChecked()) {
         // The tag is cast to String, and a view without a tag passes null to loginWithPlatform.
         this.fragment.loginWithPlatform((String)view.getTag());
      } else {
         ToastManager.showSimpleResourceDefault(this.fragment.getActivity(), R.string.need_agree_protocal);
      }

   }
}
