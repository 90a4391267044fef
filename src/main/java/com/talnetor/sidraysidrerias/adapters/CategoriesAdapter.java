/*
 * Feeds a list of categories to the main screen's list view, drawing each row with an upper-cased
 * name, a description and a rounded thumbnail, and opening the producers screen on tap. On a
 * position's first drawing, getView caches the row's text in items, shows a generic rounded image
 * and, if the category names an image, starts a DownloadImageTask. When that task finishes, it
 * puts the bitmap into the position's cache entry and refreshes the list. Later draws of that
 * position use the cache and show the image. removeItems drops the downloaded bitmaps while
 * keeping the cached text.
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

import com.talnetor.sidraysidrerias.MainActivity;
import com.talnetor.sidraysidrerias.ProducersActivity;
import com.talnetor.sidraysidrerias.R;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.custom.RoundImage;
import com.talnetor.sidraysidrerias.model.Categories;

import java.io.InputStream;
import java.net.URL;

public class CategoriesAdapter extends BaseAdapter 
{
	private final Context context;  
	private Categories categories;
	
	/**
	 * Filled in getView, keyed by the position of the row, whatever order the rows are first drawn
	 * in.
	 */
	private SparseArray<Items> items = new SparseArray<Items>();	
	/**
	 * Lets the inner task call notifyDataSetChanged on this adapter; it is the same object as
	 * CategoriesAdapter.this.
	 */
	private CategoriesAdapter meAdapter = this;
	
	/**
	 * Taking a MainActivity makes the later casts of context to Activity succeed, since context is
	 * set only here.
	 */
	public CategoriesAdapter(Categories categories, MainActivity context) 
    {  
        this.categories = categories;
        this.context = context;  
    }
	
	@Override
	public int getCount() 
	{
		return categories.size();
	}

	@Override
	public Object getItem(int position) 
	{		
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Returns the cached Items entry, not the model object that getItem returns. Null for a
	 * position that has not been drawn yet.
	 */
	public Object getItemByPosition(int i) 
	{		
		return items.get(i);
	}
	
	/**
	 * Recycles each cached downloaded bitmap and clears it from its entry, keeping names and
	 * descriptions. Afterwards, cached positions show the generic image, because the cached branch
	 * never starts a new download.
	 */
	public void removeItems()
	{
		for(int i = 0; i < items.size(); i++)
		{
			// Entries whose download has not finished, or failed, hold no bitmap to recycle.
			if (items.valueAt(i).getBmImg() != null)
			{
				items.valueAt(i).getBmImg().recycle();
			}
			// Cleared so getView never wraps a recycled bitmap in a RoundImage.
			items.valueAt(i).setBmImg(null);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A row is inflated only when no recycled view is offered. Both branches below overwrite
		// all the row's content, since a reused view still shows its old row.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
		}	
		
		// Cached branch: the text comes from the cache and no further download is started for this
		// position.
		if(items.get(position) != null)
		{
			((TextView)convertView.findViewById(R.id.text_view_title)).setText(((Items)getItemByPosition(position)).getName());
	        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoCondensed-Bold.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_title)).setTypeface(tf);
	        
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setText(((Items)getItemByPosition(position)).getDescription());
	        tf = Typeface.createFromAsset(context.getAssets(),"fonts/DroidSans.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setTypeface(tf);

	        // Set only by a finished download and cleared again by removeItems.
	        if(((Items)getItemByPosition(position)).getBmImg() != null)
	        {
	        	RoundImage roundedImage = new RoundImage(((Items)getItemByPosition(position)).getBmImg());
	        	((ImageView)convertView.findViewById(R.id.image_view_category)).setImageDrawable(roundedImage);
	        }
	        else
	        {
	        	String mDrawableName = "round_generic";
	        	// The drawable is looked up by name at run time; getIdentifier returns 0 when no
	        	// resource has that name.
	        	int resID = context.getResources().getIdentifier(mDrawableName , "drawable", context.getPackageName());
	        	Bitmap bm = BitmapFactory.decodeResource(context.getResources(),resID);
	        	RoundImage roundedImage = new RoundImage(bm);
	        	((ImageView)convertView.findViewById(R.id.image_view_category)).setImageDrawable(roundedImage);
	        }	
		}
		else
		{
			((TextView)convertView.findViewById(R.id.text_view_title)).setText(categories.get(position).getName().toUpperCase());
	        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoCondensed-Bold.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_title)).setTypeface(tf);
	        
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setText(categories.get(position).getDescription());
	        tf = Typeface.createFromAsset(context.getAssets(),"fonts/DroidSans.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_description)).setTypeface(tf);
	        
	        // The entry must exist before the download starts, because onPostExecute looks it up
	        // by position.
	        Items item = new Items();
	        item.setDescription(categories.get(position).getDescription());
	        item.setName(categories.get(position).getName().toUpperCase());
	        items.put(position, item);
	        
	        // The generic image is the placeholder while the download runs, and it remains if
	        // there is no image or the download fails.
	        String mDrawableName = "round_generic";
	        int resID = context.getResources().getIdentifier(mDrawableName , "drawable", context.getPackageName());
	        Bitmap bm = BitmapFactory.decodeResource(context.getResources(),resID);
	        RoundImage roundedImage = new RoundImage(bm);
	        ((ImageView)convertView.findViewById(R.id.image_view_category)).setImageDrawable(roundedImage);
	        	        
	        if(categories.get(position).getImage() != null && !categories.get(position).getImage().equals(""))
	        {
	        	// Asks for a resized copy a sixth of the display width wide; a 1080-pixel display
	        	// gives w=180. The image name gets a .jpg suffix appended.
	        	new DownloadImageTask(position).execute("http://catalog.example/db/img_resize.php?src=http://catalog.example/db/images/" + categories.get(position).getImage() + ".jpg&w=" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/6 + "&zc=1");
	        }
		}	        		
		
		// The listener is replaced on every call, so a recycled row opens the category it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener()
 		{
			public void onClick(View v) 
			{				
				Manager manager = new Manager((Activity)context);
				// The intent carries no extras, so the chosen category reaches the next screen
				// only through what Manager saves here.
				manager.saveCategoryId(categories.get(position).getId());
				
				Intent intent = new Intent();  
				intent.setClass(context.getApplicationContext(), ProducersActivity.class);
				// SINGLE_TOP with CLEAR_TOP reuses a ProducersActivity already in the task rather
				// than stacking another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				context.startActivity(intent);
			}
 		});
		
		return convertView;		
	}
	
	/**
	 * Per-position cache of a row's upper-cased name, its description and, once downloaded, its
	 * thumbnail.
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
	 * Downloads one thumbnail in the background and stores it in the cache entry for its position.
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
	            // Any failure is printed and the result stays null. decodeStream also returns null
	            // for data that is not an image.
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) 
	    {
	    	// A null result leaves the generic image showing and triggers no redraw.
	    	if (result != null)
	    	{
	    		((Items)getItemByPosition(position)).setBmImg(result);	     		
	    		// Redraws the list so getView picks up the new bitmap from the cache.
	    		meAdapter.notifyDataSetChanged();
	    	}
	    }
    }
}
