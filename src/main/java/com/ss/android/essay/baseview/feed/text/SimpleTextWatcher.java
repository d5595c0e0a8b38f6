/*
 * An abstract TextWatcher whose three methods are all empty, so a subclass overrides only the ones
 * it needs.
 */
package com.ss.android.essay.baseview.feed.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing, for subclasses that watch only one of the three events.
 */
public abstract class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
