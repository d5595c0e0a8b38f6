/*
 * Collects per-playback video quality statistics in a JSONObject and hands it to a background
 * thread, which adds more detail and logs it. A caller creates an instance, which starts a record
 * through begin. It then sets the play URL, marks timestamps as playback goes on (pt, then lt or
 * vt, then et) and feeds in player info and error codes. Finally it calls onStartPlay,
 * onPlayFinished or restartWith, each of which ends in report. report passes the record to
 * ReportTask and clears the instance state, which may add client, DNS and server addresses and a
 * reachability diagnosis before writing the record to AppLog. The client and DNS addresses are
 * static and shared by all instances; ReportTask and DnsFetchTask both overwrite them.
 */
package com.ss.android.essay.base.videostats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.newmedia.BaseAppData;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatistics {

	/**
	 * Each method here other than the constructors first asks PatchProxy.isSupport whether a
	 * replacement is registered under its numeric id. If so, PatchProxy.accessDispatch runs
	 * instead and the method body is skipped.
	 */
	public static ChangeQuickRedirect patchRedirect;

	/**
	 * Starts false so that the broadcast delivered right after registering is ignored. The
	 * receiver sets it true after that first broadcast, and restartWith clears it again before
	 * re-registering.
	 */
	private boolean receiverArmed = false;

	/**
	 * Chooses which callback marks the video start: onInfo when true, onRenderStart when false.
	 * Exactly one of them ever calls markVideoStart for a given instance.
	 */
	private boolean supportsApi17 = false;

	/**
	 * Created lazily by registerConnectivityReceiver and set back to null by
	 * unregisterConnectivityReceiver, so each record gets a fresh registration.
	 */
	private ConnectivityReceiver receiver;

	/**
	 * The record currently being filled. It is null between report and the next begin; putString,
	 * putLong, putTime, hasKey and removeStat all do nothing while it is null.
	 */
	private JSONObject stats;

	/**
	 * Set only through setPlayUrl and only for http URLs. It is passed to ReportTask, which uses
	 * it to look up the server address.
	 */
	private String playUrl;

	/**
	 * Counts buffering starts reported through onInfo. It is written as "bc" only when the video
	 * started and ended, and a positive value also makes ReportTask do its network lookups.
	 */
	private int bufferCount = 0;

	/**
	 * Passed to ReportTask as its forced flag, so a timed-out record gets a diagnosis even without
	 * an error entry. It is cleared by setPlayUrl and report.
	 */
	private boolean timedOut = false;

	/**
	 * The application context is kept so that registering the receiver and logging do not hold on
	 * to a short-lived caller context.
	 */
	private Context appContext;

	/**
	 * Shared by every instance and written from background threads. ReportTask skips its own DNS
	 * lookup while localDnsIp is non-empty, so these act as a cache refreshed on connectivity
	 * changes.
	 */
	private static String clientIp;

	private static String localDnsIp;

	/**
	 * Its getVideoStatisticsFlag bits gate the network work: 0x1 enables the connectivity receiver
	 * and DNS lookup, 0x2 the server address lookup, and 0x4 the HEAD variant of that lookup.
	 */
	private BaseAppData appConfig = BaseAppData.inst();

	/**
	 * Watches for connectivity changes while a record is open and starts a DnsFetchTask so that
	 * the shared client and DNS addresses match the new network.
	 */
	private class ConnectivityReceiver extends BroadcastReceiver {

		public ChangeQuickRedirect patchRedirect;
		/**
		 * Tracks whether registerReceiver succeeded, so that unregister only calls
		 * unregisterReceiver for a live registration.
		 */
		public boolean registered;

		/**
		 * Registers this receiver for the given filter and returns whatever registerReceiver
		 * returns, then marks it registered.
		 */
		public Intent register(Context context, IntentFilter filter) {
			if (PatchProxy.isSupport(new Object[] { context, filter }, this, patchRedirect, false, 4308, new Class[] { Context.class, IntentFilter.class }, Intent.class)) {
				return (Intent) PatchProxy.accessDispatch(new Object[] { context, filter }, this, patchRedirect, false, 4308, new Class[] { Context.class, IntentFilter.class }, Intent.class);
			}
			Intent intent = context.registerReceiver(this, filter);
			registered = true;
			return intent;
		}

		/**
		 * Returns true if a registration was removed and false if none was active. Any failure
		 * from unregisterReceiver is swallowed, and the flag is still cleared.
		 */
		public boolean unregister(Context context) {
			if (PatchProxy.isSupport(new Object[] { context }, this, patchRedirect, false, 4309, new Class[] { Context.class }, Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[] { context }, this, patchRedirect, false, 4309, new Class[] { Context.class }, Boolean.TYPE);
			}
			if (registered) {
				try {
					context.unregisterReceiver(this);
				} catch (Throwable localThrowable) {
				}
				registered = false;
				return true;
			}
			return false;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (PatchProxy.isSupport(new Object[] { context, intent }, this, patchRedirect, false, 4310, new Class[] { Context.class, Intent.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { context, intent }, this, patchRedirect, false, 4310, new Class[] { Context.class, Intent.class }, Void.TYPE);
			} else {
				// the first broadcast arrives right after registering; only later changes refresh the DNS info
				if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && receiverArmed)
					new DnsFetchTask().start();
				// Set after the check, so the first broadcast only arms the receiver and every
				// later one triggers a refresh.
				receiverArmed = true;
			}
		}
	}

	/**
	 * Takes a video id and a flag that picks the record's "sv" value: true gives "1.0", false
	 * gives "3.0". begin runs before supportsApi17 is set, but begin does not read that field.
	 */
	public VideoStatistics(Context paramContext, String paramString, boolean paramBoolean) {
		appContext = paramContext.getApplicationContext();
		begin(paramString, paramBoolean);
		supportsApi17 = Build.VERSION.SDK_INT >= 17;
	}

	/**
	 * Starts a new record by replacing stats outright, so any unreported data is lost. The record
	 * is seeded with the video id, network type, operator code and two player settings. The player
	 * settings go under "ex" through putObject.
	 */
	public void begin(String paramString, boolean paramBoolean) {
		if (PatchProxy.isSupport(new Object[] { paramString, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4315, new Class[] { String.class, Boolean.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4315, new Class[] { String.class, Boolean.TYPE }, Void.TYPE);
		} else {
			stats = new JSONObject();
			putString("sv", paramBoolean ? "1.0" : "3.0");
			putString("v", paramString);
			putString("n", NetworkUtils.getNetworkAccessType(this.appContext));
			putString("m", NetworkUtils.getNetworkOperatorCode(this.appContext));
			putObject("enable_ttplayer", Boolean.valueOf(AppData.inst().isEnableTTplayer()));
			putObject("enable_ttplayer_ip", Boolean.valueOf(AppData.inst().isEnableTTplayerIP()));
			// Registered for every new record; report unregisters it, so the receiver only lives
			// while a record is open.
			registerConnectivityReceiver();
		}
	}

	/**
	 * Records the current time as "pt". restartWith reads this value back to carry it into the
	 * next record as "retry_pt".
	 */
	public void markPlayTime() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4316, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4316, new Class[0], Void.TYPE);
			return;
		}
		putTime("pt");
	}

	/**
	 * When the argument is false, closes the current stage before reporting. If the video had
	 * started, the time is written as "et". Otherwise "lt" is written, but only if it is not
	 * already set, so an earlier "lt" is kept. When the argument is true, the record is reported
	 * unchanged.
	 */
	public void onStartPlay(boolean paramBoolean) {
		if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4318, new Class[] { Boolean.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4318, new Class[] { Boolean.TYPE }, Void.TYPE);
		} else {
			if (!paramBoolean) {
				if (hasKey("vt")) {
					putTime("et");
				} else if (!hasKey("lt")) {
					putTime("lt");
				}
			}
			report();
		}
	}

	/**
	 * Closes and reports the current record, then opens a new one for the given video id and URL.
	 * For example, if the old record had pt = 1000, the new record gets a fresh pt of the current
	 * time and ex.retry_pt = 1000. A pt of zero or a missing pt is not carried over.
	 */
	public void restartWith(String paramString1, String paramString2, boolean paramBoolean) {
		if (PatchProxy.isSupport(new Object[] { paramString1, paramString2, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4319, new Class[] { String.class, String.class, Boolean.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString1, paramString2, new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4319, new Class[] { String.class, String.class, Boolean.TYPE }, Void.TYPE);
		} else {
			// The old pt must be read before report, because report sets stats to null.
			long l = 0L;
			if (stats != null)
				l = stats.optLong("pt");
			markStage();
			report();
			bufferCount = -1;
			stats = null;
			receiverArmed = false;
			begin(paramString1, paramBoolean);
			setPlayUrl(paramString2);
			markPlayTime();
			if ((stats != null) && (l > 0L))
				putEx(stats, "retry_pt", Long.valueOf(l));
		}
	}

	/**
	 * Writes "lt" if the video has not started yet, otherwise "et". It always overwrites an
	 * existing value of that key.
	 */
	public void markStage() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4320, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4320, new Class[0], Void.TYPE);
		} else if (!hasKey("vt")) {
			putTime("lt");
		} else {
			putTime("et");
		}
	}

	/**
	 * The flag makes ReportTask run its diagnosis; the "network_error" entry goes under "ex" and
	 * is ignored if no record is open.
	 */
	public void onTimeout() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4323, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4323, new Class[0], Void.TYPE);
		} else {
			timedOut = true;
			putEx(stats, "network_error", "timeout");
		}
	}

	/**
	 * Ends the record: writes "et" if the video started, otherwise "lt" through markStage. It then
	 * adds the buffer count only for a started, ended playback with at least one buffering event,
	 * and reports.
	 */
	public void onPlayFinished(boolean paramBoolean) {
		if (PatchProxy.isSupport(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4324, new Class[] { Boolean.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Byte(paramBoolean ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 4324, new Class[] { Boolean.TYPE }, Void.TYPE);
		} else {
			if (hasKey("vt")) {
				putTime("et");
			} else {
				markStage();
			}
			if ((hasKey("vt")) && (hasKey("et")) && (bufferCount > 0))
				putLong("bc", bufferCount);
			report();
		}
	}

	/**
	 * Stores the value at ex.error.<key>. For example, putError("code", 5) yields
	 * {"ex":{"error":{"code":5}}}. The presence of ex.error is what ReportTask.hasError checks.
	 */
	public void putError(String paramString, Object paramObject) {
		if (PatchProxy.isSupport(new Object[] { paramString, paramObject }, this, patchRedirect, false, 4325, new Class[] { String.class, Object.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString, paramObject }, this, patchRedirect, false, 4325, new Class[] { String.class, Object.class }, Void.TYPE);
		} else {
			try {
				putNestedEx(stats, "error", paramString, paramObject);
			} catch (Exception localException) {
			}
		}
	}

	/**
	 * Translates a player code into a report code; any code not listed becomes 1000. If the video
	 * already started, 5000 is added and "br" is set to 1. For example, -38 becomes 2001 before
	 * the start and 7001 after. ReportTask may later overwrite "errt" with its diagnosis.
	 */
	public void recordErrorCode(int paramInt) {
		if (PatchProxy.isSupport(new Object[] { new Integer(paramInt) }, this, patchRedirect, false, 4329, new Class[] { Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(paramInt) }, this, patchRedirect, false, 4329, new Class[] { Integer.TYPE }, Void.TYPE);
		} else {
			// map player error codes to report error types
			switch (paramInt) {
				case -3648:
					paramInt = 2007;
					break;
				case -1106:
					paramInt = 2008;
					break;
				case -1011:
					paramInt = 2004;
					break;
				case -1008:
					paramInt = 2009;
					break;
				case -1007:
					paramInt = 2012;
					break;
				case -1004:
					paramInt = 2003;
					break;
				case -110:
					paramInt = 2006;
					break;
				case -101:
					paramInt = 2005;
					break;
				case -38:
					paramInt = 2001;
					break;
				case -19:
					paramInt = 2002;
					break;
				case -1:
					paramInt = 2010;
					break;
				case 48:
					paramInt = 2011;
					break;
				default:
					paramInt = 1000;
					break;
			}
			if (stats != null) {
				try {
					// errors after the video has started are marked as interruptions
					if (hasKey("vt")) {
						paramInt += 5000;
						stats.put("br", 1);
					}
					stats.put("errt", paramInt);
				} catch (Exception localException) {
				}
			}
		}
	}

	/**
	 * Writes json.ex.<group>.<key> = value, creating the "ex" object and the group object when
	 * they are missing. It does nothing for a null json or an empty group or key. If an existing
	 * "ex" or group entry is not a JSONObject, getJSONObject throws and the exception is only
	 * printed.
	 */
	public static void putNestedEx(JSONObject json, String paramString1, String paramString2, Object paramObject) {
		if (PatchProxy.isSupport(new Object[] { json, paramString1, paramString2, paramObject }, null, patchRedirect, true, 4330, new Class[] { JSONObject.class, String.class, String.class, Object.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { json, paramString1, paramString2, paramObject }, null, patchRedirect, true, 4330, new Class[] { JSONObject.class, String.class, String.class, Object.class }, Void.TYPE);
		} else if ((json != null) && (!StringUtils.isEmpty(paramString1)) && (!StringUtils.isEmpty(paramString2))) {
			try {
				JSONObject localJSONObject = (json.has("ex") ? json.getJSONObject("ex") : null);
				if (localJSONObject == null) {
					localJSONObject = new JSONObject();
					json.put("ex", localJSONObject);
				}
				JSONObject json2 = (localJSONObject.has(paramString1) ? localJSONObject.getJSONObject(paramString1) : null);
				if (json2 == null) {
					json2 = new JSONObject();
					localJSONObject.put(paramString1, json2);
				}
				json2.put(paramString2, paramObject);
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the other put methods, this creates a new stats object when none is open, so calling
	 * it after report starts an orphan record that only a later report or begin will clear.
	 */
	public void putObject(String paramString, Object paramObject) {
		if (PatchProxy.isSupport(new Object[] { paramString, paramObject }, this, patchRedirect, false, 4331, new Class[] { String.class, Object.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString, paramObject }, this, patchRedirect, false, 4331, new Class[] { String.class, Object.class }, Void.TYPE);
		} else {
			if (stats == null)
				stats = new JSONObject();
			putEx(stats, paramString, paramObject);
		}
	}

	/**
	 * Writes json.ex.<key> = value, creating the "ex" object on first use. It does nothing for a
	 * null json or an empty key.
	 */
	public static void putEx(JSONObject json, String paramString, Object paramObject) {
		if (PatchProxy.isSupport(new Object[] { json, paramString, paramObject }, null, patchRedirect, true, 4332, new Class[] { JSONObject.class, String.class, Object.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { json, paramString, paramObject }, null, patchRedirect, true, 4332, new Class[] { JSONObject.class, String.class, Object.class }, Void.TYPE);
		} else if ((json != null) && (!StringUtils.isEmpty(paramString))) {
			try {
				JSONObject localJSONObject = (json.has("ex") ? json.getJSONObject("ex") : null);
				if (localJSONObject == null) {
					localJSONObject = new JSONObject();
					json.put("ex", localJSONObject);
				}
				localJSONObject.put(paramString, paramObject);
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
	}

	/**
	 * The first argument is the player's info code; the second is not used.
	 */
	public void onInfo(int paramInt1, int paramInt2) {
		if (PatchProxy.isSupport(new Object[] { new Integer(paramInt1), new Integer(paramInt2) }, this, patchRedirect, false, 4333, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(paramInt1), new Integer(paramInt2) }, this, patchRedirect, false, 4333, new Class[] { Integer.TYPE, Integer.TYPE }, Void.TYPE);
		} else if (paramInt1 == 701) {
			// buffering started
			bufferCount += 1;
		} else if (paramInt1 == 702) {
			// buffering ended
			if (supportsApi17)
				markVideoStart();
		} else if ((supportsApi17) && (paramInt1 == 3)) {
			// first video frame rendered
			markVideoStart();
		}
	}

	/**
	 * Marks the video start only on devices where onInfo does not do it.
	 */
	public void onRenderStart() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4334, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4334, new Class[0], Void.TYPE);
		} else if (!supportsApi17) {
			markVideoStart();
		}
	}

	/**
	 * Replaces the pre-start marker "lt" with "vt". From then on, hasKey("vt") switches markStage,
	 * onStartPlay, onPlayFinished and recordErrorCode to their after-start branches. Calling it
	 * again overwrites "vt" with the later time.
	 */
	public void markVideoStart() {
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4336, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4336, new Class[0], Void.TYPE);
		} else {
			if (hasKey("lt")) {
				removeStat("lt");
			}
			putTime("vt");
		}
	}

	private void removeStat(String paramString) {
		if (PatchProxy.isSupport(new Object[] { paramString }, this, patchRedirect, false, 4337, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString }, this, patchRedirect, false, 4337, new Class[] { String.class }, Void.TYPE);
		} else if ((!StringUtils.isEmpty(paramString)) && (stats != null)) {
			try {
				stats.remove(paramString);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	/**
	 * Timestamps are wall-clock milliseconds from System.currentTimeMillis, stored through
	 * putLong.
	 */
	public void putTime(String paramString) {
		if (PatchProxy.isSupport(new Object[] { paramString }, this, patchRedirect, false, 4338, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString }, this, patchRedirect, false, 4338, new Class[] { String.class }, Void.TYPE);
		} else {
			putLong(paramString, System.currentTimeMillis());
		}
	}

	public void putString(String paramString1, String paramString2) {
		if (PatchProxy.isSupport(new Object[] { paramString1, paramString2 }, this, patchRedirect, false, 4339, new Class[] { String.class, String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString1, paramString2 }, this, patchRedirect, false, 4339, new Class[] { String.class, String.class }, Void.TYPE);
		} else if ((!StringUtils.isEmpty(paramString1)) && (paramString2 != null) && (stats != null)) {
			try {
				stats.put(paramString1, paramString2);
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
	}

	/**
	 * Negative values are dropped, so a value of -1 is never written; zero is accepted.
	 */
	public void putLong(String paramString, long paramLong) {
		if (PatchProxy.isSupport(new Object[] { paramString, new Long(paramLong) }, this, patchRedirect, false, 4340, new Class[] { String.class, Long.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString, new Long(paramLong) }, this, patchRedirect, false, 4340, new Class[] { String.class, Long.TYPE }, Void.TYPE);
		} else if ((!StringUtils.isEmpty(paramString)) && (paramLong >= 0L) && (stats != null)) {
			try {
				stats.put(paramString, paramLong);
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
	}

	/**
	 * Checks only top-level keys; entries under "ex" are not visible here.
	 */
	public boolean hasKey(String paramString) {
		boolean result = false;
		if (PatchProxy.isSupport(new Object[] { paramString }, this, patchRedirect, false, 4341, new Class[] { String.class }, Boolean.TYPE)) {
			result = (Boolean) PatchProxy.accessDispatch(new Object[] { paramString }, this, patchRedirect, false, 4341, new Class[] { String.class }, Boolean.TYPE);
		} else if ((stats != null) && (!StringUtils.isEmpty(paramString)) && (stats.has(paramString))) {
			result = true;
		}
		return result;
	}

	/**
	 * Non-http URLs and calls made while no record is open are ignored and leave playUrl and
	 * timedOut unchanged.
	 */
	public void setPlayUrl(String paramString) {
		if (PatchProxy.isSupport(new Object[] { paramString }, this, patchRedirect, false, 4342, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramString }, this, patchRedirect, false, 4342, new Class[] { String.class }, Void.TYPE);
		} else if ((AppUtil.isHttpUrl(paramString)) && (stats != null)) {
			timedOut = false;
			playUrl = paramString;
			putString("vu", paramString);
		}
	}

	/**
	 * Logs one "key:value" line per top-level key. Nested objects such as "ex" are printed through
	 * String.valueOf. Nothing is logged if reading any key throws, because completeBuffer is only
	 * set after the whole loop finishes.
	 */
	private static void logStatistics(JSONObject json)
	{
		if (PatchProxy.isSupport(new Object[] { json }, null, patchRedirect, true, 4343, new Class[] { JSONObject.class }, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] { json }, null, patchRedirect, true, 4343, new Class[] { JSONObject.class }, Void.TYPE);
		}
		else if (json != null)
		{
			Iterator<String> localIterator = json.keys();
			StringBuffer localStringBuffer = new StringBuffer();
			StringBuffer completeBuffer = null;
			try {
				while (localIterator.hasNext())
				{
					String str = localIterator.next();
					if (str != null)
					{
						localStringBuffer.append(str).append(':').append(String.valueOf(json.get(str))).append("\n");
					}
				}
				completeBuffer = localStringBuffer;
			}
			catch (Exception localException) {
			}
			if (completeBuffer != null)
			{
				Logger.d("VideoStatistics", "video statistics: \n" + completeBuffer.toString());
			}
		}
	}

	/**
	 * Always unregisters the receiver. If a record is open, it hands stats, playUrl, bufferCount
	 * and timedOut to a new ReportTask thread and then resets all four. The thread owns the
	 * JSONObject from here on, and this instance no longer touches it because stats is now null.
	 */
	public void report()
	{
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4344, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4344, new Class[0], Void.TYPE);
			return;
		}

		unregisterConnectivityReceiver();
		if (stats != null)
		{
			new ReportTask(appContext, stats, playUrl, bufferCount, timedOut).start();
			timedOut = false;
			stats = null;
			bufferCount = 0;
			playUrl = null;
		}
	}

	/**
	 * Does nothing unless flag bit 0x1 is set, so without it no DnsFetchTask is ever started by
	 * connectivity changes.
	 */
	private void registerConnectivityReceiver()
	{
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4345, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4345, new Class[0], Void.TYPE);
			return;
		}

		Logger.d("VideoStatistics", "registerConnectivityReceiver");
		if ((appConfig.getVideoStatisticsFlag() & 0x1) > 0)
		{
			if (receiver == null)
				receiver = new ConnectivityReceiver();
			IntentFilter localIntentFilter = new IntentFilter();
			localIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			receiver.register(appContext, localIntentFilter);
		}
	}

	private void unregisterConnectivityReceiver()
	{
		if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4346, new Class[0], Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4346, new Class[0], Void.TYPE);
			return;
		}

		Logger.d("VideoStatistics", "unregisterConnectivityReceiver");
		if (receiver != null)
		{
			receiver.unregister(appContext);
			receiver = null;
		}
	}

	/**
	 * Fills slot 0 with "ClientIP" and slot 1 with "LocalDnsIP" from a JSON reply; a missing field
	 * gives an empty string through optString. Arrays shorter than 2 are ignored, and any network
	 * or parse failure leaves the slots untouched.
	 */
	private static void fetchLocalDns(String[] arrayOfString)
	{
		if (PatchProxy.isSupport(new Object[] { arrayOfString }, null, patchRedirect, true, 4347, new Class[] { String[].class }, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] { arrayOfString }, null, patchRedirect, true, 4347, new Class[] { String[].class }, Void.TYPE);
		}
		else if ((arrayOfString != null) && (arrayOfString.length >= 2))
		{
			try
			{
				String str = NetworkUtils.executeGet(204800, "http://trace-ldns.ksyun.com/getlocaldns", false, false);
				if (!TextUtils.isEmpty(str))
				{
					JSONObject localJSONObject = new JSONObject(str);
					if (localJSONObject != null)
					{
						arrayOfString[0] = localJSONObject.optString("ClientIP");
						arrayOfString[1] = localJSONObject.optString("LocalDnsIP");
					}
				}
			}
			catch (Exception localException)
			{
			}
		}
	}

	/**
	 * Fills a three-slot array: [0] client address, [1] DNS address, [2] "ERR:<code>" on failure.
	 * It returns early for arrays shorter than 3 and whenever the first service gives both
	 * addresses.
	 */
	public static void fetchDnsInfo(String[] arrayOfString)
	{
		if (PatchProxy.isSupport(new Object[] { arrayOfString }, null, patchRedirect, true, 4348, new Class[] { String[].class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { arrayOfString }, null, patchRedirect, true, 4348, new Class[] { String[].class }, Void.TYPE);
			return;
		}
		if ((arrayOfString == null) || (arrayOfString.length < 3))
			return;
		fetchLocalDns(arrayOfString);
		if (!TextUtils.isEmpty(arrayOfString[0]) && (!TextUtils.isEmpty(arrayOfString[1])))
			return;
		// fall back to the diagnosis page, following two nested iframes
		try
		{
			// The page is followed through two levels: each time, the first quoted value after
			// "<iframe" is taken as the next URL, and it is fetched only if it is http. Any
			// exception on the way, such as substring failing when no closing quote follows, goes
			// to the catch block below.
			String str3 = NetworkUtils.executeGet(204800, "http://tools.fastweb.com.cn/Index/Diag", false, false);
			if (!StringUtils.isEmpty(str3))
			{
				int i = str3.indexOf("<iframe");
				i = str3.indexOf("\"", i) + 1;
				int j = str3.indexOf("\"", i);
				String str2 = str3.substring(i, j);
				if (AppUtil.isHttpUrl(str2))
				{
					str3 = NetworkUtils.executeGet(204800, str2, false, false);
					if (!StringUtils.isEmpty(str3))
					{
						i = str3.indexOf("<iframe");
						i = str3.indexOf("\"", i) + 1;
						j = str3.indexOf("\"", i);
						str2 = str3.substring(i, j);
						if (AppUtil.isHttpUrl(str2))
						{
							str3 = NetworkUtils.executeGet(204800, str2, false, false);
							if (!StringUtils.isEmpty(str3))
							{
								// On the last page, the first IPv4 match becomes the client
								// address and the second becomes the DNS address; a page with one
								// match fills only slot 0.
								Matcher localMatcher = findIpMatcher(str3);
								if (localMatcher != null)
								{
									if (localMatcher.find())
										arrayOfString[0] = localMatcher.group();
									if (localMatcher.find())
										arrayOfString[1] = localMatcher.group();
								}
							}
						}
					}
				}
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			Logger.e("VideoStatistics", "error fetch DNSIP : " + localException.toString());
			int i = AppLog.getErrorCode(localException, null);
			// Only a positive error code is recorded, so slot 2 stays null for codes of zero or
			// below.
			if (i > 0)
				arrayOfString[2] = ("ERR:" + i);
		}
	}

	/**
	 * Fills a three-slot array for an http URL: [0] the first IPv4 address found, or an empty
	 * string; [1] the redirect target or the original URL; [2] "ERR:<code>" when an exception gave
	 * a positive code. Non-http URLs leave the array untouched.
	 */
	private static void fetchServerIp(String paramString, String[] arrayOfString)
	{
		if (PatchProxy.isSupport(new Object[] { paramString, arrayOfString }, null, patchRedirect, true, 4349, new Class[] { String.class, String[].class }, Void.TYPE))
		{
			PatchProxy.accessDispatch(new Object[] { paramString, arrayOfString }, null, patchRedirect, true, 4349, new Class[] { String.class, String[].class }, Void.TYPE);
		}
		else if (AppUtil.isHttpUrl(paramString))
		{
			int i;
			String str1 = "";
			String str2 = paramString;
			try
			{
				HttpURLConnection localHttpURLConnection = (HttpURLConnection) new URL(paramString).openConnection();
				// Redirects are not followed, so the first response's "location" header can be
				// read. In the GET branch, slot 1 becomes that header, or null if it is absent.
				localHttpURLConnection.setInstanceFollowRedirects(false);
				localHttpURLConnection.setConnectTimeout(5000);
				// The HEAD branch is used only when flag bit 0x4 is set and the URL contains the
				// host string checked here. It reads the address from the "Fw-Via" header and
				// keeps the original URL in slot 1.
				if (((BaseAppData.inst().getVideoStatisticsFlag() & 0x4) <= 0) || (!paramString.contains("v2.pstatp.com")))
				{
					// the server ip is taken from the redirect target
					Logger.d("VideoStatistics", "Get SI by GET");
					localHttpURLConnection.setRequestMethod("GET");
					localHttpURLConnection.connect();
					str2 = localHttpURLConnection.getHeaderField("location");
					Matcher localMatcher = findIpMatcher(str2);
					if ((localMatcher != null) && (localMatcher.find()))
						str1 = localMatcher.group();
				}
				else
				{
					Logger.d("VideoStatistics", "Get SI by HEAD");
					localHttpURLConnection.setRequestMethod("HEAD");
					localHttpURLConnection.connect();
					String str4 = localHttpURLConnection.getHeaderField("Fw-Via");
					if (!StringUtils.isEmpty(str4))
					{
						Matcher localMatcher = findIpMatcher(str4);
						if ((localMatcher != null) && (localMatcher.find()))
							str1 = localMatcher.group();
					}
				}
				localHttpURLConnection.disconnect();
				// -1 marks success, so no "ERR:" entry is written below.
				i = -1;
			}
			catch (MalformedURLException localMalformedURLException)
			{
				str2 = paramString;
				localMalformedURLException.printStackTrace();
				i = AppLog.getErrorCode(localMalformedURLException, null);
			}
			catch (ProtocolException localProtocolException)
			{
				str2 = paramString;
				localProtocolException.printStackTrace();
				i = AppLog.getErrorCode(localProtocolException, null);
			}
			catch (Exception localException)
			{
				str2 = paramString;
				localException.printStackTrace();
				i = AppLog.getErrorCode(localException, null);
			}
			arrayOfString[0] = str1;
			arrayOfString[1] = str2;
			if (i > 0)
				arrayOfString[2] = ("ERR:" + i);
		}
	}

	/**
	 * Returns a fresh matcher on which the caller must call find, or null for an empty input. The
	 * pattern is compiled again on each call.
	 */
	private static Matcher findIpMatcher(String paramString)
	{
		Matcher matcher = null;
		if (PatchProxy.isSupport(new Object[] { paramString }, null, patchRedirect, true, 4350, new Class[] { String.class }, Matcher.class)) {
			matcher = (Matcher) PatchProxy.accessDispatch(new Object[] { paramString }, null, patchRedirect, true, 4350, new Class[] { String.class }, Matcher.class);
		} else if (!StringUtils.isEmpty(paramString)) {
			// matches an IPv4 address
			Pattern localPattern = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)");
			if (localPattern != null)
				matcher = localPattern.matcher(paramString);
		}
		return matcher;
	}

	/**
	 * Runs fetchDnsInfo on its own thread and overwrites the shared addresses, even with null or
	 * empty results. Any error code in slot 2 is dropped.
	 */
	public static class DnsFetchTask extends JsonResponseThread
	{
		public static ChangeQuickRedirect patchRedirect;

		@Override
		public void run()
		{
			if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4311, new Class[0], Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4311, new Class[0], Void.TYPE);
			}
			else
			{
				Logger.d("VideoStatistics", "parse new DNSIP");
				String[] dnsInfo = new String[3];
				VideoStatistics.fetchDnsInfo(dnsInfo);
				VideoStatistics.clientIp = dnsInfo[0];
				VideoStatistics.localDnsIp = dnsInfo[1];
			}
		}
	}

	/**
	 * Adds network details to one finished record on a background thread and writes it to AppLog.
	 * The stats object passed in by report is never null.
	 */
	public static class ReportTask extends JsonResponseThread
	{
		public static ChangeQuickRedirect patchRedirect;

		/**
		 * The timedOut value from report; when true, it requests the diagnosis even without an
		 * error entry.
		 */
		private boolean forced = false;

		private Context context;

		private JSONObject stats;

		private String playUrl;

		private int bufferCount;

		public ReportTask(Context paramContext, JSONObject paramJSONObject, String paramString, int paramInt, boolean paramBoolean)
		{
			this.context = paramContext;
			this.stats = paramJSONObject;
			this.playUrl = paramString;
			this.bufferCount = paramInt;
			this.forced = paramBoolean;
		}

		@Override
		public void run()
		{
			if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4312, new Class[0], Void.TYPE))
			{
				PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4312, new Class[0], Void.TYPE);
				return;
			}
			// Lookups are worth doing only for troubled playbacks: at least one buffering event,
			// or "lt" still present, which means the video never reached markVideoStart.
			boolean fetchDns = (BaseAppData.inst().getVideoStatisticsFlag() & 0x1) > 0 && (this.bufferCount > 0 || hasStat("lt"));
			String[] dnsInfo = new String[3];
			// The shared address is reused when already known. This fetch fills clientIp and
			// localDnsIp for later reports as well.
			if (fetchDns && TextUtils.isEmpty(VideoStatistics.localDnsIp))
			{
				Logger.d("VideoStatistics", "fetchDNSIP");
				VideoStatistics.fetchDnsInfo(dnsInfo);
				VideoStatistics.clientIp = dnsInfo[0];
				VideoStatistics.localDnsIp = dnsInfo[1];
				try
				{
					if (this.stats != null && !StringUtils.isEmpty(dnsInfo[2]))
						VideoStatistics.putNestedEx(this.stats, "error", "DNS_ERR", dnsInfo[2]);
				}
				catch (Exception localException)
				{
					Logger.e("VideoStatistics", "error when fetch DNSIP : " + localException.toString());
				}
			}
			try
			{
				if (this.stats != null && !StringUtils.isEmpty(VideoStatistics.clientIp))
					this.stats.put("ip", VideoStatistics.clientIp);
				if (this.stats != null && !StringUtils.isEmpty(VideoStatistics.localDnsIp))
					this.stats.put("dns", VideoStatistics.localDnsIp);
			}
			catch (Exception localException)
			{
			}
			// Stays all null when the server lookup is skipped, and the diagnosis below then keeps
			// its default of 1000.
			String[] serverInfo = new String[3];
			try
			{
				if ((BaseAppData.inst().getVideoStatisticsFlag() & 0x2) > 0 && (this.bufferCount > 0 || hasStat("lt")))
				{
					Logger.d("VideoStatistics", "fetch ServerIP");
					VideoStatistics.fetchServerIp(this.playUrl, serverInfo);
					if (this.stats != null && !StringUtils.isEmpty(serverInfo[0]))
						this.stats.put("si", serverInfo[0]);
					if (this.stats != null && !StringUtils.isEmpty(serverInfo[1]))
						this.stats.put("vu", serverInfo[1]);
					if (this.stats != null && !StringUtils.isEmpty(serverInfo[2]))
						VideoStatistics.putNestedEx(this.stats, "error", "SIP_ERR", serverInfo[2]);
				}
			}
			catch (Exception localException)
			{
			}
			// Both runs need isVideoDiagnosisEnable. The result always replaces any "errt" from
			// recordErrorCode: 1000 when no problem is found or no URL is known.
			if ((this.forced || hasError()) && BaseAppData.inst().isVideoDiagnosisEnable())
			{
				// 1: host could not be resolved, 2: video url not reachable
				int diagnosis = 1000;
				try
				{
					if (!TextUtils.isEmpty(serverInfo[1]))
					{
						Uri localUri = Uri.parse(serverInfo[1]);
						String host = null;
						if (localUri != null)
							host = localUri.getHost();
						if (!StringUtils.isEmpty(host))
						{
							if (this.stats != null && !TextUtils.isEmpty(host))
								VideoStatistics.putNestedEx(this.stats, "cdn_info", "cdn_host", host);
							// A lookup that throws, such as an unknown host, is caught below and
							// also yields 1.
							InetAddress localInetAddress = InetAddress.getByName(host);
							if (localInetAddress != null)
							{
								String hostAddress = localInetAddress.getHostAddress();
								if (this.stats != null && !TextUtils.isEmpty(hostAddress))
									VideoStatistics.putNestedEx(this.stats, "cdn_info", "cdn_address", hostAddress);
							}
							else
							{
								diagnosis = 1;
							}
						}
					}
				}
				catch (Exception localException)
				{
					diagnosis = 1;
				}
				// The reachability check is skipped once resolution failed, so code 1 is never
				// replaced by 2.
				if (diagnosis != 1)
				{
					HttpURLConnection localHttpURLConnection = null;
					try
					{
						if (!TextUtils.isEmpty(serverInfo[1]))
						{
							localHttpURLConnection = (HttpURLConnection) new URL(serverInfo[1]).openConnection();
							localHttpURLConnection.setRequestMethod("HEAD");
							localHttpURLConnection.connect();
							// Any status other than 200, including a redirect, gives 2.
							if (localHttpURLConnection.getResponseCode() != 200)
								diagnosis = 2;
						}
					}
					catch (Exception localException)
					{
						diagnosis = 2;
					}
					finally
					{
						if (localHttpURLConnection != null)
							localHttpURLConnection.disconnect();
					}
				}
				try
				{
					this.stats.put("errt", diagnosis);
				}
				catch (JSONException localJSONException)
				{
				}
			}
			// The record is logged and recorded even when the lookups failed; failures appear only
			// as ex.error entries.
			VideoStatistics.logStatistics(this.stats);
			if (this.stats != null)
				AppLog.recordLog(this.context, "video_playq", this.stats);
		}

		/**
		 * Checks a top-level key of the record handed to this task, not of the live instance.
		 */
		private boolean hasStat(String paramString)
		{
			boolean result = false;
			if (PatchProxy.isSupport(new Object[] { paramString }, this, patchRedirect, false, 4313, new Class[] { String.class }, Boolean.TYPE))
			{
				result = (Boolean) PatchProxy.accessDispatch(new Object[] { paramString }, this, patchRedirect, false, 4313, new Class[] { String.class }, Boolean.TYPE);
			}
			else if (this.stats != null && !StringUtils.isEmpty(paramString) && this.stats.has(paramString))
			{
				result = true;
			}
			return result;
		}

		/**
		 * True when the record has an ex.error object. This happens when putError was called, or
		 * when a DNS_ERR or SIP_ERR entry was added earlier in run.
		 */
		private boolean hasError()
		{
			boolean result = false;
			if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4314, new Class[0], Boolean.TYPE))
			{
				result = (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4314, new Class[0], Boolean.TYPE);
			}
			else if ((hasStat("ex")) && (this.stats.optJSONObject("ex") != null) && (this.stats.optJSONObject("ex").has("error")))
			{
				result = true;
			}
			return result;
		}
	}
}
