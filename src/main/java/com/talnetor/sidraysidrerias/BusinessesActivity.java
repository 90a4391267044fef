/*
 * Lists the businesses of one producer. The producer id stored in Manager drives both the business
 * query and the producer record whose name becomes the title. Both data sources are opened in
 * initControls and closed in onDestroy.
 */
package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.adapters.BusinessAdapter;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.datasource.BusinessDataSource;
import com.talnetor.sidraysidrerias.datasource.ProducerDataSource;
import com.talnetor.sidraysidrerias.model.Businesses;
import com.talnetor.sidraysidrerias.model.Producer;

public class BusinessesActivity extends Activity {
	
	private Businesses businesses;
	/**
	 * Lets the anonymous back listener reach the activity.
	 */
	private Activity meActivity = this;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businesses);
        
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
        datasourceProducer.close();
    }
    
    /**
     * Assigned in initControls, which runs from onCreate before onDestroy uses them.
     */
    private BusinessDataSource datasource;
    private ProducerDataSource datasourceProducer;
    private ListView listView;
    private BusinessAdapter adapter;

    protected void initControls() {
    	businesses = new Businesses();
    	
    	datasource = new BusinessDataSource(this);
        datasource.open();
        
        datasourceProducer = new ProducerDataSource(this);
        datasourceProducer.open();
        
        Manager manager = new Manager(this);
        
        // Both lookups use the same stored id, so the list and the title describe one producer.
        businesses = datasource.getBusinessByProducerId(manager.loadProducerId());
        Producer producer = datasourceProducer.getProducerById(manager.loadProducerId());
        
        adapter = new BusinessAdapter(businesses, this);
        listView = (ListView)findViewById(R.id.list_view_categories);
        listView.setAdapter(adapter);
        
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
        TextView textViewTitle = (TextView)findViewById(R.id.text_view_title);
        textViewTitle.setTypeface(tf);
        // The producer lookup must return a record, since its name is read here.
        textViewTitle.setText(producer.getName());
        
        ImageView imageBack= (ImageView)findViewById(R.id.image_view_icon);
        // The back icon finishes this screen.
        imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				meActivity.finish();
			}
        });
    }
}
