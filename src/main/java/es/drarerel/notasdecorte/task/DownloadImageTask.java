package es.drarerel.notasdecorte.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import es.drarerel.notasdecorte.common.Cache;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image off the UI thread into an ImageView, keeping it in the thumbnail cache under its
 * URL. A failed download leaves the view as it was and calls no listener.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
	protected ImageView imageView;
	protected OnImageDownloadedListener listener;

	public DownloadImageTask(ImageView imageView) {
		this.imageView = imageView;
	}

	public interface OnImageDownloadedListener {
		public void onImageDownloaded();
	}

	public void setOnImageDownloadedListener(OnImageDownloadedListener listener) {
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		String url = urls[0];
		Bitmap bitmap = Cache.getInstance().getThumbnail(url);
		if (bitmap == null) {
			try {
				InputStream input = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(input);
				input.close();
				if (bitmap != null) {
					Cache.getInstance().addThumbnail(url, bitmap);
				}
			} catch (Exception e) {
				bitmap = null;
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if (listener != null) {
				listener.onImageDownloaded();
			}
		}
	}
}
