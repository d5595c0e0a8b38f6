/*
 * Receives a decoded cover bitmap from the image pipeline and blurs it with StackBlur at level 7.
 * It then posts the blurred bitmap to the holder's root view, where CoverDrawableRunnable applies
 * it.
 */
package com.ss.android.essay.base.feed.adapter.multipart;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.image.StackBlur;

public class CoverBitmapSubscriber extends BaseBitmapDataSubscriber {

	public static ChangeQuickRedirect quickRedirect;

	final VideoContentViewHolder holder;

	CoverBitmapSubscriber(final VideoContentViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onNewResultImpl(final Bitmap bitmap) {
		if (PatchProxy.isSupport(new Object[] { bitmap }, this, quickRedirect,
				false, 1730, new Class[] { Bitmap.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { bitmap }, this,
					quickRedirect, false, 1730, new Class[] { Bitmap.class },
					void.class);
			return;
		}
		// A null result, or a null or recycled blur output, is dropped and the cover stays
		// unchanged.
		if (bitmap == null) {
			return;
		}
		// 模糊化bitmap
		final Bitmap blurredBitmap = StackBlur.blurBitmap(bitmap, 7);
		if (blurredBitmap == null || blurredBitmap.isRecycled()) {
			return;
		}
		// post runs the drawable update on the view's UI thread, whatever thread delivered the
		// bitmap.
		holder.rootView.post(new CoverDrawableRunnable(this, blurredBitmap));
	}

	@Override
	public void onFailureImpl(final DataSource dataSource) {
		// no op
	}
}
