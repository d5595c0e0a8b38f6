/*
 * Holds at most one PopupWindow and one pending dismissTask on a main-looper handler. showTip
 * first calls dismiss, which cancels the pending task and closes the old popup, then builds a
 * TextView, shows it below the anchor and schedules the task again. Because the old task is always
 * cancelled, an earlier tip's timer never closes a later tip early.
 */
package com.ss.android.essay.base.tips;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a short tip under a view (a title bar): an icon and a text in a small popup that closes
 * itself after DURATION; a new tip replaces the one showing.
 */
public class TipDialogHelper {
    static final long DURATION = 2000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popup;
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TipDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void showTip(View anchor, int iconResId, int textResId) {
        showTip(anchor, iconResId, activity.getString(textResId));
    }

    /** An icon id of 0 or less shows the text alone. */
    public void showTip(View anchor, int iconResId, String text) {
        // With a finishing activity or an anchor that has no window token yet, showing the popup
        // would fail, so the tip is skipped.
        if (anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        dismiss();
        TextView view = new TextView(activity);
        // 12dp in pixels: a density of 2.0 gives 24px of padding and 12px between the icon and the
        // text.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        // The colour literals are ARGB: mostly opaque black behind white text.
        view.setBackgroundColor(0xDD000000);
        view.setTextColor(0xFFFFFFFF);
        view.setText(text);
        if (iconResId > 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            view.setCompoundDrawablePadding(padding / 2);
        }
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAsDropDown(anchor);
        handler.postDelayed(dismissTask, DURATION);
    }

    /**
     * Works with nothing showing, since it only cancels the task, closes a visible popup and
     * clears the field.
     */
    void dismiss() {
        handler.removeCallbacks(dismissTask);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }
}
