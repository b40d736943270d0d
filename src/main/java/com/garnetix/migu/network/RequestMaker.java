/*
 * Builds Request objects for a command-style JSON server API. Almost every public method fills a
 * fastjson object with a command name under "cmd" and an argument object under "params",
 * serializes it, and pairs the text with a newly created response parser and an endpoint constant
 * from ServerInterfaceDefinition. The argument object nearly always carries the same shared fields
 * alongside the method's own inputs: device type, the current network type from getNetworkType,
 * the operator id from Constants and the app version name. Two image uploads instead hand a plain
 * string map to a different Request constructor, and the SMS request targets its own endpoint. The
 * single instance from getInstance keeps no per-request data, so each call returns an independent
 * Request and calls may come in any order.
 */
package com.garnetix.migu.network;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.Constants;
import com.garnetix.migu.parser.BugUpParser;
import com.garnetix.migu.parser.CargoParser;
import com.garnetix.migu.parser.ChannelParser;
import com.garnetix.migu.parser.CompanyParser;
import com.garnetix.migu.parser.EpgParser;
import com.garnetix.migu.parser.ErrorParser;
import com.garnetix.migu.parser.ExchangeHistoryParser;
import com.garnetix.migu.parser.ExchangeIntegralParser;
import com.garnetix.migu.parser.ExchangeIntegralValidationParser;
import com.garnetix.migu.parser.HotMediaParser;
import com.garnetix.migu.parser.HotSearchParser;
import com.garnetix.migu.parser.InviteExplainParser;
import com.garnetix.migu.parser.InviteStateParser;
import com.garnetix.migu.parser.LLAdvParser;
import com.garnetix.migu.parser.LiuliangOrderValidationParser;
import com.garnetix.migu.parser.LiveChannelCateParser;
import com.garnetix.migu.parser.LiveChannelHotParser;
import com.garnetix.migu.parser.LiveChannelParser;
import com.garnetix.migu.parser.MediaAdvParser;
import com.garnetix.migu.parser.MediaCateParser;
import com.garnetix.migu.parser.MediaDedailParser;
import com.garnetix.migu.parser.MsgParser;
import com.garnetix.migu.parser.OpenPicParser;
import com.garnetix.migu.parser.PhoneClicksParser;
import com.garnetix.migu.parser.PhoneVoteParser;
import com.garnetix.migu.parser.PhotoRuleParser;
import com.garnetix.migu.parser.PhotoTypeParser;
import com.garnetix.migu.parser.RecommendParser;
import com.garnetix.migu.parser.RegisterParser;
import com.garnetix.migu.parser.SearchNewParser;
import com.garnetix.migu.parser.SearchParser;
import com.garnetix.migu.parser.SelectUserIdParser;
import com.garnetix.migu.parser.ShareInfoParser;
import com.garnetix.migu.parser.SiftParser;
import com.garnetix.migu.parser.StarListParser;
import com.garnetix.migu.parser.UserFeedbackParser;
import com.garnetix.migu.parser.UserLoginParser;
import com.garnetix.migu.parser.UserPhotoParser;
import com.garnetix.migu.parser.UserUploadParser;
import com.garnetix.migu.parser.VersionParser;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.VersionUtil;
import com.garnetix.migu.utils.secret.Base32;
import com.garnetix.migu.utils.secret.MD5;
import com.garnetix.migu.utils.uploadimage.UpLoadingImageParser;

import java.util.HashMap;
import java.util.Map;

public class RequestMaker {
	/**
	 * Top-level key naming the server command; each JSON builder below stores its command string
	 * under it, and the server tells requests to a shared endpoint apart by this value.
	 */
	private static final String CMD = "cmd";
	/**
	 * Top-level key holding the nested argument object that each JSON builder fills before
	 * serializing the outer object.
	 */
	private static final String PARAMS = "params";
	/**
	 * Lazily created single instance handed out by getInstance; it stays null until the first
	 * call.
	 */
	private static RequestMaker requestMaker = null;

