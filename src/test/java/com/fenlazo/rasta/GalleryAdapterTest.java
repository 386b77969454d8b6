/*
 * Checks GalleryAdapter's getView against real decoded icons. A cell must show the icon for its
 * own position and be reused when passed back in. It must also keep the right icon when an older
 * background decode finishes after the view was rebound. shown reads the bitmap out of a cell,
 * decode loads the expected icon, and shownAfter idles the main looper until a posted decode
 * result has landed.
 */
package com.fenlazo.rasta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryAdapterTest {

	@Test
	public void showsEachEntrysOwnIconAlsoInARecycledView() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GalleryAdapter adapter = new GalleryAdapter(activity);
		assertEquals(42, adapter.getCount());

		// Position 3 maps to img04_small, because positions count from zero and the icon names
		// count from one.
		View view = adapter.getView(3, null, null);
		assertTrue(decode(activity, R.drawable.img04_small).sameAs(shownAfter(view, null)));

		// Kept so that shownAfter waits for a different bitmap instead of returning the old icon
		// at once.
		Bitmap before = shown(view);
		assertSame(view, adapter.getView(10, view, null));
		assertTrue(decode(activity, R.drawable.img11_small).sameAs(shownAfter(view, before)));

		assertEquals(R.drawable.img42_small, Data.getWallpaper(41).icon);
		assertNull(Data.getWallpaper(42));
	}

	@Test
	public void aRecycledViewKeepsItsNewIconWhenTheOldDecodeEndsLate() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GalleryAdapter adapter = new GalleryAdapter(activity);
		shownAfter(adapter.getView(10, null, null), null);

		// Position 3 still decodes when the view is rebound to position 10, which comes from the cache.
		View view = adapter.getView(3, null, null);
		adapter.getView(10, view, null);
		// Shutdown lets the queued decode for position 3 finish; after waiting for it, idling
		// delivers its late result to the view.
		adapter.executorService.shutdown();
		adapter.executorService.awaitTermination(5, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(decode(activity, R.drawable.img11_small).sameAs(shown(view)));
	}

	/** Waits until the background decode has replaced {@code before} and returns the new bitmap. */
	static Bitmap shownAfter(View view, Bitmap before) throws InterruptedException {
		// Compares by identity, so any new bitmap object ends the wait, not only one with a
		// different picture.
		MainLauncher.idleUntil(() -> shown(view) != before);
		return shown(view);
	}

	static Bitmap shown(View view) {
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) view.findViewById(R.id.item)).getDrawable();
		return drawable == null ? null : drawable.getBitmap();
	}

	/** The icon as a bitmap: same colour and size as the one the gallery must show. */
	static Bitmap decode(Activity activity, int drawable) {
		return BitmapFactory.decodeResource(activity.getResources(), drawable);
	}
}
