package com.fenlazo.rasta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.Menu;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void launchShowsTheGridOfThumbnails() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView grid = MainLauncher.awaitThumbnails(activity);

		assertEquals(42, grid.getAdapter().getCount());
		// At least three cells must be laid out for the loop below to read them.
		assertTrue(grid.getChildCount() >= 3);
		for (int i = 0; i < 3; i++) {
			// Builds the icon name from the one-based position, so i = 0 gives img01_small.
			int icon = activity.getResources().getIdentifier(String.format("img%02d_small", i + 1),
					"drawable", activity.getPackageName());
			assertTrue(GalleryAdapterTest.decode(activity, icon)
					.sameAs(GalleryAdapterTest.shown(grid.getChildAt(i))));
		}
	}

	@Test
	public void aboutMenuItemOpensTheAboutDialog() {
		Calendar day = Calendar.getInstance(TimeZone.getDefault());
		day.set(2031, Calendar.JULY, 1, 12, 0);
		SystemClock.setCurrentTimeMillis(day.getTimeInMillis());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("About", menu.findItem(R.id.about).getTitle());
		// clickMenuItem routes through onOptionsItemSelected, which returns true for the about
		// item.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AboutDialog && dialog.isShowing());
		assertEquals("Rasta Wallpapers", text(dialog, R.id.titleAbout));
		assertEquals("Version 1.0", text(dialog, R.id.textVersion));
		assertEquals("Copyright \u00a9 2012-2031 Example Studio", text(dialog, R.id.titleCopy));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
