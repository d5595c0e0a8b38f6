/*
 * FrameLayout that reports soft keyboard events to an ImeEventListener. Each size change, as when
 * the keyboard resizes the window, is posted as a KeyboardVisibilityTask carrying the old and new
 * height. A back key press completed before the input method sees it is posted as an
 * ImeDismissTask. Both tasks run later through the WeakHandler, whose handleMsg ignores messages,
 * and getWindowHeight gives the default display's height.
 */
package com.ss.android.essay.base.widget;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImeFrameLayout extends FrameLayout implements WeakHandler.IHandler {

    public static ChangeQuickRedirect patchRedirect;

	public interface ImeEventListener {

		void onImeShown();

		void onImeHidden();

		void onImeBack();

	}

	ImeEventListener listener;

	public ImeFrameLayout(Context context) {
		super(context);
	}

	public ImeFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImeFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnImeEventListener(ImeEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Posting through this handler defers each task until after the current size change or key
	 * dispatch has returned.
	 */
	private WeakHandler handler = new WeakHandler(this);

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 4623, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, patchRedirect, false, 4623, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
		super.onSizeChanged(w, h, oldw, oldh);
		if (Logger.debug()) {
			String msg = String.format("h-oldh=%d,     (w=%d, h=%d, oldw=%d, oldh=%d)", h - oldh, w, h, oldw, oldh);
			Logger.d("ImeFrameLayout", msg);
		}
		// With no listener, size changes are only logged and no task is queued.
		if (listener != null) {
			handler.post(new KeyboardVisibilityTask(this, oldh, h));
		}
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 4624, new Class[]{KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 4624, new Class[]{KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
		if (Logger.debug()) {
			Logger.d("ImeFrameLayout", "dispatchKeyEventPreIme(" + event + ")");
		}
		// Back presses follow the key-tracking pattern. Only the first ACTION_DOWN (repeat count
		// 0) starts tracking and is consumed. Only an uncanceled ACTION_UP of the tracked press
		// queues the dismiss task. Repeats, other keys, or a null dispatcher state fall through to
		// default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState state = getKeyDispatcherState();
			if (state != null) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					state.startTracking(event, this);
					// Returning true keeps the key from reaching the input method.
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event)) {
					handler.post(new ImeDismissTask(this));
					return true;
				}
			}
		}

		return super.dispatchKeyEventPreIme(event);
	}

	final int getWindowHeight() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4625, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4625, new Class[0], Integer.TYPE)).intValue();
        }
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		// Gives the full default display height in pixels, not this view's own height.
		return wm.getDefaultDisplay().getHeight();
	}

	/**
	 * Messages are ignored; the handler is used only to post runnables.
	 */
	@Override
	public void handleMsg(Message msg) {

	}

}
