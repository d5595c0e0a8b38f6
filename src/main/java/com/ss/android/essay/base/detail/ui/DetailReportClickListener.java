/*
 * Starts the report screen for the essay shown on the detail screen. It builds the report options
 * from the default item ids and type codes, and stores them in the shared app data where the
 * report screen can read them. The essay's item id and a report type are passed through the intent
 * extras.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.report.ReportActivity;
import com.ss.android.essay.base.report.ReportBaseActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import java.util.List;

public class DetailReportClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect patchRedirect;
    final DetailActivity activity;

    DetailReportClickListener(DetailActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onClick(View arg0) {
        if (PatchProxy.isSupport(new Object[]{arg0}, this, patchRedirect, false, 942, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arg0}, this, patchRedirect, false, 942, new Class[]{View.class}, Void.TYPE);
            return;
        }

        FeedItem item = activity.dataManager.getCurrentItem();
        if (null != item && item.essay != null) {
            Essay detailItem = item.essay;
            // Report type 3 is used for a plain essay and 4 when the essay is an EssayAd; for
            // example, an EssayAd item sends bundle_type 4.
            int type = 3;
            if (detailItem instanceof EssayAd) {
                type = 4;
            }
            List<ReportBaseActivity.ReportOption> reportItems = ReportBaseActivity.buildOptions(activity,
                    ReportBaseActivity.defaultReportItemIds, ReportBaseActivity.reportTypeCodes);
            // The options are set on app data before the activity starts, so they are in place
            // when the report screen opens.
            activity.appData.setReportItems(reportItems);
            Intent report = new Intent(activity, ReportActivity.class);
            report.putExtra("bundle_id", detailItem.mItemId);
            report.putExtra("bundle_type", type);
            activity.startActivity(report);
        }

    }

}
