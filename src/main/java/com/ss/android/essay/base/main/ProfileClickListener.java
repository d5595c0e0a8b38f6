/*
 * Handles a click on FeedHost's profile entry. A logged-in user opens their own profile by user
 * id; anyone else is sent to EssayLoginActivity with from set to my_profile. In both cases the
 * host's login red dot is cleared afterwards.
 */
package com.ss.android.essay.base.main;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.profile.ui.ProfileActivity;
import com.ss.android.essay.base.user.EssayLoginActivity;
import com.ss.android.sdk.app.SpipeData;

public class ProfileClickListener implements View.OnClickListener{

    final FeedHost host;

    ProfileClickListener(FeedHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 2655, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 2655, new Class[]{View.class}, Void.TYPE);
        } else {
            // Login state is read from SpipeData at click time, so a login completed after the
            // view was built is honoured.
            if (SpipeData.getInstance().isLogin()) {
                ProfileActivity.startProfile(host.getContext(), SpipeData.getInstance().getUserId());
            } else {
                Intent intent = new Intent(host.getActivity(), EssayLoginActivity.class);
                // Source label read by the login activity from the intent extras.
                intent.putExtra("from", "my_profile");
                host.startActivity(intent);
            }
            // Runs after either branch, so the dot clears even when the user is sent to log in.
            host.updateLoginRedDot(false);
        }
    }

    public static ChangeQuickRedirect redirectInfo;
}
