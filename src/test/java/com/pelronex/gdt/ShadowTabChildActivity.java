package com.pelronex.gdt;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up for the gdt tab host, beside ShadowSdkSandboxActivityAuthority: Robolectric's
 * activity shadow answers getParent() from a parent of its own, which the LocalActivityManager
 * launch doesn't set; as on a device, a tab activity's parent is then the tab host that the launch
 * attached it to.
 */
@Implements(Activity.class)
public class ShadowTabChildActivity extends ShadowActivity {

    @RealObject
    private Activity child;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : ReflectionHelpers.<Activity>getField(child, "mParent");
    }
}
