/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.*): the error a listener gets.
 */
package com.tencent.tauth;

public class UiError {

	public String errorMessage;

	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
