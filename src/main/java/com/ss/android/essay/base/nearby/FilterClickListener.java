/*
 * Handles taps inside NearbyFragment's sex-choose dialog. The clear-location button logs an event,
 * clears the fragment's location and closes the dialog. Option views tagged with an Integer log
 * the choice, move the selected state to the tapped view, store the new value on the fragment and
 * close the dialog.
 */
package com.ss.android.essay.base.nearby;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.essay.base.app.AppLogProxy;

public class FilterClickListener implements View.OnClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	final NearbyFragment.SexChooseDialog dialog;

	FilterClickListener(NearbyFragment.SexChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3184, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3184, new Class[]{View.class}, Void.TYPE);
			return;
		}
		if (v.getId() == R.id.location_clear) {
			AppLogProxy.getInstance().onEvent(dialog.fragment.getActivity(), "select", "site_off");
			dialog.fragment.clearLocation();
			dialog.dismiss();
			return;
		}
		Object t = v.getTag();
		if (t instanceof Integer) {
			int which = (Integer) t;
			// Tapping the option that is already chosen does nothing and leaves the dialog open.
			if (which == dialog.fragment.chosenSex) {
				return;
			}
			switch (which) {
			case -1:
				AppLogProxy.getInstance().onEvent(dialog.fragment.getActivity(), "select", "all");
				break;
			case 0:
				AppLogProxy.getInstance().onEvent(dialog.fragment.getActivity(), "select", "x");
				break;
			case 1:
				AppLogProxy.getInstance().onEvent(dialog.fragment.getActivity(), "select", "male");
				break;
			case 2:
				AppLogProxy.getInstance().onEvent(dialog.fragment.getActivity(), "select", "female");
				break;
			}
			// sexOptions is indexed by chosenSex + 1, so -1 maps to index 0 and 2 maps to index 3.
			// This must run before setChosenSex overwrites the old value.
			dialog.sexOptions.get(dialog.fragment.chosenSex + 1).setSelected(false);
			v.setSelected(true);
			dialog.fragment.setChosenSex(which);
			dialog.dismiss();
		}
	}
}
