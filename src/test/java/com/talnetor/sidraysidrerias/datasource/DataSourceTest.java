/*
 * Robolectric tests of the business, producer and category data sources and of the Categories,
 * Producers and Businesses lists. Rows are created through the data sources, but join rows and
 * categories are inserted straight through MySQLiteHelper. The counts asserted assume every test
 * starts with empty tables. A lookup of an unknown id is expected to give an empty object with id
 * 0 and a null name, not null.
 */
package com.talnetor.sidraysidrerias.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talnetor.sidraysidrerias.db.MySQLiteHelper;
import com.talnetor.sidraysidrerias.model.Business;
import com.talnetor.sidraysidrerias.model.Businesses;
import com.talnetor.sidraysidrerias.model.Categories;
import com.talnetor.sidraysidrerias.model.Category;
import com.talnetor.sidraysidrerias.model.Producer;
import com.talnetor.sidraysidrerias.model.Producers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data calls, on the database that MySQLiteHelper creates. */
@RunWith(RobolectricTestRunner.class)
public class DataSourceTest {

	private Context context;
	private BusinessDataSource businesses;
	private ProducerDataSource producers;

	/**
	 * Runs before each test, so every test gets both data sources already open on the application
	 * context.
	 */
	@Before
	public void open() {
		context = RuntimeEnvironment.getApplication();
		businesses = new BusinessDataSource(context);
		businesses.open();
		producers = new ProducerDataSource(context);
		producers.open();
	}

	/**
	 * Stores a business whose mini image is derived from its name ("Tonel" gives "Tonel_mini") and
	 * whose menu is always "Fabada". It returns the object that createBusiness gives back, whose
	 * id the tests use.
	 */
	private Business business(String name, String description, String address) {
		Business business = new Business();
		business.setName(name);
		business.setDescription(description);
		business.setAddress(address);
		business.setImageMini(name + "_mini");
		business.setMenu("Fabada");
		return businesses.createBusiness(business);
	}

	private Producer producer(String name, int idCategory) {
		Producer producer = new Producer();
		producer.setName(name);
		producer.setWebUrl("http://" + name + ".example");
		producer.setIdCategory(idCategory);
		return producers.createProducer(producer);
	}

	/**
	 * Writes the join row directly; the column is spelled id_bussiness, as in the table.
	 */
	private void link(Producer producer, Business business) {
		ContentValues values = new ContentValues();
		values.put("id_producer", producer.getId());
		values.put("id_bussiness", business.getId());
		new MySQLiteHelper(context).getWritableDatabase().insert("producer_bussiness", null, values);
	}

	@Test
	public void businessesAreStoredReadAndDeleted() {
		Business first = business("Tonel", "Terraza", "Gijón");
		Business second = business("Pepe", null, "Oviedo");
		// Ids must be positive and distinct for two inserts.
		assertTrue(first.getId() > 0 && second.getId() != first.getId());
		assertEquals("Fabada", first.getMenu());
		assertEquals("Terraza", businesses.getBusinessById(first.getId()).getDescription());
		// Id 999 was never stored, so this checks the empty-object result.
		assertEquals(0, businesses.getBusinessById(999).getId());
		assertNull(businesses.getBusinessById(999).getName());

		// After deleting Tonel only Pepe is left; deleteAllBusiness then empties the table.
		businesses.deleteBusiness(first);
		assertEquals(1, businesses.getAllBusinesses().size());
		assertEquals("Pepe", businesses.getAllBusinesses().get(0).getName());
		businesses.deleteAllBusiness();
		assertEquals(0, businesses.getAllBusinesses().size());
	}

	@Test
	public void producersAreStoredReadAndDeleted() {
		Producer first = producer("Valle", 1);
		Producer second = producer("Manzano", 2);
		assertTrue(first.getId() > 0 && second.getId() != first.getId());
		assertEquals("http://Valle.example", first.getWebUrl());
		// The category id survives the round trip through the database.
		assertEquals(2, producers.getProducerById(second.getId()).getIdCategory());
		assertEquals(0, producers.getProducerById(999).getId());
		assertNull(producers.getProducerById(999).getName());

		producers.deleteProducers(first);
		assertEquals(1, producers.getAllProducers().size());
		producers.deleteAllProducers();
		assertEquals(0, producers.getAllProducers().size());
	}

	@Test
	public void producersOfACategoryAreSortedByName() {
		producer("Valle", 1);
		producer("Candasu", 2);
		producer("Abedul", 1);
		// Only category 1 is returned, sorted by name: Abedul comes before Valle although it was
		// inserted later. Category 7 has no producers and gives an empty list.
		Producers found = producers.getAllProducersByCategoryId(1);
		assertEquals(2, found.size());
		assertEquals("Abedul", found.get(0).getName());
		assertEquals("Valle", found.get(1).getName());
		assertEquals(0, producers.getAllProducersByCategoryId(7).size());
	}

