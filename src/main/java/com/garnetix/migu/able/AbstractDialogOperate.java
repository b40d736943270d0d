/*
 * Base for dialog confirm callbacks whose confirm hook does nothing by default.
 */
package com.garnetix.migu.able;

public abstract class AbstractDialogOperate {

	/**
	 * 弹框的确认方法
	 * 
	 */
	public void executeIntegralCheckDescOperate(String desc) {
		
	}
	
}
