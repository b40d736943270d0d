/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.*), a sign-in and share service that can't be
 * had here: a plain stand-in with the members the app calls. No QQ client is present, so a share
 * answers the listener with an error.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError("QQ is not installed"));
	}
}
