/*
 * An image-style ad holder built on the progress holder, with its own percentage text, status icon
 * and colour-based button states. It always passes style 2 to its parent, so the parent's style-1
 * views stay unset and the parent's timer never starts; handler2 acts as its own click-delay timer
 * instead. Each onAdAction from the download handler picks one of three appearances, sets the
 * icon, clears the confirm flag and re-arms the timer. When the timer fires, handleMsg shows
 * DOWNLOAD_STATUS colours and sets needsConfirm without changing state.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.download.DownloadController;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.activity.EssayAdUtils;
import com.ss.android.essay.basemodel.essay.feed.data.EssayAd;
import com.bytedance.common.utility.collection.WeakHandler;

public class ImageAdViewHolder extends ProgressAdViewHolder {
    private WeakHandler handler2 = new WeakHandler(this);

    protected ImageView statusImage;
    private TextView percentText;
    private View divider2;

    public ImageAdViewHolder(Context context, View parent, AdClickListener listener, int viewStyle, int scene) {
        // viewStyle is ignored; style 2 is passed every time.
        super(context, parent, listener, 2, scene);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The parent only looks this view up for style 1, so it is found here.
        divider2 = itemView.findViewById(R.id.ad_divider);
        percentText = (TextView) itemView.findViewById(R.id.ad_download_percent);
        statusImage = (ImageView) itemView.findViewById(R.id.ad_download_status);
        // super.bindViews has already set adBtnHolder, so the holder area takes clicks as a button
        // id.
        adBtnHolder.setOnClickListener(clickListener);
    }

    @Override
    public void bindAd(final EssayAd ad) {
        if (ad == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        super.bindAd(ad);
        // lastItem comes from setVisible, which has to be called before binding.
        if(this.lastItem){
            divider2.setVisibility(View.GONE);
        }else{
            divider2.setVisibility(View.VISIBLE);
        }

    }

    private void scheduleClickDelay() {
        // Removing first means a re-arm replaces any pending message instead of adding another.
        handler2.removeMessages(1);
        final long clickDelay = this.ad.mClickDelay;
        // The delay is in seconds, so an mClickDelay of 3 posts after 3000 ms; it is armed only
        // while state is BUTTON_STATUS.
        if (clickDelay > 0 && state == 1) {
            // 只有在非下载状态下才设置
            handler2.sendEmptyMessageDelayed(1, clickDelay * 1000);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (!isVisible) {
            // Becoming visible again does not re-arm the timer or rebind the ad here.
            handler2.removeMessages(1);
        }
    }

    @Override
    public void onAdAction(int action, int direction, String btnName) {
        // The first matching branch wins, so a direction of 1 or 2 shows progress whatever the
        // action is.
        if (action == 4 || action == 1 || action == 2 || direction == 1 || direction == 2) {
            // show progress
            setButtonStateWithColor(DOWNLOADING_STATUS, true);
            actionButton.setText(btnName);
            progressBar.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
        } else if (action == 8 || action == 1002) {
            setButtonStateWithColor(DOWNLOAD_STATUS, true);
            actionButton.setText(btnName);
            progressBar.setVisibility(View.GONE);
            percentText.setVisibility(View.GONE);
        } else {
            // show button
            setButtonStateWithColor(BUTTON_STATUS, true);
            actionButton.setText(btnName);

            percentText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }

        // state was set just above, so the timer is armed only after the button branch.
        scheduleClickDelay();
        updateStatusIcon(action);
        // Cleared on every status update; only the timer sets it back to true.
        clickListener.setNeedsConfirm(false);
        if (callback != null) {
            int actionType = EssayAdUtils.getAdActionType(context, this.ad, action, direction);
            callback.onProgress(actionType);
        }
    }

    /**
     * Codes 1 and 2 share an icon, as do 8 and 1002; any unlisted code gets the default arrow.
     */
    private void updateStatusIcon(int action) {
        switch (action) {
            case 1:
            case 2:
                statusImage.setImageResource(R.drawable.icon_pause_download);
                break;
            case 4:
                statusImage.setImageResource(R.drawable.icon_download);
                break;
            case 8:
            case 1002:
                statusImage.setImageResource(R.drawable.arrow);
                break;
            default:
                statusImage.setImageResource(R.drawable.arrow_pink);
                break;
        }
    }

    /**
     * BUTTON_STATUS and DOWNLOADING_STATUS give the same colours; DOWNLOAD_STATUS swaps background
     * and text.
     */
    private void setButtonStateWithColor(int newState, boolean replaceState) {
        if (replaceState) {
            state = newState;
        }
        if (newState == BUTTON_STATUS) {
            // button
            adBtnHolder.setBackgroundColor(context.getResources().getColor(R.color.s8));
            actionButton.setTextColor(context.getResources().getColor(R.color.ad_bottom_pink));
            percentText.setTextColor(context.getResources().getColor(R.color.ad_bottom_pink));
        } else if (newState == DOWNLOADING_STATUS) {
            // progress
            adBtnHolder.setBackgroundColor(context.getResources().getColor(R.color.s8));
            actionButton.setTextColor(context.getResources().getColor(R.color.ad_bottom_pink));
            percentText.setTextColor(context.getResources().getColor(R.color.ad_bottom_pink));
        } else if (newState == DOWNLOAD_STATUS) {
            // download
            adBtnHolder.setBackgroundColor(context.getResources().getColor(R.color.ad_bottom_pink));
            actionButton.setTextColor(context.getResources().getColor(R.color.s8));
            percentText.setTextColor(context.getResources().getColor(R.color.s8));
        }
    }

    // ------------------- Download ---------------------------

    @Override
    public void onDownloadProgress(DownloadController.DownloadInfo info, long total, long current) {
        if (total > 0) {
            // The product is computed in long before the cast, so for 512 of 2048 bytes it gives
            // 25 and "25%"; a total of 0 or less skips the division.
            int progress = (int) (current * 100 / total);
            progressBar.setProgress(progress);
            percentText.setText(progress + "%");
        } else {
            progressBar.setProgress(0);
            percentText.setText("");
        }
    }

    @Override
    public void handleMsg(Message message) {
        if (message.what == 1) {
            // False keeps state as it is, so only the colours and icon change after the delay.
            setButtonStateWithColor(DOWNLOAD_STATUS, false);
            updateStatusIcon(8);
            clickListener.setNeedsConfirm(true);
        }
    }

    // ------------------- Recycler ---------------------------

    @Override
    public void onRecycle() {
        // The parent unregisters events, clears its own handler and resets the confirm flag;
        // handler2 is not touched here.
        super.onRecycle();
    }
}
