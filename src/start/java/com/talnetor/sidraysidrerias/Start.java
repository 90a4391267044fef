/*
 * The start: the host's part of launching the app, with Robolectric as the Android host. It runs
 * the backend stand-in, launches the MAIN/LAUNCHER activity as Android does, waits for it to ask
 * for the next screen, starts that screen, prints what it shows and saves it as target/start.png.
 */
package com.talnetor.sidraysidrerias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Backend backend = Backend.start();
		try {
			Context context = RuntimeEnvironment.getApplication();
			Activity splash = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
			System.out.println(((TextView) splash.findViewById(R.id.text_view_progress)).getText());

			Activity screen = open(next(splash));
			settle();
			System.out.println("== " + ((TextView) screen.findViewById(R.id.text_view_title)).getText());
			ViewGroup list = (ViewGroup) screen.findViewById(R.id.list_view_categories);
			for (int i = 0; i < list.getChildCount(); i++) {
				View row = list.getChildAt(i);
				System.out.println(((TextView) row.findViewById(R.id.text_view_title)).getText()
						+ " | " + ((TextView) row.findViewById(R.id.text_view_description)).getText());
			}

			View root = screen.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/start.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Saved target/start.png");
		} finally {
			backend.stop();
		}
	}

	/** Starts the activity that the intent names, as Android does, and shows it. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Waits, up to 10 s, for the activity to start another one, and gives that intent. */
	public static Intent next(Activity activity) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			settle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) return intent;
			Thread.sleep(100);
		}
		throw new AssertionError("no activity started by " + activity);
	}

	/** Runs the main looper until the app's background tasks (downloads) are all done. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0, i = 0; quiet < 2 && i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(quiet == 0 ? 50 : 10);
		}
	}
}
