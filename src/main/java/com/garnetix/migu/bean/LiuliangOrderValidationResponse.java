/*
 * Response holding an ArrayList of order beans, created empty, without a serialVersionUID of its
 * own.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;

public class LiuliangOrderValidationResponse extends BaseResponse {
	public ArrayList<LiuliangOrderBean> exBeans = new ArrayList<LiuliangOrderBean>();
}
