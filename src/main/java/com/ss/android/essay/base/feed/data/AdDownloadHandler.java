/*
 * Carries one ad's download tag, label, contexts and tracking values, all fixed at construction,
 * into the three callbacks of AppTipInfo.TipCallback. Confirming starts the download, binds the
 * returned download id to the status listener, then writes two or three log events in a set order.
 * The secondary button and a dialog cancel each write a "download_cancel" event under the main
 * category, and also under the secondary one when it is set. Every callback first lets PatchProxy
 * take over the call and skips its own body if it does.
 */
package com.ss.android.essay.base.feed.data;

import android.content.Context;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdDownloadController;
import com.ss.android.essay.module.ad.AdEventIdCache;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.AppTipInfo;

import org.json.JSONObject;

/** 下载提示框的回调：确认时开始下载并上报事件，取消时上报取消事件。*/
public final class AdDownloadHandler implements AppTipInfo.TipCallback {
	/**
	 * Shared patch handle. When PatchProxy.isSupport reports a replacement for a method, the call
	 * is dispatched to it and the method body never runs.
	 */
	public static ChangeQuickRedirect redirect;

	final Context context;
	final String label;
	final String tag;
	final Context appContext;
	final AdDownloadController.DownloadStatusListener adInfo;
	final JSONObject extras;
	final String category;
	final String refer;
	final long adId;
	final long extValue;
	final JSONObject extJson;
	/**
	 * adType and modelId are used only to build the extra data of the second confirm event.
	 */
	final int adType;
	final long modelId;
	final String eventTag;
	final String secondaryCategory;

	AdDownloadHandler(String tag, String label, Context context,
			Context appContext,
			AdDownloadController.DownloadStatusListener adInfo, JSONObject extras, String category,
			String refer, long adId, long extValue, JSONObject extJson,
			int adType, long modelId, String eventTag, String secondaryCategory) {
		this.tag = tag;
		this.label = label;
		this.context = context;
		this.appContext = appContext;
		this.adInfo = adInfo;
		this.extras = extras;
		this.category = category;
		this.refer = refer;
		this.adId = adId;
		this.extValue = extValue;
		this.extJson = extJson;
		this.adType = adType;
		this.modelId = modelId;
		this.eventTag = eventTag;
		this.secondaryCategory = secondaryCategory;
	}

	@Override
	public void onPrimary() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1816,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false,
					1816, new Class[0], void.class);
			return;
		}

		// The controller binds to the id returned here, so the listener can only be attached after
		// the download is started.
		long downloadId = AppUtil.startDownload(tag, label, context, true);
		DownloadController.getInstance(appContext).bindListener(downloadId, adInfo, extras);
		// First event: refer is the label and the raw extJson is sent.
		AppLogProxy.getInstance().onEvent(context, category, this.refer, adId, extValue, extJson);

		// Second event swaps extJson for data built from adType, modelId, category and eventTag.
		JSONObject extra = 
				AdEventIdCache.getInstance().buildAdExtraData(adType, 
						this.modelId, 
						category, 
						eventTag, 
						extJson, false);
		AppLogProxy.getInstance().onEvent(context, category, eventTag, adId, extValue, extra);
		// Only a non-empty secondary category gets the third event, which reuses refer and the raw
		// extJson rather than the built extra.
		if (!StringUtils.isEmpty(this.secondaryCategory))
			AppLogProxy.getInstance().onEvent(context, this.secondaryCategory, this.refer, adId, extValue, this.extJson);
	}

	@Override
	public void onSecondary() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1817,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false,
					1817, new Class[0], void.class);
			return;
		}

		// Sends the same two events as onCancel, so the secondary button and a dismissal are
		// logged the same way.
		AppLogProxy.getInstance().onEvent(context, category, "download_cancel", this.adId, this.extValue, this.extJson);
		if (!StringUtils.isEmpty(this.secondaryCategory))
			AppLogProxy.getInstance().onEvent(context, this.secondaryCategory,  "download_cancel", this.adId, this.extValue, this.extJson);
	}

	@Override
	public void onCancel() {
		if (PatchProxy.isSupport(new Object[0], this, redirect, false, 1818,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, redirect, false,
					1818, new Class[0], void.class);
			return;
		}

		AppLogProxy.getInstance().onEvent(context, category, "download_cancel", this.adId, this.extValue, this.extJson);
		if (!StringUtils.isEmpty(this.secondaryCategory))
			AppLogProxy.getInstance().onEvent(context, this.secondaryCategory,  "download_cancel", this.adId, this.extValue, this.extJson);
	}
}
