/*
 * Routes a tap on a feed ad to one action (an app deep link, the phone dialer, the in-app browser
 * or an external viewer, or an app download) and reports what happened as AppLogProxy events. Most
 * events first pass their extra JSON through AdEventIdCache.buildAdExtraData, and the result is
 * often fed into the next event so later events build on earlier ones. The integer from code picks
 * the event tags and decides which events fire. handleDownloadAdClick is the main entry for
 * download ads: it falls back to openAdWebPage when there is no download URL, and uses
 * getDownloadStatusText and showDownloadDialog when the user must confirm. Before a page launch,
 * openAdWebPage and openAppAdWebPage set the shared AppData hasEnterH5Ad flag, and they clear it
 * if the launch throws.
 */
package com.ss.android.essay.base.feed.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdDownloadController;
import com.ss.android.essay.base.feed.adapter.multipart.ad.AdStateChangedEvent;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.module.ad.AdDownloadEventBuilder;
import com.ss.android.essay.module.ad.AdEventIdCache;
import com.ss.android.essay.module.ad.AdUrlOpener;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.dialog.AppTipInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class AdClickHelper {
	/**
	 * Patch redirect that every method in this class hands to PatchProxy before running its own
	 * body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Tries to open openUrl directly and returns true only if AdUrlOpener handled it; webUrl is
	 * not used here, so the caller must do any web fallback when this returns false.
	 */
	public static boolean tryOpenByOpenUrl(Context context, String openUrl, String webUrl, long adId, String logExtra, boolean isColor, boolean hasColorFlag) {
		// When PatchProxy reports a patch for this method, the patched result is returned and the
		// body below is skipped; every method in this class starts with the same guard.
		if (PatchProxy.isSupport(new Object[]{context, openUrl, webUrl, new Long(adId), logExtra, new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1823, new Class[]{Context.class, String.class, String.class, Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{context, openUrl, webUrl, new Long(adId), logExtra, new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1823, new Class[]{Context.class, String.class, String.class, Long.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Boolean.TYPE);
		}
		if (TextUtils.isEmpty((CharSequence)openUrl)) {
			return false;
		}
		JSONObject extra = new JSONObject();
		// A JSONException is swallowed, so extra keeps whatever keys were put before the failure
		// and the events below still fire.
		try {
			extra.put("log_extra", (Object)logExtra);
			extra.put("is_ad_event", "1");
			if (hasColorFlag) {
				int colorValue = isColor ? 1 : 0;
				extra.put("is_color", colorValue);
			}
		}
		catch (JSONException e) {
		}
		// Links with this scheme return false before any event is logged, so unlike a failed open
		// below, no open_url_h5 event is recorded.
		if (openUrl.startsWith("jdsdk://")) {
			return false;
		}
		if (AdUrlOpener.openAdUrl(context, openUrl, adId, logExtra)) {
			// The click and open_url_app events share one enriched extra, while the failure event
			// below gets the raw extra without buildAdExtraData.
			JSONObject eventExtra = AdEventIdCache.getInstance().buildAdExtraData(1, adId, "embeded_ad", "click", extra, false);
			AppLogProxy.getInstance().onEvent(context, "embeded_ad", "click", adId, 0L, eventExtra);
			AppLogProxy.getInstance().onEvent(context, "embeded_ad", "open_url_app", adId, 0L, eventExtra);
			return true;
		}
		AppLogProxy.getInstance().onEvent(context, "embeded_ad", "open_url_h5", adId, 0L, extra);
		return false;
	}

	/**
	 * Logs the click events for a phone ad, then opens the dialer with the number filled in; an
	 * empty number does nothing and logs nothing.
	 */
	public static void callAdPhone(Context context, String phoneNumber, long adId, long extValue, JSONObject extra, int from, boolean clickLogged) {
		if (PatchProxy.isSupport(new Object[]{context, phoneNumber, new Long(adId), new Long(extValue), extra, new Integer(from), new Byte(clickLogged ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1824, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, phoneNumber, new Long(adId), new Long(extValue), extra, new Integer(from), new Byte(clickLogged ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1824, new Class[]{Context.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty((CharSequence)phoneNumber)) {
			return;
		}
		// For example, from 2 gives detail_call, 6 gives feed_call, 5 gives video_end_ad, and any
		// other value keeps embeded_ad.
		String eventTag = "embeded_ad";
		if (from == 2) {
			eventTag = "detail_call";
		} else if (from == 6) {
			eventTag = "feed_call";
		} else if (from == 5) {
			eventTag = "video_end_ad";
		}
		// from 6 never logs a separate click here, and from 5 logs one only below and only if the
		// caller has not already done so.
		if (from != 6 && from != 5) {
			JSONObject clickExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, "click", extra, false);
			AppLogProxy.getInstance().onEvent(context, eventTag, "click", adId, extValue, clickExtra);
			// Reassigning extra chains the enriched data, so the click_call extra below is built
			// on top of the click extra.
			extra = clickExtra;
		}
		if (from == 5 && !clickLogged) {
			JSONObject videoEndExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, "click", extra, false);
			AppLogProxy.getInstance().onEvent(context, eventTag, "click", adId, extValue, videoEndExtra);
			extra = videoEndExtra;
		}
		// click_call is always logged, even if the dialer cannot be started afterwards.
		JSONObject callExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, "click_call", extra, false);
		AppLogProxy.getInstance().onEvent(context, eventTag, "click_call", adId, extValue, callExtra);
		Uri uri = Uri.parse((String)("tel:" + phoneNumber));
		// ACTION_DIAL only shows the number in the dialer; it does not place the call.
		Intent intent = new Intent("android.intent.action.DIAL", uri);
		intent.setFlags(268435456);
		// A device with no dialer is ignored silently, and the events above stay logged.
		try {
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Opens url in the in-app browser (http links) or an external viewer (other links), then logs
	 * click events; a null context does nothing, but an empty url still logs the events.
	 */
	public static void openAdWebPage(Context context, String url, String title, long adId, int orientation, boolean useAnim, boolean useSwipe, String tag, String label, String logExtra, long extValue, int from, boolean isColor, boolean clickLogged, boolean hasColorFlag) {
		if (PatchProxy.isSupport(new Object[]{context, url, title, new Long(adId), new Integer(orientation), new Byte(useAnim ? (byte) 1 : (byte) 0), new Byte(useSwipe ? (byte) 1 : (byte) 0), tag, label, logExtra, new Long(extValue), new Integer(from), new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(clickLogged ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1825, new Class[]{Context.class, String.class, String.class, Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, url, title, new Long(adId), new Integer(orientation), new Byte(useAnim ? (byte) 1 : (byte) 0), new Byte(useSwipe ? (byte) 1 : (byte) 0), tag, label, logExtra, new Long(extValue), new Integer(from), new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(clickLogged ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1825, new Class[]{Context.class, String.class, String.class, Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, String.class, String.class, Long.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (context == null) {
			return;
		}
		if (!StringUtils.isEmpty((String)url)) {
			try {
				// Set before the launch so it is already true when the page starts; the catch
				// below turns it back off if any launch step throws.
				AppData.inst().setHasEnterH5Ad(true);
				if (AppUtil.isHttpUrl(url)) {
					Intent intent = new Intent(context, SimpleBrowserActivity.class);
					intent.putExtra("use_anim", useAnim);
					intent.putExtra("use_swipe", useSwipe);
					intent.putExtra("bundle_is_from_app_ad", true);
					intent.putExtra("hide_more", false);
					// This rewrite happens only in the http branch and changes from for the
					// logging below as well, so from 7 ends up handled as 8.
					if (from == 7) {
						from = 8;
					}
					intent.putExtra("bundle_app_ad_from", from);
					if (!StringUtils.isEmpty((String)title)) {
						intent.putExtra("title", title);
					}
					intent.putExtra("orientation", orientation);
					intent.putExtra("bundle_user_webview_title", true);
					intent.putExtra("ad_id", adId);
					intent.putExtra("bundle_download_app_log_extra", logExtra);
					intent.setData(Uri.parse((String)url));
					context.startActivity(intent);
					// The slide transition needs an Activity, so a plain Context gets the default
					// animation.
					if (context instanceof Activity && (useAnim || useSwipe)) {
						((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else {
					Uri uri = Uri.parse((String)url);
					context.startActivity(new Intent("android.intent.action.VIEW", uri));
				}
			}
			catch (Exception e) {
				AppData.inst().setHasEnterH5Ad(false);
			}
		}
		String eventTag;
		// A caller tag overrides the from mapping; with no tag, from 2 gives detail_ad, 5 gives
		// video_end_ad and the rest give embeded_ad.
		if (StringUtils.isEmpty((String)tag)) {
			if (from == 2) {
				eventTag = "detail_ad";
			} else if (from == 5) {
				eventTag = "video_end_ad";
			} else {
				eventTag = "embeded_ad";
			}
		} else {
			eventTag = tag;
		}
		String eventLabel;
		if (StringUtils.isEmpty((String)label)) {
			eventLabel = "click";
		} else {
			eventLabel = label;
		}
		JSONObject extra = null;
		try {
			// With an empty logExtra, extra stays null and the events carry only what
			// buildAdExtraData adds.
			if (!StringUtils.isEmpty((String)logExtra)) {
				extra = new JSONObject();
				extra.put("log_extra", (Object)logExtra);
				extra.put("is_ad_event", "1");
				if (hasColorFlag) {
					int colorValue = isColor ? 1 : 0;
					extra.put("is_color", colorValue);
				}
			}
		}
		catch (Exception e) {
			extra = null;
		}
		// Trace: from 5 with clickLogged true skips both click blocks and logs only ad_click; a
		// color ad with from 0 skips the click but still logs ad_click.
		if (from != 5 && !isColor) {
			extra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, eventLabel, extra, false);
			AppLogProxy.getInstance().onEvent(context, eventTag, eventLabel, adId, extValue, extra);
		}
		if (from == 5 && !clickLogged) {
			extra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, eventLabel, extra, false);
			AppLogProxy.getInstance().onEvent(context, eventTag, eventLabel, adId, extValue, extra);
		}
		// ad_click is logged for every from except 2, 7 and 8, using whatever extra the earlier
		// blocks left.
		if (from != 2 && from != 7 && from != 8) {
			AppLogProxy.getInstance().onEvent(context, eventTag, "ad_click", adId, extValue, extra);
		}
	}

	// Opens the installed app if possible, otherwise starts, resumes or confirms the download, or falls back to the web page.
	public static void handleDownloadAdClick(Context context, DownloadController.DownloadInfo downloadInfo, AdDownloadController.DownloadStatusListener listener, String openUrl, String packageName, String downloadUrl, String webUrl, long adId, String appName, String label, String tag, long extValue, JSONObject extra, boolean confirmDownload, int from, boolean clickLogged, String downloadSource, boolean isColor, boolean hasColorFlag) {
		if (PatchProxy.isSupport(new Object[]{context, downloadInfo, listener, openUrl, packageName, downloadUrl, webUrl, new Long(adId), appName, label, tag, new Long(extValue), extra, new Byte(confirmDownload ? (byte) 1 : (byte) 0), new Integer(from), new Byte(clickLogged ? (byte) 1 : (byte) 0), downloadSource, new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1826, new Class[]{Context.class, DownloadController.DownloadInfo.class, AdDownloadController.DownloadStatusListener.class, String.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class, String.class, Long.TYPE, JSONObject.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, downloadInfo, listener, openUrl, packageName, downloadUrl, webUrl, new Long(adId), appName, label, tag, new Long(extValue), extra, new Byte(confirmDownload ? (byte) 1 : (byte) 0), new Integer(from), new Byte(clickLogged ? (byte) 1 : (byte) 0), downloadSource, new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1826, new Class[]{Context.class, DownloadController.DownloadInfo.class, AdDownloadController.DownloadStatusListener.class, String.class, String.class, String.class, String.class, Long.TYPE, String.class, String.class, String.class, Long.TYPE, JSONObject.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (context == null) {
			return;
		}
		// Defaults are embeded_ad and feed_download_ad; from 2 changes both, with detail_ad as the
		// download tag only when no download record exists, and from 5 changes just the download
		// tag.
		String eventTag = "embeded_ad";
		String downloadTag = "feed_download_ad";
		if (from == 2) {
			eventTag = "detail_ad";
			downloadTag = downloadInfo == null ? "detail_ad" : "detail_download_ad";
		} else if (from == 5) {
			downloadTag = "video_end_ad";
		}
		// If the app can be opened by openUrl or packageName, this branch ends the method, so no
		// download or web fallback is tried.
		if (AppUtil.handleOpenUrl(context, openUrl, packageName)) {
			EventBus.getDefault().post(new AdStateChangedEvent(System.currentTimeMillis()));
			// The state-change event is posted first, but click_open is logged only when the
			// package is actually installed.
			if (!AdUtils.isAppInstalled(context, packageName)) return;
			if (from == 2) {
				downloadTag = "detail_download_ad";
			}
			JSONObject openExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, downloadTag, "click_open", extra, false);
			// from 8 logs click_open_detail instead of click_open.
			if (from == 8) {
				AppLogProxy.getInstance().onEvent(context, downloadTag, "click_open_detail", adId, extValue, openExtra);
				return;
			}
			AppLogProxy.getInstance().onEvent(context, downloadTag, "click_open", adId, extValue, openExtra);
			return;
		}
		JSONObject clickExtra = extra;
		// A click is logged only when there is no download record yet, and it is skipped only in
		// the case from 5 with clickLogged true.
		if (downloadInfo == null && (!clickLogged || from != 5)) {
			JSONObject builtExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, "click", clickExtra, false);
			AppLogProxy.getInstance().onEvent(context, eventTag, "click", adId, extValue, builtExtra);
			clickExtra = builtExtra;
		}
		// downloadExtra is bound to the download listener, and clickExtra carries into the later
		// download events.
		JSONObject downloadExtra = AdDownloadEventBuilder.buildEventJson(adId, from, clickExtra, openUrl, packageName);
		// startLabel is used only by the confirmation handler built below for a new download.
		String startLabel = from == 6 ? "click_start_detail" : "click_start";
		// With no download URL the ad falls back to webUrl, and openAdWebPage then does its own
		// click and ad_click logging under its own from rules; with neither URL nothing more
		// happens.
		if (StringUtils.isEmpty((String)downloadUrl)) {
			if (StringUtils.isEmpty((String)webUrl)) return;
			AdClickHelper.openAdWebPage(context, webUrl, appName, adId, 0, true, true, eventTag, null, null, extValue, from, isColor, clickLogged, hasColorFlag);
			return;
		}
		// A new download that needs confirmation waits behind a dialog; the handler starts it and
		// logs its events.
		if (confirmDownload && downloadInfo == null) {
			AdClickHelper.showDownloadDialog(context, context.getString(R.string.downloading_downloading), new AdDownloadHandler(downloadUrl, appName, context, context, listener, downloadExtra, eventTag, label, adId, extValue, clickExtra, from, adId, startLabel, tag));
			return;
		}
		if (confirmDownload && downloadInfo != null) {
			String statusText = AdClickHelper.getDownloadStatusText(context, downloadInfo.status);
			// Statuses without a dialog text act at once: the status action runs, the listener is
			// rebound for a valid id, and the status event is logged.
			if (TextUtils.isEmpty((CharSequence)statusText)) {
				DownloadController.handleStatusAction(context, downloadInfo.status, downloadInfo.id);
				// A negative id marks a record with no real download, so no listener is bound.
				if (downloadInfo.id >= 0L) {
					DownloadController.getInstance(context).bindListener(Long.valueOf(downloadInfo.id), listener, downloadExtra);
				}
				String eventLabel = AdUtils.getDownloadEventTag(context, downloadInfo, from);
				JSONObject eventExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, downloadTag, eventLabel, clickExtra, false);
				AppLogProxy.getInstance().onEvent(context, downloadTag, eventLabel, adId, extValue, eventExtra);
				return;
			}
			// Statuses 1, 2 and 4 show the pause or continue dialog, and the task runs only after
			// the user answers.
			AdClickHelper.showDownloadDialog(context, statusText, new AdDownloadTask(context, downloadInfo, listener, downloadExtra, context, from, adId, downloadTag, clickExtra, adId, extValue));
			return;
		}
		// Without confirmation the event is logged first, then the existing download is acted on
		// or a new one is started.
		String eventLabel = AdUtils.getDownloadEventTag(context, downloadInfo, from);
		JSONObject eventExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, downloadTag, eventLabel, clickExtra, false);
		AppLogProxy.getInstance().onEvent(context, downloadTag, eventLabel, adId, extValue, eventExtra);
		if (downloadInfo != null) {
			DownloadController.handleStatusAction(context, downloadInfo.status, downloadInfo.id);
			if (downloadInfo.id < 0L) return;
			DownloadController.getInstance(context).bindListener(Long.valueOf(downloadInfo.id), listener, downloadExtra);
			return;
		}
		// The listener is bound to whatever id startDeeplinkDownload returns, with no check of
		// that id.
		long downloadId = AppUtil.startDeeplinkDownload(adId, openUrl, packageName, downloadSource, from, downloadUrl, appName, context, null);
		DownloadController.getInstance(context).bindListener(Long.valueOf(downloadId), listener, downloadExtra);
		// A caller tag adds one more event with the caller label, only for newly started
		// downloads.
		if (StringUtils.isEmpty((String)tag)) return;
		JSONObject tagExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, tag, label, clickExtra, false);
		AppLogProxy.getInstance().onEvent(context, tag, label, adId, extValue, tagExtra);
	}

	/**
	 * Returns the dialog text for a download status, or null when the status needs no
	 * confirmation.
	 */
	public static String getDownloadStatusText(Context context, int status) {
		String text = null;
		if (PatchProxy.isSupport(new Object[]{context, new Integer(status)}, null, changeQuickRedirect, true, 1827, new Class[]{Context.class, Integer.TYPE}, String.class)) {
			text = (String)PatchProxy.accessDispatch(new Object[]{context, new Integer(status)}, null, changeQuickRedirect, true, 1827, new Class[]{Context.class, Integer.TYPE}, String.class);
			return text;
		}
		// Status 4 gives the continue text; 1 and 2 break out of the switch to the pause text; any
		// other value hits default and returns null.
		switch (status) {
			default: {
				return text;
			}
			case 4: {
				return context.getString(R.string.downloading_continue);
			}
			case 1: 
			case 2: 
		}
		return context.getString(R.string.downloading_pause);
	}

	/**
	 * Shows a themed confirmation dialog; OK, Cancel and dismissing the dialog each go to their
	 * own listener, all built around the same tipCallback.
	 */
	public static void showDownloadDialog(Context context, String message, AppTipInfo.TipCallback tipCallback) {
		if (PatchProxy.isSupport(new Object[]{context, message, tipCallback}, null, changeQuickRedirect, true, 1828, new Class[]{Context.class, String.class, AppTipInfo.TipCallback.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, message, tipCallback}, null, changeQuickRedirect, true, 1828, new Class[]{Context.class, String.class, AppTipInfo.TipCallback.class}, Void.TYPE);
			return;
		}
		AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
		builder.setMessage((CharSequence)message).setPositiveButton(R.string.label_ok, new StartClickListener(tipCallback)).setOnCancelListener(new DialogCancelListener(tipCallback));
		builder.setNegativeButton(R.string.label_cancel, new PauseClickListener(tipCallback));
		builder.show();
	}

	/**
	 * Like openAdWebPage, but also passes the download URL, package name, open URL and button text
	 * to the in-app browser, and always logs exactly one click event.
	 */
	public static void openAppAdWebPage(Context context, String url, String openUrl, String downloadUrl, String packageName, String title, long adId, String buttonText, int orientation, boolean useAnim, boolean useSwipe, String logExtra, long extValue, String adType, int from, boolean isColor, boolean hasColorFlag) {
		if (PatchProxy.isSupport(new Object[]{context, url, openUrl, downloadUrl, packageName, title, new Long(adId), buttonText, new Integer(orientation), new Byte(useAnim ? (byte) 1 : (byte) 0), new Byte(useSwipe ? (byte) 1 : (byte) 0), logExtra, new Long(extValue), adType, new Integer(from), new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1829, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, Long.TYPE, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, url, openUrl, downloadUrl, packageName, title, new Long(adId), buttonText, new Integer(orientation), new Byte(useAnim ? (byte) 1 : (byte) 0), new Byte(useSwipe ? (byte) 1 : (byte) 0), logExtra, new Long(extValue), adType, new Integer(from), new Byte(isColor ? (byte) 1 : (byte) 0), new Byte(hasColorFlag ? (byte) 1 : (byte) 0)}, null, AdClickHelper.changeQuickRedirect, true, 1829, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, Long.TYPE, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, String.class, Long.TYPE, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		if (context == null) {
			return;
		}
		if (!StringUtils.isEmpty((String)url)) {
			try {
				AppData.inst().setHasEnterH5Ad(true);
				if (AppUtil.isHttpUrl(url)) {
					Intent intent = new Intent(context, SimpleBrowserActivity.class);
					intent.putExtra("use_anim", useAnim);
					intent.putExtra("use_swipe", useSwipe);
					intent.putExtra("bundle_is_from_app_ad", true);
					intent.putExtra("hide_more", false);
					// These extras let the browser page offer the download or app open itself.
					intent.putExtra("bundle_download_url", downloadUrl);
					intent.putExtra("bundle_package_name", packageName);
					intent.putExtra("bundle_open_url", openUrl);
					intent.putExtra("ad_id", adId);
					if (from == 7) {
						from = 8;
					}
					intent.putExtra("bundle_app_ad_from", from);
					intent.putExtra("bundle_download_app_log_extra", logExtra);
					intent.putExtra("bundle_user_webview_title", true);
					if (!StringUtils.isEmpty((String)title)) {
						intent.putExtra("title", title);
					}
					if (!StringUtils.isEmpty((String)buttonText)) {
						intent.putExtra("bundle_button_text", buttonText);
					}
					intent.putExtra("orientation", orientation);
					intent.setData(Uri.parse((String)url));
					context.startActivity(intent);
					if (context instanceof Activity && (useAnim || useSwipe)) {
						((Activity)context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				} else {
					Uri uri = Uri.parse((String)url);
					context.startActivity(new Intent("android.intent.action.VIEW", uri));
				}
			}
			catch (Exception e) {
				AppData.inst().setHasEnterH5Ad(false);
			}
		}
		// Only from 2 changes the tag: detail_ad for app ads and detail_call for action ads; any
		// other adType keeps embeded_ad.
		String eventTag = "embeded_ad";
		if (from == 2) {
			if (EssayAd.TYPE_APP.equals(adType)) {
				eventTag = "detail_ad";
			} else if (EssayAd.TYPE_ACTION.equals(adType)) {
				eventTag = "detail_call";
			}
		}
		JSONObject extra = null;
		try {
			if (!StringUtils.isEmpty((String)logExtra)) {
				extra = new JSONObject();
				extra.put("log_extra", (Object)logExtra);
				extra.put("is_ad_event", "1");
				if (hasColorFlag) {
					int colorValue = isColor ? 1 : 0;
					extra.put("is_color", colorValue);
				}
			}
		}
		catch (Exception e) {
			extra = null;
		}
		// Unlike openAdWebPage, this click is logged whatever the values of from, isColor or a
		// custom tag.
		JSONObject clickExtra = AdEventIdCache.getInstance().buildAdExtraData(from, adId, eventTag, "click", extra, false);
		AppLogProxy.getInstance().onEvent(context, eventTag, "click", adId, extValue, clickExtra);
	}

}
