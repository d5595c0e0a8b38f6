/*
 * Shows a row of medal icons for an essay or a comment, and opens the medal ranking screen. The
 * showEssayMedals and showCommentMedals methods clear the layout, check a configured
 * medal-position level and then delegate to addMedalViews, which builds at most one icon view. The
 * two static methods build the ranking intent from string resources, with or without a topic.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.ui.RankingListActivity;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.data.Medal;

import java.util.ArrayList;
import java.util.List;

public class MedalsViewLayout extends LinearLayout implements WeakHandler.IHandler {
    private Context context;
    private Essay essay;
    private CommentItem comment;
    private ArrayList<SimpleDraweeView> medalViews;
    private WeakHandler weakHandler;
    public static ChangeQuickRedirect patchRedirect;

    public MedalsViewLayout(Context context) {
        super(context);
        this.medalViews = new ArrayList();
        this.weakHandler = new WeakHandler(this);
        this.setContext(context);
    }

    public MedalsViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.medalViews = new ArrayList();
        this.weakHandler = new WeakHandler(this);
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Same as openMedalRankingForTopic with no topic.
     */
    public static void openMedalRanking(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, (Object) null, patchRedirect, true, 2287, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object) null, patchRedirect, true, 2287, new Class[]{Context.class}, Void.TYPE);
        } else {
            openMedalRankingForTopic(context, (ChannelItem) null);
        }

    }

    /**
     * Does nothing for a null context. The topic extra may be null, and the page URL and title
     * come from string resources.
     */
    public static void openMedalRankingForTopic(Context context, ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{context, item}, (Object) null, patchRedirect, true, 2288, new Class[]{Context.class, ChannelItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, item}, (Object) null, patchRedirect, true, 2288, new Class[]{Context.class, ChannelItem.class}, Void.TYPE);
        } else if (context != null) {
            String url = context.getString(R.string.url_for_medals);
            Intent rankingIntent = new Intent(context, RankingListActivity.class);
            rankingIntent.putExtra("topic_object", item);
            rankingIntent.putExtra("title", context.getString(R.string.title_medals));
            rankingIntent.setData(Uri.parse(url));
            context.startActivity(rankingIntent);
        }

    }

    public void showEssayMedals(Essay essay, OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{essay, listener}, this, patchRedirect, false, 2289, new Class[]{Essay.class, OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{essay, listener}, this, patchRedirect, false, 2289, new Class[]{Essay.class, OnClickListener.class}, Void.TYPE);
        } else {
            // Clearing first means the layout is left empty whenever the position check fails or
            // essay is null.
            this.removeAllViews();
            // Essay medals need a medal position of at least 2, while comment medals need at least
            // 3. At position 2, for example, essay medals show but comment medals do not.
            if (BaseAppData.inst().getMedalPosition() >= 2 && essay != null) {
                this.essay = essay;
                this.addMedalViews(essay.mMedalList, listener);
            }

        }
    }

    public void showCommentMedals(CommentItem comment, OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{comment, listener}, this, patchRedirect, false, 2290, new Class[]{CommentItem.class, OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, listener}, this, patchRedirect, false, 2290, new Class[]{CommentItem.class, OnClickListener.class}, Void.TYPE);
        } else {
            this.removeAllViews();
            if (BaseAppData.inst().getMedalPosition() >= 3 && comment != null) {
                this.comment = comment;
                this.addMedalViews(comment.mMedalList, listener);
            }

        }
    }

    private void addMedalViews(List<Medal> medals, OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{medals, listener}, this, patchRedirect, false, 2291, new Class[]{List.class, View.OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{medals, listener}, this, patchRedirect, false, 2291, new Class[]{List.class, View.OnClickListener.class}, Void.TYPE);
        } else {
            this.removeAllViews();
            int size;
            int index;
            // The "show" event is logged for any non-empty list, even if its first entry is null
            // and no icon is added.
            if (medals != null && medals.size() > 0) {
                AppLogProxy.getInstance().onEvent(context, "enter_get", "show");
            }

            size = medals != null ? medals.size() : 0;
            // Only the first medal is shown
            for (index = 0; index < size && index < 1; ++index) {
                Medal item = medals.get(index);
                if (item != null) {
                    // A newly created view has no layout params, so the block below creates them
                    // with the chosen size.
                    SimpleDraweeView medalImage = new SimpleDraweeView(this.context);
                    if (medalImage != null) {
                        int width = (int) UIUtils.dip2Px(this.context, 29.0F);
                        int height = (int) UIUtils.dip2Px(this.context, 18.0F);
                        // These two medal names use a smaller 19x17 dp icon instead of the default
                        // 29x18 dp.
                        if ("god_comment".equals(item.mName) || "hot_content".equals(item.mName)) {
                            width = (int) UIUtils.dip2Px(this.context, 19.0F);
                            height = (int) UIUtils.dip2Px(this.context, 17.0F);
                        }

                        ViewGroup.LayoutParams params = medalImage.getLayoutParams();
                        if (params == null) {
                            params = new ViewGroup.LayoutParams(width, height);
                        }

                        params.width = width;
                        params.height = height;
                        medalImage.setLayoutParams(params);
                        // The 3 dp right padding leaves a gap between the icon and whatever
                        // follows it in the row.
                        medalImage.setPadding(0, 0, (int) UIUtils.dip2Px(this.context, 3.0F), 0);
                        medalImage.setImageURI(item.mSmallIconUrl);
                        medalImage.setOnClickListener(listener);
                        this.addView(medalImage);
                    }
                }
            }
        }

    }

    /**
     * No message is handled here; weakHandler's messages are ignored.
     */
    @Override
    public void handleMsg(Message msg) {
    }
}
