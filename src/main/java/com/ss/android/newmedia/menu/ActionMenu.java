/*
 * Builds a horizontal LinearLayout inside a focusable PopupWindow; addItem appends one TextView
 * per ActionMenuItem, keeping items and itemViews in the same order so an index names the same
 * entry in both. A click goes through onItemClicked to the listener, then closes the popup unless
 * the menu was made with dismissOnItemClick false, which only subclasses can choose. Every close,
 * by click, outside touch or dismiss, reaches the dismiss listener through the popup's own
 * listener.
 */
package com.ss.android.newmedia.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup row of buttons shown above a view (copy, delete, digg ...): a click on a button
 * tells the listener the button's position and item id, and closes the menu.
 */
public class ActionMenu {

    /** Told which button was clicked. */
    public interface OnItemClickListener {
        void onItemClick(ActionMenu menu, int position, int itemId);
    }

    /** Another name of OnItemClickListener. */
    public interface ActionMenuItemListener extends OnItemClickListener {
    }

    /** Told when the menu closes. */
    public interface OnDismissListener {
        void onDismiss();
    }

    /** Another name of OnDismissListener. */
    public interface DismissListener extends OnDismissListener {
    }

    protected final Context context;
    protected final List<ActionMenuItem> items = new ArrayList<>();
    /**
     * Same size and order as items; the two lists only grow, and only together in addItem.
     */
    protected final List<View> itemViews = new ArrayList<>();
    protected final LinearLayout container;
    protected final PopupWindow popup;
    /**
     * False keeps the menu open after a click; only the protected constructor can set it.
     */
    private final boolean dismissOnItemClick;
    private OnItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    public ActionMenu(Context context) {
        this(context, true);
    }

    protected ActionMenu(Context context, boolean dismissOnItemClick) {
        this.context = context;
        this.dismissOnItemClick = dismissOnItemClick;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(0xEE333333);
        // The true argument makes the popup focusable, so it takes touches and key presses while
        // shown.
        popup = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so outside touches can close the popup; it is transparent
        // so the container's own colour shows.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Called for every close, whatever caused it.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addItem(ActionMenuItem item) {
        // The index this item gets; the click listener keeps it, and since items are never removed
        // it stays right.
        final int position = items.size();
        items.add(item);
        TextView view = new TextView(context);
        // 10dp in pixels for this screen: at density 2 the padding is 20 pixels.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(position);
            }
        });
        bind(view, item);
        itemViews.add(view);
        container.addView(view);
    }

    void onItemClicked(int position) {
        // The listener runs before the menu closes, so it still sees the menu showing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, position, items.get(position).id);
        }
        if (dismissOnItemClick) {
            dismiss();
        }
    }

    private static void bind(TextView view, ActionMenuItem item) {
        view.setText(item.text);
        view.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** The button of the item at position, or null. */
    public View getItemViewAt(int position) {
        // An index out of range gives null, not an exception.
        return position >= 0 && position < itemViews.size() ? itemViews.get(position) : null;
    }

    /** The button of the item with the id, or null. */
    public View getItemViewById(int itemId) {
        // With duplicate ids the first matching item wins.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).id == itemId) {
                return itemViews.get(i);
            }
        }
        return null;
    }

    /** Shows the items' current texts and icons. */
    public void refreshItems() {
        for (int i = 0; i < items.size(); i++) {
            // The cast holds because addItem only adds TextViews.
            bind((TextView) itemViews.get(i), items.get(i));
        }
    }

    /**
     * Shows the menu centred over the anchor, its bottom at offsetY on the screen (the top of
     * the anchor's row).
     */
    public void show(View anchor, int offsetY) {
        // A detached anchor has no window token and a popup can't be shown on it, so nothing is
        // shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        // UNSPECIFIED is passed as the whole measure spec, letting the row take its natural size,
        // which the position below needs.
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centres the menu over the anchor: an anchor at x 100 and 300 wide with a menu 200 wide
        // gives 100 + 50 = 150.
        int x = location[0] + (anchor.getWidth() - container.getMeasuredWidth()) / 2;
        // Puts the menu's bottom at offsetY: offsetY 500 and height 120 give 380; a menu taller
        // than offsetY is clamped to the top of the screen.
        int y = Math.max(0, offsetY - container.getMeasuredHeight());
        // x is clamped to 0 too, for a menu wider than an anchor near the left edge.
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.START, Math.max(0, x), y);
    }

    /** Shows the menu over the anchor itself. */
    public void show(View anchor) {
        if (anchor == null) {
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Uses the anchor's own top as offsetY, so the menu sits right above it.
        show(anchor, location[1]);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        // A call on a closed menu does nothing.
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
