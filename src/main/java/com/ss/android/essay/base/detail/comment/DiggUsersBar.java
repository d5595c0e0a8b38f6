/*
 * Builds and fills a bar that shows voter avatars for an essay and a vote count, and opens the
 * full voter list when tapped. createView must run before bind, because bind works on the views
 * that createView finds and stores. bind hides the bar when there is no essay or no voters.
 * Otherwise it fills one avatar slot per voter, up to the number of slots, and hides the slots
 * left over. The click listener set in createView calls openDiggUserList, which logs an event and
 * starts DiggUserListActivity with the voters and the item id.
 */
package com.ss.android.essay.base.detail.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.ui.DiggUserListActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.newmedia.BaseAppData;

import java.util.ArrayList;
import java.util.List;

public class DiggUsersBar {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Index i names the avatar view inside child i of the avatar layout. A layout with more than
     * five children would run past the end of this array.
     */
    private static final int[] AVATAR_IDS = new int[]{R.id.avatar_1, R.id.avatar_2, R.id.avatar_3, R.id.avatar_4, R.id.avatar_5};
    /**
     * Matches AVATAR_IDS index for index; entry i names the pro badge inside child i.
     */
    private static final int[] PRO_ICON_IDS = new int[]{R.id.pro_user_ic_1, R.id.pro_user_ic_2, R.id.pro_user_ic_3, R.id.pro_user_ic_4, R.id.pro_user_ic_5};
    private final Context context;
    private View rootView;
    private Essay essay;
    private LinearLayout diggBar;
    private TextView voteCountView;
    private List<SimpleDraweeView> avatarViews;
    private List<View> proIconViews;
    private ColorFilter nightFilter;

    public DiggUsersBar(Context context) {
        this.context = context;
        this.nightFilter = BaseAppData.getNightColorFilter();
    }

    public View createView() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 731, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 731, new Class[0], View.class);
        }
        // Inflated with no parent; the caller attaches the returned root view.
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.detail_digg_item, null);
        this.diggBar = (LinearLayout) this.rootView.findViewById(R.id.digg_bar);
        // 8 is View.GONE; the bar stays hidden until bind finds voters.
        this.diggBar.setVisibility(8);
        LinearLayout avatarLayout = (LinearLayout) this.rootView.findViewById(R.id.avatar_layout);
        this.voteCountView = (TextView) this.rootView.findViewById(R.id.vote_count_tv);
        this.voteCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.context, R.drawable.icon_arrow), null);
        // One avatar and one badge are collected per child, so the number of slots equals the
        // child count.
        int imageViewNum = avatarLayout.getChildCount();
        this.avatarViews = new ArrayList(imageViewNum);
        this.proIconViews = new ArrayList(imageViewNum);
        for (int i = 0; i < imageViewNum; i++) {
            View avatarLayoutChild = avatarLayout.getChildAt(i);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) avatarLayoutChild.findViewById(AVATAR_IDS[i]);
            this.avatarViews.add(simpleDraweeView);
            simpleDraweeView.setColorFilter(null);
            View proIconView = avatarLayoutChild.findViewById(PRO_ICON_IDS[i]);
            this.proIconViews.add(proIconView);
        }
        this.diggBar.setOnClickListener(new DiggBarClickListener(this));
        return this.rootView;
    }

    public void bind(Essay essay) {
        if (PatchProxy.isSupport(new Object[]{essay}, this, patchRedirect, false, 732, new Class[]{Essay.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{essay}, this, patchRedirect, false, 732, new Class[]{Essay.class}, Void.TYPE);
        } else {
            this.essay = essay;
            // A null essay is stored and hides the bar, so openDiggUserList cannot be reached with
            // it.
            if (essay == null) {
                this.diggBar.setVisibility(8);
                return;
            }
            if (essay.voteUsers == null || essay.voteUsers.isEmpty()) {
                this.diggBar.setVisibility(8);
                return;
            }
            this.diggBar.setVisibility(0);
            // With 5 slots and 3 voters, slots 0 to 2 show avatars and slots 3 and 4 are hidden
            // together with their badges.
            int viewCount = this.avatarViews.size();
            for (int i = 0; i < viewCount; i++) {
                SimpleDraweeView userAvatar = (SimpleDraweeView) this.avatarViews.get(i);
                View proIcon = (View) this.proIconViews.get(i);
                if (essay.voteUsers == null || i >= essay.voteUsers.size()) {
                    userAvatar.setVisibility(8);
                    proIcon.setVisibility(8);
                } else {
                    userAvatar.setVisibility(0);
                    userAvatar.setColorFilter(null);
                    FollowFanItem userInfo = (FollowFanItem) essay.voteUsers.get(i);
                    userAvatar.setImageURI(userInfo.avatarUrl);
                    // 0 is View.VISIBLE; the badge shows only for pro users.
                    proIcon.setVisibility(userInfo.isProUser ? 0 : 8);
                }
            }
            // The count comes from mDiggCount, not from the size of the voter list, and is
            // formatted by UIUtils.getDisplayCount into R.string.vote_user_fmt.
            this.voteCountView.setText(String.format(this.context.getString(R.string.vote_user_fmt), new Object[]{UIUtils.getDisplayCount(essay.mDiggCount)}));
            this.voteCountView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.context, R.drawable.icon_arrow), null);
        }
    }

    /**
     * Uses the essay stored by the last bind. It starts the activity for result with request code
     * 1007 when the context is an Activity, and with a plain startActivity otherwise.
     */
    void openDiggUserList(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 733, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 733, new Class[]{View.class}, Void.TYPE);
            return;
        }
        AppLogProxy.getInstance().onEvent(this.context, "digged_users", "click", this.essay.mItemId, 0L, null);
        Intent intent = new Intent(this.context, DiggUserListActivity.class);
        intent.putParcelableArrayListExtra("vote_users", this.essay.voteUsers);
        intent.putExtra("item_id", this.essay.mItemId);
        if (this.context instanceof Activity) {
            ((Activity) this.context).startActivityForResult(intent, 1007);
        } else {
            this.context.startActivity(intent);
        }
    }
}
