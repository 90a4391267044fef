/*
 * Stand-in for the Google Maps Android API, which draws real maps only with Google Play services
 * on a device. It keeps what the app puts on the map so that it can be read back, and draws no map.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final List<Marker> markers = new ArrayList<Marker>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition cameraPosition;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	/** There is no map to draw, so the type changes nothing. */
	public final void setMapType(int type) {
	}

	public final UiSettings getUiSettings() {
		return uiSettings;
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, markers);
		markers.add(marker);
		return marker;
	}

	/** Moves the camera at once; there is no animation to see. */
	public final void animateCamera(CameraUpdate update) {
		cameraPosition = update.position;
	}

	public final CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/** There is no map surface to tap, so this listener is never called. */
	public final void setOnMapClickListener(OnMapClickListener listener) {
	}

	/** The markers on the map now, in the order they were added; removed ones are gone. */
	public final List<Marker> getMarkers() {
		return new ArrayList<Marker>(markers);
	}

	/** What a tap on a marker opens: the adapter's window, else its contents; null without one. */
	public final View showInfoWindow(Marker marker) {
		if (infoWindowAdapter == null) return null;
		View window = infoWindowAdapter.getInfoWindow(marker);
		return window != null ? window : infoWindowAdapter.getInfoContents(marker);
	}

	/** What a tap on a marker's open info window does. */
	public final void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
	}
}
