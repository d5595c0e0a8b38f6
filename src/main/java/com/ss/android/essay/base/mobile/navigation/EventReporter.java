/*
 * Sends an analytics event through AppLogProxy, with the name fixed at construction and a label
 * given on each call.
 */
package com.ss.android.essay.base.mobile.navigation;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.app.AppLogProxy;

public class EventReporter {
	
	public static ChangeQuickRedirect patchRedirect;
	
	private boolean enabled;
	
	private String eventName;
	
	public EventReporter(String eventName) {
		this.eventName = eventName;
		enabled = true;
	}
	
	public void report(Context context, String label) {
		if (PatchProxy.isSupport(new Object[]{context,label}, this, patchRedirect, false, 3168, new Class[]{Context.class,String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{context,label}, this, patchRedirect, false, 3168, new Class[]{Context.class,String.class}, void.class);
			return;
		}
		// With a null context the event is dropped without any notice.
		if (context != null) {
			AppLogProxy.getInstance().onEvent(context, eventName, label);
		}
	}
}
