/*
 * Shows one producer's detail screen. initControls reads the producer id kept by Manager, loads
 * that producer from ProducerDataSource, fills the title and section texts, and hides each section
 * whose field is null or empty. Tapping a section hands the stored URL or phone number to other
 * activities through intents; for the map address, the URL goes through Manager to
 * WebViewActivity. A second data source is opened briefly to decide whether the clients section is
 * shown. DownloadImageTask fetches the header picture off the UI thread and puts it in
 * imageViewHeader when it arrives.
 */
package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.datasource.BusinessDataSource;
import com.talnetor.sidraysidrerias.datasource.ProducerDataSource;
import com.talnetor.sidraysidrerias.model.Producer;

import java.io.InputStream;
import java.net.URL;

public class ProducerActivity extends Activity {

	Producer producer;
	/**
	 * Reference to the activity for use inside the anonymous listeners and the download task,
	 * where this would mean the inner object.
	 */
	Activity meActivity = this;
	
	/**
	 * Kept as a field so DownloadImageTask.onPostExecute can set the header image after
	 * initControls has returned.
	 */
	ImageView imageViewHeader;
	
	/**
	 * Opened in initControls and closed in onDestroy, so it stays open for the activity's whole
	 * life.
	 */
	ProducerDataSource datasource;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_producer);
		initControls();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the producer data source opened in initControls.
		datasource.close();
	}
	
	/**
	 * Inicialización de controles
	 */
	protected void initControls() {
		datasource = new ProducerDataSource(this);
		datasource.open();		
		
		producer = new Producer();
		
		final Manager manager = new Manager(this);
		// The id comes from Manager, not from the intent, so whoever starts this activity must
		// have saved it there first. The same id is read again for the clients check further down.
		producer = datasource.getProducerById(manager.loadProducerId());

		Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
		
		imageViewHeader = (ImageView)findViewById(R.id.image_view_producer);	
		
		TextView textViewTitle = (TextView)findViewById(R.id.text_view_title);
		textViewTitle.setTypeface(tfLight);
		textViewTitle.setText(producer.getName());
		
		Button buttonFacebook = (Button)findViewById(R.id.button_Facebook);
		// Opens the Facebook value as a URI with ACTION_VIEW. The button is hidden further down
		// when that value is null or empty, so a click only happens when a value is present.
		buttonFacebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(producer.getFacebook()));
				startActivity(myIntent);
			}
		});
		
		Button buttonTwitter = (Button)findViewById(R.id.button_Twitter);
		buttonTwitter.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Intent myIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(producer.getTwitter()));
				startActivity(myIntent);
			}
		});
		// The phone listener is only attached when a contact exists. Otherwise the row has no
		// click action, and its parent section is hidden below.
		if(producer.getContact() != null && !producer.getContact().equals("")) {
			RelativeLayout layoutContact = (RelativeLayout) findViewById(R.id.layout_contact);
			layoutContact.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// ACTION_CALL with a tel: URI places the call directly instead of opening the
					// dialer. Android only permits this when the app holds the call-phone
					// permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + producer.getContact()));
					startActivity(intent);				
				}
			});
		}
		
		if(producer.getContactUrl() != null && !producer.getContactUrl().equals("")) {
			RelativeLayout layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
			layoutAddress.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The map URL is saved in Manager and nothing is put in the intent, so the
					// save has to happen before the activity is started.
					manager.saveGMapsUrl(producer.getContactUrl());
                    
					Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), WebViewActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses a WebViewActivity already in the task and
                    // drops whatever sits above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    
                    startActivity(intent);
				}
			});
		}
		else{
			// INVISIBLE hides the arrow but keeps its space, so the address row does not shift
			// when there is no map link.
			ImageView arrowImage = (ImageView) findViewById(R.id.image_view_address_plus);
			arrowImage.setVisibility(View.INVISIBLE);
		}
		
		if(producer.getAppAndroidUrl() != null && !producer.getAppAndroidUrl().equals("")) {
			RelativeLayout layoutApp = (RelativeLayout) findViewById(R.id.layout_app);
			layoutApp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(producer.getAppAndroidUrl()));
					startActivity(myIntent);	
				}
			});
		}
		
		if(producer.getWebUrl() != null && !producer.getWebUrl().equals("")) {
			RelativeLayout layoutApp = (RelativeLayout) findViewById(R.id.layout_web);
			layoutApp.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW , Uri.parse(producer.getWebUrl()));
					startActivity(myIntent);	
				}
			});
		}
		
		// The clients row always gets a listener; when the producer has no businesses, the whole
		// section is hidden further down instead.
		RelativeLayout clientsLayout = (RelativeLayout) findViewById(R.id.layout_clients);
		clientsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(getApplicationContext(), BusinessesActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                
                startActivity(intent);
			}
		});		
		
		LinearLayout parentLayoutInformation = (LinearLayout) findViewById(R.id.layout_parent_information);
		// Each of these checks uses GONE, so a missing field removes its whole section, and the
		// space it took, from the layout.
		if(producer.getDescription() == null || producer.getDescription().equals("")) {
			parentLayoutInformation.setVisibility(View.GONE);
		}
		
		LinearLayout parentLayoutSocialNetworks = (LinearLayout) findViewById(R.id.layout_parent_social_network);
		// The social block is hidden only when both Facebook and Twitter are missing. If one is
		// present, the block stays and the next two checks hide just the empty button.
		if((producer.getFacebook() == null || producer.getFacebook().equals("")) && (producer.getTwitter() == null || producer.getTwitter().equals(""))) {
			parentLayoutSocialNetworks.setVisibility(View.GONE);
		}
		if(producer.getFacebook() == null || producer.getFacebook().equals("")) {			
			buttonFacebook.setVisibility(View.GONE);			
		}
		if(producer.getTwitter() == null || producer.getTwitter().equals("")) {			
			buttonTwitter.setVisibility(View.GONE);			
		}		
		
		LinearLayout parentLayoutAddress = (LinearLayout) findViewById(R.id.layout_parent_address);
		if(producer.getAddress() == null || producer.getAddress().equals("")) {
			parentLayoutAddress.setVisibility(View.GONE);
		}
		
		LinearLayout parentLayoutContact = (LinearLayout) findViewById(R.id.layout_parent_contact);
		if(producer.getContact() == null || producer.getContact().equals("")) {
			parentLayoutContact.setVisibility(View.GONE);
		}
		
		LinearLayout parentLayoutApp = (LinearLayout) findViewById(R.id.layout_parent_app);
		if(producer.getAppAndroidUrl() == null || producer.getAppAndroidUrl().equals("")) {
			parentLayoutApp.setVisibility(View.GONE);
		}
		
		LinearLayout parentLayoutWeb = (LinearLayout) findViewById(R.id.layout_parent_web);
		if(producer.getWebUrl() == null || producer.getWebUrl().equals("")) {
			parentLayoutWeb.setVisibility(View.GONE);
		}
		
		LinearLayout parentLayoutNews = (LinearLayout) findViewById(R.id.layout_parent_news);
		if(producer.getNews() == null || producer.getNews().equals("")) {
			parentLayoutNews.setVisibility(View.GONE);
		}
		
		// This local shadows the producer data source field. It is opened only for the count below
		// and closed right after.
		BusinessDataSource datasource = new BusinessDataSource(this);
		datasource.open();
		
		// An empty list of businesses for this producer id hides the clients section.
		if(datasource.getBusinessByProducerId(manager.loadProducerId()).size() == 0) {
			LinearLayout parentLayoutClients = (LinearLayout) findViewById(R.id.layout_parent_clients);
			parentLayoutClients.setVisibility(View.GONE);
		}
		datasource.close();
		
		TextView textViewHistoryTitle = (TextView)findViewById(R.id.text_view_history_title);	
		textViewHistoryTitle.setTypeface(tfBold);
		
		TextView textViewHistory = (TextView)findViewById(R.id.text_view_history);	
		textViewHistory.setTypeface(tfLight);
		
		if(producer.getHistory() != null && !producer.getHistory().equals("")) {
			textViewHistory.setText(producer.getHistory());
		}
		else {
			// Shows a double dash as a placeholder when the history is null or empty.
			textViewHistory.setText("--");			
		}
		
		TextView textViewInformationTitle = (TextView)findViewById(R.id.text_view_information_title);		
		textViewInformationTitle.setTypeface(tfBold);

		TextView textViewInformation = (TextView)findViewById(R.id.text_view_information);
		textViewInformation.setTypeface(tfBold);
		textViewInformation.setText(producer.getDescription());
		
		TextView textViewNetworks = (TextView)findViewById(R.id.text_view_social_network_title);
		textViewNetworks.setTypeface(tfBold);
		
		TextView textViewAddressTitle = (TextView)findViewById(R.id.text_view_address_title);
		textViewAddressTitle.setTypeface(tfBold);

		TextView textViewAddress = (TextView)findViewById(R.id.text_view_address);
		textViewAddress.setTypeface(tfBold);
		textViewAddress.setText(producer.getAddress());
		
		TextView textViewContactTitle = (TextView)findViewById(R.id.text_view_contact_title);
		textViewContactTitle.setTypeface(tfBold);

		TextView textViewContact = (TextView)findViewById(R.id.text_view_contact);
		textViewContact.setTypeface(tfBold);
		textViewContact.setText(producer.getContact());
		
		TextView textViewAppTitle = (TextView)findViewById(R.id.text_view_app_title);
		textViewAppTitle.setTypeface(tfBold);

		TextView textViewApp = (TextView)findViewById(R.id.text_view_app);
		textViewApp.setTypeface(tfBold);
		textViewApp.setText(producer.getAppAndroidUrl());
		
		TextView textViewWebTitle = (TextView)findViewById(R.id.text_view_web_title);
		textViewWebTitle.setTypeface(tfBold);

		TextView textViewWeb = (TextView)findViewById(R.id.text_view_web);
		textViewWeb.setTypeface(tfBold);
		textViewWeb.setText(producer.getWebUrl());
		
		TextView textViewNewsTitle = (TextView)findViewById(R.id.text_view_news_title);
		textViewNewsTitle.setTypeface(tfBold);
		
		TextView textViewNews = (TextView)findViewById(R.id.text_view_news);
		textViewNews.setTypeface(tfBold);
		textViewNews.setText(producer.getNews());
		
		TextView textViewClientsTitle = (TextView)findViewById(R.id.text_view_clients_title);
		textViewClientsTitle.setTypeface(tfBold);
		
		TextView textClients = (TextView)findViewById(R.id.text_view_clients);
		textClients.setTypeface(tfBold);
		
		ImageView imageBack = (ImageView)findViewById(R.id.image_view_icon);
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				meActivity.finish();				
			}
		});		
		
		// Requests the header through a resize service as a JPEG named after the producer's image
		// field. The width is set to the display width in pixels, for example w=1080 on a screen
		// 1080 pixels wide; the zc parameter is passed as written.
		new DownloadImageTask().execute("http://photo-host.example/db/img_resize.php?src=http://photo-host.example/db/images/" + producer.getImage() 
				+".jpg&w=" + getWindowManager().getDefaultDisplay().getWidth() + "&zc=1");
	}
	
	/**
	 * Downloads a bitmap on a background thread and shows it in the header on the UI thread.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    	
	    
	    public DownloadImageTask() {
	    	
	    }

	    /**
	     * Runs off the UI thread, where network access is allowed. Only the first URL passed to
	     * execute is used.
	     */
	    protected Bitmap doInBackground(String... urls) {
	        String urldisplay = urls[0];
	        Bitmap bitmap = null;
	        
	        try {
	            InputStream in = new URL(urldisplay).openStream();
	            // decodeStream yields null when the bytes are not a decodable image. Any exception
	            // while opening or reading is printed and also leaves the result null.
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } catch (Exception e) {
	            e.printStackTrace();	            
	        }	        
	        return bitmap;
	    }
	    

	    /**
	     * Runs on the UI thread after the download finishes. A null result leaves the header with
	     * whatever image the layout gave it.
	     */
	    protected void onPostExecute(Bitmap result) {  
	    	
	    	if(result != null) {
		    	Drawable image = new BitmapDrawable(meActivity.getResources(), result);	    		    	
		    	imageViewHeader.setImageDrawable(image);
		    	
	    	}
	    }
	}
}
