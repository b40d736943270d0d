package com.pelronex.gdt;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up for the gdt tab host (ActivityGroup/LocalActivityManager): in Robolectric,
 * ActivityThread.performLaunchActivity asks this platform class whether a child activity's intent
 * belongs to the SDK sandbox and fails on the host's missing system context. No intent of this
 * app does; named in @Config(shadows) of the runs and tests that start the tab host.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
