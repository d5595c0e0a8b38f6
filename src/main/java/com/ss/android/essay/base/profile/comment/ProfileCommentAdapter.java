/*
 * Binds a list of ProfileComment entries into ListView rows showing author, time, text, a preview
 * of the parent content, image thumbnails and post status. getView inflates each row once, builds
 * a ViewHolder whose click listeners read the holder's current item, and rebinds that holder each
 * time the row is recycled. In edit mode every row shows a selection button whose state lives in
 * the item's index field. refreshItem updates the post status of rows already on screen without a
 * full notifyDataSetChanged, and row actions are reported through CommentActionListener.
 */
package com.ss.android.essay.base.profile.comment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.detail.CommentTextSpans;
import com.ss.android.essay.base.feed.adapter.EditableFeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.widget.LinkTouchMovementMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * EditableFeedAdapter supplies the editMode flag that getView reads and setEditMode below
 * overrides.
 */
public class ProfileCommentAdapter extends EditableFeedAdapter {

    public static ChangeQuickRedirect patchRedirect;

    static final int[] paddings = { 18, 16, 18, 21 };
    static final int[] defaultPaddings = new int[] { 18, 16, 18, 21 };
    /**
     * Package-visible so the click listener classes can show toasts and log events through
     * holder.adapter.
     */
    final Context context;
    /**
     * Held by reference and read directly by getCount and getView, so entries the caller adds or
     * removes appear after notifyDataSetChanged.
     */
    private final List<ProfileComment> items;

    /**
     * Row actions; each click listener class calls one of these with values taken from the
     * holder's bound item.
     */
    public static interface CommentActionListener {
        void onLikeClick(long groupId, int categoryId);

        void onUserClick(long userId, String userName, String avatar);

        void onReplyClick(long groupId, long commentId);

        void onMoreClick(View view, ProfileComment item);

        void onDeleteClick(ProfileComment item);
    }

    /**
     * May be null; in that case getView attaches no name, avatar, select, delete or preview click
     * handlers.
     */
    private final CommentActionListener listener;
    private final LayoutInflater inflater;
    /**
     * Read only while a new row is inflated, so it must be set before the list first builds rows;
     * later changes do not reach rows already created.
     */
    private boolean deleteVisible;
    /**
     * Formats publish times as month-day hour:minute in the default locale.
     */
    private SimpleDateFormat timeFormat;
    /**
     * A single Date reused for every row: getView sets its time and formats it straight away.
     */
    private Date date = new Date();

    private final AppData appData;
    private ColorFilter nightColorFilter;
    /**
     * Used by refreshItem to reach the row views currently on screen.
     */
    private ListView listView;

