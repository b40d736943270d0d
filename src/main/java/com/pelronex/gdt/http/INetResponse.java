package com.pelronex.gdt.http;

import android.os.Message;

import com.pelronex.gdt.model.IData;

/**
 * 网络接口请求对外接口
 */
public interface INetResponse {
	/**
	 * 网络请求返回数据
	 * 
	 * @param response
	 *            . 网络返回的model
	 * @param msg
	 *            .
	 */
	void onResult(IData response, Message msg);
}
