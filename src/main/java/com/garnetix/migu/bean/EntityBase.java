package com.garnetix.migu.bean;

import java.io.Serializable;

/**
 * Base of the beans: they travel in Intents and Bundles, and DbUtils keys the stored ones on id.
 */
public class EntityBase implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
