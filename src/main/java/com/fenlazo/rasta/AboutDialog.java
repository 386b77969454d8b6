package com.fenlazo.rasta;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutDialog extends AlertDialog {

	private ImageView appicon;
	private TextView title, version, copyright;

	public AboutDialog(Context context) {
		super(context);
	}

	public AboutDialog(Context context, int theme) {
		super(context, theme);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.about);
		appicon = (ImageView) findViewById(R.id.aboutIcon);
		title = (TextView) findViewById(R.id.titleAbout);
		version = (TextView) findViewById(R.id.textVersion);
		copyright = (TextView) findViewById(R.id.titleCopy);

		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();

		appicon.setImageDrawable(getContext().getPackageManager()
				.getApplicationIcon(getContext().getApplicationInfo()));
		copyright.setText("Copyright "+"\u00a9"+" 2012-" + today.year + " Example Studio");

		// If a package lookup fails, the remaining views keep whatever text the layout gives them
		// and only a stack trace is printed.
		try {
			PackageManager pm = getContext().getApplicationContext()
					.getPackageManager();
			version.setText("Version "
					+ pm.getPackageInfo(getContext().getPackageName(), 0).versionName);
			title.setText(pm.getApplicationLabel(
					pm.getApplicationInfo(getContext().getPackageName(), 0)).toString());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

}
