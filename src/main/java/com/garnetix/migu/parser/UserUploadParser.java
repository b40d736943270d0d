/*
 * Parses a user's upload page. Detail may hold a userInfo object, mapped into a new UserInfoBean,
 * and a plist array whose elements become UserUploadBeans in userUploadList. Each part is optional
 * and checked on its own, and no result check is made.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.UserInfoBean;
import com.garnetix.migu.bean.UserUploadBean;
import com.garnetix.migu.bean.UserUploadResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class UserUploadParser extends BaseParser<UserUploadResponse> {

	@Override
	public UserUploadResponse parse(String paramString) {
		UserUploadResponse lr = new UserUploadResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);// 自定义的解析方法
		JSONObject uploadjo = jo.getJSONObject("Detail");

		if (uploadjo != null) {

			JSONObject userInfoJo = uploadjo.getJSONObject("userInfo");
			if(userInfoJo != null){
			
			lr.userInfo = new UserInfoBean();
			// The id arrives as a string and is converted with Integer.parseInt, so the string 42
			// becomes the int 42. A missing or non-numeric id throws NumberFormatException out of
			// parse.
			lr.userInfo.setId(Integer.parseInt(userInfoJo.getString("id")));
			lr.userInfo.setUserName(userInfoJo.getString("userName"));
			lr.userInfo.setUserPhone(userInfoJo.getString("userPhone"));
			lr.userInfo.setUserSelfName(userInfoJo.getString("userSelfName"));
			lr.userInfo.setUserTrueName(userInfoJo.getString("userTrueName"));
			
			}
			
			// plist elements carry the same photo fields as the sift lists, except photoId and
			// userTrueName.
			JSONArray uploadjos = uploadjo.getJSONArray("plist");
			
			

			if (uploadjos != null) {
				for (int i = 0; i < uploadjos.size(); i++) {
					JSONObject j = uploadjos.getJSONObject(i);
					UserUploadBean ub = new UserUploadBean();
					ub.setClicks(j.getString("clicks"));
					ub.setFecalLength(j.getString("fecalLength"));
					ub.setLightName(j.getString("lightName"));
					ub.setLightSens(j.getString("lightSens"));
					ub.setmType(j.getString("mType"));
					ub.setRemark(j.getString("remark"));
					ub.setTitle(j.getString("title"));
					ub.setVotes(j.getString("votes"));
					ub.setPhotoPic(j.getString("photoPic"));
					ub.setpType(j.getString("pType"));
					
					lr.userUploadList.add(ub);
				}
			}
		}

		return lr;

	}
}
