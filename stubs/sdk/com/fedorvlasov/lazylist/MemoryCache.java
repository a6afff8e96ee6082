// Stand-in for LazyList's MemoryCache: the loaded bitmaps by URL, least recently used dropped first once they take a quarter of the heap.
package com.fedorvlasov.lazylist;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {

	private final Map<String, Bitmap> cache = new LinkedHashMap<String, Bitmap>(10, 0.75f, true);
	private final long limit = Runtime.getRuntime().maxMemory() / 4;
	private long size = 0;

	/** The bitmap loaded from url, or null when it is not (or no longer) cached. */
	public synchronized Bitmap get(String url) {
		return cache.get(url);
	}

	public synchronized void put(String url, Bitmap bitmap) {
		Bitmap old = cache.put(url, bitmap);
		if (old != null) {
			size -= sizeOf(old);
		}
		size += sizeOf(bitmap);
		Iterator<Map.Entry<String, Bitmap>> it = cache.entrySet().iterator();
		while (size > limit && it.hasNext()) {
			Map.Entry<String, Bitmap> eldest = it.next();
			if (eldest.getKey().equals(url)) {
				continue;
			}
			size -= sizeOf(eldest.getValue());
			it.remove();
		}
	}

	private static long sizeOf(Bitmap bitmap) {
		return bitmap == null ? 0 : (long) bitmap.getRowBytes() * bitmap.getHeight();
	}
}
