/*
 * Keeps a few selection values across screens by storing them in Android SharedPreferences through
 * the Activity given at construction. Each load/save pair uses its own private preferences file,
 * named after its key, so the category, producer and business ids and the maps URL never share a
 * file. A load before any save returns 0 or "".
 */
package com.talnetor.sidraysidrerias.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Manager {
	
	/**
	 * Supplies the Context for every preferences lookup; subclasses can reach it because it is
	 * protected.
	 */
	protected Activity currentActivity;
	
	public Manager(Activity act){
		currentActivity = act;
	}
	
	
	public int loadCategoryId(){
		
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.CATEGORY_ID, Context.MODE_PRIVATE);
		// Returns 0 when no category id has been saved yet.
		return settings.getInt(StaticData.CATEGORY_ID, 0);
	}
	
	public void saveCategoryId(int id){
		
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.CATEGORY_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(StaticData.CATEGORY_ID, id);
		// commit writes to storage synchronously before returning, so a load made right after sees
		// the new value.
		editor.commit();
	}
	
	public int loadProducerId(){
		
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.PRODUCER_ID, Context.MODE_PRIVATE);
		return settings.getInt(StaticData.PRODUCER_ID, 0);
	}
	
	public void saveProducerId(int id){
		
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.PRODUCER_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(StaticData.PRODUCER_ID, id);
		editor.commit();
	}
	
	public int loadBusinessId(){
		
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.BUSINESS_ID, Context.MODE_PRIVATE);
		return settings.getInt(StaticData.BUSINESS_ID, 0);
	}
	
	public void saveBusinessId(int id){
		
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.BUSINESS_ID, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(StaticData.BUSINESS_ID, id);
		editor.commit();
	}
	
	public String loadGMapsUrl() {
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.GMAPS_URL, Context.MODE_PRIVATE);
		// An empty string is the fallback when no URL has been saved.
		return settings.getString(StaticData.GMAPS_URL, "");
	}
	
	public void saveGMapsUrl(String url){
		SharedPreferences settings = currentActivity.getSharedPreferences(StaticData.GMAPS_URL, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(StaticData.GMAPS_URL, url);
		editor.commit();
	}
}
