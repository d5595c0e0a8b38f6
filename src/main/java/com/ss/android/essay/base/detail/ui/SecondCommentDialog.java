/*
 * Opens through openForComment or openForReply, which record the parent comment and the reply
 * target, then show the base dialog. Each edit saves a draft, and updateHint restores it.
 * submitComment checks mobile binding, login, length and network, then starts a PostReplyTask
 * whose result comes back through messageHandler to handleMsg.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.view.Gravity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.fetch.PostReplyTask;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.sdk.activity.LoginActivity;
import com.ss.android.sdk.data.CommentItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply dialog for second-level comments. Drafts are kept per target for the life of the dialog,
 * and -1 in replyToId means the reply goes to the parent comment itself.
 */
public class SecondCommentDialog extends CommentDialog {
  /**
   * This is the Robust redirect field read by every overridden method in this class.
   */
  public static ChangeQuickRedirect patchRedirect16;
  /**
   * Maps a target id to its draft text; a null value means the draft was cleared when a post
   * started.
   */
  private Map<Long, String> drafts = new HashMap();
  private long parentCommentId;
  /**
   * Holds the id of the comment being replied to, or -1 when the reply goes to the parent.
   */
  private long replyToId;
  private long replyUserId;
  private CommentListener listener;
  private Context dialogContext;

  public SecondCommentDialog(Context paramContext)
  {
    super(paramContext);
    this.dialogContext = paramContext;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.detail_second_comment_dialog;
  }

  /**
   * The first argument is the parent and must not be null; the second is the optional target. For
   * example, with parent 10 and no target, replyToId is -1 and drafts use key 10. With target 25,
   * drafts use key 25.
   */
  public void openForComment(CommentItem paramCommentItem1, CommentItem paramCommentItem2) {
    if (PatchProxy.isSupport(new Object[]{paramCommentItem1, paramCommentItem2}, this, patchRedirect16, false, 1154, new Class[]{CommentItem.class, CommentItem.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{paramCommentItem1, paramCommentItem2}, this, patchRedirect16, false, 1154, new Class[]{CommentItem.class, CommentItem.class}, void.class);
    } else {
      this.parentCommentId = paramCommentItem1.mId;
      if (paramCommentItem2 != null) {
        this.replyToId = paramCommentItem2.mId;
        this.replyUserId = paramCommentItem2.mUserId;
        super.showForComment(null, paramCommentItem2);
      } else {
        this.replyToId = -1L;
        this.replyUserId = -1L;
        super.showForComment(null, paramCommentItem1);
      }
    }
  }

  /**
   * A null comment is ignored: nothing is shown and the earlier ids stay as they were.
   */
  public void openForReply(long comment_id, CommentItem comment) {
    if (PatchProxy.isSupport(new Object[]{comment_id,comment}, this, patchRedirect16, false, 1155, new Class[]{long.class,CommentItem.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{comment_id,comment}, this, patchRedirect16, false, 1155, new Class[]{long.class,CommentItem.class}, void.class);
    } else if (comment != null) {
      this.parentCommentId = comment_id;
      this.replyToId = comment.mId;
      this.replyUserId = comment.mUserId;
      super.showForComment(null, comment);
    }
  }

  public void setListener(CommentListener paramCommentListener) {
    this.listener = paramCommentListener;
  }

  @Override
  public void submitComment()
  {
    String text;
    long length;
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect16, false, 1156, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect16, false, 1156, new Class[0], void.class);
    }
    else
    {
      // When shouldBindMobile returns true, nothing is posted and no event is logged.
      if (MobileNavigator.shouldBindMobile(this.dialogContext, "second_comment")) {
        return;
      }
      // The event is logged before the login and text checks, so attempts rejected below are
      // counted too.
      AppLogProxy.getInstance().onEvent(this.dialogContext, "comment_detail", "write_confirm", this.parentCommentId, this.replyToId);
      if (!this.userAccount.isLogin()) {
        // When the user is not logged in, the login screen is opened and the typed text stays in
        // the editor.
        Intent localIntent = new Intent(this.dialogContext, LoginActivity.class);
        this.dialogContext.startActivity(localIntent);
        ToastManager.showResource(this.dialogContext, R.string.login_first);
      } else {
        // The text is trimmed first, so blank input counts as empty and is ignored with no
        // message.
        text = commentEditor.getText().toString().trim();
        length = text.length();
        if (length != 0) {
          // The limit applies to the trimmed text: 400 characters pass, 401 get the length toast.
          if (length > 400L) {
            UIUtils.displayToast(this.dialogContext, R.string.comment_exceed_length_limit);
          } else if (!NetworkUtils.isNetworkAvailable(this.dialogContext)) {
            UIUtils.displayToast(this.dialogContext, R.string.ss_comment_error_no_network, Gravity.CENTER);
          } else {
            // drafts are keyed by the reply target, or by the parent comment when there is none
            long cmt_id = this.replyToId == -1L ? this.parentCommentId : this.replyToId;
            // The draft is cleared when the request starts, not when it succeeds, so after a
            // failure this target has no saved draft even though the editor still holds the text.
            this.drafts.put(cmt_id, null);
            // PostReplyTask reports through messageHandler, which lands in handleMsg with code
            // 1009, 1010 or 1070.
            new PostReplyTask(this.dialogContext, this.messageHandler, text, this.parentCommentId, this.replyToId, this.replyUserId).start();
            showPostingDialog();
          }
        }
      }
    }
  }

