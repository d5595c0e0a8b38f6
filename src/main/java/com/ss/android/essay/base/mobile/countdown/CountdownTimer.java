/*
 * Counts seconds down from a wall-clock start time and a duration, and passes each value to a
 * listener. updateRemaining computes the first value from the elapsed time; if time is left, it
 * posts message 101 for one second later. handleMsg then decrements that value and reposts until
 * it reaches zero, so the handler drives every later tick. stop cancels the pending message, and
 * restart stops, replaces the start time and duration, then recomputes.
 */
package com.ss.android.essay.base.mobile.countdown;

import android.os.Message;

import com.bytedance.common.utility.collection.WeakHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Counts down the seconds remaining from a start time and a duration, ticking once a second.
 */
public final class CountdownTimer implements WeakHandler.IHandler {
	
	public static ChangeQuickRedirect patchRedirect;
	
	private WeakHandler handler;

	private long startTime;
	
	private long durationSeconds;
	
	/**
	 * Shared by updateRemaining and handleMsg. It never goes below zero, because both of them
	 * clamp it.
	 */
	private long remainingSeconds;
	
	private TickListener listener;

	public CountdownTimer(long startTime, int durationSeconds, TickListener listener) {
		this.startTime = startTime;
		this.durationSeconds = durationSeconds;
		this.listener = listener;
		handler = new WeakHandler(this);
	}
	
	public void updateRemaining() {
		// When a patch is installed for this method, the call goes to the patch and the body below
		// is skipped.
		if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3169, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3169, new Class[]{}, void.class);
			return;
		}
		// Integer division truncates the elapsed time to whole seconds. For a duration of 60 with
		// 2500 ms elapsed, this gives 60 - 2 = 58.
		long difference = System.currentTimeMillis() - startTime;
		remainingSeconds = durationSeconds - (difference / 1000);
		// Once the time is over, no further tick is posted, but the listener still gets a final 0.
		// Every call that finds time left posts another message, so calling this while a tick is
		// pending runs two chains.
		if (remainingSeconds <= 0) {
			remainingSeconds = 0;
		} else {
			handler.sendEmptyMessageDelayed(101, 1000);
		}
		if (listener != null) {
			listener.onTick(remainingSeconds);
		}
	}
	
	public void stop() {
		if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3170, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3170, new Class[]{}, void.class);
			return;
		}
		handler.removeMessages(101);
	}
	
	public void restart(long startTime, int durationSeconds) {
		if (PatchProxy.isSupport(new Object[]{startTime,Integer.valueOf(durationSeconds)}, this, patchRedirect, false, 3171, new Class[]{long.class,int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{startTime,Integer.valueOf(durationSeconds)}, this, patchRedirect, false, 3171, new Class[]{long.class,int.class}, void.class);
			return;
		}
		// Cancelling first keeps a tick from the old countdown from also decrementing the new
		// value.
		stop();
		this.startTime = startTime;
		this.durationSeconds = durationSeconds;
		updateRemaining();
	}
	
	@Override
	public void handleMsg(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, 3172, new Class[]{Message.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, 3172, new Class[]{Message.class}, void.class);
			return;
		}
		// Counts down from the stored value rather than re-reading the clock, so each tick depends
		// on the one before it.
		remainingSeconds --;
		if (remainingSeconds <= 0) {
			remainingSeconds = 0;
		} else {
			handler.sendEmptyMessageDelayed(101, 1000);
		}
		if (listener != null) {
			listener.onTick(remainingSeconds);
		}
	}
	
	/**
	 * Called on every update, with 0 as the last value of a countdown.
	 */
	public interface TickListener {
		
		void onTick(long remainingSeconds);
	}
}
