/*
 * Maps each server page to its full address, derived from one base address by swapping the page
 * name.
 */
package com.garnetix.migu.network;

import com.garnetix.migu.Constants;

/**
 * 服务器接口地址：OPT_ 是 Api.html，其余三个是同一服务器上的短信和图片上传地址
 */
public enum ServerInterfaceDefinition {
	OPT_(Constants.URL_WITHPARAMS),
	/**
	 * String.replace swaps every "Api.html" in the base; if the base lacks it, the address equals
	 * the base unchanged.
	 */
	OPT_MSG(Constants.URL_WITHPARAMS.replace("Api.html", "Msg.html")),
	OPT_UPLOADIMAGE(Constants.URL_WITHPARAMS.replace("Api.html", "UploadImage.html")),
	OPT_HEAD_PIC(Constants.URL_WITHPARAMS.replace("Api.html", "UploadHeadPic.html"));

	private final String opt;

	private ServerInterfaceDefinition(String opt) {
		this.opt = opt;
	}

	public String getOpt() {
		return opt;
	}
}
