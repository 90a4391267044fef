/*
 * Stand-in for the Google Maps Android API, which draws real maps only with Google Play services
 * on a device. It keeps what the app puts on the map so that it can be read back, and draws no map.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
