/*
 * Drives a list footer through its states by toggling child views found under the root view:
 * hidden, loading, error with retry, a "more" entry, and an empty "sofa" view. The state field
 * holds a code for what is shown (1 hidden, 2 error, 3 more, 4 sofa, 6 loading). Every show method
 * except showError returns early when its code is already set. Both the retry button and the more
 * entry lead to the abstract onRetry, which subclasses implement. errorShown becomes true in
 * showError and is cleared by every other state change.
 */
package com.ss.android.essay.base.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

/**
 * 控制加载列表时的各种状态：加载中、出错、出错重试、更多等。
 */
public abstract class LoadStateController {

    public static ChangeQuickRedirect patchRedirect;

	/**
	 * Starts at 0, which matches no state code, so the first call of any show method applies its
	 * changes.
	 */
	protected int state = 0;
	protected boolean errorShown;

	protected View rootView;
	protected View loadingView;
	protected TextView messageView;
	protected Button retryButton;
	protected View altView;
	protected TextView moreView;
	public View sofaView;
	public final View footerTopDivider;
    public final View footerBottomDivider;

	/**
	 * The loading, message, retry, alt and more views must exist in the root's layout because they
	 * are used without null checks; the sofa view and the two dividers may be absent.
	 */
	public LoadStateController(View root) {
		rootView = root;
		loadingView = rootView.findViewById(R.id.ss_loading);
		messageView = (TextView) rootView.findViewById(R.id.ss_text);
		retryButton = (Button) rootView.findViewById(R.id.ss_retry);
		// Both listeners are bound once here and call onRetry on this controller.
		retryButton.setOnClickListener(new RetryClickListener(this));
		altView = rootView.findViewById(R.id.ss_alt_view);
		moreView = (TextView) rootView.findViewById(R.id.ss_more);
		moreView.setOnClickListener(new MoreClickListener(this));
		sofaView = rootView.findViewById(R.id.ss_sofa);
		footerTopDivider = rootView.findViewById(R.id.ss_footer_top_divider);
        footerBottomDivider = rootView.findViewById(R.id.ss_footer_bottom_divider);
	}

	abstract public void onRetry();

	public boolean isErrorShown() {
		return errorShown;
	}

	/** Whether the loading state (showLoading) is the one shown. */
	public boolean isLoading() {
		return state == 6;
	}

	public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4661, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4661, new Class[0], Void.TYPE);
        } else if (state != 1) {
            state = 1;
            // Only the root is hidden; child views keep their current visibility.
            rootView.setVisibility(View.GONE);
            errorShown = false;
        }
    }
	
	/**
	 * Shared by the non-empty states: hides the sofa and shows both dividers, skipping any of
	 * these views the layout lacks.
	 */
	public void showDividers() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4662, new Class[0], Void.TYPE);
            return;
        }
        if (sofaView != null) {
			sofaView.setVisibility(View.GONE);
		}
		if (footerTopDivider != null) {
			footerTopDivider.setVisibility(View.VISIBLE);
		}
		if (footerBottomDivider != null) {
			footerBottomDivider.setVisibility(View.VISIBLE);
		}
	}

	public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4663, new Class[0], Void.TYPE);
        } else if (state != 6) {
            state = 6;
            rootView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
            altView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.GONE);
            messageView.setText(R.string.ss_loading);
            showDividers();
            errorShown = false;
        }
    }

	/**
	 * showNoConnection, showNetworkError, showTimeout and showUnknownError only pick the message
	 * resource passed to showError.
	 */
	public void showNoConnection() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4664, new Class[0], Void.TYPE);
        } else {
            showError(R.string.ss_error_no_connections);
        }
    }

	public void showNetworkError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4665, new Class[0], Void.TYPE);
        } else {
            showError(R.string.ss_error_network_error);
        }
    }

	public void showTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4666, new Class[0], Void.TYPE);
        } else {
            showError(R.string.ss_error_network_timeout);
        }
    }

	public void showUnknownError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4667, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4667, new Class[0], Void.TYPE);
        } else {
            showError(R.string.ss_error_unknown);
        }
    }

	public void showError(int resid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resid)}, this, patchRedirect, false, 4668, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resid)}, this, patchRedirect, false, 4668, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // There is no state check here, so each call replaces the message even while an error is
        // already shown, for example a timeout message after a network error.
        state = 2;
		messageView.setText(resid);
		rootView.setVisibility(View.VISIBLE);
		moreView.setVisibility(View.GONE);
		altView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		retryButton.setVisibility(View.VISIBLE);
		showDividers();
		errorShown = true;
	}

	public void showMore() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4669, new Class[0], Void.TYPE);
        } else if (state != 3) {
            state = 3;
            rootView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.VISIBLE);
			// Only altView is hidden; loadingView and retryButton keep their last visibility.
			altView.setVisibility(View.GONE);
			showDividers();
			errorShown = false;
        }
    }

	public void showSofa() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 4673, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 4673, new Class[0], Void.TYPE);
        } else if (state != 4) {
            // The sofa state is the only one that hides the dividers, and it shows the sofa view
            // instead when the layout has one.
            state = 4;
            rootView.setVisibility(View.VISIBLE);
			moreView.setVisibility(View.GONE);
			altView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			retryButton.setVisibility(View.GONE);
			if (sofaView != null) {
				sofaView.setVisibility(View.VISIBLE);
			}
			if (footerTopDivider != null) {
				footerTopDivider.setVisibility(View.GONE);
			}
            if (footerBottomDivider != null) {
                footerBottomDivider.setVisibility(View.GONE);
            }
            errorShown = false;
        }
	}

}
