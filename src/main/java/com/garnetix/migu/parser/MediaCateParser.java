/*
 * Parses media-library categories. Each Detail array entry becomes a MediaCateBean with id and
 * title, plus up to three optional sublists (child categories, areas and years). Each sublist is
 * built as its own ArrayList and set on the bean only when its array is present. Each bean is
 * appended to mcbs after all its sublists are filled, and result is not consulted.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.CateAreaBean;
import com.garnetix.migu.bean.CateChildBean;
import com.garnetix.migu.bean.CateYeahBean;
import com.garnetix.migu.bean.MediaCateBean;
import com.garnetix.migu.bean.MediaCateResponse;

import java.util.ArrayList;

/**
 * 媒体库分类信息请求
 * 
 * 
 */
public class MediaCateParser extends BaseParser<MediaCateResponse> {

	@Override
	public MediaCateResponse parse(String paramString) {
		MediaCateResponse response = new MediaCateResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);

		JSONArray detail = jo.getJSONArray("Detail");
		if (detail != null) {
			for (int i = 0; i < detail.size(); i++) {
				JSONObject jos = detail.getJSONObject(i);
				MediaCateBean bean = new MediaCateBean();
				bean.setCateId(jos.getString("cateId"));
				bean.setTitle(jos.getString("title"));

				JSONArray childIdList = jos.getJSONArray("childIdList");
				// A missing childIdList leaves the bean's child list unset rather than empty, and
				// the same holds for areaList and yearList below.
				if (childIdList != null) {
					ArrayList<CateChildBean> childBeans = new ArrayList<CateChildBean>();
					for (int j = 0; j < childIdList.size(); j++) {
						JSONObject jo1 = childIdList.getJSONObject(j);
						CateChildBean childBean = new CateChildBean();
						childBean.setChildId(jo1.getString("childId"));
						childBean.setTitle(jo1.getString("title"));
						childBeans.add(childBean);
					}
					bean.setChildIdList(childBeans);
				}

				JSONArray areaLists = jos.getJSONArray("areaList");
				if (areaLists != null) {
					ArrayList<CateAreaBean> areaBeans = new ArrayList<CateAreaBean>();
					for (int j = 0; j < areaLists.size(); j++) {
						JSONObject jo2 = areaLists.getJSONObject(j);
						CateAreaBean areaBean = new CateAreaBean();
						// getIntValue turns the id into an int and String.valueOf turns it back
						// into text. So areaId 7 or "7" becomes "7", and an absent areaId becomes
						// "0".
						areaBean.setAreaId(String.valueOf(jo2
								.getIntValue("areaId")));
						areaBean.setAreaName(jo2.getString("areaName"));
						areaBeans.add(areaBean);
					}
					bean.setAreaList(areaBeans);
				}

				JSONArray yearLists = jos.getJSONArray("yearList");
				if (yearLists != null) {

					ArrayList<CateYeahBean> yearBeans = new ArrayList<CateYeahBean>();
					for (int j = 0; j < yearLists.size(); j++) {
						JSONObject jo3 = yearLists.getJSONObject(j);
						CateYeahBean yearBean = new CateYeahBean();
						// yearId is converted the same way as areaId: 3 becomes "3", and an absent
						// yearId becomes "0".
						yearBean.setYearId(String.valueOf(jo3
								.getIntValue("yearId")));
						yearBean.setYearName(jo3.getString("yearName"));
						yearBeans.add(yearBean);
					}
					bean.setYearList(yearBeans);

				}

				response.mcbs.add(bean);
			}
		}

		return response;
	}
}
