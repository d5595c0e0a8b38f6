/*
 * Base activity for detail screens that page items in a ViewPager. init builds the subclass's
 * adapter, attaches a PageChangeListener and sets the adapter on the pager; subclasses supply
 * createAdapter and onPageSelected. immersionWindow lays content under the status bar and pushes
 * the title bar down by the status bar height. updateStatusBar lazily creates a
 * PagerStatusBarHelper that colors the status bar for the pager, and onDestroy releases it.
 */
package com.ss.android.essay.base.detail.ui;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.ies.uikit.statusbar.StatusBarHelper;
import com.bytedance.ies.uikit.statusbar.StatusBarUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.statusbar.PagerStatusBarHelper;
import com.ss.android.essay.baseview.feed.adapter.DetailPagerAdapter;
import com.ss.android.newmedia.app.StatusBarColorHost;

public abstract class DetailBaseActivity extends SlideHintActivity implements StatusBarColorHost {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Null until init runs; updateStatusBar skips the pager while it is still null.
     */
    protected ViewPager viewPager;
    /**
     * Created on the first updateStatusBar call; while it is null, onDestroy has nothing to
     * release.
     */
    StatusBarHelper statusBarHelper;

    @Override
    public int getLayout() {
        return R.layout.ss_detail_activity;
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 869, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 869, new Class[0], Void.TYPE);
        } else {
            super.init();
            DetailPagerAdapter adapter = createAdapter();
            viewPager = (ViewPager) findViewById(R.id.pager);
            viewPager.setOnPageChangeListener(new PageChangeListener(this));
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * currentView and show are not read. On API 21 and above the window draws its own status bar
     * background with content laid out behind it. On API 19 and 20 a translucent status bar is
     * used instead. Below 19 only the translucent flag is cleared. mTitleBar must use
     * RelativeLayout params, or the cast throws.
     */
    @Override
    public void immersionWindow(View currentView, boolean show) {
        if (PatchProxy.isSupport(new Object[]{currentView, new Byte(show ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 870, new Class[]{View.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{currentView, new Byte(show ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 870, new Class[]{View.class, Boolean.TYPE}, Void.TYPE);
        } else {
            Window window = getWindow();
            // Cleared first because a translucent status flag keeps the system-bar background from
            // showing on API 21 and above; the API 19 branch adds the flag back.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
                // Sets the title bar's top margin to the status bar height so the title sits below
                // the bar rather than under it.
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
                mTitleBar.setLayoutParams(layoutParams);
            } else if (Build.VERSION.SDK_INT >= 19) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getLayoutParams();
                layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(this);
                mTitleBar.setLayoutParams(layoutParams);
            }
        }
    }

    public int getScrollHintText() {
        return R.string.toast_detail_scroll_first;
    }

    /** Shows the hint that the pager has no page further this way; a text of 0 shows none. */
    public void showScrollHint(int iconRes, int textRes) {
        if (textRes != 0) {
            showCustomToast(iconRes, getString(textRes));
        }
    }

    /**
     * Called once from init; the returned adapter is set on the pager.
     */
    public abstract DetailPagerAdapter createAdapter();

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing here
    }

    public abstract void onPageSelected(int position);

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 871, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 871, new Class[0], Void.TYPE);
        } else {
            // Released before the superclass tears down the activity; the helper exists only if
            // updateStatusBar has run.
            if (statusBarHelper != null) {
                statusBarHelper.release();
            }

            super.onDestroy();
        }
    }

    /**
     * Creates the helper on demand and applies nightMode and statusbarColor to the pager. Before
     * init sets viewPager, the helper is created but nothing is applied.
     */
    @Override
    public void updateStatusBar(int nightMode, int statusbarColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(nightMode), new Integer(statusbarColor)}, this, quickRedirect, false, 872, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(nightMode), new Integer(statusbarColor)}, this, quickRedirect, false, 872, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (statusBarHelper == null) {
                statusBarHelper = new PagerStatusBarHelper(this);
            }
            ViewPager vp = this.viewPager;
            if (vp != null) {
                statusBarHelper.applyToPager(vp, nightMode, statusbarColor);
            }
        }
    }

    @Override
    public int getRootViewId() {
        return R.id.detail_root_view;
    }
}
