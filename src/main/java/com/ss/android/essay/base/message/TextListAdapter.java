package com.ss.android.essay.base.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

/**
 * Supplies plain-text rows for a dialog list, inflating one layout per row and filling its
 * R.id.content TextView from a fixed CharSequence array. The row count is taken once at
 * construction. ItemHolder is stored as each row view's tag, so recycled views skip findViewById.
 * setItemPadding adds space above the first row and below the last.
 */
public class TextListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Fixed at construction; a null array gives 0, so the list shows no rows.
     */
    private final int count;
    private final CharSequence[] items;
    private int layoutResId;
    private int topPadding;
    private int bottomPadding;

    /**
     * Only a holder for the row's TextView, kept in the view tag; it extends
     * RecyclerView.ViewHolder but is used with this BaseAdapter.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;

        public ItemHolder(View view) {
            super(view);
        }

        public void bindText(CharSequence text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 2857, new Class[]{CharSequence.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 2857, new Class[]{CharSequence.class}, Void.TYPE);
            } else if (this.textView != null) {
                // textView is null when the inflated layout has no R.id.content view, and then the
                // text is skipped.
                this.textView.setText(text);
            }
        }
    }

    public TextListAdapter(Context context, CharSequence[] items) {
        this(context, items, 0);
    }

    public TextListAdapter(Context context, CharSequence[] items, int layoutResId) {
        this.layoutResId = 0;
        this.context = context;
        this.items = items;
        this.count = items != null ? items.length : 0;
        // Zero or a negative id selects the default R.layout.item_list_dialog row.
        if (layoutResId > 0) {
            this.layoutResId = layoutResId;
        } else {
            this.layoutResId = R.layout.item_list_dialog;
        }
    }

    /**
     * Values are in dp and converted to pixels in getView; the bottom amount is the first argument
     * and the top amount the second.
     */
    public void setItemPadding(int bottomPadding, int topPadding) {
        this.bottomPadding = bottomPadding;
        this.topPadding = topPadding;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int index) {
        return this.items[index];
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder h;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 2858, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 2858, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }

        View view;
        if (convertView == null) {
            view = LayoutInflater.from(this.context).inflate(this.layoutResId, parent, false);
            h = new ItemHolder(view);
            h.textView = (TextView) view.findViewById(R.id.content);
            view.setTag(h);
        } else {
            view = convertView;
            h = (ItemHolder) convertView.getTag();
        }
        // setPadding replaces all four sides, so the first row gets only top padding and the last
        // row only bottom padding. With a single item, position 0 is both first and last, but only
        // the top padding is applied because the checks are exclusive.
        if (position == 0) {
            view.setPadding(0, (int) UIUtils.dip2Px(this.context, (float) this.topPadding), 0, 0);
        } else if (position == this.count - 1) {
            view.setPadding(0, 0, 0, (int) UIUtils.dip2Px(this.context, (float) this.bottomPadding));
        }
        h.bindText(this.items[position]);
        return view;
    }
}
