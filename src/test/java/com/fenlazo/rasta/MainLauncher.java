/*
 * Runs MainActivity under Robolectric and waits until the visible grid cells have their icons. It
 * then renders the window into a PNG and prints its path. idleUntil is the shared wait loop that
 * the other tests also call: it sleeps briefly and idles the main looper, again and again, so
 * results posted from decode threads get applied.
 */
package com.fenlazo.rasta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here, as a phone's launcher would, and saves a picture of
 * its window to target/screen.png. Left out of the default test run; the README's start command is
 * {@code mvn -B test -Dtest=MainLauncher}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLauncher {

	@Test
	public void start() throws Exception {
		// Robolectric's clock starts in 1970; the About dialog reads its year from it.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitThumbnails(activity);

		View window = activity.getWindow().getDecorView();
		// The decor view's measured size sets the bitmap size, so this must run after setup has
		// laid out the window.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}

	/** Idles the main looper until every cell on screen shows the bitmap its decode posted. */
	static GridView awaitThumbnails(Activity activity) throws InterruptedException {
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		idleUntil(() -> allShown(grid));
		return grid;
	}

	/** Idles the main looper, for five seconds at most, until {@code done} holds. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		// On timeout the loop simply ends without failing; the caller's later assertions report
		// the missing result.
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean allShown(GridView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not ready, so the wait goes on until layout has produced cells.
		return grid.getChildCount() > 0;
	}
}
