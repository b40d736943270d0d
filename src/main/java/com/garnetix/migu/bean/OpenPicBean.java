/*
 * Bean with one picture string, null until set, and no serialization constant of its own.
 */
package com.garnetix.migu.bean;

public class OpenPicBean extends EntityBase{
	private String phonePic;

	public String getPhonePic() {
		return phonePic;
	}

	public void setPhonePic(String phonePic) {
		this.phonePic = phonePic;
	}
}
