/*
 * Movement method for TextViews with ClickableSpan links that decides whether a touch is a link
 * click, a click on the parent view, or a long press on the parent. ACTION_DOWN records
 * lastClickTime and either selects the link under the finger or clears the selection. ACTION_UP
 * compares the time since then with 500 ms to click the link, or to perform a click or long click
 * on the parent. getInstance hands out one shared instance, so lastClickTime is shared by every
 * TextView using it.
 */
package com.ss.android.essay.base.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 防止文本链接点击,被父控件点击拦截
 * <ul>
 * <li>防止点击文本链接的时候,父控件的点击事件会被触发
 * <li>文本链接被点击时,有选中效果
 * </ul>
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {
    
    public static ChangeQuickRedirect patchRedirect;

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static LinkTouchMovementMethod instance;

	/**
	 * Time of the last ACTION_DOWN in ms; it stays 0 until the first press, and the parent
	 * long-press check relies on that.
	 */
	private long lastClickTime = 0;

	public static MovementMethod getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 4577, new Class[0], MovementMethod.class)) {
            return (MovementMethod) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 4577, new Class[0], MovementMethod.class);
        }

		if (instance == null) {
			instance = new LinkTouchMovementMethod();
		}
		return instance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{widget, buffer, event}, this, patchRedirect, false, 4578, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{widget, buffer, event}, this, patchRedirect, false, 4578, new Class[]{TextView.class, Spannable.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }

		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			// Maps the touch into layout coordinates by removing padding and adding scroll: a
			// touch at x=50 with 10 px total left padding and scrollX 0 becomes x=40.
			int x = (int) event.getX();
			int y = (int) event.getY();
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			// A zero-length range off..off returns the spans that cover that character offset;
			// only the first one is used.
			ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
			if (links.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
                    // The link fires only when released within 500 ms of the down; a longer hold
                    // selects the link but does not click it.
                    if ((System.currentTimeMillis() - lastClickTime) < 500L) {
                        //被点击
                        links[0].onClick(widget);
                    }
				} else if (action == MotionEvent.ACTION_DOWN) {
                    //被按住
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
                    lastClickTime = System.currentTimeMillis();
				}
				// Both down and up on a link are consumed, so neither Touch nor the parent handles
				// them.
				return true;
			} else {
                //未点中链接
				Selection.removeSelection(buffer);

				if (action == MotionEvent.ACTION_UP) {
					ViewParent parent = widget.getParent();
					if (parent instanceof View) {
                        // A hold longer than 500 ms counts as a long press: down at 1000 ms and up
                        // at 1700 ms gives 700, so performLongClick runs, while up at 1300 ms
                        // gives 300, so performClick runs; exactly 500 counts as a click.
                        if(lastClickTime > 0L &&
                                (System.currentTimeMillis() - lastClickTime) > 500L) {
                            //在父控件被长按
                            ((View) parent).performLongClick();
                        } else {
                            //在父控件被点击
                            ((View) parent).performClick();
                        }
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
                    //在父控件被按住 记录时间点
                    lastClickTime = System.currentTimeMillis();
                }
			}
		}
		// Moves, other actions and touches outside links go to Touch for scrolling, and its result
		// is returned.
		return Touch.onTouchEvent(widget, buffer, event);
	}
}
