/*
 * Caches decoded bitmaps in two static maps of soft references, so the garbage collector can
 * reclaim them under memory pressure. The resource map holds drawable decodes and file thumbnails
 * and is emptied when a new entry would exceed 16. The scaled-file map holds at most 2 entries. A
 * load returns the cached bitmap unless its reference was cleared or the bitmap was recycled; in
 * that case it decodes again through BitmapUtils. The recycle methods recycle live bitmaps before
 * clearing, while the clear methods only drop references.
 */
package com.torvivia.ideashow.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.torvivia.ideashow.util.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class BitmapCache {

	/**
	 * Maps String keys to SoftReference-wrapped Bitmaps. All three resource-map load methods share
	 * it, so their entries count against the same 16-entry limit.
	 */
	private static LinkedHashMap resourceCache = new LinkedHashMap();
	
	public static Bitmap loadResource (Resources resources, int resId) {
		// The key is the id in decimal, e.g. id 2130837504 gives "2130837504".
		String key = String.valueOf(resId);
		SoftReference entry = (SoftReference) resourceCache.get(key);
		Bitmap result = null;
		
		// Treated as a miss when there is no entry, the soft reference was cleared, or the bitmap
		// was recycled. Any of these causes a fresh decode.
		if ((entry == null) || (entry.get() == null) || (((Bitmap) entry.get()).isRecycled())) {
			// Trimming runs before the put, so the map never holds more than 16 entries.
			trimResourceCache();
			result = BitmapUtils.decodeResourceNoScale(resources, resId);
			if (result == null) {
				// On decode failure, any stale entry under this key is removed and its bitmap
				// recycled, so the next call retries the decode.
				recycleEntry(key);
				return null;
			}
			
			entry = new SoftReference(result);
			resourceCache.put(key, entry);
		}
		
		// entry is non-null on both paths. On a miss it wraps result, which this local variable
		// keeps strongly reachable.
		return (entry != null) ? (Bitmap) entry.get() : result;
	}
	
	public static Bitmap loadResourceSized (Resources resources, final int resId, final int size) {
		// The id and size are joined with no separator, e.g. id 12 with size 64 gives "1264".
		String key = String.valueOf(resId) + size;
		SoftReference entry = (SoftReference) resourceCache.get(key);
		Bitmap result = null;
		
		if ((entry == null) || (entry.get() == null) || (((Bitmap) entry.get()).isRecycled())) {
			trimResourceCache();
			result = BitmapUtils.decodeResourceScaled(resources, resId, size);
			if (result == null) {
				recycleEntry(key);
				return null;
			}
			
			entry = new SoftReference(result);
			resourceCache.put(key, entry);
		}
		
		return (entry != null) ? (Bitmap) entry.get() : result;
	}

	public static Bitmap loadThumbnail (String path) {
		// Appending 150 turns "/a.jpg" into "/a.jpg150", so removeScaled(path, 150) removes this
		// thumbnail.
		final String key = path + 150;
		SoftReference entry = (SoftReference) resourceCache.get(key);
		Bitmap result = null;

		if ((entry == null) || (entry.get() == null) || (((Bitmap) entry.get()).isRecycled())) {
			trimResourceCache();

			result = BitmapUtils.decodeFileSmall(path);
			if (result == null) {
				recycleEntry(key);
				return null;
			}

			entry = new SoftReference(result);
			resourceCache.put(key, entry);
		}

		return (entry != null) ? (Bitmap) entry.get() : result;
	}
	
	public static void clearResourceCache() {
		// Drops references without recycling, so bitmaps already handed out stay usable. System.gc
		// is only a request.
		resourceCache.clear();
		
		System.gc();			
	}

	/**
	 * Looks in the resource map, not scaledCache. With size 150 it removes and recycles the entry
	 * loadThumbnail created for that path.
	 */
	public static void removeScaled (String filepath, int size) {
		final String key = filepath + size;
		
		if (resourceCache.containsKey(key)) {
			recycleEntry(key);
		}
	}

	/**
	 * Removes the entry and recycles its bitmap if still reachable. It always returns null, which
	 * callers ignore.
	 */
	private static Bitmap recycleEntry (String key) {
		if (resourceCache.containsKey(key)) {
			SoftReference entry = (SoftReference) resourceCache.remove(key);
						
			if ((entry != null) && (entry.get() != null)) {
				((Bitmap) entry.get()).recycle();
			}
		}
		return null;
	}
	
	// ------------- Scaled file ----------------
	private static LinkedHashMap scaledCache = new LinkedHashMap();
	
	public static Bitmap loadScaled (String filepath, int size) {
		final String key = filepath + size;
		SoftReference entry = (SoftReference) scaledCache.get(key);
		Bitmap result = null;

		// With a limit of 2, loading a third distinct key drops both existing entries without
		// recycling them.
		final int scaledCacheSize = 2;
		
		if ((entry == null) || (entry.get() == null) || (((Bitmap) entry.get()).isRecycled())) {
			
			// E.g. 2 entries: 2+1 > 2, so the map is cleared; 1 entry: 1+1 = 2 is kept. This also
			// runs when the miss is for a key already present but stale.
			if (scaledCache.size() + 1 > scaledCacheSize)
				clearScaledCache();
				
			result = BitmapUtils.decodeFileScaled(filepath, size);
			if (result == null) {
				// Same cleanup as recycleEntry, applied to scaledCache, so a failed key does not
				// linger.
				if (scaledCache.containsKey(key)) {
					SoftReference deadEntry = (SoftReference) scaledCache.remove(key);
					if ((deadEntry != null) && (deadEntry.get() != null)) {
						((Bitmap) deadEntry.get()).recycle();
					}
				}
				return null;
			}
			
			entry = new SoftReference(result);
			scaledCache.put(key, entry);
		}
		
		return (entry != null) ? (Bitmap) entry.get() : result;
	}
	
	/**
	 * Recycles the scaled map first, then each resource bitmap not already recycled, then clears
	 * the map. Any bitmap handed out earlier is unusable afterwards.
	 */
	public static void recycleAll () {
		recycleScaledCache();
		
		final Iterator iter = resourceCache.entrySet().iterator();
		SoftReference entry = null;
		Object key = null;
		
		while (iter.hasNext()) {
			Map.Entry mEntry = (Map.Entry) iter.next();
			key = mEntry.getKey();
			entry = (SoftReference) resourceCache.get(key);

			if ((entry != null) && (entry.get() != null) && !(((Bitmap) entry.get()).isRecycled())) {
				((Bitmap) entry.get()).recycle();
			}
		}
		
		resourceCache.clear();
		
		System.gc();
	}

	// Remove bitmaps from cache without recycling them
	public static void clearScaledCache() {
		scaledCache.clear();
		
		System.gc();			
	}

	/**
	 * Recycles every live, unrecycled bitmap in the scaled map before clearing it, unlike
	 * clearScaledCache.
	 */
	public static void recycleScaledCache() {
		Set entries = scaledCache.entrySet();
		Iterator iter = entries.iterator();
		SoftReference entry = null;
		Object key = null;
		
		while (iter.hasNext()) {
			Map.Entry mEntry = (Map.Entry) iter.next();
			key = mEntry.getKey();
			entry = (SoftReference) scaledCache.get(key);

			if ((entry != null) && (entry.get() != null) && !(((Bitmap) entry.get()).isRecycled())) {
				((Bitmap) entry.get()).recycle();
			}
		}
		scaledCache.clear();
		
		System.gc();
	}
	
	// clear the resource cache once it would exceed 16 entries
	private static void trimResourceCache () {
		// E.g. with 16 entries, 16+1 > 16 clears everything before the 17th is added.
		if (resourceCache.size() + 1 > 16)
			clearResourceCache();
	}
}
