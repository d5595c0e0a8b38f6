/*
 * Shows up to four user avatars in a header row. It keeps the users, category id and channel item
 * that the click listener attached in the constructor reads when the row is tapped.
 */
package com.ss.android.essay.base.channel.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.channel.data.ChannelUser;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.ArrayList;

public class TopicHeaderView {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * One id per avatar slot. Loop index i looks up avatarIds[i] inside child i of avatarLayout.
     */
    private static final int[] avatarIds = {R.id.avatar_1, R.id.avatar_2, R.id.avatar_3, R.id.avatar_4};
    ArrayList<ChannelUser> users;
    long categoryId;
    ChannelItem channelItem;
    Context context;

    private LinearLayout avatarLayout;
    private View view;

    public TopicHeaderView(Context context, View view) {
        this.context = context;
        this.view = view;
        this.avatarLayout = (LinearLayout) view.findViewById(R.id.avatar_layout);
        view.setOnClickListener(new TopicClickListener(this));
    }

    public void bind(ArrayList<ChannelUser> avatarUsers, long categoryId) {
        if (PatchProxy.isSupport(new Object[]{avatarUsers, new Long(categoryId)}, this, changeRedirect, false, 526, new Class[]{ArrayList.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{avatarUsers, new Long(categoryId)}, this, changeRedirect, false, 526, new Class[]{ArrayList.class, Long.TYPE}, Void.TYPE);
            return;
        }
        this.users = avatarUsers;
        this.categoryId = categoryId;
        int avatarCnt = avatarUsers.size();
        // The loop stops before passing the four ids. With 5 users on a screen that is not 480
        // wide, i runs 0 to 3 and returns after 3. On a 480-wide screen it returns after i=2,
        // showing three avatars.
        for (int i = 0; i < avatarCnt; i++) {
            View view = this.avatarLayout.getChildAt(i);
            ((SimpleDraweeView) view.findViewById(avatarIds[i])).setImageURI(this.users.get(i).getAvatarUrl());
            // bind only makes children visible, so avatars shown by an earlier bind with more
            // users stay visible.
            view.setVisibility(View.VISIBLE);
            if (((UIUtils.getScreenWidth(this.context) != 480) || (i != 2)) && (i != 3)) continue;
            return;
        }
    }

    public void setChannelItem(ChannelItem channelItem) {
        this.channelItem = channelItem;
    }
}
