/*
 * Collects text and a contact, and keeps an optional image path set by onActivityResult. submit()
 * rejects empty text, a missing network and a second tap while a send is running. The post itself
 * runs on a background thread started from handleMsg(MSG_READY). Its outcome returns through the
 * WeakHandler as MSG_SENT or MSG_FAILED, and both clear the sending flag. exitPage() is the single
 * way out for both back paths and for a successful send, and it asks before typed text is
 * discarded.
 */
package com.ss.android.essay.module.feedback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.BitmapUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.newmedia.AppUtil;
import com.ss.android.sdk.activity.BaseActivity;

import java.io.File;

/**
 * Writes a new feedback: its text, a contact and an optional image from the gallery (request
 * 1003) or the camera (request 1002). Sending re-encodes the image (ImageUploadThread, message
 * 10007), then uploads it and posts the feedback; the page closes with RESULT_OK when it is sent.
 */
public class SubmitFeedbackActivity extends BaseActivity implements WeakHandler.IHandler {
    /**
     * The three codes share one handler: a model ready to post, a post that succeeded, and a post
     * that failed with its error code in arg1.
     */
    static final int MSG_READY = 10007;
    static final int MSG_SENT = 10008;
    static final int MSG_FAILED = 10009;

    /**
     * Both the page and the posting thread send their messages here, so handleMsg changes the UI
     * on the thread that created the handler.
     */
    final WeakHandler handler = new WeakHandler(this);
    EditText inputView;
    EditText contactView;
    ImageView imageView;
    InputMethodManager inputMethodManager;
    /** Asks before leaving a page with text that was not sent. */
    boolean confirmOnExit = true;
    /**
     * True from a passing submit() until MSG_SENT or MSG_FAILED arrives; any send tap in between
     * returns at once.
     */
    boolean sending;
    String appKey;
    String imageDir;
    String imageName = "feedback_upload.jpg";
    /**
     * The camera result is always looked for at this fixed name inside imageDir, never taken from
     * the returned intent.
     */
    String cameraImageName = "feedback_camera.jpg";
    /** The chosen image's file; null for none. */
    String imagePath;

    @Override
    protected int getLayout() {
        return R.layout.submit_feedback_activity;
    }

    @Override
    protected void init() {
        super.init();
        setTitle(getString(R.string.feedback_submit_title));
        appKey = FeedbackService.getAppKey(this);
        // The external cache can be null when shared storage is unavailable, so the internal cache
        // is the fallback.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        imageDir = new File(dir, "feedback").getPath();
        // mkdirs returns false when the folder already exists, so its result is not checked.
        new File(imageDir).mkdirs();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputView = (EditText) findViewById(R.id.feedback_input);
        contactView = (EditText) findViewById(R.id.feedback_contact);
        imageView = (ImageView) findViewById(R.id.feedback_add_image);
        findViewById(R.id.feedback_toolbar).setOnClickListener(new ToolbarClickListener(this));
        // mRightBtn comes from BaseActivity and may be missing from the layout; when it is present
        // it becomes the send button.
        if (mRightBtn != null) {
            mRightBtn.setVisibility(View.VISIBLE);
            mRightBtn.setText(R.string.feedback_send);
            mRightBtn.setOnClickListener(new SubmitClickListener(this));
        }
        // The focus step runs 300 ms later, after the first layout of the window.
        inputView.postDelayed(new FocusInputRunnable(this), 300);
    }

