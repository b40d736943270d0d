/*
 * Holds one server call: the endpoint, the payload and the parser for the reply. UpLoadImageHelper
 * reads the endpoint, the form parameters and the parser from it.
 */
package com.garnetix.migu.network;

import com.garnetix.migu.parser.BaseParser;

import java.util.Map;

/**
 * 一次请求：地址、请求体（或上传时的表单参数）和解析应答的 parser（可为 null）
 */
public class Request {
	private ServerInterfaceDefinition opt;
	private String body;
	private Map<String, String> params;
	private BaseParser<?> parser;

	/**
	 * Body variant for ordinary calls; params stays null.
	 */
	public Request(ServerInterfaceDefinition opt, String body, BaseParser<?> parser) {
		this.opt = opt;
		this.body = body;
		this.parser = parser;
	}

	/**
	 * Form-parameter variant for uploads; body stays null.
	 */
	public Request(ServerInterfaceDefinition opt, Map<String, String> params, BaseParser<?> parser) {
		this.opt = opt;
		this.params = params;
		this.parser = parser;
	}

	public ServerInterfaceDefinition getOpt() {
		return opt;
	}

	public String getBody() {
		return body;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public BaseParser<?> getParser() {
		return parser;
	}
}
