/*
 * onCreate calls finish right after the superclass setup, so the activity is torn down without
 * ever setting a layout.
 */
package com.bytedance.frameworks.plugin.stub;

import android.app.Activity;
import android.os.Bundle;

/**
 * The host's activity that plugin activities are launched through; the InstrumentationHook makes
 * the plugin's activity in its place. Launched without a loaded plugin behind it, it just closes.
 */
public class StubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
