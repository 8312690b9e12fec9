/*
 * Keeps one process-wide pair of LRU caches: decoded bitmaps keyed by string, and arbitrary query
 * results keyed by string. initCache must run before any add or get, because both caches are
 * created there.
 */
package es.drarerel.notasdecorte.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class Cache {
	private static Cache instance = new Cache();
	protected static int totalCacheSize = 0;
	protected LruCache<String, Object> queryCache;
	protected LruCache<String, Bitmap> thumbnailCache;

	private Cache() {
	}

	public static Cache getInstance() {
		return instance;
	}

	public void initCache(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int memoryClass = activityManager.getMemoryClass();

		// getMemoryClass is in megabytes, so this is one eighth of the app's heap in bytes; for
		// example, 64 MB gives 64 * 1048576 / 8 = 8388608.
		totalCacheSize = 1024 * 1024 * memoryClass / 8;

		this.thumbnailCache = new LruCache<String, Bitmap>(totalCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bitmaps are weighed by their pixel bytes (row bytes times height), so the limit
				// above is a byte budget.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		// With the default size of one per entry, this cache holds at most 500 results.
		this.queryCache = new LruCache<String, Object>(500) {
		};
	}

	public void addThumbnail(String key, Bitmap bitmap) {
		// An existing entry is never replaced, and the lookup also marks that entry as recently
		// used.
		if (getThumbnail(key) == null) {
			this.thumbnailCache.put(key, bitmap);
		}
	}

	public Bitmap getThumbnail(String key) {
		return this.thumbnailCache.get(key);
	}

	public void addQuery(String key, Object result) {
		if (getQuery(key) == null) {
			this.queryCache.put(key, result);
		}
	}

	public Object getQuery(String key) {
		return this.queryCache.get(key);
	}
}
