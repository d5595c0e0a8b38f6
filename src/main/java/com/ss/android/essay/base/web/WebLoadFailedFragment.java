/*
 * Adds a load-failed panel over the browser view on top of BrowserStateFragment. When offline, the
 * panel and its text are shown and the browser view is removed; when online, the reverse happens.
 * retryLoad reloads the page and spins the retry icon only if the network is available, and
 * otherwise shows a no-network toast. Network change callbacks stop the spin and refresh the
 * panel. Night mode recolors the panel background and text.
 */
package com.ss.android.essay.base.web;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;

public class WebLoadFailedFragment extends BrowserStateFragment {

  private View loadFailedView;
  private TextView loadFailedText;
  private ImageView retryButton;
  private Animation retryAnimation;
  private View browserView;

  private View.OnClickListener retryClickListener = new RetryClickListener2(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    loadFailedView = view.findViewById(R.id.view_load_failed);
    loadFailedText = (TextView) view.findViewById(R.id.tv_load_failed);
    // The retry view is cast to ImageButton but kept in an ImageView field; the null check below
    // lets layouts without it skip the listener.
    retryButton = (ImageButton) view.findViewById(R.id.ibtn_retry);
    browserView = view.findViewById(R.id.browser_view);
    retryAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh);

    if (null != retryButton) {
      retryButton.setOnClickListener(retryClickListener);
    }

    // Sets the initial panel state right after the views are bound, from the network state at
    // creation time.
    updateNetworkView(NetworkUtils.isNetworkAvailable(getActivity()));

    return view;
  }

  public void updateNetworkView(boolean netWorkOn) {

    // A null loadFailedView means views are not bound yet; loadFailedText and browserView are then
    // assumed present whenever it is.
    if (null == loadFailedView) {
      return;
    }

    if (netWorkOn) {
      loadFailedView.setVisibility(View.GONE);
      // INVISIBLE rather than GONE, so the text keeps its layout space.
      loadFailedText.setVisibility(View.INVISIBLE);
      browserView.setVisibility(View.VISIBLE);
    } else {
      loadFailedView.setVisibility(View.VISIBLE);
      loadFailedText.setVisibility(View.VISIBLE);
      browserView.setVisibility(View.GONE);
    }
  }

  void retryLoad() {
    if (NetworkUtils.isNetworkAvailable(getActivity())) {
      startRetryAnimation(true);
      reloadPage();
    } else {
      UIUtils.displayToast(getActivity(), R.string.no_network);
    }
  }

  public void startRetryAnimation(boolean isRetry) {
    if (retryButton == null) {
      return;
    }
    if (isRetry) {
      retryButton.startAnimation(retryAnimation);
      // The failure text is hidden while the icon spins, and it reappears only when
      // updateNetworkView runs again offline.
      loadFailedText.setVisibility(View.INVISIBLE);
    } else {
      retryButton.clearAnimation();
    }
  }

  @Override
  public void onNetworkChanged(boolean netWorkOn) {
    // Any network change ends a running retry spin.
    startRetryAnimation(false);
    if (netWorkOn) {
      // A reported connection is re-checked against the actual network state before the browser
      // view is shown.
      updateNetworkView(NetworkUtils.isNetworkAvailable(getActivity()));
    } else {
      updateNetworkView(false);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_tab_browser;
  }

  @Override
  public void applyNightMode() {
    super.applyNightMode();

    Resources resources = getResources();

    int textColor = nightMode ?
        R.color.default_text_color_in_night_mode :
        R.color.bg_browser_font_size_nofoucus_day;
    int background = nightMode ? R.color.main_bg_night : R.color.transparent;

    // Uses the views bound in onCreateView directly, so this must run after onCreateView.
    loadFailedView.setBackgroundColor(resources.getColor(background));
    loadFailedText.setTextColor(resources.getColor(textColor));
  }
}
