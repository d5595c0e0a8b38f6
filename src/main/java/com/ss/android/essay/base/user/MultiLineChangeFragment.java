/*
 * Multi-line text editor with a 100-character count, a description hint and the app's description
 * input filters. Validation checks only for a network connection; the text itself is not examined,
 * so empty input passes.
 */
package com.ss.android.essay.base.user;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.BaseAppData;

public class MultiLineChangeFragment extends ChangeTextFragment {//个人描述

  public static ChangeQuickRedirect patchRedirect32;
    @Override
    public int getLayoutId() {
        return R.layout.change_text_fragment_multi_line;
    }

    @Override
    public String getHint() {
      return PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, 4204, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, 4204, new Class[0], String.class) : getString(R.string.description_additional_lint);
    }

    @Override
    public int getMaxLength() {
        // Sets the remaining count in bindViews: 100 minus the text length, so a 40-character text
        // shows 60.
        return 100;
    }

    @Override
    public void bindViews() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, 4205, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, 4205, new Class[0], void.class);
        return;
      }
        // super.bindViews runs first so that inputView is bound and prefilled before the filters
        // replace the field's filter list.
        super.bindViews();
        inputView.setFilters(BaseAppData.getDescriptionFilter());
    }

    @Override
    public boolean validate() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect32, false, 4206, new Class[0], boolean.class)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect32, false, 4206, new Class[0], boolean.class);
      }
        // When offline, a toast with an icon is shown and false is returned.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            UIUtils.displayToastWithIcon(getContext(), R.drawable.close_popup_textpage, R.string.ss_error_no_connections);
            return false;
        }
        return true;
    }
}
