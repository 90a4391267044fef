/*
 * Reads rows of the categories table through MySQLiteHelper and turns each into a Category. Call
 * open before either query method, since database stays null until then. getAllCategories gathers
 * every row, in the order the query returns them, into one Categories. getCategoryById reads only
 * the row with the given _id.
 */
package com.talnetor.sidraysidrerias.datasource;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.talnetor.sidraysidrerias.db.MySQLiteHelper;
import com.talnetor.sidraysidrerias.model.Categories;
import com.talnetor.sidraysidrerias.model.Category;

public class CategoryDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * The order must match the indices read in cursorToCategory.
	 */
	private String[] allColumns = { "_id", "name", "description", "image" };

	public CategoryDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		// Closing the helper also closes the database that the queries use, so open must be called
		// again before any later query.
		dbHelper.close();
	}

	public Categories getAllCategories() {
		Categories categories = new Categories();

		Cursor cursor = database.query("categories",
				allColumns, null, null, null, null, null);

		// On an empty table moveToFirst returns false and isAfterLast is already true, so nothing
		// is added and an empty Categories is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			categories.addCategory(cursorToCategory(cursor));
			cursor.moveToNext();
		}
		// Close the cursor
		cursor.close();
		return categories;
	}

	/**
	 * Returns a new, empty Category when no row has that id.
	 */
	public Category getCategoryById(int id) {
		Category returnedCategory = new Category();

		// The id is passed as a bound argument; for example, id 3 gives "_id = ?" with {"3"}.
		Cursor cursor = database.query("categories",
				allColumns, "_id = ?", new String[]{String.valueOf(id)}, null, null, null);

		if (cursor.moveToFirst()) {
			returnedCategory = cursorToCategory(cursor);
		}
		// Close the cursor
		cursor.close();
		return returnedCategory;
	}

	private Category cursorToCategory(Cursor cursor) {
		Category category = new Category();
		category.setId(cursor.getInt(0));
		category.setName(cursor.getString(1));
		category.setDescription(cursor.getString(2));
		category.setImage(cursor.getString(3));
		return category;
	}
}
