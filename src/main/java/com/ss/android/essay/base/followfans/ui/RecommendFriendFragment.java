/*
 * Shows a list of recommended users to follow, built on BaseFollowFanFragment, and fetches the
 * list with a FetchFansTask that reports back through weakHandler. When onFollowStateChanged is
 * called, the item is stored in pendingFollowItem and the login screen opens. The follow itself
 * starts later, in onAccountRefresh, which SpipeData calls on this fragment while it is registered
 * between onActivityCreated and onDestroy. A login result that arrives with request code 1 updates
 * the matching list item's follow status and counts, then rebinds its row if one is attached.
 * Every method first asks PatchProxy whether patchRedirect takes over that method id, and runs its
 * own body only if it does not.
 */
package com.ss.android.essay.base.followfans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.followfans.task.FansListState;
import com.ss.android.essay.base.followfans.task.FetchFansTask;
import com.ss.android.essay.base.followfans.ui.BaseFollowFanFragment.FollowFanAdapter.FollowFanViewHolder;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.sdk.app.AccountRefreshListener;
import com.ss.android.sdk.app.SpipeData;

import java.util.Iterator;

public class RecommendFriendFragment extends BaseFollowFanFragment implements AccountRefreshListener {
   /**
    * Item waiting for login to finish; set in onFollowStateChanged, then consumed and cleared in
    * onAccountRefresh, but only when its id is positive.
    */
   private FollowFanItem pendingFollowItem;
   /**
    * Shared by all instances; when PatchProxy.isSupport accepts a method id against it, the call
    * goes through accessDispatch and the local body is skipped.
    */
   public static ChangeQuickRedirect patchRedirect;

   @Override
   public boolean canRefresh() {
      return false;
   }

   @Override
   public int getLayoutId() {
      return R.layout.fragment_recommend_friend_layout;
   }

