/*
 * Reports one live or catch-up click to the backend from a background thread. The constructor
 * snapshots the user, channel, program, type and mobile network type into a params object, and run
 * wraps it under the epgContentYBCount command and posts it to Constants.URL_WITHPARAMS.
 */
package com.garnetix.migu;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.NetworkUtil;

public class EpgContentCountThread extends Thread{
	
	private JSONObject paramsLiveCount;
	
	
	
	/**
	 * 	直播或者回看点击次数
	 * @param ctx
	 * @param userid
	 * @param channelId  台频道
	 * @param programId   如果为回看则传入该节目的ID   直播传入null
	 * @param typeId
	 */
	public EpgContentCountThread(Context ctx, String userid, String channelId, String programId, String typeId) {
		paramsLiveCount = new JSONObject();
		paramsLiveCount.put("deviceType", "1");
		
		paramsLiveCount.put("userId", userid);
		paramsLiveCount.put("channelId", channelId);
		paramsLiveCount.put("programId", programId);
		paramsLiveCount.put("typeId", typeId);
		String net = NetworkUtil.getMobileNetworkType(ctx);
		paramsLiveCount.put("netId", net);
	}
	
	@Override
	public void run() {
		try{
    	 		// The server reply is ignored and any failure is only printed, so a lost report is
    	 		// not retried.
    	 		String url = Constants.URL_WITHPARAMS;         		
    	 		JSONObject send = new JSONObject();
    	 		send.put("cmd", "epgContentYBCount");
    	 		send.put("params", paramsLiveCount);
    	 		HttpUtil.postHttpClient(url, send.toJSONString());
	         }catch(Exception e){
		    	 e.printStackTrace();
		     }
		super.run();
	}

}
