/*
 * Draws an anti-aliased filled red circle, as large as fits, centred in the view.
 */
package com.bytedance.ies.uikit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A small filled red dot, the "new" mark of a tab.
 */
public class DotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotView(Context context) {
        super(context);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side: a 20x10 view gets radius 5 at (10, 5).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
