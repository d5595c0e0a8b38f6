/*
 * Displays a generated image of a hot comment and lets the user save or share it. The group id and
 * comment id come from the launching intent, and startGenerate runs a GodCommentImageTask that
 * reports back through a WeakHandler into handleMsg. On success the returned url is stored for the
 * save and share buttons and loaded into a drawee view with Fresco; on failure the screen switches
 * to a retry state. A loading view plays a generating animation while the task runs and a loading
 * animation while the image downloads, and its frame animation pauses and resumes with the
 * activity. Outcomes, including leaving before any result arrives, are logged through AppLogProxy.
 */
package com.ss.android.essay.base.feed.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.feed.fetch.GodCommentImageTask;
import com.ss.android.essay.base.image.ImageDownloader;
import com.ss.android.essay.base.share.base.moreaction.MoreActionDialog;
import com.ss.android.essay.base.share.dialog.ShareLauncher;
import com.ss.android.essay.baseview.feed.widget.LoadingView;
import com.ss.android.image.ImageInfo;
import com.ss.android.sdk.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHotCommentActivity extends BaseActivity implements com.bytedance.common.utility.collection.WeakHandler.IHandler {
    /**
     * Each guarded method first asks PatchProxy about this redirect; when it reports support,
     * accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private SimpleDraweeView fullImage;
    /**
     * Created in the constructor with this activity as its IHandler, so messages sent by the
     * generation task arrive in handleMsg.
     */
    private com.bytedance.common.utility.collection.WeakHandler handler;

    /**
     * Hidden while generating and after a failure.
     */
    View opBar;

    /**
     * Visible only in the failure state set by showGenerateFailure.
     */
    View retryButton;

    View scrollView;

    private View saveButton;

    private View shareButton;
    private LoadingView loadingView;

    /**
     * Set only by a successful message in handleMsg; until then it is null, so saveImage does
     * nothing and showShareDialog passes null to ShareLauncher.
     */
    private String imageUrl;

    /**
     * Required: parseIntent treats 0 as missing, while commentId is optional and stays 0 when
     * absent.
     */
    private long groupId;
    private long commentId;

    /**
     * Becomes true on any message reaching handleMsg, success or failure; onBackPressed logs an
     * unknown outcome only while it is still false.
     */
    private boolean resultReceived;

    /**
     * Built on the first share tap and reused for later taps.
     */
    private MoreActionDialog shareDialog;

    @Override
    public int getLayout() {
        return R.layout.activity_share_hot_comment;
    }

    @Override
    public void init () {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2297, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2297, new Class[0], void.class);
            return;
        }
        super.init();
        if (!parseIntent()) {
            finish();
        }
        bindViews();
        startGenerate();
        // Cleared here; only handleMsg sets it back to true.
        resultReceived = false;

    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2298, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2298, new Class[0], void.class);
            return;
        }
        // mTitleView is inherited from BaseActivity.
        mTitleView.setText(R.string.share_hot_comment);
        this.saveButton = findViewById(R.id.save_btn);
        this.shareButton = findViewById(R.id.share_btn);
        this.opBar = findViewById(R.id.op_bar);
        this.retryButton = findViewById(R.id.retry_btn);
        this.loadingView = ((LoadingView)findViewById(R.id.loading_view));
        this.scrollView = findViewById(R.id.scroll_view);
        this.fullImage = ((SimpleDraweeView)findViewById(R.id.full_image));
        // Each listener is given a reference to this activity.
        this.retryButton.setOnClickListener(new HotCommentActivityClickListener(this));
        this.saveButton.setOnClickListener(new SaveGodCommentClickListener(this));
        this.shareButton.setOnClickListener(new ShareGodCommentClickListener(this));
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2299, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2299, new Class[0], void.class);
            return;
        }
        super.onResume();
        // 0 is View.VISIBLE, so the animation resumes only while the loading view is shown.
        if ((this.loadingView != null) && (this.loadingView.getVisibility() == 0)) {
            this.loadingView.startFrameAnimation();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2300, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2300, new Class[0], void.class);
            return;
        }
        super.onPause();
        // Same visibility check as onResume, so a hidden loading view is left alone.
        if ((this.loadingView != null) && (this.loadingView.getVisibility() == 0)) {
            this.loadingView.stopFrameAnimation();
        }
    }

    private boolean parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2301, new Class[0], boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2301, new Class[0], boolean.class)).booleanValue();
        }
        // Returns true only when the extras hold a nonzero group_id; a missing intent, missing
        // extras or a zero id all give false, and comment_id is read only in the success case.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.groupId = bundle.getLong("group_id", 0);

                if (this.groupId != 0) {
                    this.commentId = bundle.getLong("comment_id", 0);
                    return true;
                }
            }
        }
        return false;
    }

    final void saveImage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2302, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2302, new Class[0], void.class);
            return;
        }
        // Does nothing until a url has been received; the saved file is named after the current
        // millisecond count followed by .jpg.
        if (!StringUtils.isEmpty(this.imageUrl)) {
            ImageDownloader imageDownloader = new ImageDownloader(this);
            imageDownloader.downloadImageWithFallback(new ImageInfo(this.imageUrl, ""),
                    System.currentTimeMillis() + ".jpg");
        }
    }

    final void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2303, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2303, new Class[0], void.class);
            return;
        }
        if (this.shareDialog == null)
            this.shareDialog = new MoreActionDialog(this, R.style.more_action_dialog);
        this.shareDialog.setActionListener(null);
        // A new launcher is built on every tap so it carries the current url and ids.
        ShareLauncher shareLauncher = new ShareLauncher(this, this.imageUrl, this.groupId, this.commentId);
        shareLauncher.showShareDialog(this.shareDialog);
    }

    /**
     * Puts every view into the generating state, which also undoes each change made by
     * showGenerateFailure, then starts a fresh task whose result comes back through the handler.
     */
    final void startGenerate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2304, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2304, new Class[0], void.class);
            return;
        }
        if (this.loadingView != null) {
            this.loadingView.setImageDrawable(getResources().getDrawable(R.drawable.generating_animation));
            this.loadingView.startFrameAnimation();
            this.loadingView.setVisibility(View.VISIBLE);
        }
        this.scrollView.setVisibility(View.VISIBLE);
        this.opBar.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.GONE);
        GodCommentImageTask generateTask = new GodCommentImageTask(this.handler, this.groupId);
        generateTask.start();
    }

    private void showImage(String url, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{url, Integer.valueOf(width), Integer.valueOf(height)}, this, patchRedirect, false, 2305,
                new Class[]{String.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{url, Integer.valueOf(width), Integer.valueOf(height)}, this, patchRedirect, false, 2305,
                    new Class[]{String.class, int.class, int.class}, void.class);
            return;
        }
        // Swaps the generating animation for the loading animation while the image itself
        // downloads.
        if ((this.loadingView != null) && (this.loadingView.getVisibility() == 0)) {
            this.loadingView.stopFrameAnimation();
            this.loadingView.setImageDrawable(getResources().getDrawable(R.drawable.loading_animation));
            this.loadingView.startFrameAnimation();
        }
        // Scale the image to the screen width, keeping its aspect ratio
        int screenWidth = UIUtils.getScreenWidth(this);
        // Multiplying by 1.0D first makes the arithmetic double, so the product can't overflow int
        // and the fraction survives until the cast; a 1080-wide screen and a 600×800 image give
        // 1080 × 800 / 600 = 1440.
        int imageHeight = (int)(screenWidth * 1.0D * height / width);
        ViewGroup.LayoutParams layoutParams = this.fullImage.getLayoutParams();
        // Existing layout params are reused and resized; new ones are created only when the view
        // has none.
        if (layoutParams != null) {
            layoutParams.width = screenWidth;
            layoutParams.height = imageHeight;
        } else {
            layoutParams = new ViewGroup.LayoutParams(screenWidth, imageHeight);
        }
        this.fullImage.setLayoutParams(layoutParams);
        Uri uri = Uri.parse(url);
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        // The listener receives the same request and uri, which are exactly the arguments
        // clearImageCache takes.
        HotCommentImageLoadListener controllerListener = new HotCommentImageLoadListener(this, imageRequest, uri);
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener).setImageRequest(imageRequest).build();
        this.fullImage.setController(draweeController);
    }

    /**
     * Drops cached copies of one image: the encoded cache key for the request is removed from both
     * file caches, then the pipeline's evict calls are made for the uri and for the request.
     */
    void clearImageCache(ImageRequest imageRequest, Uri uri) {
        if (PatchProxy.isSupport(new Object[]{imageRequest, uri}, this, patchRedirect, false, 2306,
                new Class[]{ImageRequest.class, Uri.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imageRequest, uri}, this, patchRedirect, false, 2306,
                    new Class[]{ImageRequest.class, Uri.class}, void.class);
            return;
        }
        // The key is computed with a null caller context.
        CacheKey preStrCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);

        Fresco.getImagePipelineFactory().getMainFileCache().remove(preStrCacheKey);
        Fresco.getImagePipelineFactory().getSmallImageFileCache().remove(preStrCacheKey);

        Fresco.getImagePipeline().evictFromCache(uri);
        Fresco.getImagePipeline().evictFromDiskCache(imageRequest);
    }

    /**
     * Switches to the retry state: op bar and scroll view hidden, retry shown, loading hidden, and
     * a toast shown.
     */
    private void showGenerateFailure() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2307, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2307, new Class[0], void.class);
            return;
        }
        this.opBar.setVisibility(View.GONE);
        this.retryButton.setVisibility(View.VISIBLE);
        this.scrollView.setVisibility(View.GONE);
        hideLoading();
        UIUtils.displayToast(this, R.string.hot_comment_image_generate_fail);
    }

    final void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2308, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2308, new Class[0], void.class);
            return;
        }
        // Returns early when the loading view is absent or already not visible.
        if ((this.loadingView == null) || (this.loadingView.getVisibility() != 0))
            return;
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 2309, new Class[]{Message.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 2309, new Class[]{Message.class}, void.class);
            return;
        }
        // Messages that arrive when isViewValid reports false are dropped without touching views
        // or the result flag.
        if (!isViewValid())
            return;
        // Any message counts as a result, so a later back press logs nothing extra.
        this.resultReceived = true;
        // 4331: image generated; obj holds its url, arg1/arg2 its width and height
        if (msg.what == 4331) {
            // Kept so the save and share buttons can use it.
            this.imageUrl = ((String) msg.obj);
            int width = msg.arg1;
            int height = msg.arg2;
            showImage((String) msg.obj, width, height);
        } else {
            // Any what value other than 4331 is handled as a generation failure.
            this.showGenerateFailure();
            this.reportResultEvent("share_godcomment", "generate_fail");
        }
    }

    void reportEvent(String event, String label) {
        if (PatchProxy.isSupport(new Object[]{event, label}, this, patchRedirect, false, 2310,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event, label}, this, patchRedirect, false, 2310,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // Sends a plain event with a label and no extra JSON.
        AppLogProxy.getInstance().onEvent(this, event, label);
    }

    final void reportResultEvent(String event, String result) {
        if (PatchProxy.isSupport(new Object[]{event, result}, this, patchRedirect, false, 2311,
                new Class[]{String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event, result}, this, patchRedirect, false, 2311,
                    new Class[]{String.class, String.class}, void.class);
            return;
        }
        // The extra holds one key; a failure, for example, sends {"result":"generate_fail"} under
        // share_godcomment.
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
        } catch (JSONException ignored) {
        }
        AppLogProxy.getInstance().onEventWithExtra(this, event, null, 0L, 0L, json);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2312, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2312, new Class[0], void.class);
            return;
        }
        // Leaving before any message arrives logs the result "unknow", spelled as sent.
        if (!this.resultReceived) {
            reportResultEvent("share_godcomment", "unknow");
        }
        super.onBackPressed();
    }

    public ShareHotCommentActivity() {
        // Creating the handler here means it already exists when init calls startGenerate and
        // passes it to the task.
        this.handler = new com.bytedance.common.utility.collection.WeakHandler(this);
    }
}
