/*
 * Lets the keyboard's action key submit the event host by calling SettingFragment.saveEventHost,
 * the same method SubmitClickListener uses. Its boolean result tells the TextView whether the
 * action was consumed. If PatchProxy.isSupport returns true, the result comes from accessDispatch
 * instead.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SubmitEditorActionListener implements TextView.OnEditorActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    SubmitEditorActionListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(i), keyEvent}, this, changeQuickRedirect, false, 3903, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            // accessDispatch returns an Object, which is cast to Boolean and unboxed so the
            // redirected call can decide whether the action is consumed.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(i), keyEvent}, this, changeQuickRedirect, false, 3903, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // 6 is the "done" IME action, 0 an unspecified one (e.g. the enter key)
        if (i != 6 && i != 0) {
            // Returning false leaves every other action, such as next or search, to the TextView's
            // default handling.
            return false;
        }
        this.owner.saveEventHost();
        // Returning true marks the action as handled, so the default handling does not also run.
        return true;
    }
}
