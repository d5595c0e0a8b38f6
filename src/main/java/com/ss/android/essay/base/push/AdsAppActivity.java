/*
 * Turns a deep-link URI handled by the AdsAppActivity2 base into an Intent for the matching screen
 * and starts it. The base supplies uri, host, path and the fromNotification and fromSelf flags.
 * startTargetActivity asks resolveIntent to choose a target by host, which uses
 * buildCommentDetailIntent and buildDetailIntent for content pages and logs events for ad returns
 * and notifications on the way. When no target is found, finishToHome is set and onDestroy opens
 * the app's launch screen instead. parseRuleId is a static helper that reads rule_id from a raw
 * query string.
 */
package com.ss.android.essay.base.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.TypedAppData;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.followfans.ui.FollowFansActivity;
import com.ss.android.essay.base.message.MessageActivity;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.newmedia.UIRouter;
import com.ss.android.newmedia.dialog.AdsAppActivity2;
import com.ss.android.sdk.ItemType;
import com.ss.android.sdk.app.SpipeData;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AdsAppActivity extends AdsAppActivity2 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set during startTargetActivity and read in onDestroy; it stays false unless resolveIntent
     * returned null.
     */
    private boolean finishToHome = false;

    /**
     * Static entry point that builds an Intent aimed at this activity and hands it, with the
     * scheme and source, to the base class's openLink, returning that result.
     */
    public static boolean startFromScheme(Context context, String scheme, String source) {
        return PatchProxy.isSupport(new Object[]{context, scheme, source}, null, patchRedirect, true, 3746, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)?((Boolean)PatchProxy.accessDispatch(new Object[]{context, scheme, source}, null, patchRedirect, true, 3746, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue():openLink(context, new Intent(context, AdsAppActivity.class), scheme, source);
    }

    @Override
    public void startTargetActivity() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3747, new Class[0], Void.TYPE);
        } else {
            // Reset first so that a later call which does find a target does not keep an earlier
            // fallback to home.
            this.finishToHome = false;
            Intent intent = this.resolveIntent();
            if(intent == null) {
                this.finishToHome = true;
            }

            try {
                if(this.fromNotification) {
                    intent.putExtra("from_notification", true);
                    if("my_comments".equals(this.host)) {
                        this.onEvent("comments");
                    }
                }

                // When the link did not come from inside the app, FLAG_ACTIVITY_NEW_TASK
                // (268435456) is added so the target starts in a new task.
                if(!this.fromSelf) {
                    intent.addFlags(268435456);
                }

                if(intent != null) {
                    this.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.e("adsapp start", "error=" + e.toString());
            }

        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 3748, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 3748, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            this.getIntent();
            super.onCreate(savedInstanceState);
        }
    }

    public void onDestroy() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3749, new Class[0], Void.TYPE);
        } else {
            // nothing could be opened, so fall back to the app's launch screen
            if(this.finishToHome) {
                this.startActivity(PackageUtils.getLaunchIntent(this, this.getPackageName()));
            }

            super.onDestroy();
        }
    }

    /**
     * Chooses the target screen from host. First it stores a URL-decoded appParam query value as
     * the common log parameter web_app_param, ignoring decoding errors. For host joke with source
     * ad, it logs an open_url_appback event with aid as the value and log_extra in the extra JSON.
     * A null return means no screen fits the link.
     */
    private Intent resolveIntent() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3750, new Class[0], Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3750, new Class[0], Intent.class);
        } else {
            if(this.uri != null) {
                Logger.d("scheme", "scheme is " + this.uri.toString());

                try {
                    String appParam = this.uri.getQueryParameter("appParam");
                    if(!TextUtils.isEmpty(appParam)) {
                        AppLog.putCommonParam(this, "web_app_param", URLDecoder.decode(appParam, "UTF-8"));
                    }
                } catch (Exception e) {
                }
            }

            TypedAppData.inst2();
            Intent target;
            // The ad return event only logs and picks no target. joke is not one of the hosts
            // below, so such a link falls through to null and the activity later opens the launch
            // screen.
            if("joke".equals(this.host) && "ad".equals(this.uri.getQueryParameter("source"))) {
                String adId = this.uri.getQueryParameter("aid");
                String logExtra = this.uri.getQueryParameter("log_extra");
                JSONObject extra = new JSONObject();

                try {
                    extra.put("log_extra", logExtra);
                    extra.put("is_ad_event", "1");
                    // A missing or non-numeric aid makes parseLong throw, which the empty catch
                    // swallows, so no event is logged for that link.
                    AppLogProxy.getInstance().onEvent(this, "embeded_ad", "open_url_appback", Long.parseLong(adId), 0L, extra);
                } catch (Exception e) {
                }
            }

            // comments and detail share buildDetailIntent; comment_detail opens the reply thread
            // when reply ids are given.
            if("comment_detail".equals(this.host)) {
                target = this.buildCommentDetailIntent();
            } else if("comments".equals(this.host)) {
                target = this.buildDetailIntent();
            } else if("detail".equals(this.host)) {
                target = this.buildDetailIntent();
            } else {
                Intent intent;
                if("my_tab".equals(this.host)) {
                    // A missing or invalid uid leaves 0 for ProfileActivity.getStartIntent.
                    long uid = 0L;

                    try {
                        uid = Long.parseLong(this.uri.getQueryParameter("uid"));
                    } catch (Exception e) {
                    }

                    intent = ProfileActivity.getStartIntent(this, uid);
                } else {
                    long ruleId;
                    if("notification".equals(this.host)) {
                        intent = new Intent(this, MessageActivity.class);
                        intent.putExtra("message_list_type", 10);
                        // The rule id is taken from the raw query by parseRuleId; only a positive
                        // id produces an apn event labelled with the host.
                        ruleId = parseRuleId(this.uri);
                        if(ruleId > 0L) {
                            AppLogProxy.getInstance().onEvent(this, "apn", "notification", 0L, ruleId);
                        }
                    } else if("system_notification".equals(this.host)) {
                        intent = new Intent(this, MessageActivity.class);
                        intent.putExtra("message_list_type", 11);
                        ruleId = parseRuleId(this.uri);
                        if(ruleId > 0L) {
                            AppLogProxy.getInstance().onEvent(this, "apn", "system_notification", 0L, ruleId);
                        }
                    } else if("relation".equals(this.host)) {
                        intent = new Intent(this, FollowFansActivity.class);
                        // The list opens for the signed-in user from SpipeData, at item index 1.
                        intent.putExtra("user_id", SpipeData.getInstance().getUserId());
                        intent.putExtra("current_item", 1);
                    } else if("webview".equals(this.host)) {
                        intent = buildBrowserIntent(this, this.uri);
                    } else {
                        // For host verify, the target class comes from UIRouter action 25. When no
                        // class is registered, the result is null, as it is for any other unknown
                        // host.
                        if(!"user".equals(this.host)) {
                            if("verify".equals(this.host)) {
                                Class routeClass = UIRouter.getInstance().getAction(25);
                                if(routeClass != null) {
                                    target = new Intent(this, routeClass);
                                    target.putExtra("verify", true);
                                    return target;
                                }
                            }
                            return null;
                        }

                        // user links only count with path /profile; a non-numeric uid leaves
                        // intent null.
                        if(!"/profile".equals(this.path)) {
                            return null;
                        }

                        intent = null;

                        try {
                            intent = ProfileActivity.newIntent(this, Long.parseLong(this.uri.getQueryParameter("uid")), true);
                        } catch (NumberFormatException e) {
                        }
                    }
                }

                target = intent;
            }

            return target;
        }
    }

    /**
     * Parses comment_id and a comma-separated reply_ids value, so reply_ids=5,9,12 becomes {5, 9,
     * 12}, and passes both to CommentDetailActivity.newIntent.
     */
    private Intent buildCommentDetailIntent() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3751, new Class[0], Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3751, new Class[0], Intent.class);
        } else {
            long commentId = 0L;
            long[] replyIds = null;

            try {
                // If comment_id is missing or non-numeric, parseLong throws before reply_ids is
                // read. replyIds then stays null and the detail intent is used.
                commentId = Long.parseLong(this.uri.getQueryParameter("comment_id"));
                String replyIdsParam = this.uri.getQueryParameter("reply_ids");
                if(!TextUtils.isEmpty(replyIdsParam)) {
                    String[] parts = replyIdsParam.split(",");
                    replyIds = new long[parts.length];

                    for(int index = 0; index < parts.length; ++index) {
                        replyIds[index] = Long.parseLong(parts[index]);
                    }
                }
            } catch (Exception e) {
            }

            Intent intent;
            // without reply ids the plain detail page is opened instead
            if(replyIds == null) {
                intent = this.buildDetailIntent();
            } else {
                intent = CommentDetailActivity.newIntent(this, null, commentId, replyIds, false, true);
            }

            return intent;
        }
    }

    /**
     * Builds a DetailActivity intent that loads the item by groupid. It returns null when groupid
     * is missing, zero or negative, which makes startTargetActivity fall back to home.
     */
    private Intent buildDetailIntent() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3752, new Class[0], Intent.class)) {
            return (Intent)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3752, new Class[0], Intent.class);
        } else {
            Intent intent = null;
            byte fromWap = 0;
            long groupId = 0L;
            String type = "essay";

            long commentId;
            // The three reads run in order and share one catch. A bad groupid leaves groupId at 0.
            // A bad comment_id after a good groupid keeps the groupid and type but sets commentId
            // to 0.
            try {
                groupId = Long.parseLong(this.uri.getQueryParameter("groupid"));
                type = this.uri.getQueryParameter("type");
                commentId = Long.parseLong(this.uri.getQueryParameter("comment_id"));
            } catch (Exception e) {
                commentId = 0L;
            }

            // A gd_label parameter tags the intent with mix_event wap, but only when the link was
            // not opened from a notification.
            if(!this.fromNotification && !TextUtils.isEmpty(this.uri.getQueryParameter("gd_label"))) {
                fromWap = 1;
            }

            if(groupId > 0L) {
                ItemType itemType = ItemType.ESSAY;
                // Only type image selects ItemType.IMAGE; any other type, or a null one from a
                // missing parameter, opens an essay.
                if(!StringUtils.isEmpty(type) && "image".equals(type)) {
                    itemType = ItemType.IMAGE;
                }

                intent = new Intent(this, DetailActivity.class);
                intent.putExtra("get_detail_by_id", true);
                intent.putExtra("detail_id", groupId);
                intent.putExtra("detail_type", itemType.getValue());
                if(commentId > 0L) {
                    intent.putExtra("hot_comment_id", commentId);
                    intent.putExtra("view_comments", true);
                }

                if(fromWap != 0) {
                    intent.putExtra("mix_event", "wap");
                }
            }

            return intent;
        }
    }

    /**
     * Logs an apn event with the given label; startTargetActivity uses it with label comments for
     * my_comments links opened from a notification.
     */
    public void onEvent(String label) {
        if(PatchProxy.isSupport(new Object[]{label}, this, patchRedirect, false, 3753, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, patchRedirect, false, 3753, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this, "apn", label);
        }
    }

    /**
     * Reads rule_id by hand from the raw query string. It takes the last occurrence of rule_id,
     * cuts at the next & and keeps what follows the first =. For example, a=1&rule_id=42&b=2 gives
     * rule_id=42 and then 42. A missing, empty or non-numeric value gives 0, as does a null uri or
     * query.
     */
    public static long parseRuleId(Uri uri) {
        long ruleId = 0L;
        if(PatchProxy.isSupport(new Object[]{uri}, null, patchRedirect, true, 3754, new Class[]{Uri.class}, Long.TYPE)) {
            ruleId = ((Long)PatchProxy.accessDispatch(new Object[]{uri}, null, patchRedirect, true, 3754, new Class[]{Uri.class}, Long.TYPE)).longValue();
        } else if(uri != null) {
            String query = uri.getQuery();
            if(query != null) {
                int ruleStart = query.lastIndexOf("rule_id");
                if(ruleStart >= 0) {
                    String ruleParam = query.substring(ruleStart);
                    int separator = ruleParam.indexOf("&");
                    if(separator > 0) {
                        ruleParam = ruleParam.substring(0, separator);
                    }

                    separator = ruleParam.indexOf("=");
                    if(separator >= 0) {
                        ruleParam = ruleParam.substring(separator + 1);

                        try {
                            ruleId = Long.valueOf(ruleParam).longValue();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        return ruleId;
    }
}
