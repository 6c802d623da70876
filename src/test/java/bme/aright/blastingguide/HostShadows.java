/*
 * Robolectric shadows that make the host behave as a device does, for every test run. RealTabHost
 * and RealTabSpec declare no overrides, so they take the place of Robolectric's own TabHost and
 * TabSpec shadows and the framework's real code runs. NoSandbox answers the SDK-sandbox flag with
 * false. FocusedActivity answers getCurrentFocus() with the focused view found under the window's
 * decor view.
 */
package bme.aright.blastingguide;

import android.app.Activity;
import android.view.View;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host as a device has it, for every run (named in robolectric.properties): Robolectric's TabHost
 * shadow never starts a tab's activity, its Activity shadow answers getCurrentFocus() with null, and its
 * ActivityThread cannot start an embedded (LocalActivityManager) activity while the SDK-sandbox flag is on.
 */
public class HostShadows {
    @Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup { }
    @Implements(TabHost.TabSpec.class) public static class RealTabSpec { }
    @Implements(className = "com.android.sdksandbox.flags.Flags") public static class NoSandbox {
        @Implementation public static boolean sandboxActivitySdkBasedContext() { return false; }
    }
    @Implements(Activity.class) public static class FocusedActivity extends ShadowActivity {
        @RealObject Activity real;
        @Implementation protected View getCurrentFocus() { return real.getWindow().getDecorView().findFocus(); }
    }
}
