/*
 * Starts a search when the keyboard's search action is pressed, logging the confirm event and
 * passing the trimmed input text to the activity.
 */
package com.ss.android.essay.base.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditorActionListener implements TextView.OnEditorActionListener {
    public static ChangeQuickRedirect quickRedirect;
    final SearchActivity activity;

    EditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, quickRedirect, false, 3875, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, quickRedirect, false, 3875, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // 3 is the IME "search" action
        if (actionId != 3) {
            // Returning false leaves every other editor action to the default handling.
            return false;
        }
        this.activity.reportEvent("confirm_search");
        String word = v.getText().toString().trim();
        this.activity.performSearch(word);
        // True consumes the action even for an empty word; performSearch then does nothing, e.g.
        // input "  " trims to "" and no search is sent.
        return true;
    }
}
