/*
 * A bottom-anchored comment box for a single feed item. showFor stores the item and adapter and
 * shows the dialog, onStart fills the input, and a window focus change posts a task that raises
 * the keyboard. Typing copies the draft into item.reason and recolors the send button, so a draft
 * survives closing and reopening for the same item. submitComment checks mobile binding, login,
 * length and network, notifies the adapter, and builds a CommentDetailInfo queued on
 * CommentManager. It then clears both the input and the saved draft. Most methods first offer the
 * call to a PatchProxy redirect.
 */
package com.ss.android.essay.base.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.baseapp.BaseDialog;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.detail.CommentDetailInfo;
import com.ss.android.essay.base.detail.CommentManager;
import com.ss.android.essay.base.feed.adapter.FeedAdapter;
import com.ss.android.essay.base.mobile.MobileNavigator;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.essay.basemodel.essay.feed.data.Essay;
import com.ss.android.essay.basemodel.essay.feed.data.FeedItem;
import com.ss.android.sdk.app.SpipeData;

public class CommentDialog2 extends BaseDialog implements TextWatcher, ImeFrameLayout.ImeEventListener {
    
    protected EditText input;
    private TextView sendButton;
    protected Context context;
    
    /**
     * When non-empty, onStart shows this in preference to item.reason.
     */
    private String pendingText;
    /**
     * Bound to the looper of the thread that constructs the dialog, and used to defer the keyboard
     * request.
     */
    private Handler handler = new Handler();
    /**
     * Set by showFor. onStart, onTextChanged and submitComment all dereference it, so the dialog
     * has to be opened through showFor with a non-null item.
     */
    FeedItem item;
    private FeedAdapter feedAdapter;
    public static ChangeQuickRedirect quickRedirect;
    
