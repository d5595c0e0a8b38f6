/*
 * Bottom-anchored dialog that collects comment text, and optionally image URLs, for an item and
 * queues it as a comment or a reply. The show methods set the target item, reply id and reply user
 * name, then call show(). onStart restores the saved draft and picks the hint, and
 * onWindowFocusChanged posts ShowKeyboardRunnable to raise the keyboard. afterTextChanged recolors
 * the submit button and saves the draft. SubmitClickListener calls submitComment, which runs the
 * binding, login, length and network checks before queueing a CommentDetailInfo with
 * CommentManager, posting CommentPostedEvent and dismissing. Each method first asks PatchProxy
 * whether a replacement is registered and, if so, dispatches to it and returns.
 */
package com.ss.android.essay.base.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.detail.CommentDetailInfo;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.essay.base.detail.ui.DetailActivity;
import com.ss.android.essay.base.preview.CommentPostedEvent;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.baseview.feed.toast.ToastManager;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.sdk.SpipeItem;
import com.ss.android.sdk.app.KeyboardHelper;
import com.ss.android.sdk.app.SpipeData;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends BaseDialog implements TextWatcher, ImeFrameLayout.ImeEventListener {
    /**
     * Read by the PatchProxy.isSupport guard at the top of each method; PatchProxy decides from it
     * whether the body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Contents are replaced by setImageUrls. The list goes into CommentDetailInfo on submit, and a
     * non-empty list lets a comment with no text through.
     */
    private List<String> imageUrls = new ArrayList<>();
    private ImageView imagePostButton;
    protected EditText editor;
    protected Context context;
    /**
     * 0 for a top-level comment, because showForItem passes 0; otherwise it holds the id of the
     * comment being replied to.
     */
    protected long replyId;
    protected SpipeData accountManager;
    protected SpipeItem item;
    private String commentText;
    protected String replyUserName;
    protected CommentItem replyComment;
    /**
     * Holds the raw editor text from every change and is restored in onStart, so typed text
     * survives a dismiss and a later show. It is cleared only when a submission passes all checks.
     */
    private String draft;
    private TextView submitButton;
    private View divider;
    /**
     * Set only by showWithHint and never reset here, so it keeps taking priority over the reply
     * hint on later shows.
     */
    private String hint;
    /**
     * Set in onStart; while it is true, each window focus change posts a keyboard request.
     */
    private boolean keyboardPending;
    /**
     * Read by initViews, so a call to setImageCommentEnabled before onCreate decides the initial
     * visibility of the image button and divider.
     */
    private boolean imageCommentEnabled;

    public CommentDialog(Context context) {
        super(context, R.style.comment_detail_dialog);
        this.context = context;
        // Inside DetailActivity this flag lets touches outside the dialog's window reach the
        // activity behind it.
        if (this.context instanceof DetailActivity) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
    }

    public View getRootView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4597, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4597, new Class[0], View.class);
        }
        return findViewById(R.id.root_view);
    }

    public int getLayoutId() {
        return R.layout.detail_comment_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4598, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4598, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Full width with wrapped height, pinned to the bottom of the screen, so the dialog sits
        // as an input bar.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The account manager is assigned only here, so submitComment relies on onCreate having
        // run first.
        accountManager = SpipeData.getInstance();
        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4599, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4599, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        if (keyboardPending) {
            // Posting to the editor's queue runs the keyboard request after this focus callback
            // returns, not during it.
            editor.post(new ShowKeyboardRunnable(this));
        } else {
            keyboardPending = false;
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4600, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // Marks the keyboard to be raised on the next focus change, which follows the dialog
        // becoming visible.
        keyboardPending = true;
        // A saved draft is restored with the cursor at its end. Otherwise the editor is cleared,
        // so no text from an earlier show stays behind.
        if (!StringUtils.isEmpty(draft)) {
            editor.setText(draft);
            editor.setSelection(draft.length());
        } else {
            editor.setText("");
        }

        // Hint precedence: an explicit hint, then "reply to" with the user name, then the default
        // share hint.
        if (hint != null) {
            editor.setHint(hint);
        } else if (replyUserName != null) {
            editor.setHint(context.getString(R.string.reply_to, replyUserName));
        } else {
            editor.setHint(context.getString(R.string.ss_share_hint));
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4601, new Class[0], Void.TYPE);
            return;
        }
        ((ImeFrameLayout) findViewById(R.id.root_view)).setOnImeEventListener(this);
        editor = (EditText) findViewById(R.id.comment_editor);
        submitButton = (TextView) findViewById(R.id.submit_btn);
        editor.addTextChangedListener(this);
        submitButton.setOnClickListener(new SubmitClickListener(this));
        imagePostButton = (ImageView) findViewById(R.id.iv_post_img);
        imagePostButton.setOnClickListener(new CommentPicClickListener(this));
        imagePostButton.setVisibility(imageCommentEnabled ? View.VISIBLE : View.GONE);
        divider = findViewById(R.id.divider);
        divider.setVisibility(imageCommentEnabled ? View.VISIBLE : View.GONE);
    }

    public void setImageCommentEnabled(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4602, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4602, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Enabled only when the caller asks for it and the app-wide image comment setting allows
        // it.
        imageCommentEnabled = enable && AppData.inst().getEnableImageComment();
        // Before onCreate the views are still null, so only the flag is stored and initViews
        // applies it later.
        if (imagePostButton != null) {
            imagePostButton.setVisibility(imageCommentEnabled ? View.VISIBLE : View.GONE);
            divider.setVisibility(imageCommentEnabled ? View.VISIBLE : View.GONE);
        }
    }

    public void showForItem(SpipeItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 4603, new Class[]{SpipeItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 4603, new Class[]{SpipeItem.class}, Void.TYPE);
            return;
        }
        // A reply id of 0 and a null user name make this a top-level comment on the item.
        showReply(item, 0, null);
    }

    public void showWithHint(SpipeItem item, String hint) {
        if (PatchProxy.isSupport(new Object[]{item, hint}, this, changeQuickRedirect, false, 4604, new Class[]{SpipeItem.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, hint}, this, changeQuickRedirect, false, 4604, new Class[]{SpipeItem.class, String.class}, Void.TYPE);
            return;
        }

        this.hint = hint;
        showForItem(item);
    }

    public void showReply(SpipeItem item, long replyId, String replyUserName) {
        if (PatchProxy.isSupport(new Object[]{item, new Long(replyId), replyUserName}, this, changeQuickRedirect, false, 4605, new Class[]{SpipeItem.class, Long.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, new Long(replyId), replyUserName}, this, changeQuickRedirect, false, 4605, new Class[]{SpipeItem.class, Long.TYPE, String.class}, Void.TYPE);
            return;
        }

        if (item == null) {
            dismiss();
        }
        this.item = item;
        this.replyId = replyId;
        this.replyUserName = replyUserName;
        // Cleared so that a reply target from an earlier showReplyComment does not carry over.
        this.replyComment = null;
        show();
    }

    public void showReplyComment(SpipeItem item, CommentItem itemToReply) {
        if (PatchProxy.isSupport(new Object[]{item, itemToReply}, this, changeQuickRedirect, false, 4606, new Class[]{SpipeItem.class, CommentItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemToReply}, this, changeQuickRedirect, false, 4606, new Class[]{SpipeItem.class, CommentItem.class}, Void.TYPE);
            return;
        }

        if (item == null) {
            dismiss();
        }
        // A null comment falls back to a top-level comment on the item; otherwise the reply id and
        // user name are taken from that comment.
        if (itemToReply == null) {
            showForItem(item);
        } else {
            this.item = item;
            this.replyComment = itemToReply;
            this.replyId = itemToReply.mId;
            this.replyUserName = itemToReply.mUserName;
            show();
        }
    }

    public void submitComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4607, new Class[0], Void.TYPE);
            return;
        }
        if (item != null) {
            // Logged before any check, so rejected attempts are counted as well.
            AppLogProxy.getInstance().onEventWithValue(context, "comment", "write_confirm", item.mItemId, 0);
        }

        // When shouldBindMobile returns true, submission stops here and the text stays in the
        // editor.
        if (MobileNavigator.shouldBindMobile(context, "comment")) {
            return;
        }

        // A user who is not logged in is sent to the login screen with a toast; the draft is kept
        // for their return.
        if (!accountManager.isLogin()) {
            Intent intent = new Intent(context, EssayLoginActivity.class);
            context.startActivity(intent);
            ToastManager.showResource(getContext(), R.string.login_first);
            return;
        }

        // Trimmed for checking and sending, while the draft keeps the untrimmed text.
        commentText = editor.getText().toString().trim();

        // Empty text is accepted only if at least one image URL is attached; otherwise the method
        // returns without any message.
        if (commentText.length() == 0) {
            if (CollectionUtils.isEmpty(imageUrls)) {
                return;
            }
        }
        // The limit counts trimmed UTF-16 chars: 400 passes, 401 shows the length toast and keeps
        // the text.
        if (commentText.length() > 400) {
            UIUtils.displayToast(context, R.string.comment_exceed_length_limit);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context)) {
            UIUtils.displayToast(context, R.string.ss_comment_error_no_network, Gravity.CENTER);
            return;
        }
        // The draft is cleared only after every check passes, so a rejected attempt keeps what the
        // user typed.
        clearDraft();
        // Only Essay items are queued; any other item still posts the event and dismisses.
        if (item instanceof Essay) {
            // The checks are ordered: video gives 3, multi-image 4, single image 1, GIF 2,
            // anything else 0. For example, an essay that is multi-image and also flagged GIF gets
            // 4.
            int pictureType = 0;
            if (((Essay) item).isRealVideo()) {
                pictureType = 3;
            } else if (((Essay) item).mIsMultiImage) {
                pictureType = 4;
            } else if (((Essay) item).isSingleImage()) {
                pictureType = 1;
            } else if (((Essay) item).mIsGif) {
                pictureType = 2;
            }
            // The timestamp is in whole seconds: 1234567 ms becomes 1234.567 and is truncated to
            // 1234 by the cast.
            CommentManager.INSTANCE.queue(new CommentDetailInfo(
                    item.mGroupId,
                    item.mItemId,
                    item.mTag,
                    item.getItemKey(),
                    commentText,
                    imageUrls,
                    replyId,
                    0,
                    (long) (System.currentTimeMillis() / 1000.0),
                    ((Essay) item).mContent,
                    ((Essay) item).mCategoryName,
                    ((Essay) item).mCategoryId,
                    pictureType
            ));
        }
        // Posted once the checks pass, whether or not the item was queued.
        EventBus.getDefault().post(new CommentPostedEvent());

        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 4608, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 4608, new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // The button is highlighted only for non-blank text, so "  " keeps the s3 color.
        // setImageUrls sets the same color from the images alone, and whichever runs last wins.
        if (s.toString().trim().length() > 0) {
            submitButton.setTextColor(context.getResources().getColor(R.color.publish_cursor));
        } else {
            submitButton.setTextColor(context.getResources().getColor(R.color.s3));
        }
        // The untrimmed text is stored so that onStart restores exactly what was typed.
        draft = s.toString();
    }

    @Override
    public void onImeShown() {
    }

    @Override
    public void onImeHidden() {
    }

    @Override
    public void onImeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4609, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4609, new Class[0], Void.TYPE);
            return;
        }
        // The IME back event closes the dialog only while it is showing.
        if (isShowing()) {
            dismiss();
        }
    }

    public void setImageUrls(List<String> image_list) {
        if (PatchProxy.isSupport(new Object[]{image_list}, this, changeQuickRedirect, false, 4610, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{image_list}, this, changeQuickRedirect, false, 4610, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The contents are replaced, not appended. image_list must be non-null, since addAll
        // throws on null.
        imageUrls.clear();
        imageUrls.addAll(image_list);

        // The color here depends only on the images and can override the color afterTextChanged
        // set from the text.
        if (CollectionUtils.isEmpty(imageUrls)) {
            submitButton.setTextColor(context.getResources().getColor(R.color.s3));
        } else {
            submitButton.setTextColor(context.getResources().getColor(R.color.publish_cursor));
        }
    }

    public void toggleKeyboard(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4611, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4611, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (show) {
            KeyboardHelper.showKeyboard(context, editor);
        } else {
            KeyboardHelper.hideKeyboard(context, editor);
        }
    }

    public void clearDraft() {
        // An empty string, not null, so onStart takes its isEmpty branch and clears the editor.
        draft = "";
    }
}
