/*
 * A top-anchored, full-width dialog that lists folders through an inner adapter, which reads a
 * private copy of the caller's list. The caller supplies the click listener at construction, calls
 * setData before each show so the rows match the current folders, and calls setTopOffset to place
 * the dialog below the title bar. Item clicks go straight to the caller's listener with the row
 * position, which indexes the same list that was passed to setData.
 */
package com.ss.android.essay.media.chooser;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The directory switcher under the chooser's title: one row per folder (cover, name, count),
 * the "all media" entry first, the shown folder marked.
 */
public class SelectDirectoryDialog extends Dialog {
    private final DirectoryAdapter mAdapter = new DirectoryAdapter();
    /**
     * Filled only by setData; the adapter reads just each pair's first element, the directory.
     */
    private final List<Pair<MediaDirectory, String>> mDirectories = new ArrayList<>();
    private String mAllText;
    /**
     * Row to mark as shown; a value outside the list marks no row.
     */
    private int mSelectedPos;

    public SelectDirectoryDialog(Context context, AdapterView.OnItemClickListener listener) {
        super(context);
        // Window features have to be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.media_select_directory_dialog);
        ListView listView = (ListView) findViewById(R.id.directory_list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(listener);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // With gravity TOP, the y later set by setTopOffset counts down from the top of the
            // screen.
            params.gravity = Gravity.TOP;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }

    /** Places the dialog that many pixels below the top of the screen. */
    public void setTopOffset(int y) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Only y changes; gravity and width from the constructor stay, because the current
            // attributes are edited and written back.
            params.y = y;
            window.setAttributes(params);
        }
    }

    public void setData(List<Pair<MediaDirectory, String>> directories, String allText, int selectedPos) {
        mDirectories.clear();
        // The entries are copied, so later changes to the caller's list show only after the next
        // setData.
        mDirectories.addAll(directories);
        mAllText = allText;
        mSelectedPos = selectedPos;
        // Redraws the visible rows so names, counts and the mark follow the new data.
        mAdapter.notifyDataSetChanged();
    }

    private class DirectoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDirectories.size();
        }

        @Override
        public Object getItem(int position) {
            return mDirectories.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids change whenever setData reorders the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old content, so every view below is set on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.media_directory_item, parent, false);
            }
            MediaDirectory directory = mDirectories.get(position).first;
            TextView name = (TextView) convertView.findViewById(R.id.directory_name);
            // The all-media entry shows the label passed to setData; other rows show the last path
            // segment.
            name.setText(directory.isAll() ? mAllText : directory.getName());
            ((TextView) convertView.findViewById(R.id.directory_count)).setText(String.valueOf(directory.getCount()));
            // INVISIBLE rather than GONE keeps the mark's space, so rows do not shift when the
            // selection moves.
            convertView.findViewById(R.id.directory_selected).setVisibility(position == mSelectedPos ? View.VISIBLE : View.INVISIBLE);
            SimpleDraweeView cover = (SimpleDraweeView) convertView.findViewById(R.id.directory_cover);
            MediaModel media = directory.getCover();
            // Because getThumbnail falls back to the file path, this is false only when there is
            // no cover or it has neither a thumbnail nor a path, as with the camera cell.
            if (media != null && media.getThumbnail() != null) {
                cover.setImageURI(Uri.parse("file://" + media.getThumbnail()));
            } else {
                // The image has to be cleared, because a recycled row may still show another
                // folder's cover.
                cover.setImageURI((Uri) null);
            }
            return convertView;
        }
    }
}
