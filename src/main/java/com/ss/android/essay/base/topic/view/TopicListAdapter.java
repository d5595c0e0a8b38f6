/*
 * Backs a ListView with a mixed list of TopicItem rows: section headers (HistoryHeaderRow) titled
 * as history or hot, history entries, and plain topic entries, mapped to view types 0, 1 and 2.
 * The list is the caller's own object and is edited in place when history rows are deleted, so
 * caller and adapter always share one set of contents. getView inflates one layout per type, keeps
 * a holder in the view's tag and rebinds it on recycled views. Taps on topic rows go to
 * clickListener, while history rows and the clear-all control go to actionListener.
 */
package com.ss.android.essay.base.topic.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AdUtils;
import com.ss.android.essay.base.topic.data.HistoryHeaderRow;
import com.ss.android.essay.base.topic.data.TopicEntry;
import com.ss.android.essay.base.topic.data.TopicItem;
import com.ss.android.essay.base.topic.presenter.BaseChannelPresenter;
import com.ss.android.essay.base.topic.presenter.TopicChoosePresenter;
import com.ss.android.essay.basemodel.essay.channel.ChannelItem;

import java.util.Iterator;
import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * The caller's list itself; the removals below change it for the caller too.
     */
    private List<TopicItem> items;
    private TopicChoosePresenter actionListener;
    private BaseChannelPresenter clickListener;
    /**
     * Only decremented here and 0 until setHistoryCount is called; reaching 0 on a single delete
     * removes the row at index 0.
     */
    private int historyCount;

    public TopicListAdapter(Context context, List<TopicItem> items, TopicChoosePresenter actionListener,
                            BaseChannelPresenter clickListener) {
        super();
        this.context = context;
        this.items = items;
        this.actionListener = actionListener;
        this.clickListener = clickListener;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4197, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4197, new Class[]{int.class}, Integer.TYPE);
        }
        // Any row that is not a HistoryHeaderRow must be a TopicEntry, or the cast throws
        // ClassCastException. The returned values must stay below getViewTypeCount, because
        // ListView recycles views by type.
        TopicItem item = items.get(position);
        if (item instanceof HistoryHeaderRow) {
            return 0;
        } else {
            TopicEntry entry = (TopicEntry) item;
            if (entry.isHistory()) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns: 0, 1 and 2.
        return 3;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4198, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4198, new Class[0], Integer.TYPE);
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 4199, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 4199, new Class[]{Integer.TYPE}, Object.class);
        }
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts whenever rows above are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4200, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4200, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder holder;
        // Each type gets its own layout and holder. Inflating with a null parent means the root's
        // layout params from the XML are not applied.
        if (convertView == null) {
            View view;
            switch (getItemViewType(position)) {
                case 0:
                    view = LayoutInflater.from(context).inflate(R.layout.header_history_hot_topic, null);
                    // The holder gets the header's flag here, but bind reads it again, so a
                    // recycled header view follows whichever row it is bound to.
                    holder = new HeaderHolder(view, ((HistoryHeaderRow) items.get(position)).isHistory());
                    break;
                case 1:
                    view = LayoutInflater.from(context).inflate(R.layout.item_history_topic, null);
                    holder = new HistoryItemHolder(view);
                    break;
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.item_topic, null);
                    holder = new TopicItemHolder(view);
                    break;
            }
            // ListView passes back only convertViews of the same view type, so the cast in the
            // else branch gets the matching holder subclass.
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs for new and recycled views alike, so a reused view always shows its current
        // row.
        holder.bind(items.get(position));
        return convertView;
    }

    private abstract class ViewHolder {
        abstract void bind(TopicItem item);
    }

    private class TopicItemHolder extends ViewHolder implements View.OnClickListener {
        public ChangeQuickRedirect changeQuickRedirect;
        TextView name;
        TextView participantCount;
        TextView rule;
        SimpleDraweeView cover;
        View container;
        /**
         * The row from the last bind; onClick reads it, so a recycled view reports the row it now
         * shows.
         */
        TopicItem boundItem;

        public TopicItemHolder(View view) {
            super();
            container = view.findViewById(R.id.container);
            cover = (SimpleDraweeView) view.findViewById(R.id.topic_cover);
            name = (TextView) view.findViewById(R.id.topic_name);
            participantCount = (TextView) view.findViewById(R.id.participated_number);
            rule = (TextView) view.findViewById(R.id.tv_rule);
            container.setOnClickListener(this);
        }

        @Override
        void bind(TopicItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4195, new Class[]{TopicItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4195, new Class[]{TopicItem.class}, Void.TYPE);
                return;
            }
            if (item == null) return;
            boundItem = item;
            ChannelItem channelItem = (ChannelItem) item.getData();
            if (channelItem != null) {
                if (!StringUtils.isEmpty(channelItem.smallIcon))
                    cover.setImageURI(Uri.parse(channelItem.smallIcon));
                // A non-empty nameSpan is shown styled in colour s3; otherwise the plain name is
                // used.
                if (channelItem.nameSpan == null || channelItem.nameSpan.length() == 0) {
                    name.setText(channelItem.name);
                } else {
                    name.setTextColor(context.getResources().getColor(R.color.s3));
                    name.setText(channelItem.nameSpan);
                }
                // A negative subscribe_count marks a row for creating a new topic and shows the
                // create text in its own colour; otherwise the count is formatted in, e.g. 12 goes
                // into the participated-number string.
                if (channelItem.subscribe_count < 0) {
                    participantCount.setText(TopicListAdapter.this.context.getString(R.string.ugc_create_new_topic));
                    participantCount.setTextColor(context.getResources().getColor(R.color.create_new_topic));
                } else {
                    participantCount.setText(TopicListAdapter.this.context.getString(R.string.ugc_participated_number, channelItem.subscribe_count));
                    participantCount.setTextColor(context.getResources().getColor(R.color.s3));
                }
                // Rule text is set unless id is 0 and subscribe_count is -1 together; with id 0
                // and count -1, the text from the view's previous binding stays.
                if (channelItem.id != 0 || channelItem.subscribe_count != -1) {
                    rule.setText(AdUtils.buildUgcBarLimitText(TopicListAdapter.this.context, channelItem));
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4196, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4196, new Class[]{View.class}, Void.TYPE);
                return;
            }
            ChannelItem channelItem = (ChannelItem) boundItem.getData();
            clickListener.chooseBar(channelItem);
        }
    }

    private class HistoryItemHolder extends ViewHolder implements View.OnClickListener {
        public ChangeQuickRedirect changeQuickRedirect;
        TextView name;
        ImageView deleteButton;

        public HistoryItemHolder(View view) {
            super();
            name = (TextView) view.findViewById(R.id.topic_name);
            deleteButton = (ImageView) view.findViewById(R.id.delete_single);
            name.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        void bind(TopicItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4193, new Class[]{TopicItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4193, new Class[]{TopicItem.class}, Void.TYPE);
                return;
            }
            if (item == null) return;
            ChannelItem channelItem = (ChannelItem) item.getData();
            if (channelItem != null) {
                // The tags carry data to onClick: the name holds the ChannelItem, and the delete
                // button holds the whole row, which is needed to remove that row from items.
                name.setTag(channelItem);
                name.setText(channelItem.name);
                deleteButton.setTag(item);
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4194, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4194, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int viewid = v.getId();
            if (viewid == R.id.topic_name) {
                ChannelItem channelItem = (ChannelItem) v.getTag();
                actionListener.chooseBar(channelItem);
            } else if (viewid == R.id.delete_single) {
                // The record is removed through actionListener first, then the row from the shared
                // list. With a header followed by 2 history entries and historyCount 2, the first
                // delete leaves 1 and the second reaches 0, which drops index 0. That is correct
                // only when the history header is the first row.
                TopicEntry entry = (TopicEntry) v.getTag();
                actionListener.removeChannel(entry.getRecord());
                items.remove(entry);
                historyCount--;
                // the header row goes once the last history entry is deleted
                if (historyCount == 0) {
                    items.remove(0);
                }
                notifyDataSetChanged();
            }
        }
    }

    private class HeaderHolder extends ViewHolder implements View.OnClickListener {
        public ChangeQuickRedirect changeQuickRedirect;
        TextView title;
        ImageView clearAllButton;
        /**
         * Starts from the constructor value and is overwritten on every bind.
         */
        private boolean showHistory;
        TextView clearAllText;

        public HeaderHolder(View view, boolean showHistory) {
            super();
            this.title = (TextView) view.findViewById(R.id.header_name);
            clearAllText = (TextView) view.findViewById(R.id.tv_delete_all);
            this.clearAllButton = (ImageView) view.findViewById(R.id.delete_all);
            this.showHistory = showHistory;
        }

        @Override
        void bind(TopicItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4191, new Class[]{TopicItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4191, new Class[]{TopicItem.class}, Void.TYPE);
            } else {
                HistoryHeaderRow row = (HistoryHeaderRow) item;
                showHistory = row.isHistory();
                if (showHistory) {
                    title.setText(context.getResources().getString(R.string.ugc_history_topic));
                    clearAllText.setVisibility(View.VISIBLE);
                    clearAllButton.setVisibility(View.VISIBLE);
                    // The listener is attached only in history mode; in hot mode the button is
                    // GONE and so cannot be tapped.
                    this.clearAllButton.setOnClickListener(this);
                } else {
                    title.setText(context.getResources().getString(R.string.ugc_hot_topic));
                    clearAllText.setVisibility(View.GONE);
                    clearAllButton.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4192, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4192, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // drop the history header and its entries, stopping at the next non-history header
            Iterator<TopicItem> itr = items.iterator();
            // Non-header rows and history headers are removed, and the walk stops at the first hot
            // header. For example [history header, h1, h2, hot header, t1] becomes [hot header,
            // t1]; with no hot header, the whole list is emptied.
            while (itr.hasNext()) {
                TopicItem item = itr.next();
                if (!(item instanceof HistoryHeaderRow)) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that list.remove would cause during iteration.
                    itr.remove();
                } else if (((HistoryHeaderRow) item).isHistory()) {
                    itr.remove();
                } else {
                    break;
                }
            }
            // The shown list is refreshed before the stored history is cleared.
            notifyDataSetChanged();
            // The history is cleared from the local database too.
            actionListener.clearHistory();
        }
    }
}
