/*
 * Checks for a newer app version: checkVersions posts a "version" command on a pooled thread and
 * passes the raw reply to dataHandler, which shows an update dialog when the server's version
 * beats the installed version code. The single shared instance keeps the latest context and
 * callback handler in fields, so each call overwrites them before the reply arrives.
 */
package com.garnetix.migu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.VersionUtil;

public class WelCheckVers {
	
	private static WelCheckVers welCheckVers = null;
	private Context context;
	private Handler callbackHandler;
	
	private WelCheckDialog dialog = null;
	
	private WelCheckVers(){
		
	}
	
	public static WelCheckVers getIntance(){
		if(welCheckVers == null){
			welCheckVers = new WelCheckVers();
		}
		return welCheckVers;
	}
	
	public void checkVersions(Context ctx, final String userid, Handler handler){
		// With no connection nothing is sent and the callback handler is never used.
		if(NetworkUtil.isConnectionAvailable(ctx)){
			this.context = ctx;
			this.callbackHandler = handler;
			ThreadPoolFactory.getInstance().execute(new Runnable() {	
				@Override
				public void run() {					
					JSONObject send = new JSONObject();
					send.put("cmd", "version");
					
					JSONObject params = new JSONObject();
					params.put("deviceType", "1");
					params.put("userId", userid);
					params.put("netId", NetworkUtil.getMobileNetworkType(context));
					send.put("params", params);
					String url = Constants.URL_WITHPARAMS;
					String resultData = HttpUtil.postHttpClient(url, send.toJSONString());
					
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("JSONStringMessage", resultData);
					message.setData(bundle);
					dataHandler.sendMessage(message);
				}
			});
		}
	
	}
	
	/**
	 * Created without a Looper argument, so it delivers on the thread that first builds the
	 * singleton, and that thread needs a Looper.
	 */
	private Handler dataHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try{
				String jsonMessage = msg.getData().getString("JSONStringMessage");
				JSONObject jsonData = JSON.parseObject(jsonMessage).getJSONObject("Detail");
				
				if(jsonData != null){
					String newVersion = jsonData.getString("appVersion");
					String appPath = jsonData.getString("appPath");
					
					int oldVersion = VersionUtil.getVersionCode(context);
					
					// Dots are dropped before comparing, e.g. "1.2.3" becomes 123 and beats
					// version code 122; a null or non-numeric value throws and is caught below.
					if(Integer.parseInt(newVersion.replace(".", "")) > oldVersion){
						dialog = new WelCheckDialog(context, "", appPath, callbackHandler, null, "0");
						dialog.show();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}		
		
		
		}
	};

}