    public ProfileCommentAdapter(Context context, List<ProfileComment> items, CommentActionListener listener,
            ListView listView) {
        super(context);
        this.appData = AppData.inst();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        this.nightColorFilter = AppData.getNightColorFilter();
        this.listView = listView;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    @Override
    public int getCount() {
        // Forwarded to the Robust redirect when it has a replacement; otherwise the size of the
        // backing list.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3468, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3468, new Class[0], Integer.TYPE)).intValue() : items.size();
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[] { new Integer(position) }, this, patchRedirect, false, 3469, new Class[] { Integer.TYPE }, Object.class) ? PatchProxy.accessDispatch(new Object[] { new Integer(position) }, this, patchRedirect, false, 3469, new Class[] { Integer.TYPE }, Object.class) : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes whenever entries are inserted above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When the Robust redirect holds a replacement for getView, its returned view is used and
        // nothing below runs.
        if (PatchProxy.isSupport(new Object[] { new Integer(position), convertView, parent }, this, patchRedirect, false, 3470, new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[] { new Integer(position), convertView, parent }, this, patchRedirect, false, 3470, new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
        }

        ViewHolder holder;
        final ProfileComment item = items.get(position);
        // A new row looks up every child view once and stores them in a ViewHolder set as the
        // view's tag; a recycled row just reads that tag back.
        if (convertView == null) {
            int layoutId = getItemLayoutId();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder(listener);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            holder.proUserIcon = (ImageView) convertView.findViewById(R.id.pro_user_ic);
            holder.nameLayout = convertView.findViewById(R.id.name_layout);
            holder.nameView = (TextView) convertView.findViewById(R.id.update_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.update_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.update_text);
            holder.contentPreview = (TextView) convertView.findViewById(R.id.update_content_text_prev);
            holder.previewLayout = (ViewGroup) convertView.findViewById(R.id.preview_layout);
            holder.updateLayout = convertView.findViewById(R.id.update_layout);
            holder.deleteButton = convertView.findViewById(R.id.delete_btn);
            holder.deleteComment = convertView.findViewById(R.id.delete_comment);
            // Delete visibility is applied only here, at creation, from the deleteVisible flag.
            holder.deleteComment.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);

            holder.contentPreview.setMovementMethod(LinkTouchMovementMethod.getInstance());
            holder.contentPreview.setLongClickable(false);

            // 多图相关
            holder.imageGrid = (MultiImageGrid) convertView.findViewById(R.id.grid_images);
            holder.imageGrid.setCellWidth((int) context.getResources().getDimension(R.dimen.comment_image_small_size),
                    (int) context.getResources().getDimension(R.dimen.comment_image_small_padding));
            // Cell taps go to imageListener, while the grid's own click listener is the same More
            // handler the content text uses.
            holder.imageGrid.setMultiImageItemOnClickListener(holder.imageListener);

            holder.imageGrid.setOnClickListener(holder.contentListener);

            holder.statusView = convertView.findViewById(R.id.tv_post_status);
            // The status handler is attached even without an action listener, unlike the handlers
            // below.
            holder.statusView.setOnClickListener(holder.statusListener);
            if (listener != null) {
                holder.nameLayout.setOnClickListener(holder.nameListener);
                holder.avatarView.setOnClickListener(holder.avatarListener);
                holder.deleteButton.setOnClickListener(holder.selectListener);
                holder.deleteComment.setOnClickListener(holder.deleteListener);
                holder.contentPreview.setOnClickListener(holder.replyListener);
            }
            holder.root = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The item is assigned before any binding, so the click listeners and
        // updateStatusVisibility see the comment for this position.
        holder.item = item;
        // Colors and background are reapplied on every bind so recycled rows do not keep stale
        // styling.
        applyTheme(holder);

        holder.nameView.setText(String.valueOf(item.userName));
        // publishTime is in seconds and Date takes milliseconds, so 1,000 becomes 1,000,000.
        date.setTime(item.publishTime * 1000L);
        holder.timeView.setText(timeFormat.format(date));

        // The preview falls back to the group's content unless a second-level comment replaces it
        // below.
        CharSequence previewText = item.groupContent;

        // For a reply row, the preview shows the comment it replied to when one exists, otherwise
        // the first-level comment, and the content view shows the reply's own text.
        if (item.secondLevelComment != null) {
            // 现在展示二层评论的部分，一层评论折叠
            if (item.secondLevelComment.mReplyComment != null) {
                previewText = item.secondLevelComment.mReplyComment.mContent;
            } else {
                previewText = item.comment.mContent;
            }
            // An empty reply text hides the content view; otherwise tapping the text opens the
            // More menu when a listener exists.
            if (StringUtils.isEmpty(item.secondLevelComment.mContent)) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(item.secondLevelComment.mContent);
                if (listener != null) {
                    holder.contentView.setOnClickListener(holder.contentListener);
                }
            }

        } else {
            // First-level text is built as spans, and the More handler is passed into the span
            // builder rather than set on the view.
            SpannableString parsed = CommentTextSpans.buildCommentSpannable(context, item.comment,
                    listener != null ? holder.contentListener : null,
                    context.getResources().getColor(R.color.update_text));

            if (parsed.length() == 0) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                // Clears any click listener left on a recycled row by the reply branch, so only
                // the spans react to taps.
                holder.contentView.setOnClickListener(null);
                holder.contentView.setText(parsed);
                holder.contentView.setMovementMethod(LinkTouchMovementMethod.getInstance());
            }

        }

        // The whole preview block is hidden when the preview text is null or empty.
        if (previewText != null && previewText.length() != 0) {
            holder.previewLayout.setVisibility(View.VISIBLE);
            holder.contentPreview.setText(previewText);
        } else {
            holder.previewLayout.setVisibility(View.GONE);
        }
        
