/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.*), a map renderer and service that can't be
 * had here: a plain stand-in with the members the app calls. MapView draws no tiles: a plain
 * background with each marker placed by its position around the map centre.
 */
package com.baidu.mapapi.map;

/** A marker icon: a drawable resource. */
public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
