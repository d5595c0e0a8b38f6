/*
 * Opens an in-app browser page for the tapped essay when the operation entry is clicked.
 * OperationEntryHolder creates one per bind with that essay and supplies the Context used to start
 * BrowserActivity.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.activity.BrowserActivity;

public class AdminEntryClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect quickRedirect;

    final OperationEntryHolder operationHolder;
    final Essay essay;

    AdminEntryClickListener(final OperationEntryHolder operationHolder, final Essay essay) {
        this.operationHolder = operationHolder;
        this.essay = essay;
    }

    @Override
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, 1709, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, 1709, new Class[]{View.class}, void.class);
            return;
        }
        final Intent intent = new Intent(operationHolder.context, BrowserActivity.class);
        // The essay's item key is appended as the group_id query value of the admin page address.
        intent.setData(Uri.parse("https://admin.example/siteadmin/admin_article/?group_id=" + essay.getItemKey()));
        operationHolder.context.startActivity(intent);
    }

}
