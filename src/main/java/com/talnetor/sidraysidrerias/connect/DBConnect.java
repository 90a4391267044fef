package com.talnetor.sidraysidrerias.connect;

import android.app.Activity;
import android.content.Context;

import com.talnetor.sidraysidrerias.core.StaticData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Fetches the newest database from the backend into the app's private files, where
 * MySQLiteHelper.copyServerDatabase reads it.
 */
public class DBConnect {

	/**
	 * The whole file is read before the stored copy is replaced, so when the backend can't be
	 * reached the copy already there stays.
	 */
	public static void downloadDatabase(Activity activity) {
		try {
			InputStream is = new URL(StaticData.URL_BASE + StaticData.DB_NAME).openStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				data.write(buffer, 0, length);
			}
			is.close();
			OutputStream os = activity.openFileOutput(StaticData.DB_NAME, Context.MODE_PRIVATE);
			data.writeTo(os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
