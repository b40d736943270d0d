/*
 * Dialog frame inflated from base_dialog, with a title, a content area and two buttons. The
 * overridden setContentView puts a caller's layout or view into the content area instead of
 * replacing the frame. Button one runs its optional listener and then dismisses unless
 * setAutoDismiss1(false) was called; button two only dismisses, unless its own flag is off.
 */
package com.pelronex.gdt.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;

/**
 * The app's dialog frame: a title, the content a subclass sets, and up to two buttons. A button
 * runs its listener, then closes the dialog unless its auto-dismiss is off.
 */
public class BaseDialog extends Dialog {

	private TextView mTitle;
	private LinearLayout mContent;
	private Button mBtn1;
	private Button mBtn2;
	private boolean mAutoDismiss1 = true;
	private boolean mAutoDismiss2 = true;
	private View.OnClickListener mBtn1Listener;

	public BaseDialog(Context context) {
		super(context, R.style.dialogBgStyle);
		// Calls super directly because this class's own setContentView writes into mContent, which
		// is not found yet at this point.
		super.setContentView(R.layout.base_dialog);
		mTitle = (TextView) findViewById(R.id.base_dialog_title);
		mContent = (LinearLayout) findViewById(R.id.base_dialog_content);
		mBtn1 = (Button) findViewById(R.id.base_dialog_btn1);
		mBtn2 = (Button) findViewById(R.id.base_dialog_btn2);
		mBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it still sees the dialog while it is
				// showing.
				if (mBtn1Listener != null) {
					mBtn1Listener.onClick(v);
				}
				if (mAutoDismiss1) {
					dismiss();
				}
			}
		});
		mBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Button two has no listener hook; with auto-dismiss off, its click does nothing.
				if (mAutoDismiss2) {
					dismiss();
				}
			}
		});
	}

	@Override
	public void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Replaces any earlier content instead of adding to it.
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, mContent);
	}

	@Override
	public void setContentView(View view) {
		mContent.removeAllViews();
		mContent.addView(view);
	}

	public void setBtn1Visible(boolean visible) {
		mBtn1.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBtn2Visible(boolean visible) {
		mBtn2.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBtn1Text(int resId) {
		mBtn1.setText(resId);
	}

	public void setBtn2Text(int resId) {
		mBtn2.setText(resId);
	}

	public void setAutoDismiss1(boolean autoDismiss) {
		mAutoDismiss1 = autoDismiss;
	}

	public void setAutoDismiss2(boolean autoDismiss) {
		mAutoDismiss2 = autoDismiss;
	}

	public void setBtn1ClickListener(View.OnClickListener listener) {
		mBtn1Listener = listener;
	}
}
