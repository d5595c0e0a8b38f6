/*
 * An ad holder with a progress bar and a button holder, drawn in one of two styles. Style 1 adds a
 * divider, the author name and byte-count text. Style 2 swaps button backgrounds instead. The
 * download handler drives it: onAdAction picks one of three button states, and onDownloadProgress
 * fills the bar. In the button state, style 1 with a positive mClickDelay arms a WeakHandler
 * message. When it fires, the holder moves to DOWNLOAD_STATUS and sets the shared listener's
 * needsConfirm, which the next action update or onRecycle clears again.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.bytedance.common.utility.collection.WeakHandler;

public class ProgressAdViewHolder extends BaseAdViewHolder
        implements WeakHandler.IHandler {

    /**
     * Field initializers run after the super constructor, so during bindViews style is still 0 and
     * handler is still null.
     */
    private int style = 1;
    private WeakHandler handler = new WeakHandler(this);

    protected View adBtnHolder;
    protected ProgressBar progressBar;
    private View divider;
    private TextView bottomName;
    private TextView downloadPercent;
    /** The bottom bar ends the list (a single-ad page): no divider under it. */
    protected boolean lastItem;
    public ProgressAdViewHolder(Context context, View parent, AdClickListener listener, int viewStyle, int scene) {
        super(context, parent, listener, scene);
        style = viewStyle;
        // Style-1 views are found here, after bindViews has run, because they depend on style.
        if(style == 1){
            divider = itemView.findViewById(R.id.ad_divider);
            bottomName = (TextView)itemView.findViewById(R.id.ad_bottom_name);
            downloadPercent = (TextView) itemView.findViewById(R.id.ad_download_percent);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        adBtnHolder = itemView.findViewById(R.id.ad_btn_holder);
        progressBar = (ProgressBar) itemView.findViewById(R.id.ad_download_progress);
    }

    @Override
    public void bindAd(final EssayAd ad) {
        if (ad == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        super.bindAd(ad);
        // Shown again on each bind, since a null ad hides the whole item.
        adBtnHolder.setVisibility(View.VISIBLE);
        if(style == 1){
            bottomName.setText(this.ad.mAdAuthorName);
            // Read at bind time, so setVisible has to come before bindAd.
            if(lastItem){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets only lastItem; the view's visibility is not changed.
     */
    public void setVisible(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Passing the ad to the helper again on becoming visible; hiding only drops a pending
            // timer.
            helper.bindAd(this.ad);
        } else {
            handler.removeMessages(1);
        }
    }

    private void scheduleClickDelay() {
        // Only style 1 uses the timer.
        if(style != 1){
            return;
        }
        final long clickDelay = this.ad.mClickDelay;

        handler.removeMessages(1);
        // Seconds to milliseconds, for example 5 gives 5000; state is already BUTTON_STATUS when
        // called from onAdAction.
        if (clickDelay > 0 && state == 1) {
            handler.sendEmptyMessageDelayed(1, clickDelay * 1000);
        }
    }

    @Override
    public void onAdAction(int action, int direction, String btnName) {
        // The first matching branch wins, so a direction of 1 or 2 shows progress even with action
        // 8.
        if (action == 4 || action == 1 || action == 2 || direction == 1 || direction == 2) {
            // show progress
            setButtonState(DOWNLOADING_STATUS);
            actionButton.setText(btnName);
            progressBar.setVisibility(View.VISIBLE);
            if(style == 1){
                downloadPercent.setVisibility(View.VISIBLE);
            }
        } else if (action == 8 || action == 1002) {
            setButtonState(DOWNLOAD_STATUS);
            actionButton.setText(btnName);
            progressBar.setVisibility(View.GONE);
            // For action 8 the byte-count text keeps its visibility; only 1002 hides it.
            if(style == 1 && action == 1002){
                downloadPercent.setVisibility(View.GONE);
            }
        } else {
            // show button
            setButtonState(BUTTON_STATUS);
            actionButton.setText(btnName);
            if(style == 1){
                downloadPercent.setVisibility(View.GONE);
            }
            progressBar.setVisibility(View.GONE);
            // Armed only in this branch, after setButtonState has stored BUTTON_STATUS.
            scheduleClickDelay();
        }

        // Cleared on every update, which undoes a confirm set by an earlier timer.
        clickListener.setNeedsConfirm(false);
        if (callback != null) {
            int actionType = EssayAdUtils.getAdActionType(context, this.ad, action, direction);
            callback.onProgress(actionType);
        }
    }

    /**
     * Unlike the image variant, this always stores newState, including when called from the timer.
     */
    private void setButtonState(int newState) {
        state = newState;
        if (newState == BUTTON_STATUS) {
            // button
            if(style == 2){
                actionButton.setBackgroundResource(R.drawable.detail_download_bg);
                actionButton.setTextColor(context.getResources().getColor(R.color.s8));
            }else{
                adBtnHolder.setBackgroundResource(R.drawable.bg_ad_feed_button);
                actionButton.setTextColor(context.getResources().getColor(R.color.s4));
            }
        } else if (newState == DOWNLOADING_STATUS) {
            // progress
            if(style == 2){
                actionButton.setBackgroundResource(0);
                actionButton.setTextColor(context.getResources().getColor(R.color.s8));
            }else{
                adBtnHolder.setBackgroundResource(R.drawable.bg_ad_feed_button);
                actionButton.setTextColor(context.getResources().getColor(R.color.s8));
            }
        } else if (newState == DOWNLOAD_STATUS) {
            // download
            if(style == 2){
                actionButton.setBackgroundResource(R.drawable.detail_download_success_bg);
                actionButton.setTextColor(context.getResources().getColor(R.color.s8));
            }else{
                adBtnHolder.setBackgroundResource(R.drawable.bg_ad_feed_button_solid);
                actionButton.setTextColor(context.getResources().getColor(R.color.s8));
            }
        }
    }

    // ------------------- Download ---------------------------

    @Override
    public void onDownloadProgress(DownloadController.DownloadInfo info, long total, long current) {
        if (total > 0) {
            int progress = (int) (current * 100 / total);
            progressBar.setProgress(progress);
            if(style == 1){
                // Style 1 shows byte counts through formatProgress, not the percentage the bar
                // uses.
                downloadPercent.setText(formatProgress(info));
            }
        } else {
            progressBar.setProgress(0);
            if(style == 1){
                downloadPercent.setText("");
            }
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (message.what == 1) {
            // state becomes DOWNLOAD_STATUS, so the timer will not re-arm until a button-state
            // update arrives.
            setButtonState(DOWNLOAD_STATUS);
            clickListener.setNeedsConfirm(true);
        }
    }

    // ------------------- Recycler ---------------------------

    @Override
    public void onRecycle() {
        super.onRecycle();
        // Dropping the pending message and the confirm flag stops a reused item from inheriting
        // this ad's delayed state.
        handler.removeMessages(1);
        clickListener.setNeedsConfirm(false);
    }
}
