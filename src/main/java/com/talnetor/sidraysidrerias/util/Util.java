package com.talnetor.sidraysidrerias.util;

public class Util {

	// Expects a Google Maps URL of the form .../@<lat>,<lon>,<zoom>z/data=...
	public static double getLatitudeFromGMapsUrl(String url) {
		// For ".../@43.53,-5.66,15z/data=..." this gives "43.53,-5.66,15" and the result is 43.53.
		String coodinates = url.substring(url.indexOf("/@") + 2, url.indexOf("z/data"));
		String coodinateLat = coodinates.substring(0, coodinates.indexOf(","));
		return Double.parseDouble(coodinateLat);
	}
	
	// Expects a Google Maps URL of the form .../@<lat>,<lon>,<zoom>z/data=...
	public static double getLongitudeFromGMapsUrl(String url) {
		String coodinates = url.substring(url.indexOf("/@") + 2, url.indexOf("z/data"));
		String coodinateLon = coodinates.substring(coodinates.indexOf(",") +1, coodinates.length());
		// From "-5.66,15" this keeps the text before the zoom comma, giving -5.66. Without that
		// comma, substring throws.
		return Double.parseDouble(coodinateLon.substring(0, coodinateLon.indexOf(",")));
	}
	
}
