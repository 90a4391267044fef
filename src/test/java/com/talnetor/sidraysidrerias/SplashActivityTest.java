/*
 * Robolectric tests that start the splash screen, check that it shows the updating message, follow
 * the intent it produces to MainActivity and read the category list there. One test serves a
 * database from Backend. The other seeds a local row and makes the server unreachable, expecting
 * the list to show only that row.
 */
package com.talnetor.sidraysidrerias;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talnetor.sidraysidrerias.db.MySQLiteHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The splash downloads and installs the database, then opens the category list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Shared path of both tests: setup() runs the splash's lifecycle, the progress text must be
	 * the updating message, and the intent from Start.next must name MainActivity before
	 * Start.open turns it into the returned activity.
	 */
	private static Activity splashThenList() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(splash.getString(R.string.updating_message),
				((TextView) splash.findViewById(R.id.text_view_progress)).getText().toString());
		Intent next = Start.next(splash);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Start.open(next);
	}

	/**
	 * getChildAt(0) gives null when the list has laid out no rows, so callers assert the adapter
	 * count first.
	 */
	private static String firstRowTitle(Activity main) {
		return ((TextView) ((ListView) main.findViewById(R.id.list_view_categories)).getChildAt(0)
				.findViewById(R.id.text_view_title)).getText().toString();
	}

	@Test
	public void installsTheServedDatabase() throws Exception {
		// Backend.start points the JVM proxy properties at its own port, which is how the splash's
		// download reaches it; stop() in the finally clears them again for later tests.
		Backend backend = Backend.start();
		try {
			Activity main = splashThenList();
			// Three rows come from the served database, and the first title is expected in upper
			// case.
			assertEquals(3, ((ListView) main.findViewById(R.id.list_view_categories)).getAdapter().getCount());
			assertEquals("SIDRA NATURAL", firstRowTitle(main));
		} finally {
			backend.stop();
		}
	}

	@Test
	public void keepsTheLocalDatabaseWithoutBackend() throws Exception {
		// The row is written to the local database before the splash starts, so the test can see
		// whether it survives the failed update.
		ContentValues values = new ContentValues();
		values.put("name", "Sidra local");
		new MySQLiteHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.insert("categories", null, values);
		// A proxy that nobody answers: the backend can't be reached.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "9");
		try {
			Activity main = splashThenList();
			// Exactly the seeded row is left, its name "Sidra local" shown as "SIDRA LOCAL".
			assertEquals(1, ((ListView) main.findViewById(R.id.list_view_categories)).getAdapter().getCount());
			assertEquals("SIDRA LOCAL", firstRowTitle(main));
		} finally {
			// Cleared so that later tests do not go through the unanswered proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
