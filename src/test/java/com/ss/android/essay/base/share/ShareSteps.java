/*
 * Holds Robolectric steps shared by the share and web tests: waiting for a view, reaching a part
 * of a feed item, reading and tapping cells on the more sheet, spotting a toast, and faking a
 * platform app's install. Steps that read or click views first let the looper idle through
 * AppTests, so queued UI work has run. findText and firstLongClickable search depth-first and
 * return the first match in child order, starting with the root itself.
 */
package com.ss.android.essay.base.share;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.FeedSteps;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import apptest.AppTests;

/** Steps the share tests share: the more sheet on screen, its targets and actions, a platform's app. */
public final class ShareSteps {
    /**
     * Only static steps; the class is never instantiated.
     */
    private ShareSteps() {
    }

    /** The view with this id once the screen shows it (the feed loads from the server). */
    public static View waitFor(android.app.Activity activity, int id) {
        // AppTests.until polls the condition, and any checked failure it throws is rethrown
        // unchecked, so callers need no throws clause. The assertion after it names a missing view
        // by its resource entry name.
        try {
            AppTests.until(() -> activity.findViewById(id) != null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        View view = activity.findViewById(id);
        assertNotNull(activity + " shows no " + activity.getResources().getResourceEntryName(id), view);
        return view;
    }

    /**
     * The view with this id in the feed's rows of the item with this text: the feed lists each
     * part of an item (header, text, comments, action bar) as a row of its own.
     */
    public static View itemPart(android.app.Activity main, String itemText, int id) {
        // On a screen with the main pager, the list comes from the pager's current page through
        // FeedSteps; otherwise the wanted view itself is awaited. Either way, the loop climbs
        // parents to the nearest enclosing AbsListView, which must exist.
        View pager = main.findViewById(R.id.view_pager);
        View inList = pager instanceof ViewPager ? FeedSteps.onPage((ViewPager) pager, R.id.listview) : waitFor(main, id);
        while (!(inList instanceof android.widget.AbsListView)) {
            inList = (View) inList.getParent();
        }
        android.widget.AbsListView list = (android.widget.AbsListView) inList;
        // The list must first show a row with the item's text. FeedSteps then picks the view with
        // this id among that item's rows.
        assertTrue("no row shows \"" + itemText + "\"", FeedSteps.waitShows(list, itemText));
        return FeedSteps.partOf(list, itemText, id);
    }

    /** The more sheet on screen. */
    public static MoreActionDialog sheet() {
        // Only the latest dialog is checked, and it must be a MoreActionDialog that is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no more sheet on screen", dialog instanceof MoreActionDialog && dialog.isShowing());
        return (MoreActionDialog) dialog;
    }

    /** Taps the cell with this label on the sheet's current page of targets, or in its action bar. */
    public static void tap(MoreActionDialog sheet, int label) {
        // Idling first lets the sheet's grids lay out their cells before they are read.
        AppTests.idle(200);
        String text = sheet.getContext().getString(label);
        // The current target page is searched before the action bar, so a label present in both is
        // tapped on the page. A null grid is skipped by the loop condition. The item click passes
        // the position as the id too.
        GridView[] grids = {currentPage(sheet), (GridView) sheet.findViewById(R.id.action_grid_view)};
        for (GridView grid : grids) {
            for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                TextView cellText = (TextView) cell.findViewById(R.id.text);
                if (cellText != null && text.contentEquals(cellText.getText())) {
                    grid.performItemClick(cell, i, i);
                    // Idling after the click lets the work it posts run before the caller checks
                    // the results.
                    AppTests.idle(500);
                    return;
                }
            }
        }
        // Reached only when neither grid has a cell with this label.
        throw new AssertionError("no \"" + text + "\" on the sheet");
    }

    /** Whether the sheet shows a cell with this label. */
    static boolean shows(MoreActionDialog sheet, int label) {
        AppTests.idle(200);
        // The whole window tree is searched, so a label counts on any page the pager holds or in
        // the action bar.
        return findText(sheet.getWindow().getDecorView(), sheet.getContext().getString(label)) != null;
    }

    private static GridView currentPage(MoreActionDialog sheet) {
        ViewPager pager = (ViewPager) sheet.findViewById(R.id.view_pager);
        assertNotNull(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.grid_view);
            // A page is current when its left edge equals the pager's scroll offset. For example,
            // with 1080-pixel pages and scrollX 1080, the page laid out at left 1080 is current.
            // The method returns null when no page matches.
            if (grid != null && pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return grid;
            }
        }
        return null;
    }

    static TextView findText(View root, String text) {
        // contentEquals compares against any CharSequence, so styled text matches by its
        // characters alone.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view in the tree that answers a long press. */
    static View firstLongClickable(View root) {
        if (root.isLongClickable()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstLongClickable(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether this text shows as a toast: the system's, or the app's own floating one (in the app's or the screen's window). */
    public static boolean toastShows(Context context, int text) {
        // Three places are checked in turn: the latest system toast's text, the text inside a
        // toast's custom view, and then every view the shadow window manager holds. The window
        // managers of both the given context and the application context are searched, which
        // covers a floating toast added to either window.
        String wanted = context.getString(text);
        Toast latest = ShadowToast.getLatestToast();
        if (wanted.equals(ShadowToast.getTextOfLatestToast())
                || latest != null && latest.getView() != null && findText(latest.getView(), wanted) != null) {
            return true;
        }
        for (Context c : new Context[] {context, context.getApplicationContext()}) {
            WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            for (View view : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
                if (findText(view, wanted) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts an app under a platform's package name on the phone; it is not signed as the platform's
     * own, so a platform SDK that checks refuses it.
     */
    public static void install(String packageName) {
        // A minimal PackageInfo is registered with the shadow package manager, so lookups by this
        // package name succeed. The one signature set here is not the platform's own, which is why
        // a signature-checking SDK refuses it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.signatures = new Signature[] {new Signature("00")};
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
