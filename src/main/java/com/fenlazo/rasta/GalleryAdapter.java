package com.fenlazo.rasta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Adapter clasa care se ocupa de afisarea imaginilor din galerie
@SuppressLint("HandlerLeak")
public class GalleryAdapter extends BaseAdapter {

	Activity mActivity;
	
	/**
	 * Keyed by wallpaper position; soft references let the VM reclaim bitmaps under memory
	 * pressure, so any entry may come back empty.
	 */
	private final SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<SoftReference<Bitmap>>();
	LayoutInflater mInflater;
	/**
	 * At most five icons decode at once; further requests queue.
	 */
	final ExecutorService executorService = Executors.newFixedThreadPool(5);

	public GalleryAdapter(Activity activity) {
		mActivity = activity;
		mInflater = (LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return Data.wallpapers.length;
	}

	@Override
	public Wallpaper getItem(int position) {
		return Data.wallpapers[position];
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, matching the cache key.
		return position;
	}

	class ViewHolder {
		ImageView image;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A ViewHolder keeps references to children views to avoid unneccessary
		// calls
		// to findViewById() on each row.
		ViewHolder holder = null;

		// When convertView is not null, we can reuse it directly, there is no
		// need
		// to reinflate it. We only inflate a new View when the convertView
		// supplied
		// by the parent is null.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.gallery_item, null);
			// Creates a ViewHolder and stores a reference to the image
			// view
			// we want to bind data to.
			holder = new ViewHolder();

			holder.image = (ImageView) convertView.findViewById(R.id.item);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		// Runs on every bind, including recycled views, so a reused view gets this position's
		// image.
		getIconOnThread(position, holder.image, mActivity
				.getApplicationContext());

		return convertView;
	}

	/**
	 * Runs on a pool thread: decodes the entry's icon resource and caches it before returning.
	 */
	public Bitmap loadBitmap(final int iconNumber, Context c) {
		Bitmap bitmap = BitmapFactory.decodeResource(c.getResources(),
				Data.wallpapers[iconNumber].icon);
		// The pool threads share the cache with the UI thread, and SparseArray is not thread-safe.
		synchronized (this) {
			bitmapCache.put(iconNumber, new SoftReference<Bitmap>(bitmap));
		}
		return bitmap;
	}

	// load the icons on a background thread
	final synchronized void getIconOnThread(final int position,
			final ImageView imageView, final Context c) {
		// The view's latest position, so a late decode for an earlier one is dropped.
		imageView.setTag(R.id.item, position);
		// Check for an existing image first
		SoftReference<Bitmap> bitmapRef = bitmapCache.get(position);
		if (bitmapRef != null) {
			Bitmap bitmap = bitmapRef.get();
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			} else {
				// purge dead reference
				bitmapCache.delete(position);
			}
		}

		// Created on the calling UI thread, so handleMessage sets the image there and the pool
		// thread never touches the view.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (Integer.valueOf(position).equals(imageView.getTag(R.id.item))) {
					imageView.setImageBitmap((Bitmap) message.obj);
				}
			}
		};

		// Only run() is used; the executor calls it as a Runnable, so no separate thread is
		// started.
		Thread thread = new Thread() {
			@Override
			public void run() {
				// decode the bitmap and store it to cache
				Bitmap bitmap = loadBitmap(position, c);

				// send Bitmap to the handler
				Message msg = handler.obtainMessage(1, bitmap);
				handler.sendMessage(msg);
			}
		};

		executorService.submit(thread);
	}

}
