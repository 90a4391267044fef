/*
 * Defines the app's SQLite schema of four tables (categories, businesses, producers and a
 * producer-business link table) as CREATE statements built from shared name constants. The
 * framework calls onCreate when the database file is first made and onUpgrade when the version
 * number rises, and the upgrade drops every table and rebuilds it empty. copyServerDatabase
 * instead replaces the whole database file with a same-named file from the app's private files
 * area, using the Context kept at construction.
 */
package com.talnetor.sidraysidrerias.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MySQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_CATEGORIES = "categories";
    public static final String TABLE_BUSINESSES = "business";
    public static final String TABLE_PRODUCER = "producer";
    public static final String TABLE_PRODUCER_BUSSINESS = "producer_bussiness";

    /**
     * "_id" is the key column name that Android's CursorAdapter classes expect, and every table
     * here uses it as its autoincrement primary key.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_IMAGE_MINI = "image_mini";
    public static final String COLUMN_HISTORY = "history";
    public static final String COLUMN_FACEBOOK = "facebook";
    public static final String COLUMN_TWITTER = "twitter";
    public static final String COLUMN_ADDRESS = "address";
    public static final String COLUMN_CONTACT = "contact";
    public static final String COLUMN_CONTACTURL = "contact_url";
    /**
     * Latitude and longitude are declared as text in the business table, so readers must parse
     * them into numbers themselves.
     */
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_APPANDROIDURL = "app_android_url";
    public static final String COLUMN_APPIOSURL = "app_ios_url";
    public static final String COLUMN_WEBURL = "web_url";
    public static final String COLUMN_NEWS = "news";
    public static final String COLUMN_MENU = "menu";

    /**
     * These id columns are plain integers, and no table declares a foreign key constraint on them.
     */
    public static final String COLUMN_IDBUSSINESS = "id_bussiness";
    public static final String COLUMN_IDPRODUCER = "id_producer";
    public static final String COLUMN_IDCATEGORY = "id_category";

    /**
     * The same name is used for the SQLite file and for the private source file read in
     * copyServerDatabase.
     */
    private static final String DATABASE_NAME = "sidra.db3";
    /**
     * Raising this number makes the framework call onUpgrade, which deletes all stored rows.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_CREATE_CATEGORIES = "create table "
            + TABLE_CATEGORIES + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + 
            COLUMN_NAME + " text , " +
            COLUMN_DESCRIPTION + " text , " +
            COLUMN_IMAGE + " text);";

    private static final String DATABASE_CREATE_BUSINESSES = "create table "
            + TABLE_BUSINESSES + "(" + COLUMN_ID
            + " integer primary key autoincrement, " + 
            COLUMN_NAME + " text , " +
            COLUMN_DESCRIPTION + " text , " +
            COLUMN_IMAGE + " text , " +
            COLUMN_IMAGE_MINI + " text , " +
            COLUMN_HISTORY + " text , " +
            COLUMN_FACEBOOK + " text , " +
            COLUMN_TWITTER + " text , " +
            COLUMN_ADDRESS + " text , " + 
            COLUMN_CONTACT + " text , " +
            COLUMN_CONTACTURL + " text , " +
            COLUMN_LATITUDE + " text , " +
            COLUMN_LONGITUDE + " text , " +
            COLUMN_APPANDROIDURL + " text , " +
            COLUMN_APPIOSURL + " text , " +
            COLUMN_WEBURL + " text , " + 
            COLUMN_NEWS + " text , " +
            COLUMN_MENU + " text);";

    /**
     * Producers carry most business columns but no coordinates or menu, and add an integer
     * category id.
     */
    private static final String DATABASE_CREATE_PRODUCER = "create table "
            + TABLE_PRODUCER + "(" + COLUMN_ID
            + " integer primary key autoincrement, " +
            COLUMN_NAME + " text , " +
            COLUMN_DESCRIPTION + " text , " +
            COLUMN_IMAGE + " text , " +
            COLUMN_IMAGE_MINI + " text , " +
            COLUMN_HISTORY + " text , " +
            COLUMN_FACEBOOK + " text , " +
            COLUMN_TWITTER + " text , " +
            COLUMN_ADDRESS + " text , " +
            COLUMN_CONTACT + " text , " +
            COLUMN_CONTACTURL + " text , " +
            COLUMN_APPANDROIDURL + " text , " +
            COLUMN_APPIOSURL + " text , " +
            COLUMN_WEBURL + " text , " +
            COLUMN_NEWS + " text , " + 
            COLUMN_IDCATEGORY + " integer);";

    /**
     * Each row pairs one producer id with one business id, and because only _id is unique, the
     * same pair can be stored twice.
     */
    private static final String DATABASE_CREATE_BUSINESSES_PRODUCER = "create table "
            + TABLE_PRODUCER_BUSSINESS + "(" + COLUMN_ID
            + " integer primary key autoincrement, " +
            COLUMN_IDPRODUCER + " integer , " +
            COLUMN_IDBUSSINESS + " integer);";
    
    /**
     * Kept so copyServerDatabase can reach both the private files and the database path after
     * construction.
     */
    private Context meContext;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.meContext = context;
    }

    
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE_CATEGORIES);
        db.execSQL(DATABASE_CREATE_BUSINESSES);
        db.execSQL(DATABASE_CREATE_PRODUCER);
        db.execSQL(DATABASE_CREATE_BUSINESSES_PRODUCER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the upgrade run even when a table was never created; onCreate then
        // rebuilds all four tables empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSINESSES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCER_BUSSINESS);
        onCreate(db);
    }

    // Overwrites the local database with the copy stored in the app's private files
    public void copyServerDatabase() {
        // Opening the database makes the helper create the file, running onCreate, if it does not
        // exist yet; closing it right away releases the file before it is overwritten.
        SQLiteDatabase aux = this.getReadableDatabase();
        aux.close();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = this.meContext.openFileInput(DATABASE_NAME);
            // Writes over the file that this helper opens, wherever the context keeps its databases.
            os = new FileOutputStream(this.meContext.getDatabasePath(DATABASE_NAME));
            // If opening the private source file fails, the exception is caught below before the
            // output stream exists, so the database file is left as it was.
            copyFile(os, is);
        }catch(Exception e){
            
        }finally {
            // Each stream is null-checked because the exception may have occurred before it was
            // assigned.
            try{
                if(os != null){
                    os.close();
            }
            if(is != null)
                is.close();
            }catch(IOException e){}
        }
    }
    /**
     * Copies until end of stream without closing either stream; the caller owns and closes both.
     */
    private void copyFile(OutputStream os, InputStream is) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which ends the loop; a 2500-byte file is written in
        // chunks of 1024, 1024 and 452 bytes.
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        os.flush();
    }
}
