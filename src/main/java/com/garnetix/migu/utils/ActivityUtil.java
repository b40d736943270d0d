/*
 * Checks which activity is on top and routes JPush payloads to the player screens. Both foreground
 * checks read only the top activity of the most recent task from getRunningTasks(1).
 * handlePushMessage parses the push JSON into a JpushBean and calls checkPlayActivity to finish a
 * live or VOD player on top through its static instance. It then starts the matching player with
 * FLAG_ACTIVITY_NEW_TASK, which lets a non-activity context launch it.
 */
package com.garnetix.migu.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.JpushBean;
import com.garnetix.migu.bean.LiveChannelBean;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** 
 * @Description: Activty页面公共方法
 */
public class ActivityUtil {

	/**
	 * 判断应用是否在前台运行
	 * @param context
	 * @return
	 */
    public static boolean isAppForeground(Context context,String pkgName){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        Log.d("Debug", "pkg:"+cn.getPackageName());
		Log.d("Debug", "cls:"+cn.getClassName());
        // Compares only the top activity's trimmed package with pkgName, case-sensitively.
        return pkgName.equals(cn.getPackageName().trim());
    }
    
	/**
	 * 判断activity是否在前台运行
	 * @param context
	 * @param className 包含包名和Activity名
	 * @return true:前台运行  false:不在前台运行
	 */
    public static boolean isActivityForeground(Context context,String className){
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        Log.d("Debug", "pkg:"+cn.getPackageName());
		Log.d("Debug", "cls:"+cn.getClassName());
		Log.d("Debug", "className:"+className);
        // className must be fully qualified, as Class.getName() gives; a simple name such as
        // LIVESmallScreenActivity never matches.
        return className.equals(cn.getClassName().trim());
    } 
    
    
    public static void checkPlayActivity(Context context){    	
		// 播放页在前台时先将其关闭
		if(isActivityForeground(context,LIVESmallScreenActivity.class.getName())){
			LIVESmallScreenActivity.instance.finish();
		}
		if(isActivityForeground(context,VODSmallPlayerActivity.class.getName())){
			VODSmallPlayerActivity.instance.finish();
		}
    }
    
    /**
     * 启动JPush推送的Activity
     * @param context
     * @param newIntent
     */
    public static void handlePushMessage(Context context,Intent newIntent){
    	 Bundle bundle = newIntent.getExtras();
		if(bundle!= null){
			// The payload is JSON with an optional type and an optional detail object holding k,
			// channelId, mediaId and playUrl; absent keys leave the bean field null.
			String extra = bundle.getString("cn.jpush.android.EXTRA");
	        JSONObject jo = JSON.parseObject(extra);
			JpushBean jpushBean = new JpushBean();
			if (jo != null) {
				if (jo.containsKey("type")) {
					jpushBean.setType(jo.getString("type"));
				}
				if (jo.containsKey("detail")) {
					JSONObject detailObj = jo.getJSONObject("detail");
					if (detailObj.containsKey("k")) {
						jpushBean.setK(detailObj.getString("k"));
					}
					if (detailObj.containsKey("channelId")) {
						jpushBean.setChannelId(detailObj.getString("channelId"));
					}
					if (detailObj.containsKey("mediaId")) {
						jpushBean.setMediaId(detailObj.getString("mediaId"));
					}
					if (detailObj.containsKey("playUrl")) {
						try {
							String playUrl = URLDecoder.decode(detailObj.getString("playUrl"),"utf-8");
							jpushBean.setPlayUrl(playUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				// A missing type or type "1" starts nothing. Type "2" needs channelId and opens
				// the live player, type "3" needs mediaId and opens the VOD player, and any other
				// type is ignored.
				if(jpushBean.getType()!=null&&!jpushBean.getType().equals("1")){
					if(jpushBean.getType().equals("2")){
						if(jpushBean.getChannelId()!=null){
							checkPlayActivity(context);			
							Intent intent = new Intent(context,LIVESmallScreenActivity.class);
							LiveChannelBean mBean = new LiveChannelBean();
							mBean.setChannelId(jpushBean.getChannelId());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("liveChannelBean", mBean);
							context.startActivity(intent);
						}
					}else if(jpushBean.getType().equals("3")){
						if(jpushBean.getMediaId()!=null){
							checkPlayActivity(context);
							Intent intent = new Intent(context,VODSmallPlayerActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// With a playUrl, the VOD player gets a ready ChannelBean with watch
							// time 1; without one it gets only mediaId and an empty advName.
							if(jpushBean.getPlayUrl()!=null){
								LogUtil.log("jpushBean channelBean");
								ChannelBean channelBean = new ChannelBean();
								channelBean.setMediaId(jpushBean.getMediaId());
								channelBean.setPlayUrl(jpushBean.getPlayUrl());
								channelBean.setWatchTime(1);
								intent.putExtra("channelBean", channelBean);
							}else{
								LogUtil.log("jpushBean mediaId");
								intent.putExtra("mediaId", jpushBean.getMediaId());
								intent.putExtra("advName", "");
							}
							context.startActivity(intent);
						}
					}
					
				}
			}
		}
    }
}
