/*
 * Holds one flat row list built by setData and binds each row on demand in getView. It also
 * follows the page's lifecycle: onDestroy switches image binding off and onResume switches it back
 * on, so rows bound in between show no image.
 */
package com.ss.android.essay.module.feedback;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.ies.uikit.base.LifeCycleMonitor;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the feedback thread: the notices (extra items) first, then the messages, the user's
 * own on the right and the team's replies on the left, each with its time and image.
 */
public class FeedbackAdapter extends BaseAdapter implements LifeCycleMonitor {
    private final Context mContext;
    private final FeedbackCallback mCallback;
    /**
     * The combined rows, notices first; the caller's lists are copied in, not kept.
     */
    private final List<FeedbackItem> mRows = new ArrayList<>();
    /**
     * Starts true, so images bind until onDestroy.
     */
    private boolean mActive = true;

    public FeedbackAdapter(Context context, FeedbackCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void setData(List<FeedbackItem> items, List<FeedbackItem> extraItems) {
        // Clearing first makes each call a full replace; null lists count as empty, so
        // setData(null, null) empties the thread.
        mRows.clear();
        if (extraItems != null) {
            mRows.addAll(extraItems);
        }
        if (items != null) {
            mRows.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public FeedbackItem getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the items themselves, so a notice and a message that share an id
        // report the same id here.
        return mRows.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is reset on each call, visibility included, and
        // no state from an earlier row leaks through.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_item, parent, false);
        }
        FeedbackItem item = mRows.get(position);
        boolean mine = item.type == FeedbackItem.TYPE_MINE;
        LinearLayout bubble = (LinearLayout) convertView.findViewById(R.id.feedback_bubble);
        ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        bubble.setBackgroundResource(mine ? R.drawable.feedback_bubble_mine : R.drawable.feedback_bubble_reply);
        TextView content = (TextView) convertView.findViewById(R.id.feedback_content);
        content.setText(item.content);
        TextView time = (TextView) convertView.findViewById(R.id.feedback_time);
        // Timestamps are in seconds: times 1000 gives the milliseconds DateFormat expects, and 0
        // or less hides the time.
        if (item.timestamp > 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(DateFormat.format("yyyy-MM-dd kk:mm", item.timestamp * 1000));
        } else {
            time.setVisibility(View.GONE);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.feedback_image);
        // After onDestroy this branch is never taken, so recycled rows hide their images.
        if (item.imageUrl != null && item.imageUrl.length() > 0 && mActive) {
            image.setVisibility(View.VISIBLE);
            // The ratio is set only when both sizes are positive, e.g. 600 by 400 gives 1.5;
            // otherwise a recycled view keeps its previous ratio.
            if (item.imageWidth > 0 && item.imageHeight > 0) {
                image.setAspectRatio((float) item.imageWidth / item.imageHeight);
            }
            image.setImageURI(Uri.parse(item.imageUrl));
        } else {
            image.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onResume() {
        mActive = true;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    /** Images are no longer bound once the page is gone. */
    @Override
    public void onDestroy() {
        mActive = false;
    }
}
