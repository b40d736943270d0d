/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.*), a map renderer and service that can't be
 * had here: a plain stand-in with the members the app calls. MapView draws no tiles: a plain
 * background with each marker placed by its position around the map centre.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(zoom);
	}
}
