/*
 * Static helpers for rendering feed ads and items. They pick button text, labels and icon
 * resources from an EssayAd's type, and map a download status to a button string. They also decide
 * whether a FeedItem has anything to render, format large counts with 万 or 亿 units, and show a
 * themed yes/cancel dialog. The methods share no state except patchRedirect and can be called in
 * any order. String lookups need a non-null Context, except where a method returns early on a null
 * ad.
 */
package com.ss.android.essay.base.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ies.uikit.dialog.AlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.ThemeConfig;
import com.ss.android.essay.base.R;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.newmedia.AppUtil;

/**
 * Common Ad UI utils
 */
public class EssayAdUtils {
    /**
     * Consulted by the PatchProxy check at the top of each method below. When PatchProxy reports a
     * replacement, the call goes to it and that result is returned instead of running the method's
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * True only for a non-null view whose getTag() is set; a null view gives false instead of
     * throwing.
     */
    public static boolean hasTag(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, patchRedirect, true, 181, new Class[]{View.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view}, null, patchRedirect, true, 181, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
        } else if (view != null) {
            return view.getTag() != null;
        } else {
            return false;
        }
    }

    /**
     * Prefers the ad's own mButtonText. Only when that is null or empty does it fall back to a
     * label chosen by mAdType: TYPE_APP gives ad_label_download, TYPE_ACTION gives
     * ad_label_phone_call, and any other type gives ad_label_detail. A null ad yields an empty
     * string without touching context.
     */
    public static String getAdButtonText(Context context, EssayAd essayAd) {
        if (PatchProxy.isSupport(new Object[]{context, essayAd}, null, patchRedirect, true, 182, new Class[]{Context.class, EssayAd.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, essayAd}, null, patchRedirect, true, 182, new Class[]{Context.class, EssayAd.class}, String.class);
        } else if (essayAd == null) {
            return "";
        } else {
            String result = essayAd.mButtonText;
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
            if (EssayAd.TYPE_APP.equals(essayAd.mAdType)) {
                return context.getString(R.string.ad_label_download);
            } else if (EssayAd.TYPE_ACTION.equals(essayAd.mAdType)) {
                return context.getString(R.string.ad_label_phone_call);
            } else {
                return context.getString(R.string.ad_label_detail);
            }
        }
    }

    /**
     * An item of type 5 whose essay is an EssayAd counts only when mAdDisplayInfo is non-empty;
     * none of its other fields are checked. Any other item counts when it is pinned and has a
     * category name, or has non-empty mContent, or carries an mActivityItem. A null item or essay
     * gives false.
     */
    public static boolean hasContent(FeedItem feedItem) {
        if (PatchProxy.isSupport(new Object[]{feedItem}, null, patchRedirect, true, 183, new Class[]{FeedItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{feedItem}, null, patchRedirect, true, 183, new Class[]{FeedItem.class}, Boolean.TYPE)).booleanValue();
        } else if (feedItem == null || feedItem.essay == null) {
            return false;
        } else {
            if (feedItem.type == 5 && (feedItem.essay instanceof EssayAd)) {
                return !TextUtils.isEmpty(((EssayAd) feedItem.essay).mAdDisplayInfo);
            }
            boolean pinnedWithCategory;
            if (!feedItem.isPinned() || StringUtils.isEmpty(feedItem.essay.mCategoryName)) {
                pinnedWithCategory = false;
            } else {
                pinnedWithCategory = true;
            }
            boolean hasBody = !StringUtils.isEmpty(feedItem.essay.mContent) || feedItem.essay.mActivityItem != null;
            if (pinnedWithCategory || hasBody) {
                return true;
            }
            return false;
        }
    }

    /**
     * A null ad or context returns 0 before anything else. Width 1 or 2, or height 1, gives 1 and
     * wins over every later rule. Then width 4 or height 2 gives 2. Width 8 calls
     * AppUtil.openSchemeUrl with the ad's package and open URL and gives 4 if that returns true,
     * else 3. Width 1002 gives 4, width 16 gives 5, and anything else gives 0. For example, width
     * 8 with height 1 returns 1 and never calls openSchemeUrl.
     */
    public static int getAdActionType(Context context, EssayAd essayAd, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{context, essayAd, Integer.valueOf(width), Integer.valueOf(height)}, null, patchRedirect, true, 184, new Class[]{Context.class, EssayAd.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, essayAd, Integer.valueOf(width), Integer.valueOf(height)}, null, patchRedirect, true, 184, new Class[]{Context.class, EssayAd.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (essayAd == null || context == null) {
            return 0;
        } else {
            if (width != 1 && width != 2 && height != 1) {
                if (width == 4 || height == 2) {
                    return 2;
                }
                if (width == 8) {
                    return AppUtil.openSchemeUrl(context, essayAd.mAdPackage, essayAd.mAdOpenUrl) ? 4 : 3;
                } else if (width == 1002) {
                    return 4;
                } else {
                    if (width == 16) {
                        return 5;
                    }
                    return 0;
                }
            } else {
                return 1;
            }
        }
    }

    /**
     * Statuses 1, 2, 4 and 3 select the pause, resume, open and install strings. Every other
     * value, including 0 and negatives, falls through to detail_download. Context must be
     * non-null, because getResources runs before any check.
     */
    public static String getDownloadButtonText(Context context, int status) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(status)}, null, patchRedirect, true, 185, new Class[]{Context.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(status)}, null, patchRedirect, true, 185, new Class[]{Context.class, Integer.TYPE}, String.class);
        }
        Resources resources = context.getResources();
        if (status == 1) {
            return resources.getString(R.string.detail_pause_download);
        }
        if (status == 2) {
            return resources.getString(R.string.detail_resume_download);
        }
        if (status == 4) {
            return resources.getString(R.string.detail_download_open);
        }
        if (status == 3) {
            return resources.getString(R.string.detail_download_install);
        }
        return resources.getString(R.string.detail_download);
    }

    /**
     * Uses the same type-to-label pairs as getAdButtonText's fallback. It matches TYPE_WEB
     * explicitly and returns null, not the detail label, for any other type, so callers must
     * handle null.
     */
    public static String getAdLabelForType(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, patchRedirect, true, 186, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, str}, null, patchRedirect, true, 186, new Class[]{Context.class, String.class}, String.class);
        }
        if (EssayAd.TYPE_APP.equals(str)) {
            return context.getResources().getString(R.string.ad_label_download);
        }
        if (EssayAd.TYPE_WEB.equals(str)) {
            return context.getResources().getString(R.string.ad_label_detail);
        }
        if (EssayAd.TYPE_ACTION.equals(str)) {
            return context.getResources().getString(R.string.ad_label_phone_call);
        }
        return null;
    }

    /**
     * Returns -1 when the type matches none of the three constants, so callers must check before
     * using the value as a drawable id.
     */
    public static int getAdIconRes(String adType) {
        if (PatchProxy.isSupport(new Object[]{adType}, null, patchRedirect, true, 187, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{adType}, null, patchRedirect, true, 187, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (EssayAd.TYPE_APP.equals(adType)) {
            return R.drawable.ic_video_download;
        } else {
            if (EssayAd.TYPE_WEB.equals(adType)) {
                return R.drawable.ic_video_detail;
            }
            if (EssayAd.TYPE_ACTION.equals(adType)) {
                return R.drawable.ic_video_call;
            }
            return -1;
        }
    }

    public static final String formatCount(int count) {
        String result;
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(count)}, null, patchRedirect, true, 188, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(count)}, null, patchRedirect, true, 188, new Class[]{Integer.TYPE}, String.class);
        }
        String unit = "";
        float realCount = 0.0f;
        // 10000 itself and every smaller value, negatives included, come back as plain digits with
        // no unit.
        if (count <= 10000) {
            return String.valueOf(count);
        }
        if (count >= 100000000) {
            // Formats hundreds of millions to two decimals. A trailing ".00" is cut off together
            // with the point, so 200,000,000 gives "2.00" and then "2亿". 150,000,000 stays
            // "1.50亿", because only the last digit is zero.
            result = String.format("%.2f", new Object[]{Float.valueOf((((float) count) * 1.0f) / 1.0E8f)});
            if ('0' == result.charAt(result.length() - 1) && '0' == result.charAt(result.length() - 2)) {
                result = result.substring(0, result.length() - 3) + "亿";
            } else {
                result = result + "亿";
            }
        } else {
            // From 1,000,000 up, integer division drops the remainder before formatting: 1,234,567
            // becomes 123, then "123.0". Below that the fraction is kept: 12,345 becomes 1.2345,
            // then "1.2".
            if (count >= 1000000) {
                unit = "万";
                realCount = (float) (count / 10000);
            } else if (count >= 10000) {
                unit = "万";
                realCount = (((float) count) * 1.0f) / 10000.0f;
            }
            result = String.format("%.1f", new Object[]{Float.valueOf(realCount)});
            // A result ending in 0 loses its point and that digit, so 20,000 gives "2.0" and then
            // "2万". 12,345 keeps "1.2万".
            if ('0' == result.charAt(result.length() - 1)) {
                result = result.substring(0, result.length() - 2) + unit;
            } else {
                result = result + unit;
            }
        }
        return result;
    }

    /**
     * A null item or essay is never shown. In a cached-data feed every other item is shown.
     * Otherwise only items of type 1 whose essay, cast to Essay, has mIsVideo set are shown. There
     * is no PatchProxy check here, so no redirect can replace this method.
     */
    public static boolean shouldShowItem(FeedItem item, boolean isCachedDataFeed) {
        return !(item == null || item.essay == null || (!isCachedDataFeed && (item.type != 1 || !((Essay) item.essay).mIsVideo)));
    }

    public static void showConfirmDialog(Context context, CharSequence msg, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{context, msg, yesListener, cancelListener}, null, patchRedirect, true, 189, new Class[]{Context.class, CharSequence.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, msg, yesListener, cancelListener}, null, patchRedirect, true, 189, new Class[]{Context.class, CharSequence.class, DialogInterface.OnClickListener.class, DialogInterface.OnClickListener.class}, Void.TYPE);
            return;
        }
        // The builder comes from ThemeConfig so the dialog follows the app theme. Yes and cancel
        // are wired to the two listeners, and show() displays it immediately.
        AlertDialog.Builder builder = ThemeConfig.getThemedAlertDlgBuilder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(context.getResources().getText(R.string.yes), yesListener);
        builder.setNegativeButton(context.getResources().getText(R.string.cancel), cancelListener);
        builder.show();
    }
}
