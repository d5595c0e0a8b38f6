package com.ss.android.sdk.activity;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import com.ss.android.newmedia.R;

/**
 * Routes the browser title bar's clicks: the back and close buttons close the page; the right
 * button opens the report entry on app ad pages and otherwise the page menu (refresh, copy link,
 * open in the external browser).
 */
public class BrowserClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back || id == R.id.back_image || id == R.id.close_all_webpage) {
            activity.onBackBtnClick();
        } else if (id == R.id.right_text) {
            if (activity.fromAppAd) {
                activity.openReport();
                return;
            }
            PopupMenu popup = new PopupMenu(activity, v);
            popup.inflate(R.menu.browser_more_menu);
            Menu menu = popup.getMenu();
            for (BrowserActivity.OperationButton button : BrowserActivity.OperationButton.values()) {
                activity.hideMenuItem(menu, button.viewId);
            }
            popup.setOnMenuItemClickListener(activity.menuItemClickListener);
            popup.show();
        }
    }
}
