/*
 * Draws and handles a tappable link to an essay's hot url. updateDrawState draws the text in a
 * fixed blue with no underline. onClick opens SimpleBrowserActivity on the essay's mNeihanHotUrl,
 * passes the label as the title when there is one, and logs a "neihan_hot" event with the essay's
 * item id.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.web.SimpleBrowserActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;

public final class NeihanHotUrlSpan extends ClickableSpan {
    public static ChangeQuickRedirect patchRedirect;
    private final Essay essay;
    private final Context context;
    /**
     * Computed once in the constructor, so updateDrawState only assigns it each time the span is
     * drawn.
     */
    private final int linkColor;

    public NeihanHotUrlSpan(Context context2, Essay entry) {
        this.essay = entry;
        this.context = context2;
        // "#5cb6f6" has no alpha part, so Color.parseColor returns it as a fully opaque ARGB int.
        this.linkColor = Color.parseColor("#5cb6f6");
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 2313, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 2313, new Class[]{View.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(this.context, SimpleBrowserActivity.class);
            intent.setData(Uri.parse(this.essay.mNeihanHotUrl));
            // No title extra is added when the label is null or empty.
            if (!StringUtils.isEmpty(this.essay.mNeihanHotUrlLabel)) {
                intent.putExtra("title", this.essay.mNeihanHotUrlLabel);
            }
            this.context.startActivity(intent);
            // The event is logged after startActivity, so an exception thrown by startActivity
            // skips it.
            AppLogProxy.getInstance().onEvent(this.context, "neihan_hot", "nhhot_link", this.essay.mItemId, 0L);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (PatchProxy.isSupport(new Object[]{ds}, this, patchRedirect, false, 2314, new Class[]{TextPaint.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ds}, this, patchRedirect, false, 2314, new Class[]{TextPaint.class}, Void.TYPE);
        } else {
            // This overrides ClickableSpan's default link style, which underlines the text and
            // uses the paint's link color.
            ds.setUnderlineText(false);
            ds.setColor(this.linkColor);
        }
    }
}
