/*
 * Central holder of the server URL, third-party app keys, share texts and broadcast action
 * strings; OPERID is the only value that changes at run time, through setChannelId.
 */
package com.garnetix.migu;

import com.zalvilin.util.PropertiesHelper;

public class Constants {
	/**
	 * Channel id sent as operId. The request threads copy it into their parameters when they are
	 * constructed, so a later change does not reach requests that are already built.
	 */
	public static String OPERID = "1";	
	
	/**
	 * Computed once when the class loads. A server_host system property wins over the bundled
	 * properties file, and the fixed host is used when neither gives a non-empty value.
	 */
	public static final String URL_WITHPARAMS = "http://" + PropertiesHelper.getDomainValue(PropertiesHelper.SERVER_HOST, "203.0.113.10") + ":8085/Api.html";
	
	//生产环境的微信appid
	public static final String WX_APP_ID="YOUR_WX_APP_ID";
	
	//生产环境的qqappid
	public static final String QQ_APPID="YOUR_QQ_APP_ID";
	
	//标题
	public static final String SHARE_TITLE="爱家TV追好剧，享好礼！";
	//内容
	public static final String SHARE_CONTENT="追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~";
	//简介
	public static final String SHARE_DESCRIPTION="追剧神器爱家TV，热门综艺电视剧全网更新最快！现在加入还有好礼~";
	
	//连接地址
	public static final String SHARE_HTML="http://api.share.example:8085/InviteReg";
	
	
	// 新浪微博登录相关参数  
	public static final String SINAWEIBO_USER_APPKEY = "YOUR_SINAWEIBO_APP_KEY";
	public static final String SINAWEIBO_USER_REDIRECTURL = "http://www.sina.com";
	public static final String SINAWEIBO_USER_SCOPE =
			"email,direct_messages_read,direct_messages_write,"
					+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
					+ "follow_app_official_microblog,invitation_write";
	
	// 微信用户登录后
	public static final String ACTION_LOGIN_SUCCESS = "com.garnetix.migu.login.success";
	
	// 设置当前星的标记
	public static final String ACTION_UPDATE_STAR = "com.garnetix.migu.update.star";
	
	//客户信息重新加载 
	public static final String ACTION_ANEW_USERDATA_SUCCESS = "com.garnetix.migu.anew.userdata.success";
	
	
	public static final void setChannelId(String channelId){
		
		OPERID = channelId;
	}
}
