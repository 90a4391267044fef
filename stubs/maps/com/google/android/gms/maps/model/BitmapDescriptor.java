/*
 * Stand-in for the Google Maps Android API, which draws real maps only with Google Play services
 * on a device. It keeps what the app puts on the map so that it can be read back, and draws no map.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	/** The drawable resource that the marker shows. */
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