    /** The image button of the toolbar: choose where the image comes from. */
    void onToolbarClick() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.feedback_image_from_gallery), getString(R.string.feedback_image_from_camera)},
                        new ImagePickerDialogListener(this))
                .show();
    }

    /** A picker is about to open: the keyboard goes away. */
    void onImageSourceChosen() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves any earlier image in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // A gallery result carries a URI that must be resolved to a file. The camera writes to the
        // fixed file, so its path is built from imageDir whatever the intent holds.
        if (requestCode == 1003 && data != null) {
            path = pathOf(data.getData());
        } else if (requestCode == 1002) {
            path = imageDir + "/" + cameraImageName;
        }
        // Both sources end in the same check: a path that names no existing file shows the failure
        // toast and keeps the old image.
        if (path == null || !new File(path).isFile()) {
            UIUtils.displayToast(this, R.string.feedback_image_failed);
            return;
        }
        // imagePath is set before decoding, so the image is still sent when no thumbnail can be
        // made. The thumbnail is decoded at the view's width, or 200 before the view is laid out,
        // with a height of 200.
        imagePath = path;
        Bitmap thumb = BitmapUtils.getBitmapFromSD(path, imageView.getWidth() > 0 ? imageView.getWidth() : 200, 200);
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        }
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first row is read, and the finally block closes the cursor on every
                // path, including this early return.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // not a media store image
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    void submit() {
        if (sending) {
            return;
        }
        // The text is trimmed, so input made only of whitespace counts as empty and is never sent.
        String content = inputView.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            UIUtils.displayToast(this, R.string.feedback_content_empty);
            return;
        }
        // These checks run before sending is set, so a refused send leaves the page ready to try
        // again.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            UIUtils.displayToast(this, R.string.ss_error_no_connections);
            return;
        }
        sending = true;
        if (mRightProgress != null) {
            mRightProgress.setVisibility(View.VISIBLE);
        }
        String contact = contactView.getText().toString().trim();
        if (imagePath != null) {
            new ImageUploadThread(this, content, contact).start();
        } else {
            // Without an image, the model is built here and posted as MSG_READY at once; from
            // MSG_READY on, it takes the same path as a send with an image.
            FeedbackSubmitModel model = new FeedbackSubmitModel();
            model.appKey = appKey;
            model.content = content;
            model.contact = contact;
            handler.obtainMessage(MSG_READY, model).sendToTarget();
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case MSG_READY:
                // Final locals let the anonymous thread use the model and an application context
                // that does not tie it to this page.
                final FeedbackSubmitModel model = (FeedbackSubmitModel) msg.obj;
                final Context context = getApplicationContext();
                // Each send starts its own thread; the sending flag prevents a second one until
                // this thread reports back.
                new Thread("feedback_post") {
                    @Override
                    public void run() {
                        try {
                            FeedbackApi.post(model);
                            handler.obtainMessage(MSG_SENT, model).sendToTarget();
                        } catch (FeedbackApi.ApiException e) {
                            // The error mapping matches the load thread: 17 for api errors and
                            // AppUtil.getErrorCode for anything else, carried to MSG_FAILED in
                            // arg1.
                            handler.obtainMessage(MSG_FAILED, 17, 0).sendToTarget();
                        } catch (Throwable t) {
                            handler.obtainMessage(MSG_FAILED, AppUtil.getErrorCode(context, t), 0).sendToTarget();
                        }
                    }
                }.start();
                break;
            case MSG_SENT:
                sending = false;
                FeedbackSubmitModel sent = (FeedbackSubmitModel) msg.obj;
                UIUtils.displayToast(this, R.string.feedback_sent);
                // A caller that started the page for a result receives RESULT_OK with the sent
                // text and contact.
                Intent result = new Intent();
                result.putExtra("content", sent.content);
                result.putExtra("contact", sent.contact);
                setResult(RESULT_OK, result);
                // Cleared before exitPage so the discard dialog is skipped even though the input
                // still holds the text just sent.
                confirmOnExit = false;
                exitPage();
                break;
            case MSG_FAILED:
                sending = false;
                if (mRightProgress != null) {
                    mRightProgress.setVisibility(View.GONE);
                }
                // arg1 holds the error code, which AppUtil.getErrorStringRes turns into the
                // message shown.
                UIUtils.displayToast(this, getString(AppUtil.getErrorStringRes(msg.arg1)));
                break;
            default:
                break;
        }
    }

    /** Leaves the page; with unsent text it first asks whether to discard it. */
    void exitPage() {
        // Only text that is not blank opens the dialog; "keep editing" has no listener, so it just
        // closes the dialog and the page stays open.
        if (confirmOnExit && inputView != null && inputView.getText().toString().trim().length() > 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.feedback_discard_confirm)
                    .setPositiveButton(R.string.feedback_discard, new DiscardDialogListener(this))
                    .setNegativeButton(R.string.feedback_keep_editing, null)
                    .show();
            return;
        }
        finish();
    }

    @Override
    protected void onBackBtnClick() {
        exitPage();
    }

    /**
     * Both the system back key and the title bar's back button go through exitPage, so neither can
     * skip the discard question.
     */
    @Override
    public void onBackPressed() {
        exitPage();
    }
}
