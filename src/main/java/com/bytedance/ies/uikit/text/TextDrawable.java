/*
 * Draws a piece of text as a Drawable sized to the text itself. The constructor reads the theme's
 * default text appearance for size, typeface, style and color. Each setter that changes paint
 * metrics rebuilds a single-line StaticLayout through updateLayout, which also sets the bounds
 * behind the intrinsic width and height. Color follows the drawable's state through a
 * ColorStateList. draw renders the layout or, when textPath is set, draws the text along that
 * path.
 */
package com.bytedance.ies.uikit.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class TextDrawable extends Drawable {
    /**
     * Looked up in the theme to find which text appearance style it points to.
     */
    private static final int[] TEXT_APPEARANCE_ATTR = new int[]{android.R.attr.textAppearance};

    /**
     * Order matters: the constructor's switch reads index 0 as size, 1 as typeface, 2 as style and
     * 3 as color.
     */
    private static final int[] TEXT_ATTRS =
            new int[]{
                    android.R.attr.textSize,
                    android.R.attr.typeface,
                    android.R.attr.textStyle,
                    android.R.attr.textColor
            };

    private Resources resources;
    private Rect bounds;
    private TextPaint paint;
    private CharSequence text;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    private StaticLayout layout;
    private Path textPath;
    private ColorStateList textColor;

    public TextDrawable(Context context) {
        resources = context.getResources();
        bounds = new Rect();
        text = "";
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);
        final int textAppearanceId;
        // getResourceId returns -1 when the theme sets no text appearance, and that skips the
        // style lookup below.
        final TypedArray defaultAppearance = context.getTheme().obtainStyledAttributes(TEXT_APPEARANCE_ATTR);
        textAppearanceId = defaultAppearance.getResourceId(0, -1);
        defaultAppearance.recycle();
        TypedArray textAttrs = null;
        if (textAppearanceId != -1) {
            textAttrs = context.obtainStyledAttributes(textAppearanceId, TEXT_ATTRS);
        }
        // Defaults used when the appearance is missing or leaves an attribute out: 15 px, opaque
        // black, and no typeface or style.
        int textSize = 15;
        int textColors = 0xFF000000;
        int typefaceIndex = -1;
        int styleIndex = -1;
        ColorStateList textColor = null;
        if (textAttrs != null) {
            for (int i = 0; i < textAttrs.getIndexCount(); i++) {
                // getIndex gives a position in TEXT_ATTRS, not an attribute id, so the cases
                // follow the array order.
                int entry = textAttrs.getIndex(i);
                switch (entry) {
                    case 0:
                        textSize = textAttrs.getDimensionPixelSize(entry, textSize);
                        break;
                    case 1:
                        typefaceIndex = textAttrs.getInt(entry, typefaceIndex);
                        break;
                    case 2:
                        styleIndex = textAttrs.getInt(entry, styleIndex);
                        break;
                    case 3:
                        textColor = textAttrs.getColorStateList(entry);
                        break;
                }
            }
            textAttrs.recycle();
        }
        setTextColor(textColor == null ? ColorStateList.valueOf(textColors) : textColor);
        setTextSize(textSize);
        Typeface tf;
        // Maps the typeface value to a built-in family; any other value, including the -1 default,
        // leaves the platform default.
        switch (typefaceIndex) {
            case 1:
                tf = Typeface.SANS_SERIF;
                break;
            case 2:
                tf = Typeface.SERIF;
                break;
            case 3:
                tf = Typeface.MONOSPACE;
                break;
            default:
                tf = null;
                break;
        }
        setTypefaceStyle(tf, styleIndex);
    }

    private void setTextSize(float size) {
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            updateLayout();
        }
    }

    public void setTypeface(Typeface tf) {
        if (paint.getTypeface() != tf) {
            paint.setTypeface(tf);
            updateLayout();
        }
    }

    /**
     * For a positive style, the typeface is derived in that style, and any style bits it cannot
     * provide are faked on the paint. For example, style 3 (bold and italic) on a typeface whose
     * style is 1 gives need = 3 & ~1 = 2, so skew becomes -0.25 and fake bold stays off. A style
     * of 0 or less clears both fakes.
     */
    public void setTypefaceStyle(Typeface typeface, int style) {
        if (style > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }
            setTypeface(typeface);
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            paint.setFakeBoldText((need & Typeface.BOLD) != 0);
            paint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    public void setTextColor(ColorStateList color) {
        textColor = color;
        updateTextColor(getState());
    }

    /**
     * With no path, the layout width is the text's desired width rounded up, so the text stays on
     * one line; 40.2 px gives a 41 px wide layout. With a path, the layout is dropped and the
     * bounds emptied, so the intrinsic sizes become -1.
     */
    private void updateLayout() {
        if (textPath != null) {
            layout = null;
            bounds.setEmpty();
        } else {
            double textWidth = Math.ceil(Layout.getDesiredWidth(text, paint));
            layout = new StaticLayout(text, paint, (int) textWidth, alignment, 1.0f, 0, true);
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }
        invalidateSelf();
    }

    /**
     * Returns true only when the paint color actually changes, which tells the Drawable framework
     * a redraw is needed; -1 is the fallback when no state in the list matches.
     */
    private boolean updateTextColor(final int[] stateSet) {
        int color = textColor.getColorForState(stateSet, -1);
        if (paint.getColor() != color) {
            paint.setColor(color);
            return true;
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // From here on the intrinsic sizes report the assigned bounds instead of the text-derived
        // ones.
        this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return textColor.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateTextColor(state);
    }

    @Override
    public int getIntrinsicHeight() {
        // -1 is the Drawable convention for having no intrinsic size.
        return bounds.isEmpty() ? -1 : (bounds.bottom - bounds.top);
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.isEmpty() ? -1 : (bounds.right - bounds.left);
    }


    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // The translation moves drawing to the bounds' top-left corner; restoring the saved count
        // undoes it for later drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        if (textPath == null) {
            layout.draw(canvas);
        } else {
            canvas.drawTextOnPath(text.toString(), textPath, 0, 0, paint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return paint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint.getColorFilter() != cf) {
            paint.setColorFilter(cf);
        }
    }
}
