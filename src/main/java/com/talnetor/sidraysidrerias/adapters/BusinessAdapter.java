/*
 * Feeds a list of businesses to an Android list view, drawing each row with an upper-cased name, a
 * description and a rounded thumbnail, and opening the business screen on tap. The first time a
 * position is drawn, getView reads the Businesses model, caches the row's text in items, shows a
 * generic rounded image and starts a DownloadImageTask if a mini image is named. When a download
 * finishes on the UI thread, the task stores the bitmap in that position's cache entry and calls
 * notifyDataSetChanged. The next getView for that position then takes the cached branch and shows
 * the downloaded image.
 */
package com.talnetor.sidraysidrerias.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.BusinessActivity;
import com.talnetor.sidraysidrerias.BusinessesActivity;
import com.talnetor.sidraysidrerias.R;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.custom.RoundImage;
import com.talnetor.sidraysidrerias.model.Businesses;

import java.io.InputStream;
import java.net.URL;

public class BusinessAdapter extends BaseAdapter 
{
	private final Context context;  
	private Businesses businesses;
	
	/**
	 * Filled in getView, keyed by the position of the row, whatever order the rows are first drawn
	 * in.
	 */
	private SparseArray<Items> items = new SparseArray<Items>();
	/**
	 * Lets the inner task call notifyDataSetChanged on this adapter; it is the same object as
	 * BusinessAdapter.this.
	 */
	private BusinessAdapter meAdapter = this;
	
	/**
	 * The BusinessesActivity parameter is what makes the later casts of context to Activity
	 * succeed, since context is set only here.
	 */
	public BusinessAdapter(Businesses businesses, BusinessesActivity context) 
    {  
        this.businesses = businesses;
        this.context = context;  
    }
	
	@Override
	public int getCount() 
	{
		return businesses.size();
	}

