/*
 * Maps clicks on the views of a MyProfileFragment to the fragment's navigation methods by
 * comparing the clicked view's id, in a fixed order, against resource ids. Several entry points
 * share a target: the avatar, right arrow, header, screen name, indicator and publish row all open
 * the account page. Both the message row and the message indicator open messages. Ids not listed
 * do nothing.
 */
package com.ss.android.essay.base.profile.ui;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class ProfileClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final MyProfileFragment owner;

    ProfileClickListener(MyProfileFragment owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 3623, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 3623, new Class[]{View.class}, Void.TYPE);
        } else {
            // The checks form one else-if chain, so only the first matching id acts and each click
            // triggers at most one navigation call.
            int viewId = view.getId();
            if(viewId == R.id.avatar) {
                this.owner.openAccount();
            } else if(viewId == R.id.right_arrow) {
                this.owner.openAccount();
            } else if(viewId == R.id.profile_header) {
                this.owner.openAccount();
            } else if(viewId == R.id.screen_name) {
                this.owner.openAccount();
            } else if(viewId == R.id.login) {
                this.owner.startLogin();
            } else if(viewId == R.id.my_message_layout) {
                this.owner.openMessages();
            } else if(viewId == R.id.my_favorite_layout) {
                this.owner.openFavorites();
            } else if(viewId == R.id.my_live_layout) {
                this.owner.openLive();
            } else if(viewId == R.id.my_wallet_layout) {
                this.owner.openWallet();
            } else if(viewId == R.id.setting_layout) {
                this.owner.openSettings();
            } else if(R.id.following_number_wrapper == viewId) {
                this.owner.openFollow();
            } else if(R.id.follower_number_wrapper == viewId) {
                this.owner.openFans();
            } else if(R.id.score_number_wrapper == viewId) {
                this.owner.openHelp();
            } else if(R.id.indicator == viewId) {
                this.owner.openAccount();
            } else if(R.id.message_indicator == viewId) {
                this.owner.openMessages();
            } else if(R.id.my_publish_layout == viewId) {
                this.owner.openAccount();
            } else {
                // The last case is written as an early return, so an unknown id leaves without
                // calling anything, just as when no other branch matches.
                if(R.id.my_game_layout != viewId) {
                    return;
                }

                this.owner.openMyGame();
            }

        }
    }
}
