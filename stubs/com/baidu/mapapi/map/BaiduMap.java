/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.*), a map renderer and service that can't be
 * had here: a plain stand-in with the members the app calls. MapView draws no tiles: a plain
 * background with each marker placed by its position around the map centre.
 */
package com.baidu.mapapi.map;

/** The map of a MapView: its status and overlays. */
public class BaiduMap {
	private final MapView view;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapStatus(MapStatusUpdate update) {
		view.status = new MapStatus(view.status.target, update.zoom);
		view.requestLayout();
	}

	public void addOverlay(OverlayOptions options) {
		if (options instanceof MarkerOptions) {
			view.addMarker((MarkerOptions) options);
		}
	}
}
