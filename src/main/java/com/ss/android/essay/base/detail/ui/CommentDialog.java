/*
 * A dialog anchored to the bottom of the screen collects a comment or a reply. It checks login,
 * length and network, posts the text with PostCommentTask and handles the result on a WeakHandler.
 * Callers open it through showForItem, showForReply or showForComment, which store the target
 * item, reply id, reply user name and replied comment in fields that updateHint and submitComment
 * read later. onCreate must run first, because it binds the editor and submit button and creates
 * messageHandler. handleMsg receives the post result, closes the loading dialog and shows a toast,
 * and on success posts the new CommentItem on the default EventBus with a short chain of replied
 * comments when one is set.
 */
package com.ss.android.essay.base.detail.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ss.android.common.util.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.base.widget.ImeFrameLayout;
import com.ss.android.essay.base.widget.LoadingDialog;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.PostCommentTask;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

/**
 * The dialog is its own text watcher, IME listener and handler callback, so one instance owns the
 * editor, keyboard and post-result events.
 */
public class CommentDialog extends BaseDialog implements TextWatcher, ImeFrameLayout.ImeEventListener, WeakHandler.IHandler {
    /**
     * The PatchProxy.isSupport checks at the top of the methods below read this field; when one
     * reports support, accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    protected Context context;
    protected EditText commentEditor;
    private TextView submitButton;
    /**
     * When non-null, this takes priority over the reply-to hint and the default hint in
     * updateHint.
     */
    protected String hint;
    protected SpipeItem item;
    /**
     * Id of the comment being answered, passed as the last argument of PostCommentTask;
     * showForItem sets it to 0 for a comment on the item itself.
     */
    protected long replyId;
    protected String replyUserName;
    /**
     * Set only by showForComment; handleMsg copies it and its reply chain into the posted result,
     * and submitComment reads its group id when item is null.
     */
    protected CommentItem replyComment;
    protected SpipeData userAccount;
    /**
     * Created lazily by showPostingDialog and reused for every later post.
     */
    protected LoadingDialog postingDialog;
    /**
     * Created in onCreate and handed to each PostCommentTask, which reports back through it to
     * handleMsg.
     */
    protected WeakHandler messageHandler;

    public CommentDialog(Context context) {
        super(context, R.style.detail_comment_dialog);
        this.context = context;
    }

    /**
     * onCreate calls this to pick the content view; an override must still provide root_view,
     * comment_editor and submit_btn, or bindViews fails.
     */
    public int getLayoutId() {
        return R.layout.old_detail_comment_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 1140, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 1140, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // -1 is MATCH_PARENT width, -2 is WRAP_CONTENT height and 80 is Gravity.BOTTOM, so the
        // dialog spans the screen width along the bottom edge.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(80);
        setCanceledOnTouchOutside(true);
        // This must exist before any post, since submitComment passes it to PostCommentTask.
        this.messageHandler = new WeakHandler(this);
        this.userAccount = SpipeData.getInstance();
        // This runs after setContentView, because findViewById needs the inflated layout.
        bindViews();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1141, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1141, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Refreshing on each start means every show reflects the target set by the latest showFor
        // call and opens with an empty editor.
        updateHint();
    }