	public static RequestMaker getInstance() {
		// On the first call the instance is created and stored; every later call returns that same
		// object. Sharing it is harmless because it holds no per-request fields: every builder
		// creates its own JSON objects and parser.
		if (requestMaker == null) {
			requestMaker = new RequestMaker();
			return requestMaker;
		} else {
			return requestMaker;
		}
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private RequestMaker() {
	}

	/**
	 * Joins the arguments with commas and Base32-encodes the bytes of the joined text; for example
	 * ("a","b","c") becomes "a,b,c" before encoding.
	 */
	private String generateBase32(String... str) {

		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < str.length; i++) {
			strbuf.append(str[i]);
			// The separator is added only between elements, so a single argument is encoded as it
			// is, with no trailing comma.
			if (i < str.length - 1) {
				strbuf.append(",");
			}
		}
		// getBytes() with no argument uses the platform default charset, so the bytes for
		// non-ASCII input follow that setting.
		String base32Param = Base32.encode(strbuf.toString().getBytes());
		return base32Param;
	}

	/**
	 * Concatenates the arguments with no separator and returns what MD5.GetMD5Code gives for the
	 * result; ("ab","c") and ("a","bc") both hash the same text "abc".
	 */
	private String generateMD5(String... str) {

		StringBuffer strbuf = new StringBuffer();
		for (int i = 0; i < str.length; i++) {
			strbuf.append(str[i]);
		}
		return MD5.GetMD5Code(strbuf.toString());
	}

	/**
	 * 获取当前的网络类型
	 * 
	 * @param context
	 * @return
	 */
	private String getNetworkType(Context context) {

		// Queried anew on every build, so netId records the mobile network type at the moment the
		// request object is created, not necessarily when it is sent.
		return NetworkUtil.getMobileNetworkType(context);
	}

