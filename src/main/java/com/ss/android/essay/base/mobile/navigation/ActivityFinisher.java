/*
 * Two navigation helpers. finishActivity closes an activity and either relaunches the package's
 * launch intent when that activity is the root of its task, or plays a slide animation. Starter is
 * a fluent builder: with() captures the calling activity, and to, withRequestCode, putInt and
 * putString collect the target and extras. start() or launch() then builds the Intent and fires it
 * from whichever held reference is still alive. The references are weak, so a Starter does not
 * keep its activity from being collected.
 */
package com.ss.android.essay.base.mobile.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.PackageUtils;
import com.ss.android.essay.base.R;

import java.lang.ref.WeakReference;

public final class ActivityFinisher {
	
	public static ChangeQuickRedirect patchRedirect;
	
	public static void finishActivity(Activity act, boolean withAnimation, boolean jumpToLauncherIfAtRoot) {
		if (PatchProxy.isSupport(new Object[]{act,Byte.valueOf((byte)(withAnimation?1:0)),Byte.valueOf((byte)(jumpToLauncherIfAtRoot?1:0))}, null, patchRedirect, true, 3166, new Class[]{Activity.class,Boolean.TYPE,Boolean.TYPE}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{act,Byte.valueOf((byte)(withAnimation?1:0)),Byte.valueOf((byte)(jumpToLauncherIfAtRoot?1:0))}, null, patchRedirect, true, 3166, new Class[]{Activity.class,Boolean.TYPE,Boolean.TYPE}, void.class);
			return;
		}
        // A null activity, or one that is already finishing, is left untouched.
        if (act != null && !act.isFinishing()) {
            Intent homeIntent = null;
            // The launch intent is fetched only when this is requested and the activity is the
            // task root. In every other case homeIntent stays null and the animation branch runs.
            if (jumpToLauncherIfAtRoot && act.isTaskRoot()) {
                homeIntent = PackageUtils.getLaunchIntentForPackage(act, act.getPackageName());
            }
            // The activity is finished before the launch intent is started. The slide animation is
            // skipped whenever a launch intent is started.
            act.finish();
            if (homeIntent != null) {
                act.startActivity(homeIntent);
            } else {
                if (withAnimation) {
                    // This is the left/right slide pair, the reverse of the one Starter.start
                    // applies.
                    act.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
            }
        }
	}
	
	public final static class Starter {
		
		public static ChangeQuickRedirect patchRedirect;
		
		/**
		 * This is a fallback start source for launch and resolveContext, tried after activityRef
		 * and fragmentRef.
		 */
		private WeakReference<Context> contextRef;
		
		private WeakReference<Activity> activityRef;
		
		private WeakReference<Fragment> fragmentRef;
		
		private Class<? extends Activity> targetActivity;
		
		private Bundle extras;
		
		/**
		 * 0 means a plain startActivity without a result. withRequestCode rejects 0, so that
		 * meaning stays unambiguous.
		 */
		private int requestCode;
		
		/**
		 * start sets this to 1 so that launch also overrides the pending transition; a direct
		 * launch leaves it at 0.
		 */
		private int useTransition;
		
		public static Starter with(Activity context) {
			if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 3156, new Class[]{Activity.class}, Starter.class)) {
				return (Starter) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 3156, new Class[]{Activity.class}, Starter.class);
			}
			return new Starter(context);
		}
		
		private Starter(Activity context) {
			this.extras = new Bundle();
			this.activityRef = new WeakReference<Activity>(context);
		}

		/**
		 * This must be called before launching. Without a target class, launch logs a warning and
		 * starts nothing.
		 */
		public Starter to(Class<? extends Activity> act) {
			this.targetActivity = act;
			return this;
		}
		
		public Starter withRequestCode(int requestCode) {
			if (PatchProxy.isSupport(new Object[]{requestCode}, this, patchRedirect, false, 3159, new Class[]{int.class}, Starter.class)) {
				return (Starter) PatchProxy.accessDispatch(new Object[]{requestCode}, this, patchRedirect, false, 3159, new Class[]{int.class}, Starter.class);
			}
			// 0 is reserved for "no result requested", so it cannot be passed as a real request
			// code.
			if (requestCode == 0) {
				throw new IllegalArgumentException("not support 0 as requestCode");
			}
			this.requestCode = requestCode;
			return this;
		}
		
		public Starter putInt(String key, int val) {
			if (PatchProxy.isSupport(new Object[]{key,Integer.valueOf(val)}, this, patchRedirect, false, 3160, new Class[]{String.class,int.class}, Starter.class)) {
				return (Starter) PatchProxy.accessDispatch(new Object[]{key,Integer.valueOf(val)}, this, patchRedirect, false, 3160, new Class[]{String.class,int.class}, Starter.class);
			}
			extras.putInt(key, val);
			return this;
		}
		
		public Starter putString(String key, String val) {
			if (PatchProxy.isSupport(new Object[]{key,val}, this, patchRedirect, false, 3162, new Class[]{String.class,String.class}, Starter.class)) {
				return (Starter) PatchProxy.accessDispatch(new Object[]{key,val}, this, patchRedirect, false, 3162, new Class[]{String.class,String.class}, Starter.class);
			}
			extras.putString(key, val);
			return this;
		}
		
		/**
		 * Same as launch, except it also plays the right/left slide transition.
		 */
		public void start() {
			if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3163, new Class[]{}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3163, new Class[]{}, void.class);
				return;
			}
			useTransition = 1;
			launch();
		}
		
		public void launch() {
			if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3164, new Class[]{}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3164, new Class[]{}, void.class);
				return;
			}
			// A cleared reference yields null here, and then nothing is started.
			Context context = resolveContext();
			if (context == null) {
				Logger.w("Starter", "Context is null, could not start");
				return;
			}
			Intent act = new Intent();
			// This becomes true only when a target class is set. It guards the early return below.
			boolean putFlags = false;
			if (targetActivity != null) {
				act.setClass(context, targetActivity);
				putFlags = true;
			}
			if (!putFlags) {
				Logger.w("Starter", "lack parameter, could not construct intent");
				return;
			}
			// An empty bundle is not attached, so the started activity sees no extras at all.
			if (!extras.isEmpty()) {
				act.putExtras(extras);
			}
			// The preferred source is the activity, then the fragment, then a plain context. A
			// plain context needs FLAG_ACTIVITY_NEW_TASK to start an activity from outside an
			// activity.
			if (requestCode == 0) {
				if (activityRef != null && activityRef.get() != null) {
					activityRef.get().startActivity(act);
				} else if (fragmentRef != null && fragmentRef.get() != null) {
					fragmentRef.get().startActivity(act);
				} else if (contextRef != null && contextRef.get() != null) {
					act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contextRef.get().startActivity(act);
				}
			} else {
				if (activityRef != null && activityRef.get() != null) {
					activityRef.get().startActivityForResult(act, requestCode);
				} else if (fragmentRef != null && fragmentRef.get() != null) {
					fragmentRef.get().startActivityForResult(act, requestCode);
				} else if (contextRef != null && contextRef.get() != null) {
					// A plain context cannot deliver a result. The intent is still started without
					// one, and the request code is dropped.
					Logger.w("Starter", "Context does not support startActivityForResult");
					act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					contextRef.get().startActivity(act);
				}
			}
			// The transition can only be overridden through an activity, either the held one or
			// the fragment's host.
			if (useTransition == 1) {
				if (activityRef != null && activityRef.get() != null) {
					activityRef.get().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().getActivity() != null) {
					fragmentRef.get().getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				} else {
					Logger.w("Starter", "Do not support transition animation.");
				}
			}
		}

		/**
		 * If activityRef is set, its referent is returned even when it has been cleared. The
		 * fragment and context fallbacks are consulted only when no activity reference exists.
		 */
		private Context resolveContext() {
			if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3165, new Class[]{}, Context.class)) {
				return (Context) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3165, new Class[]{}, Context.class);
			}
			if (activityRef != null) {
				return activityRef.get();
			} else if (fragmentRef != null && fragmentRef.get() != null) {
				return fragmentRef.get().getActivity();
			} else if (contextRef != null) {
				return contextRef.get();
			}
			return null;
		}
	}
}
