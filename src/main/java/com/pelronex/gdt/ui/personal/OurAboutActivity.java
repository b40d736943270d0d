/*
 * Shows a static about page by reading the raw resource scn_about as UTF-8 text into a TextView.
 */
package com.pelronex.gdt.ui.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.view.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * 关于我们
 */
public class OurAboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		//将activity加入统一管理列表
		AppActivityManager.getActivityInstance().addActivityToList(this);
		//初始化左键返回
		setContentLeftRight(R.layout.pers_our_about, R.string.pers_our_about,
				R.drawable.back_selector,
				new FinishListener(this), 0, null);
		
		//初始化数据
		TextView scnDetail = (TextView) findViewById(R.id.pers_scn_detail);
		InputStream scnis = getResources().openRawResource(R.raw.scn_about);
		String scnbook = null;
		try {
			// If reading fails, scnbook stays null, and setText(null) leaves the view empty. The
			// finally block closes the stream either way.
			scnbook = IOUtils.toString(scnis, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(scnis);
		}
		scnDetail.setText(scnbook);
		
	}
}
