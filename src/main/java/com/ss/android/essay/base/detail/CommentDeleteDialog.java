/*
 * A small action dialog that offers copy, delete, reply and report on a comment. setActions may be
 * called before or after the dialog is created. It always stores its arguments in fields, but it
 * can only wire buttons once the four views exist, so onCreate replays it with the stored values
 * after inflating the layout. Copy is always shown and is handled by CopyClickListener, which
 * reads source and copyText back from this dialog. Delete, reply and report are each hidden when
 * their listener is null. From Lollipop on, each button also gets its own ripple background.
 */
package com.ss.android.essay.base.detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;

public class CommentDeleteDialog extends BaseDialog {
    /**
     * Patch hook read by PatchProxy. When isSupport reports a patch for a method, identified by
     * the fixed index passed with it, that method's body is skipped and accessDispatch runs
     * instead. The same guard opens every method in these files.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read by CopyClickListener to choose the analytics event. A value of 0 or 1 logs an event;
     * any other value logs nothing.
     */
    int source;
    /**
     * Package-private so CopyClickListener can read the text at click time rather than at
     * construction.
     */
    String copyText;
    private View.OnClickListener deleteListener;
    private View.OnClickListener replyListener;
    private View.OnClickListener reportListener;

    private View deleteButton;
    private View copyButton;
    private View replyButton;
    private View reportButton;

    public CommentDeleteDialog(Context context, int source) {
        super(context, R.style.more_action_dialog);
        this.source = source;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState},this,patchRedirect,false,811,new Class[]{Bundle.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,patchRedirect,false,811,new Class[]{Bundle.class},void.class);
        }else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.comment_delete_dialog);
            // Wrap-content sizing lets the window shrink when buttons are set to GONE.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            deleteButton = findViewById(R.id.delete_btn);
            copyButton = findViewById(R.id.copy_btn);
            replyButton = findViewById(R.id.reply_btn);
            reportButton = findViewById(R.id.report_btn);
            // Replays any listeners stored by an earlier setActions call. At that earlier point
            // the buttons were still null, so the call only saved its arguments.
            setActions(copyText, deleteListener, replyListener, reportListener);
            // Must run after the findViewById calls, because applyRippleBackground dereferences
            // all four buttons with no null check.
            applyRippleBackground();
        }
    }

    public void setActions(String copyText, View.OnClickListener deleteListener,
                           View.OnClickListener replyListener, View.OnClickListener reportListener) {
        if(PatchProxy.isSupport(new Object[]{copyText, deleteListener,replyListener, reportListener},this,patchRedirect,false,812,new Class[]{String.class, View.OnClickListener.class,View.OnClickListener.class,View.OnClickListener.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{copyText, deleteListener,replyListener, reportListener},this,patchRedirect,false,812,new Class[]{String.class, View.OnClickListener.class,View.OnClickListener.class,View.OnClickListener.class},void.class);
        }else {
            // Fields are saved before the null check so that onCreate can re-apply them later.
            this.copyText = copyText;
            this.deleteListener = deleteListener;
            this.replyListener = replyListener;
            this.reportListener = reportListener;

            // Before onCreate has run, the views are null and the method returns after only
            // storing the arguments.
            if (deleteButton == null || copyButton == null || replyButton == null || reportButton == null) {
                return;
            }

            // Copy needs no caller listener and is wired on every call, each time with a new
            // CopyClickListener.
            copyButton.setOnClickListener(new CopyClickListener(this));

            // A null listener hides the button with GONE, so it takes no space in the wrap-content
            // layout.
            if (deleteListener != null) {
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setOnClickListener(this.deleteListener);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            if (replyListener!=null){
                replyButton.setOnClickListener(this.replyListener);
                replyButton.setVisibility(View.VISIBLE);
            }else {
                replyButton.setVisibility(View.GONE);
            }
            if (reportListener!=null){
                reportButton.setOnClickListener(this.reportListener);
                reportButton.setVisibility(View.VISIBLE);
            }else {
                reportButton.setVisibility(View.GONE);
            }
        }
    }

    private void applyRippleBackground() {
        if(PatchProxy.isSupport(new Object[0],this,patchRedirect,false,813,new Class[0],void.class)){
            PatchProxy.accessDispatch(new Object[0],this,patchRedirect,false,813,new Class[0],void.class);
        }else {
            // RippleDrawable exists only from API 21. On older versions the buttons keep whatever
            // background the layout gives them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Resources res = getContext().getResources();
                ColorStateList csl = res.getColorStateList(R.color.ripple_color);
                // Each button gets its own RippleDrawable and its own mask instance, so ripple
                // state is not shared between views. Only the ColorStateList is shared.
                deleteButton.setBackground(new RippleDrawable(csl, null, res.getDrawable(R.drawable.ripple_mask)));
                copyButton.setBackground(new RippleDrawable(csl, null, res.getDrawable(R.drawable.ripple_mask)));
                replyButton.setBackground(new RippleDrawable(csl, null, res.getDrawable(R.drawable.ripple_mask)));
                reportButton.setBackground(new RippleDrawable(csl, null, res.getDrawable(R.drawable.ripple_mask)));
            }
        }
    }
}
