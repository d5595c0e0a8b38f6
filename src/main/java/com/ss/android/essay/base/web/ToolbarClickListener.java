/*
 * Dispatches toolbar clicks by view id to the owning BrowserToolbarFragment, which shares this one
 * instance across all seven buttons. The font button opens the size panel, done closes it, and the
 * three size buttons pick a size. Clicks with any other id are ignored.
 */
package com.ss.android.essay.base.web;

import android.view.View;

import com.ss.android.essay.base.R;

/**
 * 工具栏点击分发器
 */
public class ToolbarClickListener implements View.OnClickListener {
  final BrowserToolbarFragment owner;

  ToolbarClickListener(BrowserToolbarFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.ibtn_refresh) {
      owner.reloadPage();
    } else if (id == R.id.ibtn_share) {
      owner.shareCurrentPage();
    } else if (id == R.id.ibtn_font) {
      owner.toggleFontSizeBar(true);
    } else if (id == R.id.btn_done) {
      owner.toggleFontSizeBar(false);
    } else if (id == R.id.btn_small) {
      owner.selectSmallFont();
    } else if (id == R.id.btn_middle) {
      owner.selectMiddleFont();
    } else if (id == R.id.btn_large) {
      owner.selectLargeFont();
    }
  }
}
