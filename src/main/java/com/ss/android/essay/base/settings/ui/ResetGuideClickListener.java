/*
 * Resets a set of stored guide and tip flags through the owning fragment's appData, then shows a
 * confirmation toast. If PatchProxy.isSupport returns true, the method returns after
 * accessDispatch and no flag changes.
 */
package com.ss.android.essay.base.settings.ui;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class ResetGuideClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SettingFragment owner;

    ResetGuideClickListener(SettingFragment settingFragment) {
        this.owner = settingFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3905, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3905, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The values differ from setter to setter. The shown and has-shown setters, and
        // saveUgcVoteSlideGuide, take false. saveUgcPublishEssayNew, saveUgcVoteEssayNew and
        // setFirstDislikeShow take true. Each value must stay paired with its own setter.
        this.owner.appData.setAppGuidShowed(false);
        this.owner.appData.saveUgcPublishEssayNew(true);
        this.owner.appData.saveUgcVoteEssayNew(true);
        this.owner.appData.saveUgcVoteSlideGuide(false);
        this.owner.appData.setHasShowRefreshTip(false);
        this.owner.appData.saveHasShowNetWorkChangeWilePlayVideo(false);
        this.owner.appData.setFirstDislikeShow(true);
        this.owner.appData.setShareHotCommentGuideShowed(false);
        // The toast comes only after every write has been issued.
        UIUtils.displayToast(this.owner.activity, R.string.reset_guide_app_toast);
    }
}
