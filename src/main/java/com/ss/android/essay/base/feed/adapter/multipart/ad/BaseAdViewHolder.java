/*
 * Base for ad items in the list. It finds the action button, creates an AdDownloadHandler that
 * reports back to this holder as its action listener, and attaches the one shared AdClickListener
 * to both the button and the whole item. Subclasses draw the status they receive through
 * onAdAction and onDownloadProgress.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.feed.adapter.AdItemViewHolder;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;

public abstract class BaseAdViewHolder extends BaseHolder
        implements AdDownloadHandler.AdActionListener {

    /**
     * Values held in state; subclasses read it to decide whether the click-delay timer may run.
     */
    protected static final int BUTTON_STATUS = 1;
    protected static final int DOWNLOADING_STATUS = 2;
    protected static final int DOWNLOAD_STATUS = 3;

    protected Context context;
    protected View itemView;
    protected AdClickListener clickListener;

    /**
     * Created in bindViews, so it stays null if a subclass defers binding and bindViews is never
     * called.
     */
    protected AdDownloadHandler helper;

    protected int state = BUTTON_STATUS;
    protected EssayAd ad;
    private int scene;

    protected TextView actionButton;
    /** Told the ad's action type as its download goes on (the video part's button follows it). */
    protected AdItemViewHolder.ProgressListener callback;

    public BaseAdViewHolder(Context context, View parent, AdClickListener listener, int scene) {
        super(parent);

        // 存储上下文属性
        this.context = context;
        this.itemView = parent;
        this.clickListener = listener;
        this.scene = scene;

        // Because this runs inside the super constructor, a subclass override of bindViews runs
        // before that subclass's own field initializers and constructor body.
        if (!isDeferredBind()) {
            bindViews();
        }
    }

    /**
     * 在ViewHolder构造函数中调用的bindViews方法.
     */
    public void bindViews() {
        actionButton = (TextView) itemView.findViewById(R.id.ad_btn);
        helper = new AdDownloadHandler(context, clickListener, scene);
        helper.setListener(this);
        actionButton.setOnClickListener(clickListener);
        itemView.setOnClickListener(clickListener);
    }

    /**
     * 广告实际内容绑定.
     *
     * @param ad 内含广告信息的EssayAd实例
     */
    public void bindAd(final EssayAd ad) {
        // Subclasses hide the item for a null ad, so a later real ad has to show it again.
        itemView.setVisibility(View.VISIBLE);
        this.ad = ad;
        helper.bindAd(ad);
    }

    public void setProgressListener(AdItemViewHolder.ProgressListener callback) {
        this.callback = callback;
    }

    public boolean isDeferredBind() {
        return false;
    }

    /**
     * 格式化下载进度. 已下载大小等于总大小时只显示总大小
     *
     * @param info 下载信息
     */
    public String formatProgress(DownloadController.DownloadInfo info) {
        if (info == null) {
            return "";
        }

        String text;
        // Equal counts show one size, for example 1048576 of 1048576 bytes; otherwise both sizes
        // are joined as "current/total".
        if (info.currentBytes == info.totalBytes) {
            text = StringUtils.bytesToHuman(info.currentBytes);
        } else {
            text = StringUtils.bytesToHuman(info.currentBytes) + "/" + StringUtils.bytesToHuman(info.totalBytes);
        }

        return text;
    }

    @Override
    public void onRecycle() {
        // Stops the handler's event delivery to this holder before the view is reused.
        helper.unregisterEvents();
    }
}
