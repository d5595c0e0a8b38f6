/*
 * A single click listener shared by the title bar buttons; it dispatches on the view id to the
 * activity it was built for.
 */
package com.ss.android.essay.module.web;

import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

/**
 * Routes the web screen's title bar clicks: the back and close buttons close the page; the right
 * button opens the report entry on app ad pages and otherwise the page menu (refresh, copy link,
 * open in the external browser).
 */
public class PluginConfigReader implements View.OnClickListener {
    final IESBrowserActivity activity;

    PluginConfigReader(IESBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All three ids share the activity's back handling.
        if (id == R.id.back || id == R.id.back_image || id == R.id.close_all_webpage) {
            activity.onBackBtnClick();
        } else if (id == R.id.right_text) {
            // On app ad pages the right button never shows the menu.
            if (activity.fromAppAd) {
                activity.openReport();
                return;
            }
            PopupMenu popup = new PopupMenu(activity, v);
            popup.inflate(R.menu.browser_more_menu);
            Menu menu = popup.getMenu();
            // The menu is inflated with every item, and each OperationButton's item is then passed
            // to hideMenuItem; picks go to the activity's menuItemClickListener.
            for (IESBrowserActivity.OperationButton button : IESBrowserActivity.OperationButton.values()) {
                activity.hideMenuItem(menu, button.viewId);
            }
            popup.setOnMenuItemClickListener(activity.menuItemClickListener);
            popup.show();
        }
    }
}
