/*
 * Renders a list of hot comments, with an optional label row on top, into this vertical layout and
 * handles taps on them. bindComments clears the layout, reuses or inflates one row per non-null
 * comment, and attaches per-row listeners that call back into the package-private helpers
 * (handleCommentAction, openProfile, openCommentDetail, diggComment, reportCommentClick). Those
 * helpers read the essay, source and context fields that bindComments sets, so bindComments must
 * run before any row is tapped. Digg requests report back through weakHandler into handleMsg,
 * which can open an anti-spam check.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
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
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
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

public class HotCommentLayout extends LinearLayout implements WeakHandler.IHandler {
    Context context;
    String source;
    HotCommentListener hotCommentListener;
    /**
     * Set by diggComment to the comment most recently given a local digg.
     */
    CommentItem lastDiggedComment;
    private MedalsViewLayout medalsLayout;
    /**
     * Row views cached by position across bindComments calls so rebinding reuses inflated rows
     * instead of inflating again.
     */
    private ArrayList<View> itemViews;
    WeakHandler weakHandler;
    private Essay essay;
    private List<CommentItem> commentItems;
    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener itemLongClickListener;
    private View labelView;
    private TextView labelText;
    private boolean hasImages;
    /**
     * Every method below first asks PatchProxy.isSupport whether a replacement is registered for
     * its index; if so, accessDispatch runs instead of the local body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public HotCommentLayout(Context context) {
        super(context);
        this.itemViews = new ArrayList();
        this.weakHandler = new WeakHandler(this);
        this.itemClickListener = new HotCommentClickListener(this);
        this.itemLongClickListener = new HotCommentLongClickListener(this);
        this.setContext(context);
    }

    public HotCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.itemViews = new ArrayList();
        this.weakHandler = new WeakHandler(this);
        this.itemClickListener = new HotCommentClickListener(this);
        this.itemLongClickListener = new HotCommentLongClickListener(this);
        this.setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when both the item and the listener are present. A long press is logged
     * with the content-type event, and a plain tap is logged with the essay's item id, so essay
     * must already be bound.
     */
    boolean handleCommentAction(CommentItem item, boolean longPress) {
        if (PatchProxy.isSupport(new Object[]{item, new Byte(longPress ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2192, new Class[]{CommentItem.class, Boolean.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item, new Byte(longPress ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 2192, new Class[]{CommentItem.class, Boolean.TYPE}, Boolean.TYPE);
        } else if (item != null && this.hotCommentListener != null) {
            this.hotCommentListener.onGodCommentAction(item);
            if (longPress) {
                this.reportCommentClick("long_press_godcomments", item);
            } else {
                AppLogProxy.getInstance().onEvent(this.context, "share_comment", "click_share_feed_godcomment", this.essay.mItemId, item.mId);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs the event only when an essay is bound; item must be non-null because its ids are read
     * directly.
     */
    void reportCommentClick(String event, CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{event, item}, this, patchRedirect, false, 2193, new Class[]{String.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, item}, this, patchRedirect, false, 2193, new Class[]{String.class, CommentItem.class}, Void.TYPE);
        } else if (this.essay != null) {
            long itemID = item.mId;
            long itemGroupID = item.mGroupId;
            // The checks run in this order and the first match wins, so an essay flagged as both
            // video and gif reports "video"; with no flag set it stays "txt".
            String contentType = "txt";
            if (this.essay.mIsVideo) {
                contentType = "video";
            } else if (this.essay.mIsMultiImage) {
                contentType = "pics";
            } else if (this.essay.mIsGif) {
                contentType = "gif";
            } else if (this.essay.isSingleImage()) {
                contentType = "pic";
            }

            AppLogProxy.getInstance().onEvent(this.context, event, contentType, itemGroupID, itemID);
        }

    }

    public void setHotCommentListener(HotCommentListener listener) {
        this.hotCommentListener = listener;
    }

    /**
     * The label view is inflated once, lazily, without attaching it, and then reused; only its
     * text changes per call. bindComments adds it back after clearing the layout.
     */
    private View getLabelView(int labelRes) {
        View view;
        if (PatchProxy.isSupport(new Object[]{labelRes}, this, patchRedirect, false, 2194, new Class[]{Integer.TYPE}, View.class)) {
            view = (View) PatchProxy.accessDispatch(new Object[]{labelRes}, this, patchRedirect, false, 2194, new Class[]{Integer.TYPE}, View.class);
        } else {
            if (this.labelView == null) {
                this.labelView = LayoutInflater.from(this.context).inflate(R.layout.hot_comment_label_layout, this, false);
                this.labelText = (TextView) this.labelView.findViewById(R.id.hot_comment_label);
            }

            this.labelText.setText(labelRes);

            view = this.labelView;
        }

        return view;
    }

    /**
     * items must be non-null because its size is read directly. A labelRes of zero or less adds no
     * label row. Null entries get no row.
     */
    public void bindComments(int labelRes, Essay essay, List<CommentItem> items, String source) {
        if (!PatchProxy.isSupport(new Object[]{labelRes, essay, items, source}, this, patchRedirect, false, 2195, new Class[]{Integer.TYPE, Essay.class, List.class, String.class}, Void.TYPE)) {
            // Reset before scanning so a previous binding's image state does not carry over.
            this.hasImages = false;
            this.essay = essay;
            this.source = source;
            this.commentItems = items;
            // Every child, including reused rows and the label, is removed and then added again in
            // list order.
            this.removeAllViews();
            if (labelRes > 0) {
                this.addView(this.getLabelView(labelRes));
            }

            int size = this.commentItems.size();
            int prevItemsSize = this.itemViews.size();

            int i;
            CommentItem item;
            // hasImages is true if any comment has both large and thumb image lists. Both passes
            // skip null items.
            for (i = 0; i < size; ++i) {
                item = this.commentItems.get(i);
                if (item != null && !CollectionUtils.isEmpty(item.mLargeImageInfos) && !CollectionUtils.isEmpty(item.mThumbImageInfos)) {
                    this.hasImages = true;
                    break;
                }
            }

            ViewHolder holder;
            for (i = 0; i < size; ++i) {
                item = this.commentItems.get(i);
                if (item != null) {
                    View convertView;
                    // Positions below the cached count reuse the row built earlier at that index,
                    // and its holder comes from the tag_view_holder tag.
                    if (i < prevItemsSize) {
                        convertView = this.itemViews.get(i);
                        holder = (ViewHolder) convertView.getTag(R.id.tag_view_holder);
                    } else {
                        convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.hot_comment_item, this, false);
                        holder = new ViewHolder((SimpleDraweeView) convertView.findViewById(R.id.avatar),
                                (ImageView) convertView.findViewById(R.id.pro_user_ic),
                                (TextView) convertView.findViewById(R.id.name),
                                (TextView) convertView.findViewById(R.id.content),
                                (TextView) convertView.findViewById(R.id.digg_count),
                                (ImageView) convertView.findViewById(R.id.share_comment),
                                (ActionAnimView) convertView.findViewById(R.id.digg_anim),
                                convertView.findViewById(R.id.author),
                                (MultiImageGrid) convertView.findViewById(R.id.grid_images),
                                (ImageView) convertView.findViewById(R.id.hot_comment_image));

                        this.medalsLayout = (MedalsViewLayout) convertView.findViewById(R.id.medals_layout);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.imageGrid.getLayoutParams();
                        // The grid width is the screen width minus the grid's side margins. For
                        // example, a 1080 px screen with 30 px margins on each side gives 1020.
                        int fullWidth = Resources.getSystem().getDisplayMetrics().widthPixels - params.leftMargin - params.rightMargin;
                        holder.imageGrid.setWidthAndSpacing(fullWidth, (int) this.getResources().getDimension(R.dimen.comment_image_large_padding));
                        // The holder is kept under its own tag key because the plain tag is
                        // overwritten with the bound CommentItem for each binding.
                        convertView.setTag(R.id.tag_view_holder, holder);
                        this.itemViews.add(convertView);
                    }

                    if (holder != null) {
                        // The row's plain tag holds the comment it currently shows, replaced on
                        // every rebind.
                        convertView.setTag(item);
                        convertView.setOnClickListener(this.itemClickListener);
                        convertView.setOnLongClickListener(this.itemLongClickListener);
                        ImageView avatarImage = holder.avatar;
                        TextView nameView = holder.name;
                        TextView contentView = holder.content;
                        // Listeners are created fresh on each bind so each one captures the
                        // current item rather than the one the row showed before.
                        OnClickListener replyClickLister = new HotCommentReplyClickListener(this, item);
                        holder.shareIcon.setOnClickListener(new HotCommentActionClickListener(this, item));
                        avatarImage.setOnClickListener(replyClickLister);
                        nameView.setOnClickListener(replyClickLister);
                        TextView diggView = holder.diggCount;
                        ActionAnimView diggAnim = holder.diggAnim;
                        // The digg animation starts hidden on every bind so a reused row does not
                        // show a leftover animation.
                        diggAnim.setVisibility(View.INVISIBLE);
                        avatarImage.setImageURI(Uri.parse(item.mAvatar));
                        holder.proUserIcon.setVisibility(item.isProUser ? View.VISIBLE : View.GONE);
                        float contentSize = AppData.inst().getFeedCommentFontSizeInSp();
                        contentView.setTextSize(contentSize);
                        View authorView = holder.author;
                        // medalsLayout is taken from the current row before the medals are shown.
                        this.medalsLayout = (MedalsViewLayout) convertView.findViewById(R.id.medals_layout);
                        this.medalsLayout.showCommentMedals(item, new HotCommentMoreClickListener(this, item));
                        // The author badge shows when the commenter's user id equals the essay's
                        // user id.
                        if (this.essay.mUserId == item.mUserId) {
                            authorView.setVisibility(View.VISIBLE);
                        } else {
                            authorView.setVisibility(View.GONE);
                        }

                        // The author badge takes room, so the name is shortened
                        int maxNameLength = -1;
                        if (authorView.getVisibility() == View.VISIBLE) {
                            maxNameLength = 9;
                        }

                        String nameStr = item.mUserName;
                        // Only applies when the author badge is visible. For example,
                        // "abcdefghijkl" (12 chars) becomes "abcdefghi..", while a name of 9 chars
                        // or fewer is left as is.
                        if (maxNameLength > 0 && !TextUtils.isEmpty(nameStr) && nameStr.length() > maxNameLength) {
                            nameStr = nameStr.substring(0, maxNameLength) + "..";
                        }

                        if (!TextUtils.isEmpty(nameStr)) {
                            nameView.setText(nameStr);
                        }

                        SpannableString commentSpan = CommentTextSpans.buildCommentSpannable(this.context, item, null, this.getResources().getColor(R.color.s2));
                        // An empty span hides the text view entirely, for example for a comment
                        // with only images.
                        if (commentSpan.length() == 0) {
                            contentView.setVisibility(View.GONE);
                        } else {
                            contentView.setVisibility(View.VISIBLE);
                            contentView.setText(commentSpan);
                            contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
                        }

                        String diggStr = String.valueOf(item.mDiggCount);
                        diggView.setText(diggStr);
                        // Once the user has digged, the count shows as selected and is disabled so
                        // it cannot be tapped again.
                        diggView.setSelected(item.mUserDigg);
                        diggView.setEnabled(!item.mUserDigg);
                        diggView.setOnClickListener(new HotCommentDiggClickListener(this, item, diggView, diggAnim));
                        // The grid is shown only when both the thumbnail and large image lists are
                        // non-empty, the same test used to set hasImages.
                        if (CollectionUtils.isEmpty(item.mThumbImageInfos) || CollectionUtils.isEmpty(item.mLargeImageInfos)) {
                            holder.imageGrid.setVisibility(View.GONE);
                        } else {
                            holder.imageGrid.setVisibility(View.VISIBLE);
                            holder.imageGrid.bindImages(item.mThumbImageInfos, item.mLargeImageInfos, null, 1, 1);
                        }

                        holder.imageGrid.setMultiImageItemOnClickListener(new LargeImageClickListener(this, item));
                        // INVISIBLE rather than GONE keeps the icon's space in every row whenever
                        // at least one comment has images.
                        holder.hotImage.setVisibility(this.hasImages ? View.VISIBLE : View.INVISIBLE);
                    }

                    this.addView(convertView);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{labelRes, essay, items, source}, this, patchRedirect, false, 2195, new Class[]{Integer.TYPE, Essay.class, List.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Logs the detail event only for a non-null item, but opens the medal ranking screen in every
     * case.
     */
    void openCommentDetail(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 2196, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 2196, new Class[]{CommentItem.class}, Void.TYPE);
        } else {
            if (item != null) {
                AppLogProxy.getInstance().onEvent(this.context, "enter_get", "click_comment_detail", item.mId, 0L);
            }

            MedalsViewLayout.openMedalRanking(this.context);
        }
    }

    void openProfile(CommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 2197, new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 2197, new Class[]{CommentItem.class}, Void.TYPE);
        } else {
            // Negative user ids do not open a profile.
            if (item != null && item.mUserId >= 0L) {
                ProfileActivity.startProfile(this.context, item.mUserId);
            }

        }
    }

    /**
     * Updates the item in place before the server answers: marks it digged, adds one to its count
     * and remembers it. Returns true only in that case; digging your own comment or one already
     * digged shows a toast and returns false.
     */
    final boolean diggComment(CommentItem item) {
        boolean digg = false;
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 2198, new Class[]{CommentItem.class}, Boolean.TYPE)) {
            digg = (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 2198, new Class[]{CommentItem.class}, Boolean.TYPE);
        } else {
            SpipeData spipeData = SpipeData.getInstance();
            if (spipeData.isLogin() && spipeData.getUserId() == item.mUserId) {
                UIUtils.displayToast(this.context, R.string.ss_hint_digg_self_comment);
            } else if (item.mUserDigg) {
                UIUtils.displayToast(this.context, R.string.ss_hint_digg);
            } else {
                digg = true;
                item.mUserDigg = true;
                ++item.mDiggCount;
                lastDiggedComment = item;
                // With no network the local count still goes up but no request is sent.
                if (NetworkUtils.isNetworkAvailable(this.context)) {
                    // The task reports back through weakHandler, which delivers results to
                    // handleMsg on this view.
                    DiggTask task = new DiggTask(this.context, this.weakHandler, "digg", item, item.mGroupId);
                    task.start();
                }
            }
        }

        return digg;
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 2199, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 2199, new Class[]{Message.class}, Void.TYPE);
        } else {
            switch (msg.what) {
                // This message code opens the anti-spam dialog, whose callback is
                // HotCommentDiggCallback; every other code is ignored.
                case 1068:
                    AntiSpamActivity antiSpamActivity = new AntiSpamActivity(this.context, new HotCommentDiggCallback(this));
                    antiSpamActivity.show();
                default:
            }
        }
    }

    /**
     * Reflects the last bindComments call and is false before any binding.
     */
    public boolean hasImageComments() {
        return this.hasImages;
    }

    /**
     * Caches one row's child views so a reused row skips findViewById.
     */
    private static class ViewHolder {
        SimpleDraweeView avatar;
        ImageView proUserIcon;
        TextView name;
        TextView content;
        TextView diggCount;
        ImageView shareIcon;
        ActionAnimView diggAnim;
        View author;
        MultiImageGrid imageGrid;
        ImageView hotImage;

        public ViewHolder(SimpleDraweeView avatar, ImageView proUserIcon, TextView name, TextView content, TextView diggCount, ImageView shareIcon, ActionAnimView diggAnim, View author, MultiImageGrid imageGrid, ImageView hotImage) {
            this.avatar = avatar;
            this.proUserIcon = proUserIcon;
            this.name = name;
            this.content = content;
            this.diggCount = diggCount;
            this.shareIcon = shareIcon;
            this.diggAnim = diggAnim;
            this.author = author;
            this.imageGrid = imageGrid;
            this.hotImage = hotImage;
        }
    }

    public interface HotCommentListener {
        void onProfileClick(CommentItem c);

        void onGodCommentAction(CommentItem commentItem);
    }
}