  @Override
  public void handleMsg(Message msg) {
    if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect16, false, 1157, new Class[]{Message.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect16, false, 1157, new Class[]{Message.class}, void.class);
    }
    else if (isShowing())
      switch (msg.what) {
        // On success both dialogs close before the listener hears of the new comment, and only
        // when the message carries a CommentItem.
        case 1009:
          AppLogProxy.getInstance().onEvent(this.dialogContext, "comment_detail", "second_comment_success", this.parentCommentId, this.replyToId);
          UIUtils.displayToast(this.dialogContext, R.string.ss_post_ok);
          this.postingDialog.dismiss();
          dismiss();
          if ((msg.obj instanceof CommentItem)) {
            CommentItem comment = (CommentItem)msg.obj;
            if (this.listener != null) {
              this.listener.onCommentPosted(comment);
            }
          }
          break;
        // On failure only the posting dialog closes, so the user can retry with the same text.
        case 1010:
          UIUtils.displayToast(this.dialogContext, R.string.ss_post_fail);
          this.postingDialog.dismiss();
          break;
        // On 1070 an anti-spam prompt opens, and CommentDialogCallback either resubmits or
        // dismisses the posting dialog.
        case 1070:
          new AntiSpamActivity(this.dialogContext, new CommentDialogCallback(this)).show();
      }
  }

  @Override
  public void updateHint()
  {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect16, false, 1158, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect16, false, 1158, new Class[0], void.class);
    }
    else {
      // This uses the same key rule as submitComment and afterTextChanged, so drafts are saved and
      // restored under one id.
      long cmtId = this.replyToId == -1L ? this.parentCommentId : this.replyToId;
      String draft = (String)this.drafts.get(Long.valueOf(cmtId));
      // An empty or missing draft clears the editor, so text typed for another target does not
      // carry over.
      if (!StringUtils.isEmpty(draft)) {
        this.commentEditor.setText(draft);
        // This puts the cursor at the end of the restored draft.
        this.commentEditor.setSelection(draft.length());
      } else {
        this.commentEditor.setText("");
      }
      // The hint is chosen in order: an explicit hint, then the reply-to name, then the default
      // share hint.
      if (this.hint != null) {
        this.commentEditor.setHint(this.hint);
      } else if (this.replyUserName != null) {
        this.commentEditor.setHint(this.dialogContext.getString(R.string.reply_to, new Object[] { this.replyUserName }));
      } else {
        this.commentEditor.setHint(this.dialogContext.getString(R.string.ss_share_hint));
      }
    }
  }

  @Override
  public void afterTextChanged(Editable paramEditable) {
    if (PatchProxy.isSupport(new Object[]{paramEditable}, this, patchRedirect16, false, 1159, new Class[]{Editable.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{paramEditable}, this, patchRedirect16, false, 1159, new Class[]{Editable.class}, void.class);
    } else {
      super.afterTextChanged(paramEditable);
      long cmtId = this.replyToId == -1L ? this.parentCommentId : this.replyToId;
      // Each edit overwrites the draft for the current key, including with empty text, after the
      // base class has handled the change.
      this.drafts.put(Long.valueOf(cmtId), paramEditable.toString());
    }
  }
}
