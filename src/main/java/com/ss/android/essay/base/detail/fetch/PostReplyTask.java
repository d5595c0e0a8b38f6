/*
 * Posts a reply to a comment on a background thread and reports the outcome to a Handler by
 * message code. The form carries the content and comment id, plus the replied-to comment and user
 * ids when a reply user is given. The server's message field selects 1009 with the parsed
 * CommentItem, 1070 for spam or 1010 with an error code in arg1. An empty response, an unknown
 * message or an exception also end in 1010.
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

import org.json.JSONObject;

public class PostReplyTask extends JsonResponseThread
{
  public static ChangeQuickRedirect changeQuickRedirect;
  private Context context;
  private Handler handler;
  private String content;
  private long commentId;
  private long replyCommentId;
  private long replyUserId;

  public PostReplyTask(Context context, Handler handler, String content, long commentId, long replyCommentId, long replyUserId)
  {
    this.context = context;
    this.replyUserId = replyUserId;
    this.handler = handler;
    this.content = content;
    this.commentId = commentId;
    this.replyCommentId = replyCommentId;
  }

  @Override
  public void run()
  {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], Void.TYPE))
    {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 797, new Class[0], Void.TYPE);
      return;
    }
    String url = SpipeData.URL_CREATE_REPLY;
    ArrayList<BasicNameValuePair> params = new ArrayList<>();
    params.add(new BasicNameValuePair("content", this.content));
    params.add(new BasicNameValuePair("id", String.valueOf(this.commentId)));
    // The reply target fields are sent only when the reply user id is positive; otherwise the post
    // carries content and id alone.
    if ((this.replyUserId > 0L) && (this.replyUserId > 0L))
    {
      params.add(new BasicNameValuePair("reply_comment_id", String.valueOf(this.replyCommentId)));
      params.add(new BasicNameValuePair("reply_user_id", String.valueOf(this.replyUserId)));
    }
    int errorCode = 18;
    try
    {
      String response = NetworkUtils.executePost(1024, url, params);
      if ((response != null) && (response.length() != 0))
      {
        JSONObject json = new JSONObject(response);
        String status = json.getString("message");
        // An "error" message reports code 18 in arg1, the same value as the fallback for an empty
        // response.
        if ("error".equals(status))
        {
          Message errorMessage = this.handler.obtainMessage(1010);
          errorMessage.arg1 = 18;
          this.handler.sendMessage(errorMessage);
          return;
        }
        if ("success".equals(status))
        {
          // getJSONObject throws when data is missing, which lands in the catch and ends in 1010
          // with the mapped code; a data object without "comment" passes null to
          // extractFieldsFromReplyList.
          JSONObject data = json.getJSONObject("data");
          JSONObject commentJson = data == null ? null : data.optJSONObject("comment");
          CommentItem comment = new CommentItem();
          comment.extractFieldsFromReplyList(commentJson);
          Message successMessage = this.handler.obtainMessage(1009, comment);
          successMessage.obj = comment;
          this.handler.sendMessage(successMessage);
          return;
        }
        if ("spam".equals(status))
        {
          Message spamMessage = this.handler.obtainMessage(1070);
          this.handler.sendMessage(spamMessage);
          return;
        }
      }
    }
    catch (Throwable throwable)
    {
      // The mapped exception code goes into arg1; 18 remains for empty responses and unrecognized
      // messages.
      errorCode = AppUtil.getErrorCode(this.context, throwable);
    }
    Message message = this.handler.obtainMessage(1010);
    message.arg1 = errorCode;
    this.handler.sendMessage(message);
  }
}
