/*
 * Shows an optional label row and at most the first comment of a list in a feed item, keeping
 * inflated row views to reuse on later binds. bindComments clears the layout, re-adds the label,
 * and fills the row's avatar, name, author badge, medals, content and digg counter. It also
 * attaches listener objects built around this layout and the comment. diggComment marks a comment
 * as dugg locally and, when online, starts a DiggTask that reports back through messageHandler
 * into handleMsg, which can show an AntiSpamActivity. The owner's FakeCommentListener gets user
 * clicks through notifyItemAction.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentTextSpans;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.widget.LinkTouchMovementMethod;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.app.DiggTask;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.view.ActionAnimView;

import java.util.ArrayList;
import java.util.List;

public class FakeCommentLayout extends LinearLayout implements
		WeakHandler.IHandler {
	public static ChangeQuickRedirect redirect;
	/**
	 * Replaced on every bind; the layout keeps the list reference passed in.
	 */
	private List<CommentItem> comments;

	/**
	 * Label row inflated on first use and kept; later binds only change its text.
	 */
	private View headerView;

	private Essay essay;

	/**
	 * Set only when a new row is inflated, so it is the medals view of the most recently inflated
	 * row.
	 */
	private MedalsViewLayout medalsLayout;

	/**
	 * Row views by position, kept across binds so position k reuses the view inflated for it
	 * earlier; nothing here removes entries.
	 */
	private ArrayList<View> itemViews = new ArrayList<>();
	Context context;
	/**
	 * Given to DiggTask. Because this class is the handler's IHandler, its messages arrive in
	 * handleMsg.
	 */
	WeakHandler messageHandler;
	FakeCommentListener listener;
	/**
	 * The item most recently dugg through diggComment, set before its request starts.
	 */
	CommentItem diggedItem;
	String source;
	private TextView headerText;
	/**
	 * Created once per layout and set on the row view at each bind.
	 */
	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	public FakeCommentLayout(Context context) {
		super(context);
		this.messageHandler = new WeakHandler(this);
		this.itemClickListener = new FakeCommentClickListener(this);
		this.itemLongClickListener = new FakeCommentLongClickListener(this);
		setContext(context);
	}

	public FakeCommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.messageHandler = new WeakHandler(this);
		this.itemClickListener = new FakeCommentClickListener(this);
		this.itemLongClickListener = new FakeCommentLongClickListener(this);
		setContext(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns false and does nothing when item or listener is null; otherwise passes the item to
	 * onUserClick and returns true.
	 */
	final boolean notifyItemAction(CommentItem item,
			boolean flag) {
		if (PatchProxy.isSupport(new Object[] { item,
				new Byte(flag ? (byte) 1 : 0) }, this, redirect, false,
				2176, new Class[] { CommentItem.class, Boolean.TYPE },
				Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {
					item, new Byte(flag ? (byte) 1 : 0) },
					this, redirect, false, 2176, new Class[] {
							CommentItem.class, Boolean.TYPE }, Boolean.TYPE))
					.booleanValue();
		}
		if ((item == null) || (this.listener == null)) {
			return false;
		}
		this.listener.onUserClick(item);
		return true;
	}

	public void setFakeCommentListener(FakeCommentListener listener)

	{
		this.listener = listener;
	}

	/**
	 * The row is inflated without attaching it, since bindComments adds it itself after clearing.
	 */
	private View createLabelView(int labelResId) {
		if (PatchProxy.isSupport(new Object[] { new Integer(labelResId) }, this,
				redirect, false, 2178, new Class[] { Integer.TYPE }, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[] { new Integer(
					labelResId) }, this, redirect, false, 2178, new Class[] { Integer.TYPE },
					View.class);
		}
		if (this.headerView == null) {
			this.headerView = LayoutInflater.from(this.context).inflate(R.layout.fake_comment_label_layout,
					this, false);
			this.headerText = ((TextView) this.headerView.findViewById(R.id.hot_comment_label));
		}
		// Runs on each bind, so a reused label row shows the newly passed string.
		this.headerText.setText(labelResId);
		return this.headerView;
	}

	/**
	 * comments and essay must be non-null; an empty list shows only the label.
	 */
	public void bindComments(int labelResId, Essay essay,
			List<CommentItem> comments, String source)

	{
		if (PatchProxy.isSupport(
				new Object[] { new Integer(labelResId), essay, comments,
						source }, this, redirect, false, 2179,
				new Class[] { Integer.TYPE, Essay.class, List.class,
						String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(
					new Object[] { new Integer(labelResId), essay,
							comments, source }, this, redirect, false,
					2179, new Class[] { Integer.TYPE, Essay.class, List.class,
							String.class }, Void.TYPE);
			return;
		}
		this.essay = essay;
		this.source = source;
		this.comments = comments;
		// Views are re-added below, including reused ones, and Android throws when adding a view
		// that still has a parent, so everything is detached first.
		removeAllViews();
		// A labelResId of 0 or less adds no label.
		if (labelResId > 0) {
			addView(createLabelView(labelResId));
		}
		int count = this.comments.size();
		int cachedCount = this.itemViews.size();

		// 只展示第一条评论，已创建的条目视图会被复用
		for (int k = 0; k < count && k < 1; ++k) {
			CommentItem item = this.comments.get(k);
			// A null first comment adds no row, leaving only the label.
			if (item != null) {
				View view;
				ViewHolder holder;
				// For a first bind with three comments, k runs once: row 0 is inflated and cached.
				// The next bind takes itemViews.get(0) back instead of inflating.
				if (k < cachedCount) {
					view = this.itemViews.get(k);
					holder = (ViewHolder) view.getTag(R.id.tag_view_holder);
				} else {
					view = LayoutInflater.from(getContext()).inflate(R.layout.feed_fake_comment_item,
							this, false);
					holder = new ViewHolder(
							(SimpleDraweeView) view.findViewById(R.id.avatar),
							(ImageView) view.findViewById(R.id.pro_user_ic),
							(TextView) view.findViewById(R.id.name),
							(TextView) view.findViewById(R.id.content),
							(TextView) view.findViewById(R.id.digg_count),
							(ImageView) view.findViewById(R.id.share_comment),
							(ActionAnimView) view.findViewById(R.id.digg_anim),
							view.findViewById(R.id.author));
					medalsLayout = (MedalsViewLayout) view
							.findViewById(R.id.medals_layout);
					// The holder goes under a keyed tag so the plain tag can hold the comment.
					view.setTag(R.id.tag_view_holder, holder);
					itemViews.add(view);
				}

				if (holder != null) {
					// Replaces the comment a reused row carried from an earlier bind.
					view.setTag(item);
					view.setOnClickListener(this.itemClickListener);

					ImageView avatarView = holder.avatar;
					TextView nameView = holder.nameView;
					TextView contentView = holder.contentView;

					// One instance is shared by the avatar and the name.
					FakeCommentDetailClickListener detailClickListener = new FakeCommentDetailClickListener(
							this, item);
					ImageView shareView = holder.shareView;
					shareView.setOnClickListener(new FakeCommentActionClickListener(
							this, item));
					avatarView.setOnClickListener(detailClickListener);
					nameView.setOnClickListener(detailClickListener);

					TextView diggCountView = holder.diggCountView;
					ActionAnimView diggAnim = holder.diggAnim;

					avatarView.setImageURI(Uri.parse(item.mAvatar));
					// 0 and 8 are View.VISIBLE and View.GONE; the same pair is used for the author
					// badge.
					holder.proUserIcon
							.setVisibility(((item.isProUser) ? 0 : 8));
					contentView.setTextSize(AppData.inst()
							.getFeedCommentFontSizeInSp());
					View authorView = holder.authorView;
					medalsLayout.showCommentMedals(item,
							new FakeCommentReplyClickListener(this, item));
					
					// The badge shows when the commenter's user id matches the essay author's.
					if (this.essay.mUserId == item.mUserId)
						authorView.setVisibility(0);
					else
						authorView.setVisibility(8);
					
					// 显示作者标识时，过长的用户名被截断
					int maxNameLength = -1;
					if (authorView.getVisibility() == 0)
						maxNameLength = 9;
					String s = item.mUserName;
					// For a 12-character name with the badge shown, the first 9 characters plus
					// ".." are kept; without the badge maxNameLength stays -1 and nothing is cut.
					if ((maxNameLength > 0) && (!TextUtils.isEmpty(s))
							&& (s.length() > maxNameLength)) {
						s = s.substring(0, maxNameLength) + "..";
					}
					// A null or empty name skips setText and leaves the view's current text.
					if (!TextUtils.isEmpty(s)) {
						nameView.setText(s);
					}
					
					contentView.setText(CommentTextSpans.buildCommentSpannable(this.context, item,
							null, getResources().getColor(R.color.s2)));
					

					contentView
							.setMovementMethod(LinkTouchMovementMethod
									.getInstance());

					// A comment the user already dugg shows as selected and disabled, so this row
					// cannot send a second digg.
					diggCountView.setText(String.valueOf(item.mDiggCount));
					diggCountView.setSelected(item.mUserDigg);
					diggCountView.setEnabled(!item.mUserDigg);
					diggCountView
							.setOnClickListener(new FakeCommentDiggClickListener(
									this, item, diggCountView, diggAnim));

					// 分享和点赞按钮默认隐藏
					shareView.setVisibility(View.INVISIBLE);
					diggCountView.setVisibility(View.INVISIBLE);
				}
				addView(view);
			}
		}

	}

	/**
	 * Logs click_comment_detail with the comment id only for a non-null item, but opens the medal
	 * ranking in every case.
	 */
	void openCommentDetail(CommentItem item) {
		if (PatchProxy.isSupport(new Object[] { item }, this,
				redirect, false, 2180, new Class[] { CommentItem.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { item }, this,
					redirect, false, 2180, new Class[] { CommentItem.class },
					Void.TYPE);
			return;
		}
		if (item != null)
			AppLogProxy.getInstance().onEvent(this.context, "enter_get",
					"click_comment_detail", item.mId, 0L);

		MedalsViewLayout.openMedalRanking(this.context);
	}

	void openUserProfile(CommentItem item) {
		if (PatchProxy.isSupport(new Object[] { item }, this,
				redirect, false, 2181, new Class[] { CommentItem.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { item }, this,
					redirect, false, 2181, new Class[] { CommentItem.class },
					Void.TYPE);
			return;
		}
		// Null items and negative user ids do nothing; an id of 0 still opens a profile.
		if ((item == null) || (item.mUserId < 0L))
			return;

		ProfileActivity.startProfile(this.context, item.mUserId);
	}

	/**
	 * Refuses, with a toast and false, a logged-in user's own comment and a comment already dugg;
	 * item must be non-null.
	 */
	final boolean diggComment(CommentItem item) {
		if (PatchProxy.isSupport(new Object[] { item }, this,
				redirect, false, 2182, new Class[] { CommentItem.class },
				Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]
                             { item }, this, redirect, false, 2182, 
                             new Class[] { CommentItem.class }, Boolean.TYPE)).booleanValue();
		}
		
		
		SpipeData spipeData = SpipeData.getInstance();
		if ((spipeData.isLogin())
				&& (spipeData.getUserId() == item.mUserId)) {
			UIUtils.displayToast(this.context, R.string.ss_hint_digg_self_comment);
			return false;
		}
		if (item.mUserDigg) {
			UIUtils.displayToast(this.context, R.string.ss_hint_digg);
			return false;
		}
		// The item changes before any request, so a count of 5 shows 6 at once. Offline, this
		// local change stays, no DiggTask is sent, and true is still returned.
		item.mUserDigg = true;
		++item.mDiggCount;
		this.diggedItem = item;
		if (NetworkUtils.isNetworkAvailable(this.context)) {
			new DiggTask(this.context, this.messageHandler, "digg",
					item, item.mGroupId).start();
			
		}
		return true;
		
	}

	@Override
	public void handleMsg(Message msg) {
		if (PatchProxy.isSupport(new Object[] { msg }, this, redirect,
				false, 2183, new Class[] { Message.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { msg }, this,
					redirect, false, 2183, new Class[] { Message.class },
					Void.TYPE);
			return;
		}
		// Only what 1068 leaves the switch and reaches the dialog below; every other message
		// returns.
		switch (msg.what) {
		default:
			return;
		case 1068:
		}

		new AntiSpamActivity(this.context, new FakeCommentDiggCallback(this))
				.show();
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and read back from its keyed
	 * tag on reuse.
	 */
	private static class ViewHolder {

		SimpleDraweeView avatar;
		ImageView proUserIcon;
		TextView nameView;
		TextView contentView;
		TextView diggCountView;
		ImageView shareView;
		ActionAnimView diggAnim;
		View authorView;

		public ViewHolder(SimpleDraweeView avatar,
				ImageView proUserIcon, TextView nameView,
				TextView contentView, TextView diggCountView,
				ImageView shareView, ActionAnimView diggAnim,
				View authorView) {
			this.avatar = avatar;
			this.proUserIcon = proUserIcon;
			this.nameView = nameView;
			this.contentView = contentView;
			this.diggCountView = diggCountView;
			this.shareView = shareView;
			this.diggAnim = diggAnim;
			this.authorView = authorView;
		}
	}

	/**
	 * Owner callbacks: onUserClick is reached through notifyItemAction, and onCommentClick is not
	 * called in this class.
	 */
	public static abstract interface FakeCommentListener {
		public abstract void onCommentClick(CommentItem item);

		public abstract void onUserClick(CommentItem item);
	}
}
