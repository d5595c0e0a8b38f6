/*
 * Shows a centered dialog that lists dislike reasons for one feed item and reports what the user
 * chose. The caller sets the position and the item, then shows the dialog. onCreate inflates the
 * layout, wires the cancel, submit and dismiss listeners, and fills the adapter from the ad's
 * reasons when the item wraps an EssayAd, or from the item's own reasons otherwise. Submitting
 * starts a DislikeReportThread and posts a FeedItemEvent. The shared submitted flag tells the
 * dismiss listener whether a close counts as a cancel.
 */
package com.ss.android.essay.base.feed.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.DialogShowTracker;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.FeedItemEvent;
import com.ss.android.essay.base.feed.fetch.DislikeReportThread;
import com.ss.android.essay.basemodel.essay.feed.data.Category;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DislikeDialog extends AlertDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private View okButton;
    private View cancelButton;

    private DislikeAdapter adapter;

    private int feedPosition;

    private String source;

    private FeedItem feedItem;
    /**
     * Set when the item's essay is an EssayAd; when non-null it takes precedence over feedItem for
     * both the reason list and the report.
     */
    private EssayAd essayAd;

    /**
     * True only between submitDislike and the next reset; DislikeDismissListener2 reads it to skip
     * the cancel log after a submit, and setFeedItem, populateReasons and cancelDislike reset it
     * to false.
     */
    boolean submitted = false;
    /**
     * Package-visible so DislikeDismissListener2 can log with it; also supplies the resources used
     * to size the list.
     */
    Context context;

    public DislikeDialog(Context context) {
        super(context, R.style.dislike_dialog);
        this.context = context;
    }

    public void setFeedPosition(int pos) {
        feedPosition = pos;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFeedItem(FeedItem item) {
        if (item != null) {
            if (item.essay instanceof EssayAd) {
                essayAd = (EssayAd) item.essay;
            }
            feedItem = item;
            submitted = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1893, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1893, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_dislike);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // With both settings on, back presses and outside taps also dismiss the dialog, and the
        // dismiss listener logs them as cancels.
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The dismiss listener fires on every close path, so it is the single place where a cancel
        // gets logged.
        setOnDismissListener(new DislikeDismissListener2(this));

        listView = ((ListView) findViewById(R.id.list));
        okButton = findViewById(R.id.ok_btn);
        cancelButton = findViewById(R.id.cancel_btn);

        adapter = new DislikeAdapter(context);
        listView.setAdapter(adapter);

        cancelButton.setOnClickListener(new DislikeCancelListener(this));
        okButton.setOnClickListener(new DislikeSubmitListener(this));
        // Reasons are filled only here, from onCreate, so the item must be set before the dialog
        // is first created for its reasons to appear.
        populateReasons();
    }

    @Override
    public void show()
    {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE);
            return;
        } else
        {
            super.show();
            DialogShowTracker.trackShow(this);
            return;
        }
    }

    private void populateReasons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Void.TYPE);
            return;
        }
        adapter.clear();
        adapter.clearSelection();
        int count = 0;
        // An ad's reasons win over the item's; with neither set, the list stays empty and count
        // stays 0.
        if (essayAd != null) {
            for (Category ad_category : essayAd.getDislikeReasons()) {
                count++;
                adapter.add(ad_category);
            }
        } else if (feedItem != null) {
            for (Category reason : feedItem.getDislikeReasons()) {
                count++;
                adapter.add(reason);
            }
        }
        // Cap the list at five visible rows and keep the scrollbar visible
        if (count > 5) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // The height fits exactly five rows: five item heights, four dividers between them,
            // and padding at top and bottom; e.g. an item of 40px, a divider of 1px and padding of
            // 6px give 200 + 4 + 12 = 216px.
            params.height = (context.getResources().getDimensionPixelSize(R.dimen.dislike_listview_item_height) * 5)
                + ((-1 + 5) * context.getResources().getDimensionPixelSize(R.dimen.dislike_listview_divider_height))
                + 2 * context.getResources().getDimensionPixelSize(R.dimen.dislike_listview_padding);
            listView.setLayoutParams(params);
            listView.setScrollbarFadingEnabled(false);
        }
        adapter.notifyDataSetChanged();
        submitted = false;
    }

    public void cancelDislike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1896, new Class[0], Void.TYPE);
            return;
        }
        // Leaving submitted false before dismiss makes the dismiss listener log a cancel.
        submitted = false;
        dismiss();
    }

    final void submitDislike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE);
            return;
        }
        // Set before the dismiss at the end, because dismissal triggers the listener, which logs a
        // cancel whenever this flag is false.
        submitted = true;
        if (essayAd != null) {
            // Ad path: reports with a second argument of 0 and an id of 0, and logs no app event.
            List<Category> reasons = adapter.getSelectedReasons();
            new DislikeReportThread(feedPosition, 0, 0, feedItem, reasons).start();
            EventBus.getDefault().post(new FeedItemEvent(feedItem));
        } else if (feedItem != null) {
            List<Category> reasons = adapter.getSelectedReasons();
            // The item id is 0 when the item's type is 8 or it has no essay; otherwise it is the
            // essay's mItemId.
            long itemId = feedItem.type == 8 ? 0L : feedItem.essay != null ? feedItem.essay.mItemId : 0L;
            new DislikeReportThread(feedPosition, 1, itemId, feedItem, reasons).start();
            // The logged id falls back to 0 when the item has no essay.
            AppLogProxy.getInstance().onEvent(context, "dislike", reasons.isEmpty() ? "dislike_without_reason"
                : "dislike_with_reason", feedItem.essay != null ? feedItem.essay.mItemId : 0L, 0L);
            // Both paths post a FeedItemEvent for the same item, so subscribers on the default
            // EventBus receive it.
            EventBus.getDefault().post(new FeedItemEvent(feedItem));

        }
        // Dismisses even when neither essayAd nor feedItem is set; nothing is reported then, but
        // the cancel log is still skipped.
        dismiss();
    }

    /**
     * Array adapter of Category rows that also keeps the set of reasons the user ticked;
     * ReasonClickListener fills the set and submitDislike reads it.
     */
    final static class DislikeAdapter extends ArrayAdapter<Category> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Holds Category objects, so duplicates collapse according to Category's equals and
         * hashCode.
         */
        final Set<Category> selectedReasons = new HashSet<Category>();
        private Context context;

        public DislikeAdapter(Context context) {
            // Resource id 0 is passed because getView inflates its own row layout and never falls
            // back to the base class's.
            super(context, 0);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 1890, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 1890, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            DislikeDialog.ReasonViewHolder holder;
            // Rows are recycled: a new view is inflated and its holder tagged only when
            // convertView is null; otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_dislike_dialog, null);
                holder = new DislikeDialog.ReasonViewHolder();
                holder.selectButton = convertView.findViewById(R.id.select_btn);
                holder.reasonText = (TextView) convertView.findViewById(R.id.reason_tv);
                convertView.setTag(holder);
            } else {
                holder = (DislikeDialog.ReasonViewHolder) convertView.getTag();
            }
            Category reason = getItem(position);
            if (reason != null) {
                holder.reasonText.setText(reason.name);
                View selectButton = holder.selectButton;
                // A fresh listener is bound on each call, so a recycled row toggles the reason now
                // shown at this position.
                convertView.setOnClickListener(new ReasonClickListener(this, selectButton, reason));
            }
            return convertView;
        }

        public List<Category> getSelectedReasons() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], List.class)) {
                return (List<Category>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], List.class);
            }
            // Returns a copy, so later toggles do not change the caller's list; its order follows
            // the HashSet, not the rows.
            return new ArrayList<Category>(selectedReasons);
        }

        public void clearSelection() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1892, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1892, new Class[0], Void.TYPE);
                return;
            }
            selectedReasons.clear();
        }
    }

    private final static class ReasonViewHolder {
        TextView reasonText;
        View selectButton;
    }
}
