/*
 * Share-app screen that registers itself with AppActivityManager and shows pers_share_home under
 * the share title, with a back button whose listener is a FinishListener bound to this activity.
 */
package com.pelronex.gdt.ui.personal;

import android.os.Bundle;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.view.BaseActivity;

/**
 * 分享应用
 */
public class ShareHomeActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(ShareHomeActivity.this);
		setContentLeftRight(R.layout.pers_share_home, R.string.pers_app_share, R.drawable.back_selector, new FinishListener(this), 0, null);
	}
}
