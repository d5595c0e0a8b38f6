/*
 * Builds and binds the header row of a feed entry: author info, timestamp, hot icon, followed
 * label, dislike and delete controls, and publish progress. EssayHeaderItem is the adapter part;
 * createViewHolder inflates the header layout into an EssayHeaderHolder, and bindHolder passes the
 * feed item, the position and the callback's list flag to that holder's bind. bind stores the
 * item, sets each view's visibility, attaches fresh click listeners, then refreshes the publish
 * state and medals and records an impression. The listeners route back into toggleDelete,
 * openDetail and onDislike.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.DeleteEssayEvent;
import com.ss.android.essay.base.preview.PauseVideoEvent;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;
import com.ss.android.essay.base.feed.adapter.multipart.UserInfoViewHolder;
import com.ss.android.essay.base.feed.ui.MedalsViewLayout;
import com.ss.android.essay.baseview.feed.callback.EssayActionCallback;
import com.ss.android.essay.baseview.feed.part.FeedItemPart;
import com.ss.android.essay.basemodel.essay.event.DislikeEvent;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.app.SpipeData;

import de.greenrobot.event.EventBus;

public final class EssayHeaderItem extends FeedItemPart {
  /**
   * Methods that start with PatchProxy.isSupport hand the whole call to PatchProxy when it reports
   * a redirect, and then skip their own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private final boolean showDelete;
  private final FeedAdapter listener;
  private final int position;
  private final boolean showDislike;
  private final boolean showHotIcon;
  private final int index;
  private EssayHeaderHolder holder;
  /**
   * Supplies hasListFlag, which decides on each bind whether the delete toggle shows.
   */
  private final MultiPartAdapterCallback helper;
  private final ColorFilter colorFilter;
  private final String source;
  private final boolean showTimestamp;
  
  /**
   * Positional order matters: the booleans are showTimestamp, showDislike, showHotIcon and
   * showDelete in that order, and the ints are position and then index.
   */
  EssayHeaderItem(FeedItem paramFeedItem, String paramString, ColorFilter paramColorFilter, boolean paramBoolean1, int paramInt1, FeedAdapter paramFeedAdapter, boolean paramBoolean2, int paramInt2, boolean paramBoolean3, MultiPartAdapterCallback paramHelper, boolean paramBoolean4) {
    super(paramFeedItem);
    source = paramString;
    colorFilter = paramColorFilter;
    showTimestamp = paramBoolean1;
    position = paramInt1;
    listener = paramFeedAdapter;
    showDislike = paramBoolean2;
    showHotIcon = paramBoolean3;
    index = paramInt2;
    helper = paramHelper;
    showDelete = paramBoolean4;
  }
  
  @Override
  public int getViewType() {
    // Header parts use view type 0, distinct from the image part's 2 and the login card's 6, so
    // RecyclerView reuses header holders only for header parts.
    return 0;
  }
  
  @Override
  public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
    return EssayHeaderHolder.class;
  }
  
  @Override
  public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context paramContext, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
    if (PatchProxy.isSupport(new Object[] { paramContext, paramLayoutInflater, paramViewGroup }, this, changeQuickRedirect, false, 1570, new Class[] { Context.class, LayoutInflater.class, ViewGroup.class }, android.util.Pair.class)) {
      return (android.util.Pair)PatchProxy.accessDispatch(new Object[] { paramContext, paramLayoutInflater, paramViewGroup }, this, changeQuickRedirect, false, 1570, new Class[] { Context.class, LayoutInflater.class, ViewGroup.class }, android.util.Pair.class);
    }
    if (paramLayoutInflater == null) {
      return null;
    }
    View view = paramLayoutInflater.inflate(R.layout.item_part_essay_header_info, paramViewGroup, false);
    // Display settings are fixed into the holder here and bind does not receive them, so a
    // recycled holder keeps the flags of the part that created it.
    return Pair.create(view, new EssayHeaderHolder(paramContext, view, colorFilter, source, showTimestamp, listener, index, showDislike, showHotIcon, showDelete));
  }
  
  @Override
  public boolean bindHolder(Object paramObject) {
    if (PatchProxy.isSupport(new Object[] { paramObject }, this, changeQuickRedirect, false, 1571, new Class[] { Object.class }, Boolean.TYPE)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramObject }, this, changeQuickRedirect, false, 1571, new Class[] { Object.class }, Boolean.TYPE)).booleanValue();
    }
    if ((paramObject instanceof EssayHeaderHolder))
    {
      EssayHeaderHolder headerHolder = (EssayHeaderHolder)paramObject;
      headerHolder.bind(feedItem, position, helper.hasListFlag());
      holder = headerHolder;
      return true;
    }
    return false;
  }
  
  /**
   * View holder for the header layout; the listener classes in this package call back into its
   * package-level context, essayItem, toggleDelete, openDetail and onDislike.
   */
  public static class EssayHeaderHolder
    extends UserInfoViewHolder
    implements EssayActionCallback
  {
    private static String liveAnimationFile = "detail_live.json";
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String imageDir = "images/";
    /**
     * There is one listener per holder, and it reads essayItem when clicked, so it always follows
     * the item bound last.
     */
    private View.OnClickListener medalsClickListener = new MedalsClickListener(this);
    /**
     * publishingView, progressBar and progressText stay null until the publishing stub is first
     * inflated in updatePublishState.
     */
    private View publishingView;
    private final ImageView deleteButton;
    private final View itemView;
    private boolean showDelete;
    private final boolean showHotIcon;
    private final boolean showTimestamp;
    private final View dislikeButton;
    private final View topBar;
    private ProgressBar progressBar;
    private final View hotIcon;
    final Context context;
    private final int index;
    private View publishFailView;
    private LottieAnimationView liveStatusView;
    private final FeedAdapter listener;
    private MedalsViewLayout medalsLayout;
    private final TextView timestampView;
    private final TextView followedView;
    private TextView progressText;
    private final String source;
    private Essay essay;
    /**
     * Item from the latest bind; it is null before the first bind, which makes updatePublishState
     * do nothing.
     */
    FeedItem essayItem;
    private final ViewStub publishingStub;
    private final ImageView deleteToggle;
    private final boolean showDislike;
    private final ViewStub publishFailStub;
    
    public EssayHeaderHolder(Context paramContext, View paramView, ColorFilter paramColorFilter, String paramString, boolean paramBoolean1, FeedAdapter paramFeedAdapter, int paramInt, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4) {
      super(paramContext, paramView, paramColorFilter, paramString);
      context = paramContext;
      source = paramString;
      showTimestamp = paramBoolean1;
      listener = paramFeedAdapter;
      index = paramInt;
      showDislike = paramBoolean2;
      showHotIcon = paramBoolean3;
      showDelete = paramBoolean4;
      itemView = paramView;
      topBar = paramView.findViewById(R.id.list_item_top_bar);
      timestampView = ((TextView)paramView.findViewById(R.id.pub_timestamp));
      dislikeButton = paramView.findViewById(R.id.dislike_btn);
      deleteToggle = ((ImageView)paramView.findViewById(R.id.btn_selector));
      hotIcon = paramView.findViewById(R.id.neihan_hot_iv);
      followedView = ((TextView)paramView.findViewById(R.id.has_focused));
      deleteButton = ((ImageView)paramView.findViewById(R.id.delete_essay));
      publishingStub = ((ViewStub)paramView.findViewById(R.id.stub_essay_publishing));
      publishFailStub = ((ViewStub)paramView.findViewById(R.id.stub_essay_publish_fail));
      medalsLayout = ((MedalsViewLayout)paramView.findViewById(R.id.medals_layout));
      liveStatusView = ((LottieAnimationView)paramView.findViewById(R.id.live_status));
    }
    
    /**
     * Switches the header between the publishing state and the normal top bar, using the bound
     * item's checked flag and its index as the progress value.
     */
    public void updatePublishState() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1560, new Class[0], Void.TYPE);
        return;
      }
      while (essayItem == null) {
        return;
      }
      if (essayItem.checked) {
        // Progress is only shown for values between 0 and 100
        if ((essayItem.index < 0) || (essayItem.index > 100)) {
          return;
        }
        // A ViewStub can be inflated only once, so the inflated views are looked up and cached on
        // first use and reused afterwards.
        if (publishingView == null)
        {
          publishingStub.inflate();
          publishingView = itemView.findViewById(R.id.essay_publishing);
          progressBar = ((ProgressBar)publishingView.findViewById(R.id.pb_essay_publishing));
          progressText = ((TextView)publishingView.findViewById(R.id.progress_essay_publishing));
        }
        publishingView.setVisibility(0);
        // For example, index 45 sets the bar to 45 and fills the progress string with 45.
        progressBar.setProgress(essayItem.index);
        progressText.setText(context.getString(R.string.progress_essay_publishing, new Object[] { Integer.valueOf(essayItem.index) }));
        if (publishFailView != null) {
          publishFailView.setVisibility(4);
        }
        // While progress is shown, the top bar is hidden with INVISIBLE (4), which keeps its space
        // in the layout.
        topBar.setVisibility(4);
        return;
      }
      // For an unchecked item, progress views left over from an earlier checked bind are hidden
      // again, because recycled holders can still carry them.
      if (publishingView != null) {
        publishingView.setVisibility(4);
      }
      if (publishFailView != null) {
        publishFailView.setVisibility(4);
      }
      topBar.setVisibility(0);
    }
    
    /**
     * paramBoolean is the list flag from the item part's callback, and it alone controls whether
     * the delete toggle is visible.
     */
    public void bind(FeedItem paramFeedItem, int paramInt, boolean paramBoolean) {
      if (PatchProxy.isSupport(new Object[] { paramFeedItem, Integer.valueOf(paramInt), Byte.valueOf((byte) (paramBoolean ? 1 : 0)) }, this, changeQuickRedirect, false, 1561, new Class[] { FeedItem.class, Integer.TYPE, Boolean.TYPE }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramFeedItem, Integer.valueOf(paramInt), Byte.valueOf((byte) (paramBoolean ? 1 : 0)) }, this, changeQuickRedirect, false, 1561, new Class[] { FeedItem.class, Integer.TYPE, Boolean.TYPE }, Void.TYPE);
        return;
      }
      // super.bind runs first, so the color set on screenNameView below is applied after the
      // superclass has bound the item.
      super.bind(paramFeedItem, paramInt);
      Essay localEssay = paramFeedItem.essay;
      // essayItem and essay must be set before updatePublishState, the medals call and onVisible,
      // which read them at the end of this method.
      essayItem = paramFeedItem;
      essay = localEssay;
      // The hot icon shows only when the item is marked hot and this part allows it; for example,
      // an item that is hot with showHotIcon false gets GONE.
      hotIcon.setVisibility((paramFeedItem.isNeihanHot()) && (showHotIcon) ? 0 : 8);
      if (showTimestamp)
      {
        timestampView.setVisibility(0);
        // The timestamp is the entry's display time, which getCommentId() holds in seconds, and the
        // name color depends on whether the timestamp is shown.
        timestampView.setText(FeedTimeFormatter.formatTime(context, paramFeedItem.getCommentId() * 1000L));
        screenNameView.setTextColor(context.getResources().getColor(R.color.s1));
      }
      else
      {
        screenNameView.setTextColor(context.getResources().getColor(R.color.s3));
      }
      // New listeners are made on every bind, so each click carries the item bound now rather than
      // one from before recycling.
      dislikeButton.setOnClickListener(new DislikeClickListener(this, paramFeedItem));
      topBar.setOnClickListener(new DetailClickListener(this, paramFeedItem));
      deleteToggle.setOnClickListener(new DeleteClickListener(this, paramFeedItem));
      deleteToggle.setVisibility(paramBoolean ? 0 : 8);
      // Selection mirrors the essay's delete flag: a flag of 1 shows as selected, and any other
      // value shows as unselected.
      deleteToggle.setSelected(localEssay.mDeleteFlag == 1);
      deleteButton.setOnClickListener(new DeleteEssayClickListener(this, paramFeedItem));
      // Dislike is offered only when the part allows it, the item allows it and the item is not
      // checked.
      dislikeButton.setVisibility((showDislike) && (paramFeedItem.isAllowDislike()) && (!paramFeedItem.checked) ? 0 : 8);
      // The followed label needs a logged-in user and an essay that is marked following and is not
      // anonymous, and the label is hidden whenever the timestamp is shown.
      if ((SpipeData.getInstance().isLogin()) && (localEssay.mIsFollowing) && (!localEssay.mAnonymous) && (!showTimestamp)) {
        followedView.setVisibility(0);
      } else {
        followedView.setVisibility(8);
      }
      deleteButton.setVisibility(!showDelete ? 8 : 0);
      updatePublishState();
      medalsLayout.showEssayMedals(essay, medalsClickListener);
      // Each bind also records an impression through onVisible.
      onVisible();
    }
    
    /**
     * Flips the delete toggle and writes the result back to the essay: unselected becomes selected
     * and sets mDeleteFlag to 1, selected becomes unselected and sets it to 0. A DeleteEssayEvent
     * is then posted.
     */
    final void toggleDelete(FeedItem paramFeedItem) {
      if (PatchProxy.isSupport(new Object[] { paramFeedItem }, this, changeQuickRedirect, false, 1562, new Class[] { FeedItem.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramFeedItem }, this, changeQuickRedirect, false, 1562, new Class[] { FeedItem.class }, Void.TYPE);
        return;
      }
      // A null item, or one without an essay, leaves the toggle and the flag untouched and posts
      // nothing.
      while ((paramFeedItem == null) || (paramFeedItem.essay == null)) {
        return;
      }
      deleteToggle.setSelected(deleteToggle.isSelected() ^ true);
      paramFeedItem.essay.mDeleteFlag = !deleteToggle.isSelected() ? 0 : 1;
      EventBus.getDefault().post(new DeleteEssayEvent());
    }
    
    /**
     * Logs a detail event under this holder's source label, then asks the adapter to open the
     * item's detail with false as the second argument. A missing item, essay or adapter makes the
     * call do nothing.
     */
    final void openDetail(FeedItem paramFeedItem) {
      if (PatchProxy.isSupport(new Object[] { paramFeedItem }, this, changeQuickRedirect, false, 1563, new Class[] { FeedItem.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramFeedItem }, this, changeQuickRedirect, false, 1563, new Class[] { FeedItem.class }, Void.TYPE);
        return;
      }
      while ((paramFeedItem == null) || (paramFeedItem.essay == null) || (listener == null)) {
        return;
      }
      AppLogProxy.getInstance().onEvent(context, source, "detail");
      listener.openDetail(paramFeedItem, false);
    }
    
    /**
     * Posts a DislikeEvent that carries the item, the part index and the source. For a video essay
     * it also posts a PauseVideoEvent, and then it logs the click.
     */
    final void onDislike(FeedItem paramFeedItem) {
      if (PatchProxy.isSupport(new Object[] { paramFeedItem }, this, changeQuickRedirect, false, 1564, new Class[] { FeedItem.class }, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[] { paramFeedItem }, this, changeQuickRedirect, false, 1564, new Class[] { FeedItem.class }, Void.TYPE);
        return;
      }
      while ((paramFeedItem == null) || (paramFeedItem.essay == null)) {
        return;
      }
      EventBus.getDefault().post(new DislikeEvent(paramFeedItem, index, source));
      if (((Essay)paramFeedItem.essay).mIsVideo) {
        EventBus.getDefault().post(new PauseVideoEvent());
      }
      AppLogProxy.getInstance().onEvent(context, "dislike", "click");
    }
    
    @Override
    public void onVisible() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1565, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1565, new Class[0], Void.TYPE);
        return;
      }
      // The impression is tracked for the essay from the latest bind, with a fixed feed_list label
      // and this holder's source.
      StayTimeTracker.getInstance().trackEssayImpression(context, essay, "feed_list", source, 0, true);
    }
    
    @Override
    public void onInvisible() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1566, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1566, new Class[0], Void.TYPE);
        return;
      }
      stopLiveAnimation();
    }
    
    /**
     * Hides the live status view and stops its Lottie animation, but only if the view is currently
     * VISIBLE (0); a missing or already hidden view returns at once.
     */
    private void stopLiveAnimation() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1568, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1568, new Class[0], Void.TYPE);
        return;
      }
      while ((liveStatusView == null) || (liveStatusView.getVisibility() != 0)) {
        return;
      }
      liveStatusView.setVisibility(8);
      liveStatusView.cancelAnimation();
      liveStatusView.clearAnimation();
    }
    
  }
}
