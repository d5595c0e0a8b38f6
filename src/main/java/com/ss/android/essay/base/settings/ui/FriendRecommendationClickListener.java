/*
 * Forwards the click to the owning fragment's settingsPresenter, which is read at click time, so
 * it must be set before the first click or the click throws a NullPointerException.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.View;

/** "Recommend to friends": shares the app through the system share chooser. */
public class FriendRecommendationClickListener implements View.OnClickListener {
    final SettingFragment owner;

    FriendRecommendationClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.settingsPresenter.shareRecommendation();
    }
}
