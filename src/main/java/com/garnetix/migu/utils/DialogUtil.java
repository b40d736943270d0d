/*
 * Shows the app's dialogs: one shared AlertDialog that every showDialog overload feeds into,
 * separate tip dialogs built from layouts, progress spinners, and a confirm dialog that is
 * returned without being shown. The SMS tip dialog registers receivers that turn send and delivery
 * results into toasts, sends a fixed text when its SMS button is pressed, and unregisters the
 * receivers from its dismiss listener. check3g4g and checkNotShowNext share the "3g4g" preferences
 * file, where a call counter and a "next" flag decide whether a notice view is visible.
 */
package com.garnetix.migu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;

/**
 * AlertDialog样式对话框工具类，当有多层对话框嵌套时，只有最面的一个 产生作用，所以在切换场景时需要调用 用户也可以通过dismiss()函数隐藏掉
 */
public class DialogUtil {
	/**
	 * One AlertDialog shared by every showDialog caller. It is reused while it is showing; once it
	 * is closed, or dismiss() sets it back to null, the next call builds it with the caller's Context.
	 */
	private static AlertDialog dialog;

	/**
	 * 
	 * @Title: showDialog 复用正在显示的AlertDialog，没有或已关闭时新建一个
	 *         方法详细说明：显示一个AlertDialog，如果其标题，消息有一个参数为空， 那么就不显示该标题，消息如果设置了，那么就显示出来
	 * @param context
	 * @param title
	 * @param msg
	 * @param view
	 * @param btn1Text
	 * @param btn1OnClickListener
	 * @param btn2Text
	 * @param btn2OnClickListener
	 * @param id
	 * @return AlertDialog
	 */
	public static AlertDialog showDialog(Context context, String title, String msg, View view, String btn1Text,
			DialogInterface.OnClickListener btn1OnClickListener, String btn2Text, DialogInterface.OnClickListener btn2OnClickListener, int id) {
		// Because a showing dialog is reused, any argument passed as null keeps the value from the
		// earlier call; for example, a second call with a null title while the first dialog is
		// still up keeps the first title.
		if(dialog == null || !dialog.isShowing()){
			dialog = new AlertDialog.Builder(context).create();
		}
		if (msg != null) {
			dialog.setMessage(msg);
		}
		if (title != null) {
			dialog.setTitle(title);
		}
		// A button is added only when its listener is non-null, so a label passed with a null
		// listener gives no button; setButton and setButton2 fill the first and second button
		// slots.
		if (btn1OnClickListener != null) {
			dialog.setButton(btn1Text, btn1OnClickListener);
		}
		if (btn2OnClickListener != null) {
			dialog.setButton2(btn2Text, btn2OnClickListener);
		}
		if (view != null) {
			dialog.setView(view);
		}
		dialog.show();
		// The layout id is applied after show(), once the AlertDialog has built its own content,
		// so it replaces the whole window content and the title, message and buttons set above are
		// no longer visible.
		if (id != 0) {
			dialog.setContentView(id);
		}
		return dialog;
	}

	public static AlertDialog showDialog(Context context, String title, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1OnClickListener, String btn2Text, DialogInterface.OnClickListener btn2OnClickListener) {
		return showDialog(context, title, msg, null, btn1Text, btn1OnClickListener, btn2Text, btn2OnClickListener, 0);
	}

	public static AlertDialog showDialog(Context context, String title, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1OnClickListener) {
		return showDialog(context, title, msg, btn1Text, btn1OnClickListener, null, null);
	}

	public static AlertDialog showDialog(Context context, String msg, String btn1Text,
			DialogInterface.OnClickListener btn1OnClickListener, String btn2Text, DialogInterface.OnClickListener btn2OnClickListener) {
		return showDialog(context, null, msg, btn1Text, btn1OnClickListener, btn2Text, btn2OnClickListener);
	}

	/**
	 * Every id goes through getString, which throws Resources.NotFoundException for an unknown id,
	 * so all four must be valid string resources.
	 */
	public static AlertDialog showDialog(Context context, int resTitle, int resMsg, int resBtn1Text,
			DialogInterface.OnClickListener btn1OnClickListener, int resBtn2Text, DialogInterface.OnClickListener btn2OnClickListener) {
		Resources res = context.getResources();
		return showDialog(context, res.getString(resTitle), res.getString(resMsg), res.getString(resBtn1Text),
				btn1OnClickListener, res.getString(resBtn2Text), btn2OnClickListener);
	}

