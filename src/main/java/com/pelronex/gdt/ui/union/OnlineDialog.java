/*
 * A dialog collects a phone number and submits it for a promotion. On confirm it hides the
 * keyboard, rejects an empty number, then sends the user id, the promotion's id and name and the
 * phone number to the server's submitpromotiononline endpoint on a pool thread. The server's
 * "info" text is wrapped in a Bundle under "infoMessage" and sent to the Handler the caller
 * supplied, so the reply is handled on that handler's thread. On any exception, a network-failure
 * string is sent the same way instead.
 */
package com.pelronex.gdt.ui.union;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.PromotionBean;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.common.view.BaseDialog;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <pre>
 * FileName:OnlineDialog
 * Description:在线办理dialog，输入手机号后提交
 * </pre>
 */
public class OnlineDialog extends BaseDialog{
	
	private EditText phoneText;
	private Context ctx;
	/**
	 * Read once at construction from the "userInfo" preferences under "userIdParam", and sent as
	 * the "uid" parameter.
	 */
	private String uuid;
	private PromotionBean bean;
	
	/**
	 * Supplied by the caller; each submission that reaches the worker posts exactly one message
	 * here, either from the success path or from the catch block.
	 */
	private Handler handler;
	private View.OnClickListener sendListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			InputMethodManager inputmgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			
			String phoneValue = phoneText.getText().toString();
			// Only an exactly empty string is rejected; a number made only of spaces is still
			// submitted.
			if("".equals(phoneValue)){
				//手机号不能为空
				ToastUtil.showToast(ctx, R.string.per_phone_null);
			}else{
				sendUrlToServer(phoneValue);
				// Auto-dismiss for button 1 is switched on only here, after a non-empty number was
				// sent; the constructor sets it off, so the empty-input path never turns it on.
				setAutoDismiss1(true);
			}
		}
	};
	
	public OnlineDialog(Context context,PromotionBean mPromotionBean,Handler handler) {
		super(context);
		this.ctx = context;
		this.bean = mPromotionBean;
		this.handler = handler;
		super.setTitle(R.string.online_transact);
		super.setContentView(R.layout.busi_phone_dialog);
		setBtn1Visible(true);
		setBtn2Visible(true);
		setAutoDismiss1(false);
		setBtn1Text(R.string.busi_dialog_ok);
		setBtn2Text(R.string.base_dialog_cancel);
		this.uuid = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userIdParam", "");
		// findViewById finds the field only because the content layout was set a few steps
		// earlier.
		this.phoneText = (EditText) findViewById(R.id.busi_edit_phone);
		
		setBtn1ClickListener(sendListener);
	}
	
	private void sendUrlToServer(String phoneValue){
		// When offline, only a toast is shown and the caller's handler receives no message.
		if(NetworkUtil.isConnectionAvailable(ctx)){
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uuid);
			params.put("bid", bean.getProid());
			params.put("bname", bean.getProname());
			params.put("tel", phoneValue);
			//执行网络操作
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String url = Config.SERVER_URL + "/submitpromotiononline/";
					try {
						// The parameters are joined into the URL itself, and the other two
						// arguments are passed as null.
						String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, params), null, null);
						JSONObject jsonData = new JSONObject(resultData);
						// JSONObject.get throws if "info" is absent, which routes the request to
						// the failure message below.
						String infoMessage = jsonData.get("info").toString();
						Log.d("infoMessage", infoMessage);
						Message message = new Message();
						//整理传递的数据，写入Bundle中
						Bundle bundle = new Bundle();
						bundle.putString("infoMessage", infoMessage);
						message.setData(bundle);
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						Message message = new Message();
						Bundle bundle = new Bundle();
						bundle.putString("infoMessage", ctx.getString(R.string.network_check_fail));
						message.setData(bundle);
						handler.sendMessage(message);
					}
					
				}
			});
		}else{
			ToastUtil.showToast(ctx, R.string.network_check_fail);
		}
	}
}
