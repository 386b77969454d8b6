/*
 * Drives AppRater through real MainActivity launches and checks its prompt and the counters it
 * keeps in shared preferences. Each test writes a known state with seed, launches, and then reads
 * the preferences back; launch returns the rating dialog if one is showing, and click presses one
 * of its buttons. The cases show that a prompt needs enough days, enough launches and a network,
 * and that declining, rating or a version change each alter later launches.
 */
package com.fenlazo.rasta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** AppRater's rules, run as MainActivity's launch runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The assertions read AppRater's counters from this file, so its name must match the one
		// AppRater writes.
		prefs = app.getSharedPreferences("com.fenlazo.rasta", Context.MODE_PRIVATE);
	}

	/** Gives AppRater a known start: its statics keep their values from test to test. */
	private void seed(int version, long daysAgo, int count, boolean rated, boolean declined) {
		// commit writes synchronously, so the values are stored before the launch reads them.
		prefs.edit().putLong("APPIRATER_FIRST_USE_DATE", System.currentTimeMillis() - daysAgo * DAY)
				.putInt("APPIRATER_USE_COUNT", count).putInt("APPIRATER_CURRENT_VERSION", version)
				.putBoolean("APPIRATER_RATED_CURRENT_VERSION", rated)
				.putBoolean("APPIRATER_DECLINED_TO_RATE", declined).commit();
	}

	/** Launches MainActivity and returns the rating prompt it showed, or null. */
	private AlertDialog launch() {
		// Clears the dialog record so a prompt from an earlier launch can't be taken for this
		// one's; a recorded dialog that is no longer showing also counts as none.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		return prompt != null && prompt.isShowing() ? prompt : null;
	}

	private void click(AlertDialog prompt, int button) {
		prompt.getButton(button).performClick();
		// The dialog's button handler runs through a message on the main looper, so the listener
		// and its preference writes happen only after idling.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void earlyLaunchesAreCountedWithoutPrompt() {
		// The first seed is four days old but its count reaches only 1 and 2; the second reaches a
		// sixth launch but is only two days old. Each case lacks one condition, and every launch
		// is still counted.
		seed(1, 4, 0, false, false);
		assertNull(launch());
		assertEquals(1, prefs.getInt("APPIRATER_USE_COUNT", -1));
		assertNull(launch());
		assertEquals(2, prefs.getInt("APPIRATER_USE_COUNT", -1));

		seed(1, 2, 5, false, false);
		assertNull(launch());
		assertEquals(6, prefs.getInt("APPIRATER_USE_COUNT", -1));
	}

	@Test
	public void launchMeetingEveryConditionShowsThePrompt() {
		seed(1, 4, 2, false, false);
		AlertDialog prompt = launch();

		assertEquals(app.getString(R.string.ratetitle) + " Rasta Wallpapers",
				shadowOf(prompt).getTitle().toString());
		assertTrue(shadowOf(prompt).getMessage().toString().contains("Rasta Wallpapers"));
	}

	@Test
	public void noNetworkMeansNoPromptButTheLaunchCounts() {
		ConnectivityManager connectivity =
				(ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		seed(1, 4, 2, false, false);

		assertNull(launch());
		assertEquals(3, prefs.getInt("APPIRATER_USE_COUNT", -1));
	}

	@Test
	public void declineIsKeptUntilTheVersionChanges() {
		seed(1, 4, 2, false, false);
		click(launch(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("APPIRATER_DECLINED_TO_RATE", false));
		assertNull(launch());

		// A stored version other than the app's, 7 here, resets everything: the version becomes 1,
		// the count restarts with this launch, the first-use date moves to now and both flags
		// clear.
		seed(7, 4, 9, true, true);
		assertNull(launch());
		assertEquals(1, prefs.getInt("APPIRATER_CURRENT_VERSION", -1));
		assertEquals(1, prefs.getInt("APPIRATER_USE_COUNT", -1));
		assertTrue(System.currentTimeMillis() - prefs.getLong("APPIRATER_FIRST_USE_DATE", 0) < DAY);
		assertFalse(prefs.getBoolean("APPIRATER_RATED_CURRENT_VERSION", true));
		assertFalse(prefs.getBoolean("APPIRATER_DECLINED_TO_RATE", true));
	}

	@Test
	public void yesOpensTheStorePageAndStopsThePrompt() {
		seed(1, 4, 2, false, false);
		click(launch(), DialogInterface.BUTTON_POSITIVE);

		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("com.fenlazo.rasta", store.getData().getQueryParameter("id"));
		assertNull(launch());
	}
}
