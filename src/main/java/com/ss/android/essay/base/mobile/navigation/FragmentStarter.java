/*
 * Creates Fragment instances by class. forFragment returns a builder that collects string
 * arguments in a Bundle, and build() instantiates the class and attaches those arguments.
 */
package com.ss.android.essay.base.mobile.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentStarter {
	
	public static ChangeQuickRedirect patchRedirect;
	
	public static FragmentBuilder forFragment(Class<? extends Fragment> target) {
		if (PatchProxy.isSupport(new Object[]{target}, null, patchRedirect, true, 3155, new Class[]{Class.class}, FragmentBuilder.class)) {
			return (FragmentBuilder) PatchProxy.accessDispatch(new Object[]{target}, null, patchRedirect, true, 3155, new Class[]{Class.class}, FragmentBuilder.class);
		}
		return new FragmentBuilder(target);
	}
	
	public static class FragmentBuilder {
		
		public static ChangeQuickRedirect patchRedirect;
		
		private Class<? extends Fragment> fragmentClass;
		
		private Bundle arguments;

		private FragmentBuilder(Class<? extends Fragment> fragmentClass) {
			this.fragmentClass = fragmentClass;
			this.arguments = new Bundle();
		}
		
		public FragmentBuilder putString(String key, String value) {
			if (PatchProxy.isSupport(new Object[]{key,value}, this, patchRedirect, false, 3152, new Class[]{String.class,String.class}, FragmentBuilder.class)) {
				return (FragmentBuilder) PatchProxy.accessDispatch(new Object[]{key,value}, this, patchRedirect, false, 3152, new Class[]{String.class,String.class}, FragmentBuilder.class);
			}
			arguments.putString(key, value);
			return this;
		}
		
		/**
		 * The fragment is instantiated through its public no-argument constructor by reflection.
		 * Any exception is printed and null is returned, so callers must handle a null fragment.
		 */
		public Fragment build() {
			if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, 3154, new Class[]{}, Fragment.class)) {
				return (Fragment) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, 3154, new Class[]{}, Fragment.class);
			}
			Fragment fragment = null;
			try {
				fragment = fragmentClass.newInstance();
				// Arguments are attached only when at least one was put. Otherwise the fragment's
				// getArguments() stays null rather than returning an empty bundle.
				if (!arguments.isEmpty()) {
					fragment.setArguments(arguments);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return fragment;
		}
	}
}
