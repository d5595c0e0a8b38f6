/*
 * Binds one channel row of the subscription list and measures how long it stays on screen. bind
 * fills the icon, name, topic line and a capped daily update count, then stamps the bind time.
 * bindContent, called when the row is recycled, logs a stay-time event if the row was shown for at
 * least one second. The click listener created here reads context and channelItem from this
 * holder, so bind must run before a tap can be handled.
 */
package com.ss.android.essay.base.channel.list;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;
import com.ss.android.essay.baseview.feed.holder.FeedHolder;

public class ChannelHolder extends FeedHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    Context context;
    private View itemView;
    public ChannelItem channelItem;
    private SimpleDraweeView iconView;
    private TextView nameView;
    private TextView topicView;
    private TextView updateInfoView;
    private long bindTime;

    /**
     * The listener holds this holder rather than an item, so a tap acts on whichever item was
     * bound last.
     */
    private View.OnClickListener clickListener = new ChannelClickListener(this);

    public ChannelHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 437, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 437, new Class[0], void.class);
            return;
        }
        iconView = (SimpleDraweeView) itemView.findViewById(R.id.channel_icon);
        nameView = (TextView) itemView.findViewById(R.id.channel_text);
        topicView = (TextView) itemView.findViewById(R.id.channel_topic);
        updateInfoView = (TextView) itemView.findViewById(R.id.update_info);
        itemView.setOnClickListener(clickListener);
    }

    public void bind(ChannelItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 438, new Class[]{ChannelItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 438, new Class[]{ChannelItem.class}, void.class);
            return;
        }
        // A null item leaves the previous binding, including channelItem and bindTime, unchanged.
        if (item == null) {
            return;
        }
        this.channelItem = item;
        if (!StringUtils.isEmpty(item.smallIcon)) {
            iconView.setImageURI(Uri.parse(item.smallIcon));
        }
        nameView.setText(item.name);
        // The hot topic wins, and the intro is shown only when there is no hot topic.
        if (!StringUtils.isEmpty(item.hot_topic)) {
            topicView.setText(item.hot_topic);
        } else {
            topicView.setText(item.intro);
        }
        // The shown number is capped at 999, but the plus string is chosen from the uncapped
        // count. For example, 1500 shows 999 in the plus form, 999 shows 999 in the plain form,
        // and 0 clears the text.
        int todayUpdateNum = item.today_update_count > 999 ? 999 : item.today_update_count;
        if (todayUpdateNum != 0) {
            Resources res = context.getResources();
            String updateInfo = res.getString(item.today_update_count > 999 ? R.string.subscribe_update_info_plus : R.string.subscribe_update_info, todayUpdateNum);
            updateInfoView.setText(updateInfo);
        } else {
            updateInfoView.setText(null);
        }
        this.bindTime = System.currentTimeMillis();
    }

    @Override
    public void bindContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 439, new Class[0], void.class);
            return;
        }
        // bindTime is reset to 0, so a second call without a new bind logs nothing. For example, a
        // row bound at t and recycled at t+2500 ms logs 2500, while one recycled after 800 ms logs
        // nothing.
        if (bindTime > 0) {
            long display_duration = System.currentTimeMillis() - bindTime;
            bindTime = 0;
            if (display_duration >= 1000) {
                AppLogProxy.getInstance().onEvent(context, "stay_time", "bar_list", channelItem.id, display_duration);
            }
        }
    }
}
