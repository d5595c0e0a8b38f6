/*
 * Single-line name editor built on ChangeTextFragment. It selects the single-line layout, an empty
 * hint and a 20-character limit, and narrows the input view's input type and filters in bindViews.
 * validate accepts text only when it has at least two characters and the network is reachable, and
 * it shows a toast in each failing case.
 */
package com.ss.android.essay.base.user;

import android.view.Gravity;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.BaseAppData;

public class ChangeNameFragment extends ChangeTextFragment {
   public static ChangeQuickRedirect patchRedirect34;

   @Override
   public int getLayoutId() {
      return R.layout.change_text_fragment_single_line;
   }

   @Override
   public String getHint() {
      return "";
   }

   @Override
   public int getMaxLength() {
      return 20;
   }

   @Override
   public void bindViews() {
      // The base bindViews runs first so that inputView exists before its input type and the app's
      // user-name filters are applied to it.
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect34, false, 4220, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect34, false, 4220, new Class[0], Void.TYPE);
      } else {
         super.bindViews();
         this.inputView.setInputType(1);
         this.inputView.setFilters(BaseAppData.getUserNameFilter());
      }
   }

   @Override
   public boolean validate() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect34, false, 4221, new Class[0], Boolean.TYPE)) {
         return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect34, false, 4221, new Class[0], Boolean.TYPE)).booleanValue();
      } else if(!StringUtils.isEmpty(this.getInputText()) && this.getInputText().length() != 1) {
         // The network is checked only after the length, so an offline user who typed a single
         // letter sees the length message, not the no-connection one.
         if(!NetworkUtils.isNetworkAvailable(this.getContext())) {
            UIUtils.displayToast(this.getContext(), R.string.ss_error_no_connections, Gravity.CENTER);
            return false;
         } else {
            return true;
         }
      } else {
         UIUtils.displayToast(this.getContext(), R.string.name_too_short);
         return false;
      }
   }
}
