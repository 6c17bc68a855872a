/*
 * Fetches a bitmap from the URL passed to execute on a background thread. Back on the main thread
 * it stores the bitmap in the offer at position and shows it only if the view's tag still equals
 * that URL, because a reused list row may now show another offer.
 */
package com.alsalor.appfrzr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.alsalor.appfrzr.model.AdInfoItem;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Downloads an offer's icon, keeps it in the offer and shows it while the view still waits for it.
 */
public class DownloadImageFeed extends AsyncTask<String, Void, Bitmap> {
	private final ImageView imageView;
	private final List<AdInfoItem> data;
	private final int position;
	private String url;

	public DownloadImageFeed(ImageView imageView, List<AdInfoItem> data, int position) {
		this.imageView = imageView;
		this.data = data;
		this.position = position;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		url = urls[0];
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			// Any network or decode failure yields null, which onPostExecute ignores.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null)
			return;
		// Guards against the list having shrunk while the download ran.
		if (position < data.size())
			data.get(position).iconBitMap = bitmap;
		if (url.equals(imageView.getTag()))
			imageView.setImageBitmap(bitmap);
	}
}
