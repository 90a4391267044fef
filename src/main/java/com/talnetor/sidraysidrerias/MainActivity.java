/*
 * Shows every category from CategoryDataSource in a list through CategoriesAdapter, and opens
 * MapActivity from the point-of-interest icon. The data source is opened in initControls and
 * closed in onDestroy.
 */
package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.adapters.CategoriesAdapter;
import com.talnetor.sidraysidrerias.datasource.CategoryDataSource;
import com.talnetor.sidraysidrerias.model.Categories;

public class MainActivity extends Activity {
	
	/**
	 * categories is the list the adapter shows; dbCategories only holds the query result it is
	 * filled from.
	 */
	private Categories categories;
	private Categories dbCategories;
	private CategoryDataSource datasource;
	private CategoriesAdapter adapter;
	private ListView listView;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
    }
    
    protected void initControls() {
    	categories = new Categories();
    	dbCategories = new Categories();
    	
    	datasource = new CategoryDataSource(this);
        datasource.open();
        
        dbCategories = datasource.getAllCategories();
        
        // Copies the query result item by item into categories, in the same index order. Only this
        // copy is handed to the adapter.
        for (int i = 0; i < dbCategories.size(); i++) {
        	categories.addCategory(dbCategories.get(i));
        }
        
        adapter = new CategoriesAdapter(categories, this);
        listView = (ListView)findViewById(R.id.list_view_categories);
        listView.setAdapter(adapter);
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
        TextView textView = (TextView)findViewById(R.id.text_view_title);
        textView.setTypeface(tf);
        
        ImageView geoView = (ImageView)findViewById(R.id.image_view_poi);
        geoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MapActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a MapActivity already in the task and closes
				// anything above it, rather than starting another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
        });
    }

}
