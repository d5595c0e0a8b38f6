/*
 * Feed part that shows an entry's image body. createViewHolder inflates the image layout and
 * builds an ImageContentHolder from the source, index and color filter captured at construction,
 * and bindHolder hands the feed item to that holder's bindData. The holder passes the crop-side
 * view, play button and drawee image to SingleImageViewHolder and overrides two hooks: when
 * auto-play is allowed, and which image controller to build.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.graphics.ColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.feed.adapter.multipart.SingleImageViewHolder;
import com.ss.android.essay.base.image.ImageLoader;
import com.ss.android.essay.base.image.LongImageController;
import com.ss.android.essay.baseview.feed.part.FeedItemPart;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

public final class EssayImageItem
  extends FeedItemPart {
  public static ChangeQuickRedirect changeQuickRedirect;
  
  final private ColorFilter colorFilter;
  final private int index;
  final private String source;
  
  /**
   * Values captured here are fixed into each holder this part creates and are not passed again on
   * bind.
   */
  EssayImageItem(FeedItem paramFeedItem, String paramString, int paramInt, ColorFilter paramColorFilter)
  {
    super(paramFeedItem);
    source = paramString;
    index = paramInt;
    colorFilter = paramColorFilter;
  }
  
  @Override
  public int getViewType() {
    // View type 2 keeps image holders apart from header holders (0) and login cards (6) when
    // RecyclerView recycles them.
    return 2;
  }
  
  @Override
  public Class<? extends RecyclerView.ViewHolder> getHolderClass() {
    return ImageContentHolder.class;
  }
  
  @Override
  public Pair<View, ? extends RecyclerView.ViewHolder> createViewHolder(Context paramContext, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    if (PatchProxy.isSupport(new Object[] { paramContext, paramLayoutInflater, paramViewGroup }, this, changeQuickRedirect, false, 1574, new Class[] { Context.class, LayoutInflater.class, ViewGroup.class }, android.util.Pair.class))
    {
      return (android.util.Pair)PatchProxy.accessDispatch(new Object[] { paramContext, paramLayoutInflater, paramViewGroup }, this, changeQuickRedirect, false, 1574, new Class[] { Context.class, LayoutInflater.class, ViewGroup.class }, android.util.Pair.class);
    }
    // Without a context or an inflater no view can be built, so null is returned.
    if ((paramContext == null) || (paramLayoutInflater == null)) {
      return null;
    }
    View view = paramLayoutInflater.inflate(R.layout.item_part_essay_image_content, paramViewGroup, false);
    return Pair.create(view, new ImageContentHolder(paramContext, view, source, index, colorFilter));
  }
  
  @Override
  public boolean bindHolder(Object paramObject)
  {
    if (PatchProxy.isSupport(new Object[] { paramObject }, this, changeQuickRedirect, false, 1575, new Class[] { Object.class }, Boolean.TYPE)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramObject }, this, changeQuickRedirect, false, 1575, new Class[] { Object.class }, Boolean.TYPE)).booleanValue();
    }
    // Any other holder type is left untouched and reported with false.
    if ((paramObject instanceof ImageContentHolder))
    {
      ((ImageContentHolder)paramObject).bindData(feedItem);
      return true;
    }
    return false;
  }
  
  /**
   * The class is private to this part, so it is created only through createViewHolder.
   */
  private static class ImageContentHolder
    extends SingleImageViewHolder
  {
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public ImageContentHolder(Context paramContext, View paramView, String paramString, int paramInt, ColorFilter paramColorFilter)
    {
      // All three child views are looked up by id in the inflated image layout and passed to the
      // superclass, followed by the source, index and color filter.
      super(paramContext, paramView, paramView.findViewById(R.id.image_crop_side), (ImageView)paramView.findViewById(R.id.btn_play), (SimpleDraweeView)paramView.findViewById(R.id.image), paramString, paramInt, paramColorFilter);
    }
    
    @Override
    public boolean isAutoPlayAllowed(Context paramContext)
    {
      if (PatchProxy.isSupport(new Object[] { paramContext }, this, changeQuickRedirect, false, 1572, new Class[] { Context.class }, Boolean.TYPE)) {
        return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramContext }, this, changeQuickRedirect, false, 1572, new Class[] { Context.class }, Boolean.TYPE)).booleanValue();
      }
      // Auto-play needs both a Wi-Fi connection and the app's auto-play GIF setting; for example,
      // Wi-Fi with the setting off returns false.
      if ((NetworkUtils.isWifi(paramContext)) && (AppData.inst().getAutoPlayGif())) {
        return true;
      }
      return false;
    }
    
    @Override
    public ImageLoader createImageHelper(Context paramContext, SimpleDraweeView paramSimpleDraweeView, View paramView)
    {
      if (PatchProxy.isSupport(new Object[] { paramContext, paramSimpleDraweeView, paramView }, this, changeQuickRedirect, false, 1573, new Class[] { Context.class, SimpleDraweeView.class, View.class }, ImageLoader.class)) {
        return (ImageLoader)PatchProxy.accessDispatch(new Object[] { paramContext, paramSimpleDraweeView, paramView }, this, changeQuickRedirect, false, 1573, new Class[] { Context.class, SimpleDraweeView.class, View.class }, ImageLoader.class);
      }
      // A new LongImageController is built on each call from the context, drawee view and extra
      // view that the superclass passes in.
      return new LongImageController(paramContext, paramSimpleDraweeView, paramView);
    }
  }
}
