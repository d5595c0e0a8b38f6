/*
 * Single-line name editor with a 10-character count, a hint and the app's user-name input filters.
 * validate rejects empty and one-character input with a too-short toast, then rejects with a
 * centered toast when offline, and passes otherwise.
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

public class SingleLineChangeFragment extends ChangeTextFragment {
  public static ChangeQuickRedirect patchRedirect33;

    @Override
    public int getLayoutId() {
        return R.layout.change_text_fragment_single_line;
    }

    @Override
    public String getHint() {
      return PatchProxy.isSupport(new Object[0], this, patchRedirect33, false, 4211, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect33, false, 4211, new Class[0], String.class) : getString(R.string.hotsoon_lint);
    }

    @Override
    public int getMaxLength() {
        // Sets the remaining count: 10 minus the text length, so "abcd" shows 6.
        return 10;
    }

    @Override
    public void bindViews() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect33, false, 4212, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect33, false, 4212, new Class[0], void.class);
        return;
      }
        // The filters are set after super.bindViews has prefilled the field, and they replace any
        // filters the layout set.
        super.bindViews();
        inputView.setFilters(BaseAppData.getHSUserNameFilter());
    }

    @Override
    public boolean validate() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect33, false, 4213, new Class[0], boolean.class)) {
        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect33, false, 4213, new Class[0], boolean.class);
      }
        // "" and "a" fail here, while "ab" goes on to the network check.
        if (StringUtils.isEmpty(getInputText()) || getInputText().length() == 1) {
            UIUtils.displayToast(getContext(), R.string.name_too_short);
            return false;
        }
        // Length is checked before connectivity, so a too-short name is reported as such even when
        // offline.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            UIUtils.displayToast(getContext(), R.string.ss_error_no_connections, Gravity.CENTER);
            return false;
        }
        return true;
    }
}
