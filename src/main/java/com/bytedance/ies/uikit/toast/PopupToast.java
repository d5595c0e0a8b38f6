/*
 * Shows an icon and a message in a dialog for a fixed time. Every show overload funnels into
 * showInternal. It fills the icon and text, hides whatever is showing, opens the dialog and posts
 * the shared DismissRunnable on the handler to close it after the duration. cancel clears the
 * pending dismissal, closes the dialog and sets cancelled, after which both showing and dismissing
 * do nothing.
 */
package com.bytedance.ies.uikit.toast;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.ugc.resource.R;

/**
 * This class is used to show a transient message to the user in a
 * non-focusable, non-touchable dialog.
 */
public class PopupToast {

    /**
     * One runnable is reused for every show, so removeCallbacks on it drops any earlier pending
     * dismissal.
     */
    final DismissRunnable dismissTask;
    final Handler handler;
    ImageView iconView;
    Dialog dialog;
    View view;
    TextView textView;
    boolean cancelled = false;
    private boolean fullscreen;
    boolean paused = false;

    public PopupToast(Context context, int widthLayoutParam, int heightLayoutParam, int gravity)
    {
        dismissTask = new DismissRunnable(this);
        // A Handler built without a looper binds to the constructing thread's looper, so
        // dismissals run on that thread.
        handler = new Handler();

        LayoutInflater inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.popuptoast_dialog);
        // Failures during inflation or window setup are ignored and leave the later fields unset.
        try {
            view = inflater.inflate(R.layout.popup_toast, null);
            iconView = (ImageView) view.findViewById(R.id.icon);
            textView = (TextView) view.findViewById(R.id.text);
            dialog.setContentView(view);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            dialog.getWindow().setLayout(widthLayoutParam, heightLayoutParam);
            dialog.getWindow().setGravity(gravity);
        } catch (Throwable t) {

        }
    }

    @TargetApi(11)
    private void applyFullscreen() {
        // From Jelly Bean on, the system bars are hidden through the decor view's UI flags; older
        // versions use the window's fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        } else {
            dialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
    }

    /**
     * Text-only shows last 2000 ms at the given gravity, or 3500 ms centred; the overloads that
     * take a view use 1500 ms.
     */
    public void show(String text, int gravity) {
        showInternal(null, 0, 0, text, 2000, gravity);
    }

    public void show(String text, int durationMillis, int gravity) {
        showInternal(null, 0, 0, text, durationMillis, gravity);
    }

    public void show(String text) {
        showInternal(null, 0, 0, text, 3500, Gravity.CENTER);
    }

    public void show(int iconResId, String text) {
        showInternal(null, iconResId, 0, text, 2000, Gravity.CENTER);
    }

    public void show(int iconResId, String text, int durationMillis, int gravity) {
        showInternal(null, iconResId, 0, text, durationMillis, gravity);
    }

    public void show(View animSrc, int iconResId, int textResId) {
        showInternal(animSrc, iconResId, textResId, null, 1500, Gravity.CENTER);
    }

    public void show(View animSrc, int iconResId, String text) {
        showInternal(animSrc, iconResId, 0, text, 1500, Gravity.CENTER);
    }

    private void showInternal(View animSrc, int iconResId, int textResId, String text, int duration,
                             final int gravity) {
        // Nothing shows after cancel, or when the duration is zero or less.
        if (!cancelled && duration > 0) {
            boolean show = false;
            if (iconResId > 0) {
                iconView.setImageResource(iconResId);
                iconView.setVisibility(View.VISIBLE);
                show = true;
            } else {
                iconView.setVisibility(View.GONE);
            }
            // A text resource id wins over the string. With neither, the text view keeps its
            // previous text and the toast shows only if an icon was given.
            if (textResId > 0) {
                textView.setText(textResId);
                show = true;
            } else {
                if (!StringUtils.isEmpty(text)) {
                    textView.setText(text);
                    show = true;
                }
            }
            if (show) {
                // Removing the old callback first stops an earlier timer from closing this new
                // display early.
                handler.removeCallbacks(dismissTask);
                dismiss();
                try {
                    dialog.getWindow().setGravity(gravity);
                    if (fullscreen) {
                        applyFullscreen();
                    }
                    dialog.show();
                    handler.postDelayed(dismissTask, duration);
                }catch(Exception e){
                }
            }
        }
    }

    public void cancel() {
        // Ignored while paused is set; once it runs, the toast stays cancelled.
        if (!cancelled && !paused) {
            handler.removeCallbacks(dismissTask);
            dismiss();
            cancelled = true;
        }
    }

    public void dismiss() {
        // Does nothing once cancelled; otherwise closes the dialog only if it is showing and
        // ignores window errors.
        if (!cancelled) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
            }
        }
    }
}
