/*
 * Confirm callback for an ad download whose DownloadInfo is already known. It applies the action
 * for the record's status and binds the status listener when the record has a usable id. It then
 * logs one event whose label AdUtils derives from the record and the ad type. The secondary and
 * cancel callbacks do nothing.
 */
package com.ss.android.essay.base.feed.data;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdDownloadController;
import com.ss.android.essay.module.ad.AdEventIdCache;
import com.ss.android.newmedia.dialog.AppTipInfo;

import org.json.JSONObject;

public final class AdDownloadTask implements AppTipInfo.TipCallback {
	public static ChangeQuickRedirect redirect;
	final Context context;
	final DownloadController.DownloadInfo downloadModel;
	final AdDownloadController.DownloadStatusListener adInfo;
	final JSONObject extras;
	final Context appContext;
	final int adType;
	final long adId;
	final String tag;
	final JSONObject extJson;
	final long extValue;
	final long logId;

	AdDownloadTask(Context context, DownloadController.DownloadInfo downloadModel,
			AdDownloadController.DownloadStatusListener adInfo,
			JSONObject extras, Context appContext, int adType, long adId,
			String tag, JSONObject extJson, long extValue, long logId) {
		this.context = context;
		this.downloadModel = downloadModel;
		this.adInfo = adInfo;
		this.extras = extras;
		this.appContext = appContext;
		this.adType = adType;
		this.adId = adId;
		this.tag = tag;
		this.extJson = extJson;
		this.extValue = extValue;
		this.logId = logId;
	}

	@Override
	public void onPrimary() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1819,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false,
					1819, new Class[0], void.class);
			return;
		}

		DownloadController.handleStatusAction(this.context,
				this.downloadModel.status, this.downloadModel.id);
		// Negative ids are not bound; the status action above and the log below still run.
		if (this.downloadModel.id >= 0)
			DownloadController.getInstance(this.context).bindListener(
					this.downloadModel.id, this.adInfo, this.extras);

		// This local tag shadows the field: this.tag stays the event category while tag becomes
		// the event label.
		String tag = AdUtils.getDownloadEventTag(this.appContext, this.downloadModel,
				this.adType);
		JSONObject extra = 
				AdEventIdCache.getInstance().buildAdExtraData(adType, 
						this.adId, 
						this.tag, 
						tag, 
						this.extJson, false);
		// extValue and logId fill the two numeric slots in that order, with the built extra as the
		// JSON.
		AppLogProxy.getInstance().onEvent(this.appContext, this.tag, tag, this.extValue, this.logId, extra);
	}

	/**
	 * Declining or dismissing leaves the download as it is and logs nothing.
	 */
	@Override
	public void onSecondary() {}

	@Override
	public void onCancel() {}
}
