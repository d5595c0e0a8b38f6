/*
 * A centered, content-sized progress dialog that shows an optional message and ignores the back
 * key. setMessage has to be called before the dialog is first created, because the message is
 * copied into the view only in onCreate. When the message is null or empty, the layout's own text
 * stays.
 */
package com.ss.android.essay.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class LoadingDialog extends AlertDialog {
    
    public static ChangeQuickRedirect quickRedirect;
    private String message;
    
    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 4675, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 4675, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The window is set up first, and the layout must be in place before findViewById
            // below.
            setContentView(R.layout.loading_dialog);

            TextView textView = (TextView) findViewById(R.id.message);
            if (!StringUtils.isEmpty(message)) {
                textView.setText(message);
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // back key does not close the loading dialog
    }
    
    /**
     * Takes effect only if called before onCreate runs; later calls do not change the text already
     * shown.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
