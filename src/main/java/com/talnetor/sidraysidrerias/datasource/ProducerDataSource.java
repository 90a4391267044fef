/*
 * Does for the producer table what BusinessDataSource does for businesses: open must be called
 * before any query, create inserts a row and reads it back, and cursorToProducer maps each row by
 * column position. Besides listing and deleting, it filters producers by their id_category value
 * and finds one by _id, both by scanning all rows in Java.
 */
package com.talnetor.sidraysidrerias.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talnetor.sidraysidrerias.db.MySQLiteHelper;
import com.talnetor.sidraysidrerias.model.Producer;
import com.talnetor.sidraysidrerias.model.Producers;

public class ProducerDataSource {
	// Database fields
		private SQLiteDatabase database;
		private MySQLiteHelper dbHelper;
		/**
		 * The last column is id_category, which cursorToProducer reads as an int at index 15; the
		 * order here must match that mapper.
		 */
		private String[] allColumns = { "_id", "name", "description", "image", "image_mini", "history", "facebook", "twitter", "address", "contact", "contact_url", "app_ios_url", "app_android_url", "web_url", "news", "id_category" };

		public ProducerDataSource(Context context) {
			dbHelper = new MySQLiteHelper(context);
		}

		public void open() throws SQLException {
			database = dbHelper.getWritableDatabase();
		}

		public void close() {
			dbHelper.close();
		}

		/**
		 * Writes every field except _id, including id_category; the returned Producer is rebuilt
		 * from the stored row so it has the id SQLite assigned.
		 */
		public Producer createProducer(Producer producer) {
			ContentValues values = new ContentValues();
			values.put("name", producer.getName());
			values.put("description", producer.getDescription());
			values.put("image", producer.getImage());
			values.put("image_mini", producer.getImageMini());
			values.put("history", producer.getHistory());
			values.put("facebook", producer.getFacebook());
			values.put("twitter", producer.getTwitter());
			values.put("address", producer.getAddress());
			values.put("contact", producer.getContact());
			values.put("contact_url", producer.getContactUrl());
			values.put("app_ios_url", producer.getAppiOsUrl());
			values.put("app_android_url", producer.getAppAndroidUrl());
			values.put("web_url", producer.getWebUrl());
			values.put("news", producer.getNews());
			values.put("id_category", producer.getIdCategory());
			long insertId = database.insert("producer", null,
					values);
			// A failed insert returns -1, which matches no row.
			Cursor cursor = database.query("producer",
					allColumns, "_id = " + insertId, null,
					null, null, null);
			cursor.moveToFirst();
			Producer newproducer = cursorToProducer(cursor);
			cursor.close();
			return newproducer;
		}

		public void deleteProducers(Producer producer) {
			long id = producer.getId();
			// Removes only the row with this producer's _id; deleteAllProducers below clears the
			// whole table.
			database.delete("producer", "_id = " + id, null);
		}
		
		public void deleteAllProducers(){
			database.delete("producer", null, null);
		}

		public Producers getAllProducers() {
			Producers producers = new Producers();

			Cursor cursor = database.query("producer",
					allColumns, null, null, null, null, null);

			// Para cada una de las entidades
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Producer producer = cursorToProducer(cursor);
				producers.addProducer(producer);
				cursor.moveToNext();
			}
			// Close the cursor
			cursor.close();
			// Rows come back in whatever order SQLite returns them, because no ORDER BY is given.
			return producers;
		}
		
		/**
		 * SQLite sorts the rows by name and the id_category filter keeps that order, so for
		 * category 3 the result holds only producers with id_category 3, in alphabetical order.
		 */
		public Producers getAllProducersByCategoryId(int id){
			Producers producers = new Producers();

			Cursor cursor = database.query("producer",
					allColumns, null, null, null, null, "name ASC");

			// Para cada una de las entidades
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Producer producer = cursorToProducer(cursor);
				if (producer.getIdCategory() == id){
					producers.addProducer(producer);
				}
				cursor.moveToNext();
			}
			// Close the cursor
			cursor.close();
			return producers;
		}
		
		/**
		 * Keeps the last row whose _id equals id, and returns an empty Producer, not null, when
		 * nothing matches.
		 */
		public Producer getProducerById(int id){
			Producer returnedProducer = new Producer();
			
			Cursor cursor = database.query("producer",
					allColumns, null, null, null, null, null);

			// Para cada una de las entidades
			cursor.moveToFirst();
			while(!cursor.isAfterLast()){
				Producer producer = cursorToProducer(cursor);
				if(producer.getId() == id){
					returnedProducer = producer;
				}
				cursor.moveToNext();
			}
			// Close the cursor
			cursor.close();
			return returnedProducer;
		}
		

		/**
		 * Unlike the business mapper, index 15 is read with getInt because it holds the category
		 * id.
		 */
		private Producer cursorToProducer(Cursor cursor) {
			Producer producer = new Producer();
			producer.setId(cursor.getInt(0));
			producer.setName(cursor.getString(1));
			producer.setDescription(cursor.getString(2));
			producer.setImage(cursor.getString(3));
			producer.setImageMini(cursor.getString(4));
			producer.setHistory(cursor.getString(5));
			producer.setFacebook(cursor.getString(6));
			producer.setTwitter(cursor.getString(7));
			producer.setAddress(cursor.getString(8));
			producer.setContact(cursor.getString(9));
			producer.setContactUrl(cursor.getString(10));
			producer.setAppiOsUrl(cursor.getString(11));
			producer.setAppAndroidUrl(cursor.getString(12));
			producer.setWebUrl(cursor.getString(13));
			producer.setNews(cursor.getString(14));
			producer.setIdCategory(cursor.getInt(15));
			return producer;
		}

}
