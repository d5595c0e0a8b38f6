/*
 * Base activity that, on resume, shows a slide hint dialog when BaseAppData says it has not been
 * shown yet, and its subclasses inherit this behaviour. The dialog closes on any touch, and
 * hideHintRunnable is posted on a Handler to run 8000 ms after the dialog appears; onDestroy
 * removes that callback so it cannot fire after the activity is gone. The account manager is
 * fetched in onCreate for subclasses to use.
 */
package com.ss.android.essay.base.detail.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.newmedia.BaseAppData;
import com.ss.android.sdk.activity.BaseActivity;
import com.ss.android.sdk.app.SpipeData;

import java.lang.ref.WeakReference;

public abstract class SlideHintActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected SpipeData accountManager;
    /**
     * Held weakly, so this reference alone does not keep the dialog in memory; code reading it
     * must expect get() to return null.
     */
    WeakReference<Dialog> slideHintDialog;
    private Handler handler = new Handler();
    final Runnable hideHintRunnable = new DismissDialogTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 862, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 862, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.accountManager = SpipeData.getInstance();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 863, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (shouldShowSlideHint()) {
            // The shown flag is recorded before the dialog is built, so it is set whether the hint
            // later closes through a touch or through the timer.
            BaseAppData.inst().setSlideShowed(true);
            Dialog dialog = new SlideHintDialog(this, R.style.slide_hint_dialog);
            dialog.show();
            // setContentView is called after show().
            dialog.setContentView(R.layout.slide_hint);
            dialog.getWindow().setGravity(Gravity.CENTER);
            this.slideHintDialog = new WeakReference<>(dialog);
            // Timer for the automatic hide, 8000 ms after the hint appears, unless onDestroy
            // removes the callback first.
            this.handler.postDelayed(this.hideHintRunnable, 8000L);
        }
    }

    public boolean shouldShowSlideHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 864, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !BaseAppData.inst().getSlideHintShowed();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 865, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Removes any pending hideHintRunnable so the delayed task does not run against a
        // destroyed activity.
        this.handler.removeCallbacks(this.hideHintRunnable);
    }

    public class SlideHintDialog extends BaseDialog {
        public ChangeQuickRedirect changeQuickRedirect;

        public SlideHintDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override // android.app.Dialog
        public boolean onTouchEvent(MotionEvent event) {
            if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 861, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 861, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            // Any touch, whatever its action, dismisses the hint before the default dialog
            // handling runs.
            dismiss();
            return super.onTouchEvent(event);
        }
    }
}
