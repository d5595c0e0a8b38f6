/*
 * Turns clicks on the browser's bottom-bar and font-size buttons into calls on
 * EssayBrowserFragment by comparing the clicked view's id with seven button ids. A view whose id
 * matches none of them is ignored.
 */
package com.ss.android.essay.base.web;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class BrowserClickListener implements View.OnClickListener
{

    /**
     * EssayBrowserFragment builds one instance in its constructor and sets it on all seven buttons
     * in onCreateView.
     */
    BrowserClickListener(EssayBrowserFragment essaybrowserfragment)
    {
        owner = essaybrowserfragment;
    }

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] { view }, this, patchRedirect, false, 4433, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { view }, this, patchRedirect, false, 4433, new Class[] { View.class }, Void.TYPE); 
        } else
        {
            // The ibtn_font button only opens the font panel and btn_done only closes it. The
            // three size buttons leave the panel open.
            int i = view.getId();
            if(i == R.id.ibtn_refresh)
                owner.reloadPage();
            else if(i == R.id.ibtn_share)
                owner.shareCurrentPage();
            else if(i == R.id.ibtn_font)
                owner.showFontSizeBar(true);
            else if(i == R.id.btn_done)
                owner.showFontSizeBar(false);
            else if(i == R.id.btn_small)
                owner.selectSmallFont();
            else if(i == R.id.btn_middle)
                owner.selectStandardFont();
            else
            if(i == R.id.btn_large)
                owner.selectLargeFont();
        }
    }

    final EssayBrowserFragment owner;
}