	public static AlertDialog showDialog(Context context, String title, View view) {
		return showDialog(context, title, null, view, null, null, null, null, 0);
	}

	/**
	 * Shows only the given layout; with every other argument null, nothing but the layout is
	 * visible after show().
	 */
	public static AlertDialog showDialog(Context context, int id) {
		return showDialog(context, null, null, null, null, null, null, null, id);
	}
	
	/**
	 * Closes the shared dialog and clears the reference so the next showDialog builds a new one
	 * with the caller's context; showDialog must have run first, since the field is dereferenced
	 * directly.
	 */
	public static void dismiss() {
		dialog.dismiss();
		dialog = null;
	}
	

	
	
	/**
	 * Builds a new, separate Dialog on each call from tip_dialog with a translucent title-less
	 * theme; its OK button only dismisses it, and the shared AlertDialog is not touched.
	 */
	public static void showTipDialog(final Context c,String title,String msg){
		final Dialog mdialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
		mdialog.setContentView(R.layout.tip_dialog);
		Button btnOk=(Button) mdialog.findViewById(R.id.btn_ok);
		TextView tvTitle=(TextView) mdialog.findViewById(R.id.text_title);
		TextView tvMsg=(TextView) mdialog.findViewById(R.id.text_msg);
		tvTitle.setText(title);
		tvMsg.setText(msg);
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});
		
		mdialog.show();
	}
	
	/**
	 * 短信发送与送达的回执
	 */
	static PendingIntent sentPI;
    static PendingIntent deliveredPI;
	/**
	 * The receivers are static, so the dismiss listener unregisters whichever pair is stored here
	 * when the dialog closes, which is the pair built by the latest call.
	 */
	static BroadcastReceiver smsSentReceiver;
	static BroadcastReceiver smsDeliveredReceiver;
	public static void showTipDialog(final Context c, String title, final int contentResid, int buttonResid) {
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";
		
        // getBroadcast with request code 0 gives a PendingIntent for the "SMS_SENT" action;
        // SmsManager fires it with a result code that the receiver below reads through
        // getResultCode().
        sentPI = PendingIntent.getBroadcast(c, 0,new Intent(SENT), 0);
        deliveredPI = PendingIntent.getBroadcast(c, 0,new Intent(DELIVERED), 0);
		smsSentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only the listed codes show a toast; any other result code is ignored.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ToastUtils.showToast(c, "短信已经发出");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					ToastUtils.showToast(c, "发送错误");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					ToastUtils.showToast(c, "无线广播被关闭");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					ToastUtils.showToast(c, "手机没有提供pdu");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					ToastUtils.showToast(c, "服务当前不可用");
					break;
				}
			}
		};

		smsDeliveredReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ToastUtils.showToast(c, "对方已接收到信息");
					break;
				case Activity.RESULT_CANCELED:
					ToastUtils.showToast(c, "对方接收信息失败");
					break;
				}
			}
		};
		
		// This first pair is registered and then unregistered just below, so only the pair built
		// after it is left listening while the dialog is open.
		c.registerReceiver(smsDeliveredReceiver, new IntentFilter(DELIVERED));
		c.registerReceiver(smsSentReceiver, new IntentFilter(SENT));
		
		
		c.unregisterReceiver(smsDeliveredReceiver);
		c.unregisterReceiver(smsSentReceiver);
		sentPI = PendingIntent.getBroadcast(c, 0,new Intent(SENT), 0);
        deliveredPI = PendingIntent.getBroadcast(c, 0,new Intent(DELIVERED), 0);
		
		smsSentReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ToastUtils.showToast(c, "信息已经发送");
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					ToastUtils.showToast(c, "发送错误");
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					ToastUtils.showToast(c, "无线广播被关闭");
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					ToastUtils.showToast(c, "当前手机没有提供pdu");
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					ToastUtils.showToast(c, "当前服务不可用");
					break;
				}
			}
		};

		smsDeliveredReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					ToastUtils.showToast(c, "对方已经收到");
					break;
				case Activity.RESULT_CANCELED:
					ToastUtils.showToast(c, "对方接收失败");
					break;
				}
			}
		};
		
		// This pair stays registered until the dismiss listener set further down unregisters it.
		c.registerReceiver(smsDeliveredReceiver, new IntentFilter(DELIVERED));
		c.registerReceiver(smsSentReceiver, new IntentFilter(SENT));
		

		final Dialog mdialog = new Dialog(c, R.style.dialogBgStyle);
		mdialog.setContentView(R.layout.busi_gumi_dialog);

		ImageView iv = (ImageView) mdialog.findViewById(R.id.migu_banner);
		
		Button btnOk = (Button) mdialog.findViewById(R.id.btn_ok);
		Button btnSms = (Button) mdialog.findViewById(R.id.btn_sendsms);

		

		// A resource id of 0 leaves the banner background as the layout defines it.
		if (contentResid != 0) {
			iv.setBackgroundResource(contentResid);
		}
		btnSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmsManager sms = SmsManager.getDefault();
				// The pending intents are read from the static fields when the button is pressed,
				// so the send and delivery broadcasts reach the receivers registered above.
				sms.sendTextMessage("10086", null, "KTAJMGTVB", sentPI, deliveredPI);
				mdialog.dismiss();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mdialog.dismiss();
			}
		});

		// Both buttons end in dismiss(), and cancelling also dismisses, so every way of closing
		// the dialog unregisters the receivers.
		mdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				c.unregisterReceiver(smsSentReceiver);
				c.unregisterReceiver(smsDeliveredReceiver);
			}
		});
		mdialog.show();
	}

	public static void dealLogicBeforeInitView(Context c) {
		
	}

	public void initView(Context c) {

	}
	 /**
     * 显示加载对话框(圆形)
     * 
     * @param context
     * @param msg
     * @param title
     * @return
     */
    public static ProgressDialog showLoadingDialog(Context context, String title,
            String msg) {
        // A null title or message is simply not set; the dialog is shown before being returned, so
        // the caller only has to dismiss it.
        ProgressDialog pd = new ProgressDialog(context);
        if (title != null) {
            pd.setTitle(title);
        }
        if (msg != null) {
            pd.setMessage(msg);
        }
        pd.show();
        return pd;
    }
    
    /**
     * 显示加载对话框(圆形, 没有标题)
     * 
     * @param context
     * @return
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, null, null);
    }
    
    /**
     * 根据已显示次数和"不再提示"设置，控制流量提示视图是否显示
     * @param context
     * @param v
     * @return
     */
    public static boolean check3g4g(Context context,View v) {
    	boolean isFirst = false;
    	String NO_NET_MSG = "3g4g";
    	
    	SharedPreferences spf = context.getSharedPreferences(NO_NET_MSG, Context.MODE_PRIVATE);
    	// The counter defaults to 1 and grows by one on every call, whether the view is shown or
    	// not; the view stays visible while the stored value is at most 5, so the first five calls
    	// show it and the sixth hides it (stored 5 shows and writes 6, then 6 > 5 hides).
    	int b = spf.getInt("first", 1);
    	boolean isNotShow = spf.getBoolean("next", false);
    	
		// Visibility is reset to VISIBLE first, so a reused view hidden earlier shows again unless
		// a check below hides it.
		v.setVisibility(View.VISIBLE);    	
		if(b > 5){
			v.setVisibility(View.GONE);
		}else if(isNotShow) {
			v.setVisibility(View.GONE);
		}
		++b;
		spf.edit().putInt("first", b).commit();
		return isFirst;
	}
    
    /**
     * Sets the "next" flag in the same "3g4g" file, after which check3g4g hides the view on every
     * later call.
     */
    public static void checkNotShowNext(Context context){
    	String NO_NET_MSG = "3g4g";
    	SharedPreferences spf = context.getSharedPreferences(NO_NET_MSG, Context.MODE_PRIVATE);
    	spf.edit().putBoolean("next", true).commit();
    }
    
    
    /*******************  视频播放时出现dialog   *****************************************/
    
    public static Dialog showPlayingDialog(Context context,String title,String msg,String sure,DialogInterface.OnClickListener sureClick,String cancel,DialogInterface.OnClickListener cancelClick){
    	// The dialog is only built, not shown; the caller decides when to call show().
    	Dialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
		.setPositiveButton(sure, sureClick)
		.setNegativeButton(cancel, cancelClick).create();
    	return dialog;
    }
}