	@Test
	public void producersAndBusinessesAreJoined() {
		Producer valle = producer("Valle", 1);
		Producer manzano = producer("Manzano", 1);
		Producer alone = producer("Solo", 1);
		Business tonel = business("Tonel", "Terraza", "Gijón");
		Business chigre = business("Chigre", null, "Avilés");
		Business empty = business("Vacío", null, null);
		link(valle, tonel);
		link(valle, chigre);
		link(manzano, tonel);

		// Valle is linked to Tonel and Chigre. Chigre comes first, and its address and mini image
		// are filled. Its menu is expected to be null even though the business was stored with
		// "Fabada".
		Businesses ofValle = businesses.getBusinessByProducerId(valle.getId());
		assertEquals(2, ofValle.size());
		assertEquals("Chigre", ofValle.get(0).getName());
		assertEquals("Avilés", ofValle.get(0).getAddress());
		assertEquals("Chigre_mini", ofValle.get(0).getImageMini());
		assertNull(ofValle.get(0).getMenu());
		assertEquals("Tonel", ofValle.get(1).getName());
		// A producer with no join rows gives an empty list.
		assertEquals(0, businesses.getBusinessByProducerId(alone.getId()).size());

		// The names come back as one string joined by "\r\n". Tonel has two producers, whose order
		// is not asserted. A single producer gives just its name, and a business with no links
		// gives "".
		String names = businesses.getProducersByBusinessId(tonel.getId());
		assertEquals(2, names.split("\r\n").length);
		assertTrue(names.contains("Valle") && names.contains("Manzano"));
		assertEquals("Valle", businesses.getProducersByBusinessId(chigre.getId()));
		assertEquals("", businesses.getProducersByBusinessId(empty.getId()));
	}

	@Test
	public void categoriesAreRead() {
		SQLiteDatabase db = new MySQLiteHelper(context).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", "Sidra natural");
		values.put("image", "cat_natural");
		// insert returns the new row id as a long, cast to int for getCategoryById.
		long id = db.insert("categories", null, values);
		CategoryDataSource categories = new CategoryDataSource(context);
		categories.open();

		assertEquals(1, categories.getAllCategories().size());
		assertEquals("cat_natural", categories.getAllCategories().get(0).getImage());
		assertEquals("Sidra natural", categories.getCategoryById((int) id).getName());
		assertEquals(0, categories.getCategoryById(999).getId());
		assertNull(categories.getCategoryById(999).getName());
	}

	/**
	 * Builds an unsaved category named "c" plus its id, used as a probe or as a list entry.
	 */
	private Category category(int id) {
		Category category = new Category();
		category.setId(id);
		category.setName("c" + id);
		return category;
	}

	/**
	 * Entries match by id alone: twin has id 2 but the name "twin", and the probe category(2)
	 * still finds it. From [c1, c2, twin, c3], removing id 2 drops the last match, leaving [c1,
	 * c2, c3].
	 */
	@Test
	public void listsFindRemoveTheLastMatchAndClear() {
		Categories categories = new Categories();
		Category twin = category(2);
		twin.setName("twin");
		categories.addCategory(category(1));
		categories.addCategory(category(2));
		categories.addCategory(twin);
		categories.addCategory(category(3));

		assertTrue(categories.exist(category(2)));
		assertFalse(categories.exist(category(9)));
		assertFalse(categories.removeCategory(category(9)));
		assertTrue(categories.removeCategory(category(2)));
		assertEquals(3, categories.size());
		assertEquals("c2", categories.get(1).getName());
		assertEquals("c3", categories.get(2).getName());
		// clear() empties the entries, but the total record count stays 4.
		categories.setTotalRecords(4);
		categories.clear();
		assertEquals(0, categories.size());
		assertEquals(4, categories.getTotalRecords());

		Producers producers = new Producers();
		Producer producer = new Producer();
		producer.setId(5);
		producers.addProducer(producer);
		assertTrue(producers.exist(producer));
		assertTrue(producers.removeProducer(producer));
		// Once its only entry is removed, the producer is no longer found.
		assertFalse(producers.exist(producer));

		Businesses businesses = new Businesses();
		Business business = new Business();
		business.setId(6);
		businesses.addBusiness(business);
		// The same business is added twice, so one remove leaves one copy and exist stays true.
		businesses.addBusiness(business);
		assertTrue(businesses.removeBusiness(business));
		assertTrue(businesses.exist(business));
	}
}
