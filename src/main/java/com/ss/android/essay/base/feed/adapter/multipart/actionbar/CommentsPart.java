/*
 * Supplies the comments area under an essay, which holds god (hot) comments, fake comments and an
 * optional comment input. Each section sits in a ViewStub that is inflated only the first time it
 * is needed. createViewHolder inflates the row and builds a CommentsViewHolder; bindViewHolder
 * calls bindData and records the holder. bindData stores the item, hides every inflated section
 * and the root, opens the input if the item asks for it, then shows fake comments and god
 * comments. Each of these steps makes the root visible only when it has something to show, so a
 * row with nothing stays gone. Patched methods are routed through PatchProxy first.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.ui.FakeCommentLayout;
import com.ss.android.essay.base.feed.ui.HotCommentLayout;
import com.ss.android.essay.baseview.feed.part.FeedPart;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;

public final class CommentsPart extends FeedPart {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String source;
    private final FeedAdapter adapter;
    /**
     * The holder from the last successful bind; it is null until then.
     */
    private CommentsViewHolder commentsHolder;

    CommentsPart(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item, String source, FeedAdapter adapter) {
        super(item);

        this.source = source;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        // A constant view type, so comment holders are recycled only among comment rows.
        return 30;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
        return CommentsViewHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1540, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1540, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else if (context == null || inflater == null) {
            return null;
        } else {
            View itemView = inflater.inflate(R.layout.item_part_essay_comments, parent, false);
            // Turns off clipping on the parent so the children of this row can draw outside their
            // own bounds.
            parent.setClipChildren(false);
            return Pair.create(itemView, new CommentsViewHolder(context, itemView, source, adapter));
        }
    }

    @Override
    public boolean bindViewHolder(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1541, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1541, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (holder instanceof CommentsViewHolder) {
            ((CommentsViewHolder) holder).bindData(item);
            // The holder is recorded only after bindData has run on it, so getCommentsHolder never
            // returns a holder that is not yet bound.
            commentsHolder = (CommentsViewHolder) holder;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null until bindViewHolder has succeeded once.
     */
    public CommentsViewHolder getCommentsHolder() {
        return commentsHolder;
    }

    /**
     * Each section's view fields stay null until its stub has been inflated, and the code uses
     * that null as the "not inflated yet" signal. The three stub references are looked up once in
     * the constructor.
     */
    public static final class CommentsViewHolder extends BaseHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        private final String source;
        private final View rootView;
        /**
         * Package-visible and null until the input stub is inflated; showCommentInput uses a
         * non-null value to skip inflating a second time.
         */
        View commentInputLayout;

        Context context;
        private HotCommentLayout hotCommentLayout;
        private ImageView hotCommentImage;
        private FakeCommentLayout fakeHotCommentLayout;

        private View fakeCommentLayout;
        private View divider;
        private View godCommentLayout;

        private final ViewStub godCommentStub;
        private final ViewStub fakeCommentStub;
        private final ViewStub inputStub;

        /**
         * The item currently bound. It is set only when the item and its essay are both non-null,
         * and cleared to null otherwise, which makes showCommentInput and showFakeComments return
         * early.
         */
        com.ss.android.essay.basemodel.essay.feed.data.FeedItem data;
        private TextView commentInput;
        private TextView commentSend;

        final FeedAdapter adapter;

        public View getRootView() {
            return rootView;
        }

        public CommentsViewHolder(Context context, View view, String source, FeedAdapter adapter) {
            super(view);
            // A null view is rejected here because the stubs are looked up from it immediately
            // afterwards.
            if (view == null) {
                throw new IllegalArgumentException("view is null!");
            }

            this.context = context;
            rootView = view;
            this.source = source;
            this.adapter = adapter;

            // Bind view stubs
            godCommentStub = (ViewStub) rootView.findViewById(R.id.stub_god_comment_layout);
            fakeCommentStub = (ViewStub) rootView.findViewById(R.id.stub_fake_comment_layout);
            inputStub = (ViewStub) rootView.findViewById(R.id.stub_comment_input_layout);
        }

        public void bindData(com.ss.android.essay.basemodel.essay.feed.data.FeedItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1534, new Class[]{com.ss.android.essay.basemodel.essay.feed.data.FeedItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1534, new Class[]{com.ss.android.essay.basemodel.essay.feed.data.FeedItem.class}, Void.TYPE);
                return;
            } else if (item == null || item.essay == null) {
                // Clearing data here makes later calls to showCommentInput and showFakeComments
                // return without acting.
                data = null;
                return;
            }
            data = item;

            // Reset visibility of comment views
            resetVisibility();

            // Show comment input once if the item asks for it
            if (item.expanded) {
                // The flag is cleared before the input opens, so binding the same item again does
                // not open the input a second time.
                item.expanded = false;
                showCommentInput();
            }

            // Fake comment layout
            showFakeComments(false);

            // God comment layout
            showGodComments();
        }


        /**
         * Shows the god comments of the bound item, or hides their section. It relies on data, its
         * essay and mGodCommentList being non-null; bindData checks the first two before calling.
         */
        private void showGodComments() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1535, new Class[0], Void.TYPE);
            } else {

                // A ViewStub can be inflated only once, because it removes itself from the
                // hierarchy, so the null layout field decides whether to inflate.
                if (godCommentLayout == null) {
                    godCommentStub.inflate();

                    // Initialize views
                    hotCommentLayout = (HotCommentLayout) rootView.findViewById(R.id.hot_comment_layout);
                    hotCommentImage = (ImageView) rootView.findViewById(R.id.hot_comment_image);
                    godCommentLayout = rootView.findViewById(R.id.god_comment_layout);
                }
                // A non-empty list shows the root, the section and the hot layout. An empty list
                // hides the section but leaves the root as it was, so the root stays visible only
                // if the input or fake comments already showed it.
                if (!data.essay.mGodCommentList.isEmpty() && data.essay.mGodCommentList.size() > 0) {
                    rootView.setVisibility(View.VISIBLE);
                    godCommentLayout.setVisibility(View.VISIBLE);
                    hotCommentLayout.setVisibility(View.VISIBLE);

                    // Set hot comment tag image show or hide
                    int resId = 0;

                    // resId stays 0, meaning no label, unless the item is flagged with
                    // isNeihanHot.
                    if (data.isNeihanHot()) {
                        resId = R.string.neihan_hot_comment_label;
                    }
                    hotCommentImage.setVisibility(data.isNeihanHot() ? View.GONE : View.VISIBLE);


                    hotCommentLayout.bindComments(resId, data.essay, data.essay.mGodCommentList, source);

                    // INVISIBLE, unlike GONE, keeps the image's space in the layout.
                    hotCommentImage.setVisibility(hotCommentLayout.hasImageComments() ? View.INVISIBLE : View.VISIBLE);

                    // A new listener is attached on every bind and replaces the previous one.
                    hotCommentLayout.setHotCommentListener(new HotCommentCallback(this));
                } else {
                    godCommentLayout.setVisibility(View.GONE);
                    hotCommentLayout.setVisibility(View.GONE);
                    hotCommentImage.setVisibility(View.GONE);
                }
            }
        }


        /**
         * Hides the root and every section that has been inflated; sections that were never
         * inflated are skipped by the null checks. divider is looked up together with
         * fakeCommentLayout, so it is non-null whenever that layout is.
         */
        private void resetVisibility() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1536, new Class[0], Void.TYPE);
                return;
            }
            rootView.setVisibility(View.GONE);
            if (fakeCommentLayout != null) {
                fakeCommentLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            if (godCommentLayout != null) {
                godCommentLayout.setVisibility(View.GONE);
            }
            if (commentInputLayout != null) {
                commentInputLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Opens the comment input for the bound item. It does nothing without bound data and
         * clears the item's expanded flag. The input stub is inflated on the first call. The
         * top-margin animation runs only when the input was not already visible, so repeated calls
         * do not replay it, while the bottom margin and the click listener are applied on every
         * call.
         */
        public void showCommentInput() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], Void.TYPE);
                return;
            } else if (data == null || data.essay == null || rootView == null) {
                return;
            }
            data.expanded = false;

            if (commentInputLayout == null) {
                inputStub.inflate();

                commentInputLayout = rootView.findViewById(R.id.comment_input_layout);
                commentInput = (TextView) rootView.findViewById(R.id.comment_input);
                commentSend = (TextView) rootView.findViewById(R.id.comment_send);
            }
            if (commentInputLayout != null) {
                rootView.setVisibility(View.VISIBLE);
                if (commentInputLayout.getVisibility() != View.VISIBLE) {
                    commentInputLayout.setVisibility(View.VISIBLE);

                    // Resource dimensions come back as float pixels and are truncated to int;
                    // TopMarginAnimator receives each value between the two during the animation.
                    int originalMargin = (int) context.getResources().getDimension(R.dimen.comment_input_start_margin_top);
                    int finalMargin = (int) context.getResources().getDimension(R.dimen.comment_input_end_margin_top);
                    // The margin animates from the start value to the end value over 300 ms.
                    ValueAnimator marginAnimator = ValueAnimator.ofInt(originalMargin, finalMargin).setDuration(300);
                    marginAnimator.addUpdateListener(new TopMarginAnimator(this));
                    marginAnimator.start();
                }
                // Called after the visibility change so that the bottom margin matches the current
                // comment lists.
                updateInputMargin();

                // Set listener
                commentInput.setOnClickListener(new CommentClickListener(this));
            }
        }

        /**
         * Sets the input's bottom margin to 8 dp, converted to pixels by UIUtils.dip2Px and
         * truncated, when the god or fake comment list is non-empty, and to 0 when neither is. It
         * does nothing before the input is inflated. The cast requires the input's parent to
         * supply LinearLayout.LayoutParams, and it reads data.essay, so both callers check data
         * first.
         */
        private void updateInputMargin() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0], Void.TYPE);
                return;
            }
            if (commentInputLayout != null) {
                if ((data.essay.mGodCommentList != null && !data.essay.mGodCommentList.isEmpty()) ||
                        (data.essay.mFakeCommentList != null && !data.essay.mFakeCommentList.isEmpty())) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentInputLayout
                            .getLayoutParams();
                    layoutParams.bottomMargin = (int) UIUtils.dip2Px(context, 8.0F);
                    commentInputLayout.setLayoutParams(layoutParams);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentInputLayout
                            .getLayoutParams();
                    layoutParams.bottomMargin = 0;
                    commentInputLayout.setLayoutParams(layoutParams);
                }
            }
        }

        /**
         * Shows the fake comments of the bound item, or hides their layout when there are none.
         * The flag is not used here.
         */
        public void showFakeComments(boolean supportExpand) {
            if (PatchProxy.isSupport(new Object[]{new Byte(supportExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1539, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(supportExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1539, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }

            // Without data or fake comments, the method hides the section if it was inflated and
            // returns, leaving the root alone. data.essay cannot be null here, because data is
            // only set for items with an essay.
            if (data == null || data.essay.mFakeCommentList.isEmpty() || data.essay.mFakeCommentList.size() <= 0) {
                if (fakeCommentLayout != null) {
                    fakeCommentLayout.setVisibility(View.GONE);
                }
                return;
            }

            // The fake comment layout, its inner list and the divider are found together after the
            // single inflate.
            if (fakeCommentLayout == null) {
                fakeCommentStub.inflate();

                fakeCommentLayout = rootView.findViewById(R.id.fake_comment_layout);
                fakeHotCommentLayout = (FakeCommentLayout) rootView.findViewById(R.id.fake_hot_comment_layout);
                divider = rootView.findViewById(R.id.divider_1);
            }
            if (fakeCommentLayout != null) {
                rootView.setVisibility(View.VISIBLE);
                fakeCommentLayout.setVisibility(View.VISIBLE);

                fakeHotCommentLayout.bindComments(0, data.essay,
                        data.essay.mFakeCommentList, source);
                // The divider between the two sections appears only when god comments also exist.
                // bindData hid it earlier through resetVisibility, so with no god comments it
                // stays gone.
                if (!data.essay.mGodCommentList.isEmpty() && data.essay.mGodCommentList.size() > 0) {
                    divider.setVisibility(View.VISIBLE);
                }

                // The margin is recalculated here because non-empty fake comments alone already
                // call for the 8 dp bottom margin.
                updateInputMargin();
                fakeHotCommentLayout.setFakeCommentListener(new FakeCommentClickListener(this));
            }
        }


        /**
         * Returns null after a bind with a null item or a null essay.
         */
        public com.ss.android.essay.basemodel.essay.feed.data.FeedItem getData() {
            return data;
        }
    }
}
