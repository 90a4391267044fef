/*
 * Reads and writes rows of the business table in the local SQLite database opened through
 * MySQLiteHelper. A caller must call open before any other method, because every query uses the
 * database field that open sets, and must call close afterwards. cursorToBusiness maps full rows
 * using the column order of allColumns. The producer join returns a shorter row, which
 * cursorToResumeBusiness maps. Results come back as Business objects or as a Businesses
 * collection.
 */
package com.talnetor.sidraysidrerias.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talnetor.sidraysidrerias.db.MySQLiteHelper;
import com.talnetor.sidraysidrerias.model.Business;
import com.talnetor.sidraysidrerias.model.Businesses;

public class BusinessDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Order matters: cursorToBusiness reads fields by index, so index 0 is _id and index 15 is
	 * menu; adding or moving a column here means changing that mapper too.
	 */
	private String[] allColumns = { "_id", "name", "description", "image", "image_mini", "history", "facebook", "twitter", "address", "contact", "contact_url", "app_ios_url", "app_android_url", "web_url", "news", "menu"};

	public BusinessDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		// This is the only place database is set; any query made before open finds it null.
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Inserts every field except the id, so SQLite assigns _id, then reads the stored row back so
	 * the returned object carries that generated id.
	 */
	public Business createBusiness(Business business) {
		ContentValues values = new ContentValues();
		values.put("name", business.getName());
		values.put("description", business.getDescription());
		values.put("image", business.getImage());
		values.put("image_mini", business.getImageMini());
		values.put("history", business.getHistory());
		values.put("facebook", business.getFacebook());
		values.put("twitter", business.getTwitter());
		values.put("address", business.getAddress());
		values.put("contact", business.getContact());
		values.put("contact_url", business.getContactUrl());
		values.put("app_ios_url", business.getAppiOsUrl());
		values.put("app_android_url", business.getAppAndroidUrl());
		values.put("web_url", business.getWebUrl());
		values.put("news", business.getNews());
		values.put("menu", business.getMenu());
		
		long insertId = database.insert("business", null,
				values);
		// Uses the rowid returned by insert; insert returns -1 if it failed, and then no row
		// matches.
		Cursor cursor = database.query("business",
				allColumns, "_id = " + insertId, null,
				null, null, null);
		cursor.moveToFirst();
		Business newbusiness = cursorToBusiness(cursor);
		cursor.close();
		return newbusiness;
	}

	public void deleteBusiness(Business business) {
		long id = business.getId();
		database.delete("business", "_id = " + id, null);
	}
	
	public void deleteAllBusiness(){
		database.delete("business", null, null);
	}

	public Businesses getAllBusinesses() {
		Businesses businesses = new Businesses();

		Cursor cursor = database.query("business",
				allColumns, null, null, null, null, null);

		// Para cada una de las entidades
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Business business = cursorToBusiness(cursor);
			businesses.addBusiness(business);
			cursor.moveToNext();
		}
		// Close the cursor
		cursor.close();
		return businesses;
	}
	
	/**
	 * Scans the whole table and keeps the last row whose _id equals id; if none matches, a new
	 * empty Business is returned rather than null.
	 */
	public Business getBusinessById(int id){
		Business returnedBusiness = new Business();
		
		Cursor cursor = database.query("business",
				allColumns, null, null, null, null, null);

		// Para cada una de las entidades
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Business business = cursorToBusiness(cursor);
			if(business.getId() == id){
				returnedBusiness = business;
			}
			cursor.moveToNext();
		}
		// Close the cursor
		cursor.close();
		return returnedBusiness;
	}
	
	/**
	 * Follows the producer_bussiness link table from a producer to its businesses, sorted by name,
	 * and fills only the five summary fields.
	 */
	public Businesses getBusinessByProducerId(int id){
		Businesses businesses = new Businesses();
		
		String MY_QUERY = "SELECT b._id, b.name, b.description, b.image_mini, b.address " +
				"FROM business b " +
				"INNER JOIN producer_bussiness pb ON pb.id_bussiness=b._id " +
				"INNER JOIN producer p ON p._id = pb.id_producer " +
				"WHERE p._id = ? ORDER BY b.name";
		
		Cursor cursor = database.rawQuery(MY_QUERY, new String[]{String.valueOf(id)});

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Business business = cursorToResumeBusiness(cursor);
			businesses.addBusiness(business);
			cursor.moveToNext();
		}
		// Close the cursor
		cursor.close();
		return businesses;
	}
	
	/**
	 * Joins the names of all producers linked to a business into one string, one name per line; an
	 * id with no links yields "".
	 */
	public String getProducersByBusinessId(int id){
		String MY_QUERY = "SELECT p.name " +
				"FROM business b " +
				"INNER JOIN producer_bussiness pb ON pb.id_bussiness= b._id " +
				"INNER JOIN producer p ON p._id = pb.id_producer " +
				"WHERE b._id = ? ORDER BY b.name";
		
		Cursor cursor = database.rawQuery(MY_QUERY, new String[]{String.valueOf(id)});

		String returnedString = "";
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			// The first name goes in as is and each later one is prefixed with CRLF, so producers
			// A and B give "A\r\nB" with no trailing break.
			if(!returnedString.equals("")){
				returnedString += ("\r\n" + cursor.getString(0));
			}else{
				returnedString = cursor.getString(0);
			}
			cursor.moveToNext();
		}
		// Close the cursor
		cursor.close();
		return returnedString;
	}

	/**
	 * Indexes follow the SELECT list of getBusinessByProducerId (_id, name, description,
	 * image_mini, address); all other Business fields stay unset.
	 */
	private Business cursorToResumeBusiness(Cursor cursor) {
		Business business = new Business();
		business.setId(cursor.getInt(0));
		business.setName(cursor.getString(1));
		business.setDescription(cursor.getString(2));
		business.setImageMini(cursor.getString(3));
		business.setAddress(cursor.getString(4));
		return business;
	}
	
	private Business cursorToBusiness(Cursor cursor) {
		Business business = new Business();
		business.setId(cursor.getInt(0));
		business.setName(cursor.getString(1));
		business.setDescription(cursor.getString(2));
		business.setImage(cursor.getString(3));
		business.setImageMini(cursor.getString(4));
		business.setHistory(cursor.getString(5));
		business.setFacebook(cursor.getString(6));
		business.setTwitter(cursor.getString(7));
		business.setAddress(cursor.getString(8));
		business.setContact(cursor.getString(9));
		business.setContactUrl(cursor.getString(10));
		business.setAppiOsUrl(cursor.getString(11));
		business.setAppAndroidUrl(cursor.getString(12));
		business.setWebUrl(cursor.getString(13));
		business.setNews(cursor.getString(14));
		business.setMenu(cursor.getString(15));
		return business;
	}
}
