/*
 * Registering these empty shadows for TabHost and TabSpec replaces Robolectric's default ones, so
 * the real framework methods run; the shadows add no behaviour of their own.
 */
package apptest;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost and TabSpec run: Robolectric's default shadows of them keep each
 * tab's indicator out of the TabWidget (added to the host itself), so the bottom tab bar of the main
 * screen stays empty.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
