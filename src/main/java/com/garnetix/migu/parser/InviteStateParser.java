/*
 * Builds an InviteResponse from JSON. After parseMsg takes the status fields, total_score is
 * copied, and each object in the Detail array becomes one InviteStateBean, appended to
 * inviteStateBeans in array order.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.InviteResponse;
import com.garnetix.migu.bean.InviteStateBean;

public class InviteStateParser extends BaseParser<InviteResponse> {

	@Override
	public InviteResponse parse(String paramString) {
		InviteResponse inviteResponse = new InviteResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, inviteResponse);
		// getInteger yields null, not zero, when total_score is absent from the reply.
		inviteResponse.total_score = jo.getInteger("total_score");
		
		JSONArray detail = jo.getJSONArray("Detail");
		// An absent or empty Detail array adds no entries, while total_score above has already
		// been set.
		if (detail != null && detail.size() > 0) {

			for (int i = 0; i < detail.size(); i++) {
				JSONObject jos = detail.getJSONObject(i);
				InviteStateBean bean = new InviteStateBean();
				bean.setIntegral(jos.getString("integral"));
				bean.setUser_account(jos.getString("user_account"));
				bean.setIntime(jos.getString("intime"));
				bean.setInvite_remark(jos.getString("invite_remark"));
				bean.setInvite_status(jos.getString("invite_status"));
				inviteResponse.inviteStateBeans.add(bean);
			}

		}
		return inviteResponse;
	}
}
