/*
 * Shows the users passed in as "vote_users" for one item, lets the signed-in user follow or
 * unfollow each of them, and hands the edited list back. A follow click goes through
 * handleFollowClick, followUser and createFollowTask, which runs a PostFollowUsersTask on the
 * executor; replies come back through the WeakHandler to handleMsg, which changes the item's
 * status and redraws its row. Rows are also updated in onActivityResult after a profile opened
 * with request code 0 returns. The adapter and all these paths share the voteUsers list, and
 * dataChanged records any edit so onBackPressed can return it as a result.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.comment.FollowFanAdapter;
import com.ss.android.essay.base.followfans.data.FollowFansManager;
import com.ss.android.essay.base.followfans.task.PostFollowUsersTask;
import com.ss.android.essay.base.followfans.ui.FollowFansFragment;
import com.ss.android.essay.base.image.ImageCacheManager;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.basemodel.essay.followfans.FollowFanItem;
import com.ss.android.image.AvatarImageLoader;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.SpipeData;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DiggUserListActivity extends BaseActivity implements WeakHandler.IHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FollowFanAdapter adapter;
    private SpipeData accountManager;
    /**
     * Set whenever a follow reply or a profile result changes voteUsers; onBackPressed returns the
     * list as RESULT_OK only when it is true.
     */
    private boolean dataChanged;
    /**
     * Created in init() by FollowFansFragment.createExecutor; followUser runs each follow or
     * unfollow task on it.
     */
    Executor executor;
    private TextView footerView;
    private AvatarImageLoader imageLoader;
    private long itemId;
    private ListView listView;
    private TextView titleView;
    /**
     * The users from the launching intent; the adapter shows this same list, which is edited in
     * place and sent back in onBackPressed.
     */
    private ArrayList<FollowFanItem> voteUsers;
    /**
     * Messages sent to this handler reach handleMsg; createFollowTask gives it to every follow
     * task it builds.
     */
    private WeakHandler handler = new WeakHandler(this);
    private final View.OnClickListener clickListener = new DiggUserClickListener(this);

    @Override
    public int getLayout() {
        return R.layout.activity_like_user_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1094, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1094, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The screen needs both a non-empty "vote_users" list and a positive "item_id"; if either
        // check fails, finish() is requested.
        this.voteUsers = getIntent().getParcelableArrayListExtra("vote_users");
        if (this.voteUsers == null || this.voteUsers.isEmpty()) {
            finish();
        }
        this.itemId = getIntent().getLongExtra("item_id", 0L);
        if (this.itemId <= 0) {
            finish();
        }
        // initViews must run before setupAdapter, because setupAdapter attaches the adapter to the
        // listView that initViews looks up.
        initViews();
        setupAdapter();
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1095, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        this.accountManager = SpipeData.getInstance();
        this.executor = FollowFansFragment.createExecutor();
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1096, new Class[0], Void.TYPE);
            return;
        }
        this.listView = (ListView) findViewById(R.id.listview);
        this.listView.setScrollingCacheEnabled(false);
        View titleView = findViewById(R.id.title_bar);
        titleView.findViewById(R.id.back).setOnClickListener(new BackClickListener(this));
        this.titleView = (TextView) titleView.findViewById(R.id.title);
        this.titleView.setText(R.string.ugc_title_vote_people);
        // On older Android versions ListView accepts footers only before setAdapter, which is why
        // the footer is added here, ahead of setupAdapter.
        addFooter();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1097, new Class[0], Void.TYPE);
            return;
        }
        // The back event is logged with the item id whether or not anything changed.
        AppLogProxy.getInstance().onEvent(this, "digged_users", "back", this.itemId, 0L, null);
        if (this.dataChanged) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("vote_users", this.voteUsers);
            intent.putExtra("item_id", this.itemId);
            // -1 is Activity.RESULT_OK; the caller gets the edited voteUsers list and the item id.
            // With no change, no result is set before finishing.
            setResult(-1, intent);
        }
        finish();
    }

    private void setupAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1098, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1098, new Class[0], Void.TYPE);
            return;
        }
        this.adapter = new FollowFanAdapter(this, this.clickListener);
        this.adapter.setItems(this.voteUsers);
        Resources res = getResources();
        int defaultAvatarId = R.drawable.ss_avatar;
        int avatarSize = res.getDimensionPixelSize(R.dimen.follow_fan_list_avatar_size);
        int late = res.getDimensionPixelSize(R.dimen.follow_fan_list_avatar_corner);
        // Avatars use the ss_avatar drawable as default and the list's avatar size and corner
        // dimensions, with images going through an ImageCacheManager for this activity; the
        // lifecycle methods below then drive the loader.
        this.imageLoader = new AvatarImageLoader(defaultAvatarId, null, new ImageCacheManager(this), avatarSize, false, late, true);
        this.adapter.setImageLoader(this.imageLoader);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public int getRootViewId() {
        return R.id.like_user_root_view;
    }

    public boolean handleFollowClick(View v, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{v, item}, this, changeQuickRedirect, false, 1099, new Class[]{View.class, FollowFanItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, item}, this, changeQuickRedirect, false, 1099, new Class[]{View.class, FollowFanItem.class}, Boolean.TYPE)).booleanValue();
        }
        // Checks run in order: no network, then not signed in, each only showing a toast; after
        // that, bit 1 of status decides between following at once and asking to confirm an
        // unfollow. Each branch of the body returns true.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToast(this, R.string.network_unavailable);
            return true;
        } else if (!this.accountManager.isLogin()) {
            UIUtils.displayToast(this, R.string.login_first);
            return true;
        } else if ((item.status & 1) == 0) {
            trackFollow("follow");
            followUser(item);
            return true;
        } else {
            // Unfollowing waits for the confirmation dialog; the item is passed to the
            // positive-button listener.
            EssayAdUtils.showConfirmDialog(this, getString(R.string.confirm_to_unfollow), new RemoveFollowClickListener(this, item), new UnfollowCancelListener(this));
            return true;
        }
    }

    public void followUser(FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1100, new Class[]{FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1100, new Class[]{FollowFanItem.class}, Void.TYPE);
            return;
        }
        // createFollowTask marks the item running before the row is switched to progress and the
        // task is queued.
        Runnable task = createFollowTask(item);
        // Only a row currently bound to a FollowFanAdapter.ViewHolder is changed: the button is
        // hidden (GONE) and the progress view shown (VISIBLE) until handleMsg restores them.
        if (item.attachedHolder instanceof FollowFanAdapter.ViewHolder) {
            FollowFanAdapter.ViewHolder holder = (FollowFanAdapter.ViewHolder) item.attachedHolder;
            holder.actionButton.setVisibility(8);
            holder.progress.setVisibility(0);
        }
        this.executor.execute(task);
    }

    public Runnable createFollowTask(FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1101, new Class[]{FollowFanItem.class}, Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1101, new Class[]{FollowFanItem.class}, Runnable.class);
        }
        PostFollowUsersTask task = new PostFollowUsersTask();
        task.context = this;
        // useAltUrl is true for a follow request (status & 1 == 0) and false for an unfollow, e.g.
        // status 2 gives true and status 3 gives false.
        task.useAltUrl = (item.status & 1) == 0;
        task.handler = this.handler;
        task.userId = item.id;
        // The item travels as extra; with running set here, updateItemView keeps showing progress
        // until handleMsg clears the flag.
        task.extra = item;
        item.running = true;
        return task;
    }

    void trackFollow(String eventName) {
        if (PatchProxy.isSupport(new Object[]{eventName}, this, changeQuickRedirect, false, 1102, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName}, this, changeQuickRedirect, false, 1102, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogProxy.getInstance().onEvent(this, eventName, "follow");
        }
    }

    void openProfile(long userId, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{new Long(userId), item}, this, changeQuickRedirect, false, 1103, new Class[]{Long.TYPE, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(userId), item}, this, changeQuickRedirect, false, 1103, new Class[]{Long.TYPE, FollowFanItem.class}, Void.TYPE);
        } else if (userId > 0) {
            if (this.accountManager.isLogin() && this.accountManager.getUserId() == userId) {
                ProfileActivity.startProfile(this, userId);
                return;
            }
            AppLogProxy.getInstance().onEvent(this, "other_profile", "digged_users", item.id, 0L, null);
            ProfileActivity.startProfileForResult(null, this, userId, 0);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The avatar loader is resumed, stopped and destroyed in step with this activity's own
        // lifecycle.
        this.imageLoader.resume();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE);
        } else {
            super.onPause();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1106, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
        this.imageLoader.stop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        this.imageLoader.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1108, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1108, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (requestCode == 0 && resultCode == -1 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                long userId = bundle.getLong("user_id");
                boolean isFollowed = bundle.getBoolean("is_following");
                boolean followEd = bundle.getBoolean("is_followed");
                // The first item with the returned user_id gets its status rebuilt: following and
                // followed gives 3, following only gives 1, and not following gives 2 whatever
                // is_followed says.
                for (FollowFanItem item : this.voteUsers) {
                    if (item.id == userId) {
                        item.followed = followEd;
                        if (isFollowed) {
                            if (followEd) {
                                item.status = 3;
                            } else {
                                item.status = 1;
                            }
                        } else {
                            item.status = 2;
                        }
                        break;
                    }
                }
                // The list is handed to the adapter again, and dataChanged is set even when no
                // item matched the returned id.
                this.adapter.setItems(this.voteUsers);
                this.dataChanged = true;
            }
        }
    }

    private void addFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Void.TYPE);
            return;
        }
        this.footerView = new TextView(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, -2);
        this.footerView.setLayoutParams(lp);
        this.footerView.setText(R.string.ugc_title_vote_hint);
        TypedValue typeValue = new TypedValue();
        // The footer text color comes from the theme attribute s3, resolved through any
        // references, and its data field is used as the color value.
        getTheme().resolveAttribute(R.attr.s3, typeValue, true);
        this.footerView.setTextColor(typeValue.data);
        // Gravity 1 centers the footer text horizontally.
        this.footerView.setGravity(1);
        int padding = getResources().getDimensionPixelSize(R.dimen.list_footer_margin_top);
        this.footerView.setPadding(0, padding, 0, padding);
        // Added as a selectable footer with no data object.
        this.listView.addFooterView(this.footerView, null, true);
    }

    @Override // com.bytedance.common.utility.collection.WeakHandler.IHandler
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1110, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1110, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // 1005 and 1006 both carry the FollowFanItem in msg.obj; 1005 applies the change to the
        // item, while 1006 only ends the progress state and shows a retry toast. 1069 opens
        // AntiSpamActivity with a FollowResultCallback holding msg.obj.
        switch (msg.what) {
            case 1005:
            case 1006:
                if (msg.obj instanceof FollowFanItem) {
                    FollowFanItem item = (FollowFanItem) msg.obj;
                    if (msg.what == 1005) {
                        // The follow count changes by -1 when the item was followed before this
                        // reply and by +1 when it was not; a successful unfollow also asks
                        // FollowFansManager to refresh that user.
                        FollowFansManager.getInstance().addFollowCount((item.status & 1) != 0 ? -1 : 1);
                        if ((item.status & 1) != 0) {
                            FollowFansManager.getInstance().refresh(item.id, true);
                        }
                        // Example: status 2 becomes 1, or 3 when item.followed is set, and logs
                        // "follow"; status 1 or 3 becomes 2 and logs "remove_follow".
                        if ((item.status & 1) == 0) {
                            if (!item.followed) {
                                item.status = 1;
                            } else {
                                item.status = 3;
                            }
                            AppLogProxy.getInstance().onEvent(this, "follow", "digged_users", item.id, 0L, null);
                        } else {
                            item.status = 2;
                            AppLogProxy.getInstance().onEvent(this, "remove_follow", "digged_users", item.id, 0L, null);
                        }
                        this.dataChanged = true;
                    }
                    // running is cleared on success and failure alike, so the next updateItemView
                    // call shows the button again.
                    item.running = false;
                    FollowFanAdapter.ViewHolder holder = null;
                    FollowFanItem taggedItem = null;
                    // A missing holder, or one of another type, leaves taggedItem null, and the
                    // row is then left as it is.
                    try {
                        holder = (FollowFanAdapter.ViewHolder) item.attachedHolder;
                        taggedItem = (FollowFanItem) holder.getTag();
                    } catch (ClassCastException e) {
                    } catch (NullPointerException e2) {
                    }
                    // The row is redrawn only while its holder's tag is still this item, so a row
                    // recycled for another user is not touched.
                    if (taggedItem == item && item != null && taggedItem != null) {
                        if (msg.what != 1005) {
                            UIUtils.displayToast(this, R.string.please_try_again);
                        }
                        holder.progress.setVisibility(8);
                        holder.actionButton.setVisibility(0);
                        // After a successful follow, or a failed unfollow where the item stays
                        // followed, the follow animation starts and animationRunning is set.
                        if ((item.status & 1) != 0) {
                            holder.followAnimView.setVisibility(0);
                            holder.followAnimView.startAnimation(holder.followAnimation);
                            item.animationRunning = true;
                        }
                        updateItemView(holder, item);
                        return;
                    }
                    return;
                }
                return;
            case 1069:
                new AntiSpamActivity(this, new FollowResultCallback(this, msg.obj)).show();
                return;
            default:
                return;
        }
    }

    void updateItemView(FollowFanAdapter.ViewHolder holder, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1111, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1111, new Class[]{FollowFanAdapter.ViewHolder.class, FollowFanItem.class}, Void.TYPE);
            return;
        }
        // A row with a task in flight keeps showing progress. Otherwise the action button is shown
        // only to a signed-in user viewing someone else; their own row and the signed-out case
        // hide it.
        if (item.running) {
            holder.actionButton.setVisibility(8);
            holder.progress.setVisibility(0);
        } else {
            // The follow animation is cleared unless animationRunning marks it as still playing.
            if (!item.animationRunning) {
                holder.followAnimView.clearAnimation();
            }
            boolean isLogin = this.accountManager.isLogin();
            if (isLogin && this.accountManager.getUserId() == item.id) {
                holder.actionButton.setVisibility(8);
            } else if (!isLogin) {
                holder.actionButton.setVisibility(8);
            } else {
                holder.actionButton.setVisibility(0);
            }
            holder.progress.setVisibility(8);
        }
        // Text and color are set from the current status in both cases.
        updateFollowText(holder.actionButton, item);
        updateTextColor(holder.actionButton, item);
    }

    private void updateTextColor(TextView textView, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{textView, item}, this, changeQuickRedirect, false, 1112, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, item}, this, changeQuickRedirect, false, 1112, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE);
            return;
        }
        // Followed items (status & 1 set) use my_description_text_color; all others use s4.
        int resId = (item.status & 1) != 0 ? R.color.my_description_text_color : R.color.s4;
        textView.setTextColor(getResources().getColor(resId));
    }

    private void updateFollowText(TextView textView, FollowFanItem item) {
        if (PatchProxy.isSupport(new Object[]{textView, item}, this, changeQuickRedirect, false, 1113, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, item}, this, changeQuickRedirect, false, 1113, new Class[]{TextView.class, FollowFanItem.class}, Void.TYPE);
            return;
        }
        String text = null;
        // Status 1 shows followed_tip, 2 shows follow_tip, and any other value, such as 3, shows
        // follow_each_other; the button is selected in every case except 2.
        if (item.status == 1) {
            text = getString(R.string.followed_tip);
            textView.setSelected(true);
        } else if (item.status == 2) {
            text = getString(R.string.follow_tip);
            textView.setSelected(false);
        } else {
            text = getString(R.string.follow_each_other);
            textView.setSelected(true);
        }
        textView.setText(text);
    }
}
