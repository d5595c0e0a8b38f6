/*
 * Posts one queued comment, uploading its images first when it has any. submit checks network,
 * uploader and task, then either starts a PostCommentTask at once or reads per-network retry
 * settings and calls uploadNextImage. Each ImageUploadCallback adds the returned uri to
 * uploadedUrls, advances uploadIndex and sends message 10, which loops back into uploadNextImage
 * until every image is done and the post starts with the joined uris. handleMsg reacts to the
 * message codes: 1009 sets source 1, updates the comment id and logs success; 11 and 1010 set
 * source 2 and post a sticky CommentStatusEvent; 1070 opens the anti-spam dialog.
 */
package com.ss.android.essay.base.detail;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.CollectionUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.ies.sm.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.base.app.AppActivity;
import com.ss.android.essay.base.app.AppData;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.preview.CommentStatusEvent;
import com.ss.android.essay.base.spam.AntiSpamActivity;
import com.ss.android.essay.basemodel.essay.app.EssayUrls;
import com.ss.android.essay.mi_upload.ImageUploader;
import com.ss.android.essay.mi_upload.UploadEndpoint;
import com.ss.android.essay.mi_upload.UploadPlan;
import com.ss.android.essay.mi_upload.UploadPlanFactory;
import com.ss.android.sdk.app.PostCommentTask;
import com.ss.android.sdk.data.CommentItem;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommentPoster implements WeakHandler.IHandler {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Messages from sendStatusMessage and the replies of PostCommentTask, which receives this
     * handler, all end in handleMsg.
     */
    private Handler handler;
    /**
     * Index of the next entry in task.getImages() to upload; ImageUploadCallback advances it after
     * each successful upload.
     */
    int uploadIndex;
    /**
     * Uris of the uploaded images in upload order, joined with commas for the final post.
     */
    List<String> uploadedUrls = new ArrayList();
    private ImageUploader uploader;

    private CommentDetailInfo task;

    Context context;
    /**
     * Size limit in kilobytes above which an image gets no retries. Defaults to 0 when the setting
     * is missing, so any non-empty file then gets no retries.
     */
    private long imageRetryMaxKb;
    /**
     * Retries allowed per image upload, 0 when the setting is missing.
     */
    private int imageRetryCount;

    public CommentPoster(CommentDetailInfo commentDetailInfo) {
        this.context = AppActivity.getAppContext();
        this.handler = new WeakHandler(this);
        // Can be null; submit treats a null uploader as failure and uploadNextImage does nothing
        // then.
        this.uploader = ServiceLocator.getService(ImageUploader.class);
        this.task = commentDetailInfo;
    }

    public void submit() {
        // When a patch is registered in quickRedirect, the patched body runs instead and this one
        // returns; the same guard opens every method in these files.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 845, new Class[0], Void.TYPE);
            return;
        }
        // Any of these checks failing reports message 11 with arg 15 before anything is sent.
        if (!NetworkUtils.isNetworkAvailable(this.context) || this.uploader == null || this.task == null) {
            sendStatusMessage(11, 15);
            return;
        }
        // Without images the text is posted straight away, and uploadIndex and uploadedUrls are
        // left untouched.
        if (CollectionUtils.isEmpty(this.task.getImages())) {
            new PostCommentTask(this.context, this.handler, this.task.getContent(), this.task.getGroupId(), this.task.getItemId(), this.task.getTag(), this.task.getItemKey(), 0, "comment", false, 0, this.task.getCommentId()).start();
            return;
        }
        // Resetting here makes a resubmission, such as one after the anti-spam confirm, start
        // again at the first image instead of appending to uris from the earlier attempt.
        this.uploadIndex = 0;
        this.uploadedUrls.clear();
        String neihanPostParams = AppData.inst().getNeihanPostParams();
        try {
            JSONObject jSONObject = new JSONObject(neihanPostParams);
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(this.context);
            // Retry settings come from the wifi, 4G or general mobile section. A parse failure is
            // logged and the comment is marked failed.
            JSONObject jSONObject2 = networkType == NetworkUtils.NetworkType.WIFI ? jSONObject.getJSONObject("wifi") : networkType == NetworkUtils.NetworkType.MOBILE_4G ? jSONObject.getJSONObject("_4g") : jSONObject.getJSONObject("mobile");
            this.imageRetryCount = jSONObject2.optInt("image_retry_count", 0);
            this.imageRetryMaxKb = jSONObject2.optLong("image_retry_max_kb", 0);
            // Uploading starts only after both settings are read; an exception while starting the
            // first upload is caught below as well and reported as failure.
            uploadNextImage();
        } catch (Exception e) {
            e.printStackTrace();
            sendStatusMessage(11, 15);
        }
    }

    private void uploadNextImage() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 846, new Class[0], Void.TYPE);
            return;
        }
        if (this.uploader != null) {
            // All images are done: the uris are checked and joined, e.g. [a, b, c] becomes "a,b,c"
            // since only the last gets no comma.
            if (this.uploadIndex >= this.task.getImages().size()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < this.uploadedUrls.size(); i++) {
                    String str = (String) this.uploadedUrls.get(i);
                    // One empty uri anywhere cancels the post with message 11, arg 16.
                    if (StringUtils.isEmpty(str)) {
                        sendStatusMessage(11, 16);
                        return;
                    } else {
                        stringBuilder.append(str + (i == this.uploadedUrls.size() - 1 ? "" : ","));
                    }
                }
                // Same arguments as the text-only post in submit, plus the joined image uris.
                PostCommentTask postTask = new PostCommentTask(this.context, this.handler, this.task.getContent(), this.task.getGroupId(), this.task.getItemId(), this.task.getTag(), this.task.getItemKey(), 0L, "comment", false, 0, this.task.getCommentId());
                postTask.setImageUris(stringBuilder.toString());
                postTask.start();
                return;
            }
            String str2 = (String) this.task.getImages().get(this.uploadIndex);
            File file = new File(str2);
            // j stays 0 when the path is missing or not a regular file, and the callback then
            // reports a rate of 0.
            long j = 0;
            // Example: with a retry count of 3 and a limit of 500 KB, a 600 KB file (614400 bytes,
            // above 512000) gets 0 retries and a 400 KB file keeps 3.
            int i2 = this.imageRetryCount;
            if (file.exists() && file.isFile()) {
                // files larger than the configured limit are not retried
                if (((long) (this.imageRetryMaxKb * 1024)) < file.length()) {
                    i2 = 0;
                }
                j = file.length();
            }
            // Each image gets a fresh plan with one endpoint at the image upload URL and the retry
            // count chosen above.
            UploadPlan plan = UploadPlanFactory.createPlan(0);
            plan.setRetryCount(i2).setEnabled(true).setFilePath(str2).setEndpoints(new UploadEndpoint[]{new UploadEndpoint(EssayUrls.IMAGE_UPLOAD_URL, "", 15000)});
            Map hashMap = new HashMap();
            AppLogProxy.getInstance().putHeaderParams(hashMap, true);
            // The callback gets the file size and the start time to report an upload rate; its
            // outcome drives the next step through sendStatusMessage.
            this.uploader.upload(plan, hashMap, new ImageUploadCallback(this, j, System.currentTimeMillis()));
        }
    }

    /**
     * Package-private so ImageUploadCallback and PostConfirmListener report through the same
     * handler; i becomes Message.what, i2 becomes arg1.
     */
    final void sendStatusMessage(int i, int i2) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2)}, this, quickRedirect, false, 847, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2)}, this, quickRedirect, false, 847, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Sending through the handler means the outcome is handled later in handleMsg, not inside
        // the caller's stack.
        Message obtainMessage = this.handler.obtainMessage(i);
        obtainMessage.arg1 = i2;
        obtainMessage.sendToTarget();
    }

    @Override
    public void handleMsg(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, 848, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, 848, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        switch (message.what) {
            case 10:
                // 10 continues the chain with the next image; the callback has already advanced
                // uploadIndex.
                uploadNextImage();
                return;
            case 11:
                // Failure path: source 2, the manager is told, and the event is sticky so a
                // subscriber registering later still receives it.
                this.task.setSource(2);
                CommentManager.INSTANCE.postStatusChange(this.task);
                EventBus.getDefault().postSticky(new CommentStatusEvent());
                return;
            case 1009:
                this.task.setSource(1);
                CommentManager.INSTANCE.postStatusChange(this.task);
                // The new id is taken only when the reply object is a CommentItem; otherwise the
                // status still changes but the id is not updated.
                if (message.obj instanceof CommentItem) {
                    CommentManager.INSTANCE.updateComment(this.task, ((CommentItem) message.obj).mId);
                }
                AppLogProxy.getInstance().onEvent(this.context, "comment", "success", this.task.getItemId(), 0);
                return;
            // 1010 is handled exactly like 11.
            case 1010:
                this.task.setSource(2);
                CommentManager.INSTANCE.postStatusChange(this.task);
                EventBus.getDefault().postSticky(new CommentStatusEvent());
                return;
            case 1070:
                // the dialog resubmits once the user confirms
                new AntiSpamActivity(this.context, new PostConfirmListener(this)).show();
                return;
            default:
                return;
        }
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 849, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 849, new Class[0], Void.TYPE);
        } else {
            // Only the image uploader is stopped; a PostCommentTask already started is not touched
            // here.
            this.uploader.cancel();
        }
    }
}
