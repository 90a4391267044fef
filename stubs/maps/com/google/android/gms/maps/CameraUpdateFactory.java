/*
 * Stand-in for the Google Maps Android API, which draws real maps only with Google Play services
 * on a device. It keeps what the app puts on the map so that it can be read back, and draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(new CameraPosition(latLng, zoom, 0, 0));
	}

	public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
		return new CameraUpdate(cameraPosition);
	}
}
