/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.*), a map renderer and service that can't be
 * had here: a plain stand-in with the members the app calls. MapView draws no tiles: a plain
 * background with each marker placed by its position around the map centre.
 */
package com.baidu.mapapi.map;

/** A change of the map status: a new zoom level. */
public class MapStatusUpdate {
	final float zoom;

	MapStatusUpdate(float zoom) {
		this.zoom = zoom;
	}
}