	/**
	 * 错误code
	 * 
	 * @param context
	 * @return
	 */
	public Request getErrorCode(Context context) {
		// Error-code lookup: the code number is a fixed literal, so every call asks for the same
		// code and callers cannot choose another; ErrorParser reads the reply.
		String cmd = "errCode";
		ErrorParser jsonParser = new ErrorParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("codeNum", "80001");
		// The next four fields (netId, deviceType, operId, appVersion) are the shared fields that
		// nearly every JSON builder here repeats; the server receives them with each command.
		params.put("netId", getNetworkType(context));
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		// The endpoint constant, the serialized command text and the parser travel together in the
		// Request; OPT_ is the endpoint for all JSON commands here except the SMS one.
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * app版本更新
	 * 
	 * @param context
	 * @return
	 */
	public Request getAppVersion(Context context, String userId) {
		// Version check: the app's own version name, read from VersionUtil at build time, travels
		// in appVersion alongside userId, and VersionParser reads the answer.
		String cmd = "version";
		VersionParser jsonParser = new VersionParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		// fastjson leaves out null map values when serializing with default settings, so a null
		// userId drops the key instead of sending a null value.
		params.put("userId", userId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mVersionRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mVersionRequest;
	}

	/**
	 * 根据参数获取用户id
	 */
	public Request getSeleteUserID(Context context, String deviceId,
			String systemVersion, String deviceResolution, String phoneName) {
		// Sends the device details exactly as the caller gives them; the outgoing key is spelled
		// "deviceID" with a capital ID, unlike the camel-case keys used elsewhere.
		String cmd = "seleteUserID";
		SelectUserIdParser jsonParser = new SelectUserIdParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("deviceID", deviceId);
		params.put("systemVersion", systemVersion);
		params.put("deviceResolution", deviceResolution);
		params.put("phoneName", phoneName);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mUserIdRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mUserIdRequest;
	}

	/**
	 * 加载开机图片
	 * 
	 * @param context
	 * @return
	 */
	public Request getOpenPic(Context context) {
		// Takes no user input: the "openPic" command carries only the shared fields.
		String cmd = "openPic";
		OpenPicParser jsonParser = new OpenPicParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mOpenPicRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mOpenPicRequest;
	}

	/**
	 * 推荐页列表
	 * 
	 * @param context
	 * @return
	 */
	public Request getIndexList(Context context, String userId) {
		// Recommendation list for one user: userId is the only field added to the shared set.
		String cmd = "indexList";
		RecommendParser jsonParser = new RecommendParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mIndexListRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mIndexListRequest;
	}

	/**
	 * 在线热门
	 * 
	 * @param context
	 * @return
	 */
	public Request getOnlineChannelHot(Context context, String userId) {
		// Same shape as getIndexList, differing only in the command string and in
		// LiveChannelHotParser reading the reply.
		String cmd = "onlineChannelHot";
		LiveChannelHotParser jsonParser = new LiveChannelHotParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mOnlineHotRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mOnlineHotRequest;
	}

	/**
	 * 在线影院
	 * 
	 * @param context
	 * @return
	 */
	public Request getOnlineChannelList(Context context, String userId,
			String cateId, String pageNo, String pageSize) {
		// pageNo and pageSize are strings passed through untouched, so ("1","20") arrives as the
		// JSON strings "1" and "20", not numbers; no range or emptiness check happens here.
		String cmd = "onlineChannelList";
		LiveChannelParser jsonParser = new LiveChannelParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("cateId", cateId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLiveChannelRequest = new Request(
				ServerInterfaceDefinition.OPT_, jo.toJSONString(), jsonParser);
		return mLiveChannelRequest;
	}

	/**
	 * 影视热门
	 * 
	 * @param context
	 * @return
	 */
	public Request getMediaHot(Context context, String userId) {
		// Hot media list: userId plus shared fields, with HotMediaParser reading the reply.
		String cmd = "mediaHot";
		HotMediaParser jsonParser = new HotMediaParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 影视频道
	 * 
	 * @param context
	 * @return
	 */
	public Request getMediaList(Context context, String userId, String pageNo,
			String pageSize, String cateId, String childid, String areaid,
			String yearid, String orderId) {
		// Filtered, paged media list: the lower-case parameters childid, areaid and yearid are
		// written under the camel-case keys childId, areaId and yearId, and orderId passes through
		// as given.
		String cmd = "mediaList";
		ChannelParser jsonParser = new ChannelParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("cateId", cateId);
		params.put("childId", childid);
		params.put("areaId", areaid);
		params.put("yearId", yearid);
		params.put("orderId", orderId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 搜索页面热搜和历史搜索
	 * 
	 * @param context
	 * @return
	 */
	public Request getSearchHot(Context context, String userId, String pageNo,
			String pageSize) {
		// Paged hot and history search data for a user; HotSearchParser reads the reply.
		String cmd = "searchHot";
		HotSearchParser jsonParser = new HotSearchParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 根据关键词搜索
	 * 
	 * @param context
	 * @return
	 */
	public Request getSearchs(Context context, String userId, String shName,
			String pageNo, String pageSize) {
		// getSearchs and getSearchNew send identical fields; only the command string ("searchs" vs
		// "searchNew") and the parser class differ, so the choice between them picks the server
		// handler.
		String cmd = "searchs";
		SearchParser jsonParser = new SearchParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("shName", shName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 搜索最新版本
	 * 
	 * @param context
	 * @return
	 */
	public Request getSearchNew(Context context, String userId, String shName,
			String pageNo, String pageSize) {
		// Same fields as getSearchs; the keyword goes under "shName" and SearchNewParser reads the
		// reply.
		String cmd = "searchNew";
		SearchNewParser jsonParser = new SearchNewParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("shName", shName);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 用户注册
	 * 
	 * @param context
	 * @return
	 */
	public Request getUserRegister(Context context, String userId,
			String userName, String userPass, String userTrueName,
			String userSelfid, String userPhone) {
		// Sends the command "userRegister", which getRegister also uses with a different field
		// set; here the reply is read by UserPhotoParser, not RegisterParser.
		String cmd = "userRegister";
		UserPhotoParser jsonParser = new UserPhotoParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("userPass", userPass);
		params.put("userTrueName", userTrueName);
		// The userSelfid argument is written under the key "userSelfName".
		params.put("userSelfName", userSelfid);
		params.put("userPhone", userPhone);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 用户登录
	 * 
	 * @param context
	 * @return
	 */
	public Request getUserLogin(Context context, String userId,
			String userName, String userPass) {
		// Shares the command "userLogin" with getUserLogin2; this variant identifies the user by
		// userId and userName, while the other sends userPhone, and the two use different parsers.
		String cmd = "userLogin";
		UserPhotoParser jsonParser = new UserPhotoParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("userName", userName);
		params.put("userPass", userPass);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 晒出页面筛选条件
	 * 
	 * @param context
	 * @return
	 */
	public Request getPhoneIndexList(Context context, String userId,
			String pType) {
		// Filter conditions for one pType, read by SiftParser.
		String cmd = "phoneIndexList";
		SiftParser jsonParser = new SiftParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("pType", pType);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 晒出列表数据
	 * 
	 * @param context
	 * @return
	 */
	public Request getPhotoTypeList(Context context, String userId,
			String pageNo, String pageSize, String pType, String mType) {
		// The command string is "phoneTypeList"; pType and mType select the list, with paging
		// strings passed through unchanged.
		PhotoTypeParser photoParser = new PhotoTypeParser();
		String cmd = "phoneTypeList";
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("pType", pType);
		params.put("mType", mType);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mPhotoTypeRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), photoParser);
		return mPhotoTypeRequest;
	}

	/**
	 * 点赞
	 * 
	 * @param context
	 * @return
	 */
	public Request getPhoneVoteInput(Context context, String userId,
			String photoId) {
		// Records a vote by userId on photoId; PhoneVoteParser reads the result.
		PhoneVoteParser voteParser = new PhoneVoteParser();
		String cmd = "phoneVoteInput";
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		// deviceType is the int 1 here, so the serialized JSON carries the number 1, whereas most
		// builders send the string "1".
		params.put("deviceType", 1);
		params.put("userId", userId);
		params.put("photoId", photoId);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mPhotoVoteRequest = new Request(
				ServerInterfaceDefinition.OPT_, jo.toJSONString(), voteParser);
		return mPhotoVoteRequest;
	}

	/**
	 * 点击次数
	 * 
	 * @param context
	 * @return
	 */
	public Request getPhoneClicksInput(Context context, String photoId) {
		// Click count for a photo: no userId is sent, only photoId and the shared fields.
		PhoneClicksParser clickParser = new PhoneClicksParser();
		String cmd = "phoneClicksInput";
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("photoId", photoId);
		params.put("netId", getNetworkType(context));
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mPhotoClicksRequest = new Request(
				ServerInterfaceDefinition.OPT_, jo.toJSONString(), clickParser);
		return mPhotoClicksRequest;
	}

	/**
	 * 晒出上传
	 * 
	 * @param context
	 * @return
	 */
	public Request getUserInfoUpload(Context context, String userId) {
		// Upload record for a user; deviceType is again put as the int 1, serializing as a number.
		UserUploadParser uploadParser = new UserUploadParser();
		String cmd = "userInfoUpload";
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", 1);
		params.put("userId", userId);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mUploadRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), uploadParser);
		return mUploadRequest;
	}

	/**
	 * 晒出相关规则图文
	 * 
	 * @param context
	 * @return
	 */
	public Request getPhotoRules(Context context) {
		// Sends only netId with the "photoRules" command; deviceType, operId and appVersion are
		// not added here.
		String cmd = "photoRules";
		PhotoRuleParser jsonParser = new PhotoRuleParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("", "");
		params.put("netId", getNetworkType(context));
		jo.put(PARAMS, params);
		Request mRuleRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mRuleRequest;
	}

	/**
	 * 影视详情接口的请求
	 * 
	 * @param context
	 * @return
	 */
	public Request getMediaDetail(Context context, String userId,
			String mediaId) {
		// Detail request for one mediaId; deviceType is the int 1, as in the vote and upload
		// builders.
		String cmd = "mediaDetail";
		MediaDedailParser jsonParser = new MediaDedailParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", 1);
		params.put("userId", userId);
		params.put("mediaId", mediaId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mMediaDetailRequest = new Request(
				ServerInterfaceDefinition.OPT_, jo.toJSONString(), jsonParser);
		return mMediaDetailRequest;
	}

	/**
	 * 上传图片
	 * 
	 * @param context
	 * @return
	 */
	public Request getPostImg(Context context, String userid, String pType,
			String mType, String title, String remark) {
		// Image upload uses a plain string map and the Map overload of Request aimed at
		// OPT_UPLOADIMAGE instead of a JSON command. No cmd, netId, operId or appVersion is added,
		// and the map values are stored as given.
		UpLoadingImageParser mParser = new UpLoadingImageParser();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", userid);
		paramsMap.put("title", title);
		paramsMap.put("deviceType", "1");
		paramsMap.put("pType", pType);
		paramsMap.put("mType", mType);
		paramsMap.put("remark", remark);
		Request request = new Request(
				ServerInterfaceDefinition.OPT_UPLOADIMAGE, paramsMap, mParser);
		return request;
	}

	/**
	 * 在线频道分类
	 * 
	 * @param context
	 * @return
	 */
	public Request getOnlineCateList(Context context) {
		// Category list for online channels, sending only shared fields.
		String cmd = "onlineCateList";
		LiveChannelCateParser jsonParser = new LiveChannelCateParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mRuleRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mRuleRequest;
	}

	/**
	 * 影视分类 分类类型切换
	 * 
	 * @param context
	 * @return
	 */
	public Request getMediaCateList(Context context) {
		// Media category list; same field set as getOnlineCateList, but with a different command
		// and MediaCateParser.
		String cmd = "mediaCateList";
		MediaCateParser jsonParser = new MediaCateParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mRuleRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mRuleRequest;
	}

	/**
	 * 播出列表
	 */
	public Request getEpgList(Context context, String userid, String sdate,
			String channelId) {
		// Program listing for a channel; sdate is sent as the caller formats it, since nothing
		// here parses or checks the date.
		String cmd = "onlineEpgList";
		EpgParser epgParser = new EpgParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userid);
		params.put("sdate", sdate);
		params.put("channelId", channelId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mEpgRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), epgParser);
		return mEpgRequest;
	}

	/**
	 * 商家滚动条
	 * 
	 * @param context
	 * @return
	 */
	public Request getShopList(Context context, String userid, String companyId) {
		// Scrolling shop list for a companyId, read by CompanyParser.
		String cmd = "shopList";
		CompanyParser jsonParser = new CompanyParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userid);
		params.put("companyId", companyId);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 广告图
	 */
	public Request getMediaAdv(Context context, String userid, String advType) {
		// Advertisement images; advType selects the kind, and the command string is
		// "mediaAdvList".
		String cmd = "mediaAdvList";
		MediaAdvParser jsonParser = new MediaAdvParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userid);
		params.put("advType", advType);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mMediaAdvRequest = new Request(
				ServerInterfaceDefinition.OPT_, jo.toJSONString(), jsonParser);
		return mMediaAdvRequest;
	}

	/**
	 * 小banner广告
	 */
	public Request getLLAdv(Context context, String aId) {
		// Banner image lookup by aId under the command "advImg"; no userId is sent.
		String cmd = "advImg";
		LLAdvParser jsonParser = new LLAdvParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("aId", aId);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLLAdvRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLLAdvRequest;
	}

	/**
	 * bugUp
	 * 
	 * @param context
	 * @return
	 */
	public Request getbugUp(Context context, String userId, String mcId,
			String typeId, String content, String bugType) {
		// Problem report: mcId, typeId, content and bugType pass through unchanged, and
		// BugUpParser reads the reply.
		String cmd = "bugUp";
		BugUpParser jsonParser = new BugUpParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("mcId", mcId);
		params.put("typeId", typeId);
		params.put("content", content);
		params.put("bugType", bugType);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLLAdvRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLLAdvRequest;
	}

	/**
	 * 获取验证码
	 */
	public Request getMsg(Context context, String userPhone, String userPass,
			String sendType) {
		// The only JSON builder sent to OPT_MSG instead of OPT_. Besides userPhone and sendType it
		// also carries userPass.
		String cmd = "sendSMS";
		MsgParser jsonParser = new MsgParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userPhone", userPhone);
		params.put("userPass", userPass);
		params.put("sendType", sendType);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLLAdvRequest = new Request(
				ServerInterfaceDefinition.OPT_MSG, jo.toJSONString(), jsonParser);
		return mLLAdvRequest;
	}

	/**
	 * 注册
	 */
	public Request getRegister(Context context, String userId,
			String userPass, String ppass, String userPhone) {
		// Registration under "userRegister" with userId, userPass, ppass and userPhone;
		// RegisterParser receives the Context when constructed, unlike the parameterless parsers
		// elsewhere.
		String cmd = "userRegister";
		RegisterParser jsonParser = new RegisterParser(context);
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("userPass", userPass);
		params.put("ppass", ppass);
		params.put("userPhone", userPhone);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLLAdvRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLLAdvRequest;
	}

	/**
	 * 用户登录
	 */
	public Request getUserLogin2(Context context, String userPhone,
			String userPass) {
		// Phone-number login; UserLoginParser is built with the Context, and getUserinfo reuses
		// that same parser type.
		String cmd = "userLogin";
		UserLoginParser jsonParser = new UserLoginParser(context);
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userPhone", userPhone);
		params.put("userPass", userPass);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 忘记密码
	 */
	public Request getFindPassword(Context context, String userId,
			String userPass, String userPass2, String ppass, String userPhone) {
		// Password recovery: userPass, userPass2 and ppass are all passed through, and nothing
		// here compares the two passwords; UserPhotoParser reads the reply.
		String cmd = "userFindPass";
		UserPhotoParser jsonParser = new UserPhotoParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("userPhone", userPhone);
		params.put("userPass", userPass);
		params.put("userPass2", userPass2);
		params.put("ppass", ppass);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}

	/**
	 * 上传头像
	 */

	public Request getUserImg(String userid) {
		// Head-picture upload takes no Context and sends a one-entry map keyed by lower-case
		// "userid" to OPT_HEAD_PIC through the Map overload of Request.
		UpLoadingImageParser jsonParser = new UpLoadingImageParser();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", userid);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_HEAD_PIC,
				paramsMap, jsonParser);
		return mLoginRequest;
	}

	/**
	 * 保存个人信息
	 */
	public Request getEditUserInfo(Context context, String userLoadId,
			String userNicName, String headPic, String userPass) {
		// Profile save: the userLoadId argument is written under "userId", and headPic and
		// userPass pass through as given.
		String cmd = "editUserinfo";
		UserPhotoParser jsonParser = new UserPhotoParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userLoadId);
		params.put("userNicName", userNicName);
		params.put("headPic", headPic);
		params.put("userPass", userPass);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}
	
	/**
	 * 星级会员页的请求
	 */
	public Request getStarList(Context context, String userId,String pageNo,String pageSize) {
		// Paged list for the star-member page, read by StarListParser.
		String cmd = "starList";
		StarListParser jsonParser = new StarListParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}
	/**
	 * 积分商城页面列表
	 */
	public Request getCargoList(Context context, String userId,String pageNo,String pageSize) {
		// Paged catalogue for the points shop, read by CargoParser.
		String cmd = "cargoList";
		CargoParser jsonParser = new CargoParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mCargoList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mCargoList;
	}
	
	/**
	 * 获取用户信息
	 */
	public Request getUserinfo(Context context, String userId) {
		// Fetches user data with the same parser type as phone login, so both replies are read by
		// UserLoginParser.
		String cmd = "getUserinfo";
		UserLoginParser jsonParser = new UserLoginParser(context);
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mLoginRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mLoginRequest;
	}
	
	/**
	 * 分享的请求
	 */
	public Request executeAfterShareSuccess(Context context, String userId,String share_type) {
		// Reports a successful share with userId and share_type; unlike the other builders it
		// passes null where a parser would go.
		String cmd = "inviteInfoRecord";
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("share_type", share_type);
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), null);
		return mRequest;
	}
	
	/**
	 * 积分兑换
	 */
	public Request getCostIntegral(Context context, String userId,String cargo_id) {
		// Points exchange for one item; the item key is the snake-case "cargo_id", unlike the
		// camel-case keys of most commands.
		String cmd = "costIntegral";
		ExchangeIntegralParser jsonParser = new ExchangeIntegralParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("cargo_id", cargo_id);	
		params.put("netId", getNetworkType(context));
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request requestCostIntegral = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return requestCostIntegral;
	}
	
	/**
	 * 兑换记录列表
	 * */
	
	public Request getExchangehistoryList(Context context, String userId,String type,
			String pageNo, String pageSize) {
		// Paged exchange history filtered by type; the parser is created after the JSON is built,
		// which has no effect on the request.
		String cmd = "exchangeHistory";
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("type", type);
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		ExchangeHistoryParser jsonParser = new ExchangeHistoryParser();
		Request exchangeList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return exchangeList;
	}
	
	// 获取邀请状态
	public Request getInviteStateList(Context context, String userId,
			String pageNo, String pageSize) {
		// Paged invitation status for a user, read by InviteStateParser.
		String cmd = "userInviteStatus";
		InviteStateParser jsonParser = new InviteStateParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request inviteList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return inviteList;
	}
	
	
	/**
	 *新人有礼的接口请求
	 */
	public Request getNewGift(Context context, String userId) {
		// Sends the command "activateBehavior" with userId and reads the reply with BugUpParser,
		// the same parser class getbugUp uses.
		String cmd = "activateBehavior";
		BugUpParser jsonParser = new BugUpParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request inviteList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return inviteList;
	}
	/**
	 * 获取分享信息的请求
	 */
	public Request getShareInfo(Context context, String shareId) {
		// Looks up share details by shareId alone; no userId is sent.
		String cmd = "getShareInfo";
		ShareInfoParser jsonParser = new ShareInfoParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("shareId", shareId);
		params.put("netId", getNetworkType(context));
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request inviteList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return inviteList;
	}
	
	/**
	 * 邀请或者说明文字的获取
	 */
	public Request getExplainInfo(Context context, String typeId) {
		// The type selector goes under the lower-case key "typeid", while getbugUp uses "typeId";
		// key spelling must match each command exactly.
		String cmd = "getInviteText";
		InviteExplainParser jsonParser = new InviteExplainParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("netId", getNetworkType(context));
		params.put("typeid", typeId);
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request request = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return request;
	}
	
	/**
	 * 问题反馈接口请求
	 */
	public Request getUserFeedback(Context context, String userId, String problemId, String problemRemark, String systemVersion, String contactType) {
		// Feedback uses snake-case keys problem_id, problem_remark and contact_type, and the
		// lower-case "systemversion", for its caller-supplied values.
		String cmd = "userFeedback";
		UserFeedbackParser jsonParser = new UserFeedbackParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("netId", getNetworkType(context));
		params.put("userId", userId);
		params.put("problem_id", problemId);
		params.put("problem_remark", problemRemark);
		params.put("systemversion", systemVersion);
		params.put("contact_type", contactType);
		params.put("operId", Constants.OPERID);
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request request = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return request;
	}
	
	/**
	 * 积分兑换前的校验请求
	 */
	public Request getExchangeValidationCode(Context context, String userId, String proId){
		// Pre-exchange check under "checkUserAccessToken" for userId and proId. Its parser class
		// is also used by the exchange and both flow-purchase builders, so all four replies are
		// read the same way.
		String cmd = "checkUserAccessToken";
		ExchangeIntegralValidationParser jsonParser = new ExchangeIntegralValidationParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("proId", proId);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mCargoList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mCargoList;
	}
	
	
	/**
	 * 请求积分兑换接口
	 */
	
	public Request getIntegralExchangeGoods(Context context, String userId, String proId, int smsFlag, String smsCode) {
		// smsFlag is an int and serializes as a JSON number, while smsCode is a string; if smsCode
		// is null, fastjson's default settings leave the key out.
		String cmd = "useIntegralExchangeGoods";
		ExchangeIntegralValidationParser jsonParser = new ExchangeIntegralValidationParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("proId", proId);
		params.put("smsFlag", smsFlag);
		params.put("smsCode", smsCode);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mCargoList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mCargoList;
		
	}
	/*流量接口列表请求*/
	
	public Request getAppFlowList(Context context){
		// Flow package list with shared fields only, read by LiuliangOrderValidationParser.
		String cmd = "appFlowList";
		LiuliangOrderValidationParser jsonParser = new LiuliangOrderValidationParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mOrderRequest = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mOrderRequest;		
	}
	
	/*流量兑换订购前请求*/	
	
	public Request getLiulinagOrderCode(Context context, String userId, String proId){
		// Pre-purchase check under "checkAppFlow"; it sends the same field set as
		// getExchangeValidationCode, and only the command differs.
		String cmd = "checkAppFlow";
		ExchangeIntegralValidationParser jsonParser = new ExchangeIntegralValidationParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("proId", proId);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mCargoList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mCargoList;		
	}
	
	
	
	
	/**
	 * 请求流量订购 接口
	 */
	
	public Request getBuyAppFlowBag(Context context, String userId, String proId, int smsFlag, String smsCode){
		// Flow-package purchase; it mirrors getIntegralExchangeGoods field for field, with smsFlag
		// as a number, and differs only in the command "buyAppFlowBag".
		String cmd = "buyAppFlowBag";
		ExchangeIntegralValidationParser jsonParser = new ExchangeIntegralValidationParser();
		JSONObject jo = new JSONObject();
		jo.put(CMD, cmd);
		JSONObject params = new JSONObject();
		params.put("deviceType", "1");
		params.put("userId", userId);
		params.put("proId", proId);
		params.put("smsFlag", smsFlag);
		params.put("smsCode", smsCode);
		params.put("operId", Constants.OPERID);
		params.put("netId", getNetworkType(context));
		params.put("appVersion", VersionUtil.getVersionName(context));
		jo.put(PARAMS, params);
		Request mCargoList = new Request(ServerInterfaceDefinition.OPT_,
				jo.toJSONString(), jsonParser);
		return mCargoList;		
	}
}
