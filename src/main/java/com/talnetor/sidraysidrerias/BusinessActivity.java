/*
 * Shows the detail page of one business, chosen by the business id stored in Manager, as
 * MapActivity does before starting this screen. initControls opens BusinessDataSource and loads
 * the record. It then fills the text views with two condensed Roboto fonts, hides the sections
 * whose field is null or empty, and attaches tap handlers that open web links, place a phone call
 * or start WebViewActivity. It ends by starting DownloadImageTask, which fetches a resized header
 * picture off the UI thread and sets it on imageViewHeader. The data source stays open for the
 * activity's life and is closed in onDestroy.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.datasource.BusinessDataSource;
import com.talnetor.sidraysidrerias.model.Business;

import java.io.InputStream;
import java.net.URL;

public class BusinessActivity extends Activity {
	
	/**
	 * Opened in initControls for the business lookup and closed in onDestroy.
	 */
	private BusinessDataSource datasource;
	/**
	 * Loaded once in initControls; the click listeners read this field later, when tapped, so they
	 * use the loaded record.
	 */
	private Business business;
	/**
	 * Kept as a field because DownloadImageTask sets the picture on it after initControls has
	 * returned.
	 */
	ImageView imageViewHeader;
	
	/**
	 * Lets the anonymous listeners and the inner task reach the activity, since inside them this
	 * would mean the listener or task object.
	 */
	private Activity meActivity = this;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the open call in initControls.
        datasource.close();
    }
    
    protected void initControls() {        
    	datasource = new BusinessDataSource(this);
        datasource.open();
        
        business = new Business();
        
        final Manager manager = new Manager(this);
        
    	// The id comes from Manager's stored business id. Every later line calls getters on the
    	// result, so the id must match a stored business.
    	business = datasource.getBusinessById(manager.loadBusinessId());
    	
        // Both fonts are read from assets once and reused for all the text views below.
        final Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
        final Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
        
        imageViewHeader = (ImageView)findViewById(R.id.image_view_producer);
        
        TextView textViewTitle = (TextView)findViewById(R.id.text_view_title);
        textViewTitle.setTypeface(tfLight);
        textViewTitle.setText(business.getName());
        
        Button buttonFacebook = (Button)findViewById(R.id.button_Facebook);
    	// The Facebook and Twitter handlers pass the stored string as a view URI. Their buttons
    	// are hidden further down when the string is null or empty, so a tap only reaches a
    	// non-empty value.
    	buttonFacebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(business.getFacebook()));
				startActivity(myIntent);
			}
    	});
    	
    	Button buttonTwitter = (Button)findViewById(R.id.button_Twitter);
    	buttonTwitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(business.getTwitter()));
				startActivity(myIntent);
			}
    	});
    	
    	// The contact row only becomes clickable with a non-empty number. ACTION_CALL places the
    	// call directly; for example, contact 600123456 gives the URI tel:600123456.
    	if (business.getContact() != null && !business.getContact().equals("")) {
	    	RelativeLayout layoutContact = (RelativeLayout)findViewById(R.id.layout_contact);
	    	layoutContact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + business.getContact()));
					startActivity(intent);
				}
	    	});
    	}
    	
    	// With a map URL, tapping the address stores the URL in Manager and opens WebViewActivity,
    	// so the URL travels through Manager rather than as an intent extra. CLEAR_TOP with
    	// SINGLE_TOP reuses a WebViewActivity already in the task instead of stacking a new one.
    	if (business.getContactUrl() != null && !business.getContactUrl().equals("")) {
	    	RelativeLayout layoutAddress = (RelativeLayout)findViewById(R.id.layout_address);
	    	layoutAddress.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					manager.saveGMapsUrl(business.getContactUrl());
					
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), WebViewActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
	    	});
    	} else {
    		// Without a map URL the row gets no listener, and its arrow is made INVISIBLE, which
    		// keeps its space in the layout.
    		ImageView arrowImage = (ImageView)findViewById(R.id.image_view_address_plus);
    		arrowImage.setVisibility(View.INVISIBLE);
    	}
    	
    	// The web and Android-app rows open their URLs in a viewer only when the value is
    	// non-empty.
    	if (business.getWebUrl() != null && !business.getWebUrl().equals("")) {
	    	RelativeLayout layoutApp = (RelativeLayout)findViewById(R.id.layout_web);
	    	layoutApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(business.getWebUrl()));
					startActivity(myIntent);
				}
	    	});
    	}
    	
    	if (business.getAppAndroidUrl() != null && !business.getAppAndroidUrl().equals("")) {
	    	RelativeLayout layoutApp = (RelativeLayout)findViewById(R.id.layout_app);
	    	layoutApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(business.getAppAndroidUrl()));
					startActivity(myIntent);
				}
	    	});
    	}
    	
    	
    	// From here on, each section is set to GONE, which also removes its space, when its
    	// backing field is null or empty.
    	LinearLayout parentLayoutInformation = (LinearLayout)findViewById(R.id.layout_parent_information);
    	if (business.getDescription() == null || business.getDescription().equals("")) parentLayoutInformation.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutSocialNetworks = (LinearLayout)findViewById(R.id.layout_parent_social_network);
    	// The social block disappears only when both links are missing, and each button is then
    	// hidden on its own. For example, a Facebook link with no Twitter link keeps the block and
    	// hides only the Twitter button.
    	if (
    		((business.getFacebook() == null || business.getFacebook().equals("")) &&
    		(business.getTwitter() == null || business.getTwitter().equals("")))) parentLayoutSocialNetworks.setVisibility(View.GONE);
    	if (business.getFacebook() == null || business.getFacebook().equals("")) buttonFacebook.setVisibility(View.GONE);
    	if (business.getTwitter() == null || business.getTwitter().equals("")) buttonTwitter.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutAddress = (LinearLayout)findViewById(R.id.layout_parent_address);
    	if (business.getAddress() == null || business.getAddress().equals("")) parentLayoutAddress.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutContact = (LinearLayout)findViewById(R.id.layout_parent_contact);
    	if (business.getContact() == null || business.getContact().equals("")) parentLayoutContact.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutApp = (LinearLayout)findViewById(R.id.layout_parent_app);
    	if (business.getAppAndroidUrl() == null || business.getAppAndroidUrl().equals("")) parentLayoutApp.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutWeb = (LinearLayout)findViewById(R.id.layout_parent_web);
    	if (business.getWebUrl() == null || business.getWebUrl().equals("")) parentLayoutWeb.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutNews = (LinearLayout)findViewById(R.id.layout_parent_news);
    	if (business.getNews() == null || business.getNews().equals("")) parentLayoutNews.setVisibility(View.GONE);
    	
    	LinearLayout parentLayoutMenu = (LinearLayout)findViewById(R.id.layout_parent_menu);
    	if (business.getMenu() == null || business.getMenu().equals("")) parentLayoutMenu.setVisibility(View.GONE);
    	
    	TextView textViewHistoryTitle = (TextView)findViewById(R.id.text_view_history_title);
    	textViewHistoryTitle.setTypeface(tfBold);
    	
    	TextView textViewHistory = (TextView)findViewById(R.id.text_view_history);
    	textViewHistory.setTypeface(tfLight);
    	// History is never hidden; a null or empty value shows -- instead.
    	if(business.getHistory() != null && !business.getHistory().equals("")) {
    		textViewHistory.setText(business.getHistory());
    	} else {
    		textViewHistory.setText("--");
    	}
    	
    	TextView textViewInformationTitle = (TextView)findViewById(R.id.text_view_information_title);
    	textViewInformationTitle.setTypeface(tfBold);
    	
    	TextView textViewInformation = (TextView)findViewById(R.id.text_view_information);
    	textViewInformation.setTypeface(tfBold);
    	// Set even when empty, because the section was already hidden in that case.
    	textViewInformation.setText(business.getDescription());
    	
    	TextView textViewNetworks = (TextView)findViewById(R.id.text_view_social_network_title);
    	textViewNetworks.setTypeface(tfBold);
    	
    	TextView textViewAddressTitle = (TextView)findViewById(R.id.text_view_address_title);
    	textViewAddressTitle.setTypeface(tfBold);
    	
    	TextView textViewAddress = (TextView)findViewById(R.id.text_view_address);
    	textViewAddress.setTypeface(tfBold);
    	textViewAddress.setText(business.getAddress());
    	
    	TextView textViewContactTitle = (TextView)findViewById(R.id.text_view_contact_title);
    	textViewContactTitle.setTypeface(tfBold);
		
    	TextView textViewContact = (TextView)findViewById(R.id.text_view_contact);
    	textViewContact.setTypeface(tfBold);
    	textViewContact.setText(business.getContact());
    	
    	TextView textViewAppTitle = (TextView)findViewById(R.id.text_view_app_title);
    	textViewAppTitle.setTypeface(tfBold);
    	
    	TextView textViewApp= (TextView)findViewById(R.id.text_view_app);
    	textViewApp.setTypeface(tfBold);
    	textViewApp.setText(business.getAppAndroidUrl());
    	
    	TextView textViewWebTitle = (TextView)findViewById(R.id.text_view_web_title);
    	textViewWebTitle.setTypeface(tfBold);
    	
    	TextView textViewWeb= (TextView)findViewById(R.id.text_view_web);
    	textViewWeb.setTypeface(tfBold);
    	textViewWeb.setText(business.getWebUrl());
    	
    	TextView textViewNewsTitle = (TextView)findViewById(R.id.text_view_news_title);
    	textViewNewsTitle.setTypeface(tfBold);
    	
    	TextView textViewNews= (TextView)findViewById(R.id.text_view_news);
    	textViewNews.setTypeface(tfBold);
    	textViewNews.setText(business.getNews());
    	
    	TextView textViewMenuTitle= (TextView)findViewById(R.id.text_view_menu_title);
    	textViewMenuTitle.setTypeface(tfBold);
    	
    	TextView textViewMenu= (TextView)findViewById(R.id.text_view_menu);
    	textViewMenu.setTypeface(tfBold);
    	textViewMenu.setText(business.getMenu());
    	
    	ImageView imageBack = (ImageView)findViewById(R.id.image_view_icon);
    	// The top-left icon closes this screen and returns to the previous one.
    	imageBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				meActivity.finish();
			}
    	});
    	
    	// Requests the business image name plus .jpg from a resize script, with the width set to
    	// the screen width in pixels. For example, image abc on a 1080 px wide display ends in
    	// images/abc.jpg&w=1080&zc=1. This call comes last, so imageViewHeader is already assigned
    	// when the result arrives.
    	new DownloadImageTask().execute("http://media-host.example/db/img_resize.php?src=http://media-host.example/db/images/" + business.getImage() + ".jpg&w=" + getWindowManager().getDefaultDisplay().getWidth() + "&zc=1");
    }
    
    /**
     * Downloads one bitmap on a background thread in doInBackground; onPostExecute then runs on
     * the UI thread, where views may be changed.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    	
        public DownloadImageTask() {}

        /**
         * Only urls[0] is used. Any exception is printed and yields null, and decodeStream also
         * returns null for data it cannot decode.
         */
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) { e.printStackTrace(); }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        	// On null the header keeps whatever image the layout gave it.
        	if (result != null) {
        		Drawable image = new BitmapDrawable(meActivity.getResources(), result);
        		imageViewHeader.setImageDrawable(image);
        	}
        }
    }
}
