/*
 * Confirmation dialog that starts a phone call to the number given at construction when OK is
 * pressed, while cancel just closes it. Its body is a single TextView built in code.
 */
package com.pelronex.gdt.ui.business.scn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.view.BaseDialog;

public class CheckTellDialog extends BaseDialog{
	private Context ctx;
	private String tellNum;
	public CheckTellDialog(Context context,String tellNum) {
		super(context);
		ctx = context;
		this.tellNum = tellNum;
		super.setTitle(R.string.busi_tell_marning);
		setBtn1Visible(true);
		setBtn2Visible(true);
		// Button 1 starts with auto-dismiss off, and the click listener turns it on only after the
		// call intent has been sent.
		setAutoDismiss1(false);
		this.setBtn1Text(R.string.base_dialog_ok);
        this.setBtn2Text(R.string.base_dialog_cancel);
        TextView textView = new TextView(ctx);
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 150);
		    params.gravity = Gravity.CENTER_VERTICAL;
		    params.leftMargin = 10;
		    textView.setLayoutParams(params);
		    textView.setPadding(20, 0, 0, 0);
		    textView.setGravity(Gravity.CENTER_VERTICAL);
		    textView.setTextColor(ctx.getResources().getColor(R.color.home_tv_channel));
		    textView.setTextSize(18);
		    textView.setText(R.string.busi_tell_commit);
		    super.setContentView(textView);
		    setBtn1ClickListener(callListener);

    
	}
	
	private View.OnClickListener callListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the CALL_PHONE permission.
			intent.setAction("android.intent.action.CALL");
			intent.setData(Uri.parse("tel:"+tellNum));
			ctx.startActivity(intent);
			setAutoDismiss1(true);
			
		}
	};


}
