/*
 * Shared constants: pieces of the server address for images and resizing, the local database file
 * name, and the keys Manager uses as preference file names and entry names.
 */
package com.talnetor.sidraysidrerias.core;

public interface StaticData {
	final static String URL_BASE = "http://app-backend.example/db/";
	final static String URL_IMAGES = "images/";
	final static String URL_IMAGES_EXT = ".jpg";
	final static String RESIZE_FILE = "img_resize.php";
	final static String DB_NAME = "sidra.db3";
	final static String CATEGORY_ID = "categoryId";
	final static String PRODUCER_ID = "producerId";
	final static String BUSINESS_ID = "businessId";
	final static String GMAPS_URL = "gmapUrl";
}
