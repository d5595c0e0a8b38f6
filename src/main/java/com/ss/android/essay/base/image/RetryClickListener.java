/*
 * Click listener shown on a blocked image placeholder that holds the arguments of the blocked
 * load. A tap calls the owner's loadImage again with forceLoad true, which skips the network gate,
 * so chooseImageInfo returns fallbackInfo. The scale type is passed as null, so the retried image
 * uses the top-left focus point. The original clickListener is passed through and replaces this
 * listener once the image is set up.
 */
package com.ss.android.essay.base.image;

import android.view.View;
import android.view.View.OnClickListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.ImageInfo;

public class RetryClickListener implements OnClickListener {
   public static ChangeQuickRedirect patchRedirect;
   final ImageInfo fallbackInfo;
   final OnClickListener clickListener;
   final ImageLoader owner;
   final int requestHeight;
   final int requestWidth;
   final ImageInfo primaryInfo;

   RetryClickListener(ImageLoader owner, ImageInfo primaryInfo, ImageInfo fallbackInfo, int requestWidth, int requestHeight, OnClickListener clickListener) {
      this.owner = owner;
      this.primaryInfo = primaryInfo;
      this.fallbackInfo = fallbackInfo;
      this.requestWidth = requestWidth;
      this.requestHeight = requestHeight;
      this.clickListener = clickListener;
   }

   @Override
   public void onClick(View view) {
      if(PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 2467, new Class[]{View.class}, Void.TYPE)) {
         PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 2467, new Class[]{View.class}, Void.TYPE);
      } else {
         // The tapped view argument is not used; the retry always goes to the owner's own image
         // view.
         this.owner.loadImage(this.primaryInfo, true, this.fallbackInfo, this.requestWidth, this.requestHeight, null, this.clickListener);
      }
   }
}
