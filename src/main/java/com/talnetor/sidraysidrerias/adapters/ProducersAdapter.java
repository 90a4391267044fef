/*
 * Feeds a list of producers to a list view, drawing each row with an upper-cased name and a
 * product image, and opening the producer screen on tap. Unlike the other adapters, rows have no
 * description, and the image is shown as a plain BitmapDrawable rather than a rounded one. On a
 * position's first drawing, getView caches the name, shows the p_generic placeholder and may start
 * a DownloadImageTask. On success, the task fills the cache entry's bitmap and refreshes the list,
 * so the cached branch then shows it. removeItems releases those bitmaps but keeps the names.
 */
package com.talnetor.sidraysidrerias.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.ProducerActivity;
import com.talnetor.sidraysidrerias.ProducersActivity;
import com.talnetor.sidraysidrerias.R;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.model.Producers;

import java.io.InputStream;
import java.net.URL;

public class ProducersAdapter extends BaseAdapter 
{
	private final Context context;  
	private Producers producers;
	
	/**
	 * Filled in getView, keyed by the position of the row, whatever order the rows are first drawn
	 * in.
	 */
	private SparseArray<Items> items = new SparseArray<Items>();
	/**
	 * Lets the inner task call notifyDataSetChanged on this adapter; it is the same object as
	 * ProducersAdapter.this.
	 */
	private ProducersAdapter meAdapter = this;
	
	/**
	 * Taking a ProducersActivity makes the later casts of context to Activity succeed, since
	 * context is set only here.
	 */
	public ProducersAdapter(Producers producers, ProducersActivity context) 
    {  
        this.producers = producers;
        this.context = context;  
    }
	
	@Override
	public int getCount() 
	{
		return producers.size();
	}

	@Override
	public Object getItem(int position) 
	{		
		return producers.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row id is simply the position.
		return position;
	}
	
	/**
	 * Returns the cached Items entry. Null for a position that has not been drawn yet.
	 */
	public Object getItemByPosition(int i) 
	{		
		return items.get(i);
	}
	
	/**
	 * Recycles every cached downloaded bitmap and nulls it in its entry, keeping the names. Cached
	 * rows then fall back to p_generic, since the cached branch never downloads again.
	 */
	public void removeItems()
	{
		for(int i = 0; i < items.size(); i++)
		{
			// Rows whose download has not finished, or failed, have no bitmap.
			if (items.valueAt(i).getBmImg() != null)
			{
				items.valueAt(i).getBmImg().recycle();
			}
			// Cleared so getView never wraps a recycled bitmap in a drawable.
			items.valueAt(i).setBmImg(null);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// Inflation happens only when no recycled view is offered. Both branches reset the title
		// and image, because a reused view still shows its old producer.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.producer_item, parent, false);
		}
		
		// Cached branch: the name comes from the cache and no further download is started for this
		// position.
		if(items.get(position) != null)
		{
			((TextView)convertView.findViewById(R.id.text_view_title)).setText(((Items)getItemByPosition(position)).getName());
	        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoCondensed-Bold.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_title)).setTypeface(tf);
	        
	        // The bitmap is set only by a finished download and is cleared by removeItems.
	        if(((Items)getItemByPosition(position)).getBmImg() != null)
	        {
	        	Drawable image = new BitmapDrawable(context.getResources(), ((Items)getItemByPosition(position)).getBmImg());
	        	((ImageView)convertView.findViewById(R.id.image_view_product)).setImageDrawable(image);
	        }
	        else
	        {
	        	((ImageView)convertView.findViewById(R.id.image_view_product)).setImageDrawable(context.getResources().getDrawable(R.drawable.p_generic));
	        }        	        					
		}
		else
		{
			((TextView)convertView.findViewById(R.id.text_view_title)).setText(producers.get(position).getName().toUpperCase());
	        Typeface tf = Typeface.createFromAsset(context.getAssets(),"fonts/RobotoCondensed-Bold.ttf");
	        ((TextView)convertView.findViewById(R.id.text_view_title)).setTypeface(tf);
	        
	        // Cached before the download starts, because onPostExecute finds the entry by
	        // position.
	        Items item = new Items();
	        item.setName(producers.get(position).getName().toUpperCase());
	        items.put(position, item);	   
	        
	        ((ImageView)convertView.findViewById(R.id.image_view_product)).setImageDrawable(context.getResources().getDrawable(R.drawable.p_generic));
	        	        
	        if(producers.get(position).getImageMini() != null && !producers.get(position).getImageMini().equals(""))
	        {
	        	// Requests a copy half the display width wide, larger than the sixth used for
	        	// categories and businesses; a 720-pixel display gives w=360.
	        	new DownloadImageTask(position).execute("http://catalog.example/db/img_resize.php?src=http://catalog.example/db/images/" + producers.get(position).getImageMini() + ".jpg&w=" + ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/2 + "&zc=1");
	        }	               
		}			
		
		
		// A new listener is set on every call, so a recycled row opens the producer it now shows.
		convertView.setOnClickListener(new View.OnClickListener()
 		{
			public void onClick(View v) 
			{
				Manager manager = new Manager((Activity)context);
				// The intent has no extras, so the producer choice is passed on only through what
				// Manager saves here.
				manager.saveProducerId(producers.get(position).getId());
						
				Intent intent = new Intent();  
				intent.setClass(context.getApplicationContext(), ProducerActivity.class);
				// SINGLE_TOP with CLEAR_TOP reuses a ProducerActivity already in the task rather
				// than adding another copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				context.startActivity(intent);
			}
 		});
		
		return convertView;		
	}
	
	/**
	 * Per-position cache of a row's upper-cased name and, once downloaded, its image.
	 */
	public class Items
	{
		String name;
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
	}
	
	/**
	 * Downloads one product image in the background and stores it in the cache entry for its
	 * position.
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
	            // Failures are printed and leave the result null, as does data that decodeStream
	            // cannot turn into an image.
	            e.printStackTrace();
	        }
	        return bitmap;
	    }

	    protected void onPostExecute(Bitmap result) 
	    {
	    	// A null result keeps p_generic showing and requests no redraw.
	    	if (result != null)
	    	{
	    		((Items)getItemByPosition(position)).setBmImg(result);
	    		// Redraws the list so the cached branch shows the new image.
	    		meAdapter.notifyDataSetChanged();
	    	}
	    }
    }
	
}
