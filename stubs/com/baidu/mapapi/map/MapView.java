/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi.*), a map renderer and service that can't be
 * had here: a plain stand-in with the members the app calls. MapView draws no tiles: a plain
 * background with each marker placed by its position around the map centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

/**
 * The map: a plain background; each marker is a child view (its icon over its title), placed at
 * its position around the centre, at 256 * 2^zoom density-independent pixels per 360 degrees.
 */
public class MapView extends ViewGroup {
	MapStatus status;
	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, BaiduMapOptions options) {
		super(context);
		status = options.mapStatus;
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	public BaiduMap getMap() {
		return map;
	}

	void addMarker(MarkerOptions options) {
		TextView marker = new TextView(getContext());
		marker.setTag(options.position);
		marker.setGravity(Gravity.CENTER_HORIZONTAL);
		marker.setTextColor(Color.BLACK);
		marker.setTextSize(12);
		marker.setText(options.title);
		if (options.icon != null) {
			marker.setCompoundDrawablesWithIntrinsicBounds(0, options.icon.resourceId, 0, 0);
		}
		addView(marker);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < getChildCount(); i++) {
			View marker = getChildAt(i);
			LatLng at = (LatLng) marker.getTag();
			int x = (r - l) / 2 + (int) ((at.longitude - status.target.longitude) * pixelsPerDegree);
			int y = (b - t) / 2 - (int) ((at.latitude - status.target.latitude) * pixelsPerDegree);
			int w = marker.getMeasuredWidth();
			marker.layout(x - w / 2, y, x - w / 2 + w, y + marker.getMeasuredHeight());
		}
	}
}