    /**
     * The dim behind the dialog is cleared so the feed stays visible. FLAG_NOT_TOUCH_MODAL lets
     * touches outside the window reach the views below instead of being taken by the dialog.
     */
    public CommentDialog2(Context context) {
        super(context, R.style.feed_comment_dialog);
        this.context = context;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 4584, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 4584, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.onWindowFocusChanged(hasFocus);
            // Posted rather than run directly so the keyboard request happens after the focus
            // change has been handled. The runnable skips it while input is still null.
            handler.post(new ShowCommentRunnable(this));
        }
    }
    
    public View getRootView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4585, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4585, new Class[0], View.class);
        } else {
            return findViewById(R.id.root_view);
        }
    }
    
    public int getLayoutId() {
        return R.layout.feed_comment_dialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, 4586, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, 4586, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(getLayoutId());
            
            // Full width, content height, pinned to the bottom edge of the screen.
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            
            // Must follow setContentView, because bindViews looks up views in the layout that was
            // just set.
            bindViews();
        }
    }
    
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4587, new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // A non-empty pendingText wins. Otherwise the draft kept in item.reason is restored.
            // In both cases the cursor goes to the end of the text.
            if (!StringUtils.isEmpty(pendingText)) {
                input.setText(pendingText);
                input.setSelection(pendingText.length());
            } else {
                input.setText(item.reason);
                input.setSelection(input.getText().length());
            }
        }
    }
    
    /**
     * Connects the root ImeFrameLayout's IME events, the text watcher, and the send button's click
     * and editor-action listeners back to this dialog.
     */
    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4588, new Class[0], Void.TYPE);
        } else {
            ((ImeFrameLayout) findViewById(R.id.root_view)).setOnImeEventListener(this);
            input = (EditText) findViewById(R.id.comment_input);
            sendButton = (TextView) findViewById(R.id.comment_send);
            
            input.addTextChangedListener(this);
            sendButton.setOnClickListener(new CommentSendClickListener(this));
            sendButton.setOnEditorActionListener(new CommentEditorActionListener(this));
        }
    }
    
    /**
     * A null item dismisses the dialog instead of showing it. Otherwise the item and adapter are
     * stored before show(), because show() runs onStart, which reads item.reason.
     */
    public void showFor(FeedItem feedItem, FeedAdapter feedAdapter2) {
        if (PatchProxy.isSupport(new Object[]{feedItem, feedAdapter2}, this, quickRedirect, false, 4589, new Class[]{FeedItem.class, FeedAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{feedItem, feedAdapter2}, this, quickRedirect, false, 4589, new Class[]{FeedItem.class, FeedAdapter.class}, Void.TYPE);
        } else if (feedItem == null) {
            dismiss();
        } else {
            item = feedItem;
            feedAdapter = feedAdapter2;
            show();
        }
    }
    
    /**
     * The checks run in order and stop at the first one that applies. If shouldBindMobile returns
     * true, nothing else happens. A logged-out user is sent to EssayLoginActivity with
     * from=feed_comment and shown a toast. Empty text returns silently. Too-long text and no
     * network each show a toast and return.
     */
    final void submitComment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4590, new Class[0], Void.TYPE);
        } else if (!MobileNavigator.shouldBindMobile(context, null)) {
            if (!SpipeData.getInstance().isLogin()) {
                Intent loginIntent = new Intent(context, EssayLoginActivity.class);
                loginIntent.putExtra("from", "feed_comment");
                context.startActivity(loginIntent);
                Toast.makeText(context, R.string.login_first, Toast.LENGTH_SHORT).show();
            } else {
                // Trimmed first, so input made only of spaces counts as empty and is dropped.
                String content = input.getText().toString().trim();
                if (content.length() == 0) {
                    return;
                }
                // Length is counted after trimming. For example, 400 letters with spaces around
                // them are accepted, but 401 letters are rejected.
                if (content.length() > 400) {
                    UIUtils.displayToast(context, R.string.comment_exceed_length_limit);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    UIUtils.displayToast(context, R.string.ss_comment_error_no_network, Gravity.CENTER);
                    return;
                }
                // The adapter is notified before the comment is queued, and only when one was
                // passed to showFor.
                if (feedAdapter != null) {
                    feedAdapter.onCommentSubmitted(item);
                }
                // The first match wins: real video gives 3, multi-image 4, single image 1, gif 2,
                // and anything else keeps 0. An essay flagged both multi-image and gif therefore
                // gets 4.
                int imageType = 0;
                if (item.essay.isRealVideo()) {
                    imageType = 3;
                } else if (item.essay.mIsMultiImage) {
                    imageType = 4;
                } else if (item.essay.isSingleImage()) {
                    imageType = 1;
                } else if (item.essay.mIsGif) {
                    imageType = 2;
                }
                // The timestamp is in seconds since the epoch, with the fraction dropped by the
                // long cast.
                CommentDetailInfo commentDetailInfo = new CommentDetailInfo(
                        item.essay.mGroupId, item.essay.mItemId, item.essay.mTag, item.essay.getItemKey(), content,
                        null, 0L, 0,
                        (long) (System.currentTimeMillis() / 1000.0d), item.essay.mContent,
                        item.essay.mCategoryName, ((Essay) item.essay).mCategoryId,
                        imageType);
                CommentManager.INSTANCE.queue(commentDetailInfo);
                // Clearing the input triggers onTextChanged, which returns the send button to its
                // inactive color. item.reason is emptied so the next open starts blank.
                input.setText("");
                item.reason = "";
            }
        }
    }
    
    @Override
    public void afterTextChanged(Editable editable) {
    }
    
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
    
    /**
     * Text that is only whitespace counts as empty: item.reason becomes "" and the button takes
     * color s3. Any other text is stored untrimmed in item.reason and the button takes color s20.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (PatchProxy.isSupport(new Object[]{charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, quickRedirect, false, 4591, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{charSequence, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}, this, quickRedirect, false, 4591, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (charSequence != null) {
            String str = charSequence.toString();
            if (!TextUtils.isEmpty(str.trim())) {
                item.reason = str;
                sendButton.setTextColor(context.getResources().getColor(R.color.s20));
            } else {
                item.reason = "";
                sendButton.setTextColor(context.getResources().getColor(R.color.s3));
            }
        }
    }
    
    @Override
    public void onImeShown() {
    }
    
    @Override
    public void onImeHidden() {
    }
    
    /**
     * When the root layout reports an IME back event, the dialog is dismissed, but only if it is
     * still showing.
     */
    @Override
    public void onImeBack() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 4592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 4592, new Class[0], Void.TYPE);
        } else if (isShowing()) {
            dismiss();
        }
    }
}
