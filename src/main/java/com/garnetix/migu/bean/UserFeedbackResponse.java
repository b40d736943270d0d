/*
 * Adds no fields to BaseResponse; it only gives this reply its own type.
 */
package com.garnetix.migu.bean;

public class UserFeedbackResponse extends BaseResponse {

	private static final long serialVersionUID = -3054381120248738517L;

}
