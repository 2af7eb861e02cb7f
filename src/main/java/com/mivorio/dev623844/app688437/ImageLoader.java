/*
 * Loads photo assets into image views. load answers from an LRU memory cache at once; on a miss it
 * queues a decode on AsyncTask's shared thread pool and returns null. The worker decodes the
 * asset, caches it and posts it to the main thread, where it is applied only if the request's view
 * still exists and its tag equals the request path. Callers must therefore tag the view before
 * calling load and show any non-null return themselves, as PhotoViewerFragment does.
 */
package com.mivorio.dev623844.app688437;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photo assets off the main thread and keeps them in a memory cache, one loader per
 * app. A decoded photo is set on the request's view only while the view's tag still names its
 * path, so a recycled view never shows a photo that was meant for an earlier item.
 */
public final class ImageLoader {

	/**
	 * Single process-wide loader, replaced when a different application context arrives. Access is
	 * guarded by the synchronized getInstance.
	 */
	private static ImageLoader instance;

	private final Context context;
	/**
	 * Posts finished decodes to the main thread, because views may only be touched there.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// Sized in kilobytes: an eighth of the memory the app may use.
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable) {
			// The cost is counted in KB to match the KB-based maximum. For example, a 1000x1000
			// ARGB_8888 bitmap is 4,000,000 bytes, and 4,000,000 / 1024 gives a cost of 3906.
			return drawable.getBitmap().getByteCount() / 1024;
		}
	};

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		// Keeping the application context instead of the caller's activity means the singleton
		// never holds a screen alive.
		Context application = context.getApplicationContext();
		if (instance == null || instance.context != application) {
			instance = new ImageLoader(application);
		}
		return instance;
	}

	/** Returns the cached photo at once, else null, and then decodes it in the background. */
	public BitmapDrawable load(final String path, final ImageRequest request) {
		BitmapDrawable cached = cache.get(path);
		if (cached != null) {
			return cached;
		}
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable photo = decode(path);
				// A missing or undecodable asset is dropped without a callback, so the view keeps
				// whatever it showed before.
				if (photo == null) {
					return;
				}
				// The photo is cached before posting, so later load calls return it at once even
				// when this view has moved on.
				cache.put(path, photo);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						ImageView imageView = request.getImageView();
						// The tag check drops results meant for a view that was rebound to another
						// path. A view that has been collected comes back as null.
						if (imageView != null && request.getPath().equals(imageView.getTag())) {
							imageView.setImageDrawable(photo);
						}
					}
				});
			}
		});
		return null;
	}

	private BitmapDrawable decode(String path) {
		// Paths are relative to the assets folder. try-with-resources closes the stream on every
		// path out.
		try (InputStream is = context.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// decodeStream returns null for data it cannot decode.
			return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
