/*
 * A centered, content-sized dialog with a message and one OK button. The message, listener and
 * button text are kept in fields and copied into the views only in onCreate. The setters therefore
 * have to be called before the dialog is first shown; later calls do not reach the views.
 */
package com.ss.android.essay.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class SuccessDialog extends AlertDialog {
    
    private String message;
    private TextView messageView;
    private View.OnClickListener okListener;
    private TextView okButton;
    /**
     * Replaces the layout's button label only when non-empty.
     */
    private String okText;
    public static ChangeQuickRedirect quickRedirect;
    
    public SuccessDialog(Context context) {
        super(context, R.style.success_dialog);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 4685, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 4685, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            setContentView(R.layout.success_dialog);
            
            messageView = (TextView) findViewById(R.id.message);
            okButton = (TextView) findViewById(R.id.ok);
            // Set even when message is null, in which case the view shows no text.
            messageView.setText(message);
            if (!StringUtils.isEmpty(okText)) {
                okButton.setText(okText);
            }
            // The button has no built-in dismiss. It does only what okListener does, and nothing
            // if okListener is null.
            okButton.setOnClickListener(okListener);
        }
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }
}
