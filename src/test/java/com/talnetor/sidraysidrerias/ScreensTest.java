package com.talnetor.sidraysidrerias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.core.Manager;
import com.talnetor.sidraysidrerias.custom.RoundImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.Backend;

/** The screens, on the served database, each opened by the previous one's tap. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The seven section layouts that both the producer and the business pages have; the loops
	 * below assert their visibility together.
	 */
	private static final int[] SECTIONS = { R.id.layout_parent_information, R.id.layout_parent_social_network,
			R.id.layout_parent_address, R.id.layout_parent_contact, R.id.layout_parent_app, R.id.layout_parent_web,
			R.id.layout_parent_news };

	private Backend backend;

	/** Starts the backend stand-in and puts its database where the app keeps its own. */
	static Backend serveAndInstall() throws Exception {
		Backend backend = Backend.start();
		File db = RuntimeEnvironment.getApplication().getDatabasePath("sidra.db3");
		// A fresh application may have no databases directory yet, and Files.copy does not create
		// parent directories.
		db.getParentFile().mkdirs();
		Files.copy(backend.database().toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return backend;
	}

	@Before
	public void install() throws Exception {
		backend = serveAndInstall();
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Package-private so that MapActivityTest can read views from info windows too.
	 */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches the decor view, so any view in the activity's window is found.
		return text(activity.getWindow().getDecorView(), id);
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Taps the view and gives the intent that the tap started. */
	private static Intent tap(Activity activity, View view) {
		view.performClick();
		// getNextStartedActivity hands back and consumes a recorded intent, or gives null when the
		// tap started nothing, so each tap is checked against its own intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the view and opens the screen that the tap asked for, once its downloads are done. */
	private static Activity open(Activity activity, View view) throws Exception {
		Activity next = Start.open(tap(activity, view));
		// Waits until the AsyncTask pool is idle, so downloaded images and lists are in place
		// before the caller asserts.
		Start.settle();
		return next;
	}

	private static View row(Activity activity, int list, int position) {
		// getChildAt counts laid-out children, so position is among the rows the view has
		// attached.
		return ((ViewGroup) activity.findViewById(list)).getChildAt(position);
	}

	private static Activity openRow(Activity activity, int list, int position) throws Exception {
		return open(activity, row(activity, list, position));
	}

	private static Activity categories() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Settled so the category thumbnails have finished downloading before any row is
		// inspected.
		Start.settle();
		return main;
	}

	private static Activity producer(int category, int position) throws Exception {
		// category picks a row of the category list, and position picks a tile of that category's
		// producer grid.
		return openRow(openRow(categories(), R.id.list_view_categories, category), R.id.grid_view_categories, position);
	}

	@Test
	public void categoryListOpensProducersAndMap() throws Exception {
		Activity main = categories();
		View first = row(main, R.id.list_view_categories, 0);
		// The served database yields three categories. The list shows the name upper-cased, while
		// the producers screen below shows it as "Sidra natural".
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.list_view_categories)).getChildCount());
		assertEquals("SIDRA NATURAL", text(first, R.id.text_view_title));
		assertEquals("Sidra tradicional de Asturias, escanciada para airearla.", text(first, R.id.text_view_description));
		// The thumbnail came from img_resize.php at a sixth of the 320-pixel screen.
		RoundImage thumbnail = (RoundImage) ((ImageView) first.findViewById(R.id.image_view_category)).getDrawable();
		// 320 / 6 is 53.33, so the resized image is 53 pixels wide.
		assertEquals(53, thumbnail.getIntrinsicWidth());

		assertEquals(ProducersActivity.class.getName(), tap(main, first).getComponent().getClassName());
		// Tapping the row stored the first category's id, 1, before ProducersActivity was started.
		assertEquals(1, new Manager(main).loadCategoryId());
		assertEquals(MapActivity.class.getName(), tap(main, main.findViewById(R.id.image_view_poi)).getComponent().getClassName());
	}

	@Test
	public void producersOfACategory() throws Exception {
		Activity producers = openRow(categories(), R.id.list_view_categories, 0);
		assertEquals("Sidra natural", text(producers, R.id.text_view_title));
		assertEquals("Sidra tradicional de Asturias, escanciada para airearla.", text(producers, R.id.text_view_description));
		View second = row(producers, R.id.grid_view_categories, 1);
		assertEquals("LLAGAR EL MANZANO", text(row(producers, R.id.grid_view_categories, 0), R.id.text_view_title));
		assertEquals("SIDRA VALLE VERDE", text(second, R.id.text_view_title));
		BitmapDrawable image = (BitmapDrawable) ((ImageView) second.findViewById(R.id.image_view_product)).getDrawable();
		assertEquals(160, image.getBitmap().getWidth());

		ImageView arrow = (ImageView) producers.findViewById(R.id.image_view_arrow_description);
		arrow.performClick();
		// Each tap on the arrow toggles the description and swaps the icon: the first hides it and
		// shows the down arrow, the second shows it again with the up arrow.
		assertEquals(View.GONE, visibility(producers, R.id.text_view_description));
		assertEquals(R.drawable.image_arrow_down, shadowOf(arrow.getDrawable()).getCreatedFromResId());
		arrow.performClick();
		assertEquals(View.VISIBLE, visibility(producers, R.id.text_view_description));
		assertEquals(R.drawable.image_arrow_up, shadowOf(arrow.getDrawable()).getCreatedFromResId());

		assertEquals(ProducerActivity.class.getName(), tap(producers, second).getComponent().getClassName());
		assertEquals(1, new Manager(producers).loadProducerId());
		producers.findViewById(R.id.image_view_icon).performClick();
		// The top icon closes this screen rather than starting another.
		assertTrue(producers.isFinishing());

		Activity withoutDescription = openRow(categories(), R.id.list_view_categories, 2);
		// The third category has no description, so the placeholder -- is shown.
		assertEquals("--", text(withoutDescription, R.id.text_view_description));
	}

	@Test
	public void producerPageShowsEverySectionAndOpensItsLinks() throws Exception {
		Activity page = producer(0, 1);
		assertEquals("Sidra Valle Verde", text(page, R.id.text_view_title));
		assertEquals("Fundado en 1920 por tres hermanos.", text(page, R.id.text_view_history));
		assertEquals("Calle Mayor 1, Nava", text(page, R.id.text_view_address));
		// Sidra Valle Verde has data for every section, so all seven are visible, and the clients
		// block is visible as well.
		for (int section : SECTIONS) assertEquals(View.VISIBLE, visibility(page, section));
		assertEquals(View.VISIBLE, visibility(page, R.id.layout_parent_clients));
		// The producer's full image is 320 pixels wide, the width of the screen used here.
		assertEquals(320, ((BitmapDrawable) ((ImageView) page.findViewById(R.id.image_view_producer)).getDrawable()).getBitmap().getWidth());

		assertEquals("https://www.facebook.com/sidravalleverde", tap(page, page.findViewById(R.id.button_Facebook)).getDataString());
		assertEquals("https://twitter.com/sidravalleverde", tap(page, page.findViewById(R.id.button_Twitter)).getDataString());
		// The contact tap asks for ACTION_CALL on a tel: URI built from the stored number.
		Intent call = tap(page, page.findViewById(R.id.layout_contact));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:985000001", call.getDataString());
		assertEquals("https://play.google.com/store/apps/details?id=es.valleverde", tap(page, page.findViewById(R.id.layout_app)).getDataString());
		assertEquals("http://www.valleverde.example", tap(page, page.findViewById(R.id.layout_web)).getDataString());
		// The clients block leads to BusinessesActivity, which lists this producer's businesses.
		assertEquals(BusinessesActivity.class.getName(), tap(page, page.findViewById(R.id.layout_clients)).getComponent().getClassName());
	}

	@Test
	public void producerPageHidesWhatItLacks() throws Exception {
		Activity few = producer(0, 0);
		assertEquals("--", text(few, R.id.text_view_history));
		for (int section : SECTIONS) {
			// Llagar El Manzano lacks everything but an address, so only that section remains, and
			// its history shows the -- placeholder.
			assertEquals(section == R.id.layout_parent_address ? View.VISIBLE : View.GONE, visibility(few, section));
		}
		// INVISIBLE rather than GONE, so the plus icon keeps its space while hidden.
		assertEquals(View.INVISIBLE, visibility(few, R.id.image_view_address_plus));
		assertEquals(View.VISIBLE, visibility(few, R.id.layout_parent_clients));

		Activity withoutBusinesses = producer(1, 0);
		assertEquals("Sidra Candasu", text(withoutBusinesses, R.id.text_view_title));
		// Sidra Candasu, the first producer of the second category, has no businesses, so the
		// clients block is removed.
		assertEquals(View.GONE, visibility(withoutBusinesses, R.id.layout_parent_clients));
	}

	@Test
	public void businessesOfAProducer() throws Exception {
		Activity page = producer(0, 1);
		Activity businesses = open(page, page.findViewById(R.id.layout_clients));
		// The businesses screen is headed by the producer's name, not by a title of its own.
		assertEquals("Sidra Valle Verde", text(businesses, R.id.text_view_title));
		View first = row(businesses, R.id.list_view_categories, 0);
		View second = row(businesses, R.id.list_view_categories, 1);
		// Business rows are upper-cased, like category rows.
		assertEquals("CHIGRE CERO", text(first, R.id.text_view_title));
		// No description: the address stands in.
		assertEquals("Sin ubicación", text(first, R.id.text_view_description));
		assertEquals("SIDRERÍA EL TONEL", text(second, R.id.text_view_title));
		assertEquals("Sidrería con terraza en Gijón.", text(second, R.id.text_view_description));
		assertEquals(53, ((ImageView) second.findViewById(R.id.image_view_category)).getDrawable().getIntrinsicWidth());

		assertEquals(BusinessActivity.class.getName(), tap(businesses, second).getComponent().getClassName());
		// El Tonel, the second row, has id 1, so row positions and ids do not follow each other.
		assertEquals(1, new Manager(businesses).loadBusinessId());
		businesses.findViewById(R.id.image_view_icon).performClick();
		assertTrue(businesses.isFinishing());
	}

	@Test
	public void businessPageShowsMenuAndLinks() throws Exception {
		Activity page = producer(0, 1);
		Activity businesses = open(page, page.findViewById(R.id.layout_clients));
		Activity business = openRow(businesses, R.id.list_view_categories, 1);
		assertEquals("Sidrería El Tonel", text(business, R.id.text_view_title));
		assertEquals("Fabada, cachopo y arroz con leche.", text(business, R.id.text_view_menu));
		for (int section : SECTIONS) assertEquals(View.VISIBLE, visibility(business, section));
		// The menu section is shown here because El Tonel has a menu.
		assertEquals(View.VISIBLE, visibility(business, R.id.layout_parent_menu));
		assertEquals(320, ((BitmapDrawable) ((ImageView) business.findViewById(R.id.image_view_producer)).getDrawable()).getBitmap().getWidth());

		assertEquals("tel:985000010", tap(business, business.findViewById(R.id.layout_contact)).getDataString());
		assertEquals("https://twitter.com/eltonel", tap(business, business.findViewById(R.id.button_Twitter)).getDataString());
		assertEquals("http://www.eltonel.example", tap(business, business.findViewById(R.id.layout_web)).getDataString());
		// On the business page the address tap leads to WebViewActivity.
		assertEquals(WebViewActivity.class.getName(), tap(business, business.findViewById(R.id.layout_address)).getComponent().getClassName());
		business.findViewById(R.id.image_view_icon).performClick();
		assertTrue(business.isFinishing());
	}

	@Test
	public void businessPageHidesWhatItLacks() throws Exception {
		Activity main = categories();
		// Casa Pepe has only Twitter: the social block stays, the Facebook button goes.
		new Manager(main).saveBusinessId(2);
		// Opened straight from an Intent, since the saved id alone decides which business is
		// shown.
		Activity business = Start.open(new Intent(main, BusinessActivity.class));
		assertEquals(View.VISIBLE, visibility(business, R.id.layout_parent_social_network));
		assertEquals(View.GONE, visibility(business, R.id.button_Facebook));
		assertEquals(View.VISIBLE, visibility(business, R.id.button_Twitter));
		// The information and menu blocks are removed, while the history view still holds the --
		// placeholder.
		assertEquals(View.GONE, visibility(business, R.id.layout_parent_information));
		assertEquals(View.GONE, visibility(business, R.id.layout_parent_menu));
		assertEquals("--", text(business, R.id.text_view_history));
	}

	/** Builds the screen and draws its last row before its first, as after a jump down the list. */
	private static String firstTitleDrawnAfterLast(Class<? extends Activity> screen, int list) {
		// Only create() runs, so the list is never laid out, and the rows come straight from the
		// adapter.
		AdapterView<?> view = (AdapterView<?>) Robolectric.buildActivity(screen).create().get().findViewById(list);
		Adapter adapter = view.getAdapter();
		// With a null convertView the adapter inflates a fresh row on each call. Drawing the last
		// row first checks that the first row's content does not depend on what was drawn before
		// it.
		adapter.getView(adapter.getCount() - 1, null, view);
		return text(adapter.getView(0, null, view), R.id.text_view_title);
	}

	@Test
	public void rowsFirstDrawnOutOfOrderShowTheirOwnItems() throws Exception {
		Manager manager = new Manager(categories());
		// The producers and businesses screens read these saved ids when they are created, so the
		// ids must be set before those screens are built.
		manager.saveCategoryId(1);
		manager.saveProducerId(1);
		assertEquals("SIDRA NATURAL", firstTitleDrawnAfterLast(MainActivity.class, R.id.list_view_categories));
		assertEquals("LLAGAR EL MANZANO", firstTitleDrawnAfterLast(ProducersActivity.class, R.id.grid_view_categories));
		assertEquals("CHIGRE CERO", firstTitleDrawnAfterLast(BusinessesActivity.class, R.id.list_view_categories));
		// Lets the image downloads started by the adapters finish before @After stops the backend.
		Start.settle();
	}

	@Test
	public void addressOpensTheMapPage() throws Exception {
		Activity page = producer(0, 1);
		Activity web = open(page, page.findViewById(R.id.layout_address));
		String url = "https://www.google.es/maps/place/Nava/@43.3570,-5.5080,15z/data=!4m2!3m1!1s0x0";
		// The address tap saved the producer's maps link, and the WebView loaded exactly that URL.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
