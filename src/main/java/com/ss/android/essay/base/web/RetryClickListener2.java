/*
 * Click listener that calls retryLoad on its WebLoadFailedFragment only when the clicked view has
 * the id ibtn_retry. Clicks from any other view it is set on do nothing.
 */
package com.ss.android.essay.base.web;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class RetryClickListener2 implements View.OnClickListener
{
    final WebLoadFailedFragment fragment;

    RetryClickListener2(WebLoadFailedFragment webloadfailedfragment)
    {
        fragment = webloadfailedfragment;
    }

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onClick(View view)
    {
        // A patch registered through patchRedirect takes the click instead, and the id check below
        // is skipped.
        if (PatchProxy.isSupport(new Object[] { view }, this, patchRedirect, false, 4420, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { view }, this, patchRedirect, false, 4420, new Class[] { View.class }, Void.TYPE); 
        } else if(view.getId() == R.id.ibtn_retry)
        {
            fragment.retryLoad();
        }
    }
}
