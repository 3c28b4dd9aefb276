/*
 * Loads images into ImageViews through three levels: a static LruCache of decoded bitmaps, a
 * per-loader FileCache on disk, and DataLoader.fetch. display runs on the main thread: it records
 * which URL each view wants, shows a memory hit at once, and otherwise sets the placeholder and
 * queues work on a four-thread pool. The pool loads and decodes, stores the bitmap in memory, and
 * posts it back to the Activity's UI thread. The imageViews map is checked before loading and
 * again before showing, so a reused view never gets an image for a URL it no longer wants.
 */
package com.galvelor.nineexpress.dataload;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvelor.nineexpress.cache.FileCache;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads images into ImageViews. The placeholder shows at once; the image is looked up off the
 * main thread in the memory cache, then the disk cache (FileCache), then over HTTP (through
 * DataLoader.toServer), decoded scaled down, and set on the main thread only if the view still
 * wants that URL. A failure leaves the placeholder.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";

	// Decoded bitmaps shared by all loaders, keyed by URL and decode size, sized in bytes.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * The threads are daemons, so pending loads do not keep the process alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	// The URL each view should show now; a recycled row view gets a new URL before the old load ends.
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	// Made on first use from the Activity passed in: the constructor may run before the
	// Activity is attached, so it does not touch its Context.
	private FileCache fileCache;

	/**
	 * The Context is not kept; the disk cache comes from the Activity passed to display.
	 */
	public ImageLoader(Context context) {
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView, int size, int placeholderRes) {
		display(url, activity, imageView, size, placeholderRes, 0);
	}

	/** Same as the five-argument form; the last argument is not used. */
	public void DisplayImage(String url, Activity activity, ImageView imageView, int size, int placeholderRes,
			String flag) {
		display(url, activity, imageView, size, placeholderRes, 0);
	}

	/**
	 * Shows the image at the given width: decoded to about that width, and the view is given
	 * that width and the height that keeps the image's aspect. The int before width is not used.
	 */
	public void DisplayImage_choice(String url, Activity activity, ImageView imageView, int size,
			int placeholderRes, int flag, int width) {
		// When width is positive it becomes the decode size and the view is resized in show;
		// otherwise size is used and the view keeps its layout.
		display(url, activity, imageView, width > 0 ? width : size, placeholderRes, width);
	}

	private void display(final String url, final Activity activity, final ImageView imageView,
			final int size, int placeholderRes, final int width) {
		if (url == null || url.length() == 0) {
			// The view's wanted URL is removed, so an earlier load still running for this view is
			// dropped when it finishes.
			imageViews.remove(imageView);
			imageView.setImageResource(placeholderRes);
			return;
		}
		imageViews.put(imageView, url);
		// The decode differs with size and the width-only mode, so each gets its own entry:
		// "u@300w" for a width-only load and "u@300" for the other.
		final String key = url + "@" + size + (width > 0 ? "w" : "");
		Bitmap cached = memoryCache.get(key);
		if (cached != null) {
			show(imageView, cached, width);
			return;
		}
		imageView.setImageResource(placeholderRes);
		// The disk cache is made on the first memory miss, so activity must not be null at that
		// point.
		if (fileCache == null) {
			fileCache = new FileCache(activity);
		}
		// A local copy is captured so the task does not read the field from another thread.
		final FileCache files = fileCache;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// The view was given another URL before this task started, so the load is skipped.
				if (!url.equals(imageViews.get(imageView))) {
					return;
				}
				final Bitmap bitmap = load(files, url, size, width > 0);
				if (bitmap == null) {
					return;
				}
				memoryCache.put(key, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again on the UI thread, because the view may have been rebound
						// while decoding.
						if (url.equals(imageViews.get(imageView))) {
							show(imageView, bitmap, width);
						}
					}
				});
			}
		});
	}

	private static void show(ImageView imageView, Bitmap bitmap, int width) {
		imageView.setImageBitmap(bitmap);
		if (width > 0 && bitmap.getWidth() > 0) {
			// Computed in long to avoid overflow: width 300 for a 600x400 bitmap gives a height of
			// 300*400/600 = 200.
			int height = (int) ((long) width * bitmap.getHeight() / bitmap.getWidth());
			ViewGroup.LayoutParams lp = imageView.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(width, height);
			} else {
				lp.width = width;
				lp.height = height;
			}
			imageView.setLayoutParams(lp);
		}
	}

	/** From the disk cache, else over HTTP (then stored on disk); null when neither works. */
	private static Bitmap load(FileCache files, String url, int size, boolean widthOnly) {
		File f = files.getFile(url);
		// A cached file that fails to decode falls through to the network, and the new bytes are
		// written to disk again.
		if (f.isFile()) {
			Bitmap b = decode(null, f.getPath(), size, widthOnly);
			if (b != null) {
				return b;
			}
		}
		byte[] data = DataLoader.fetch(url);
		if (data == null) {
			return null;
		}
		Bitmap b = decode(data, null, size, widthOnly);
		// Only bytes that decode are written to disk, so a broken body is never cached.
		if (b != null) {
			try {
				files.put(url, data);
			} catch (IOException e) {
				Log.w(TAG, "image cache write failed: " + url, e);
			}
		}
		return b;
	}

	/**
	 * Decodes bytes, or the file at path, with the largest power-of-two reduction that keeps the
	 * image at least size px wide (and high, unless widthOnly).
	 */
	private static Bitmap decode(byte[] data, String path, int size, boolean widthOnly) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		if (data != null) {
			BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		} else {
			BitmapFactory.decodeFile(path, bounds);
		}
		// A failed bounds pass (the data is not an image, or the file is missing) gives null
		// before the real decode.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int scale = 1;
		if (size > 0) {
			// Halving goes on while the next step still reaches size. For a 1000x800 image with
			// size 200, scale 2 gives 500x400 and scale 4 gives 250x200; scale 8 would give 125
			// wide, so the scale stays at 4.
			while (bounds.outWidth / (scale * 2) >= size
					&& (widthOnly || bounds.outHeight / (scale * 2) >= size)) {
				scale *= 2;
			}
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = scale;
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		return BitmapFactory.decodeFile(path, opts);
	}
}
