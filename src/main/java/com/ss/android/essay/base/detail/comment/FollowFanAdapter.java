/*
 * Backs a list of users with follow status. It keeps its own copy of the items, inflates and
 * recycles rows through ViewHolder, and binds each row's avatar, pro badge, new-message label,
 * name, description and follow button. The follow button's visibility comes from the login state
 * and the item's running and animationRunning flags; its text, selected state and color come from
 * item.status. Each bound item is tagged onto its row's views and given that row as
 * attachedHolder, and FollowAnimationListener reads the item back through the holder's getTag.
 * setImageLoader must be called before any row is bound.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.followfans.widget.TaggedImageView;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.image.AvatarImageLoader;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.view.ActionAnimView;

import java.util.ArrayList;
import java.util.List;

public class FollowFanAdapter extends BaseAdapter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Owned copy of the caller's items. setItems replaces its contents instead of keeping the
     * caller's list.
     */
    private List<FollowFanItem> items = new ArrayList<>();
    private Context context;
    /**
     * One listener shared by the action button, avatar, name, description and pro badge of every
     * row.
     */
    private View.OnClickListener clickListener;
    /**
     * Labels for the three follow states, read from resources when the adapter is built.
     */
    private String followTip;
    private String followedTip;
    private String followEachOther;

    private SpipeData accountManager;
    private AppData appData;
    /**
     * Set only through setImageLoader. bindItem dereferences it, so a row bound before it is set
     * throws NullPointerException.
     */
    private AvatarImageLoader imageLoader;

    public FollowFanAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        initServices();
    }

    /**
     * Runs from the constructor. It caches the account and app singletons, then reads the follow
     * labels.
     */
    private void initServices() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 770, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 770, new Class[0], Void.TYPE);
        } else {
            accountManager = SpipeData.getInstance();
            appData = AppData.inst();
            loadStrings();
        }
    }

    /**
     * Public, so the labels can be read again from the context. Rows bound afterwards show the new
     * text.
     */
    public void loadStrings() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 771, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 771, new Class[0], Void.TYPE);
        } else {
            followTip = context.getString(R.string.follow_tip);
            followedTip = context.getString(R.string.followed_tip);
            followEachOther = context.getString(R.string.follow_each_other);
        }
    }

    public void setImageLoader(AvatarImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Copies the elements, so later changes to the passed list don't reach the adapter until
     * setItems is called again. A null list makes addAll throw after the old items have already
     * been cleared.
     */
    public void setItems(List<FollowFanItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, patchRedirect, false, 772, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, patchRedirect, false, 772, new Class[]{List.class}, Void.TYPE);
        } else {
            this.items.clear();
            this.items.addAll(items);
            // Makes the attached list view request the count and rows again.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 773, new Class[0], Integer.TYPE)
                ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 773, new Class[0], Integer.TYPE)).intValue()
                : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for positions outside the list instead of throwing, e.g. for -1 or for
        // size().
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, 774, new Class[]{Integer.TYPE}, Object.class)
                ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, 774, new Class[]{Integer.TYPE}, Object.class)
                : position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an item's id shifts when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 775, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, patchRedirect, false, 775, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        } else if (position >= 0 && position < items.size()) {
            FollowFanAdapter.ViewHolder holder;
            // A new row is inflated once, and its views, animation and listeners are stored in a
            // ViewHolder kept as the view's tag. Recycled rows reuse that holder and only rebind
            // data.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.digg_list_item_layout, parent, false);
                holder = new FollowFanAdapter.ViewHolder();
                holder.avatar = (TaggedImageView) convertView.findViewById(R.id.avatar);
                holder.userName = (TextView) convertView.findViewById(R.id.user_name);
                holder.description = (TextView) convertView.findViewById(R.id.user_description);
                holder.actionButton = (TextView) convertView.findViewById(R.id.action_btn);
                holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
                holder.newMsgLabel = (TextView) convertView.findViewById(R.id.new_msg);
                holder.proUserIcon = (ImageView) convertView.findViewById(R.id.pro_user_ic);
                holder.followAnimView = (ActionAnimView) convertView.findViewById(R.id.follow_anim);
                // Each row loads its own follow animation and attaches its holder's
                // FollowAnimationListener, so animation state is tracked per row.
                holder.followAnimation = AnimationUtils.loadAnimation(context, R.anim.follow_success);
                holder.followAnimation.setAnimationListener(holder.animationListener);
                holder.actionButton.setOnClickListener(clickListener);
                holder.avatar.setOnClickListener(clickListener);
                holder.userName.setOnClickListener(clickListener);
                holder.description.setOnClickListener(clickListener);
                holder.proUserIcon.setOnClickListener(clickListener);
                convertView.setTag(holder);
            } else {
                holder = (FollowFanAdapter.ViewHolder) convertView.getTag();
            }

            FollowFanItem item = items.get(position);
            bindItem(holder, item);
            // Tags the row's views after binding, so getTag and FollowAnimationListener see the
            // item now shown in this row.
            holder.bindTag(item);
            // Records on the item which row currently shows it.
            item.attachedHolder = holder;
            return convertView;
        } else {
            return null;
        }
    }

    private void bindItem(FollowFanAdapter.ViewHolder holder, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 776, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 776, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE);
        } else {
            // Both branches set visibility, so a recycled row never keeps the label from the item
            // it showed before.
            if (item.isNew) {
                holder.newMsgLabel.setVisibility(View.VISIBLE);
            } else {
                holder.newMsgLabel.setVisibility(View.GONE);
            }

            // Depends on imageLoader having been set through setImageLoader.
            imageLoader.bindAvatar(holder.avatar, item.avatarUrl);
            holder.proUserIcon.setVisibility(item.isProUser ? View.VISIBLE : View.GONE);
            bindActions(holder, item);
            bindName(holder, item);
            bindDescription(holder, item);
        }
    }

    private void bindActions(FollowFanAdapter.ViewHolder holder, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 777, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 777, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE);
        } else {
            // While a follow request runs for the item, the button is hidden and a progress bar is
            // shown instead.
            if (item.running) {
                holder.actionButton.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
            } else {
                // A running follow animation is left alone. Otherwise any animation left on the
                // recycled row's view is cleared.
                if (!item.animationRunning) {
                    holder.followAnimView.clearAnimation();
                }

                // The button shows only when a user is logged in and the item is not that user.
                // Logged in as 42, an item with id 42 hides it and one with id 7 shows it. A
                // logged-out session hides it for every item.
                boolean isLogin = accountManager.isLogin();
                if (isLogin && accountManager.getUserId() == item.id) {
                    holder.actionButton.setVisibility(View.GONE);
                } else if (!isLogin) {
                    holder.actionButton.setVisibility(View.GONE);
                } else {
                    holder.actionButton.setVisibility(View.VISIBLE);
                }

                holder.progress.setVisibility(View.GONE);
            }

            // Text and color are set even while the progress bar hides the button, so they are
            // already correct when it reappears.
            this.bindFollowState(holder.actionButton, item);
            this.bindTextColor(holder.actionButton, item);
        }
    }

    private void bindTextColor(TextView actionButton, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{actionButton, item}, this, patchRedirect, false, 778, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionButton, item}, this, patchRedirect, false, 778, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE);
        } else {
            // Tests only the low bit of status. Status 3 also takes my_description_text_color,
            // while status 2 takes s4.
            int colorId = (item.status & 1) != 0 ? R.color.my_description_text_color : R.color.s4;
            actionButton.setTextColor(context.getResources().getColor(colorId));
        }
    }

    private void bindFollowState(TextView actionButton, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{actionButton, item}, this, patchRedirect, false, 779, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{actionButton, item}, this, patchRedirect, false, 779, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE);
        } else {
            String followString;
            // Only 1 and 2 are matched exactly. Any other value, e.g. 0 or 3, shows the
            // follow-each-other label with the button selected.
            if (item.status == 1) {
                followString = followedTip;
                actionButton.setSelected(true);
            } else if (item.status == 2) {
                followString = followTip;
                actionButton.setSelected(false);

            } else {
                followString = followEachOther;

                actionButton.setSelected(true);
            }

            actionButton.setText(followString);
        }
    }

    private void bindName(FollowFanAdapter.ViewHolder holder, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 780, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 780, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE);
        } else {
            holder.userName.setText(item.name);
        }
    }

    private void bindDescription(FollowFanAdapter.ViewHolder holder, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, patchRedirect, false, 781, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, patchRedirect, false, 781, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE);
        } else {
            holder.description.setText(item.description);
        }
    }

    /**
     * Per-row view cache stored as the row's tag. Each holder owns one FollowAnimationListener for
     * its own animation.
     */
    public static class ViewHolder {

        public static ChangeQuickRedirect patchRedirect;
        TaggedImageView avatar;
        TextView userName;
        TextView description;
        public TextView actionButton;
        public ProgressBar progress;
        TextView newMsgLabel;
        ImageView proUserIcon;
        public Animation followAnimation;
        public ActionAnimView followAnimView;
        Animation.AnimationListener animationListener = new FollowAnimationListener(this);

        public ViewHolder() {
        }

        /**
         * The avatar takes the item through setCustomTag and the other three views through setTag;
         * the pro badge gets no tag.
         */
        public void bindTag(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, patchRedirect, false, 768, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, patchRedirect, false, 768, new Class[]{Object.class}, Void.TYPE);
            } else {
                avatar.setCustomTag(object);
                actionButton.setTag(object);
                description.setTag(object);
                userName.setTag(object);
            }
        }

        /**
         * Reads the item back from the action button's tag, which is the last object passed to
         * bindTag, or null before the first bind.
         */
        public Object getTag() {
            return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 769, new Class[0], Object.class)
                    ? (Object) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 769, new Class[0], Object.class)
                    : actionButton.getTag();
        }
    }
}
