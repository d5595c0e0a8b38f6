package com.ss.android.newmedia;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.prefs.EditorCommitter;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.UikitListeners;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.app.AppProperties;
import com.ss.android.newmedia.task.UserSettingsSender;
import com.ss.android.newmedia.dialog.TimestampTag;
import com.ss.android.newmedia.message.notification.MessageNotifier;
import com.ss.android.pushmanager.message.MessageAppManager;
import com.ss.android.sdk.app.AccountRefreshListener;
import java.util.List;
import java.util.Set;
import org.json.JSONObject;

public abstract class BaseAppData implements WeakHandler.CollectionListener,
		UikitListeners.ActivityListener, UikitListeners.AppListener, UikitListeners.UiListener,
		AppLog.ConfigListener, AppLog.SessionListener,
		AccountRefreshListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	protected final AppContext mAppContext;
	protected final int mVersionCode;
	public final Context mContext;
	protected boolean mNotifyEnabled;
	private static int sAllowSeetingsNotifyEnable;
	private static int sAllowNetwork;
	private static boolean sShowSettingsNotifyEnable;
	private int mKeepNotifyCount;
	private int mMaxNotifyCount;
	private int mNotifyFreshPeriod;
	private int mShutPushOnStopService;
	protected boolean mHasNewFeedback;
	protected boolean mShowFeedbackAlert;
	protected long mLastGetAllFeedbackTime;
	protected boolean mHasShowLoginDlgWhenFavor;
	long mLastSignTime;

	public interface ActionCallback {
		void onAction();
	}

	public interface TimeCallback {
		void onTime(long time);
	}

	public interface AppHintListener {
		void onAppHintChanged();
	}

	/**
	 * Version name, build version and the release_build property joined together. A null name
	 * falls back to "1.0". For example, name 2.1, build 34 and release_build x give "v2.1 Build
	 * 34_x". An empty release_build leaves the string ending in "_".
	 */
	public String getReleaseBuildString() {
		// When a hot patch redirects this method, the patched result is returned instead of
		// running the body; the same applies to every PatchProxy check below.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5727, new Class[0], String.class))
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5727, new Class[0], String.class);
		StringBuilder builder = new StringBuilder();
		builder.append("v");
		String s = mAppContext.getVersionName();
		builder.append(s == null ? "1.0" : s);
		builder.append(" Build ").append(mAppContext.getBuildVersion()).append("_");
		builder.append(AppProperties.getInstance(mContext).getString("release_build", ""));
		return builder.toString();
	}

	/**
	 * Joins tags as "tag-timestamp" with "|" between them. Entries with an empty tag are skipped
	 * and negative timestamps become 0. For example, (a, 5), ("", 9) and (b, -3) give "a-5|b-0".
	 * It returns "" when the list is null or empty.
	 */
	public final String getTimestampOfTags()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5728, new Class[0], String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5728, new Class[0], String.class);
		}
		List<TimestampTag> tagList = getTagListForTimestamp();
		if ((tagList == null) || (tagList.isEmpty()))
			return "";
		StringBuilder builder = new StringBuilder();
		boolean first = true;
		for (TimestampTag timestampTag : tagList) {
			if (!StringUtils.isEmpty(timestampTag.tag)) {
				long timestamp = timestampTag.timestamp;
				if (timestamp < 0L)
					timestamp = 0L;
				// The separator goes only between written entries, so skipped tags leave no stray
				// "|".
				if (!first)
					builder.append("|");
				builder.append(timestampTag.tag).append("-").append(timestamp);
				first = false;
			}
		}
		return builder.toString();
	}

	/**
	 * The base class has no tags. Returning null makes getTimestampOfTags return "".
	 */
	public List<TimestampTag> getTagListForTimestamp()
	{
		return null;
	}

	protected final Set<String> mChangeSet;
	protected JSONObject mChangeJsonObj;

	protected boolean mSlideHintShowed;
	protected boolean mCommentHintShowed;
	protected boolean mPersistSlideHintShowed;
	protected boolean mPersistCommentHintShowed;
	protected WeakHandler mHandler;
	protected long mWapLoadTimeLimitWifi;
	protected long mWapLoadTimeLimitMobile;
	private boolean mUserSettingMiniVideo;
	private boolean mIsSendingSetting;

	/**
	 * Listeners are notified on every call, even when the value did not change.
	 */
	public void setHasNewFeedback(boolean hasNewFeedback) {
		if (PatchProxy.isSupport(new Object[]{new Byte(hasNewFeedback ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5729, new Class[]{Boolean.TYPE}, Void.TYPE))
			PatchProxy.accessDispatch(new Object[]{new Byte(hasNewFeedback ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5729, new Class[]{Boolean.TYPE}, Void.TYPE);
		else {
			mHasNewFeedback = hasNewFeedback;
			notifyAppHintListeners();
		}
	}

	public void setShowFeedbackAlert(boolean show) {
		mShowFeedbackAlert = show;
	}

	public boolean isShowFeedbackAlert() {
		return mShowFeedbackAlert;
	}

	/**
	 * Only the in-memory field is set; the context argument is not used.
	 */
	public void setLastGetAllFeedbackTime(long time, Context context) {
		mLastGetAllFeedbackTime = time;
	}

	public long getLastGetAllFeedbackTime() {
		return mLastGetAllFeedbackTime;
	}

	public boolean getHasShowLoginDlgWhenFavor() {
		return mHasShowLoginDlgWhenFavor;
	}

	public void saveHasShowLoginDlgWhenFavor(boolean hasShow) {
		if (PatchProxy.isSupport(new Object[]{new Byte(hasShow ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5730, new Class[]{Boolean.TYPE}, Void.TYPE))
			PatchProxy.accessDispatch(new Object[]{new Byte(hasShow ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5730, new Class[]{Boolean.TYPE}, Void.TYPE);
		else {
			mHasShowLoginDlgWhenFavor = hasShow;
			// The in-memory value is updated first, then written to preferences.
			SharedPreferences.Editor localEditor = getSharedPreferences(mContext).edit();
			localEditor.putBoolean("has_show_login_dlg_when_favor", mHasShowLoginDlgWhenFavor);
			EditorCommitter.commit(localEditor);
		}
	}

	public boolean shouldShowSplashAdWhenResume()
	{
		return false;
	}

	public long getLastSignTime() {
		return mLastSignTime;
	}

	public void saveLastSignTime(long signTime)
	{
		if (PatchProxy.isSupport(new Object[]{new Long(signTime)}, this, changeQuickRedirect, false, 5731, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(signTime)}, this, changeQuickRedirect, false, 5731, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		mLastSignTime = signTime;
		SharedPreferences pref = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_sign_time", mLastSignTime);
		EditorCommitter.commit(editor);
	}

	public void saveSendUserSettingResult(boolean result)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(result ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5732, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(result ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5732, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Only the preference is written; there is no in-memory copy of this flag.
		SharedPreferences pref = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("send_user_settings_result", result);
		EditorCommitter.commit(editor);
	}

	public void saveSendUserSettingsTime(long time)
	{
		if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5733, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 5733, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_send_user_settings_time", time);
		EditorCommitter.commit(editor);
	}

	public boolean getSendUserSettingResult()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5734, new Class[0], Boolean.TYPE)).booleanValue();
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		// False until a result has been saved.
		return pref.getBoolean("send_user_settings_result", false);
	}

	public long getLastTimeForSendUserSettings()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Long.TYPE)) {
			return ((Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5735, new Class[0], Long.TYPE)).longValue();
		}
		SharedPreferences pref = getSharedPreferences(mContext);
		// 0 until a send time has been saved.
		return pref.getLong("last_send_user_settings_time", 0L);
	}

	public void trySendUserSettings() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5736, new Class[0], Void.TYPE))
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5736, new Class[0], Void.TYPE);
		else
			trySendUserSettings(false);
	}

	public void trySendUserSettings(boolean allFields)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5737, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5737, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Only one upload runs at a time: while mIsSendingSetting is set, calls return without
		// touching the pending changes.
		if (!mIsSendingSetting) {
			// A fresh object for every attempt, so addSettingItem calls made by
			// checkSettingChanges below only ever land in this round's payload.
			mChangeJsonObj = new JSONObject();
			checkSettingChanges(allFields);
			// The change set is emptied whether or not anything is sent below, so the same keys
			// are not gathered again on the next call.
			mChangeSet.clear();
			if (mChangeJsonObj.length() != 0) {
				// The stored result is marked false before the upload starts; only a later success
				// can set it back to true.
				saveSendUserSettingResult(false);
				String settings = mChangeJsonObj.toString();

				if (NetworkUtils.isNetworkAvailable(mContext)) {
					// The flag is raised before the sender thread starts so a call arriving in
					// between is already turned away.
					mIsSendingSetting = true;
					new UserSettingsSender(mContext, mHandler, settings, true).start();
				}
			}
		}
	}

	public void addSettingItem(String key, int value)
	{
		if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 5738, new Class[]{String.class, Integer.TYPE}, Void.TYPE))
			PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 5738, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
		else
			try {
				// A failed put is logged and the item is dropped; no exception reaches the caller.
				mChangeJsonObj.put(key, value);
			} catch (Exception ex) {
				Logger.w("BaseAppData", "addSettingItem exception: " + ex);
			}
	}

	public void checkSettingChanges()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5739, new Class[0], Void.TYPE))
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5739, new Class[0], Void.TYPE);
		else
			checkSettingChanges(false);
	}

	public void checkSettingChanges(boolean allFields)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5740, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(allFields ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5740, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// With allFields false and an empty or null change set, nothing is added.
		if ((allFields) || ((mChangeSet != null) && (!mChangeSet.isEmpty()))) {
			if ((allFields) || (mChangeSet.contains("night_mode")))
				addSettingItem("night_mode", 0);
			if ((allFields) || (mChangeSet.contains("apn_notify")))
				addSettingItem("apn_notify", this.mNotifyEnabled ? 1 : 0);
			if ((allFields) || (mChangeSet.contains("small_video_enabled")))
				addSettingItem("small_video_enabled", this.mUserSettingMiniVideo ? 1 : 0);
		}
	}

	public static synchronized boolean getAllowSettingsNotifyEnable(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5741, new Class[]{Context.class}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5741, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		}
		try {
			// -1 means not yet loaded. The value is read from preferences once and cached in the
			// static for later calls.
			if (sAllowSeetingsNotifyEnable == -1) {
				SharedPreferences sp = context.getSharedPreferences("app_setting", 0);
				// When nothing is stored, the current sShowSettingsNotifyEnable decides the
				// default, so 1 if it is true and 0 if it is false.
				sAllowSeetingsNotifyEnable = sp.getInt("allow_settings_notify_enable", sShowSettingsNotifyEnable ? 1 : 0);
			}
			return sAllowSeetingsNotifyEnable > 0;
		} catch (Exception e) {
		}
		return true;
	}

	public static synchronized void handleAllowSettingsNotifyEnable(Context context)
	{
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5742, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5742, new Class[]{Context.class}, Void.TYPE);
			return;
		}

		// Keeps sShowSettingsNotifyEnable in step with the allowed value: it ends up equal to
		// getAllowSettingsNotifyEnable(context).
		if (getAllowSettingsNotifyEnable(context))
		{
			if (!sShowSettingsNotifyEnable)
				sShowSettingsNotifyEnable = true;
		}
		else if (sShowSettingsNotifyEnable)
			sShowSettingsNotifyEnable = false;
	}

	public void setNotifyEnabled(Boolean enabled)
	{
		if (PatchProxy.isSupport(new Object[]{enabled}, this, changeQuickRedirect, false, 5743, new Class[]{Boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{enabled}, this, changeQuickRedirect, false, 5743, new Class[]{Boolean.class}, Void.TYPE);
			return;
		}
		// The key is recorded even when the value is unchanged, so the next trySendUserSettings
		// includes apn_notify.
		this.mChangeSet.add("apn_notify");
		// The push service is only told when the value really changes.
		if (this.mNotifyEnabled != enabled.booleanValue()) {
			MessageAppManager mam = MessageAppManager.getInstance();
			mam.setPushEnabled(this.mContext, AppLog.getDeviceId(), enabled.booleanValue());
		}
		// The field is updated before trySendMessageToNotify, which reads it back through
		// getNotifyEnabled.
		this.mNotifyEnabled = enabled.booleanValue();
		SharedPreferences sp = mContext.getSharedPreferences("app_setting", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("notify_enabled", this.mNotifyEnabled);
		EditorCommitter.commit(editor);
		trySendMessageToNotify(getShutPushOnStopService());
		if (!this.mNotifyEnabled) {
			MessageNotifier.disable(mContext);
		} else {
			MessageNotifier.enable(mContext);
		}
	}

	public void trySendMessageToNotify(boolean enable)
	{
		if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5744, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5744, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		// Acts only when notifications are effectively enabled and the caller passes true. Any
		// sAllowNetwork above 0 counts as allowed.
		if ((getNotifyEnabled()) && (enable)) {
			MessageAppManager mam = MessageAppManager.getInstance();
			mam.setNetworkAllowed(mContext, sAllowNetwork > 0);
			MessageNotifier.update(mContext);
		}
	}

	public boolean getNotifyEnabled()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5745, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5745, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// When the settings switch is not allowed, notifications count as disabled whatever the
		// user chose.
		return getAllowSettingsNotifyEnable(this.mContext) ? this.mNotifyEnabled : false;
	}

	public boolean getShutPushOnStopService() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5746, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5746, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// When the settings switch is not allowed this always returns true. Otherwise any positive
		// mShutPushOnStopService means true.
		return !getAllowSettingsNotifyEnable(this.mContext) ? true : this.mShutPushOnStopService > 0;
	}

	public boolean getShutPushNotifyEnabled()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5747, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5747, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// True when push is not shut on stop; otherwise it follows getNotifyEnabled.
		return !getShutPushOnStopService() ? true : getNotifyEnabled();
	}

	public int getVersionCode()
	{
		return this.mVersionCode;
	}

	public int getKeeyNotifyCount() {
		return this.mKeepNotifyCount;
	}

	public int getMaxNotifyCount() {
		return this.mMaxNotifyCount;
	}

	public int getNotifyFreshPeriod() {
		return this.mNotifyFreshPeriod;
	}

	public boolean getSlideHintShowed() {
		return mSlideHintShowed;
	}

	/**
	 * Changes only the in-memory flag; use saveSlideShowed to persist it.
	 */
	public void setSlideShowed(boolean slideHintShowed) {
		mSlideHintShowed = slideHintShowed;
	}

	/**
	 * The in-memory flag always changes. Preferences are written only when it differs from the
	 * last persisted value, so repeated calls with the same value cost no write.
	 */
	public void saveSlideShowed(Context context, boolean slideHintShowed)
	{
		if (PatchProxy.isSupport(new Object[]{context, new Byte(slideHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5748, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Byte(slideHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5748, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		mSlideHintShowed = slideHintShowed;

		if (mSlideHintShowed != mPersistSlideHintShowed) {
			mPersistSlideHintShowed = mSlideHintShowed;

			SharedPreferences pref = getSharedPreferences(context);

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("slide_hint_showed", mPersistSlideHintShowed);
			EditorCommitter.commit(editor);
		}
	}

	/**
	 * Same pattern as saveSlideShowed: the write is skipped while the value matches the persisted
	 * copy.
	 */
	public void saveCommentHintShowed(Context context, boolean commentHintShowed)
	{
		if (PatchProxy.isSupport(new Object[]{context, new Byte(commentHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5749, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, new Byte(commentHintShowed ? (byte)1 : 0)}, this, changeQuickRedirect, false, 5749, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		mCommentHintShowed = commentHintShowed;

		if (mCommentHintShowed != mPersistCommentHintShowed) {
			mPersistCommentHintShowed = mCommentHintShowed;

			SharedPreferences pref = getSharedPreferences(context);

			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("comment_hint_showed", mPersistCommentHintShowed);
			EditorCommitter.commit(editor);
		}
	}

	public long getWapLoadTimeLimitWifi() {
		return mWapLoadTimeLimitWifi;
	}

	public long getWapLoadTimeLimitMobile() {
		return mWapLoadTimeLimitMobile;
	}
}
