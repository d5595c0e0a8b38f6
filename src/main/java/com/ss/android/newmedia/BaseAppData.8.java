package com.ss.android.newmedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakContainer;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.uikit.base.e;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.app.ItemAction;
import com.ss.android.newmedia.dialog.AdsAppActivity2;
import com.ss.android.newmedia.message.PushManager2;
import com.ss.android.sdk.ItemIdInfo;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.ItemActionV2;
import com.ss.android.sdk.data.UserInfo;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Base for per-app data and hooks: many methods return null, false or no-op defaults and are meant
 * to be overridden. Callers must handle those defaults, such as no database helper, no intent and
 * no fragment.
 */
public abstract class BaseAppData implements WeakHandler.IHandler, e.a, e.b, e.c, AppLog.d, AppLog.f, AccountRefreshListener {
    /**
     * When a patch is installed, each method below hands its call to PatchProxy and skips its own
     * body. So the guard must stay first in every method, and the argument arrays must match the
     * declared parameter types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static interface ActionCallback {
        void onComplete();
    }

    public static interface LongCallback {
        void onResult(long value);
    }

    public static interface AppHintListener {
        void onRefresh();
    }

    private int mAllowInsideDownloadManager;
    protected WeakContainer<AppHintListener> mAppHintListeners;
    public final Context mContext;
    protected final AppContext mAppContext;
    protected boolean mCloseActivePushAlert;
    protected IdCache mNotifyMsgIdCache;
    private final Object mLock;

    public boolean tryUpdateSetting(final JSONObject json, final boolean forced) {
        return false;
    }

    public void interceptAppNotifyUrl(final String url, final boolean forced) {
    }

    public Intent getAppNotifyIntent(final Context context, final int type, final int id, final JSONObject json, final boolean forced) {
        return null;
    }

    public ItemDbHelper getDBHelper(final ItemType type) {
        return null;
    }

    public void saveItemAction(final int opt, final long item_id, final SpipeItem item) {
        // Primitive arguments are boxed for the patch dispatcher, and booleans are passed as a
        // Byte of 1 or 0. The same id and signature appear in both the isSupport and the
        // accessDispatch call, so change them together.
        if (PatchProxy.isSupport(new Object[]{new Integer(opt), new Long(item_id), item}, this, changeQuickRedirect, false, 5774, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(opt), new Long(item_id), item}, this, changeQuickRedirect, false, 5774, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        // For opt 18 or 19 only, the extra action data is updated before the state is saved, so
        // the helper sees the updated item. In this class updateItemActionExtra does nothing
        // unless it is overridden.
        if (opt == 18 || opt == 19) {
            this.updateItemActionExtra(opt, item);
        }
        // item is dereferenced here with no null check, so a null item throws. The helper is
        // chosen by the item's type, and when no helper exists the action is dropped silently.
        helper = this.getDBHelper(item.mItemType);
        if (helper != null) {
            helper.saveItemState(opt, item_id, item);
        }
    }

    public void saveItemActionV3(ItemAction ac) {
        if (PatchProxy.isSupport(new Object[]{ac}, this, changeQuickRedirect, false, 5775, new Class[]{ItemAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ac}, this, changeQuickRedirect, false, 5775, new Class[]{ItemAction.class}, Void.TYPE);
            return;
        }
        // The V3 and pending-action methods ask for the helper with a null type. An override of
        // getDBHelper must accept null and return the shared helper, or these calls become no-ops.
        ItemDbHelper helper = getDBHelper(null);
        if (helper != null) {
            helper.saveItemActionRecord(ac);
        }
    }


    public void saveItemActionV3(ItemAction ac, SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{ac, item}, this, changeQuickRedirect, false, 5776, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ac, item}, this, changeQuickRedirect, false, 5776, new Class[]{ItemAction.class, SpipeItem.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.saveItemActionWithItem(ac, item);
        }
    }


    public void confirmItemAction(final int opt, final long item_id, final SpipeItem item, final boolean cancel_2_undigg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(opt), new Long(item_id), item, new Byte(cancel_2_undigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5777, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(opt), new Long(item_id), item, new Byte(cancel_2_undigg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5777, new Class[]{Integer.TYPE, Long.TYPE, SpipeItem.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        // Same ordering as saveItemAction: the extra data is updated first for opt 18 or 19, then
        // the digg state is stored along with the cancel_2_undigg flag.
        if (opt == 18 || opt == 19) {
            this.updateItemActionExtra(opt, item);
        }
        helper = this.getDBHelper(item.mItemType);
        if (helper != null) {
            helper.saveItemDiggState(opt, item_id, item, cancel_2_undigg);
        }

    }

    public void updateItemActionExtra(final int opt, final SpipeItem item) {
    }

    public void confirmItemActionV3(ItemAction ac) {
        if (PatchProxy.isSupport(new Object[]{ac}, this, changeQuickRedirect, false, 5778, new Class[]{ItemAction.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ac}, this, changeQuickRedirect, false, 5778, new Class[]{ItemAction.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.saveItemCloseAction(ac);
        }
    }


    public List<ItemActionV2> getPendingActionsV2(final long item_id, final int item_type) {
        if (PatchProxy.isSupport(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5779, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List<ItemActionV2>) PatchProxy.accessDispatch(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5779, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        // Stays null when there is no helper, so callers get null rather than an empty list.
        List actions = null;
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            actions = helper.getItemActionsV2(item_id, item_type);
        }
        return actions;
    }

    public List<ItemAction> getPendingActionsV3(final long item_id, final int item_type) {
        if (PatchProxy.isSupport(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5780, new Class[]{Long.TYPE, Integer.TYPE}, List.class)) {
            return (List<ItemAction>) PatchProxy.accessDispatch(new Object[]{new Long(item_id), new Integer(item_type)}, this, changeQuickRedirect, false, 5780, new Class[]{Long.TYPE, Integer.TYPE}, List.class);
        }
        ItemDbHelper helper = getDBHelper(null);
        // Returns null, not an empty list, when there is no helper.
        return helper == null ? null : helper.getItemActionsV3(item_id, item_type);
    }

    public ItemListener getPendingNetRequest(final long item_id) {
        if (PatchProxy.isSupport(new Object[]{new Long(item_id)}, this, changeQuickRedirect, false, 5781, new Class[]{Long.TYPE}, ItemListener.class)) {
            return (ItemListener) PatchProxy.accessDispatch(new Object[]{new Long(item_id)}, this, changeQuickRedirect, false, 5781, new Class[]{Long.TYPE}, ItemListener.class);
        }
        ItemListener listener = null;
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            listener = helper.getItemListener(item_id);
        }
        return listener;
    }

    public void deleteNetRequest(final ItemListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5782, new Class[]{ItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5782, new Class[]{ItemListener.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.addItemListener(listener);
        }
    }

    public void insertOrUpdateNetRequest(final ItemListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5783, new Class[]{ItemListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5783, new Class[]{ItemListener.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.removeItemListener(listener);
        }
    }

    public void confirmPendingActionsV2(final List<ItemActionV2> actions) {
        if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 5784, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 5784, new Class[]{List.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.confirmActionsV2(actions);
        }
    }

    public void confirmPendingActionsV3(final List<ItemAction> actions) {
        if (PatchProxy.isSupport(new Object[]{actions}, this, changeQuickRedirect, false, 5785, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actions}, this, changeQuickRedirect, false, 5785, new Class[]{List.class}, Void.TYPE);
            return;
        }
        final ItemDbHelper helper;
        helper = getDBHelper(null);
        if (helper != null) {
            helper.confirmActionsV3(actions);
        }
    }

    public void addAppHintListener(final AppHintListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5786, new Class[]{AppHintListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5786, new Class[]{AppHintListener.class}, Void.TYPE);
            return;
        }
        // Listeners are held in a WeakContainer, so a listener that nothing else references can
        // vanish without being removed. Callers should keep their own strong reference while they
        // want callbacks.
        mAppHintListeners.add(listener);
    }


    public void removeAppHintListener(final AppHintListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 5787, new Class[]{AppHintListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 5787, new Class[]{AppHintListener.class}, Void.TYPE);
            return;
        }
        mAppHintListeners.remove(listener);
    }

    public void notifyAppHintListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5788, new Class[0], Void.TYPE);
            return;
        }
        // Entries whose referent has been collected can show up as null while iterating the weak
        // container, so they are skipped.
        for (final AppHintListener listener : mAppHintListeners) {
            if (listener != null) {
                listener.onRefresh();
            }
        }
    }

    @Override
    public boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Claims only this one request code as handled and reports every other result as not
        // handled, so other handlers can take it.
        return requestCode == 32973;
    }

    private int mNotifyWeiboExpiredPeriod;

    public int getWeiboExpiredPeriod() {
        return this.mNotifyWeiboExpiredPeriod;
    }

    public int getNotLoginSharePlatformDrawableId(final UserInfo user) {
        return -1;
    }

    public Intent getWapUserProfileIntent(final Context context, final String schema, final boolean showShare, final int Platform) {
        return null;
    }

    public Intent getProfileAddFriendIntent(final Context context) {
        return null;
    }

    public Intent getProfileFanFriendIntent(final Context context) {
        return null;
    }

    private static boolean sCloseWeiBoSso;

    public boolean canUseWeiBoSso() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5789, new Class[0], Boolean.TYPE);
        }
        // The current channel comes from the app context. Any channel on the blocklist disables
        // Weibo SSO, compared without regard to case; otherwise the static switch decides.
        final String param = this.mAppContext.f();
        final String[] no_video_sso_channels;
        no_video_sso_channels = InstalledAppRegistry.NO_WEIBO_SSO_CHANNELS;
        // If the channel is null, equalsIgnoreCase returns false for every entry, so the blocklist
        // never matches.
        for (final String str : no_video_sso_channels) {
            if (str.equalsIgnoreCase(param)) {
                return false;
            }
        }
        return !BaseAppData.sCloseWeiBoSso;
    }

    private int mVideoStatisticsFlag;
    private int mVideoDiagnosisSwitch;

    public int getVideoStatisticsFlag() {
        return mVideoStatisticsFlag;
    }

    public boolean isVideoDiagnosisEnable() {
        return mVideoDiagnosisSwitch == 1;
    }

    public Fragment getLoginFragment() {
        return null;
    }

    public Fragment getBindFragment() {
        return null;
    }

    public Fragment getAccountFragment() {
        return null;
    }

    private static boolean sCloseShortCutCreate;

    public boolean canCreateAppShortCut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5790, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5790, new Class[0], Boolean.TYPE);
        }
        final String channel;
        channel = this.mAppContext.f();
        final String[] channels;
        channels = InstalledAppRegistry.NO_SHORTCUT_CHANNELS;
        // Shortcut creation is refused, in order, for a blocklisted channel, then when the static
        // switch is off, then on MIUI or Flyme ROMs.
        for (final String param : channels) {
            if (param.equalsIgnoreCase(channel)) {
                return false;
            }
        }
        if (sCloseShortCutCreate) {
            return false;
        }
        try {
            // Class.forName throws when the class is missing, so reaching the return means the
            // MIUI build class exists. The null check is never the deciding branch.
            final Class<?> clazz = Class.forName("miui.os.Build");
            if (clazz != null) {
                return false;
            }
        } catch (Exception e) {
        }
        // Build.DISPLAY or Build.USER can be null on some devices, which would throw here. The
        // catch then lets the method fall through and allow shortcuts.
        try {
            // 通过Build.DISPLAY值判断
            final String rom = Build.DISPLAY;
            if (rom.indexOf("Flyme") >= 0) {
                return false;
            }
            // 通过Build.USER值判断
            if (Build.USER.equals("flyme")) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    public boolean useLeftIconStyle() {
        return false;
    }

    public SpipeItem fakeSpipeItem4Comment(final ItemIdInfo info, final ItemType type) {
        return null;
    }

    public boolean useIconForBackBtn() {
        return true;
    }

    public boolean useBgForBackBtn() {
        return true;
    }

    public boolean commentAvatarClick() {
        return true;
    }

    public boolean showCommentDiggAnim() {
        return true;
    }

    public Class<? extends AdsAppActivity2> getAdsAppActivity() {
        return null;
    }

    public void onToolBarCommentDayNightThemeChanged(final View footerView, final Resources mRes, final boolean mIsNightMode, final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{footerView, mRes, new Byte(mIsNightMode ? (byte) 1 : (byte) 0), activity}, this, changeQuickRedirect, false, 5791, new Class[]{View.class, Resources.class, Boolean.TYPE, Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{footerView, mRes, new Byte(mIsNightMode ? (byte) 1 : (byte) 0), activity}, this, changeQuickRedirect, false, 5791, new Class[]{View.class, Resources.class, Boolean.TYPE, Activity.class}, Void.TYPE);
            return;
        }
        // All three views are looked up in the activity and used without null checks, so the
        // activity's layout must contain these ids or this throws.
        final View line = activity.findViewById(R.id.bottom_vertical_line);
        final ImageView pencil = (ImageView) activity.findViewById(R.id.ss_write_icon);
        final TextView textview = (TextView) activity.findViewById(R.id.post_comment);
        // The same resources are used whatever mIsNightMode is. Night styling is expected to come
        // through the resource system or an override of this method.
        final int bottomBarcomment_write_bg = R.drawable.comment_write_bg;
        final int lineRes = R.drawable.comment_vertical_line;
        final int pencilRes = R.drawable.comment_write_icon;
        final int input_textColorRes = R.color.write_comment_hint_text;
        final int inputRes = R.drawable.comment_write_input_bg;

        // 底部bar背景
        UIUtils.setViewBackgroundWithPadding(footerView, bottomBarcomment_write_bg);
        // 底部bar分割线
        UIUtils.setViewBackgroundWithPadding(line, lineRes);
        // 底部笔的图标
        pencil.setImageResource(pencilRes);
        // 底部写评论输入框字体颜色
        textview.setTextColor(mRes.getColor(input_textColorRes));
        // 底部写评论输入框背景
        UIUtils.setViewBackgroundWithPadding(textview, inputRes);
    }

    public String getDefaultShareTemplates() {
        return "";
    }

    public boolean defaultReportSendHtml() {
        return true;
    }

    protected long mSendInstallAppsInterval;
    protected long mSendRecentAppsInterval;

    public long getSendRecentAppsInterval() {
        return mSendRecentAppsInterval;
    }

    public long getSendInstallAppsInterval() {
        return mSendInstallAppsInterval;
    }

    @Override
    public void onAccountRefresh(boolean logined, int type) {
        if (PatchProxy.isSupport(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 5792, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(logined ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 5792, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // Session reporting is skipped until both AppLog values are non-empty. A refresh
            // before those values exist reports nothing and is not retried here.
            if (StringUtils.isEmpty(AppLog.e()) || StringUtils.isEmpty(AppLog.f())) {
                return;
            }
            // LinkedHashMap keeps the insertion order, session_key before rom, for the report.
            Map<String, String> oap = new LinkedHashMap<>();
            oap.put("session_key", PushManager2.MessageNotifier.getInstance().getSessionKey());
            oap.put("rom", PushManager2.MessageNotifier.getInstance().getRom());

            PushManager2.MessageNotifier.getInstance().reportSession(mContext, oap);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public boolean canShowNotifyWithWindow(final String appid) {
        // The appid argument is ignored; one flag governs every app.
        return !mCloseActivePushAlert;
    }

    public boolean filterAppNotify(final String appid) {
        return false;
    }

    public boolean needCommentReport() {
        return false;
    }

    public void handleDownloadComplete(final long downloadId) {

    }

    public boolean getAllowInsideDownloadManager() {
        // Read under mLock so it pairs with writers that update the value under the same lock. Any
        // value of 1 or more counts as allowed.
        synchronized (mLock) {
            return mAllowInsideDownloadManager >= 1;
        }
    }

    public IdCache.Id createNotifyMessageId(final long messageid, final long timestamp) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Long(messageid), new Long(timestamp)}, this, changeQuickRedirect, false, 5793, new Class[]{Long.TYPE, Long.TYPE}, IdCache.Id.class)) {
            return (IdCache.Id) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Long(messageid), new Long(timestamp)}, this, changeQuickRedirect, false, 5793, new Class[]{Long.TYPE, Long.TYPE}, IdCache.Id.class);
        } else {
            // Id is an inner class, so it needs a cache instance to be built, and
            // mNotifyMsgIdCache must be set before this is called. Building an id does not add it
            // to the cache; addNotifyMessageId does that.
            IdCache.Id id = this.mNotifyMsgIdCache.new Id();
            id.id = messageid;
            id.timestamp = timestamp;
            return id;
        }
    }

    public boolean isNotifyMessageIdExist(IdCache.Id id) {
        // Membership depends on how IdCache compares ids, so build the id with
        // createNotifyMessageId using the same message id and timestamp before you query.
        return com.meituan.robust.PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5794, new Class[]{IdCache.Id.class}, Boolean.TYPE) ? ((Boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 5794, new Class[]{IdCache.Id.class}, Boolean.TYPE)).booleanValue() : this.mNotifyMsgIdCache.contains(id);
    }

    public IdCache.Id getNotifyMessageId(IdCache.Id id) {
        // Returns the entry the cache holds that matches id, which may be a different object from
        // the argument.
        return com.meituan.robust.PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5795, new Class[]{IdCache.Id.class}, IdCache.Id.class) ? (IdCache.Id) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 5795, new Class[]{IdCache.Id.class}, IdCache.Id.class) : this.mNotifyMsgIdCache.get(id);
    }

    public void addNotifyMessageId(IdCache.Id id) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 5796, new Class[]{IdCache.Id.class}, Void.TYPE)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 5796, new Class[]{IdCache.Id.class}, Void.TYPE);
        } else {
            // Callers usually check isNotifyMessageIdExist first, to drop duplicate notifications,
            // then record the id here.
            this.mNotifyMsgIdCache.add(id);
        }

    }
}
