/*
 * Shows an updating message while a background task downloads the database through DBConnect and
 * then calls MySQLiteHelper.copyServerDatabase. When the task ends, it opens MainActivity and
 * finishes the splash. The task is started from onResume, and the field check there makes it run
 * once per activity instance.
 */
package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.connect.DBConnect;
import com.talnetor.sidraysidrerias.datasource.CategoryDataSource;
import com.talnetor.sidraysidrerias.db.MySQLiteHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Actividad de bienvenida
 *
 */
public class SplashActivity extends Activity {

	Activity meActivity = this;
	
	TextView textViewProgress;
	
	CategoryDataSource datasource;
	
	MyAsyncTask myAsyncTask;
	
	/**
	 * Static, so one single-thread scheduler is shared by every instance of this activity.
	 */
	private static final ScheduledExecutorService jumpToAppDelay = Executors.newSingleThreadScheduledExecutor();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_splash);
        initControls();
    }
	
	@Override
	public void onResume() {
		super.onResume();		
		
		textViewProgress.setText(getString(R.string.updating_message));

		// Ejecutar tarea asíncrona
		if (myAsyncTask == null) {
			// onResume runs again after every pause, so creating the task only when the field is
			// null keeps a second download from starting.
			myAsyncTask = new MyAsyncTask();
			myAsyncTask.execute();
		}
	}
	
	/**
	 * Inicio de la siguiente actividad
	 */
	protected void startMainActivity() {
		// The runnable runs on the scheduler's thread two seconds after the call. finish removes
		// the splash, so Back does not return to it.
		Runnable task = new Runnable() {
		
		    @Override
		    public void run() {			
		    	Intent intent = new Intent();
	            intent.setClass(getApplicationContext(), MainActivity.class);
	            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	            
	            startActivity(intent);
	            finish();
		    }
		};
		jumpToAppDelay.schedule(task, 2, TimeUnit.SECONDS);
	}
			
	protected void initControls() {
		
		
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
	
		textViewProgress = (TextView)findViewById(R.id.text_view_progress);
		textViewProgress.setTypeface(tfLight);
		
	}
	
	/** 
     * Tarea asíncrona: descarga la última versión de la base de datos
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, Boolean> {
    	
    	@Override
        protected Boolean doInBackground(Void... params) {
    	
			// The download runs before the server database is copied, and both steps happen on the
			// background thread.
			DBConnect.downloadDatabase(meActivity);
			
			MySQLiteHelper dbHelper = new MySQLiteHelper(meActivity);
		    dbHelper.copyServerDatabase();
			
            // Always returns false, and onPostExecute opens MainActivity without reading the
            // value.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean error) {	
	    	
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            
            startActivity(intent);
            finish();
        }
    }	
}
