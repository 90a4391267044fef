/*
 * Shows businesses on a Google map and marks the user's position. Each business with a non-empty
 * contact URL gets a marker at the coordinates Util reads from that URL. markersHashMap links each
 * marker to its business so the info-window adapter and click listener can find it; a window click
 * stores the business id in Manager and opens BusinessActivity. The last known location, if any,
 * places the user marker and centres the camera. The LocationListener callbacks keep that marker
 * current until onDestroy removes updates and closes the data source.
 */
package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.datasource.BusinessDataSource;
import com.talnetor.sidraysidrerias.model.Business;
import com.talnetor.sidraysidrerias.model.Businesses;
import com.talnetor.sidraysidrerias.util.Util;

import java.util.HashMap;

public class MapActivity extends Activity implements LocationListener {
	
	/**
	 * Obtained from the map fragment in initControls; every marker and camera call goes through
	 * it.
	 */
	GoogleMap googleMap;
	BusinessDataSource datasource;
	Manager manager;
	/**
	 * The single marker for the user's position, replaced on each location update.
	 */
	Marker meMarker;
	
	/**
	 * Holds only business markers. The position marker is never added, so a lookup that returns
	 * null identifies it.
	 */
	private HashMap<Marker, Business> markersHashMap;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        
        initControls();
    }
    
    protected void initControls() {
        manager = new Manager(this);
		markersHashMap = new HashMap<Marker, Business>();
    	
    	Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
        TextView textViewTitle = (TextView)findViewById(R.id.text_view_title);
        textViewTitle.setTypeface(tfLight);
        
        // Búsqueda del mapa
        googleMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.gmap_fragment)).getMap();
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    	googleMap.getUiSettings().setZoomGesturesEnabled(true);
        
    	// Markers
    	 datasource = new BusinessDataSource(this);
         // Left open until onDestroy because the info-window adapter queries it each time a window
         // is shown.
         datasource.open();
         
         Businesses businesses = datasource.getAllBusinesses();
         
         for (int i = 0; i < businesses.size(); i++) {
        	 
        	 if (businesses.get(i).getContactUrl() != null && !businesses.get(i).getContactUrl().equals("")) {
	        	 double lat = Util.getLatitudeFromGMapsUrl(businesses.get(i).getContactUrl());
	        	 double lon = Util.getLongitudeFromGMapsUrl(businesses.get(i).getContactUrl());
	        	 
	        	 // A zero latitude or longitude counts as no coordinates; for example, a URL
	        	 // giving 43.5 and 0 gets no marker.
	        	 if (lat != 0 && lon != 0) {
		        	 LatLng coordinates = new LatLng(lat, lon);
				
			        MarkerOptions markerOptinos = new MarkerOptions().position(coordinates).title(businesses.get(i).getName());
			        markerOptinos.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_bottle));
			        Marker marker = googleMap.addMarker(markerOptinos);
			        markersHashMap.put(marker, businesses.get(i));
	        	 }
        	 }
         }
        
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // With enabledOnly set to true, only providers the user has switched on are considered, so
        // with all of them off there is no provider and no known location.
        String provider = locationManager.getBestProvider(criteria, true);
        // Without a provider there is no last location, so the default view below is used.
        Location myLocation = provider != null ? locationManager.getLastKnownLocation(provider) : null;
        if(myLocation != null){ 
        	// The user marker is placed through onLocationChanged, the same path that later
        	// updates take.
        	onLocationChanged(myLocation);
        	
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()) ,13));
            
            CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())) // Sets the center of the map
                .zoom(13)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(0)                   // Sets the tilt of the camera to 0 degrees
                .build();                   // Creates a CameraPosition from the builder
            // Both animations target the same point at zoom 13; the second also fixes bearing and
            // tilt at 0.
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            // Default location when no position is known
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(43.3666667,-5.8333333) ,6));
            
            // The same pair of animations as above, centred on the default point at the wider zoom
            // 6.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(43.3666667,-5.8333333)) // Sets the center of the map
                .zoom(6)                   // Sets the zoom
                .bearing(0)                // Sets the orientation of the camera to north
                .tilt(0)                   // Sets the tilt of the camera to 0 degrees
                .build();                   // Creates a CameraPosition from the builder
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
		// Updates come at most every 20000 ms with no minimum distance, and only when a provider
		// was found; onDestroy removes them.
		if (provider != null) locationManager.requestLocationUpdates(provider, 20000, 0, this);
		
  	    googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

  			@Override
  			public void onInfoWindowClick(Marker marker) {
  				
  				// Returns null for the position marker, so tapping its window does nothing.
  				Business clickedBusiness = markersHashMap.get(marker);
  				
  				if (clickedBusiness != null) {
  					// BusinessActivity reads this id back from Manager to choose the business to
  					// show.
  					manager.saveBusinessId(clickedBusiness.getId());
  					
  					Intent intent = new Intent();
  					intent.setClass(getApplicationContext(), BusinessActivity.class);
  					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
  					startActivity(intent);
  				}
  			}
        });
  	    
  	  googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

  			@Override
  			public View getInfoWindow(Marker marker) {
  				// Returning null keeps the map's default window frame and puts the view from
  				// getInfoContents inside it.
  				return null;
  			}

  			@Override
  			public View getInfoContents(Marker marker) {
  				
  				Business clickedBusiness = markersHashMap.get(marker);
  				
  				View marker_info;
  				
  				// A marker missing from the map is the position marker, and it gets the simpler
  				// layout.
  				if (clickedBusiness == null) {
  					marker_info = getLayoutInflater().inflate(R.layout.me_marker_info, null);
  					TextView tvYou = (TextView) marker_info.findViewById(R.id.text_view_you);
  					tvYou.setText("Tu posición");
                
                	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
                	tvYou.setTypeface(tf);
  				} else {
  					marker_info = getLayoutInflater().inflate(R.layout.marker_info, null);
  					
  					TextView tvTitle = (TextView) marker_info.findViewById(R.id.text_view_title);
  					tvTitle.setText(clickedBusiness.getName().toUpperCase());
  					
                	Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
                	tvTitle.setTypeface(tf);
                	
                	// Queried each time a window is shown; an empty result is replaced by a notice
                	// that there is no product information.
                	String producers = datasource.getProducersByBusinessId(clickedBusiness.getId());
                	
                	if (producers.equals("")) producers = "No hay información de productos";
                	
                	TextView tvProducers = (TextView) marker_info.findViewById(R.id.text_view_producers);
                	tvProducers.setText(producers);
                	
                	Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/DroidSans.ttf");
                	tvProducers.setTypeface(tf1);
  				}

                return marker_info;
  			}
        });
  	    
  	  // The map-click handler does nothing.
  	  googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
  		@Override
  		public void onMapClick(LatLng point) {

  		}
  	  });
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		datasource.close();
	}

	@Override
	public void onLocationChanged(Location location) {
		
		// Removing the old marker first keeps a single position marker on the map.
		if (meMarker != null) meMarker.remove();
		
		LatLng meCoordinates = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions meMarkerOptinos = new MarkerOptions().position(meCoordinates).title("Tu posición");
        meMarkerOptinos.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_me));
        meMarker = googleMap.addMarker(meMarkerOptinos);
	}

	/**
	 * The status and provider on/off callbacks do nothing; only new locations move the marker.
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}

	@Override
	public void onProviderEnabled(String provider) {}

	@Override
	public void onProviderDisabled(String provider) {}
}
