/*
 * A full-size dialog without a title, hosting its own ListView that shares the source list's
 * adapter, so both lists show the same rows. show(source, ...) takes the adapter and the scroll
 * position before opening.
 */
package com.bytedance.ies.uikit.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

/**
 * Shows a list's content over the whole screen: a dialog with its own list view over the same
 * adapter, scrolled to where the source list was (row scrollIndex at scrollY from the top).
 */
public class ListPopupDialog extends Dialog {
    private final ListView listView;

    public ListPopupDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        setContentView(listView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCanceledOnTouchOutside(true);
    }

    public void show(ListView source, int scrollIndex, int scrollY) {
        // Without a source or an adapter, nothing opens.
        if (source == null || source.getAdapter() == null) {
            return;
        }
        // The adapter is reassigned only when it differs, so repeated opens from the same source
        // do not reset the list.
        if (listView.getAdapter() != source.getAdapter()) {
            listView.setAdapter(source.getAdapter());
        }
        listView.setSelectionFromTop(scrollIndex, scrollY);
        show();
    }
}
