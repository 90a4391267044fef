/*
 * Stand-in for the Google Maps Android API, which draws real maps only with Google Play services
 * on a device. It keeps what the app puts on the map so that it can be read back, and draws no map.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

	private final MarkerOptions options;
	private final List<Marker> map;

	/** Made by GoogleMap.addMarker; map is that map's list of markers. */
	public Marker(MarkerOptions options, List<Marker> map) {
		this.options = options;
		this.map = map;
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public String getTitle() {
		return options.getTitle();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public void remove() {
		map.remove(this);
	}
}
