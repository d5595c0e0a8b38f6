/*
 * Feed part for the login card. It inflates the login layout into a LoginCardHolder and keeps the
 * context from that step. Each time a LoginCardHolder is bound, it logs a login show event; no
 * item data is bound.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.adapter.LoginCardHolder;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;

public final class LoginItem
  implements MultiPartViewAdapter.Part {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Set only in createView and read by bindView for logging, so it holds the context of the last
   * view created.
   */
  private Context context;
  
  LoginItem() {}
  
  @Override
  public int getViewType() {
    // View type 6 separates login cards from header (0) and image (2) parts.
    return 6;
  }
  
  @Override
  public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
    return LoginCardHolder.class;
  }
  
  @Override
  public Pair<View, ? extends RecyclerView.ViewHolder> createView(Context paramContext, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup)
  {
    if (PatchProxy.isSupport(new Object[] { paramContext, paramLayoutInflater, paramViewGroup }, this, changeQuickRedirect, false, 1616, new Class[] { Context.class, LayoutInflater.class, ViewGroup.class }, android.util.Pair.class))
    {
      return (android.util.Pair)PatchProxy.accessDispatch(new Object[] { paramContext, paramLayoutInflater, paramViewGroup }, this, changeQuickRedirect, false, 1616, new Class[] { Context.class, LayoutInflater.class, ViewGroup.class }, android.util.Pair.class);
    }
    // A missing context or inflater returns null before the context is stored.
    if ((paramContext == null) || (paramLayoutInflater == null)) {
      return null;
    }
    context = paramContext;
    View view = paramLayoutInflater.inflate(R.layout.list_login_item, paramViewGroup, false);
    return Pair.create(view, new LoginCardHolder(paramContext, view));
  }
  
  @Override
  public boolean bindView(Object paramObject)
  {
    if (PatchProxy.isSupport(new Object[] { paramObject }, this, changeQuickRedirect, false, 1617, new Class[] { Object.class }, Boolean.TYPE)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { paramObject }, this, changeQuickRedirect, false, 1617, new Class[] { Object.class }, Boolean.TYPE)).booleanValue();
    }
    // Binding sets nothing on the holder; it only confirms the type and logs, so every bind of a
    // login card counts as one show event.
    if ((paramObject instanceof LoginCardHolder))
    {
      AppLogProxy.getInstance().onEvent(context, "login", "show");
      return true;
    }
    return false;
  }
}
