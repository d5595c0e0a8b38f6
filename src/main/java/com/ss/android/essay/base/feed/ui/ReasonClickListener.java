/*
 * Toggles one dislike reason when its row is tapped, keeping the row's select button state and the
 * adapter's selectedReasons set in step. DislikeAdapter.getView creates one for each bind,
 * capturing the row's button and the Category shown.
 */
package com.ss.android.essay.base.feed.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.basemodel.essay.feed.data.Category;

public class ReasonClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DislikeDialog.DislikeAdapter adapter;
    final View selectButton;
    final Category reason;

    ReasonClickListener(DislikeDialog.DislikeAdapter adapter, View selectButton, Category reason) {
        this.adapter = adapter;
        this.selectButton = selectButton;
        this.reason = reason;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1889, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1889, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The button's current selected state decides the outcome: flipping it determines whether
        // the reason is added to the set or removed, so a second tap undoes the first.
        boolean newSelected = !this.selectButton.isSelected();
        this.selectButton.setSelected(newSelected);
        if (newSelected) {
            adapter.selectedReasons.add(this.reason);
        } else {
            adapter.selectedReasons.remove(this.reason);
        }
    }
}
