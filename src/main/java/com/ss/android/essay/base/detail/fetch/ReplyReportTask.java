/*
 * Posts a comment id and a reply id to SpipeData.URL_DIGG_REPLY on its own thread and turns the
 * server's message field into one Handler message. The error code travels as the message object,
 * not in arg1.
 */
package com.ss.android.essay.base.detail.fetch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.JsonResponseThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Sends the digg of a reply to a comment; any non-empty response yields 1068 for spam, 1011 for success or
 * 1004 otherwise, and errors yield 1012.
 */
public class ReplyReportTask extends JsonResponseThread
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private CommentItem comment;
  private Context context;
  private Handler handler;
  private long commentId;

  public ReplyReportTask(Context context, Handler handler, long commentId, CommentItem comment)
  {
    this.context = context;
    this.comment = comment;
    this.handler = handler;
    this.commentId = commentId;
  }

  @Override
  public void run()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 806, new Class[0], Void.TYPE);
      return;
    }
    int errorCode;
    try
    {
      errorCode = 18;
      List<BasicNameValuePair> params = new ArrayList<>();
      params.add(new BasicNameValuePair("id", String.valueOf(this.commentId)));
      // The reply id comes from the stored CommentItem; a null item throws here and ends in 1012
      // with the mapped code.
      params.add(new BasicNameValuePair("reply_id", String.valueOf(this.comment.mId)));
      String response = NetworkUtils.executePost(8192, SpipeData.URL_DIGG_REPLY, params);
      if ((response != null) && (response.length() != 0))
      {
        JSONObject json = new JSONObject(response);
        int what = "spam".equals(json.optString("message")) ? 1068
            : "success".equals(json.optString("message")) ? 1011 : 1004;
        // With a null handler the result is dropped without any message; the same check guards the
        // error message below.
        if (this.handler != null)
        {
          Message resultMessage = this.handler.obtainMessage(what, Integer.valueOf(18));
          this.handler.sendMessage(resultMessage);
        }
        // Returning here keeps a non-empty response from also sending 1012.
        return;
      }
    }
    catch (Throwable throwable)
    {
      errorCode = AppUtil.getErrorCode(this.context, throwable);
    }
    // Reached for an empty response, carrying 18, or after an exception, carrying the code from
    // AppUtil.getErrorCode.
    if (this.handler != null)
    {
      Message errorMessage = this.handler.obtainMessage(1012, Integer.valueOf(errorCode));
      this.handler.sendMessage(errorMessage);
    }
  }
}
