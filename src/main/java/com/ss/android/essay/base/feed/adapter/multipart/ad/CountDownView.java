/*
 * A frame layout inflated from count_down_view that shows a description label and a countdown
 * text, and drives a CountDownViewTimer. startCountDown replaces any running timer with a new one
 * built with a 500 ms interval, and cancelCountDown stops and drops it. The timer and the root
 * view's CountDownClickListener both receive this view. The registered OnFinishListener is told
 * whether the countdown ended by a click.
 */
package com.ss.android.essay.base.feed.adapter.multipart.ad;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;

public class CountDownView extends FrameLayout{
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView describeView;//描述文案
    TextView countdownText;//读秒倒数
    private View rootView;
    private Context context;
    private long totalMillis;
    long leftMillis;//剩余时间
    OnFinishListener finishListener;

    CountDownTimer timer;

    public interface OnFinishListener{
        public void onFinish(boolean isClick);//计时结束 参数:是否是点击后结束
    }

    public CountDownView(Context context) {
        this(context,null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1416, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1416, new Class[0], void.class);
            return;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.count_down_view,this);
        describeView = (TextView) rootView.findViewById(R.id.describe);
        countdownText = (TextView) rootView.findViewById(R.id.countdown);
        // A click anywhere on the inflated content goes to CountDownClickListener, which is handed
        // this view.
        rootView.setOnClickListener(new CountDownClickListener(this));
        Spannable word = new SpannableString(describeView.getText());
        // Tints only the third character (index 2 up to 3) of the layout's description text with a
        // half-transparent white. The text must have at least three characters, or setSpan throws.
        word.setSpan(new ForegroundColorSpan(0x7fffffff), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        describeView.setText(word);
    }

    public void setOnFinishListener(OnFinishListener listener){
        this.finishListener = listener;
    }

    public long getLeftMillis(){
        return leftMillis;
    }

    public void startCountDown(long millis){
        if (PatchProxy.isSupport(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 1417, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(millis)}, this, changeQuickRedirect, false, 1417, new Class[]{long.class}, void.class);
            return;
        }
        // Cancelling the previous timer first means only one countdown runs when startCountDown is
        // called again for a new ad.
        if (timer != null){
            timer.cancel();
        }
        // millis is the full duration in milliseconds, and it is kept only to build the timer.
        totalMillis = millis;
        timer = new CountDownViewTimer(this,totalMillis,500L);
        timer.start();
    }

    public void cancelCountDown(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1418, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1418, new Class[0], void.class);
            return;
        }
        if (timer != null){
            // Clearing the reference makes a second cancel, such as hideAd followed by detach, do
            // nothing.
            timer.cancel();
            timer = null;
        }
    }
}
