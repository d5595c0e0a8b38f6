/*
 * Shows an ad after a video ends. showAd fills an image, a title and an action button from an
 * EssayAd, and sizes the image to fit inside a given rectangle. It also starts a countdown for the
 * ad's display time, plays a fade-in and logs a show event. A separate Fresco fetch of the same
 * image goes to VideoEndImageSubscriber on a shared single-thread executor for the background. The
 * image, button and title share one AdClickListener, and AdDownloadHandler reports status through
 * onAdAction to relabel the button. When the countdown ends, the OnEndListener is told and an
 * event is logged. hideAd, which also runs on detach, stops the countdown, the download events and
 * the animation.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.download.DownloadController.DownloadInfo;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.main.EssayTabActivity;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.ss.android.sdk.EssayMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class VideoEndView extends FrameLayout implements AdDownloadHandler.AdActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface OnEndListener{
        public void onEnd();
    }


    private EssayAd ad;
    private SimpleDraweeView adImage;//广告图片
    /**
     * Package-private; BitmapBackgroundSetter sets the fetched bitmap on it through
     * subscriber.endView.
     */
    View adBackground;//背景
    private CountDownView countDownView;//读秒计数
    private TextView buttonText;//广告按钮文案
    private TextView descriptionText;//描述文案
    private AdDownloadHandler adController;//广告下载控制器
    private AdClickListener clickListener;//广告监听器
    private Context context;
    View rootView;
    private Animation fadeInAnimation;//淡入动画
    private long shownTime = 0;
    private DataSource<CloseableReference<CloseableImage>> imageDataSource;
    /**
     * One subscriber per view, reused for every loadImage call.
     */
    private BaseBitmapDataSubscriber imageSubscriber = new VideoEndImageSubscriber(this);
    /**
     * Static, so every VideoEndView shares one worker thread, and image results are delivered one
     * at a time on it rather than on the caller's thread.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();
    private OnEndListener finishListener;

    public VideoEndView(Context context) {
        this(context,null);
    }

    public VideoEndView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoEndView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1449, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1449, new Class[0], void.class);
            return;
        }
        clickListener = new AdClickListener(context);//监听器
        // The scene value, 7 inside EssayTabActivity and 8 elsewhere, goes to both the click
        // listener and the download handler, so both use the same scene.
        if (context instanceof EssayTabActivity){
            clickListener.setScene(7);
            adController = new AdDownloadHandler(context, clickListener, 7);
        }else {
            clickListener.setScene(8);
            adController = new AdDownloadHandler(context, clickListener, 8);
        }
        // Makes this view receive onAdAction and onDownloadProgress for the bound ad.
        adController.setListener(this);
        rootView = LayoutInflater.from(context).inflate(R.layout.video_end_ad_view_layout, this);
        adImage = (SimpleDraweeView) rootView.findViewById(R.id.ad_image);
        adBackground = rootView.findViewById(R.id.ad_backgroud);
        countDownView = (CountDownView) rootView.findViewById(R.id.count_down_view);
        countDownView.setOnFinishListener(new CountDownFinishHandler());//倒计时完成监听器
        buttonText = (TextView)rootView.findViewById(R.id.ad_btn);
        descriptionText = (TextView) rootView.findViewById(R.id.ad_description);

        // The image, button and description share one listener, so all three act on the ad last
        // set in showAd.
        adImage.setOnClickListener(clickListener);
        buttonText.setOnClickListener(clickListener);
        descriptionText.setOnClickListener(clickListener);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.video_end_ad_fadein);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 1450, new Class[]{ViewGroup.LayoutParams.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 1450, new Class[]{ViewGroup.LayoutParams.class}, void.class);
            return;
        }
        super.setLayoutParams(params);
    }

    /**
     * Passes CountDownView's finish callback on to the OnEndListener and to event logging.
     */
    private class CountDownFinishHandler implements CountDownView.OnFinishListener{
        public ChangeQuickRedirect changeQuickRedirect;

        CountDownFinishHandler() {
        }

        @Override
        public void onFinish(boolean isClick) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1448, new Class[]{boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1448, new Class[]{boolean.class}, void.class);
                return;
            }
            // The end listener runs before logging. The flag only chooses the event label:
            // "feed_close" after a click, "feed_over" when time runs out.
            if (finishListener != null) {
                finishListener.onEnd();
            }
            if (isClick) {
                trackEvent("feed_close");
            } else {
                trackEvent("feed_over");
            }
        }
    }

    public void setOnFinishListener(OnEndListener listener){
        finishListener = listener;
    }

    /**
     * Returns false only for a null ad; otherwise it binds the ad and returns true. touchRect must
     * not be null whenever the ad has an image URL, because its edges are read.
     */
    public boolean showAd(EssayAd essayAd,Rect touchRect) {
        if (PatchProxy.isSupport(new Object[]{essayAd, touchRect}, this, changeQuickRedirect, false, 1451, new Class[]{EssayAd.class, Rect.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{essayAd, touchRect}, this, changeQuickRedirect, false, 1451, new Class[]{EssayAd.class, Rect.class}, boolean.class);
        }
        if (essayAd == null) {
            return false;
        }
        ad = essayAd;

        // Only the first image of the ad is used; a missing or empty list leaves uri null, so no
        // sizing or background fetch happens.
        EssayAd.AdImageInfo adImageInfo = null;
        if (essayAd.mAdImageList != null && !essayAd.mAdImageList.isEmpty()){
            adImageInfo = essayAd.mAdImageList.get(0);
        }
        Uri uri = null;
        if (adImageInfo != null && !TextUtils.isEmpty(adImageInfo.url)){
            uri = Uri.parse(adImageInfo.url);
        }
        if (uri != null){//根据触摸框大小和图片大小调整imageview大小
            int touchRectWidth = touchRect.right - touchRect.left;//触摸框宽度
            int touchRectHeight = touchRect.bottom - touchRect.top;//触摸框高度
            int imageWidth = adImageInfo.width;
            int imageHeight = adImageInfo.height;
            ViewGroup.LayoutParams loadImageViewLayoutParams = adImage.getLayoutParams();
            // Fits the image inside the rectangle while keeping its ratio. Example: with a
            // 1080×608 rectangle (about 1.78) and a 600×400 image (1.5), the rectangle is wider,
            // so height is 608 and width is (int)(608 × 1.5) = 912. With a 1200×400 image (3.0),
            // width is 1080 and height is (int)(1080 / 3.0) = 360.
            if (touchRectHeight > 0 && touchRectWidth > 0 && imageHeight > 0 && imageWidth > 0) {
                int targetImageWidth = 0;//容器宽度
                int targetImageHeight = 0;//容器高度
                float touchRectRatio = touchRectWidth * 1.0f / touchRectHeight;//触摸框长宽比
                float targetImageRatio = imageWidth * 1.0f / imageHeight;//目标图片长宽比
                if (touchRectRatio >= targetImageRatio) {
                    targetImageWidth = (int) (touchRectHeight * targetImageRatio);
                    targetImageHeight = touchRectHeight;
                } else if (touchRectRatio < targetImageRatio) {
                    targetImageHeight = (int) (touchRectWidth / targetImageRatio);
                    targetImageWidth = touchRectWidth;
                }
                adImage.setAspectRatio(imageWidth * 1.0f / imageHeight);//设置图片比例
                loadImageViewLayoutParams.width = targetImageWidth;
                loadImageViewLayoutParams.height = targetImageHeight;
            } else {
                // Any unknown or zero size, on the rectangle or the image, falls back to wrapping
                // the content.
                loadImageViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                loadImageViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            adImage.setLayoutParams(loadImageViewLayoutParams);//调整广告图大小和容器大小一致
            ViewGroup.LayoutParams adBackgroundParams = adBackground.getLayoutParams();
            // The background always takes the full rectangle, even when the image is narrower or
            // shorter inside it.
            adBackgroundParams.width = touchRectWidth;
            adBackgroundParams.height = touchRectHeight;
            adBackground.setLayoutParams(adBackgroundParams);
            // Fetches the same URL a second time as a decoded bitmap for the background, apart
            // from adImage's own load below.
            loadImage(adImageInfo.url);//加载背景图
        }
        adImage.setImageURI(uri);


        // The ad's own button text takes priority, then a default label by ad type. Any other type
        // with no text keeps whatever label the button last showed.
        if (!TextUtils.isEmpty(essayAd.mButtonText)) {
            buttonText.setText(essayAd.mButtonText);
        } else if (EssayAd.TYPE_APP.equals(essayAd.mAdType)) {
            buttonText.setText(R.string.ad_label_download);
        } else if (EssayAd.TYPE_ACTION.equals(essayAd.mAdType)) {
            buttonText.setText(R.string.ad_label_phone_call);
        } else if (EssayAd.TYPE_WEB.equals(essayAd.mAdType)) {
            buttonText.setText(R.string.ad_label_detail);
        }
        // After binding, onAdAction can replace this label with a status name from the download
        // handler.
        adController.bindAd(essayAd);

        // mAdDisplayTime is in seconds and is turned into milliseconds. Each showAd call restarts
        // the countdown, because startCountDown cancels the previous timer.
        countDownView.startCountDown(essayAd.mAdDisplayTime * 1000);
        if (TextUtils.isEmpty(essayAd.mAdTitle)) {
            // INVISIBLE keeps the title's space, so the layout does not shift between ads with and
            // without a title.
            descriptionText.setVisibility(INVISIBLE);
        } else {
            descriptionText.setText(essayAd.mAdTitle);
            descriptionText.setVisibility(VISIBLE);
        }
        // Points the shared click listener at this ad; until this line it still targets the
        // previous one.
        clickListener.setAd(essayAd);
        rootView.startAnimation(fadeInAnimation);
        trackEvent("show");
        // Reports status 0 under "essay_video_end_ad" on each successful show.
        EssayMonitor.monitorStatusRate("essay_video_end_ad", 0, null);
        return true;
    }

    public void hideAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1452, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1452, new Class[0], void.class);
            return;
        }
        // Can run more than once, for example an explicit hide and then detach, since
        // cancelCountDown does nothing once its timer is null.
        countDownView.cancelCountDown();
        adController.unregisterEvents();
        fadeInAnimation.cancel();
    }

    private void loadImage(String imageUrl){
        if (PatchProxy.isSupport(new Object[]{imageUrl}, this, changeQuickRedirect, false, 1455, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imageUrl}, this, changeQuickRedirect, false, 1455, new Class[]{String.class}, void.class);
            return;
        }
        // An empty URL starts no fetch. The data source is kept in imageDataSource, and its result
        // goes to imageSubscriber on the shared executor.
        if (!TextUtils.isEmpty(imageUrl)){
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setAutoRotateEnabled(true)
                    .build();
            imageDataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
            imageDataSource.subscribe(imageSubscriber,executor);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1456, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1456, new Class[0], void.class);
            return;
        }
        super.onDetachedFromWindow();
        // Calling hideAd here means a view removed mid-countdown stops its timer and its download
        // event registration.
        hideAd();
    }

    @Override
    public void onAdAction(int status, int notifyId, String name) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), new Integer(notifyId), name}, this, changeQuickRedirect, false, 1457, new Class[]{int.class, int.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), new Integer(notifyId), name}, this, changeQuickRedirect, false, 1457, new Class[]{int.class, int.class, String.class}, void.class);
            return;
        }
        // Only the name is used, as the new button text; status and notifyId are ignored.
        buttonText.setText(name);
    }

    @Override
    public void onDownloadProgress(DownloadInfo downloadInfo, long currentLength, long totalLength) {
    }

    private void trackEvent(String label) {
        if (PatchProxy.isSupport(new Object[]{label}, this, changeQuickRedirect, false, 1458, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{label}, this, changeQuickRedirect, false, 1458, new Class[]{String.class}, void.class);
            return;
        }
        // Relies on ad having been set by showAd; the finish handler can only fire after showAd
        // has started the countdown. If building the JSON fails, the event is still sent with null
        // extras, and the ad id and 0 are passed as the numeric arguments.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("log_extra", ad.mLogExtra);
            json.put("is_ad_event", "1");
        } catch (Exception e) {
            json = null;
        }
        AppLogProxy.getInstance().onEvent(context, "embeded_ad", label, ad.mAdId, 0L, json);
    }
}
