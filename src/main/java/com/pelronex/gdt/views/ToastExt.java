/*
 * Builds a Toast whose view is the toast_ext layout, with the text in its toast_text view and the
 * given duration.
 */
package com.pelronex.gdt.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.gdt.R;

/**
 * The app's toast: the text on the app's own toast background.
 */
public class ToastExt {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		View view = LayoutInflater.from(context).inflate(R.layout.toast_ext, null);
		((TextView) view.findViewById(R.id.toast_text)).setText(text);
		// The toast is returned unshown, and the caller calls show().
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
