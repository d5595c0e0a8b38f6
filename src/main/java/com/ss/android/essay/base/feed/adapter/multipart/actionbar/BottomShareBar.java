/*
 * A feed-item holder whose bottom bar can swap its digg/bury/comment counts for an animated row of
 * share buttons. bindEssay stores the item and expands the row only when that item reports
 * isHidden(). setShareExpanded then switches between the two states. It inflates the share views
 * lazily from a ViewStub, hides icons that do not fit, and fades them in while clearing the count
 * text. Collapsing goes through adjustFooterMargins, which puts the counts back. The shareHidden
 * flag is shared state: check() reads it so that count updates are skipped while the share row is
 * showing.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.app.EssayActionHelper;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.EssayFeedItemHolder;
import com.ss.android.essay.base.feed.ui.ItemActionCallback;
import com.ss.android.essay.base.share.action.EssayShareHelper;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public class BottomShareBar
	extends EssayFeedItemHolder
	implements EssayActionHelper.CountChecker
{
  /**
   * Redirect hook read by every PatchProxy guard below; when isSupport reports a redirect for a
   * method's index, the call goes to accessDispatch and the method body is skipped.
   */
  public static ChangeQuickRedirect patchRedirect;
  private View shareTextView;
  private ViewGroup shareLayout;
  private ViewStub shareStub;
  private View qqView;
  private View wechatView;
  private View momentView;
  private View moreView;
  /**
   * True while the share row is expanded; setShareExpanded sets it and check() reads it.
   */
  private boolean shareHidden;
  /**
   * Used only by the "bar" branch of onShareDialogShow; the "out_share" event in setShareExpanded
   * logs essay.mGroupId instead.
   */
  private long groupId;
  boolean showShare;
  /**
   * Kept so setShareExpanded can write the hidden state back to the bound item.
   */
  FeedItem feedItem;

  public BottomShareBar(Context context,
                        View v,
                        EssayShareHelper shareHelper,
                        FeedAdapter feedAdapter,
                        String source,
                        int listPosition,
                        ItemActionCallback itemActionCallback,
                        int feedType,
                        long groupId)
  {
    super(context, v, shareHelper, feedAdapter, source, listPosition, itemActionCallback, feedType);
    this.groupId = groupId;

    // The stub stays uninflated until the first expand, so items that never expand never build the
    // share views.
    shareStub = ((ViewStub)v.findViewById(R.id.stub_bottom_share_layout));
  }

  @Override
  public void initActionBinder() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1517, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1517, new Class[0], Void.TYPE);
      return;
    }
    // Passes this holder as the final argument, so the helper holds this object as its
    // CountChecker.
    actionBinder = new EssayActionHelper(context, AppData.inst(), diggCountView, buryCountView, diggAnimView, buryAnimView, false, source, feedType, essayCallback, listPosition, this);
  }

  @Override
  public void bindEssay(FeedItem essay, boolean showShare)
  {
    if (PatchProxy.isSupport(new Object[] { essay, new Byte(showShare ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 1518, new Class[] { FeedItem.class, Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { essay, new Byte(showShare ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 1518, new Class[] { FeedItem.class, Boolean.TYPE }, Void.TYPE);
      return;
    }
    this.showShare = showShare;
    // Must be assigned before super.bindEssay and setShareExpanded, because expanding calls
    // feedItem.setHidden.
    this.feedItem = essay;
    super.bindEssay(essay, showShare);
    // A null essay always collapses. Otherwise isHidden() true expands the row, and the expand
    // path then clears the flag on the item.
    boolean showShareViews = (essay != null) && (essay.isHidden());
    setShareExpanded(showShareViews);
  }

  private void adjustFooterMargins() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1519, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1519, new Class[0], Void.TYPE);
      return;
    }

    // Rule 7 is RelativeLayout.ALIGN_RIGHT and rule 13 is CENTER_IN_PARENT. These calls set
    // alignment to the anchor view and drop centring, undoing the centring applied while expanded.
    RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams)buryAnimView.getLayoutParams();
    layoutLp.addRule(7, R.id.digg);
    layoutLp.addRule(13, 0);
    buryAnimView.setLayoutParams(layoutLp);

    layoutLp = (RelativeLayout.LayoutParams)buryAnimView.getLayoutParams();
    layoutLp.addRule(7, R.id.bury);
    layoutLp.addRule(13, 0);
    buryAnimView.setLayoutParams(layoutLp);
    // 4 is View.INVISIBLE, so the share row still takes up its space; 0 shows the more-actions
    // layout again.
    if (shareLayout != null)
      shareLayout.setVisibility(4);
    moreActionLayout.setVisibility(0);
    // Puts back the count text that the expand path blanked, formatted with
    // UIUtils.getDisplayCount.
    if (essay != null) {
      diggCountView.setText(UIUtils.getDisplayCount(essay.mDiggCount));
      buryCountView.setText(UIUtils.getDisplayCount(essay.mBuryCount));
    }
  }

  @Override
  public void updateCounts(int diggCount, int buryCount, int commentCount) {
    if (PatchProxy.isSupport(new Object[] { new Integer(diggCount), new Integer(buryCount), new Integer(commentCount) }, this, patchRedirect, false, 1520, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Integer(diggCount), new Integer(buryCount), new Integer(commentCount) }, this, patchRedirect, false, 1520, new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE }, Void.TYPE);
      return;
    }

    // While the share row is expanded the counts stay blank, and new values are not applied.
    if (check()) {
      // Restores the drawable padding that the expand path set to 0.
      diggCountView.setCompoundDrawablePadding((int)context.getResources().getDimension(R.dimen.bottom_bar_digg_padding_drawable));
      buryCountView.setCompoundDrawablePadding((int)context.getResources().getDimension(R.dimen.bottom_bar_digg_padding_drawable));
      super.updateCounts(diggCount, buryCount, commentCount);
    }
  }

  public void setShareExpanded(boolean expanded) {
    if (PatchProxy.isSupport(new Object[] { new Byte(expanded ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 1521, new Class[] { Boolean.TYPE }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { new Byte(expanded ? (byte) 1 : (byte) 0) }, this, patchRedirect, false, 1521, new Class[] { Boolean.TYPE }, Void.TYPE);
      return;
    }

    if (expanded) {
      // Runs only on a collapsed-to-expanded change; a repeated expand just keeps shareHidden
      // true.
      if (!shareHidden) {
        // Writes the state back to the bound item through feedItem, which requires an item to be
        // bound before expanding.
        feedItem.setHidden(false);
        if (shareLayout == null) {
          // A ViewStub can be inflated only once, so this null check is what prevents a second
          // inflate.
          inflateShareViews();
        }
        // 25dp in pixels from the system display density; at density 2.0 this gives 50px.
        int leftMargin = (int)(25.0F * Resources.getSystem().getDisplayMetrics().density);

        AppLogProxy.getInstance().onEvent(context, "out_share", "show", essay.mGroupId, 0L);

        shareLayout.setVisibility(0);

        // Offset by which the layout right of the digg count starts shifted. Example: width 150px,
        // leftMargin 50, padding 10 gives 90px.
        int diggTranslateX = (int)(diggCountView.getWidth() - leftMargin - context.getResources().getDimension(R.dimen.bottom_bar_digg_padding_drawable));

        // Adds the digg offset, so the comment layout moves by both freed widths. Example: bury
        // width 120 gives 120−50−10=60, plus 90, which is 150px.
        int buryTranslateX = (int)(buryCountView.getWidth() - leftMargin - context.getResources().getDimension(R.dimen.bottom_bar_digg_padding_drawable)) + diggTranslateX;
        diggCountView.setText("");
        buryCountView.setText("");
        diggCountView.setCompoundDrawablePadding(0);
        buryCountView.setCompoundDrawablePadding(0);

        // Starts every share control transparent so the staggered fade-ins below begin from
        // nothing.
        shareTextView.setAlpha(0.0F);
        wechatView.setAlpha(0.0F);
        momentView.setAlpha(0.0F);
        qqView.setAlpha(0.0F);
        moreView.setAlpha(0.0F);
        // Removes align-right and sets CENTER_IN_PARENT, the reverse of adjustFooterMargins.
        RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams)buryAnimView.getLayoutParams();
        layoutLp.addRule(7,0);
        layoutLp.addRule(13);
        buryAnimView.setLayoutParams(layoutLp);

        layoutLp = (RelativeLayout.LayoutParams)buryAnimView.getLayoutParams();
        layoutLp.addRule(7,0);
        layoutLp.addRule(13);
        buryAnimView.setLayoutParams(layoutLp);

        // The bury and comment layouts start at their computed offsets (90 and 150px in the
        // example) and slide to 0 over 300ms.
        ObjectAnimator diggAnim = ObjectAnimator.ofFloat(buryLayout, "translationX", new float[] { diggTranslateX, 0.0F }).setDuration(300L);
        diggAnim.start();
        ObjectAnimator buryAnim = ObjectAnimator.ofFloat(commentCountLayout, "translationX", new float[] { buryTranslateX, 0.0F }).setDuration(300L);
        buryAnim.start();

        // Each of the four buttons slides in 5dp while fading. Start delays are: more 0ms (fade
        // only), qq 100, moment 140, wechat 180, share text 220.
        int buttonTranslateX = (int)UIUtils.dip2Px(context, 5.0F);
        ObjectAnimator shareTextAlpha = ObjectAnimator.ofFloat(shareTextView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(300L);
        shareTextAlpha.setStartDelay(220L);
        shareTextAlpha.start();
        ObjectAnimator shareTextTrans = ObjectAnimator.ofFloat(shareTextView, "translationX", new float[] { buttonTranslateX, 0.0F }).setDuration(300L);
        shareTextTrans.setStartDelay(220L);
        shareTextTrans.start();
        ObjectAnimator wechatAlpha = ObjectAnimator.ofFloat(wechatView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(300L);
        wechatAlpha.setStartDelay(180L);
        wechatAlpha.start();
        ObjectAnimator wechatTrans = ObjectAnimator.ofFloat(wechatView, "translationX", new float[] { buttonTranslateX, 0.0F }).setDuration(300L);
        wechatTrans.setStartDelay(180L);
        wechatTrans.start();

        ObjectAnimator momentAlpha = ObjectAnimator.ofFloat(momentView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(300L);
        momentAlpha.setStartDelay(140L);
        momentAlpha.start();
        ObjectAnimator momentTrans = ObjectAnimator.ofFloat(momentView, "translationX", new float[] { buttonTranslateX, 0.0F }).setDuration(300L);
        momentTrans.setStartDelay(140L);
        momentTrans.start();

        ObjectAnimator qqAlpha = ObjectAnimator.ofFloat(qqView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(300L);
        qqAlpha.setStartDelay(100L);
        qqAlpha.start();
        ObjectAnimator qqTrans = ObjectAnimator.ofFloat(qqView, "translationX", new float[] { buttonTranslateX, 0.0F }).setDuration(300L);
        qqTrans.setStartDelay(100L);
        qqTrans.start();

        ObjectAnimator moreAnim = ObjectAnimator.ofFloat(moreView, "alpha", new float[] { 0.0F, 1.0F }).setDuration(300L);
        moreAnim.start();

        // INVISIBLE keeps the more-actions layout's space while the share row takes over.
        moreActionLayout.setVisibility(4);
      }
      this.shareHidden = true;
    } else {
      if (this.shareHidden) {
        // adjustFooterMargins runs only when leaving the expanded state, so collapsing an already
        // collapsed bar changes no views.
        adjustFooterMargins();
      }
      this.shareHidden = false;
    }
  }

  @Override
  public boolean check() {
    // Counts may change only while the share row is collapsed.
    return !shareHidden;
  }

  @Override
  public void onShareDialogShow(Context context, String way) {
    if (PatchProxy.isSupport(new Object[] { context, way }, this, patchRedirect, false, 1522, new Class[] { Context.class, String.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { context, way }, this, patchRedirect, false, 1522, new Class[] { Context.class, String.class }, Void.TYPE);
      return;
    }

    // Only the "bar" way logs the group id and list position; every other way, empty included,
    // logs just the way and label.
    if ((!TextUtils.isEmpty(way)) && (way.equals("bar"))) {
      AppLogProxy.getInstance().onEvent(context, way, "share_button", groupId, listPosition);
    } else {
      AppLogProxy.getInstance().onEvent(context, way, "share_button");
    }
    // Logged on every call, whatever the way.
    AppLogProxy.getInstance().onEvent(context, "xiangping", "list_more");
  }

  private void inflateShareViews() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1523, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1523, new Class[0], Void.TYPE);
      return;
    }

    // Inflation replaces the stub, so the share views are looked up from itemView afterward.
    shareStub.inflate();
    shareLayout = ((ViewGroup)itemView.findViewById(R.id.bottom_share_layout));
    shareTextView = itemView.findViewById(R.id.tv_bottom_share);
    wechatView = itemView.findViewById(R.id.iv_bottom_wechat);
    momentView = itemView.findViewById(R.id.iv_bottom_momment);
    qqView = itemView.findViewById(R.id.iv_bottom_qq);
    moreView = itemView.findViewById(R.id.iv_bottom_more);
    // Must run after the lookups above, since it measures with shareTextView's paint and hides the
    // icon views.
    hideExtraButtons();
    BottomShareClickListener shareListener = new BottomShareClickListener(this);
    shareTextView.setOnClickListener(shareListener);
    wechatView.setOnClickListener(shareListener);
    momentView.setOnClickListener(shareListener);
    qqView.setOnClickListener(shareListener);
    moreView.setOnClickListener(shareListener);

    PressAlphaTouchListener l = new PressAlphaTouchListener(this);
    wechatView.setOnTouchListener(l);
    momentView.setOnTouchListener(l);
    qqView.setOnTouchListener(l);
    moreView.setOnTouchListener(l);
  }

  // Hides the share icons that do not fit into the remaining screen width.
  private void hideExtraButtons()
  {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1524, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1524, new Class[0], Void.TYPE);
      return;
    }

    Resources res = context.getResources();
    // Width already used on the left: commentCountLayout's laid-out width, plus two 25dp margins,
    // the left padding and two item margins.
    float leftAreaWidth = commentCountLayout.getWidth() + (25.0F * Resources.getSystem().getDisplayMetrics().density * 2.0F + res.getDimension(R.dimen.bottom_left_padding) + res.getDimension(R.dimen.bottom_left_item_margin) * 2.0F);

    float shareTextWidth = ((TextView)shareTextView).getPaint().measureText(res.getString(R.string.bottom_share));
    float iconWidth = 30.0F * Resources.getSystem().getDisplayMetrics().density;

    // Screen width left after the left area, the measured share label and its margin, and one 30dp
    // slot reserved for the more icon with its right margin.
    float availWidth = Resources.getSystem().getDisplayMetrics().widthPixels - leftAreaWidth - shareTextWidth - res.getDimension(R.dimen.bottom_share_text_margin) - iconWidth - res.getDimension(R.dimen.bottom_more_right_margin);
    float iconTotalMargin = iconWidth + res.getDimension(R.dimen.bottom_right_item_margin);
    // Truncated count of icon-plus-margin slots. Example: 150px left with 60px icons and 15px
    // margins gives 150/75 = 2.
    int availIconCount = (int)(availWidth / iconTotalMargin);
    // A count of 2 hides qq, 1 hides qq and moment, and 0 hides those two and wechat; 3 or more
    // leaves all three visible.
    if (availIconCount == 2) {
      qqView.setVisibility(8);
    } else if (availIconCount == 1) {
      qqView.setVisibility(8);
      momentView.setVisibility(8);
    } else if (availIconCount == 0) {
      qqView.setVisibility(8);
      momentView.setVisibility(8);
      wechatView.setVisibility(8);
    }
  }
}
