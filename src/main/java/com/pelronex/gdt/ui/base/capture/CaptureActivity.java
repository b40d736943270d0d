package com.pelronex.gdt.ui.base.capture;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.base.capture.camera.CameraManager;

/**
 * 二维码扫描: shows the camera while the screen is in front and gives the text of the code it
 * reads, on the screen and as the result under Config.CAPTURE_RESULT_KEY.
 */
public class CaptureActivity extends BaseActivity implements CameraManager.DecodeCallback {
	private CameraManager cameraManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		setContentLeftRight(R.layout.capture, R.string.pers_qr, R.drawable.back_selector, new FinishListener(this), 0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = CameraManager.open(this);
	}

	@Override
	protected void onPause() {
		cameraManager.close();
		super.onPause();
	}

	@Override
	public void onDecoded(String text) {
		((TextView) findViewById(R.id.capture_result)).setText(text);
		setResult(RESULT_OK, new Intent().putExtra(Config.CAPTURE_RESULT_KEY, text));
	}
}
