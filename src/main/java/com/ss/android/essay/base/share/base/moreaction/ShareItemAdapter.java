/*
 * Adapter that shows one page of share channels as icon-and-label cells. It copies the given items
 * into its own list and inflates either a caller-chosen layout or getItemLayoutResId(). Views are
 * reused through ItemViewHolder tags. ShareItemClickListener looks items up with getShareItem,
 * which returns null for an out-of-range position instead of throwing.
 */
package com.ss.android.essay.base.share.base.moreaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.share.api.ShareContent;

import java.util.ArrayList;
import java.util.List;

public class ShareItemAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ShareItem> items;
    private LayoutInflater inflater;
    private int layoutResId;

    public ShareItemAdapter(Context context, List<ShareItem> items) {
        // A resId of 0 selects getItemLayoutResId() in getView.
        this(context, items, 0);
    }

    public ShareItemAdapter(Context context, List<ShareItem> items, int resId) {
        this.items = new ArrayList<ShareItem>();
        inflater = LayoutInflater.from(context);
        this.layoutResId = resId;

        // A null or empty input leaves the list empty. Because addAll copies element references
        // into this adapter's own list, later adds or removals on the caller's list do not show
        // here.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4026, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4026, new Class[0], Integer.TYPE)).intValue() :
                items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShareItem(position);
    }

    /**
     * Out-of-range positions give null. For example, position 5 with 3 items, or -1, returns null.
     */
    public ShareItem getShareItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4027, new Class[]{Integer.TYPE}, ShareItem.class) ? (ShareItem) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4027, new Class[]{Integer.TYPE}, ShareItem.class) :
                (position < 0 || position >= items.size()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4028, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4028, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ItemViewHolder holder;
        if (convertView == null) {
            if (layoutResId > 0) {
                // With a null root, the inflater does not build layout params from the item root's
                // layout attributes.
                convertView = inflater.inflate(layoutResId, null, false);
            } else {
                convertView = inflater.inflate(getItemLayoutResId(), null, false);
            }
            holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so only the icon and text are rebound
            // below.
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Unlike getShareItem, this uses items.get directly, so the position must be in range.
        ShareItem item = items.get(position);
        holder.icon.setBackgroundResource(item.iconResId);
        holder.text.setText(item.textResId);
        return convertView;
    }

    /**
     * Overridable default cell layout, used only when no layout resId above zero was given.
     */
    public int getItemLayoutResId() {
        return R.layout.detail_more_item;
    }

    private static class ItemViewHolder {
        public ImageView icon;
        public TextView text;
    }

    /**
     * shareData is passed to ShareController.performShare, and shareType chooses the app-install
     * check in ShareItemClickListener.
     */
    public static class ShareItem {
        public int iconResId;
        public int textResId;
        public ShareContent shareData;
        public int shareType;
    }
}
