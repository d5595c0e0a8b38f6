/*
 * Hosts the settings screen. It tells the base activity to use setting_layout with R.id.root as
 * its root view. On first creation it adds a SettingFragment into that container under the tag
 * "setting_fragment".
 */
package com.ss.android.essay.base.settings.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.essay.base.R;
import com.ss.android.sdk.activity.BaseActivity;

public class SettingActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getRootViewId() { return R.id.root;
    }

    @Override
    public int getLayout() {
        return R.layout.setting_layout;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3938, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3938, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment by itself, so adding
        // another here would stack two settings fragments in the container.
        if (savedInstanceState != null) return;

        SettingFragment f = new SettingFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.root, f, "setting_fragment");
        ft.commit();
    }
}
