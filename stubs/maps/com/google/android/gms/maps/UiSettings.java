/*
 * Stand-in for the Google Maps Android API, which draws real maps only with Google Play services
 * on a device. It keeps what the app puts on the map so that it can be read back, and draws no map.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	/** There is no map to zoom, so this changes nothing. */
	public void setZoomGesturesEnabled(boolean enabled) {
	}
}
