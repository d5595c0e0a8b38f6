/*
 * Empty abstract fragment base that adds nothing to AbsFragment and gives fragments a shared type.
 */
package com.ss.android.essay.base.fragment;

import com.bytedance.ies.uikit.base.AbsFragment;

public abstract class NightModeFragment extends AbsFragment {
}