   public void onLoadingStateChanged(boolean loading) {}

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 2455, new Class[]{Bundle.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 2455, new Class[]{Bundle.class}, Void.TYPE);
      } else {
         super.onActivityCreated(savedInstanceState);
         // Paired with the removal in onDestroy; without that removal the SpipeData singleton
         // would keep this fragment and keep calling onAccountRefresh after it is destroyed.
         SpipeData.getInstance().addAccountListener(this);
      }
   }

   @Override
   public void onDestroy() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2456, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2456, new Class[0], Void.TYPE);
      } else {
         super.onDestroy();
         SpipeData.getInstance().removeAccountListener(this);
      }
   }

   @Override
   public void showEmptyView() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2457, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2457, new Class[0], Void.TYPE);
      } else {
         // 0 is View.VISIBLE: the empty state shows both tip lines, the second one made visible
         // here explicitly.
         this.noContentLayout.setVisibility(0);
         this.noContentTip2.setVisibility(0);
         this.noContentTip.setText(R.string.have_no_recommend_following);
         this.noContentTip2.setText(R.string.come_later);
      }
   }

   @Override
   public void requestData() {
      if(PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2458, new Class[0], Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2458, new Class[0], Void.TYPE);
      } else {
         // loading is raised before the task starts, so it is already set by the time the task can
         // post its result to weakHandler.
         this.loading = true;
         FansListState requestParams = this.createRequestParams();
         new FetchFansTask(this.weakHandler, requestParams).start();
      }
   }

   @Override
   public void trackFollowEvent(String event, FollowFanItem item) {
      if(PatchProxy.isSupport(new Object[]{event, item}, this, patchRedirect, false, 2459, new Class[]{String.class, FollowFanItem.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{event, item}, this, patchRedirect, false, 2459, new Class[]{String.class, FollowFanItem.class}, Void.TYPE);
      } else {
         // Logs under the fixed label "recommend_follow" with the item id as value and 0 as extra
         // value; item must be non-null here.
         AppLogProxy.getInstance().onEvent(this.context, event, "recommend_follow", item.id, 0L);
      }
   }

   @Override
   public void onFollowStateChanged(FollowFanItem item) {
      if(PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 2460, new Class[]{FollowFanItem.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 2460, new Class[]{FollowFanItem.class}, Void.TYPE);
      } else {
         // The item is stored before the context check, so it stays pending even when no login
         // screen can be opened.
         this.pendingFollowItem = item;
         if(this.context != null) {
            // Started with plain startActivity; the stored follow resumes through
            // onAccountRefresh, not through an activity result.
            this.startActivity(new Intent(this.context, EssayLoginActivity.class));
         }

      }
   }

   @Override
   public void onViewHolderCreated(FollowFanViewHolder holder) {
      if(PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 2461, new Class[]{FollowFanViewHolder.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 2461, new Class[]{FollowFanViewHolder.class}, Void.TYPE);
      } else {
         super.onViewHolderCreated(holder);
         // Rows on this screen show follower and vote counts, and taps on either go to the shared
         // itemClickListener.
         holder.userFollowers.setVisibility(0);
         holder.userFollowers.setOnClickListener(this.itemClickListener);
         holder.userVotes.setVisibility(0);
         holder.userVotes.setOnClickListener(this.itemClickListener);
         // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning a value
         // already converted to pixels.
         holder.userDescription.setTextSize(0, this.context.getResources().getDimension(R.dimen.recommend_item_user_desc_text));
         holder.userName.setTextSize(0, this.context.getResources().getDimension(R.dimen.recommend_item_user_name_text));
         // These format strings are static, so they are loaded from resources once on the first
         // holder and reused by every row; STYLE_FOLLOWED gets the votes text and STYLE_FOLLOW the
         // followers text, matching how bindExtra uses them.
         if(TextUtils.isEmpty(FollowFanViewHolder.STYLE_FOLLOWED)) {
            FollowFanViewHolder.STYLE_FOLLOWED = this.context.getResources().getString(R.string.recommend_user_votes);
         }

         if(TextUtils.isEmpty(FollowFanViewHolder.STYLE_FOLLOW)) {
            FollowFanViewHolder.STYLE_FOLLOW = this.context.getResources().getString(R.string.recommend_user_followers);
         }

      }
   }

   @Override
   public void bindDescription(FollowFanViewHolder holder, FollowFanItem item) {
      if(PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 2462, new Class[]{FollowFanViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 2462, new Class[]{FollowFanViewHolder.class, FollowFanItem.class}, Void.TYPE);
      } else {
         super.bindDescription(holder, item);
      }
   }

   @Override
   public void bindExtra(FollowFanViewHolder holder, FollowFanItem item) {
      if(PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 2463, new Class[]{FollowFanViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 2463, new Class[]{FollowFanViewHolder.class, FollowFanItem.class}, Void.TYPE);
      } else {
         super.bindExtra(holder, item);
         if(item != null && holder != null) {
            // Each count is formatted only once its format string is loaded; mVotes and mFollowers
            // are narrowed to int before UIUtils.getDisplayCount.
            if(!TextUtils.isEmpty(FollowFanViewHolder.STYLE_FOLLOWED)) {
               holder.userVotes.setText(String.format(FollowFanViewHolder.STYLE_FOLLOWED, new Object[]{UIUtils.getDisplayCount((int)item.mVotes)}));
            }

            if(!TextUtils.isEmpty(FollowFanViewHolder.STYLE_FOLLOW)) {
               holder.userFollowers.setText(String.format(FollowFanViewHolder.STYLE_FOLLOW, new Object[]{UIUtils.getDisplayCount((int)item.mFollowers)}));
            }

         }
      }
   }

   @Override
   public void onAccountRefresh(boolean success, int code) {
      if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(success ? 1 : 0)), Integer.valueOf(code)}, this, patchRedirect, false, 2464, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(success ? 1 : 0)), Integer.valueOf(code)}, this, patchRedirect, false, 2464, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
      } else if(this.pendingFollowItem != null && this.pendingFollowItem.id > 0L) {
         this.startFollowTask(this.pendingFollowItem);
         this.pendingFollowItem = null;
      }

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(PatchProxy.isSupport(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 2465, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{Integer.valueOf(requestCode), Integer.valueOf(resultCode), data}, this, patchRedirect, false, 2465, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
      } else {
         // Request code 1 is handled here only with resultCode -1 (Activity.RESULT_OK) and
         // non-null data. Any other result for code 1 is dropped, and every other code goes to the
         // base class.
         switch(requestCode) {
         case 1:
            if(resultCode == -1 && data != null) {
               this.handleLoginResult(data);
            }
            break;
         default:
            super.onActivityResult(requestCode, resultCode, data);
         }

      }
   }

   public void handleLoginResult(Intent data) {
      if(PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 2466, new Class[]{Intent.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 2466, new Class[]{Intent.class}, Void.TYPE);
      } else {
         // A missing extra gives 0, which fails the userId > 0 check, so nothing is updated.
         long userId = data.getLongExtra("user_id", 0L);
         if(userId > 0L && this.dataSet != null && !com.bytedance.common.utility.CollectionUtils.isEmpty(this.dataSet.items)) {
            Iterator<FollowFanItem> iterator = this.dataSet.items.iterator();

            FollowFanItem item;
            // Linear search for the first non-null item whose id equals userId; if the iterator
            // runs out, the method returns without changes.
            do {
               if(!iterator.hasNext()) {
                  return;
               }

               item = iterator.next();
            } while(item == null || item.id != userId);

            // Missing extras default to false, false, 0 and 0; the ugc_count extra becomes the
            // item's vote count.
            this.applyFollowState(item, data.getBooleanExtra("is_following", false), data.getBooleanExtra("is_followed", false), data.getIntExtra("followers", 0), data.getIntExtra("ugc_count", 0));
            // The row is redrawn only if the item is attached to a FollowFanViewHolder; otherwise
            // only the item's fields change.
            if(item.attachedHolder instanceof FollowFanViewHolder) {
               this.bindFollowState((FollowFanViewHolder)item.attachedHolder, item);
               this.bindExtra((FollowFanViewHolder)item.attachedHolder, item);
            }
         }

      }
   }

   /**
    * Maps the two flags to status: following and followed gives 3, following alone gives 1, and
    * not following gives 2 whatever followed is. For example (true, false, 120, 45) sets status 1,
    * mFollowers 120 and mVotes 45.
    */
   public void applyFollowState(FollowFanItem item, boolean following, boolean followed, int followers, int votes) {
      if(following) {
         if(followed) {
            item.status = 3;
         } else {
            item.status = 1;
         }
      } else {
         item.status = 2;
      }

      item.mFollowers = followers;
      item.mVotes = votes;
   }
}