	@Override
	public Object getItem(int position) 
	{		
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Returns the cached Items entry, unlike getItem, which returns the model object. Null for a
	 * position that has not been drawn yet.
	 */
	public Object getItemByPosition(int i) 
	{		
		return items.get(i);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated only when the list has no recycled view to reuse. A reused view
		// still shows its old row, so both branches below overwrite title, description and image.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.business_item, parent, false);			
		}
		
		
		// Cached branch: the position was drawn before, so the text comes from the cache and no
		// second download is started.
		if(items.get(position) != null)
		{			
			((TextView)convertView.findViewById(R.id.text_view_title)).setText(((Items)getItemByPosition(position)).getName());
	        // The typeface is loaded from assets again on every call.
	        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoCondensed-Bold.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_title)).setTypeface(tf);
	        
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setText(((Items)getItemByPosition(position)).getDescription());
	        tf = Typeface.createFromAsset(context.getAssets(),"fonts/DroidSans.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setTypeface(tf);
	        
	        // Only a finished download sets the bitmap; until then this falls through to the
	        // generic image.
	        if(((Items)getItemByPosition(position)).getBmImg() != null)
	        {
	        	RoundImage roundedImage = new RoundImage(((Items)getItemByPosition(position)).getBmImg());
	        	((ImageView)convertView.findViewById(R.id.image_view_category)).setImageDrawable(roundedImage);
	        }
	        else
	        {
	        	String mDrawableName = "round_generic";
	        	// The drawable is looked up by name at run time; getIdentifier returns 0 if no
	        	// such resource exists.
	        	int resID = context.getResources().getIdentifier(mDrawableName , "drawable", context.getPackageName());
	        	Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resID);
	        	RoundImage roundedImage = new RoundImage(bm);
	        	((ImageView)convertView.findViewById(R.id.image_view_category)).setImageDrawable(roundedImage);
	        }	        	        
		}
		else
		{
			((TextView)convertView.findViewById(R.id.text_view_title)).setText(businesses.get(position).getName().toUpperCase());
	        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoCondensed-Bold.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_title)).setTypeface(tf);
	        
	        // An empty or null description falls back to the address. A business with description
	        // "" shows its address, and the chosen text is what gets cached.
	        String description = businesses.get(position).getDescription();
	        if (description == null || description.equals(""))
	        {
	        	description = businesses.get(position).getAddress();
	        }
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setText(description);
	        tf = Typeface.createFromAsset(context.getAssets(),"fonts/DroidSans.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setTypeface(tf);
	        
	        // The entry is stored before the download starts, so onPostExecute can find it by
	        // position.
	        Items item = new Items();
	        item.setDescription(description);	
	        item.setName(businesses.get(position).getName().toUpperCase());	        
	        items.put(position, item);
	             
	        // The generic image is the placeholder while the thumbnail downloads. It stays for
	        // good if there is no image or the download fails.
	        String mDrawableName = "round_generic";
	        int resID = context.getResources().getIdentifier(mDrawableName , "drawable", context.getPackageName());
	        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), resID);
	        RoundImage roundedImage = new RoundImage(bm);
	        ((ImageView)convertView.findViewById(R.id.image_view_category)).setImageDrawable(roundedImage);
	        
	        if(businesses.get(position).getImageMini() != null && !businesses.get(position).getImageMini().equals(""))
	        {
	        	// Asks for a resized copy a sixth of the display width wide; a 720-pixel display
	        	// gives w=120. The image name gets a .jpg suffix appended.
	        	new DownloadImageTask(position).execute("http://catalog.example/db/img_resize.php?src=http://catalog.example/db/images/" + businesses.get(position).getImageMini() + ".jpg&w=" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/6 + "&zc=1");
	        }	   
		}	
		
		
		// A fresh listener is set on every call, replacing the one a recycled view had for its
		// earlier position.
		convertView.setOnClickListener(new View.OnClickListener()
 		{
			public void onClick(View v) 
			{
				Manager manager = new Manager((Activity)context);
				// The intent below carries no extras, so the chosen id is passed on only through
				// what Manager saves here.
				manager.saveBusinessId(businesses.get(position).getId());
						
				Intent intent = new Intent();  
				intent.setClass(context.getApplicationContext(), BusinessActivity.class);
				// SINGLE_TOP with CLEAR_TOP brings back an existing BusinessActivity in the task,
				// clearing what sits above it, instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				context.startActivity(intent);
			}
 		});
		
		return convertView;			
	}
	
	/**
	 * Per-position cache of what a row shows: the upper-cased name, the displayed description and,
	 * once downloaded, the thumbnail.
	 */
	public class Items
	{
		String name;
		String description;
		Bitmap bmImg;
		
		public Bitmap getBmImg() 
		{
			return bmImg;
		}
		public void setBmImg(Bitmap bmImg) 
		{
			this.bmImg = bmImg;
		}
		public String getName() 
		{
			return name;
		}
		public void setName(String name) 
		{
			this.name = name;
		}
		public String getDescription() 
		{
			return description;
		}
		public void setDescription(String description) 
		{
			this.description = description;
		}		
	}
	
	/**
	 * Fetches one thumbnail off the UI thread and writes it into the cache entry for the position
	 * it was created with.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> 
    {
	    int position;
	    public DownloadImageTask(int position)
	    {
	    	this.position = position;
	    }
		
	    protected Bitmap doInBackground(String... urls) 
	    {
	        // Only the first URL passed to execute is used.
	        String urldisplay = urls[0];
	        Bitmap bitmap = null;
	        try 
	        {
	            InputStream in = new URL(urldisplay).openStream();
	            bitmap = BitmapFactory.decodeStream(in);
	            in.close();
	        } 
	        catch (Exception e) 
	        {
	            // Any failure, such as a bad URL or a broken stream, is printed and leaves the
	            // result null. decodeStream also yields null for data it cannot decode.
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) 
	    {
	    	// On a null result the generic image stays and no redraw is asked for.
	    	if (result != null)
	    	{
	    		((Items)getItemByPosition(position)).setBmImg(result);	     		
	    		// Redraws the visible rows so getView reads the new bitmap from the cache.
	    		meAdapter.notifyDataSetChanged();
	    	}
	    }
    }
	
}
