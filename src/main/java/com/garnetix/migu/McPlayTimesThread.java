/*
 * Uploads the play count and traffic for one content id, then brings the local record in line with
 * the outcome. run posts a mcPlayTime command built in the constructor, then either writes the
 * values back through SharePreferenceUtil or clears them.
 */
package com.garnetix.migu;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.SharePreferenceUtil;

public class McPlayTimesThread extends Thread {

	private JSONObject paramsPlayTimes;

	private SharePreferenceUtil util;
	
	/**
	 * mcId, times, traffic and netId are kept apart from the JSON so that run can pass them to
	 * editPlaytime when the upload fails.
	 */
	private String mcId;
	
	private String times;
	
	private String traffic;
	
	private String netId;
	/**
	 * 统计用户播放次数以及流量
	 *
	 */
	public McPlayTimesThread(Context ctx, SharePreferenceUtil util, String userid, String times, String traffic, String mcId, String typeId, String netId) {

		this.util = util;
		
		this.times = times;
		
		this.mcId = mcId;
		
		this.traffic = traffic;
		
		this.netId = netId;
		
		paramsPlayTimes = new JSONObject();

		paramsPlayTimes.put("deviceType", "1");
		
		paramsPlayTimes.put("operId", Constants.OPERID);

		paramsPlayTimes.put("userId", userid);
		
		paramsPlayTimes.put("netId", netId);

		paramsPlayTimes.put("mcId", mcId);
		
		paramsPlayTimes.put("typeId", typeId);

		paramsPlayTimes.put("times", times);
	
		paramsPlayTimes.put("traffic", traffic);

	}

	@Override
	public void run() {
		
		String url = Constants.URL_WITHPARAMS;
		
		JSONObject send = new JSONObject();
		
		send.put("cmd", "mcPlayTime");
		send.put("params", paramsPlayTimes);
		// The only failure signal checked is postHttpClient returning null. Any non-null reply,
		// whatever it contains, counts as success.
		String response = HttpUtil.postHttpClient(url, send.toJSONString());
	        if(response==null){//提交服务器不成功
	        	util.editPlaytime(times, traffic, netId, mcId);
	        }else{//提交服务器成功，则清除统计记录
	        	util.clearPlayTime();
	        }
		super.run();
	}

}
