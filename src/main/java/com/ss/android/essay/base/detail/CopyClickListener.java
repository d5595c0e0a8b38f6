/*
 * The copy action for CommentDeleteDialog. It logs a long-press copy event whose category depends
 * on the dialog's source, puts the dialog's copyText on the clipboard, shows a toast and closes
 * the dialog. It reads the dialog's fields at click time, so the text copied is whatever
 * setActions stored most recently.
 */
package com.ss.android.essay.base.detail;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.clipboard.ClipboardUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;

public class CopyClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final CommentDeleteDialog dialog;

    CopyClickListener(CommentDeleteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this,patchRedirect,false,810,new Class[]{View.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{v},this,patchRedirect,false,810,new Class[]{View.class},void.class);
        }else {
            // Source 0 and source 1 log under different categories. Any other source skips logging
            // but still copies.
            if (dialog.source == 0)
                AppLogProxy.getInstance().onEvent(dialog.getContext(), "xiangping", "long_press_copy");
            else if (dialog.source == 1) {
                AppLogProxy.getInstance().onEvent(dialog.getContext(), "comment_detail", "long_press_copy");
            }
            ClipboardUtils.copyText(dialog.getContext(), dialog.copyText, dialog.copyText);
            UIUtils.displayToast(dialog.getContext(), R.string.toast_copy);
            // The dialog closes once the text is copied and the toast has been requested.
            dialog.dismiss();
        }
    }
}
