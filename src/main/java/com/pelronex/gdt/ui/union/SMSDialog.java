/*
 * A confirmation dialog for ordering a promotion by SMS, with its body text built in code rather
 * than inflated. Confirming opens the device's messaging screen addressed to the promotion's SMS
 * number, with its SMS code prefilled as the body. The user still sends the message themselves.
 */
package com.pelronex.gdt.ui.union;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.PromotionBean;
import com.pelronex.gdt.common.view.BaseDialog;

public class SMSDialog extends BaseDialog{
	
	private Context ctx;
	private PromotionBean bean;
	
	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//打开短信编辑界面
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+bean.getSmsnumb()));
			intent.putExtra("sms_body", bean.getSmscode());
			ctx.startActivity(intent);
			setAutoDismiss1(true);
		}
	};
	
	public SMSDialog(Context context,PromotionBean mPromotionBean) {
		super(context);
		this.ctx = context;
		this.bean = mPromotionBean;
		super.setTitle(R.string.sms_order_title);
		setBtn1Visible(true);
		setBtn2Visible(true);
		setAutoDismiss1(false);
		setBtn1Text(R.string.base_dialog_ok);
		setBtn2Text(R.string.base_dialog_cancel);
		
		TextView tvContent = new TextView(ctx);
		// The height of 150 and the margin and padding below are raw pixels, not density-scaled
		// units.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
		param.gravity = Gravity.CENTER_VERTICAL;
		param.leftMargin = 10;
		tvContent.setLayoutParams(param);		
		tvContent.setPadding(20, 0, 0, 0);
		tvContent.setGravity(Gravity.CENTER_VERTICAL);
		tvContent.setTextColor(ctx.getResources().getColor(R.color.home_tv_channel));
		tvContent.setTextSize(18);
		tvContent.setText(R.string.sms_order_content);
		super.setContentView(tvContent);
		
		setBtn1ClickListener(sendListener);
	}
}
