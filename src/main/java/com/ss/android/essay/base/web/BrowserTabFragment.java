/*
 * A fragment built on TitleBarDelegate that supplies a WebViewBridge, made from its own context,
 * as its web controller; onActivityCreated only defers to the parent.
 */
package com.ss.android.essay.base.web;

import android.os.Bundle;

import com.ss.android.essay.base.web.bridge.WebViewBridge;
import com.ss.android.essay.module.web.TitleBarDelegate;
import com.ss.android.essay.module.web.WebJsBridge;

public class BrowserTabFragment extends TitleBarDelegate {
  @Override
  public WebJsBridge createWebController() {
    return new WebViewBridge(getContext());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

}
