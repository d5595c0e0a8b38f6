/*
 * Supplies the multi-image body part of a feed entry. It reports view type 10 and
 * MultiImageViewHolder as its holder class, inflates the multi-image layout into a new holder
 * carrying the color filter, tag and adapter given at construction, and binds the wrapped FeedItem
 * into that holder. Each of the two view methods first asks PatchProxy whether a redirect is
 * registered for it and, if so, returns the dispatched result instead of running its own body.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.feed.adapter.multipart.MultiImageViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.essay.baseview.feed.part.FeedPartItem;

public final class MultiImageContentItem extends FeedPartItem {
  private final ColorFilter colorFilter;
  private final String tag;
  private final FeedAdapter callback;

  /**
   * Constructs a new multi image content item.
   */
  public MultiImageContentItem(FeedItem data, ColorFilter colorFilter,
      String tag, FeedAdapter callback) {
    super(data);
    this.colorFilter = colorFilter;
    this.tag = tag;
    this.callback = callback;
  }

  @Override
  public int getViewType() {
    // Differs from the 11 that MyEssayHeaderItem returns, so the two parts get separate view
    // types.
    return 10;
  }

  @Override
  public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
    return MultiImageViewHolder.class;
  }

  public static ChangeQuickRedirect patchRedirect;

  @SuppressWarnings("unchecked")
  @Override
  public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context context,
      LayoutInflater inflater, ViewGroup parent) {
    Pair<View, ? extends RecyclerView.ViewHolder> result = null;
    // When PatchProxy reports a redirect, the dispatched Pair is returned and nothing is inflated
    // here.
    if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, patchRedirect, false, 1618, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
        result = (Pair<View, ? extends RecyclerView.ViewHolder>) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, patchRedirect, false, 1618, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
    } else if (context != null && inflater != null) {
      // A null context or inflater skips this branch and null is returned; attachToRoot is false,
      // so parent only supplies layout params and the view is not added to it.
      View itemView = inflater.inflate(R.layout.item_part_essay_multi_image_content, parent, false);

      MultiImageViewHolder holder =
          new MultiImageViewHolder(context, itemView, colorFilter, tag, callback);
      return Pair.create(itemView, holder);
    }
    return result;
  }

  @Override
  public boolean bindViewHolder(Object viewHolder) {
    boolean result = false;
    if (PatchProxy.isSupport(new Object[]{viewHolder}, this, patchRedirect, false, 1619, new Class[]{Object.class}, Boolean.TYPE)) {
        result = ((Boolean) PatchProxy.accessDispatch(new Object[]{viewHolder}, this, patchRedirect, false, 1619, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
    } else if (viewHolder instanceof MultiImageViewHolder) {
      MultiImageViewHolder multiImageHolder = (MultiImageViewHolder) viewHolder;
      // item is the FeedItem passed to the constructor; any other holder type falls through and
      // false is returned.
      multiImageHolder.bindData(item);
      return true;
    }
    return result;
  }
}
