/*
 * Opens the profile of a tapped nearby user, after logging a "neighbor" / "other_profile" event.
 */
package com.ss.android.essay.base.nearby;

import android.view.View;
import android.widget.AdapterView;

import com.ss.android.essay.base.app.AppLogProxy;
import com.ss.android.essay.base.profile.ui.ProfileActivity;

public class ItemClickListener implements AdapterView.OnItemClickListener {
    final NearbyFragment fragment;

    ItemClickListener(NearbyFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogProxy.getInstance().onEvent(fragment.getActivity(), "neighbor", "other_profile");
        // The list position is used directly as an index into nearbyUsers, the same list that
        // onActivityCreated hands to the adapter.
        NearbyUser user = fragment.nearbyUsers.get(position);
        ProfileActivity.startProfile(fragment.getActivity(), user.userId);
    }
}
