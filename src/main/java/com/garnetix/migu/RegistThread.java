/*
 * Registers the device with the backend and stores the resulting user id locally. The constructor
 * gathers the IMSI, phone number, MAC, IMEI, model, OS version, resolution, channel and network
 * type. It also fixes a deviceID, reusing the one saved under userUnqueDid or generating one. run
 * posts these as seleteUserID to the server from ServerInterfaceDefinition.OPT_, then writes the
 * user id and the deviceID into the userInfo preferences.
 */
package com.garnetix.migu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.network.ServerInterfaceDefinition;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.VersionUtil;

public class RegistThread extends Thread {
	private Context ctx;
	/**
	 * editor and sharePref belong to the userInfo file, which run opens again as preferences. Both
	 * editors commit to the same file.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences sharePref;
	private JSONObject paramsUser;
	private String metric;
	private String userDid = "";

	/**
	 * 用户注册
	 * @param context
	 * @param metricStr 显示分辨率
	 */
	public RegistThread(Context context,  String metricStr) {
				String userStringNo = VersionUtil.getIMSI(context);
				String userSysPhone = VersionUtil.getPhone(context);
				String userMac = VersionUtil.getLocalMacAddress(context);
				String userImei = VersionUtil.getIMEI(context);
				
				this.ctx = context;
				
				this.metric=metricStr;
				
				paramsUser=new JSONObject();
				sharePref=ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				editor=sharePref.edit();
				userDid = sharePref.getString("userUnqueDid", "");
				String phoneName=Build.MODEL;
				//处理空格问题
				if (! TextUtils.isEmpty(phoneName)){
					phoneName=phoneName.replaceAll(" ", "");
				}
				paramsUser.put("deviceType", "1");//设备类型
			  	paramsUser.put("systemVersion", Build.VERSION.RELEASE);//安卓版本
			  	paramsUser.put("deviceResolution", metric);//分辩率
			  	paramsUser.put("phoneName", phoneName);//手机型号
			  	paramsUser.put("operId", Constants.OPERID);//渠道
				paramsUser.put("userSysPhone", userSysPhone);//用户系统手机号
				paramsUser.put("userStringNo", userStringNo);//用户IMSI
				paramsUser.put("userMac", userMac);//用户mac地址
				paramsUser.put("userImei", userImei);//用户imei
				String net = NetworkUtil.getMobileNetworkType(ctx);
				paramsUser.put("netId", net);
				// An empty value means no deviceID has been saved yet, so a new one is made. Once
				// run has stored it, the same id is sent on later registrations.
				if("".equals(userDid)){
					userDid = StringUtils.getStrMd5ToServer();
				}
				paramsUser.put("deviceID", userDid);
			   	
		}
		  @Override
		  public void run() {
			  try{
			  	 String url = ServerInterfaceDefinition.OPT_.getOpt();
			 	 JSONObject send = new JSONObject();
			 	 send.put("cmd", "seleteUserID");
			 	 send.put("params", paramsUser);
			 	 String resultData = HttpUtil.postHttpClient(url, send.toJSONString());
				 JSONObject jo = JSONObject.parseObject(resultData);
				 if(jo!=null){
					JSONObject user=jo.getJSONObject("Detail");
					if(user!=null){
						SharedPrefHelper spf = SharedPrefHelper.getInstance(ctx);
						SharedPreferences preferences = ctx.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
						String userid;
						// On first login, the server's userId becomes the stored one. Otherwise
						// the saved userId wins over the reply, falling back to "0" when none was
						// saved.
						if(spf.getFirstLogin()){
							userid=user.getString("userId");
							preferences.edit().putString("userId", userid).commit();
						}else{
							userid=preferences.getString("userId", "0");
						}
						System.out.println("111111userid=========>>"+userid+":::"+spf.getFirstLogin());
						editor.putString("userIdParam", userid).commit();
					}
				 }
				 // This runs whether or not the reply had Detail. An exception earlier in the try
				 // skips it, so a freshly generated deviceID stays unsaved.
				 editor.putString("userUnqueDid", userDid).commit();
		  }catch(Exception e){
			  e.printStackTrace();
		  }
		 super.run();
		}
}
