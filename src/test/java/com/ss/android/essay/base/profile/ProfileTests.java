/*
 * Holds the steps the profile tests share and no state of its own: the app and login state carry
 * over in the app itself between calls. startApp, startAppAs and startAppAsNewUser all go through
 * launch, which skips the first-run guide when it appears. The view helpers walk the decor view
 * tree depth first, using isShown so that only visible views count. Several of them call layout
 * first, because list rows exist only after measure and layout. Clicks are followed with
 * AppTests.follow so a test gets the screen it landed on.
 */
package com.ss.android.essay.base.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.mobile.MobileSteps;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.sdk.app.SpipeData;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTests;

/**
 * What the profile area's tests share: starting the app past its first-run guide, signed out or
 * signed in through the login screens, and finding, clicking and reading the views a user sees.
 */
final class ProfileTests {
    private ProfileTests() {
    }

    /** Starts the app from its launcher, signed out, and settles on the tab screen. */
    static Activity startApp() {
        // A session left by an earlier test survives the launch, so the app is signed out and
        // launched again to settle signed out.
        Activity activity = launch();
        if (SpipeData.getInstance().isLogin()) {
            MobileSteps.signOut();
            activity = launch();
        }
        return activity;
    }

    /** Signs the user of this number in through the login screens, then starts the app again. */
    static Activity startAppAs(String mobile) {
        // Signing in goes through the login screens first; the launch that follows picks up the
        // new session.
        MobileSteps.signInWithCode(mobile);
        return launch();
    }

    /** Registers a new number, signs it in, and starts the app again; returns the new user's id. */
    static long startAppAsNewUser() throws Exception {
        // The new number is registered with a password and then signed in by code through
        // startAppAs.
        String mobile = MobileSteps.newNumber();
        MobileSteps.register(mobile, "secret1");
        startAppAs(mobile);
        return SpipeData.getInstance().getUserId();
    }

    private static Activity launch() {
        // A new process: no toast of an earlier start is still waiting to be hidden.
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.ss.android.essay.baseview.feed.toast.ToastManager.class, "instance", null);
        Activity activity = AppTests.launchApp();
        View skip = activity.findViewById(com.ss.android.essay.base.R.id.jump);
        // The guide appears only on a first run; both the class name and the skip button must be
        // present before it is skipped.
        if (activity.getClass().getSimpleName().equals("GuideActivity") && skip != null) {
            skip.performClick();
            activity = AppTests.follow();
        }
        return activity;
    }

    /** Sends a form the way the app's own requests go (its session cookie included). */
    static String post(String url, String... keyValues) throws Exception {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Reads the arguments as key, value pairs; a trailing key without a value is dropped, so
        // ("a", "1", "b") sends a=1 only.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
        }
        return NetworkUtils.executePost(8192, url, params);
    }

    /** Taps the bottom tab that shows the fragment of this tag; returns the tab's view. */
    static View openTab(Activity tabActivity, String tag) {
        android.widget.TabHost host = (android.widget.TabHost) tabActivity.findViewById(android.R.id.tabhost);
        // Clicks tabs from index 0 until the current tag matches or the tabs run out; an unknown
        // tag leaves findFragmentByTag null below, and getView then throws.
        for (int index = 0; index < host.getTabWidget().getTabCount() && !tag.equals(host.getCurrentTabTag()); index++) {
            host.getTabWidget().getChildTabViewAt(index).performClick();
            AppTests.idle(500);
        }
        // Two seconds for the chosen fragment to load its data.
        AppTests.idle(2000);
        return ((android.support.v4.app.FragmentActivity) tabActivity).getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The text of the last toast: the newest window's toast text, else the system's toast. */
    static String toast() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Windows are walked newest first; the first shown TextView with the text id wins, else
        // the latest system toast's text is returned.
        for (int i = names.length - 1; i >= 0; i--) {
            View text = windows.getRootView(names[i]).findViewById(com.ss.android.essay.base.R.id.text);
            if (text instanceof TextView && text.isShown()) {
                return ((TextView) text).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The avatar in the header row of the feed item that shows this text. */
    static View authorAvatar(Activity main, String itemText) {
        View root = main.getWindow().getDecorView();
        layout(root);
        for (ListView list : lists(root, new ArrayList<ListView>())) {
            View avatar = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The avatar carries forward from the last row that had one, so a text row below
                // its header row still maps to that header's avatar.
                avatar = row.findViewById(com.ss.android.essay.base.R.id.avatar) != null
                        ? row.findViewById(com.ss.android.essay.base.R.id.avatar) : avatar;
                if (find(row, itemText) && avatar != null) {
                    return avatar;
                }
            }
        }
        throw new AssertionError("no feed row shows " + itemText);
    }

    private static List<ListView> lists(View view, List<ListView> out) {
        // Only shown lists are collected, so rows of hidden tabs are not searched.
        if (view instanceof ListView && view.isShown()) {
            out.add((ListView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static android.webkit.WebView webView(View view) {
        // A depth-first search that returns the first WebView found, or null when there is none.
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the screen shows this text. */
    static boolean shows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        layout(root);
        return find(root, text);
    }

    private static boolean find(View view, String text) {
        // contentEquals needs the whole text to match exactly, not just contain it.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the view, lets the app answer, and follows any screen it opened. */
    static Activity click(View view) {
        view.performClick();
        return AppTests.follow();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of the rows a list shows now. */
    static List<String> rows(AdapterView<? extends ListAdapter> list, int textId) {
        List<String> out = new ArrayList<String>();
        // Only the rows laid out as children are read, not every adapter item, so callers lay the
        // list out first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View text = row.findViewById(textId);
            if (text instanceof TextView && text.isShown()) {
                out.add(((TextView) text).getText().toString());
            }
        }
        return out;
    }

    /** Lays the list's rows out, as the screen does when it is drawn. */
    static void layout(View view) {
        View root = view.getRootView();
        // Measures the whole window at a fixed 1080 by 1920 so lists create their rows the same
        // way on every run.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Presses the positive button of the dialog in front. */
    static void confirm() {
        // Fails with a ClassCastException if the front dialog is not an AlertDialog, and with a
        // NullPointerException if there is no dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTests.idle(3000);
    }

    static View child(View parent, int id) {
        // Searches the parent's whole subtree for the id, not only its direct children.
        return ((ViewGroup) parent).findViewById(id);
    }
}
