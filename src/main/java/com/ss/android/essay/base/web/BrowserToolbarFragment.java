/*
 * Adds a bottom toolbar to the web page fragment with refresh, share and a font-size panel
 * offering small, middle and large buttons. A single ToolbarClickListener receives every button
 * click and calls back into the package-private methods here. Font choice and day/night mode reach
 * the page through saveAppSetting, which sends an "app_setting_change" event over jsBridge. The
 * bottom bar is hidden when the network is off or when adFrom is 1. The fragment listens on the
 * default EventBus only between onResume and onPause, and a CommentPostEvent opens the share
 * dialog.
 */
package com.ss.android.essay.base.web;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.BaseEvent;
import com.ss.android.essay.base.preview.CommentPostEvent;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.sheet.ShareLauncher;
import com.ss.android.sdk.data.ShareContent;
import com.ss.android.sdk.data.ShareInfo;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowserToolbarFragment extends LoadFailedBrowserFragment {

  private int fontSize = 1; // 字体，0:小 1:中 2:大
  private int adFrom;       // 广告来源，为1时不显示底栏

  private Button smallFontButton;
  private Button middleFontButton;
  private Button largeFontButton;
  private ImageButton refreshButton;
  private ImageButton shareButton;
  private ImageButton fontButton;
  private Button doneButton;
  private TextView textSizeView;
  private ImageView iconView;
  private View fontSizeDivider;
  private View bottomBar;
  private View fontSizeBar;
  private View.OnClickListener clickListener = new ToolbarClickListener(this);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // getArguments() must be non-null here; a missing key yields 0, so the bar shows while online.
    adFrom = getArguments().getInt("bundle_app_ad_from", 0);
    View view = super.onCreateView(inflater, container, savedInstanceState);

    refreshButton = (ImageButton) view.findViewById(R.id.ibtn_refresh);
    shareButton = (ImageButton) view.findViewById(R.id.ibtn_share);
    fontButton = (ImageButton) view.findViewById(R.id.ibtn_font);
    bottomBar = view.findViewById(R.id.ll_bottombar);
    fontSizeBar = view.findViewById(R.id.view_fontsize);
    smallFontButton = (Button) view.findViewById(R.id.btn_small);
    middleFontButton = (Button) view.findViewById(R.id.btn_middle);
    largeFontButton = (Button) view.findViewById(R.id.btn_large);
    doneButton = (Button) view.findViewById(R.id.btn_done);
    textSizeView = (TextView) view.findViewById(R.id.tv_textsize);
    iconView = (ImageView) view.findViewById(R.id.iv_icon);
    fontSizeDivider = view.findViewById(R.id.divider_fontsize);

    refreshButton.setOnClickListener(clickListener);
    shareButton.setOnClickListener(clickListener);
    fontButton.setOnClickListener(clickListener);
    smallFontButton.setOnClickListener(clickListener);
    middleFontButton.setOnClickListener(clickListener);
    largeFontButton.setOnClickListener(clickListener);
    doneButton.setOnClickListener(clickListener);

    // Initial selection matches the default fontSize of 1, the middle size.
    smallFontButton.setSelected(false);
    middleFontButton.setSelected(true);
    largeFontButton.setSelected(false);

    // Called after bottomBar is bound, because the override returns early while bottomBar is null.
    updateLoadFailedView(NetworkUtils.isNetworkAvailable(getActivity()));

    return view;
  }

  @Override
  public void applyNightMode() {
    super.applyNightMode();

    // Re-sends the last stored font size together with the new mode: 0 for night, 1 for day.
    saveAppSetting(nightMode ? 0 : 1, fontSize);

    Resources resources = getResources();

    int barBackground = R.color.bg_browser_bottom_bar_day;
    int fontSizeBackground = R.color.bg_browser_bottom_bar_day;
    int textColor = R.color.bg_browser_text_day;
    int textSizeIconId = R.drawable.ic_word;
    int sepratorColor = R.color.bg_row_border;
    int textSizeTextColor = R.drawable.bg_fontsize_text_day_selector;
    int sizeLeftDrawable = R.drawable.bg_fontsize_left_day_selector;
    int sizeMidDrawable = R.drawable.bg_fontsize_middle_day_selector;
    int sizeRightDrawable = R.drawable.bg_fontsize_right_day_selector;

    bottomBar.setBackgroundColor(resources.getColor(barBackground));
    fontSizeBar.setBackgroundColor(resources.getColor(fontSizeBackground));
    doneButton.setTextColor(resources.getColor(textColor));
    textSizeView.setTextColor(resources.getColor(textColor));
    iconView.setImageResource(textSizeIconId);
    fontSizeDivider.setBackgroundColor(resources.getColor(sepratorColor));

    // A color state list, so the size button marked selected by the select methods takes its
    // selected color.
    smallFontButton.setTextColor(resources.getColorStateList(textSizeTextColor));
    middleFontButton.setTextColor(resources.getColorStateList(textSizeTextColor));
    largeFontButton.setTextColor(resources.getColorStateList(textSizeTextColor));

    smallFontButton.setBackgroundResource(sizeLeftDrawable);
    middleFontButton.setBackgroundResource(sizeMidDrawable);
    largeFontButton.setBackgroundResource(sizeRightDrawable);
  }

  /**
   * True only when adFrom equals 1; every caller hides the bottom bar in that case.
   */
  private boolean isNetworkOn(int adFrom) {
    return adFrom == 1;
  }

  public void shareCurrentPage() {

    // The click is logged before the bridge check, so it is counted even when no dialog opens.
    AppLogProxy.getInstance().onEvent(getActivity(), "", "click_share");
    // A null jsBridge also fails the instanceof test; the null check only makes that explicit.
    if (jsBridge == null || !(jsBridge instanceof AppAdJsBridge)) {
      return;
    }
    ShareInfo initData = null;
    // Share data comes from the bridge first; if it gives null, the page title and URL are used
    // instead.
    initData = ((AppAdJsBridge) jsBridge).handleLoginResult();
    if (initData == null) {
      initData = new ShareContent(webView.getTitle(), "", null,
          webView.getUrl(), false);
    }
    MoreActionDialog dialog = new MoreActionDialog(getActivity(),
        R.style.more_action_dialog);
    dialog.setActionListener(null);
    ShareLauncher shareLauncher = new ShareLauncher(getActivity(), initData, "");
    shareLauncher.showDialog(dialog);
  }

  final void toggleFontSizeBar(boolean isShow) {
    if (isShow) {
      // Only opening the panel is logged; closing it through the done button is not.
      AppLogProxy.getInstance().onEvent(getActivity(), "", "change_word_size");
      fontSizeBar.setVisibility(View.VISIBLE);
    } else {
      fontSizeBar.setVisibility(View.GONE);
    }
  }

  /**
   * Each of the three select methods marks one button and sends its size (0, 1 or 2) with the
   * current mode. The fontSize field changes only if saveAppSetting actually sends.
   */
  final void selectSmallFont() {
    AppLogProxy.getInstance().onEvent(getActivity(), "", "change_word_smallsize");
    smallFontButton.setSelected(true);
    middleFontButton.setSelected(false);
    largeFontButton.setSelected(false);

    saveAppSetting(nightMode ? 0 : 1, 0);
  }

  final void selectMiddleFont() {
    AppLogProxy.getInstance().onEvent(getActivity(), "", "change_word_standard");
    smallFontButton.setSelected(false);
    middleFontButton.setSelected(true);
    largeFontButton.setSelected(false);

    saveAppSetting(nightMode ? 0 : 1, 1);
  }

  final void selectLargeFont() {
    AppLogProxy.getInstance().onEvent(getActivity(), "", "change_word_largesize");
    smallFontButton.setSelected(false);
    middleFontButton.setSelected(false);
    largeFontButton.setSelected(true);

    saveAppSetting(nightMode ? 0 : 1, 2);
  }

  @Override
  public void updateLoadFailedView(boolean netWorkOn) {
    super.updateLoadFailedView(netWorkOn);
    if (bottomBar == null) {
      return;
    }
    if (netWorkOn) {
      bottomBar.setVisibility(isNetworkOn(adFrom) ? View.GONE : View.VISIBLE);
    } else {
      // 断网时不显示底栏
      bottomBar.setVisibility(View.GONE);
    }
  }

  /**
   * Does nothing when the view is no longer valid or no bridge exists; in those cases the fontSize
   * field keeps its old value. For example, selectLargeFont in day mode sends
   * {"day_mode":1,"font_size":2}.
   */
  public void saveAppSetting(int dayMode, int fontSize) {
    // day_mode: 0-夜间, 1-日间
    // font_size: 0-小字体, 1-中字体, 2-大字体

    if (!isViewValid()) {
      return;
    }

    if (jsBridge == null) {
      return;
    }

    try {
      JSONObject json = new JSONObject();
      json.put("day_mode", dayMode);
      json.put("font_size", fontSize);

      jsBridge.sendEvent("app_setting_change", json);
      // Stored only after sendEvent returns, so applyNightMode later re-sends the size the page
      // last received.
      this.fontSize = fontSize;
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.simple_browser_fragment;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The check prevents a second registration, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * EventBus delivers BaseEvent posts here while the fragment is resumed; only CommentPostEvent
   * triggers sharing, and other subtypes are ignored.
   */
  public void onEvent(BaseEvent event) {
    if (event instanceof CommentPostEvent) {
      shareCurrentPage();
    }
  }

  /**
   * Hides the whole bottomBar, not the fontSizeBar panel.
   */
  public void hideFontSizeBar() {
    bottomBar.setVisibility(View.GONE);
  }

  /**
   * Applies the same adFrom rule as the online branch of updateLoadFailedView, without looking at
   * the network state.
   */
  public void toggleFontSizeBarByAd() {
    if (isNetworkOn(adFrom)) {
      bottomBar.setVisibility(View.GONE);
    } else {
      bottomBar.setVisibility(View.VISIBLE);
    }
  }
}
