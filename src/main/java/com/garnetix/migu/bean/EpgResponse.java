/*
 * Response with an EPG list and an EPG advert list, each created empty and public for direct
 * filling.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class EpgResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<EpgBean> epgList = new ArrayList<EpgBean>();

	public List<EpgAdvBean> epgAdv = new ArrayList<EpgAdvBean>();

}
