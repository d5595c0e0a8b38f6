/*
 * Opens RankingListActivity for the header's first user, passing the channel item, a title and a
 * URL that carries the category id, then logs the click.
 */
package com.ss.android.essay.base.channel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.channel.data.ChannelUser;

import java.net.URLDecoder;

public class TopicClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeRedirect;

    final TopicHeaderView owner;

    TopicClickListener(TopicHeaderView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeRedirect, false, 525, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeRedirect, false, 525, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Every exception inside, such as one from an empty users list or a failed decode, is
        // caught and dropped, and the click then does nothing.
        try {
            // Concatenating with an empty string turns a null URL into the text null instead of
            // throwing. The result is URL-decoded as UTF-8 before the id is added.
            String url = URLDecoder.decode("" + ((ChannelUser) this.owner.users.get(0)).getUrl(), "UTF-8");
            // With categoryId 42, a decoded /rank becomes /rank?category_id=42 and /rank?a=1
            // becomes /rank?a=1&category_id=42.
            if (url.contains("?")) {
                url = url + "&category_id=" + this.owner.categoryId;
            } else {
                url = url + "?category_id=" + this.owner.categoryId;
            }
            Intent intent = new Intent(this.owner.context, RankingListActivity.class);
            intent.putExtra("topic_object", this.owner.channelItem);
            intent.putExtra("title", this.owner.context.getString(R.string.activity_title));
            intent.setData(Uri.parse(url));
            this.owner.context.startActivity(intent);
            // Logged after startActivity, so a failure reading channelItem loses only the event,
            // not the navigation.
            AppLogProxy.getInstance().onEvent(this.owner.context, "topic_detail", "click_best_duanyou", this.owner.channelItem.id, 0);
        } catch (Exception e) {
        }
    }
}
