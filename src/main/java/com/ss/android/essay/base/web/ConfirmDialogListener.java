/*
 * A dialog click handler that, for whichever button is pressed, runs the owning AppAdJsBridge's
 * CancelAdDownloadTask asynchronously, with the stored JSON as its only argument and the bridge's
 * referenced context. Any exception thrown while starting the task is caught and printed.
 */
package com.ss.android.essay.base.web;

import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.common.utility.concurrent.AsyncTaskUtils;

import org.json.JSONObject;

/**
 * 确认对话框监听器
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {
  final AppAdJsBridge owner;
  final JSONObject json;

  ConfirmDialogListener(AppAdJsBridge owner, JSONObject json) {
    this.owner = owner;
    this.json = json;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    try {
      AsyncTaskUtils.executeAsyncTask(owner.new CancelAdDownloadTask((Context) owner.contextRef.get()), new JSONObject[]{json});
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
