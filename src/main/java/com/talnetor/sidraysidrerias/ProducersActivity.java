/*
 * Lists the producers of the category whose id Manager holds. Both data sources are opened in
 * initControls, and the producers go to a ProducersAdapter shown in a grid. The category supplies
 * the title and the description, which the user can fold and unfold by tapping the arrow, tracked
 * with isDescriptionShown. Both data sources stay open until onDestroy closes them.
 */
package com.talnetor.sidraysidrerias;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.adapters.ProducersAdapter;
import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.datasource.CategoryDataSource;
import com.talnetor.sidraysidrerias.datasource.ProducerDataSource;
import com.talnetor.sidraysidrerias.model.Category;
import com.talnetor.sidraysidrerias.model.Producers;

/**
 * Actividad que muestra los productores
 *
 */
public class ProducersActivity extends Activity {
	
	private Activity meActivity = this;

	private ProducersAdapter adapter;
	private Producers producers;
	
	private GridView gridView;
	
	private ProducerDataSource datasource;
	private CategoryDataSource datasourceCategory;
	
	/**
	 * Starts true to match the description being visible when the layout loads, and is flipped on
	 * every arrow tap.
	 */
	private boolean isDescriptionShown = true;
	private TextView textViewDescription;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producers);
        initControls();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        datasource.close();
        datasourceCategory.close();
    }
    
    /**
	 * Inicialización de controles
	 */
	protected void initControls() {
		datasource = new ProducerDataSource(this);
		datasource.open();
		
		datasourceCategory = new CategoryDataSource(this);
    	datasourceCategory.open();
		
		Manager manager = new Manager(this);
		// Both queries use the same category id from Manager, so the grid and the title belong to
		// one category.
		producers = datasource.getAllProducersByCategoryId(manager.loadCategoryId());
		Category category = datasourceCategory.getCategoryById(manager.loadCategoryId());
			
		adapter = new ProducersAdapter(producers, this);
		
		gridView = (GridView)findViewById(R.id.grid_view_categories);	
		gridView.setAdapter(adapter);
		
		Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Bold.ttf");
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Light.ttf");
		
		TextView textViewTitle = (TextView)findViewById(R.id.text_view_title);
		textViewTitle.setTypeface(tfLight);
		textViewTitle.setText(category.getName());
		
		TextView textViewDescriptionTitle = (TextView)findViewById(R.id.text_view_description_title);
		textViewDescriptionTitle.setTypeface(tfBold);

		textViewDescription = (TextView)findViewById(R.id.text_view_description);
		textViewDescription.setTypeface(tfLight);
		
		// A null or empty description is replaced by a double dash, so the text view never shows
		// blank.
		if(category.getDescription() != null && !category.getDescription().equals("")) {
			textViewDescription.setText(category.getDescription());			
		}
		else {
			textViewDescription.setText("--");			
		}
		
		ImageView imageBack = (ImageView)findViewById(R.id.image_view_icon);
		imageBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				meActivity.finish();				
			}
		});
		
		// Declared final so the listener below can swap its drawable.
		final ImageView imageMoreDescription = (ImageView)findViewById(R.id.image_view_arrow_description);
		imageMoreDescription.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When the text is shown, it is removed with GONE and the arrow switches to point
				// down; otherwise the text is shown again and the arrow points up. The flag is
				// flipped afterwards, so taps alternate: the first hides, the second shows.
				if(isDescriptionShown) {
					textViewDescription.setVisibility(View.GONE);
					imageMoreDescription.setImageDrawable(meActivity.getResources().getDrawable(R.drawable.image_arrow_down));
					
				}
				else{
					textViewDescription.setVisibility(View.VISIBLE);
					imageMoreDescription.setImageDrawable(meActivity.getResources().getDrawable(R.drawable.image_arrow_up));
				}
				isDescriptionShown = !isDescriptionShown;
			}
		});
	}
}
