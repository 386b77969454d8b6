package com.fenlazo.rasta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Date;

/**
 * Counts launches per app version and offers a rating prompt once enough days and launches have
 * passed. State lives in static fields mirrored to preferences named after the package.
 */
public class AppRater {
	private final static String APPIRATER_FIRST_USE_DATE = "APPIRATER_FIRST_USE_DATE";
	private final static String APPIRATER_USE_COUNT = "APPIRATER_USE_COUNT";
	private final static String APPIRATER_CURRENT_VERSION = "APPIRATER_CURRENT_VERSION";
	private final static String APPIRATER_RATED_CURRENT_VERSION = "APPIRATER_RATED_CURRENT_VERSION";
	private final static String APPIRATER_DECLINED_TO_RATE = "APPIRATER_DECLINED_TO_RATE";

	private static Date mFirstUseDate;
	private static int mUseCount;
	private static int mCurrentVersion;
	private static boolean mRatedCurrentVersion;
	private static boolean mDeclinedToRate;

	private static boolean DEBUG = false;
	private static Context mContext;
	private static SharedPreferences prefs;
	private final static int USES_UNTIL_PROMPT = 3;
	private final static int DAYS_UNTIL_PROMPT = 3;
	
	

	/**
	 * You call this function in the LaunchActivity onCreate or onResume
	 * event. This will increment the count of number of times the
	 * application has been launched. If that number is sufficient, and you
	 * have neither rated this version nor declined to rate - you'll be prompted!
	 * 
	 * @param context
	 */
	public static void appLaunched(Context context) {
		// The other helpers read these statics, so appLaunched must run before them.
		mContext = context.getApplicationContext();
		prefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
		loadSettings();
		incrementUseCount();
		// The network check only matters once the counters qualify; without a connection the
		// prompt is skipped but the launch is still counted.
		if (ratingConditionsHaveBeenMet() && connectedToNetwork()) {
			showRatingAlert(context);
		}

	}

	private static void incrementUseCount() {
		// Stays -1 if the package lookup fails.
		int versionCode = -1;// invalid if error
		try {
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (mCurrentVersion == -1) {
			mCurrentVersion = versionCode;
		}

		// Increment the count if it's the same app version
		if (mCurrentVersion == versionCode) {
			if (mFirstUseDate == null) {
				mFirstUseDate = new Date();
			}
			mUseCount++;
		} else {// just reset the counter and don't show the rate box

			// A new version code restarts the whole cycle: count, first-use date and both answers
			// are reset, so a user who declined earlier is asked again.
			mCurrentVersion = versionCode;
			mFirstUseDate = new Date();
			mUseCount = 1;// set to 1 because this the first access
			mRatedCurrentVersion = false;
			mDeclinedToRate = false;
		}
		// Saved on every launch so the count survives the process ending.
		saveSettings();
	}

	private static boolean connectedToNetwork() {
		// Get a reference to the ConnectivityManager instance, using the
		// getSystemService method.
		ConnectivityManager conMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Ask the ConnectivityManager instance for the active network
		// interface,
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

		if (activeNetwork != null && activeNetwork.isAvailable()
				&& activeNetwork.isConnected())
			return true;
		return false;
	}

	/**
	 * All four checks must pass: age, launch count, not declined, not rated. DEBUG skips them all.
	 */
	private static boolean ratingConditionsHaveBeenMet() {
		// debug mode so return true
		if (DEBUG) {
			return true;
		}
		// check if the first use date is sufficiently old
		Date now = new Date();
		long timeSinceFirstLaunch = now.getTime() - mFirstUseDate.getTime();
		// Computed in int: 86,400,000 ms per day times 3 gives 259,200,000. This fits in an int
		// only up to 24 days.
		long timeUntilRate = 1000 * 60 * 60 * 24 * DAYS_UNTIL_PROMPT;// transform
																		// days
																		// into
																		// miliseconds
		if (timeSinceFirstLaunch < timeUntilRate) {
			return false;
		}
		// check if the application has been started sufficiently many times
		if (mUseCount < USES_UNTIL_PROMPT) {
			return false;
		}
		// check if the user has NOT declined to rate the app
		if (mDeclinedToRate) {
			return false;
		}
		// check if this app version has rated previously
		if (mRatedCurrentVersion) {
			return false;
		}
		return true;
	}

	/**
	 * The parameter shadows the static field, so the dialog uses the caller's context, but the
	 * buttons still persist through the prefs set by appLaunched.
	 */
	public static void showRatingAlert(Context mContext) {
		// Fallback label used if the package lookup fails.
		String appName = "this app";

		try {
			PackageManager pm = mContext.getApplicationContext()
					.getPackageManager();
			appName = pm.getApplicationLabel(
					pm.getApplicationInfo(mContext.getPackageName(), 0))
					.toString();

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		final AlertDialog popup = new AlertDialog.Builder(mContext).create();
		popup.setTitle(mContext.getString(R.string.ratetitle) + " " + appName);

		popup.setMessage(mContext.getString(R.string.iflike) + " " + appName
				+ mContext.getString(R.string.takemoment));
		popup.setIcon(mContext.getPackageManager().getApplicationIcon(
				mContext.getApplicationInfo()));

		popup.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Declining is remembered only until the version code changes.
						mDeclinedToRate = true;
						saveSettings();
						popup.dismiss();
					}
				});

		popup.setButton(DialogInterface.BUTTON_POSITIVE,
				mContext.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Marked as rated as soon as the store page is opened; whether a rating is
						// left is not known here.
						mContext.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ mContext.getPackageName())));
						mRatedCurrentVersion = true;
						saveSettings();
						popup.dismiss();
					}
				});

		popup.show();

	}

	/**
	 * Values are read only when the first-use key exists; otherwise the statics keep their values.
	 * A stored -1 means no first-use date.
	 */
	private static void loadSettings() {
		if (prefs.contains(APPIRATER_FIRST_USE_DATE)) {
			long dateMS = prefs.getLong(APPIRATER_FIRST_USE_DATE, -1);
			if (-1 != dateMS) {
				mFirstUseDate = new Date(dateMS);
			}
			mUseCount = prefs.getInt(APPIRATER_USE_COUNT, 0);
			mCurrentVersion = prefs.getInt(APPIRATER_CURRENT_VERSION, 0);
			mRatedCurrentVersion = prefs.getBoolean(
					APPIRATER_RATED_CURRENT_VERSION, false);
			mDeclinedToRate = prefs.getBoolean(APPIRATER_DECLINED_TO_RATE,
					false);
		}
	}

	/**
	 * -1 encodes a missing first-use date, matching loadSettings; commit writes synchronously.
	 */
	private static void saveSettings() {
		long firstUseLong = -1;
		if (mFirstUseDate != null) {
			firstUseLong = mFirstUseDate.getTime();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(APPIRATER_FIRST_USE_DATE, firstUseLong);
		editor.putInt(APPIRATER_USE_COUNT, mUseCount);
		editor.putInt(APPIRATER_CURRENT_VERSION, mCurrentVersion);
		editor.putBoolean(APPIRATER_RATED_CURRENT_VERSION,
				mRatedCurrentVersion);
		editor.putBoolean(APPIRATER_DECLINED_TO_RATE, mDeclinedToRate);
		editor.commit();

	}
}
