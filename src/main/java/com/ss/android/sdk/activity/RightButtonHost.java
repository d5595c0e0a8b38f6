package com.ss.android.sdk.activity;

import android.widget.TextView;

/**
 * A screen whose title bar has a right-hand text button that its fragments may take over.
 */
public interface RightButtonHost {
    TextView getRightBtn();
}
