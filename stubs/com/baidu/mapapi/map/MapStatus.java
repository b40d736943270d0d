/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.*), a map renderer and service that can't be
 * had here: a plain stand-in with the members the app calls. MapView draws no tiles: a plain
 * background with each marker placed by its position around the map centre.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	final LatLng target;
	final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {
		private LatLng target = new LatLng(0, 0);
		private float zoom = 12;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public MapStatus build() {
			return new MapStatus(target, zoom);
		}
	}
}
