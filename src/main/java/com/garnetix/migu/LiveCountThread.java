/*
 * Posts a live-channel click under the epgContentClickCount command, sending the user, the channel
 * and the mobile network type once from a background thread; the reply is ignored.
 */
package com.garnetix.migu;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.NetworkUtil;

public class LiveCountThread extends Thread{
	
	private JSONObject paramsLiveCount;
	
	
	
	
	
	public LiveCountThread(Context ctx, String userid, String channelId) {
		
		
		paramsLiveCount = new JSONObject();
		paramsLiveCount.put("deviceType", "1");
		paramsLiveCount.put("userId", userid);
		paramsLiveCount.put("channelId", channelId);
		// The network type is sampled here, so it reflects the network when the thread was
		// created, not when run posts.
		String net = NetworkUtil.getMobileNetworkType(ctx);
		paramsLiveCount.put("netId", net);
		
	}
	
	@Override
	public void run() {
		try{
	    	 		String url = Constants.URL_WITHPARAMS;         		
	    	 		JSONObject send = new JSONObject();
	    	 		send.put("cmd", "epgContentClickCount");
	    	 		send.put("params", paramsLiveCount);
	    	 		HttpUtil.postHttpClient(url, send.toJSONString());
		         }catch(Exception e){
			    	 e.printStackTrace();
			     }
			super.run();
		
		
	}
		

}
