/*
 * Sets up the launch screen: it inflates the layout, fills its grid from a GalleryAdapter, and
 * records the launch with AppRater, which may show a rating prompt. The options menu handles one
 * item, which opens an AboutDialog; any other item goes to Activity.
 */
package com.fenlazo.rasta;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

/**
 * The launch activity: the wallpaper grid, an About menu item, and the launch count for AppRater.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new GalleryAdapter(this));
		AppRater.appLaunched(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.about) {
			new AboutDialog(this).show();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
