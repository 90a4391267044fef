package com.talnetor.sidraysidrerias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import backend.Backend;

/** The map of the served database's businesses and the device. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

	private Backend backend;

	@Before
	public void install() throws Exception {
		backend = ScreensTest.serveAndInstall();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Stamps the fix with the current elapsed-realtime clock, so it reads as freshly taken
		// rather than dated at zero.
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return location;
	}

	private static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** Opens the map from the category list's map icon, as a user does. */
	private static Activity map() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.image_view_poi).performClick();
		// The icon's click only records the intent; Start.open then builds the named activity and
		// idles the main looper, as the system would.
		return Start.open(shadowOf(main).getNextStartedActivity());
	}

	private static GoogleMap googleMap(Activity map) {
		return ((MapFragment) map.getFragmentManager().findFragmentById(R.id.gmap_fragment)).getMap();
	}

	@Test
	public void marksBusinessesWithCoordinatesAndOpensThem() throws Exception {
		Activity map = map();
		GoogleMap googleMap = googleMap(map);
		List<Marker> markers = googleMap.getMarkers();
		// While no device location is known, the two businesses with coordinates are the only
		// markers.
		assertEquals(2, markers.size());
		assertEquals("Sidrería El Tonel", markers.get(0).getTitle());
		assertEquals(43.54, markers.get(0).getPosition().latitude, 1e-9);
		assertEquals(-5.66, markers.get(0).getPosition().longitude, 1e-9);
		assertEquals(R.drawable.marker_bottle, markers.get(0).getIcon().resourceId);
		assertEquals("Casa Pepe", markers.get(1).getTitle());
		// With no device fix the camera falls back to this default target at zoom 6.
		assertEquals(43.3666667, googleMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(-5.8333333, googleMap.getCameraPosition().target.longitude, 1e-9);
		assertEquals(6, googleMap.getCameraPosition().zoom, 0);

		View tonel = googleMap.showInfoWindow(markers.get(0));
		assertEquals("SIDRERÍA EL TONEL", ScreensTest.text(tonel, R.id.text_view_title));
		// The business's producers are joined with CRLF, one per line; a business with none shows
		// the fallback text asserted next.
		String[] producers = ScreensTest.text(tonel, R.id.text_view_producers).split("\r\n");
		assertEquals(2, producers.length);
		assertEquals("No hay información de productos", ScreensTest.text(googleMap.showInfoWindow(markers.get(1)), R.id.text_view_producers));

		googleMap.clickInfoWindow(markers.get(1));
		Intent intent = shadowOf(map).getNextStartedActivity();
		assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
		// Clicking the info window saves the business's id, 2, in Manager before starting
		// BusinessActivity, which then shows Casa Pepe.
		assertEquals(2, new Manager(map).loadBusinessId());
		assertEquals("Casa Pepe", ((TextView) Start.open(intent).findViewById(R.id.text_view_title)).getText().toString());
	}

	@Test
	public void followsTheDevice() throws Exception {
		// Set before setup so that the map opens on this fix at zoom 13 instead of the default
		// place.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(43.5, -5.7));
		ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
		Activity map = controller.get();
		GoogleMap googleMap = googleMap(map);
		assertEquals(43.5, googleMap.getCameraPosition().target.latitude, 1e-9);
		assertEquals(13, googleMap.getCameraPosition().zoom, 0);
		// The device marker is added after the two business markers, so it sits at index 2.
		Marker me = googleMap.getMarkers().get(2);
		assertEquals(R.drawable.marker_me, me.getIcon().resourceId);
		assertEquals("Tu posición", ScreensTest.text(googleMap.showInfoWindow(me), R.id.text_view_you));
		googleMap.clickInfoWindow(me);
		// The device marker's info window opens nothing.
		assertNull(shadowOf(map).getNextStartedActivity());

		shadowOf(locationManager()).simulateLocation(location(43.6, -5.8));
		shadowOf(Looper.getMainLooper()).idle();
		List<Marker> markers = googleMap.getMarkers();
		// A later fix moves the existing device marker instead of adding another, so the count
		// stays 3.
		assertEquals(3, markers.size());
		assertEquals("Tu posición", markers.get(2).getTitle());
		assertEquals(43.6, markers.get(2).getPosition().latitude, 1e-9);

		// Once the screen is left, the device is no longer followed, even after the 20 s between updates.
		controller.pause().stop().destroy();
		// Advances the looper clock past the interval, so the next fix would be due if updates
		// were still being requested.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		shadowOf(locationManager()).simulateLocation(location(43.7, -5.9));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(43.6, googleMap.getMarkers().get(2).getPosition().latitude, 1e-9);
	}

	@Test
	public void opensOnTheDefaultPlaceWithLocationOff() throws Exception {
		shadowOf(locationManager()).setLocationEnabled(false);
		GoogleMap googleMap = googleMap(map());
		assertEquals(2, googleMap.getMarkers().size());
		// With location disabled, no device marker is added and the camera stays on the default
		// target.
		assertEquals(43.3666667, googleMap.getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void readsCoordinatesFromAMapsUrl() {
		String url = "https://www.google.es/maps/place/X/@43.5432,-5.6612,15z/data=!3m1";
		// The two numbers after '@' in the URL, separated by a comma, are read as latitude and
		// longitude.
		assertEquals(43.5432, Util.getLatitudeFromGMapsUrl(url), 1e-9);
		assertEquals(-5.6612, Util.getLongitudeFromGMapsUrl(url), 1e-9);
	}
}
