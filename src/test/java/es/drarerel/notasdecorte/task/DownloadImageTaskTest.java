/*
 * Runs DownloadImageTask on an ImageView for an address where nothing listens, so only the shared
 * Cache can supply a bitmap. Each test fills or leaves the cache, calls download, which waits
 * through App.finishTasks, and then checks the view's drawable and whether the listener set
 * downloaded.
 */
package es.drarerel.notasdecorte.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import es.drarerel.notasdecorte.App;
import es.drarerel.notasdecorte.R;
import es.drarerel.notasdecorte.common.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageTaskTest {
	/** Nothing listens there, so only the cache can give an image for it. */
	private static final String URL = "http://localhost:18090/logo.png";
	private ImageView view;
	/**
	 * Set only by the task's listener, so it shows whether the task reported an image.
	 */
	private boolean downloaded;

	@Before
	public void initCache() {
		Context context = RuntimeEnvironment.getApplication();
		Cache.getInstance().initCache(context);
		view = new ImageView(context);
		// A known starting drawable lets the failure test check that nothing replaced it.
		view.setImageResource(R.drawable.logo_default);
	}

	private void download() throws Exception {
		DownloadImageTask task = new DownloadImageTask(view);
		task.setOnImageDownloadedListener(() -> downloaded = true);
		task.execute(URL);
		App.finishTasks();
	}

	@Test
	public void aCachedImageIsUsedWithoutADownload() throws Exception {
		Bitmap cached = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		Cache.getInstance().addThumbnail(URL, cached);
		download();
		// The very bitmap put in the cache is shown, proving no new image was made.
		assertSame(cached, ((BitmapDrawable) view.getDrawable()).getBitmap());
		assertTrue(downloaded);
	}

	@Test
	public void aFailedDownloadLeavesTheViewAndCallsNoListener() throws Exception {
		Drawable before = view.getDrawable();
		download();
		// The view keeps its default logo when the download fails.
		assertSame(before, view.getDrawable());
		assertFalse(downloaded);
	}
}
