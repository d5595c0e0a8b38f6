/*
 * Feeds a comment detail list: rows from hotComments2 come first, then the rows the parent
 * CommentAdapter supplies, so every position-based method subtracts hotComments2.size() before
 * delegating to super. getView inflates or reuses a ViewHolder and fills it from the comment at
 * that position. It treats position 0 as the main comment, giving it a white background, the share
 * button, firstDivider and the original-content link, and it records each bound view in boundViews
 * so setDataItem can redo the author mark later. Listeners held by each ViewHolder route taps back
 * into the adapter: digg taps go to onDiggClick for row 0 and to refreshDiggView for the rest.
 * Each overridden method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect4, and if one is, it returns that result instead of running its own body.
 */
package com.ss.android.essay.base.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentTextSpans;
import com.ss.android.essay.base.detail.fetch.ReplyReportTask;
import com.ss.android.essay.base.detail.ui.CommentDetailActivity;
import com.ss.android.essay.base.detail.ui.CommentListHost;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageGrid;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;
import com.ss.android.essay.base.widget.LinkTouchMovementMethod;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.ImpressionGroup;
import com.ss.android.sdk.app.ImpressionManager;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;
import com.ss.android.sdk.view.ActionAnimView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentListAdapter extends CommentAdapter {

    /**
     * Checked by PatchProxy at the top of the methods here; when it holds a redirect for a
     * method's index, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect4;
    /**
     * When true, row 0 shows originalView, whose click opens the group's detail screen.
     */
    private boolean showOriginal;
    /**
     * Rows placed before everything the parent adapter supplies; package-visible so
     * ReplyClickListener can tell whether a tapped row falls in this range.
     */
    List<CommentItem> hotComments2;
    /**
     * Told the new digg count after a successful digg on row 0; may stay null, in which case
     * nothing is told.
     */
    private CommentDetailActivity.ItemActionListener listener;
    /** 绑定过的View */
    private Set<View> boundViews = new HashSet<View>();

    /**
     * Starts with an empty hotComments2 so counts and lookups work before setHotComments2 is
     * called, and turns showHeader off, which getView also uses when working out where sections
     * begin.
     */
    public CommentListAdapter(Context context, boolean isDetailMode, CommentListHost host) {
        super(context, isDetailMode, host);
        hotComments2 = new ArrayList<CommentItem>();
        sectionFormat = context.getResources().getString(R.string.ss_comment_section_all_fmt);
        this.showHeader = false;
    }

    /** Lets the click listeners reach the private handlers. */
    static void callOpenGroupDetail(CommentListAdapter adapter, CommentItem comment) {
        adapter.openGroupDetail(comment);
    }

    /**
     * Used by DiggClickListener2 for rows other than 0, which reach the private refreshDiggView
     * through this static bridge.
     */
    static void callRefreshDiggView(CommentListAdapter adapter, CommentItem comment, ViewHolder holder) {
        adapter.refreshDiggView(comment, holder);
    }

    @Override
    public Object getItem(int position) {
        // Returns the CommentItem with hot entries first, so callers get the same object that
        // getView binds at that position.
        return getComment(position);
    }

    public void setCountListener(CommentDetailActivity.ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself; a null list would make getCount, getComment and
     * getItemViewType throw. Nothing is redrawn here, so rows change only on the next
     * notifyDataSetChanged.
     */
    public void setHotComments2(List<CommentItem> items) {
        hotComments2 = items;
    }

    /**
     * Read only in getView for position 0, so it takes effect when that row is next bound.
     */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    @Override
    public int getCommentLayoutId() {
        return R.layout.ss_comment_detail_row;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 682, new Class[0],
                Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4,
                    false, 682, new Class[0], Integer.TYPE)).intValue();
        }
        // Example: 2 hot entries and 10 rows from the parent give a count of 12.
        return super.getCount() + hotComments2.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect4,
                false, 683, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                    changeQuickRedirect4, false, 683, new Class[]{Integer.TYPE}, Integer.TYPE))
                    .intValue();
        }
        // Hot entries are always type 0, plain comment rows; getView treats type 1 as a section
        // header.
        if (position < hotComments2.size()) {
            return 0;
        }
        // Example: with 2 hot entries, position 5 asks the parent about its position 3.
        return super.getItemViewType(position - hotComments2.size());
    }

    @Override
    public CommentItem getComment(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect4,
                false, 684, new Class[]{Integer.TYPE}, CommentItem.class)) {
            return (CommentItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)},
                    this, changeQuickRedirect4, false, 684, new Class[]{Integer.TYPE},
                    CommentItem.class);
        }
        // Positions below hotComments2.size() index that list; later positions are shifted down by
        // its size, so with 3 hot entries position 3 maps to the parent's 0.
        if (position < hotComments2.size()) {
            return hotComments2.get(position);
        }
        return super.getComment(position - hotComments2.size());
    }

    @Override
    public View getSectionView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect4, false, 685, new Class[]{Integer.TYPE, View.class,
                        ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position),
                    convertView, parent}, this, changeQuickRedirect4, false, 685, new Class[]{
                    Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Shifts the position the same way as getComment before the parent builds the header, then
        // paints it with the detail background.
        View v = super.getSectionView(position - hotComments2.size(), convertView, parent);
        v.setBackgroundColor(context.getResources().getColor(R.color.detail_comment_background));
        return v;
    }

    @Override
    public void setDataItem(SpipeItem dataItem) {
        if (PatchProxy.isSupport(new Object[]{dataItem}, this, changeQuickRedirect4, false, 686,
                new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataItem}, this, changeQuickRedirect4, false,
                    686, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        // super runs first so this.dataItem below already holds the new item.
        super.setDataItem(dataItem);
        // Re-applies the author mark to every row bound so far, since the mark depends on the data
        // item's author and would otherwise stay stale until the row is rebound.
        for (View view : boundViews) {
            // Views without this adapter's ViewHolder as tag, such as section headers, are
            // skipped.
            if (view != null && view.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) view.getTag();
                // The mark shows only when the data item is an Essay and the comment's user id
                // equals the essay's mUserId.
                if (this.dataItem instanceof Essay
                        && holder.comment.mUserId == ((Essay) this.dataItem).mUserId) {
                    holder.authorMark.setVisibility(View.VISIBLE);
                } else {
                    holder.authorMark.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this,
                changeQuickRedirect4, false, 687, new Class[]{Integer.TYPE, View.class,
                        ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position),
                    convertView, parent}, this, changeQuickRedirect4, false, 687, new Class[]{
                    Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        // Type 1 rows are section headers and never get a ViewHolder.
        int type = getItemViewType(position);
        if (type == 1) {
            return getSectionView(position, convertView, parent);
        }
        ViewHolder holder;
        // First inflation looks up each child once and attaches the holder's listeners; they read
        // holder.comment and holder.position at click time, so a recycled view needs no new
        // listeners.
        if (convertView == null) {
            convertView = inflater.inflate(getCommentLayoutId(), parent, false);
            holder = new ViewHolder();
            holder.itemView = convertView;
            holder.divider = convertView.findViewById(R.id.divider);
            holder.firstDivider = convertView.findViewById(R.id.first_divider);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.ss_avatar);
            holder.proUserIcon = (ImageView) convertView.findViewById(R.id.pro_user_ic);
            holder.userName = (TextView) convertView.findViewById(R.id.ss_user);
            holder.verifiedMark = convertView.findViewById(R.id.mark_v);
            holder.timeText = (TextView) convertView.findViewById(R.id.comment_time);
            holder.userContainer = convertView.findViewById(R.id.user_container);
            holder.diggLayout = convertView.findViewById(R.id.digg_layout);
            holder.diggCount = (TextView) convertView.findViewById(R.id.digg_count);
            holder.contentText = (TextView) convertView.findViewById(R.id.ss_content);
            holder.hotImage = (ImageView) convertView.findViewById(R.id.hot_comment_image);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.share_comment);
            holder.imageGrid = (MultiImageGrid) convertView.findViewById(R.id.grid_images);
            holder.diggAnim = (ActionAnimView) convertView.findViewById(R.id.digg_anim);
            holder.originalView = convertView.findViewById(R.id.tv_origin);
            holder.authorMark = (TextView) convertView.findViewById(R.id.detail_author);

            // The digg listener is attached only when the layout has a digg_layout view.
            if (holder.diggLayout != null) {
                holder.diggLayout.setOnClickListener(holder.diggClickListener2);
            }

            holder.avatar.setOnClickListener(holder.avatarClickListener);
            holder.userName.setOnClickListener(holder.nameClickListener);
            holder.userContainer.setOnClickListener(holder.nameClickListener);
            holder.shareButton.setOnClickListener(holder.shareClickListener2);
            holder.medalsLayout = (MedalsViewLayout) convertView.findViewById(R.id.medals_layout);
            // Grid width is the full screen width minus the grid's side margins; for example a
            // 1080-pixel screen with 30-pixel margins on each side gives 1020.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.imageGrid
                    .getLayoutParams();
            holder.imageGrid.setWidthAndSpacing(
                    Resources.getSystem().getDisplayMetrics().widthPixels - params.leftMargin
                    - params.rightMargin,
                    (int) context.getResources().getDimension(R.dimen.comment_image_large_padding));
            holder.imageGrid.setMultiImageItemOnClickListener(holder.imageItemClickListener);
            holder.imageGrid.setOnClickListener(holder.replyClickListener);
            // setDataItem and the recycled branch below both read the holder back from this tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentItem comment = getComment(position);
        // Updated on every bind so listeners on a recycled view act on the current row.
        holder.comment = comment;
        holder.position = position;

        holder.medalsLayout.showCommentMedals(comment, holder.medalsClickListener);
        // Row 0 is the main comment and gets a white background; every other row uses the detail
        // background.
        if (position != 0) {
            holder.itemView
                    .setBackgroundColor(context.getResources().getColor(R.color.detail_comment_background));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        boolean decreaseName = false;
        // Verified users get the V mark, and their names are cut to 8 characters to leave room for
        // it.
        if (comment.mVerified) {
            holder.verifiedMark.setVisibility(View.VISIBLE);
            decreaseName = true;
        } else {
            holder.verifiedMark.setVisibility(View.GONE);
        }

        int maxNameLength = -1;
        if (decreaseName) {
            maxNameLength = 8;
        }

        if (this.dataItem instanceof Essay
                && comment.mUserId == ((Essay) this.dataItem).mUserId) {
            holder.authorMark.setVisibility(View.VISIBLE);
        } else {
            holder.authorMark.setVisibility(View.GONE);
        }

        String userName = comment.mUserName;
        // Example: a verified user named abcdefghij (10 characters) is shown as abcdefgh..; names
        // of 8 or fewer characters, and all unverified names, are kept whole.
        if (maxNameLength > 0 && !TextUtils.isEmpty(userName)
                && userName.length() > maxNameLength) {
            userName = userName.substring(0, maxNameLength) + "..";
        }
        if (!TextUtils.isEmpty(userName)) {
            holder.userName.setText(userName);
        }
        holder.proUserIcon.setVisibility(comment.isProUser ? View.VISIBLE : View.GONE);
        if (holder.timeText != null) {
            // The cast to long comes before multiplying by 1000, so a large time value cannot
            // overflow int arithmetic.
            holder.timeText.setText(FeedTimeFormatter.formatTime(context, (long) comment.mPushlishTime * 1000));
        }

        holder.diggCount.setText(String.format(diggCountFormat, comment.mDiggCount));
        // The digg icon is drawn left or right of the count depending on
        // settings.useLeftIconStyle().
        if (settings.useLeftIconStyle()) {
            holder.diggCount
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ss_comment_digg, 0, 0, 0);
        } else {
            holder.diggCount
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ss_comment_digg, 0);
        }

        // Only the main row can show the original-content link; every other row hides it.
        if (this.showOriginal && position == 0) {
            holder.originalView.setVisibility(View.VISIBLE);
            holder.originalView.setOnClickListener(holder.originalClickListener);
        } else {
            holder.originalView.setVisibility(View.GONE);
        }

        // A comment the user already digged shows its count disabled.
        holder.diggCount.setEnabled(!comment.mUserDigg);
        holder.hotImage.setVisibility(comment.mStatus == 5 ? View.VISIBLE : View.GONE);
        // Row 0 builds its text with buildCommentSpannable and hides the text view when that is
        // empty; other rows use buildReplyToSpannable with color s5 and keep the view's visibility
        // as it was.
        if (position == 0) {
            SpannableString spanContent = CommentTextSpans.buildCommentSpannable(context, comment,
                    holder.replyClickListener, contentColor);
            if (spanContent.length() == 0) {
                holder.contentText.setVisibility(View.GONE);
            } else {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(spanContent);
                if ("".equals(spanContent.toString())) {
                    holder.contentText.setOnClickListener(holder.replyClickListener);
                } else {
                    holder.contentText.setOnClickListener(null);
                }
            }
        } else {
            SpannableString spanContent = CommentTextSpans.buildReplyToSpannable(context, comment,
                    holder.replyClickListener, context.getResources().getColor(R.color.s5),
                    contentColor);
            holder.contentText.setText(spanContent);

            if ("".equals(spanContent.toString())) {
                holder.contentText.setOnClickListener(holder.replyClickListener);
            } else {
                holder.contentText.setOnClickListener(null);
            }
        }
        // LinkTouchMovementMethod lets the clickable spans built above respond to touches.
        holder.contentText.setMovementMethod(LinkTouchMovementMethod.getInstance());

        applyCommentColors(holder);

        // Example: with showHeader off, 3 hotComments and 4 topComments, the hot section starts at
        // 1, the recent section at 1+3+1=5 and the rest at 5+4+1=10, each +1 counting a header
        // row.
        int startHotPos = showHeader ? hotComments2.size() + 1 : 1;
        int startRecentPos = startHotPos;

        if (!hotComments.isEmpty()) {
            startRecentPos += hotComments.size() + 1;
        }
        int startOtherPos;
        if (topComments.isEmpty()) {
            startOtherPos = startRecentPos;
        } else {
            startOtherPos = startRecentPos + topComments.size() + 1;
        }

        // no divider under the last row or above a section start, unless configured
        boolean isLastPos = position + 1 == getCount();
        // Example: with startRecentPos 5 and a count of 20, row 4 gets no divider because row 5
        // starts a section, unless showLastHotDivider is set; row 19 is last and never gets one.
        boolean dividerShowed = !isLastPos && (
                (position + 1 != startRecentPos && position + 1 != startOtherPos)
                        || this.showLastHotDivider);

        // Row 0 uses firstDivider and shows the share button, so the digg layout sits left of it;
        // other rows hide both and pin the digg layout to the right edge. Each branch clears the
        // other branch's rule because a recycled view keeps the previous row's rules.
        if (position == 0) {
            holder.firstDivider.setVisibility(dividerShowed ? View.VISIBLE : View.INVISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.diggLayout
                    .getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, R.id.share_comment);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            holder.diggLayout.setLayoutParams(lp);
        } else {
            holder.divider.setVisibility(dividerShowed ? View.VISIBLE : View.INVISIBLE);
            holder.firstDivider.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.diggLayout
                    .getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.LEFT_OF, 0);
            holder.diggLayout.setLayoutParams(lp);
        }

        if (!StringUtils.isEmpty(comment.mAvatar)) {
            holder.avatar.setImageURI(Uri.parse(comment.mAvatar));
        }
        // Impression info is set before shouldBindImpression is asked, so the check sees this
        // comment's id.
        holder.setImpressionInfo(20, String.valueOf(comment.mId));
        if (shouldBindImpression(position, holder)) {
            bindImpression(holder);
        }

        onCommentViewBound(position, convertView, holder);

        // Images show only when both the thumbnail and large-image lists are non-empty.
        if (!CollectionUtils.isEmpty(comment.mThumbImageInfos)
                && !CollectionUtils.isEmpty(comment.mLargeImageInfos)) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            holder.imageGrid.bindImages(comment.mThumbImageInfos,
                    comment.mLargeImageInfos, null, 1, 1);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        // A recycled view is added again on each bind, but the set keeps one entry per view.
        this.boundViews.add(convertView);
        return convertView;
    }

    /**
     * Adds the main-row views and four listeners built once per holder; each listener keeps this
     * holder and reads its comment and position when clicked.
     */
    protected class ViewHolder extends CommentViewHolder {
        /**
         * Instance field, unlike the adapter's static one; shareComment checks it before running
         * its own body.
         */
        public ChangeQuickRedirect changeQuickRedirect;
        public View originalView;
        public View firstDivider;
        /** Outer adapter, used by the click listeners. */
        final CommentListAdapter adapter = CommentListAdapter.this;
        /**
         * DiggClickListener2 is attached to diggLayout in getView; the others go to the share
         * button, originalView, and the content text or image grid.
         */
        public final View.OnClickListener diggClickListener2 = new DiggClickListener2(this);
        public final View.OnClickListener shareClickListener2 = new ShareClickListener(this);
        public final View.OnClickListener originalClickListener = new OriginalClickListener(this);
        public final View.OnClickListener replyClickListener = new ReplyClickListener(this);

        public ViewHolder() {
            super();
        }

        /**
         * Needs a bound comment and an Essay data item, otherwise returns at once. It then logs
         * the click with the essay's item id and the comment id and posts a CommentPostEvent on
         * the default EventBus for whichever subscriber handles sharing.
         */
        public void shareComment(CommentViewHolder holder) {
            if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 681,
                    new Class[]{CommentViewHolder.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder}, this, this.changeQuickRedirect, false,
                        681, new Class[]{CommentViewHolder.class}, Void.TYPE);
                return;
            }
            if (holder.comment == null || !(CommentListAdapter.this.getDataItem() instanceof Essay)) {
                return;
            }
            Essay essay = (Essay) CommentListAdapter.this.getDataItem();
            AppLogProxy.getInstance().onEvent(CommentListAdapter.this.context, "comment_detail",
                    "click_share_detail_comment",
                    essay.mItemId,
                    holder.comment.mId);
            FeedItem feedItem = new FeedItem("", essay, null);
            CommentPostEvent participateWeiboEvent =
                    new CommentPostEvent(feedItem, holder.comment);
            EventBus.getDefault().post(participateWeiboEvent);
        }
    }

    /**
     * Handles digg taps on rows other than 0; unlike onDiggClick it uses this class's diggComment
     * and never tells the count listener.
     */
    private void refreshDiggView(CommentItem comment, ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{comment, holder}, this, changeQuickRedirect4, false,
                689, new Class[]{CommentItem.class, ViewHolder.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, holder}, this, changeQuickRedirect4,
                    false, 689,
                    new Class[]{CommentItem.class, ViewHolder.class}, Void.TYPE);
            return;
        }
        if (comment == null || holder == null) {
            return;
        }
        // Saved before the holder and digg checks, so it is stored even when the digg is then
        // refused.
        settings.saveCommentHintShowed(context, true);

        // If the holder was rebound to another comment since the tap, the list is redrawn instead
        // of updating a row that no longer shows this comment.
        if (holder == null || holder.comment != comment) {
            notifyDataSetChanged();
            return;
        }

        // On success diggComment has already changed the comment's flag and count, so the view
        // only mirrors them.
        if (!diggComment(comment)) {
            return;
        }
        holder.diggCount.setEnabled(!comment.mUserDigg);
        holder.diggCount.setText(String.format(diggCountFormat, comment.mDiggCount));
        if (settings.showCommentDiggAnim() && holder.diggAnim != null) {
            playDiggAnim(holder);
        }
    }

    @Override
    public void onDiggClick(CommentItem comment, CommentViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{comment, holder}, this, changeQuickRedirect4, false,
                688, new Class[]{CommentItem.class, CommentViewHolder.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment, holder}, this, changeQuickRedirect4,
                    false, 688,
                    new Class[]{CommentItem.class, CommentViewHolder.class}, Void.TYPE);
            return;
        }
        if (comment == null || holder == null) {
            return;
        }

        settings.saveCommentHintShowed(context, true);

        if (holder == null || holder.comment != comment) {
            notifyDataSetChanged();
            return;
        }

        if (!diggComment(comment, true)) {
            return;
        }
        holder.diggCount.setEnabled(!comment.mUserDigg);
        holder.diggCount.setText(String.format(diggCountFormat, comment.mDiggCount));
        if (settings.showCommentDiggAnim() && holder.diggAnim != null) {
            playDiggAnim(holder);
        }
        if (listener != null) {
            listener.onItemAction(comment.mDiggCount);
        }
    }

    /**
     * Refuses with a message when the logged-in user wrote the comment, already digged it or
     * already buried it. Otherwise it sets mUserDigg and raises mDiggCount locally (7 becomes 8)
     * and returns true, whether or not a report is sent. The report carries row 0's comment id and
     * starts only when the network is available.
     */
    private boolean diggComment(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect4, false, 690,
                new Class[]{CommentItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{comment}, this,
                    changeQuickRedirect4, false, 690, new Class[]{CommentItem.class}, Boolean.TYPE))
                    .booleanValue();
        }
        final SpipeData spipe = SpipeData.getInstance();
        if (spipe.isLogin() && spipe.getUserId() == comment.mUserId) {
            showMessage(0, R.string.ss_hint_digg_self_comment);
            return false;
        }
        if (comment.mUserDigg) {
            showMessage(0, R.string.ss_hint_digg);
            return false;
        }
        if (comment.mUserBury) {
            showMessage(0, R.string.ss_hint_bury);
            return false;
        }
        comment.mUserDigg = true;
        comment.mDiggCount++;
        if (NetworkUtils.isNetworkAvailable(context) &&
                getComment(0) != null) {
            new ReplyReportTask(context, this.messageHandler, getComment(0).mId,
                    comment).start();
        }
        return true;
    }

    /**
     * Starts DetailActivity with get_detail_by_id set and the comment's mGroupId as detail_id; a
     * null comment does nothing.
     */
    private void openGroupDetail(CommentItem comment) {
        if (PatchProxy.isSupport(new Object[]{comment}, this, changeQuickRedirect4, false, 691,
                new Class[]{CommentItem.class}, Void.TYPE)) {
            PatchProxy
                    .accessDispatch(new Object[]{comment}, this, changeQuickRedirect4, false, 691,
                            new Class[]{CommentItem.class}, Void.TYPE);
            return;
        }
        if (comment == null) {
            return;
        }
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("get_detail_by_id", true);
        intent.putExtra("detail_id", comment.mGroupId);
        context.startActivity(intent);
    }

    @Override
    public ImpressionGroup getImpressionGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect4, false, 692,
                new Class[0], ImpressionGroup.class)) {
            return (ImpressionGroup) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect4, false,
                    692, new Class[0], ImpressionGroup.class);
        }
        // Created on the first call from ImpressionManager with this adapter's categoryKey, then
        // reused on every later call.
        if (impressionGroup == null) {
            impressionGroup = ImpressionManager.getInstance().obtainGroup(2,
                    categoryKey,
                    null);
        }
        return impressionGroup;
    }
}
