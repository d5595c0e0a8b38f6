/*
 * Provides the list's refresh indicator row, with view type 14. createView stores the context,
 * inflates the indicator layout, turns off child clipping on the parent, and builds a holder that
 * links the text and the icon to listeners posting ReadRemindEvent. bindView logs a show event on
 * each bind and then has the holder post a RefreshStateEvent carrying its refresh mode. The
 * context used for that log is set only after createView has run.
 */
package com.ss.android.essay.base.feed.adapter.multipart.actionbar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.event.RefreshStateEvent;
import com.ss.android.essay.baseview.feed.adapter.MultiPartViewAdapter;
import com.ss.android.essay.baseview.feed.holder.BaseHolder;

import de.greenrobot.event.EventBus;

public final class RefreshIndicatorPart implements MultiPartViewAdapter.Part {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createView sets this and bindView reads it for logging. It is still null if bindView runs
     * before any view has been created.
     */
    private Context context;
    /**
     * A value of -10002 switches the indicator text to the click-to-refresh string, and any other
     * value keeps the layout's text.
     */
    private final int footerType;
    /**
     * Each holder receives this as its refreshMode, and every RefreshStateEvent it posts carries
     * it.
     */
    private final int refreshFlag;

    public RefreshIndicatorPart(int footerType, int refreshFlag) {
        this.footerType = footerType;
        this.refreshFlag = refreshFlag;
    }

    /**
     * This is an inner class, not a static one, so its constructor can read the enclosing part's
     * footerType and pass that part to both listeners.
     */
    class RefreshIndicatorHolder extends BaseHolder {

        public ChangeQuickRedirect changeQuickRedirect;
        private final TextView refreshText;
        private final int refreshMode;
        private ImageView refreshIcon;

        public RefreshIndicatorHolder(View itemView, int refreshMode) {
            super(itemView);
            refreshText = (TextView) itemView.findViewById(R.id.refresh_indicator);
            refreshIcon = (ImageView) itemView.findViewById(R.id.ic_refresh);
            // this footer type shows the click-to-refresh hint
            if (footerType == -10002) {
                refreshText.setText(itemView.getContext().getString(R.string.click_refresh_on_footer));
            }
            refreshText.setOnClickListener(new RefreshTextClickListener(this, RefreshIndicatorPart.this));
            refreshIcon.setOnClickListener(new RefreshIconClickListener(this, RefreshIndicatorPart.this));
            this.refreshMode = refreshMode;
        }

        public void postRefresh() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1663, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1663, new Class[0], Void.TYPE);
            } else {
                // The event is posted on every bind, so another RefreshStateEvent goes out each
                // time the row is bound again.
                EventBus.getDefault().post(new RefreshStateEvent(true, refreshMode));
            }
        }
    }

    @Override
    public int getViewType() {
        return 14;
    }

    @Override
    public Class<? extends RecyclerView.ViewHolder> getViewHolderClass() {
        return RefreshIndicatorHolder.class;
    }

    @Override
    public Pair<View, ? extends RecyclerView.ViewHolder> createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1664, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class)) {
            return (Pair) PatchProxy.accessDispatch(new Object[]{context, inflater, parent}, this, changeQuickRedirect, false, 1664, new Class[]{Context.class, LayoutInflater.class, ViewGroup.class}, Pair.class);
        } else if (context == null || inflater == null) {
            return null;
        } else {
            this.context = context;
            View view = inflater.inflate(R.layout.item_part_last_refresh_indicator, parent, false);
            // This stops the parent clipping its children to their bounds, so the indicator can
            // draw past its row. The setting stays on the shared parent view.
            parent.setClipChildren(false);
            return Pair.create(view, new RefreshIndicatorHolder(view, this.refreshFlag));
        }
    }

    @Override
    public boolean bindView(Object holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 1665, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 1665, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else {
            // The event is logged before the type check, so the show is recorded even when the
            // holder is not a RefreshIndicatorHolder.
            AppLogProxy.getInstance().onEvent(context, "ac_read_remind_show", "show");
            if (holder instanceof RefreshIndicatorHolder) {
                ((RefreshIndicatorHolder) holder).postRefresh();
                return true;
            }
            return false;
        }
    }
}