        // The avatar image is set only when a URL is present.
        if (!TextUtils.isEmpty(item.avatar)) {
            holder.avatarView.setImageURI(Uri.parse(item.avatar));
        }
        holder.proUserIcon.setVisibility(item.proUser ? View.VISIBLE : View.GONE);
        // INVISIBLE outside edit mode keeps the button's space, so the row layout is the same in
        // both modes.
        if (editMode) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }
        // index 1 marks the item selected; SelectClickListener writes it and setEditMode resets it
        // to 0.
        holder.deleteButton.setSelected(item.index == 1);

        // The grid is shown only when the comment exists and both its thumbnail and large image
        // lists are non-empty.
        if (item.comment == null || CollectionUtils.isEmpty(item.comment.mThumbImageInfos)
                || (CollectionUtils.isEmpty(item.comment.mLargeImageInfos))) {
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.bindImages(item.comment.mThumbImageInfos, item.comment.mLargeImageInfos, null, 1, 1);
        }

        // The post status is applied last, from the item just bound.
        holder.updateStatusVisibility();

        return convertView;
    }

    /**
     * 更新某个评论条目可见的状态
     */
    public void refreshItem(ProfileComment item) {
        if (PatchProxy.isSupport(new Object[] { item }, this, patchRedirect, false, 3471, new Class[] { ProfileComment.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { item }, this, patchRedirect, false, 3471, new Class[] { ProfileComment.class }, Void.TYPE);
            return;
        }
        // Only on-screen rows are visited; for example, first 5 and last 8 checks children 0 to 3,
        // and off-screen rows get their status when getView rebinds them.
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            // child indexes are relative to the first visible position
            View child = listView.getChildAt(i - firstPosition);
            if (child != null) {
                Object object = child.getTag();
                if (object instanceof ViewHolder) {
                    // Rows are matched by object identity, so the caller must pass the same
                    // instance the adapter holds.
                    if (((ViewHolder) object).item == item) {
                        ((ViewHolder) object).updateStatusVisibility();
                    }
                }
            }
        }
    }

    /**
     * Called by getView for each newly inflated row.
     */
    public int getItemLayoutId() {
        return R.layout.item_profile_comment;
    }

    private void applyTheme(ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[] { holder }, this, patchRedirect, false, 3472, new Class[] { ViewHolder.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { holder }, this, patchRedirect, false, 3472, new Class[] { ViewHolder.class }, Void.TYPE);
            return;
        }

        Resources res = context.getResources();
        // The list item background is set again with each bind, along with its padding.
        UIUtils.setViewBackgroundWithPadding(holder.root, R.drawable.bg_list_item);
        int nameColor = res.getColor(R.color.update_name);
        holder.nameView.setTextColor(nameColor);
        // Time and preview colors are fixed grey ARGB values rather than resource colors.
        holder.timeView.setTextColor(0xFF999999);
        holder.contentView.setTextColor(res.getColor(R.color.update_text));
        holder.contentPreview.setTextColor(0xFF666666);

    }

    @Override
    public void setEditMode(boolean editMode) {
        if (PatchProxy.isSupport(new Object[] { new Byte(editMode ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 3473, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(editMode ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 3473, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        // Every item's selection mark is cleared, then all rows are rebound so the delete buttons
        // show or hide for the new mode.
        this.editMode = editMode;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            items.get(i).index = 0;
        }
        notifyDataSetChanged();
    }

    /**
     * Per-row state stored as the row view's tag; each holder owns its own listener objects, which
     * read its fields at click time.
     */
    public class ViewHolder {

        public ChangeQuickRedirect patchRedirect;

        View root;
        SimpleDraweeView avatarView;
        ImageView proUserIcon;
        View nameLayout;
        TextView nameView;
        TextView timeView;
        TextView contentView;
        TextView contentPreview;
        ViewGroup previewLayout;
        View updateLayout;
        View deleteButton;
        View deleteComment;

        MultiImageGrid imageGrid;
        View statusView;
        ProfileComment item;

        public void updateStatusVisibility() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 3467, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 3467, new Class[0], Void.TYPE);
            } else {
                // Needs item and item.comment set. A post status of 2 shows the status view in
                // place of the name layout; INVISIBLE keeps both views' space, so the row does not
                // shift.
                if (item.comment.mPostStatus == 2) {
                    this.statusView.setVisibility(View.VISIBLE);
                    this.nameLayout.setVisibility(View.INVISIBLE);
                } else {
                    this.statusView.setVisibility(View.INVISIBLE);
                    this.nameLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        // enclosing adapter, reachable from the click listener classes
        final ProfileCommentAdapter adapter = ProfileCommentAdapter.this;
        /**
         * Null when the adapter was created without a listener.
         */
        final CommentActionListener listener;
        final View.OnClickListener replyListener = new ReplyClickListener(this);
        final View.OnClickListener likeListener = new LikeClickListener(this);
        final View.OnClickListener avatarListener = new AvatarClickListener(this);
        final View.OnClickListener nameListener = new NameClickListener(this);
        /**
         * The content and grid click handler is the More listener, which opens the actions menu.
         */
        final View.OnClickListener contentListener = new MoreClickListener(this);
        final View.OnClickListener selectListener = new SelectClickListener(this);
        final View.OnClickListener deleteListener = new DeleteClickListener(this);
        final View.OnClickListener statusListener = new CommentClickListener(this);
        final MultiImageGrid.OnImageItemClickListener imageListener = new ImageClickListener(this);

        public ViewHolder(CommentActionListener listener) {
            this.listener = listener;
        }
    }

}
