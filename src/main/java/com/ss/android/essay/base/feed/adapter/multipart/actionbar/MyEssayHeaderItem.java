/*
 * Builds the header part shown above a user's own essay. The item reports view type 11, creates a
 * MyEssayHeaderHolder from the header layout, and on bind hands it the wrapped FeedItem plus
 * adapter.hasListFlag() as the locked flag, remembering the last holder bound. The holder looks up
 * its views once, then bindEssay sets the visibility of the delete button, selector, read count,
 * status block and publishing progress, fills the status and time texts, and records an
 * impression. One EssayItemClickListener, built with the holder and item, is installed on the
 * clickable views. toggleDelete keeps the selector and essay.mDeleteFlag in step and posts a
 * DeleteEssayEvent. Every method first checks PatchProxy for a redirect.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.DeleteEssayEvent;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.FeedTimeFormatter;
import com.ss.android.essay.baseview.feed.callback.EssayActionCallback;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;
import com.ss.android.essay.baseview.feed.part.FeedPartItem;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.basemodel.essay.stat.StayTimeTracker;
import com.ss.android.sdk.activity.BrowserActivity;

import de.greenrobot.event.EventBus;

public final class MyEssayHeaderItem extends FeedPartItem {
  private final String source;
  private final MultiPartAdapterCallback adapter;
  private final FeedAdapter callback;
  private final boolean canDelete;
  /**
   * Replaced by each successful bindViewHolder call with the holder just bound.
   */
  private MyEssayHeaderHolder holder;

  /**
   * adapter must be non-null because bindViewHolder calls adapter.hasListFlag(); callback may be
   * null, since openDetail returns early in that case.
   */
  MyEssayHeaderItem(FeedItem data, String source,
      MultiPartAdapterCallback adapter, FeedAdapter callback, boolean canDelete) {
    super(data);
    this.source = source;
    if (adapter == null)
      throw new IllegalArgumentException("adapter is null!");
    this.adapter = adapter;
    this.callback = callback;
    this.canDelete = canDelete;
  }

  @Override
  public int getViewType() {
    return 11;
  }

  @Override
  public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
    return MyEssayHeaderHolder.class;
  }

  public static ChangeQuickRedirect patchRedirect;

  @SuppressWarnings("unchecked")
  @Override
  public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context,
      LayoutInflater inflater, ViewGroup parent) {
    Pair<View, ? extends RecyclerView.ViewHolder> result = null;
    // A redirect returns the dispatched Pair; otherwise a null inflater returns null, while a null
    // context reaches the holder constructor, which throws IllegalArgumentException.
    if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, patchRedirect, false, 1627, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
        result = (Pair<View, ? extends RecyclerView.ViewHolder>) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, patchRedirect, false, 1627, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        return result;
    } else if (inflater == null) {
      return result;
    }
    View itemView =
        inflater.inflate(R.layout.item_part_essay_header_my_essay_info, parent, false);

    MyEssayHeaderHolder holder =
        new MyEssayHeaderHolder(context, itemView, source, callback, canDelete);
    return Pair.create(itemView, holder);
  }

  @Override
  public boolean bindViewHolder(Object viewHolder) {
    boolean result = false;
    if (PatchProxy.isSupport(new Object[]{viewHolder}, this, patchRedirect, false, 1628, new Class[]{Object.class}, Boolean.TYPE)) {
        result = ((Boolean) PatchProxy.accessDispatch(new Object[]{viewHolder}, this, patchRedirect, false, 1628, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
    } else if (viewHolder instanceof MyEssayHeaderHolder) {
      MyEssayHeaderHolder holder = (MyEssayHeaderHolder) viewHolder;
      // The flag becomes bindEssay's locked argument: true shows the selector and hides the read
      // count.
      holder.bindEssay(item, adapter.hasListFlag());
      this.holder = holder;
      result = true;
    }
    return result;
  }

  /**
   * Holder for the header views; it keeps the bound item and essay so updatePublishingState, the
   * click actions and onVisible can use them after binding. onInvisible does nothing.
   */
  static final class MyEssayHeaderHolder extends BaseHolder implements EssayActionCallback {
    private View topBar;
    private TextView postStatusText;
    private TextView postTimeText;
    private ImageView deleteButton;
    /**
     * Null until bindEssay receives an item with a non-null essay; updatePublishingState returns
     * early while it is null.
     */
    private FeedItem feedData;
    private TextView publishingText;
    /**
     * Both created lazily from publishingStub the first time a publishing state is shown, and null
     * before that.
     */
    private View publishingView;
    private View statusView;
    private View itemView;
    private View postLayout;
    private ImageView selectorButton;
    private TextView readCountText;
    private View readCountWrapper;
    private View statusBlock;
    private ViewStub publishingStub;
    private ViewStub publishFailStub;
    final Context context;
    private final String source;
    /**
     * Handed to the impression tracker in onVisible; set by bindEssay just before it calls
     * onVisible.
     */
    private Essay essay;
    private final FeedAdapter callback;
    private boolean canDelete;

    public MyEssayHeaderHolder(Context context, View view, String source,
        FeedAdapter callback, boolean canDelete) {
      super(view);
      // Both context and view are required; either one null throws IllegalArgumentException before
      // any view lookup.
      if (context == null)
        throw new IllegalArgumentException("context is null!");
      if (view == null)
        throw new IllegalArgumentException("view is null!");

      this.context = context;
      this.source = source;
      this.callback = callback;
      this.itemView = view;
      this.canDelete = canDelete;

      topBar = view.findViewById(R.id.list_item_top_bar);
      postLayout = view.findViewById(R.id.post_layout);
      postStatusText = (TextView) view.findViewById(R.id.post_status);
      postTimeText = (TextView) view.findViewById(R.id.post_time_right);
      selectorButton = (ImageView) view.findViewById(R.id.btn_selector);
      readCountText = (TextView) view.findViewById(R.id.read_count);
      readCountWrapper = view.findViewById(R.id.read_count_wrapper);
      statusBlock = view.findViewById(R.id.status_block);
      publishingStub = (ViewStub) view.findViewById(R.id.stub_essay_publishing);
      publishFailStub = (ViewStub) view.findViewById(R.id.stub_essay_publish_fail);
      deleteButton = (ImageView) view.findViewById(R.id.delete_essay);
    }

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Applies the item's publishing state. With checked set and index in 0 to 100 inclusive, the
     * progress view shows the index and the top bar is hidden; with checked clear, progress is
     * hidden and the top bar shown. An index outside that range, say -1 or 101, returns without
     * touching any view.
     */
    public void updatePublishingState() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1621, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1621, new Class[0], Void.TYPE);
      } else if (feedData == null) {
        return;
      } else if (feedData.checked) {
        int index = feedData.index;
        if (index < 0 || index > 100) {
          return;
        }

        // publishing
        if (publishingView == null) {
          // A ViewStub can only be inflated once, so the null check on publishingView keeps later
          // calls reusing the views found here.
          publishingStub.inflate();
          publishingView = itemView.findViewById(R.id.essay_publishing);
          publishingText = (TextView) publishingView.findViewById(R.id.progress_essay_publishing);
        }

        publishingView.setVisibility(View.VISIBLE);
        // Example: index 45 is passed as the format argument of progress_essay_publishing.
        publishingText.setText(context.getString(R.string.progress_essay_publishing, index));
        if (statusView != null) {
          statusView.setVisibility(View.INVISIBLE);
        }

        // Stays hidden until a later call takes the non-checked branch and shows it again.
        topBar.setVisibility(View.INVISIBLE);
      } else {
        if (publishingView != null) {
          publishingView.setVisibility(View.INVISIBLE);
        }

        if (statusView != null) {
          statusView.setVisibility(View.INVISIBLE);
        }
        topBar.setVisibility(View.VISIBLE);
      }
    }

    public void bindEssay(FeedItem myEssayItem, boolean locked) {
      if (PatchProxy.isSupport(new Object[]{myEssayItem, new Byte(locked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1622, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{myEssayItem, new Byte(locked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 1622, new Class[]{FeedItem.class, Boolean.TYPE}, Void.TYPE);
          return;
      }
      // A null item or essay returns early, leaving the previous bind's views, essay and feedData
      // in place.
      if (myEssayItem == null || myEssayItem.essay == null) {
        return;
      }

      Essay essay = myEssayItem.essay;
      this.essay = essay;
      this.feedData = myEssayItem;

      // One listener instance is shared by the post layout, top bar, delete button and selector.
      EssayItemClickListener clickListener = new EssayItemClickListener(this, myEssayItem);
      postLayout.setOnClickListener(clickListener);
      topBar.setOnClickListener(clickListener);

      deleteButton.setVisibility(canDelete ? View.VISIBLE : View.GONE);
      deleteButton.setOnClickListener(clickListener);

      selectorButton.setOnClickListener(clickListener);
      selectorButton.setVisibility(locked ? View.VISIBLE : View.GONE);
      // Selected only when mDeleteFlag is exactly 1; toggleDelete writes the flag back from this
      // state.
      selectorButton.setSelected(essay.mDeleteFlag == 1); // 是否选中

      // A read count of -1, or locked mode, hides the count; for example 0 while unlocked shows
      // "0".
      if (essay.mReadCount != -1 && !locked) {
        readCountWrapper.setVisibility(View.VISIBLE);
        readCountText.setText(String.valueOf(essay.mReadCount));
      } else {
        readCountWrapper.setVisibility(View.GONE);
      }
      if (essay.showStatusBlock()) {
        statusBlock.setVisibility(View.VISIBLE);
      } else {
        statusBlock.setVisibility(View.GONE);
      }

      postLayout.setVisibility(View.VISIBLE);
      postStatusText.setText(myEssayItem.getText());

      // Must run after feedData is assigned above, because it reads feedData.
      updatePublishingState();

      // The creation time is scaled by 1000 before formatting; the long literal keeps this in long
      // arithmetic, so 1,500,000,000 becomes 1,500,000,000,000 without int overflow.
      postTimeText.setText(FeedTimeFormatter.formatTime(context, essay.mCreateTime * 1000l));
      // An impression is recorded on every bind that passes the null checks.
      onVisible();
    }

    final void toggleDelete(FeedItem myEssayItem) {
      if (PatchProxy.isSupport(new Object[]{myEssayItem}, this, patchRedirect, false, 1623, new Class[]{FeedItem.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{myEssayItem}, this, patchRedirect, false, 1623, new Class[]{FeedItem.class}, Void.TYPE);
          return;
      }
      // A null item or essay leaves the selector and flag unchanged and posts no event.
      if (myEssayItem == null || myEssayItem.essay == null) {
        return;
      }
      // The button is flipped first and the flag is derived from its new state, so the two always
      // match.
      selectorButton.setSelected(!selectorButton.isSelected());
      myEssayItem.essay.mDeleteFlag = selectorButton.isSelected() ? 1 : 0; // 选中后1 否则为0
      // Posted after the flag is written, so any subscriber reads the updated mDeleteFlag.
      EventBus.getDefault().post(new DeleteEssayEvent());
    }

    /**
     * 打开段子详细页
     */
    final void openDetail(FeedItem myEssayItem) {
      if (PatchProxy.isSupport(new Object[]{myEssayItem}, this, patchRedirect, false, 1624, new Class[]{FeedItem.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{myEssayItem}, this, patchRedirect, false, 1624, new Class[]{FeedItem.class}, Void.TYPE);
          return;
      } else if (myEssayItem == null || myEssayItem.essay == null
          || myEssayItem.essay.showStatusBlock() || callback == null)
        return;

      // The "detail" event is logged under source before callback.openDetail is called with false.
      AppLogProxy.getInstance().onEvent(context, source, "detail");
      callback.openDetail(myEssayItem, false);
    }

    final void openHelp() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1625, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1625, new Class[0], Void.TYPE);
      } else {
        try {
          // The "click_stutas" event is logged only when source is non-empty; the help page opens
          // either way.
          if (!StringUtils.isEmpty(source)) {
            AppLogProxy.getInstance().onEvent(context, source, "click_stutas");
          }
          String url = context.getString(R.string.url_for_ugc_help);
          // BrowserActivity receives the help URL as the intent data and the help title as the
          // "title" extra.
          Intent helpIntent = new Intent(context, BrowserActivity.class);
          helpIntent.setData(Uri.parse(url));
          helpIntent.putExtra("title", context.getString(R.string.ugc_help_title));
          context.startActivity(helpIntent);
        } catch (Exception e) {
          // ignored
        }
      }
    }

    @Override
    public void onVisible() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1626, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1626, new Class[0], Void.TYPE);
      } else {
        // Logs the essay as seen in "feed_list" with the holder's source.
        StayTimeTracker.getInstance()
            .trackEssayImpression(context, essay, "feed_list", source, 0, true);
      }
    }

    @Override
    public void onInvisible() {
    }
  }
}