    /**
     * The hint is chosen in order: an explicit hint, then reply-to with replyUserName, then the
     * default share hint. After showForItem, replyUserName is null, so the default hint shows
     * unless hint is set.
     */
    public void updateHint() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1142, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1142, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the text fires afterTextChanged, which returns the submit button to its
        // empty-text colour.
        this.commentEditor.setText(null);
        if (this.hint != null) {
            this.commentEditor.setHint(this.hint);
        } else if (this.replyUserName != null) {
            this.commentEditor.setHint(this.context.getString(R.string.reply_to, new Object[]{this.replyUserName}));
        } else {
            this.commentEditor.setHint(this.context.getString(R.string.ss_share_hint));
        }
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1143, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1143, new Class[0], Void.TYPE);
            return;
        }
        ((ImeFrameLayout) findViewById(R.id.root_view)).setOnImeEventListener(this);
        this.commentEditor = (EditText) findViewById(R.id.comment_editor);
        this.submitButton = (TextView) findViewById(R.id.submit_btn);
        this.commentEditor.addTextChangedListener(this);
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /**
     * A top-level comment uses reply id 0 and no reply user name, so no reply target is sent or
     * hinted.
     */
    public void showForItem(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 1144, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 1144, new Class[]{SpipeItem.class}, Void.TYPE);
        } else {
            showForReply(item, 0, null);
        }
    }

    public void showForReply(SpipeItem item, long replyId, String replyUserName) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(replyId), replyUserName}, this, patchRedirect, false, 1146, new Class[]{SpipeItem.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(replyId), replyUserName}, this, patchRedirect, false, 1146, new Class[]{SpipeItem.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }
        // With no item there is nothing to comment on, so the dialog closes instead of showing.
        if (item == null) {
            dismiss();
            return;
        }
        this.item = item;
        this.replyId = replyId;
        this.replyUserName = replyUserName;
        // This is cleared so that handleMsg does not attach an earlier reply chain to a plain
        // reply.
        this.replyComment = null;
        show();
    }

    public void showForComment(SpipeItem item, CommentItem repliedComment) {
        if (PatchProxy.isSupport(new Object[]{item, repliedComment}, this, patchRedirect, false, 1147, new Class[]{SpipeItem.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, repliedComment}, this, patchRedirect, false, 1147, new Class[]{SpipeItem.class, CommentItem.class}, Void.TYPE);
            return;
        }
        // A reply to a comment needs no item (SecondCommentDialog answers a comment by its id, with
        // a null item); only with neither is there nothing to post against.
        if (item == null && repliedComment == null) {
            dismiss();
            return;
        }
        // Without a replied comment this is a plain item comment, and showForItem resets the reply
        // state before showing.
        if (repliedComment == null) {
            showForItem(item);
            return;
        }
        this.item = item;
        this.replyComment = repliedComment;
        // The reply id and the hinted name both come from the replied comment, so the post and the
        // hint agree.
        this.replyId = this.replyComment.mId;
        this.replyUserName = this.replyComment.mUserName;
        show();
    }

    /**
     * Checks run in order: logged in, non-empty trimmed text, at most 400 characters, network
     * available. Only then does the task start and the loading dialog appear. Empty text does
     * nothing, with no toast. A 401-character text shows the length toast and leaves the dialog
     * open for editing.
     */
    public void submitComment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1148, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1148, new Class[0], Void.TYPE);
        } else if (this.userAccount.isLogin()) {
            // Trimming first means whitespace-only input counts as empty, and outer spaces neither
            // get posted nor count toward the 400 limit.
            String content = this.commentEditor.getText().toString().trim();
            if (content.length() != 0) {
                if (content.length() > 400) {
                    UIUtils.displayToast(this.context, R.string.comment_exceed_length_limit);
                } else if (NetworkUtils.isNetworkAvailable(this.context)) {
                    // Without an item (a reply to a comment) the replied comment's group is used.
                    // The result comes back on messageHandler as 1009, 1010 or 1070.
                    new PostCommentTask(this.context, this.messageHandler, content, this.item != null ? this.item.mGroupId : this.replyComment.mGroupId, this.item != null ? this.item.mItemId : this.replyComment.mGroupId, this.item != null ? this.item.mTag : null, this.item != null ? this.item.getItemKey() : null, 0, "comment", false, 0, this.replyId).start();
                    showPostingDialog();
                } else {
                    UIUtils.displayToast(this.context, R.string.ss_comment_error_no_network, Gravity.CENTER);
                }
            }
        } else {
            // When not logged in, the login screen opens and a short toast appears (duration 0 is
            // LENGTH_SHORT); this dialog stays open.
            Intent intent = new Intent(this.context, EssayLoginActivity.class);
            this.context.startActivity(intent);
            Toast.makeText(this.context, R.string.login_first, 0).show();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 1149, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 1149, new Class[]{Message.class}, Void.TYPE);
        } else if (isShowing()) {
            String content;
            switch (msg.what) {
                // On success, the loading dialog and this dialog close before the returned comment
                // is adjusted and broadcast.
                case 1009:
                    UIUtils.displayToast(this.context, R.string.ss_post_ok);
                    this.postingDialog.dismiss();
                    dismiss();
                    if (msg.obj instanceof CommentItem) {
                        CommentItem comment = (CommentItem) msg.obj;
                        // keep only the text before the first forwarded-comment marker
                        String[] split = comment.mContent.split("//@");
                        // For "nice//@a: old", the split gives ["nice", "a: old"] and content
                        // becomes "nice". For "//@a: old", split[0] is empty, so the isEmpty check
                        // below keeps the original text.
                        if (split == null || split.length <= 0) {
                            content = comment.mContent;
                        } else {
                            content = split[0];
                        }
                        if (!StringUtils.isEmpty(content)) {
                            comment.mContent = content;
                        }
                        // The author is the logged-in user, so the pro flag comes from the current
                        // account.
                        comment.isProUser = SpipeData.getInstance().isProUser();
                        // For a reply to a comment, the result's reply list is rebuilt. It starts
                        // with a copy of the replied comment's status, user id, name and text,
                        // then takes entries from that comment's own chain.
                        if (this.replyComment != null) {
                            comment.mReplyComments.clear();
                            CommentItem repliedComment = new CommentItem();
                            repliedComment.mStatus = this.replyComment.mStatus;
                            repliedComment.mUserId = this.replyComment.mUserId;
                            repliedComment.mUserName = this.replyComment.mUserName;
                            repliedComment.mContent = this.replyComment.mContent;
                            comment.mReplyComments.add(repliedComment);
                            for (CommentItem comment2 : this.replyComment.mReplyComments) {
                                // The size check runs before each add. With the copy already in
                                // (size 1), entries are added at sizes 1, 2 and 3, and the loop
                                // breaks at 4. The list holds at most 4 comments.
                                if (comment.mReplyComments.size() > 3) {
                                    break;
                                }
                                comment.mReplyComments.add(comment2);
                            }
                        }
                        // Subscribers to CommentItem on the default EventBus receive the new
                        // comment.
                        EventBus.getDefault().post(comment);
                        return;
                    }
                    return;
                case 1010:
                    // A non-empty error_message from the result is shown when present, otherwise
                    // the generic failure text; this dialog stays open so the text can be sent
                    // again.
                    Bundle data = msg.getData();
                    if (data != null && !TextUtils.isEmpty(data.getString("error_message"))) {
                        UIUtils.displayToast(this.context, data.getString("error_message"));
                    } else {
                        UIUtils.displayToast(this.context, R.string.ss_post_fail);
                    }
                    this.postingDialog.dismiss();
                    return;
                case 1070:
                    // The anti-spam check gets a SpamCheckListener for this dialog. The loading
                    // dialog stays up until that listener resubmits or dismisses it.
                    new AntiSpamActivity(this.context, new SpamCheckListener(this)).show();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The button colour follows whether the trimmed text is non-empty. It is only a visual cue,
     * since submitComment checks the text again.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 1150, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 1150, new Class[]{Editable.class}, Void.TYPE);
        } else if (s.toString().trim().length() > 0) {
            this.submitButton.setTextColor(this.context.getResources().getColor(R.color.publish_cursor));
        } else {
            this.submitButton.setTextColor(this.context.getResources().getColor(R.color.s3));
        }
    }

    /**
     * One LoadingDialog is reused across posts and never shown twice, so a resubmission from
     * SpamCheckListener does not stack a second one.
     */
    public void showPostingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1151, new Class[0], Void.TYPE);
            return;
        }
        if (this.postingDialog == null) {
            this.postingDialog = new LoadingDialog(this.context);
            this.postingDialog.setMessage(this.context.getString(R.string.comment_post));
        }
        if (!this.postingDialog.isShowing()) {
            this.postingDialog.show();
        }
    }

    @Override
    public void onImeShown() {
    }

    @Override
    public void onImeHidden() {
    }

    /**
     * When the root layout reports its back event, the dialog closes if it is still showing.
     */
    @Override
    public void onImeBack() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1152, new Class[0], Void.TYPE);
        } else if (isShowing()) {
            dismiss();
        }
    }
}
